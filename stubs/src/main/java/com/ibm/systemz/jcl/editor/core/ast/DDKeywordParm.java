package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IToken;

/**
 * Stand-in for the host's JCL syntax tree: one keyword parameter of a DD statement
 * ({@code KEYWORD=value}); its value is its child.
 */
public class DDKeywordParm extends ASTNode {
	private final ASTNode value;

	public DDKeywordParm(IToken leftIToken, IToken rightIToken, ASTNode value) {
		super(leftIToken, rightIToken);
		this.value = add(value);
	}

	/** The value when this is a DISP parameter, else null. */
	public IDispValue getDispValue() {
		return value instanceof IDispValue d ? d : null;
	}
}
