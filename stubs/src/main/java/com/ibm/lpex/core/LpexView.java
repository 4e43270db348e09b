package com.ibm.lpex.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host editor's view (LPEX). It keeps the global commands it was given.
 */
public class LpexView {
	private static final List<String> globalCommands = new ArrayList<String>();

	public static boolean doGlobalCommand(String command) {
		globalCommands.add(command);
		return true;
	}

	/** The global commands given so far, oldest first. */
	public static List<String> globalCommands() {
		return globalCommands;
	}
}
