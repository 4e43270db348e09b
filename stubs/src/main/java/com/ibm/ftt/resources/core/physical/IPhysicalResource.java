package com.ibm.ftt.resources.core.physical;

/**
 * Stand-in for a resource of the host's physical resource model: a data set, member or z/OS UNIX
 * file on a system.
 */
public interface IPhysicalResource {
	String getName();

	IOSImage getSystem();

	boolean exists();
}
