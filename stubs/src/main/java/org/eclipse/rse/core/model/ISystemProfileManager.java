package org.eclipse.rse.core.model;

/** Stand-in for the RSE profile manager. */
public interface ISystemProfileManager {
	ISystemProfile getDefaultPrivateSystemProfile();
}
