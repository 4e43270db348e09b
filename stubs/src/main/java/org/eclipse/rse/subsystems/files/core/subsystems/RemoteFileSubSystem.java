/*
 * Gives remote files by path on the system the host alias names, throwing when that system is not
 * connected.
 */
package org.eclipse.rse.subsystems.files.core.subsystems;

import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystemImage;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/** Stand-in for the RSE file subsystem of the host whose alias is a stand-in system's name. */
public class RemoteFileSubSystem implements IRemoteFileSubSystem {
	private final String hostAliasName;

	public RemoteFileSubSystem(String hostAliasName) {
		this.hostAliasName = hostAliasName;
	}

	public String getHostAliasName() {
		return hostAliasName;
	}

	public IRemoteFile getRemoteFileObject(String path, IProgressMonitor monitor) throws SystemMessageException {
		ZOSSystemImage system = ZOSSystemImage.find(hostAliasName);
		if (system == null || !system.isConnected()) {
			throw new SystemMessageException(hostAliasName + " is not connected."); //$NON-NLS-1$
		}
		return new RemoteFile(this, path);
	}
}
