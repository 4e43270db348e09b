package com.ibm.systemz.jcl.editor.core;

/**
 * Stand-in for the JCL parser host's tracing: fine messages go to the host's tracing under the
 * trace id {@code com.ibm.systemz.jcl.editor.core} at level 3.
 */
public class Trace {

	public static void jclFine(Object source, String message) {
		com.ibm.ftt.common.tracing.Trace.trace(source, "com.ibm.systemz.jcl.editor.core", 3, message); //$NON-NLS-1$
	}
}
