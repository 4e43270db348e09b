package com.ibm.ftt.common.language.jcl.outline;

/**
 * Stand-in for the host's JCL outline node: one JOB (type 1), EXEC (2) or DD (3) statement with its
 * name, its first and last line (1-based, continuations included), its parent (the job of a step,
 * the step of a DD, or the job of a DD before any step) and the next statement of the same job.
 */
public class JclParseNode {
	private final int statementType;
	private final String label;
	private final int line;
	private final int endLine;
	private final JclParseNode parent;
	JclParseNode next;

	JclParseNode(int statementType, String label, int line, int endLine, JclParseNode parent) {
		this.statementType = statementType;
		this.label = label;
		this.line = line;
		this.endLine = endLine;
		this.parent = parent;
	}

	public int getStatementType() {
		return statementType;
	}

	public String getLabel() {
		return label;
	}

	public int getLine() {
		return line;
	}

	public int getEndLine() {
		return endLine;
	}

	public JclParseNode getParent() {
		return parent;
	}

	public JclParseNode getNext() {
		return next;
	}
}
