package com.ibm.ftt.jclgen.actions;

import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;

import org.eclipse.jface.action.Action;

/**
 * An action on a name that may hold JCL symbols: before a symbol resolver resolves the name, it is
 * given the symbols of the system the edited file lies on.
 */
public abstract class SymbolResolvingAction extends Action {

	public static final String COPY_RIGHT = 
		"  Licensed Materials - Property of IBM, 5724-T07, Copyright IBM Corp. 2007, 2013 All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by" + //$NON-NLS-1$
		" GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	public SymbolResolvingAction(String label) {
		super(label);
	}

	/**
	 * Gives the resolver the symbols of the system that the edit object (the remote resource an
	 * edited file was copied from) lies on; nothing when there is no such resource.
	 */
	protected void appendSystemSymbols(ISymbolResolver resolver, Object editObject) {
		// instanceof is false for null, so a missing edit object does nothing rather than failing.
		if (editObject instanceof IPhysicalResource) {
			IOSImage system = ((IPhysicalResource) editObject).getSystem();
			if (system != null) {
				// This is called before each resolution that finds symbols, so repeated runs pass
				// the same system's symbols again.
				resolver.addSystemSymbols(system.getSystemSymbols());
			}
		}
	}
}
