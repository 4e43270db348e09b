package com.ibm.ftt.language.jcl.contentassist;

import com.ibm.ftt.common.language.manager.contentassist.LanguageInclude;

/**
 * A name a JCL file defines: a job, step, DD, program, procedure or symbolic parameter name, with
 * its 1-based line, the identifier it belongs to, its type and the included file it comes from
 * (null for the file itself).
 */
public class JclIdentifier {
	public static final String COPY_RIGHT = "  Licensed Materials - Property of Example Vendor, 5724-T07, Copyright Example Vendor 2026 " + //$NON-NLS-1$
	"All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
	"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/** The type of a symbolic parameter (set by SET or PROC, or referred to with &amp;). */
	public static final int SYMBOLIC_PARAMETER = 11;

	private final String name;
	private final int line;
	private final int type;

	/**
	 * parent and include are accepted but not stored. Only name, line and type can be read back.
	 */
	public JclIdentifier(String name, int line, JclIdentifier parent, int type, LanguageInclude include) {
		this.name = name;
		this.line = line;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public int getLine() {
		return line;
	}

	public int getType() {
		return type;
	}

	@Override
	public String toString() {
		// Example: a name "STEP1" of type 7 prints as "STEP1(7)".
		return name + "(" + type + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
