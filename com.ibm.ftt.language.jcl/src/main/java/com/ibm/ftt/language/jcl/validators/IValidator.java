/*
 * Declares a validator: an ID, name and description; a check whether it applies to a file,
 * document and RSE subsystem; initialize with a progress monitor; a step that returns strings
 * whose symbols need resolving; validate, which takes a map of strings to strings and returns a
 * ValidationCollection; and cleanup.
 */
package com.ibm.ftt.language.jcl.validators;

import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.text.IDocument;
import org.eclipse.rse.core.subsystems.ISubSystem;

public interface IValidator {
	
	public final static String VALIDATOR_EXTENSION_ID = "com.ibm.ftt.language.jcl.jclvalidator";
	
	public String getID();
	
	public String getName();
	
	public String getDescription();
	
	public boolean isEnabledFor(IFile fileOrOutlet, IDocument document, ISubSystem connectionViaRSE);
	
	public void initialize(IFile fileOrOutlet, IDocument document, 
			ISubSystem connectionViaRSE, IProgressMonitor monitor);
	
	/**
	 * Answer an array of any Strings with variable symbols that need to be resolved before validation
	 */
	public String[] getStringsWithSymbolsToBeResolved(IProgressMonitor monitor);
	
	public ValidationCollection validate(Map<String,String> resolvedStringsWithSymbols,
			IProgressMonitor monitor);
	
	public void cleanup();
		
}
