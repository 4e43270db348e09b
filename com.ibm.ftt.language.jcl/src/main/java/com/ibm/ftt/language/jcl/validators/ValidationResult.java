/*
 * Holds one diagnostic for a 1-based source line, with severity (info 0 to error 2), message ID,
 * text, and that line's span in the document.
 */
package com.ibm.ftt.language.jcl.validators;

public class ValidationResult {
	
	public static final int SEVERITY_INFO = 0;
	public static final int SEVERITY_WARNING = 1;
	public static final int SEVERITY_ERROR = 2;
	
	public String messageID;
	public String message;
	public int severity;
	public int line;
	public int offsetInDocument;
	public int length;
	
	/**
	 * The offsetInLine argument is stored as offsetInDocument; callers pass the line's start
	 * offset in the document.
	 */
	public ValidationResult(int severity, String messageID, String message, int line, int offsetInLine, int length) { 
		this.messageID = messageID;
		this.message = message;
		this.severity = severity;
		this.line = line;
		this.offsetInDocument = offsetInLine;
		this.length = length;
	}
}
