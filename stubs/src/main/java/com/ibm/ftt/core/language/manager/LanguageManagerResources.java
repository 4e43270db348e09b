package com.ibm.ftt.core.language.manager;

/** Stand-in for the host's language manager texts, and the editor view's query of the selected block. */
public class LanguageManagerResources {
	public static final String OpenCopyIncludeMemberAction_blockText = "block.text"; //$NON-NLS-1$
	public static final String JCLNavigation_NavigateToDatasetName_problemTitle = "Show Data Set"; //$NON-NLS-1$
	public static final String JCLNavigationError_datasetNotFound = "Data set {0} was not found."; //$NON-NLS-1$
}
