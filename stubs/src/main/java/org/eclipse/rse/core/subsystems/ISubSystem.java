package org.eclipse.rse.core.subsystems;

/** Stand-in for an RSE subsystem of a host; the host's alias name is the z/OS system's name. */
public interface ISubSystem {
	String getHostAliasName();
}
