package com.ibm.ftt.resources.core.physical;

/** Stand-in for the host's file mapping of a data set: the host code page it is kept in. */
public interface IMVSFileMapping {
	String getHostCodePage();
}
