package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IToken;

/** Stand-in for the host's JCL syntax tree: one statement of a {@link JclStatementList}; the statement of its kind is its child. */
public class JclStatement extends ASTNode {
	private final ASTNode statement;

	public JclStatement(IToken leftIToken, IToken rightIToken, ASTNode statement) {
		super(leftIToken, rightIToken);
		this.statement = add(statement);
	}

	/** The statement when it is a SET statement, else null. */
	public SetStatement getSetStatement() {
		return statement instanceof SetStatement set ? set : null;
	}
}
