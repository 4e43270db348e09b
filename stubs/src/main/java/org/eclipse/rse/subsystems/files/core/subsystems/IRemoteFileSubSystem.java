package org.eclipse.rse.subsystems.files.core.subsystems;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/** Stand-in for the RSE subsystem that serves a host's remote files. */
public interface IRemoteFileSubSystem extends ISubSystem {
	/** The remote file of that absolute path, which may not exist; throws when the system is not connected. */
	IRemoteFile getRemoteFileObject(String path, IProgressMonitor monitor) throws SystemMessageException;
}
