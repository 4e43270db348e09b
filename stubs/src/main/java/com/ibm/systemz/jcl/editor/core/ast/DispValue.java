package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IToken;

/**
 * Stand-in for the host's JCL syntax tree: the value of DISP, {@code status} or
 * {@code (status,normal,abnormal)}; a part left out is null. The parts are children.
 */
public class DispValue extends ASTNode implements IDispValue {
	private final ASTNodeToken status;
	private final ASTNodeToken normal;
	private final ASTNodeToken abnormal;

	public DispValue(IToken leftIToken, IToken rightIToken, ASTNodeToken status, ASTNodeToken normal, ASTNodeToken abnormal) {
		super(leftIToken, rightIToken);
		this.status = add(status);
		this.normal = add(normal);
		this.abnormal = add(abnormal);
	}

	public IDispStatusValue getDispStatusValue() {
		return status;
	}

	public IDispDispValue getNormalDispValue() {
		return normal;
	}

	public IDispDispValue getAbnormalDispValue() {
		return abnormal;
	}
}
