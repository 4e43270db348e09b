/*
 * Push-button outline action that collapses every node of the JCL outline tree. The constructor
 * sets its id, its label, tooltip and description from the resource strings, and its collapse
 * icon. init must then be called with the tree viewer before the action runs, because runWithEvent
 * works only on that viewer.
 */
package com.ibm.ftt.language.jcl.outline.actions;

import com.ibm.ftt.common.language.manager.outline.actions.ILanguageContentOutlinePage;
import com.ibm.ftt.language.jcl.core.FactoryPlugin;
import com.ibm.ftt.language.jcl.core.Images;
import com.ibm.ftt.language.jcl.core.JclLanguageResources;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Event;

/**
 * JCLCollapseOutline
 */
public class JCLCollapseOutline extends JCLOutlineAction {

	public static final String 
    COPY_RIGHT = "  Licensed Materials - Property of Acme Vendor Ltd., 5724-T07, Copyright Acme Vendor Ltd. 2014 All rights reserved.  "+ //$NON-NLS-1$
	"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Vendor Ltd."; //$NON-NLS-1$
	
	public JCLCollapseOutline() { 
		id = "com.ibm.ftt.language.jcl.outline.actions.JCLCollapseOutline"; //$NON-NLS-1$
		String s = JclLanguageResources.Jcl_Outline_CollapseOutline_Text;
		toolTipText = s;
		text = s;
		description = s;
		imageDescriptor = FactoryPlugin.getDefault().getImageRegistry().getDescriptor(Images.IMG_ACTION_COLLAPSE);
	}
	
	/**
	 * Stores the viewer and page and marks the action as a push button rather than a toggle; it
	 * must run before runWithEvent, which dereferences viewer.
	 */
	public void init(TreeViewer viewer, ILanguageContentOutlinePage page) {
		this.viewer = viewer;
		this.page = page;
		this.style = Action.AS_PUSH_BUTTON;
	}
	
	/**
	 * Ignores the event and collapses every level of the tree in a single call.
	 */
	public void runWithEvent(Event event) {
		viewer.collapseAll();
	}
}
