package org.eclipse.rse.subsystems.files.core.subsystems;

/** Stand-in for a file of the RSE remote file subsystem, known by its absolute path. */
public interface IRemoteFile {
	IRemoteFileSubSystem getParentRemoteFileSubSystem();

	String getName();

	String getExtension();

	String getAbsolutePath();

	boolean exists();
}
