/*
 * Parses the file's text with JclOutlineParser and shows the result as the input of a TreeViewer
 * in a new child shell of the workbench window, with a toolbar of sort, expand and collapse
 * actions above the tree. Each action is initialized with the viewer and an empty outline page
 * before it is added. The toolbar must be updated and the shell opened before the tool items can
 * be read. The run then presses the items by index (expand, sort, collapse, then sort again),
 * prints the tree or its expanded count after each press, and closes the shell.
 */
package jcl.example;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.model.BaseWorkbenchContentProvider;

import com.ibm.ftt.common.language.manager.outline.actions.ILanguageContentOutlinePage;
import com.ibm.ftt.language.jcl.core.FactoryPlugin;
import com.ibm.ftt.language.jcl.core.Images;
import com.ibm.ftt.language.jcl.outline.JclElement;
import com.ibm.ftt.language.jcl.outline.JclOutlineParser;
import com.ibm.ftt.language.jcl.outline.actions.JCLAscendingSort;
import com.ibm.ftt.language.jcl.outline.actions.JCLCollapseOutline;
import com.ibm.ftt.language.jcl.outline.actions.JCLExpandOutline;
import com.ibm.ftt.language.jcl.outline.actions.JCLOutlineAction;

/** The outline page of the host: the parsed tree in a TreeViewer with the three toolbar actions. */
class OutlineExample {

	static void run(IFile file) throws Exception {
		// Decodes with the file's own charset, so labels match what an editor on the file would
		// show; the platform default could mangle characters outside ASCII.
		String text = new String(file.getContents().readAllBytes(), file.getCharset());
		Shell shell = new Shell(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
		// A vertical FillLayout stacks the toolbar, created first, above the tree, and gives each
		// an equal share of the shell.
		shell.setLayout(new FillLayout(SWT.VERTICAL));
		ToolBarManager toolbar = new ToolBarManager();
		toolbar.createControl(shell);
		TreeViewer viewer = new TreeViewer(shell);
		// The parser's result is an array, so getElements only casts the input back; children are
		// left to BaseWorkbenchContentProvider.
		viewer.setContentProvider(new BaseWorkbenchContentProvider() {
			public Object[] getElements(Object input) {
				return (Object[]) input;
			}
		});
		// Both methods cast blindly, so any tree element that is not a JclElement would throw
		// ClassCastException.
		viewer.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				return ((JclElement) element).getLabel(element);
			}

			public Image getImage(Object element) {
				return ((JclElement) element).getImage();
			}
		});
		viewer.setInput(new JclOutlineParser().parse(file, text));
		ILanguageContentOutlinePage page = new ILanguageContentOutlinePage() {
		};
		// The array order fixes the tool item indices the presses below rely on: 0 is sort, 1 is
		// expand, 2 is collapse.
		for (JCLOutlineAction action : new JCLOutlineAction[] { new JCLAscendingSort(), new JCLExpandOutline(), new JCLCollapseOutline() }) {
			action.init(viewer, page);
			toolbar.add(action);
		}
		toolbar.update(true);
		shell.open();
		ToolItem[] items = toolbar.getControl().getItems();
		for (ToolItem item : items) {
			ExampleApplication.print("toolbar: " + item.getToolTipText() + ((item.getStyle() & SWT.CHECK) != 0 ? " (check box, checked = " + item.getSelection() + ")" : " (push button)")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
		// Expand comes first because a TreeViewer creates child items only when their parent is
		// expanded; without it, printTree would see only the top level.
		press(items[1]);
		ExampleApplication.print("after Expand All, the outline:"); //$NON-NLS-1$
		printTree(viewer.getTree().getItems(), "  "); //$NON-NLS-1$
		press(items[0]);
		ExampleApplication.print("after Sort Ascending (checked = " + items[0].getSelection() + "), the outline:"); //$NON-NLS-1$ //$NON-NLS-2$
		printTree(viewer.getTree().getItems(), "  "); //$NON-NLS-1$
		ExampleApplication.print("a new Sort Ascending action starts checked = " + new JCLAscendingSort().isChecked()); //$NON-NLS-1$
		press(items[2]);
		ExampleApplication.print("after Collapse All, expanded elements = " + viewer.getExpandedElements().length); //$NON-NLS-1$
		// A second press toggles the check box back off.
		press(items[0]);
		ExampleApplication.print("Sort Ascending unchecked; a new one starts checked = " + new JCLAscendingSort().isChecked()); //$NON-NLS-1$
		shell.close();
	}

	/** Clicks a tool item as a user would (a check box toggles first). */
	private static void press(ToolItem item) {
		// The check state is flipped before the event is sent, so the listener sees the state a
		// real click would leave.
		if ((item.getStyle() & SWT.CHECK) != 0) {
			item.setSelection(!item.getSelection());
		}
		item.notifyListeners(SWT.Selection, new Event());
	}

	private static void printTree(TreeItem[] items, String indent) {
		for (TreeItem item : items) {
			JclElement element = (JclElement) item.getData();
			String icon = null;
			for (String path : Images.imagelist) {
				// Images are compared by identity against the plug-in's registry; icon stays null
				// when none matches, and the last matching path wins.
				if (FactoryPlugin.getDefault().getImageRegistry().get(path) == item.getImage()) {
					icon = path;
				}
			}
			ExampleApplication.print(indent + item.getText() + "  type " + element.getStatementType() + ", icon " + icon //$NON-NLS-1$ //$NON-NLS-2$
					+ ", line count " + element.getActualNumberOfLines()); //$NON-NLS-1$
			printTree(item.getItems(), indent + "  "); //$NON-NLS-1$
		}
	}
}
