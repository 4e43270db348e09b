package org.eclipse.rse.services.clientserver.messages;

/** Stand-in for the RSE exception that carries a message from a remote system. */
public class SystemMessageException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Takes plain text, unlike RSE, where this exception is built from a SystemMessage.
	 */
	public SystemMessageException(String message) {
		super(message);
	}
}
