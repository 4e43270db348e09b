package org.eclipse.rse.subsystems.files.core.subsystems;

/** Stand-in for the RSE file subsystem of the host whose alias is a stand-in system's name. */
public class RemoteFileSubSystem implements IRemoteFileSubSystem {
	private final String hostAliasName;

	public RemoteFileSubSystem(String hostAliasName) {
		this.hostAliasName = hostAliasName;
	}

	public String getHostAliasName() {
		return hostAliasName;
	}
}
