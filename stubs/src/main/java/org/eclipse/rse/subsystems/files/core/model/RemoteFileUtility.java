package org.eclipse.rse.subsystems.files.core.model;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteFileSubSystem;

/** Stand-in for the RSE remote file utilities. */
public class RemoteFileUtility {

	/** The file subsystem of the host; null for no host. */
	public static IRemoteFileSubSystem getFileSubSystem(IHost host) {
		return host == null ? null : new RemoteFileSubSystem(host.getAliasName());
	}
}
