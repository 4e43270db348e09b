package com.ibm.ftt.properties.local.include;

/** Stand-in for the host's include library of a property group: a name and its data sets (separated by blanks). */
public class IncludeLibrary {
	private final String libraryName;
	private final String libraryPath;

	public IncludeLibrary(String libraryName, String libraryPath) {
		this.libraryName = libraryName;
		this.libraryPath = libraryPath;
	}

	public String getLibraryName() {
		return libraryName;
	}

	public String getLibraryPath() {
		return libraryPath;
	}
}
