package com.ibm.ftt.resource.utils;

import com.ibm.ftt.common.logging.LogUtil;
import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;
import com.ibm.ftt.resources.zos.PBSystemIFileProperties;
import com.ibm.ftt.resources.zos.zosphysical.IZOSResource;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystemImage;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.rse.core.subsystems.ISubSystem;

/**
 * Stand-in for the host's resource utilities: finds the system of a name, a resource or an RSE
 * subsystem, names data sets, and copies remote files into the workspace project
 * {@code RemoteSystemsTempFiles} (system/mvs/... or system/uss/...).
 */
public class PBResourceUtils {

	/** The system of that name (the type of system is not looked at), or null. */
	public static IOSImage findSystem(String systemName, int systemType) {
		return ZOSSystemImage.find(systemName);
	}

	public static IOSImage findSystem(IPhysicalResource resource) {
		return resource == null ? null : resource.getSystem();
	}

	/** The system of the subsystem's host. */
	public static IOSImage findSystem(ISubSystem subSystem) {
		return subSystem == null ? null : ZOSSystemImage.find(subSystem.getHostAliasName());
	}

	/** The MVS system of the subsystem's host: every stand-in system is one. */
	public static IOSImage findMVSSystem(ISubSystem subSystem) {
		return findSystem(subSystem);
	}

	public static boolean isMVS(IPhysicalResource resource) {
		return resource instanceof IZOSResource;
	}

	/** The name JES takes: DSN, or DSN(MEMBER) for a member. */
	public static String getMvsDataSetName(IPhysicalResource resource) {
		return resource.toString();
	}

	/**
	 * Copies the stand-in system's file into the workspace (the extension, when there is one, is
	 * added to its name) and records where it came from; null when that fails.
	 */
	public static IFile copyToLocal(IPhysicalResource resource, Path source, String extension) {
		ZOSSystemImage system = (ZOSSystemImage) resource.getSystem();
		String path = system.getName() + "/" + system.getFolder().relativize(source).toString().replace('\\', '/'); //$NON-NLS-1$
		try (InputStream contents = Files.newInputStream(source)) {
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("RemoteSystemsTempFiles"); //$NON-NLS-1$
			if (!project.exists()) {
				project.create(null);
			}
			project.open(null);
			IFile file = project.getFile(extension == null || extension.isEmpty() ? path : path + "." + extension); //$NON-NLS-1$
			createFolders(file.getParent());
			if (file.exists()) {
				file.setContents(contents, true, false, null);
			} else {
				file.create(contents, true, null);
			}
			new PBSystemIFileProperties(file).setRemoteEditObject(resource);
			return file;
		} catch (Exception e) {
			LogUtil.log(IStatus.ERROR, "Copy of " + resource + " failed", "host.stubs", e); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return null;
		}
	}

	private static void createFolders(IContainer container) throws CoreException {
		if (container instanceof IFolder folder && !folder.exists()) {
			createFolders(folder.getParent());
			folder.create(true, true, null);
		}
	}
}
