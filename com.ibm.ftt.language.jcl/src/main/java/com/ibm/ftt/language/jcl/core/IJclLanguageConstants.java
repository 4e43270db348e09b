/*
 * Holds shared constants for the JCL plug-in: preference keys with their default values, a help
 * context id and a toolbar action id. Every preference key is the plug-in id, a dot, then a
 * suffix, which places the keys under the plug-in id.
 */
package com.ibm.ftt.language.jcl.core;

public interface IJclLanguageConstants {
	public static final String COPY_RIGHT = "  Licensed Materials - Property of Example Vendor, 5724-T07, Copyright Example Vendor 2008 " +
		"All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with Example Vendor.";

	// plug-in id
	public static final String PLUGIN_ID = FactoryPlugin.PLUGIN_ID;
	
	/**
	 * For example, PREF_RIGHT_MARGIN resolves to PLUGIN_ID followed by ".right.margin".
	 */
	public static final String	PREFIX = PLUGIN_ID + ".";

	public static final String CONTEXT = "com.ibm.ftt.lpex.mvs.cshelp.";

	/**
	 * This is built by appending a suffix to the help context prefix, not to the plug-in id.
	 */
	public static final String JCL_PARSER_PREFERENCES = CONTEXT + "jpp0001";
	
	// Preferences
	public static final String	PREF_RIGHT_MARGIN									= PREFIX + "right.margin";
	public static final String	PREF_CONTINUATION_MARGIN									= PREFIX + "continuation.margin";
	public static final String	PREF_OPERATION_MARGIN									= PREFIX + "operation.margin";
	public static final String	PREF_OPERATION_COLUMN									= PREFIX + "operation.column";
	public static final String	PREF_ERROR_MESSAGES									= PREFIX + "error.messages"; //$NON-NLS-1$
	/**
	 * These defaults pair with the keys above by name; only the operation column default is
	 * numeric, and the rest are booleans.
	 */
	public static final boolean	PREF_DEFAULT_RIGHT_MARGIN					= true;
	public static final boolean	PREF_DEFAULT_CONTINUATION_MARGIN = false;
	public static final boolean	PREF_DEFAULT_OPERATION_MARGIN = false;
	public static final int	PREF_DEFAULT_OPERATION_COLUMN= 14;
	public static final boolean	PREF_DEFAULT_ERROR_MESSAGES					= true;

	/** sort ascending toolbar action id */
	public static final String ASCENDING_SORT_TOOLBAR_ACTION_NAME = "JCLAscendingSort"; //$NON-NLS-1$
}
