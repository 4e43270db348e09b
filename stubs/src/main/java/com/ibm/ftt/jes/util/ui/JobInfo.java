package com.ibm.ftt.jes.util.ui;

import com.ibm.ftt.resources.core.physical.IOSImage;

/** Stand-in for the host's record of one job of a multiple submission: submitted or not, id, what was selected, message. */
public class JobInfo {
	final boolean submitted;
	final String jobId;
	final String name;
	final String message;
	final IOSImage system;

	public JobInfo(boolean submitted, String jobId, String name, String message, IOSImage system) {
		this.submitted = submitted;
		this.jobId = jobId;
		this.name = name;
		this.message = message;
		this.system = system;
	}

	public String getJobId() {
		return jobId;
	}
}
