package com.ibm.ftt.common.language.manager.contentassist;

/** Stand-in for the host's completion item: the text an engine proposes. */
public class CompletionItem {
	private final String text;

	public CompletionItem(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
