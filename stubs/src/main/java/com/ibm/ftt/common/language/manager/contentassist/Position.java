package com.ibm.ftt.common.language.manager.contentassist;

/** Stand-in for the host's position of a content-assist request: 1-based line and column. */
public class Position {
	public final int line;
	public final int column;

	public Position(int line, int column) {
		this.line = line;
		this.column = column;
	}
}
