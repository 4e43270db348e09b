package com.ibm.ftt.common.language.manager.contentassist;

import com.ibm.lpex.core.LpexDocumentLocation;

/**
 * Stand-in for the host's statement at the cursor: the prefix to complete (null when none) with
 * its location, the cursor's location, the scope structure there and the statement's tokens.
 */
public class CurrentStatement {
	private final String prefix;
	private final LanguageScopeStructure structure;
	private final LanguageStatement statement = new LanguageStatement();

	public CurrentStatement(String prefix, LpexDocumentLocation prefixLocation, LpexDocumentLocation location,
			LanguageScopeStructure structure) {
		this.prefix = prefix;
		this.structure = structure;
	}

	public String getPrefix() {
		return prefix;
	}

	public LanguageScopeStructure getStructure() {
		return structure;
	}

	public LanguageStatement getLanguageStatement() {
		return statement;
	}
}
