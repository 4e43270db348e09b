package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IToken;

/**
 * Stand-in for the host's JCL syntax tree: the value of PATH, a path name or a quoted string
 * literal (its child).
 */
public class PathValue extends ASTNode {
	private final ASTNode pathname;
	private final ASTNode stringLiteral;

	public PathValue(IToken leftIToken, IToken rightIToken, ASTNode pathname, ASTNode stringLiteral) {
		super(leftIToken, rightIToken);
		this.pathname = add(pathname);
		this.stringLiteral = add(stringLiteral);
	}

	public ASTNode getPathname() {
		return pathname;
	}

	public ASTNode getStringLiteral() {
		return stringLiteral;
	}

	protected boolean enter(AbstractVisitor v) {
		return v.visit(this);
	}
}
