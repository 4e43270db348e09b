package com.ibm.etools.zos.subsystem.jes.dialogs;

import com.ibm.etools.zos.subsystem.jes.JESSubSystem;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

/** Stand-in for the host's job-submitted confirmation: a message dialog about the job. */
public class JobSubmittedDialog extends MessageDialog {

	public JobSubmittedDialog(Shell shell, String title, Image image, String message, int kind, String[] labels,
			int defaultIndex, String jobId, JESSubSystem jes) {
		super(shell, title, image, message, kind, labels, defaultIndex);
	}
}
