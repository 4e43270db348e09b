package com.ibm.ftt.jes.util.ui;

import com.ibm.ftt.resources.core.physical.IOSImage;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/** Stand-in for the host's summary of a multiple submission: one line a job, in a message dialog. */
public class MultiJobSubmittedDialog extends MessageDialog {

	public MultiJobSubmittedDialog(Shell shell, List<JobInfo> jobs, IOSImage system) {
		super(shell, "Jobs Submitted", null, summary(jobs, system), INFORMATION, 0, IDialogConstants.OK_LABEL); //$NON-NLS-1$
	}

	private static String summary(List<JobInfo> jobs, IOSImage system) {
		StringBuilder text = new StringBuilder("System " + (system == null ? "?" : system.getName()) + ":"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		for (JobInfo job : jobs) {
			text.append("\n").append(job.name).append(": ").append(job.submitted ? job.jobId + " " : "").append(job.message); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
		return text.toString();
	}
}
