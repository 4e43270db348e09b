package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IToken;

/**
 * Stand-in for a leaf of the host's JCL syntax tree: one word or value of a statement, such as a
 * positional parameter, a data set name or a DISP part.
 */
public class ASTNodeToken extends ASTNode implements IDispStatusValue, IDispDispValue {

	public ASTNodeToken(IToken token) {
		super(token, token);
	}
}
