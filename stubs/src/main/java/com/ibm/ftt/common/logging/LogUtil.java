package com.ibm.ftt.common.logging;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Status;

/**
 * Stand-in for the host's logging: writes to the Eclipse error log with the given severity
 * ({@link org.eclipse.core.runtime.IStatus} codes) and plug-in id.
 */
public class LogUtil {

	public static void log(int severity, String message, String pluginId) {
		log(severity, message, pluginId, null);
	}

	public static void log(int severity, String message, String pluginId, Throwable error) {
		ILog.of(LogUtil.class).log(new Status(severity, pluginId, message, error));
	}
}
