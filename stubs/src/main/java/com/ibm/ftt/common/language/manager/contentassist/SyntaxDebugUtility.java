package com.ibm.ftt.common.language.manager.contentassist;

/**
 * Stand-in for the host's content-assist debug output: prints when the system property
 * {@code syntax.debug} is true.
 */
public class SyntaxDebugUtility {

	public static void println(String message) {
		if (Boolean.getBoolean("syntax.debug")) { //$NON-NLS-1$
			System.out.println(message);
		}
	}
}
