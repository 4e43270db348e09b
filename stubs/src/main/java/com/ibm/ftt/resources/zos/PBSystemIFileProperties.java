package com.ibm.ftt.resources.zos;

import com.ibm.ftt.resources.core.physical.IPhysicalResource;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystemImage;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;

/**
 * Stand-in for the host's properties of a local copy of a remote resource: the resource it was
 * copied from, kept as the persistent property {@code SYSTEM:NAME} (a data set name, or the path
 * of a z/OS UNIX file).
 */
public class PBSystemIFileProperties {
	private static final QualifiedName REMOTE_EDIT_OBJECT = new QualifiedName("com.ibm.ftt.resources.zos", "remoteEditObject"); //$NON-NLS-1$ //$NON-NLS-2$

	private final IResource resource;

	public PBSystemIFileProperties(IResource resource) {
		this.resource = resource;
	}

	/** The remote resource the file was copied from, or null. */
	public Object getRemoteEditObject() {
		try {
			String origin = resource.getPersistentProperty(REMOTE_EDIT_OBJECT);
			ZOSSystemImage system = origin == null ? null : ZOSSystemImage.find(origin.substring(0, origin.indexOf(':')));
			if (system == null) {
				return null;
			}
			String name = origin.substring(origin.indexOf(':') + 1);
			return name.startsWith("/") ? system.findUssFile(name) : system.findDataSet(name); //$NON-NLS-1$
		} catch (CoreException e) {
			return null;
		}
	}

	public void setRemoteEditObject(IPhysicalResource remote) throws CoreException {
		resource.setPersistentProperty(REMOTE_EDIT_OBJECT, remote.getSystem().getName() + ":" + remote); //$NON-NLS-1$
	}
}
