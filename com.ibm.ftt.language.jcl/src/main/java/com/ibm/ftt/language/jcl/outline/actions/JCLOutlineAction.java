package com.ibm.ftt.language.jcl.outline.actions;

import com.ibm.ftt.common.language.manager.outline.actions.ILanguageContentOutlinePage;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * Base of the JCL outline toolbar actions. Subclasses assign the fields below; the getters return
 * them, so the toolbar shows the text, tooltip and image, and the style makes a check box or a
 * push button.
 */
public class JCLOutlineAction extends Action {

	public static final String COPY_RIGHT = "  Licensed Materials - Property of Acme Vendor Ltd., 5724-T07, Copyright Acme Vendor Ltd. 2026 All rights reserved.  "+ //$NON-NLS-1$
	"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Vendor Ltd."; //$NON-NLS-1$

	/**
	 * These fields stand in for Action's own state: the getters below return them, so calling an
	 * Action setter such as setText does not change what these getters report.
	 */
	protected String id;
	protected String text;
	protected String toolTipText;
	protected String description;
	protected ImageDescriptor imageDescriptor;
	/**
	 * This stays a push button unless a subclass assigns another style, as the sort action does
	 * with AS_CHECK_BOX in its constructor.
	 */
	protected int style = AS_PUSH_BUTTON;
	protected TreeViewer viewer;
	protected ILanguageContentOutlinePage page;

	/**
	 * Called by the outline page before the action is put on its toolbar.
	 */
	public void init(TreeViewer viewer, ILanguageContentOutlinePage page) {
		this.viewer = viewer;
		this.page = page;
	}

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public String getToolTipText() {
		return toolTipText;
	}

	public String getDescription() {
		return description;
	}

	public ImageDescriptor getImageDescriptor() {
		return imageDescriptor;
	}

	public int getStyle() {
		return style;
	}
}
