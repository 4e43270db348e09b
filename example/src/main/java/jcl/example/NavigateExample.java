package jcl.example;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.texteditor.ITextEditor;

import com.ibm.ftt.jclgen.actions.ISymbolResolver;
import com.ibm.ftt.jclgen.actions.NavigateToDatasetAction;
import com.ibm.ftt.jclgen.actions.NavigateToRemoteFileAction;
import com.ibm.ftt.language.jcl.core.JclParseUtils;
import com.ibm.ftt.resources.zos.PBResourceMvsUtils;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystemImage;
import com.ibm.lpex.core.LpexView;

/**
 * In an editor on the sample JCL kept on ZOS1 (USER.JCL(SAMPLE)), selects a data set
 * name and runs the editor menu's action, as the host does (with a small symbol resolver of the
 * JCL's SET symbols); then a data set that does not exist (its error dialog is read and closed by
 * a timer), then a z/OS UNIX file. Prints what the remote views show.
 */
class NavigateExample {

	static void run() throws Exception {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		// The editor and both actions work on this local copy of the member.
		IFile copy = PBResourceMvsUtils.copyToLocal(ZOSSystemImage.find("ZOS1").findDataSet("USER.JCL(SAMPLE)"), null); //$NON-NLS-1$ //$NON-NLS-2$
		ITextEditor editor = (ITextEditor) IDE.openEditor(page, copy, "org.eclipse.ui.DefaultTextEditor"); //$NON-NLS-1$
		String jcl = editor.getDocumentProvider().getDocument(editor.getEditorInput()).get();

		// The action acts on the editor's selection, so the exact data set text is selected first.
		editor.selectAndReveal(jcl.indexOf("&HLQ..PROCLIB"), "&HLQ..PROCLIB".length()); //$NON-NLS-1$ //$NON-NLS-2$
		ExampleApplication.print("show data set: block &HLQ..PROCLIB in " + copy.getFullPath()); //$NON-NLS-1$
		NavigateToDatasetAction action = new NavigateToDatasetAction(editor, new LpexView(editor.getAdapter(ITextViewer.class)));
		// Without a resolver, &HLQ. could not be replaced by its SET value.
		action.setSymbolResolver(new Resolver(jcl));
		action.run();
		printView(page, "org.eclipse.rse.ui.view.systemView"); //$NON-NLS-1$

		editor.selectAndReveal(jcl.indexOf("USER.NEWDATA,"), "USER.NEWDATA,".length()); //$NON-NLS-1$ //$NON-NLS-2$
		ExampleApplication.print("show data set: block USER.NEWDATA,"); //$NON-NLS-1$
		// The timer starts before the action, because the action's error dialog blocks until the
		// timer closes it.
		Runnable closer = closeMessageDialogs();
		new NavigateToDatasetAction(editor, new LpexView(editor.getAdapter(ITextViewer.class))).run();
		// A negative delay cancels the repeating closer timer.
		Display.getCurrent().timerExec(-1, closer);

		ExampleApplication.print("show remote file /u/user/in.txt named in " + copy.getFullPath()); //$NON-NLS-1$
		new NavigateToRemoteFileAction(copy, "/u/user/in.txt").run(); //$NON-NLS-1$
		printView(page, "org.eclipse.rse.ui.view.systemTableView"); //$NON-NLS-1$
		// With false, open editors are closed without asking to save.
		page.closeAllEditors(false);
	}

	/** Prints the view's title (with what it shows), rows and selection, then closes it. */
	private static void printView(IWorkbenchPage page, String id) {
		IViewPart view = page.findView(id);
		if (view == null) {
			ExampleApplication.print(id + " is not open"); //$NON-NLS-1$
			return;
		}
		// This assumes the view's selection provider is a TableViewer.
		TableViewer viewer = (TableViewer) view.getSite().getSelectionProvider();
		ExampleApplication.print(view.getTitle() + " shows " //$NON-NLS-1$
				+ Arrays.stream(viewer.getTable().getItems()).map(TableItem::getText).toList() + ", selected " + viewer.getStructuredSelection().toList()); //$NON-NLS-1$
		page.hideView(view);
	}

	/** Starts a timer that prints and closes each message dialog shown; timerExec(-1, it) stops it. */
	static Runnable closeMessageDialogs() {
		Display display = Display.getCurrent();
		Runnable closer = new Runnable() {
			public void run() {
				for (Shell shell : display.getShells()) {
					// A JFace window stores itself as its shell's data, which identifies message
					// dialogs here.
					if (shell.isVisible() && shell.getData() instanceof MessageDialog dialog) {
						ExampleApplication.print("error dialog: " + shell.getText() + ": " + labels(shell)); //$NON-NLS-1$ //$NON-NLS-2$
						dialog.close();
					}
				}
				// The timer re-arms itself every 200 ms until timerExec(-1, closer) cancels it.
				display.timerExec(200, this);
			}
		};
		display.timerExec(200, closer);
		return closer;
	}

	private static String labels(Composite parent) {
		List<String> texts = new ArrayList<>();
		for (Control control : parent.getChildren()) {
			// Empty labels are skipped, and nested composites are searched recursively.
			if (control instanceof Label label && !label.getText().isEmpty()) {
				texts.add(label.getText());
			} else if (control instanceof Composite composite) {
				texts.add(labels(composite));
			}
		}
		return String.join(" ", texts).trim(); //$NON-NLS-1$
	}

	/** The host's symbol resolver, in small: the JCL's SET symbols and the symbols of its system. */
	private static class Resolver implements ISymbolResolver {
		/**
		 * Symbols added later replace SET symbols of the same name.
		 */
		private final Map<String, String> symbols = new TreeMap<>();

		Resolver(String jcl) {
			symbols.putAll(JclParseUtils.createSetStatementContext(JclParseUtils.splitText(jcl)));
		}

		public boolean containsSymbols(List<String> names) {
			// Any name containing '&' counts as needing resolution.
			return names.stream().anyMatch(name -> name.contains("&")); //$NON-NLS-1$
		}

		public void addSystemSymbols(Map<String, String> systemSymbols) {
			ExampleApplication.print("system symbols given to the resolver: " + systemSymbols); //$NON-NLS-1$
			symbols.putAll(systemSymbols);
		}

		/** Null (abandoned) when a symbol is left that it does not know. */
		public List<String> resolveSymbols(List<String> names) {
			List<String> resolved = new ArrayList<>();
			for (String name : names) {
				name = JclParseUtils.dereference(name, symbols);
				if (name.contains("&")) { //$NON-NLS-1$
					// One unresolved name abandons the whole list.
					return null;
				}
				resolved.add(name);
			}
			ExampleApplication.print("resolved " + names + " to " + resolved); //$NON-NLS-1$ //$NON-NLS-2$
			return resolved;
		}
	}
}
