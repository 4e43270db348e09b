package com.ibm.ftt.jclgen.actions;

import java.util.List;
import java.util.Map;

/**
 * Resolves the JCL symbols (&NAME) in names. The host hands one to the navigation actions through
 * setSymbolResolver.
 */
public interface ISymbolResolver {

	/**
	 * Fields of an interface are implicitly public, static and final, so the modifiers here change
	 * nothing, and every implementing class inherits the constant.
	 */
	public static final String COPY_RIGHT = 
		"  Licensed Materials - Property of IBM, 5724-T07, Copyright IBM Corp. 2007, 2013 All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by" + //$NON-NLS-1$
		" GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * @return whether any of the names holds a symbol
	 */
	public boolean containsSymbols(List<String> names);

	/**
	 * @return the names with their symbols resolved, in the same order, or null when the
	 *         resolution was abandoned
	 */
	public List<String> resolveSymbols(List<String> names);

	/**
	 * Adds the symbols of a z/OS system (symbol name without the ampersand, to its value).
	 */
	public void addSystemSymbols(Map<String, String> symbols);
}
