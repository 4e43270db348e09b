package com.ibm.systemz.common.jface;

/**
 * Stand-in for the host's shared message texts: those of the JCL validators. {n} marks the n-th
 * value bound in.
 */
public class Messages {
	public static String Source_validation_name = "Data set existence"; //$NON-NLS-1$
	public static String Source_validation_description = "Checks that the data sets and z/OS UNIX files named by DSN, DSNAME and PATH exist on the host, and that each DISP agrees with the DDs before it."; //$NON-NLS-1$
	public static String Source_validation_error_local_not_supported = "Data set existence is checked only with a connection to a remote system."; //$NON-NLS-1$
	public static String Source_validation_errors_syntax_msg3 = "{0} has syntax errors: its data set references were read from the text, without DISP."; //$NON-NLS-1$
	public static String Source_validation_error_file_does_not_exist = "{0} does not exist."; //$NON-NLS-1$
	public static String Source_validation_error_disp_new_but_file_does_exist = "{0} already exists, but DISP={1} creates it."; //$NON-NLS-1$
	public static String Source_validation_error_incorrect_disp_new_but_not_deleted_by_prev = "DISP={1} creates {0}, but the DD on line {3} with DISP={2} does not delete it."; //$NON-NLS-1$
	public static String Source_validation_error_incorrect_disp_shr_but_deleted_by_prev = "DISP={1} uses {0}, but the DD on line {3} with DISP={2} deletes it."; //$NON-NLS-1$

	public static String JES_scan_validation_name = "JES scan"; //$NON-NLS-1$
	public static String JES_scan_validation_description = "Submits a copy of the JCL with /*SCAN after each JOB statement, so that JES checks it without running it, and shows the messages of JES on their statements."; //$NON-NLS-1$
	public static String JES_scan_validation_error = "The JES scan could not start: there is no job connection."; //$NON-NLS-1$
	public static String JES_scan_validation_error_parse = "/*SCAN could not be added to the JCL, so it was not submitted."; //$NON-NLS-1$
	public static String JES_scan_validation_error_submitting_job = "Error submitting the job for the JES scan."; //$NON-NLS-1$
	public static String JES_scan_validation_error_no_jesjcl = "The JESJCL of job {0} could not be read."; //$NON-NLS-1$
	public static String JES_scan_validation_warning_syntax_errors = "{0} has syntax errors: its jobs were found in the text and /*SCAN was added at its end."; //$NON-NLS-1$
	public static String JES_scan_validation_warning_no_jobs_found = "No JOB statement found: nothing was scanned."; //$NON-NLS-1$
	public static String JES_scan_validation_warning_multiple_jobs_found = "{0} jobs found: they were scanned together."; //$NON-NLS-1$
	public static String JES_scan_validation_progress_task_parsing = "Parsing the JCL"; //$NON-NLS-1$
	public static String JES_scan_validation_progress_task_submit_jcl = "Submitting the JCL"; //$NON-NLS-1$
	public static String JES_scan_validation_progress_task_waiting = "Waiting for job {0}"; //$NON-NLS-1$
	public static String JES_scan_validation_progress_task_parsing_jesysmsg = "Reading JESYSMSG"; //$NON-NLS-1$
}
