package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAst;
import lpg.runtime.IAstVisitor;

/**
 * Stand-in for the host's JCL syntax tree visitor: one visit method a node kind, each telling
 * {@link #unimplementedVisitor(String)} and visiting the children unless overridden.
 */
public abstract class AbstractVisitor implements IAstVisitor {

	public abstract void unimplementedVisitor(String s);

	public boolean preVisit(IAst element) {
		return true;
	}

	public void postVisit(IAst element) {
	}

	public boolean visit(ASTNode n) {
		unimplementedVisitor("visit(ASTNode)"); //$NON-NLS-1$
		return true;
	}

	public boolean visit(JclJob n) {
		unimplementedVisitor("visit(JclJob)"); //$NON-NLS-1$
		return true;
	}

	public boolean visit(CommandStatement n) {
		unimplementedVisitor("visit(CommandStatement)"); //$NON-NLS-1$
		return true;
	}

	public boolean visit(DsnameValue n) {
		unimplementedVisitor("visit(DsnameValue)"); //$NON-NLS-1$
		return true;
	}

	public boolean visit(PathValue n) {
		unimplementedVisitor("visit(PathValue)"); //$NON-NLS-1$
		return true;
	}
}
