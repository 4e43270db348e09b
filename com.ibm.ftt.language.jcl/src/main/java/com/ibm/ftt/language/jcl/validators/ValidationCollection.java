/*
 * Bundles general validation messages with per-line results; results can be null when a validator
 * returns only messages.
 */
package com.ibm.ftt.language.jcl.validators;

public class ValidationCollection {
	
	public String[] messages;
	public ValidationResult[] results;
	
	public ValidationCollection(String[] messages, ValidationResult[] results) { 
		this.messages = messages;
		this.results = results;
	}
}
