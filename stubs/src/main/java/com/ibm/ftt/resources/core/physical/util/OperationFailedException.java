package com.ibm.ftt.resources.core.physical.util;

/** Stand-in for the host's error of a remote operation that failed. */
public class OperationFailedException extends Exception {
	private static final long serialVersionUID = 1L;

	public OperationFailedException(String message) {
		super(message);
	}
}
