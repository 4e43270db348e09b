package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IToken;

/** Stand-in for the host's JCL syntax tree: a COMMAND statement, with its parameters as children. */
public class CommandStatement extends ASTNode {

	public CommandStatement(IToken leftIToken, IToken rightIToken) {
		super(leftIToken, rightIToken);
	}

	protected boolean enter(AbstractVisitor v) {
		return v.visit(this);
	}
}
