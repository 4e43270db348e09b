package com.ibm.ftt.common.tracing;

/**
 * Stand-in for the host's tracing: a message is printed when its level is at or below the level
 * set for its trace id by the system property {@code <trace id>.trace} (0, nothing, by default).
 */
public class Trace {

	public static int getTraceLevel(String traceId) {
		return Integer.getInteger(traceId + ".trace", 0); //$NON-NLS-1$
	}

	public static void trace(Object source, String traceId, int level, String message) {
		trace(source, traceId, level, message, null);
	}

	public static void trace(Object source, String traceId, int level, String message, Throwable error) {
		if (level <= getTraceLevel(traceId)) {
			String name = source instanceof Class<?> c ? c.getName() : String.valueOf(source);
			System.out.println("[" + traceId + "] " + name + ": " + message); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (error != null) {
				error.printStackTrace(System.out);
			}
		}
	}
}
