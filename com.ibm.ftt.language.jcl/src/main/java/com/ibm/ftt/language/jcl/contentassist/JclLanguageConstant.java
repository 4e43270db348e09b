package com.ibm.ftt.language.jcl.contentassist;

/** The constants of the JCL language in an editor: the columns its document leaves out on the left. */
public class JclLanguageConstant {
	public static final String COPY_RIGHT = "  Licensed Materials - Property of Example Vendor, 5724-T07, Copyright Example Vendor 2026 " + //$NON-NLS-1$
	"All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
	"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * Number of columns the editor's document leaves out on the left. It is 0 when there is no
	 * editor or the document does not report removed columns.
	 */
	protected final int columnOffset;

	public JclLanguageConstant(int columnOffset) {
		this.columnOffset = columnOffset;
	}
}
