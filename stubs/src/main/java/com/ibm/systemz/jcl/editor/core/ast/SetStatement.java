package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IToken;

/** Stand-in for the host's JCL syntax tree: a SET statement; its parameters are its child. */
public class SetStatement extends ASTNode {
	private final SetStatementParmsList parms;

	public SetStatement(IToken leftIToken, IToken rightIToken, SetStatementParmsList parms) {
		super(leftIToken, rightIToken);
		this.parms = add(parms);
	}

	public SetStatementParmsList getSetStatementParmsList() {
		return parms;
	}
}
