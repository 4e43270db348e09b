package com.ibm.ftt.resources.zos.zosphysical;

import com.ibm.ftt.resources.core.physical.IPhysicalResource;

/** Stand-in for the host's z/OS resource: a data set or a member. Its toString() is its full name. */
public interface IZOSResource extends IPhysicalResource {
}
