package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IToken;

/** Stand-in for the host's JCL syntax tree: a name, such as the symbol a SET statement defines. */
public class JclValue extends ASTNode {

	public JclValue(IToken token) {
		super(token, token);
	}
}
