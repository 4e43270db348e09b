package com.ibm.ftt.common.language.manager.contentassist;

import com.ibm.lpex.core.LpexDocumentLocation;

/**
 * Stand-in for the host's language token: its type (1 keyword, 2 separator, 3 identifier, 4 literal,
 * 5 number, ...), whether it comes from an included file, its text and its 1-based location.
 */
public class LanguageToken {
	private final int type;
	private final String value;
	private final LpexDocumentLocation location;

	public LanguageToken(int type, boolean included, String value, LpexDocumentLocation location) {
		this.type = type;
		this.value = value;
		this.location = location;
	}

	public int getType() {
		return type;
	}

	public String getStringValue() {
		return value;
	}

	public LpexDocumentLocation getLocation() {
		return location;
	}

	@Override
	public String toString() {
		return value + " (type " + type + ", line " + location.element + ", column " + location.position + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
