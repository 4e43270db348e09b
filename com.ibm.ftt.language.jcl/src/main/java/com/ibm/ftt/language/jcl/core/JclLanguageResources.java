/*
 * Holds the localized display strings for the JCL editor's parser preference page, template page,
 * outline view actions and filter dialog, uppercase popup, open/view/browse actions and JES
 * messages. The static initializer calls Eclipse's NLS.initializeMessages with BUNDLE_NAME. That
 * call fills each public static String field from the bundle entry whose key equals the field's
 * name, so the values are ready as soon as the class is loaded. Renaming a field therefore means
 * renaming its key in the properties bundle as well.
 */
package com.ibm.ftt.language.jcl.core;

import org.eclipse.osgi.util.NLS;

public class JclLanguageResources extends NLS {
	public static final String
	COPY_RIGHT = "  Licensed Materials - Property of Acme Vendor Ltd., 5724-T07, Copyright Acme Vendor Ltd. 2008 All rights reserved.  "+ //$NON-NLS-1$
	"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Vendor Ltd."; //$NON-NLS-1$
	/**
	 * Base name of the properties bundle, resolved relative to this class's package; it must match
	 * the bundle's package and file name for the lookup to find any messages.
	 */
	private static final String BUNDLE_NAME = "com.ibm.ftt.language.jcl.core.JclLanguageResources"; //$NON-NLS-1$  

	/**
	 * Set by the static initializer from the bundle key of the same name, not assigned anywhere in
	 * Java; the same applies to every non-final String field below.
	 */
	public static String Jcl_Parser_Preference_Page_RightMargin_label;
	public static String Jcl_Parser_Preference_Page_ContinuationMargin_label;
	public static String Jcl_Parser_Preference_Page_OperationMargin_label;
	public static String Jcl_Parser_Preference_Page_OperationMargin_value;
	public static String Jcl_Parser_Preference_Page_OperationMargin_title;
	public static String Jcl_Parser_Preference_Page_ErrorMessages_label;
	public static String Jcl_Parser_Preference_Page_templateLink;
	public static String Jcl_Parser_Preference_Page_templateTooltip;
	public static String Jcl_Parser_Preference_Page_automaticUppercasing_label;
	public static String JCL_Template_Preference_Page_PtC_Help;
	public static String Jcl_Outline_AscendingSort_Text;
	public static String Jcl_Outline_CollapseOutline_Text;
	public static String Jcl_Outline_ExpandOutline_Text;
	public static String Jcl_Outline_SynchEditor_Text;
	public static String Jcl_Outline_CustomFilter_Text;
	public static String Jcl_Outline_Filter_Dialog_Title;
	public static String Jcl_Outline_Filter_Dialog_Label;
	public static String Jcl_Outline_Filter_Dialog_Hint_Label;
	public static String Jcl_Outline_Filter_Dialog_IgnoreCase_Label;
	public static String JCL_POPUP_UPPERCASE;
	public static String JCL_POPUP_UPPERCASE_DESCRIPTION;
	
	/**
	 * Labels for opening, viewing and browsing a JCL procedure, used by the corresponding editor
	 * actions.
	 */
	public static String OpenJclProcedure_label;
	public static String ViewJclProcedure_label;
	public static String BrowseJclProcedure_label;
	
	public static String OpenJclMember_label;
	public static String OpenName_label;
	public static String ViewName_label;
	public static String BrowseName_label;
	public static String OpenAction_description;
	public static String ViewAction_description;
	public static String BrowseAction_description;
	public static String ShowDataSetInRSE_label;
	public static String ShowDataSetInRSE_description;
	
	/**
	 * JES message texts, filled from the bundle like the rest.
	 */
	public static String jesNotConnected;
	public static String jesNoJesysmsg;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, JclLanguageResources.class);
	}

}
