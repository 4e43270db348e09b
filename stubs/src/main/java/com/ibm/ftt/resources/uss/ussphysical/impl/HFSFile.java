package com.ibm.ftt.resources.uss.ussphysical.impl;

import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.resources.uss.ussphysical.IHFSFile;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystemImage;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.runtime.PlatformObject;

/**
 * Stand-in for the host's z/OS UNIX file: the file below the {@code uss/} folder of a stand-in
 * system ({@code uss/u/user/in.txt} is {@code /u/user/in.txt}). Its toString() is its path.
 */
public class HFSFile extends PlatformObject implements IHFSFile {
	private final ZOSSystemImage system;
	private final String path;

	public HFSFile(ZOSSystemImage system, String path) {
		this.system = system;
		this.path = path;
	}

	public String getName() {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public IOSImage getSystem() {
		return system;
	}

	/** The file that holds it. */
	public Path getPath() {
		return system.getFolder().resolve("uss").resolve(path.replaceFirst("^/+", "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public boolean exists() {
		return Files.isRegularFile(getPath());
	}

	public String toString() {
		return path;
	}
}
