package com.ibm.ftt.resources.zos.filesystem;

import com.ibm.ftt.resources.core.physical.IMVSFileMapping;

/** Stand-in for the host's MVS file system view of a data set or member: its code pages. */
public interface IMVSResource {
	/** The data set's own file mapping, or null when it has none. */
	IMVSFileMapping getSpecificMapping();

	/** The system's host code page. */
	String getHostCp();
}
