package com.ibm.ftt.ui.views.navigator;

/** Stand-in for the host's remote navigator message texts. */
public class NavigatorResources {
	public static final String PBJobSubmitAction_dialogTitle = "Submit"; //$NON-NLS-1$
	public static final String PBJobSubmissionConfirmation_dialogTitle = "Job Submission Confirmation"; //$NON-NLS-1$
	public static final String PBJobSubmitAction_message = "Job {0} was submitted to {1}."; //$NON-NLS-1$
	public static final String PBJobSubmitAction_messageWithNotify = "Job {0} was submitted to {1}. You are notified when it ends."; //$NON-NLS-1$
	public static final String PBMultiJobSubmitAction_JobMessage = "submitted"; //$NON-NLS-1$
	public static final String PBMultiJobSubmitActionOperation_message = "Submitting jobs"; //$NON-NLS-1$
	public static final String PBMultiJobSubmitActionProgressTitle_message = "Submitting "; //$NON-NLS-1$
	public static final String S390JobSubmitFileAction_JobMonitorProblemsTitle = "Job Monitor Problem"; //$NON-NLS-1$
	public static final String PB_Msg_JobMonitorServer_Not_Connected = "The job monitor of the system is not connected. Connect to the system, then submit again."; //$NON-NLS-1$
}
