package com.ibm.ftt.resources.core.physical;

/** Stand-in for the host's resource that may be logical (of a z/OS project) rather than physical. */
public interface IAbstractResource {
	boolean isLogical();
}
