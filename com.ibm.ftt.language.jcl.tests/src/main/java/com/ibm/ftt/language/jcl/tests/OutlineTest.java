/*
 * Parses a fixed job into outline elements and checks their images, labels and line counts. It
 * then shows the elements in a tree viewer and drives the sort, expand and collapse actions
 * through real toolbar items. The ascending-sort state is kept in the plugin, so a checked sort
 * carries over to sort actions created later. Each test disposes its shell and clears that state
 * afterwards.
 */
package com.ibm.ftt.language.jcl.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.model.BaseWorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.ibm.ftt.common.language.manager.outline.actions.ILanguageContentOutlinePage;
import com.ibm.ftt.language.jcl.core.FactoryPlugin;
import com.ibm.ftt.language.jcl.core.Images;
import com.ibm.ftt.language.jcl.outline.JclElement;
import com.ibm.ftt.language.jcl.outline.JclOutlineParser;
import com.ibm.ftt.language.jcl.outline.actions.JCLAscendingSort;
import com.ibm.ftt.language.jcl.outline.actions.JCLCollapseOutline;
import com.ibm.ftt.language.jcl.outline.actions.JCLExpandOutline;
import com.ibm.ftt.language.jcl.outline.actions.JCLOutlineAction;

/** The outline tree as the host's outline page shows it, with the sort, expand and collapse actions. */
public class OutlineTest {
	private static final String JCL = "//MYJOB    JOB (ACCT),CLASS=A\n" //$NON-NLS-1$
			+ "//STEPB    EXEC PGM=IEFBR14\n" //$NON-NLS-1$
			+ "//OUT      DD DSN=A.B,DISP=(NEW,CATLG),\n" //$NON-NLS-1$
			+ "//            UNIT=SYSDA\n" //$NON-NLS-1$
			+ "//IN       DD *\n" //$NON-NLS-1$
			+ "DATA\n" //$NON-NLS-1$
			+ "/*\n" //$NON-NLS-1$
			+ "//STEPA    EXEC PGM=X\n"; //$NON-NLS-1$
	/**
	 * A page with no methods overridden, which is enough for the actions' init.
	 */
	private static final ILanguageContentOutlinePage PAGE = new ILanguageContentOutlinePage() {
	};

	/**
	 * One shell per test instance; disposing it removes that test's toolbar and viewers.
	 */
	private final Shell shell = new Shell(Ui.shell());

	@AfterEach
	public void closeAndReset() {
		shell.dispose();
		// The sort state outlives the test, and a checked state would make later sort actions
		// start checked.
		FactoryPlugin.getDefault().setAscendingSortActionState(false);
	}

	/** A tree viewer as the outline page makes it, showing the parsed elements. */
	private TreeViewer viewer() {
		TreeViewer viewer = new TreeViewer(shell);
		viewer.setContentProvider(new BaseWorkbenchContentProvider() {
			// The input is the parser's JclElement array itself, whose entries are the roots; the
			// base provider supplies their children.
			public Object[] getElements(Object input) {
				return (Object[]) input;
			}
		});
		viewer.setLabelProvider(new WorkbenchLabelProvider());
		viewer.setInput(new JclOutlineParser().parse(null, JCL));
		return viewer;
	}

