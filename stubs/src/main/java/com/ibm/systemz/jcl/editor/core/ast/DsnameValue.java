package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IToken;

/**
 * Stand-in for the host's JCL syntax tree: the value of DSN or DSNAME. Either the data set name
 * with its member or generation, or the quoted name as a string literal; the parts are children.
 */
public class DsnameValue extends ASTNode {
	private final ASTNode datasetname;
	private final ASTNode membername;
	private final ASTNode generationname;
	private final ASTNode stringLiteral;

	public DsnameValue(IToken leftIToken, IToken rightIToken, ASTNode datasetname, ASTNode membername, ASTNode generationname, ASTNode stringLiteral) {
		super(leftIToken, rightIToken);
		this.datasetname = add(datasetname);
		this.membername = add(membername);
		this.generationname = add(generationname);
		this.stringLiteral = add(stringLiteral);
	}

	public ASTNode getDatasetname() {
		return datasetname;
	}

	public ASTNode getMembername() {
		return membername;
	}

	public ASTNode getGenerationname() {
		return generationname;
	}

	public ASTNode getStringLiteral() {
		return stringLiteral;
	}

	protected boolean enter(AbstractVisitor v) {
		return v.visit(this);
	}
}
