package com.ibm.ftt.resources.core.impl;

import org.eclipse.core.runtime.IPath;

/**
 * Stand-in for the host's cache of local copies of remote files, kept in the workspace project
 * {@code RemoteSystemsTempFiles} as {@code SYSTEM/mvs/...} or {@code SYSTEM/uss/...}.
 */
public class CacheManager {

	/** The system that the local copy at that workspace path came from; null for any other path. */
	public static String getSystemName(IPath path) {
		return path.segmentCount() > 2 && "RemoteSystemsTempFiles".equals(path.segment(0)) ? path.segment(1) : null; //$NON-NLS-1$
	}
}
