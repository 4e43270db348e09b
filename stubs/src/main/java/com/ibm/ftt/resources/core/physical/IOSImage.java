package com.ibm.ftt.resources.core.physical;

import java.util.Map;

/**
 * Stand-in for the host's z/OS system (operating system image) of the remote resource model. Its
 * name is the system's and the RSE host's alias.
 */
public interface IOSImage {
	String getName();

	boolean isConnected();

	/** The system's symbols: symbol name (without the ampersand) to value. */
	Map<String, String> getSystemSymbols();
}
