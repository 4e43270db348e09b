package com.ibm.ftt.common.language.manager.contentassist;

/**
 * Stand-in for the host's scope structure of a parsed file: a range of 1-based lines inside its
 * parent; an end line of -1 leaves the range open.
 */
public class LanguageScopeStructure {
	protected final int beginLine;
	protected int endLine = -1;
	private final LanguageScopeStructure parent;

	public LanguageScopeStructure(int beginLine, LanguageScopeStructure parent) {
		this.beginLine = beginLine;
		this.parent = parent;
	}

	public LanguageScopeStructure getParent() {
		return parent;
	}

	public void setEndLine(int line) {
		endLine = line;
	}

	public boolean contains(int line) {
		return line >= beginLine && (endLine < 0 || line <= endLine);
	}
}
