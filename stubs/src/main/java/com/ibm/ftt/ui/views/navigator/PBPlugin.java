package com.ibm.ftt.ui.views.navigator;

/** Stand-in for the host's remote navigator plug-in: its trace id. */
public class PBPlugin {
	public static final String TRACE_ID = "com.ibm.ftt.ui.views.navigator"; //$NON-NLS-1$
}