	/** The shown tree: names, with the children of expanded items in brackets. */
	private static String shown(TreeItem[] items) {
		StringBuilder b = new StringBuilder();
		for (TreeItem item : items) {
			b.append(' ').append(item.getText());
			// A collapsed item shows only its name, so each bracket lists just the children that
			// are visible.
			if (item.getExpanded()) {
				b.append(" (").append(shown(item.getItems())).append(" )"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return b.toString();
	}

	private static void press(ToolItem item) {
		// notifyListeners sends the event without toggling, so a check item is toggled first, as a
		// click would do.
		if ((item.getStyle() & SWT.CHECK) != 0) {
			item.setSelection(!item.getSelection());
		}
		item.notifyListeners(SWT.Selection, new Event());
	}

	@Test
	public void outlineShowsJobStepsAndDdsAndTheToolbarSortsExpandsAndCollapses() {
		JclElement[] roots = new JclOutlineParser().parse(null, JCL);
		assertEquals(1, roots.length);
		// The first child is STEPB, because the parse keeps the text order.
		JclElement step = (JclElement) roots[0].getChildren(roots[0])[0];
		JclElement[] dds = { (JclElement) step.getChildren(step)[0], (JclElement) step.getChildren(step)[1] };
		ImageRegistry images = FactoryPlugin.getDefault().getImageRegistry();
		assertSame(images.get(Images.IMG_JOB_ELEMENT), roots[0].getImage());
		assertSame(images.get(Images.IMG_EXEC_ELEMENT), step.getImage());
		assertSame(images.get(Images.IMG_DD_ELEMENT), dds[0].getImage());
		assertEquals("OUT", dds[0].getLabel(dds[0])); //$NON-NLS-1$
		assertEquals(2, dds[0].getActualNumberOfLines(), "the continued DD"); //$NON-NLS-1$
		assertEquals(1, dds[1].getActualNumberOfLines());
		// Empty text parses to no elements.
		assertEquals(0, new JclOutlineParser().parse(null, "").length); //$NON-NLS-1$

		shell.setLayout(new FillLayout(SWT.VERTICAL));
		ToolBarManager toolbar = new ToolBarManager();
		toolbar.createControl(shell);
		TreeViewer viewer = viewer();
		// The order of adding fixes the toolbar items: sort, then expand, then collapse.
		for (JCLOutlineAction action : new JCLOutlineAction[] { new JCLAscendingSort(), new JCLExpandOutline(), new JCLCollapseOutline() }) {
			action.init(viewer, PAGE);
			toolbar.add(action);
		}
		toolbar.update(true);
		ToolItem[] items = toolbar.getControl().getItems();
		// Sort is a check item and expand is a push item.
		assertEquals(SWT.CHECK, items[0].getStyle() & SWT.CHECK);
		assertEquals(SWT.PUSH, items[1].getStyle() & SWT.PUSH);
		// The tree starts collapsed to the job.
		assertEquals(" MYJOB", shown(viewer.getTree().getItems())); //$NON-NLS-1$

		press(items[1]);
		assertEquals(" MYJOB ( STEPB ( OUT IN ) STEPA )", shown(viewer.getTree().getItems())); //$NON-NLS-1$
		// Sorting reorders both steps and DDs and keeps the expansion.
		press(items[0]);
		assertEquals(" MYJOB ( STEPA STEPB ( IN OUT ) )", shown(viewer.getTree().getItems())); //$NON-NLS-1$
		// Collapse folds everything back, whether sorted or not.
		press(items[2]);
		assertEquals(" MYJOB", shown(viewer.getTree().getItems())); //$NON-NLS-1$
	}

	@Test
	public void sortStateIsKeptAndANewSortActionSortsItsOutlineAtOnce() {
		JCLAscendingSort first = new JCLAscendingSort();
		TreeViewer viewer = viewer();
		first.init(viewer, PAGE);
		assertFalse(first.isChecked());
		assertNull(viewer.getComparator());
		first.setChecked(true);
		first.run();
		// Running the action while it is checked puts its sorter on the viewer.
		assertSame(first.getSorter(), viewer.getComparator());

		JCLAscendingSort next = new JCLAscendingSort();
		assertTrue(next.isChecked(), "starts checked after one was checked"); //$NON-NLS-1$
		TreeViewer other = viewer();
		// init alone applies the sorter, because the plugin remembers the checked state.
		next.init(other, PAGE);
		assertSame(next.getSorter(), other.getComparator());
		next.setChecked(false);
		next.run();
		// Unchecking and running removes the sorter and clears the stored state, so the next
		// action starts unchecked.
		assertNull(other.getComparator());
		assertFalse(new JCLAscendingSort().isChecked());
	}
}
