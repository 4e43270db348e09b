package com.ibm.ftt.common.language.manager.outline;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * Stand-in for the host's outline element: a heading that registers with its parent element, so
 * the outline reaches children through their parent. It is its own workbench adapter; it has no
 * image of its own.
 */
public class MarkElement implements IWorkbenchAdapter, IAdaptable {
	private final IAdaptable parent;
	private final String heading;
	private final List<MarkElement> children = new ArrayList<>();

	public MarkElement(IAdaptable prev, IAdaptable parent, String heading, int offset, int length) {
		this.parent = parent;
		this.heading = heading;
		if (parent instanceof MarkElement p) {
			p.children.add(this);
		}
	}

	public Object[] getChildren(Object object) {
		return children.toArray();
	}

	public ImageDescriptor getImageDescriptor(Object object) {
		return null;
	}

	public String getLabel(Object object) {
		return heading;
	}

	public Object getParent(Object object) {
		return parent;
	}

	public <T> T getAdapter(Class<T> adapter) {
		return adapter.isInstance(this) ? adapter.cast(this) : Platform.getAdapterManager().getAdapter(this, adapter);
	}
}
