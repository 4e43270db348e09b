package com.ibm.ftt.resources.core.factory;

import com.ibm.ftt.resources.core.physical.IPhysicalResource;
import com.ibm.ftt.resources.zos.zosfactory.IZOSResourceIdentifier;

/** Stand-in for the host's finder of a physical resource by its identifier; null when there is none. */
public interface IPhysicalResourceFinder {
	IPhysicalResource findPhysicalResource(IZOSResourceIdentifier identifier);
}
