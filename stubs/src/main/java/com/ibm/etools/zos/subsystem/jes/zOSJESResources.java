/*
 * Holds fixed English message texts for job submission and its failures; the numbered braces mark
 * places where values go.
 */
package com.ibm.etools.zos.subsystem.jes;

/** Stand-in for the host's JES message texts. */
public class zOSJESResources {
	public static final String JES_Service_Label = "JES"; //$NON-NLS-1$
	public static final String PBRemoteJobSubmit_submitFailedMessage = "The job was not submitted: JES returned no job ID."; //$NON-NLS-1$
	public static final String PBRemoteJobSubmit_submitFailedMessage2 = "JCL is submitted only from a data set of fixed length records of 80 bytes; {0} is not one."; //$NON-NLS-1$
	public static final String PBRemoteJobSubmit_submitFailedMessage3 = "The JCL has more than {0} records, the most JES takes in one submission. It was not submitted."; //$NON-NLS-1$
	public static final String PBRemoteJobSubmit_submitFailedMessage4 = "These members have more than {0} records, the most JES takes in one submission, and were not submitted:\n{1}"; //$NON-NLS-1$
}
