package com.ibm.etools.zos.subsystem.jes;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;

/**
 * Stand-in for the host's JES plug-in. Its settings are the instance preferences of node
 * {@code com.ibm.etools.zos.subsystem.jes}: it records the last job submitted there
 * ({@code lastJobSubmitted} = "SYSTEM JOBID").
 */
public class zOSJESPlugin {
	private static final zOSJESPlugin plugin = new zOSJESPlugin();

	public static zOSJESPlugin getDefault() {
		return plugin;
	}

	public IEclipsePreferences getPreferences() {
		return InstanceScope.INSTANCE.getNode("com.ibm.etools.zos.subsystem.jes"); //$NON-NLS-1$
	}

	public void setLastJobSubmittedInfo(String systemName, String jobId) {
		getPreferences().put("lastJobSubmitted", systemName + " " + jobId); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
