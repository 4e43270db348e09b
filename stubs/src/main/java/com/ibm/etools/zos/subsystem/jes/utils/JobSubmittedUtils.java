package com.ibm.etools.zos.subsystem.jes.utils;

import com.ibm.etools.zos.subsystem.jes.JESSubSystem;
import com.ibm.etools.zos.subsystem.jes.zOSJESPlugin;
import com.ibm.ftt.common.logging.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;

/**
 * Stand-in for the host's job-submitted confirmation setting: the preference
 * {@code showJobSubmittedDialog} of node {@code com.ibm.etools.zos.subsystem.jes} (true by default)
 * shows the dialog; false runs the configured action instead, which reports the submitted jobs in
 * the error log (an information entry of that plug-in id).
 */
public class JobSubmittedUtils {

	public static boolean showJobSubmittedDialog() {
		return zOSJESPlugin.getDefault().getPreferences().getBoolean("showJobSubmittedDialog", true); //$NON-NLS-1$
	}

	public static void runConfiguredJobSubmittedConfirmAction(String jobId, JESSubSystem jes) {
		runConfiguredMultiJobsSubmittedConfirmAction(new String[] { jobId }, jes);
	}

	/** Reports the jobs; the empty ids of jobs that were not submitted are left out. */
	public static void runConfiguredMultiJobsSubmittedConfirmAction(String[] jobIds, JESSubSystem jes) {
		List<String> submitted = new ArrayList<String>();
		for (String id : jobIds) {
			if (id != null && !id.isEmpty()) {
				submitted.add(id);
			}
		}
		LogUtil.log(IStatus.INFO, "Jobs submitted to " + jes.getSystemName() + ": " + String.join(", ", submitted), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"com.ibm.etools.zos.subsystem.jes"); //$NON-NLS-1$
	}
}
