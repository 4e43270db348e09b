package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IToken;

/** Stand-in for the host's JCL syntax tree: the value given to a symbol, quoted or not. */
public class SymbolicParameterValueStringList extends ASTNode {

	public SymbolicParameterValueStringList(IToken token) {
		super(token, token);
	}
}
