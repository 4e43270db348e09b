package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAst;
import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * Stand-in for the base node of the host's JCL syntax tree: a node spans the text from the start
 * of its left token to the end of its right token (offsets inclusive), knows its parent and its
 * children, and is visited with {@link AbstractVisitor}. Each node kind overrides
 * {@link #enter(AbstractVisitor)} to be visited as itself.
 */
public class ASTNode implements IAst {
	private final IToken leftIToken;
	private final IToken rightIToken;
	private IAst parent;
	private final ArrayList<IAst> children = new ArrayList<>();

	public ASTNode(IToken leftIToken, IToken rightIToken) {
		this.leftIToken = leftIToken;
		this.rightIToken = rightIToken;
	}

	/** Adds a child (when not null) and returns it. */
	public <T extends ASTNode> T add(T child) {
		if (child != null) {
			((ASTNode) child).parent = this;
			children.add(child);
		}
		return child;
	}

	public IAst getParent() {
		return parent;
	}

	public IAst getNextAst() {
		return null;
	}

	public IToken getLeftIToken() {
		return leftIToken;
	}

	public IToken getRightIToken() {
		return rightIToken;
	}

	public IToken[] getPrecedingAdjuncts() {
		return new IToken[0];
	}

	public IToken[] getFollowingAdjuncts() {
		return new IToken[0];
	}

	public ArrayList<IAst> getChildren() {
		return children;
	}

	public ArrayList<IAst> getAllChildren() {
		return children;
	}

	/** Visits this node, then its children when the visit asks for them. */
	public void accept(IAstVisitor v) {
		if (v.preVisit(this) && (!(v instanceof AbstractVisitor a) || enter(a))) {
			for (IAst child : children) {
				child.accept(v);
			}
		}
		v.postVisit(this);
	}

	/** Visits this node as its own kind; true to visit the children. */
	protected boolean enter(AbstractVisitor v) {
		return v.visit(this);
	}

	/** The source text of the node. */
	public String toString() {
		return leftIToken.getIPrsStream().toString(leftIToken, rightIToken);
	}
}
