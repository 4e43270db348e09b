package com.ibm.ftt.common.language.manager.contentassist;

/** Stand-in for the host's record of a file included by a parsed file, at a 1-based line. */
public class LanguageInclude {
	private final int line;

	public LanguageInclude(int line) {
		this.line = line;
	}

	public int getLine() {
		return line;
	}
}
