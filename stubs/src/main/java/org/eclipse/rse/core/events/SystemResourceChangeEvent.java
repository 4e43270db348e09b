package org.eclipse.rse.core.events;

import java.util.EventObject;

/**
 * Stand-in for an RSE resource change event: its source (a remote resource), type, and the parent
 * it concerns. Type 52 asks the views to select the source within the parent.
 */
public class SystemResourceChangeEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private final int type;
	private final Object parent;

	public SystemResourceChangeEvent(Object source, int type, Object parent) {
		super(source);
		this.type = type;
		this.parent = parent;
	}

	public int getType() {
		return type;
	}

	public Object getParent() {
		return parent;
	}
}
