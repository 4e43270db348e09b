package org.eclipse.rse.subsystems.files.core;

import com.ibm.ftt.resources.core.physical.IPhysicalResource;
import com.ibm.ftt.resources.zos.PBSystemIFileProperties;

import org.eclipse.core.resources.IResource;

/**
 * Stand-in for the RSE properties of a local copy of a remote file: the subsystem it came from,
 * named by its system (the origin that {@link PBSystemIFileProperties} keeps).
 */
public class SystemIFileProperties {
	private final IResource resource;

	public SystemIFileProperties(IResource resource) {
		this.resource = resource;
	}

	/** The name of the subsystem the file was copied from, or null for a file that is no copy. */
	public String getRemoteFileSubSystem() {
		Object origin = new PBSystemIFileProperties(resource).getRemoteEditObject();
		return origin instanceof IPhysicalResource remote ? remote.getSystem().getName() : null;
	}
}
