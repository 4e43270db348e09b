package com.ibm.ftt.resource.uss;

import com.ibm.ftt.resource.utils.PBResourceUtils;
import com.ibm.ftt.resources.uss.ussphysical.IHFSFile;
import com.ibm.ftt.resources.uss.ussphysical.impl.HFSFile;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystemImage;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

/** Stand-in for the host's z/OS UNIX file utilities. */
public class PBResourceUssUtils {

	/** The physical file of an RSE remote file, or the remote file itself when its system is unknown. */
	public static Object convertResource(IRemoteFile remoteFile) {
		ZOSSystemImage system = ZOSSystemImage.find(remoteFile.getParentRemoteFileSubSystem().getHostAliasName());
		return system == null ? remoteFile : system.findUssFile(remoteFile.getAbsolutePath());
	}

	public static IFile copyToLocal(IHFSFile file, IProgressMonitor monitor) {
		return PBResourceUtils.copyToLocal(file, ((HFSFile) file).getPath(), null);
	}
}
