package com.ibm.ftt.resources.uss.ussphysical;

import com.ibm.ftt.resources.core.physical.IPhysicalResource;

/** Stand-in for the host's z/OS UNIX (HFS) file of the physical resource model. */
public interface IHFSFile extends IPhysicalResource {
}
