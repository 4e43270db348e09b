package com.ibm.ftt.resources.core.impl;

import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.resources.core.physical.IPhysicalFile;

import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

/** Stand-in for the host's physical file of a local workspace file; it has no system. Its toString() is its workspace path. */
public class LocalFile implements IPhysicalFile {
	private final IFile file;

	public LocalFile(IFile file) {
		this.file = file;
	}

	public IFile getFile() {
		return file;
	}

	public String getName() {
		return file.getName();
	}

	public IOSImage getSystem() {
		return null;
	}

	public boolean exists() {
		return file.exists();
	}

	public IPath getFullPath() {
		return file.getFullPath();
	}

	public InputStream getContents() throws CoreException {
		return file.getContents();
	}

	public String toString() {
		return file.getFullPath().toString();
	}
}
