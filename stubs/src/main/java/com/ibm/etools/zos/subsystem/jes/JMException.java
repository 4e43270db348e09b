package com.ibm.etools.zos.subsystem.jes;

/** Stand-in for the host's job monitor error; an empty message means the job monitor is not connected. */
public class JMException extends Exception {
	private static final long serialVersionUID = 1L;

	public JMException(String message) {
		super(message);
	}
}
