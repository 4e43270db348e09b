package com.ibm.ftt.resources.core.physical;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

/**
 * Stand-in for a file of the host's physical resource model: a member of a data set of a stand-in
 * system, or a local workspace file ({@code LocalFile}, which has no system).
 */
public interface IPhysicalFile extends IPhysicalResource {
	/** The path that tells it apart: a workspace file's, or system/data set/member. */
	IPath getFullPath();

	InputStream getContents() throws IOException, CoreException;
}
