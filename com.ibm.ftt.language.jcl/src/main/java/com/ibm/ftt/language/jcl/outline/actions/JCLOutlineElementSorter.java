package com.ibm.ftt.language.jcl.outline.actions;

import com.ibm.ftt.language.jcl.outline.JclElement;

import org.eclipse.jface.viewers.ViewerComparator;

/**
 * Orders the elements of the JCL outline; subclasses compare them by name.
 */
public class JCLOutlineElementSorter extends ViewerComparator {

	public static final String COPY_RIGHT = "  Licensed Materials - Property of Acme Vendor Ltd., 5724-T07, Copyright Acme Vendor Ltd. 2026 All rights reserved.  "+ //$NON-NLS-1$
	"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Vendor Ltd."; //$NON-NLS-1$

	/**
	 * The name shown for the element: its statement name.
	 */
	public String getName(JclElement element) {
		// The element is dereferenced, so a null element throws NullPointerException.
		return element.getLabel(element);
	}
}
