package com.ibm.ftt.common.language.manager.contentassist;

import java.util.List;

/**
 * Stand-in for the host's content-assist engine: holds the language parser and turns the statement
 * at the cursor into completion items.
 */
public abstract class CompletionEngine {
	private final LanguageParser parser;

	protected CompletionEngine(LanguageParser parser) {
		this.parser = parser;
	}

	public LanguageParser getParser() {
		return parser;
	}

	public abstract List<CompletionItem> getCompletionItems(CurrentStatement statement);
}
