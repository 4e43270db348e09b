package org.eclipse.rse.subsystems.files.core.subsystems;

import org.eclipse.rse.core.subsystems.ISubSystem;

/** Stand-in for the RSE subsystem that serves a host's remote files. */
public interface IRemoteFileSubSystem extends ISubSystem {
}
