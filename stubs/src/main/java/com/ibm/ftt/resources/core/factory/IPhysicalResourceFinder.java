package com.ibm.ftt.resources.core.factory;

import com.ibm.ftt.resources.core.physical.IPhysicalResource;
import com.ibm.ftt.resources.zos.zosfactory.IZOSResourceIdentifier;

/** Stand-in for the host's finder of physical resources by their identifier. */
public interface IPhysicalResourceFinder {

	/** The resource the identifier names, or null when there is none. */
	IPhysicalResource findPhysicalResource(IZOSResourceIdentifier identifier);
}
