package com.ibm.systemz.jcl.editor.core.include.ast;

import com.ibm.systemz.jcl.editor.core.ast.ASTNode;

import lpg.runtime.IToken;

/**
 * Stand-in for the host's JCL include syntax tree: a statement that brings in another file, an
 * {@code EXEC} of a procedure or an {@code INCLUDE MEMBER=}. Its text is the statement's.
 */
public class IncludeStatement extends ASTNode {

	public IncludeStatement(IToken leftIToken, IToken rightIToken) {
		super(leftIToken, rightIToken);
	}
}
