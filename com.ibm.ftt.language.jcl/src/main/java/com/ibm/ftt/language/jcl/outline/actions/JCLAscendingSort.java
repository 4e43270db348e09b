/*
 * Outline toolbar action that orders JCL elements by name in ascending order and remembers its
 * checked state in the plugin. A single static comparator compares the names from getName for two
 * elements with String.compareTo. The constructor restores the saved checked state, and setChecked
 * writes every change back.
 */
package com.ibm.ftt.language.jcl.outline.actions;

import com.ibm.ftt.language.jcl.core.FactoryPlugin;
import com.ibm.ftt.language.jcl.core.Images;
import com.ibm.ftt.language.jcl.core.JclLanguageResources;
import com.ibm.ftt.language.jcl.outline.JclElement;

import org.eclipse.jface.viewers.Viewer;

/**
 * JCLAscendingSort
 */
public class JCLAscendingSort extends JCLOutlineSortAction {

	public static final String COPY_RIGHT = "  Licensed Materials - Property of Acme Vendor Ltd., 5724-T07, Copyright Acme Vendor Ltd. 2014 All rights reserved.  "+ //$NON-NLS-1$
	"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Vendor Ltd."; //$NON-NLS-1$
	
	/**
	 * Shared by all instances; it casts both arguments to JclElement, so the viewer must contain
	 * only JclElement items.
	 */
	static JCLOutlineElementSorter sorter = new JCLOutlineElementSorter() {
		public int compare(Viewer viewer, Object element1, Object element2) {
			String name1 = getName((JclElement)element1);
			String name2 = getName((JclElement)element2);
			// Plain lexicographic and case-sensitive: "DD1" sorts before "dd1" because uppercase
			// letters have lower char codes.
			return name1.compareTo(name2);
		}
	};
	
	public JCLAscendingSort() { 
		super(sorter);
		checked = FactoryPlugin.getDefault().isAscendingSortActionChecked();
		id = "com.ibm.ftt.language.jcl.outline.actions.JCLAscendingSort"; //$NON-NLS-1$
		String s = JclLanguageResources.Jcl_Outline_AscendingSort_Text;
		toolTipText = s;
		text = s;
		description = s;
		imageDescriptor = FactoryPlugin.getDefault().getImageRegistry().getDescriptor(Images.IMG_ACTION_SORT_ASCENDING);
	}

	/**
	 * Persisting the state lets a later instance start with the same checked value through its
	 * constructor.
	 */
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		FactoryPlugin.getDefault().setAscendingSortActionState(checked);
	}

	public JCLOutlineElementSorter getSorter() {
		return sorter;
	}
	
}
