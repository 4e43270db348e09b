package com.ibm.ftt.resources.core.physical;

/**
 * Stand-in for the host's z/OS system (operating system image) of the remote resource model. Its
 * name is the system's and the RSE host's alias.
 */
public interface IOSImage {
	String getName();
}
