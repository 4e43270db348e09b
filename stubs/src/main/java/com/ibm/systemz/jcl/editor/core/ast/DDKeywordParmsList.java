package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IToken;

/**
 * Stand-in for the host's JCL syntax tree: the parameters of a DD statement, its only child. The
 * keyword parameters are {@link DDKeywordParm}s, the positional ones leaves.
 */
public class DDKeywordParmsList extends ASTNode {

	public DDKeywordParmsList(IToken leftIToken, IToken rightIToken) {
		super(leftIToken, rightIToken);
	}
}
