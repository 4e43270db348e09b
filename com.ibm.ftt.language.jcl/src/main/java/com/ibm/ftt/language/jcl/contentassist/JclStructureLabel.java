package com.ibm.ftt.language.jcl.contentassist;

import com.ibm.ftt.common.language.manager.contentassist.LanguageInclude;

/**
 * Marks where a JCL statement of a type (1 JOB, 2 JCLLIB, 3 OUTPUT, 4 DD, 5 EXEC, ...) begins: at
 * the 0-based line, in the included file it comes from (null for the file itself).
 */
public class JclStructureLabel {
	public static final String COPY_RIGHT = "  Licensed Materials - Property of Example Vendor, 5724-T07, Copyright Example Vendor 2026 " + //$NON-NLS-1$
	"All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
	"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private final int line;

	/**
	 * Only the line is kept by this constructor.
	 */
	public JclStructureLabel(int type, int line, LanguageInclude include) {
		this.line = line;
	}

	/**
	 * The 0-based line at which the statement begins, as given, with no range check.
	 */
	public int getLine() {
		return line;
	}
}
