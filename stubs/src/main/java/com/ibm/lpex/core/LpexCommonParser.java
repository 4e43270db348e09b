package com.ibm.lpex.core;

/**
 * Stand-in for the host editor's document parser of a view. Its tokens are the runs of non-blank
 * characters of an element.
 */
public class LpexCommonParser {
	private final LpexView view;

	public LpexCommonParser(LpexView view) {
		this.view = view;
	}

	public LpexView lpexView() {
		return view;
	}

	/** The token at the location, or null on a blank. */
	public String getToken(LpexDocumentLocation location) {
		String text = view.elementFullText(location.element);
		int start = getTokenLocation(location).position - 1;
		int end = location.position - 1;
		if (end >= text.length() || text.charAt(end) == ' ') {
			return null;
		}
		while (end < text.length() && text.charAt(end) != ' ') {
			end++;
		}
		return text.substring(start, end);
	}

	/** The location where the token at the location starts. */
	public LpexDocumentLocation getTokenLocation(LpexDocumentLocation location) {
		String text = view.elementFullText(location.element);
		int start = Math.min(location.position - 1, text.length());
		while (start > 0 && text.charAt(start - 1) != ' ') {
			start--;
		}
		return new LpexDocumentLocation(location.element, start + 1);
	}
}
