package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IToken;

/**
 * Stand-in for the host's JCL syntax tree: the parameters of a SET statement (NAME=value, ...),
 * with the name and the value of the first one as children (null when left out).
 */
public class SetStatementParmsList extends ASTNode {
	private final JclValue name;
	private final SymbolicParameterValueStringList value;

	public SetStatementParmsList(IToken leftIToken, IToken rightIToken, JclValue name, SymbolicParameterValueStringList value) {
		super(leftIToken, rightIToken);
		this.name = add(name);
		this.value = add(value);
	}

	public ASTNode getSetParameterName() {
		return name;
	}

	public ASTNode getSetParameterValue() {
		return value;
	}
}
