package org.eclipse.rse.ui.view;

/** Stand-in for the RSE view adapter of a remote element: its parent, and the properties the views show. */
public interface ISystemViewElementAdapter {
	void setPropertySourceInput(Object element);

	Object getPropertyValue(Object key, boolean formatted);

	Object getParent(Object element);
}
