package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IToken;

/** Stand-in for the host's JCL syntax tree: the root, the statements of a text ({@link JclStatement}s). */
public class JclStatementList extends ASTNode {

	public JclStatementList(IToken leftIToken, IToken rightIToken) {
		super(leftIToken, rightIToken);
	}

	/** The statements, in the order of the text. */
	public ArrayList<Object> getArrayList() {
		return new ArrayList<Object>(getChildren());
	}
}
