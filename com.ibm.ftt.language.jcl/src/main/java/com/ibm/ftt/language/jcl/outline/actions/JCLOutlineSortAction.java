package com.ibm.ftt.language.jcl.outline.actions;

import com.ibm.ftt.common.language.manager.outline.actions.ILanguageContentOutlinePage;

import org.eclipse.jface.viewers.TreeViewer;

/**
 * A check box on the outline toolbar that sorts the outline with its sorter while it is checked.
 */
public class JCLOutlineSortAction extends JCLOutlineAction {

	public static final String COPY_RIGHT = "  Licensed Materials - Property of Acme Vendor Ltd., 5724-T07, Copyright Acme Vendor Ltd. 2026 All rights reserved.  "+ //$NON-NLS-1$
	"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Vendor Ltd."; //$NON-NLS-1$

	/**
	 * This copy is kept alongside Action's own checked state, and setChecked updates both so that
	 * isChecked and the toolbar agree.
	 */
	protected boolean checked;
	private JCLOutlineElementSorter sorter;

	public JCLOutlineSortAction(JCLOutlineElementSorter sorter) {
		this.sorter = sorter;
		style = AS_CHECK_BOX;
	}

	/**
	 * A viewer shown with the action already checked is sorted at once.
	 */
	public void init(TreeViewer viewer, ILanguageContentOutlinePage page) {
		super.init(viewer, page);
		// Unless setChecked was called before init, checked is still false here, so a fresh action
		// clears any comparator on the viewer.
		run();
	}

	/**
	 * The toolbar has already toggled the checked state when it runs the action.
	 */
	public void run() {
		// A null comparator leaves the viewer unsorted.
		viewer.setComparator(checked ? getSorter() : null);
		setChecked(checked);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		super.setChecked(checked);
	}

	public JCLOutlineElementSorter getSorter() {
		return sorter;
	}
}
