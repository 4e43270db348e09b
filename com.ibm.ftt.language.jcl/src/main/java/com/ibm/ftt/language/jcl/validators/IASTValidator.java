/*
 * Extends the validator contract with an initialize overload that also receives an
 * IParseController along with the file, document, RSE subsystem and progress monitor.
 */
package com.ibm.ftt.language.jcl.validators;

import com.ibm.systemz.common.editor.parse.IParseController;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.text.IDocument;
import org.eclipse.rse.core.subsystems.ISubSystem;

public interface IASTValidator extends IValidator {
	
	public void initialize(IFile fileOrOutlet, IDocument document, 
			ISubSystem connectionViaRSE, IProgressMonitor monitor, IParseController controller);
	
}
