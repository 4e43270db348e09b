/*
 * Works against system ZOS1, laid out in a temporary root named by zos.stubs.root, which holds two
 * data sets, a member with a small job, two z/OS UNIX files and a system symbol. Each test copies
 * the member USER.JCL(JOB1) to the workspace and opens the copy in the default text editor. It
 * then runs a navigate action and reads the rows and the selection of the Remote System Explorer
 * view that the action fills. Data sets appear in the system view and z/OS UNIX files in the table
 * view of their folder. Both views are hidden after each test, so the next test can check that it
 * opened none.
 */
package com.ibm.ftt.language.jcl.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.texteditor.ITextEditor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ibm.ftt.core.language.manager.LanguageManagerResources;
import com.ibm.ftt.jclgen.actions.ISymbolResolver;
import com.ibm.ftt.jclgen.actions.NavigateToDatasetAction;
import com.ibm.ftt.jclgen.actions.NavigateToRemoteFileAction;
import com.ibm.ftt.resources.zos.PBResourceMvsUtils;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystemImage;
import com.ibm.lpex.core.LpexView;

/** From an editor on a member of ZOS1 to a data set or z/OS UNIX file in the remote views. */
public class NavigateTest {
	private static final String SYSTEM_VIEW = "org.eclipse.rse.ui.view.systemView"; //$NON-NLS-1$
	private static final String TABLE_VIEW = "org.eclipse.rse.ui.view.systemTableView"; //$NON-NLS-1$
	private IFile copy;
	private ITextEditor editor;

	@BeforeEach
	public void editMemberOfZos1() throws Exception {
		Path root = Files.createTempDirectory("zos"); //$NON-NLS-1$
		System.setProperty("zos.stubs.root", root.toString()); //$NON-NLS-1$
		for (String file : List.of("mvs/USER.PROCLIB/MYPROC", "mvs/USER.DATA", "uss/u/user/in.txt", "uss/u/user/out.txt")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			Files.createDirectories(root.resolve("ZOS1/" + file).getParent()); //$NON-NLS-1$
			Files.writeString(root.resolve("ZOS1/" + file), ""); //$NON-NLS-1$ //$NON-NLS-2$
		}
		Files.createDirectories(root.resolve("ZOS1/mvs/USER.JCL")); //$NON-NLS-1$
		// JOB1 holds the two blocks the tests select: a data set with a member, and a name that
		// uses the symbol &HLQ.
		Files.writeString(root.resolve("ZOS1/mvs/USER.JCL/JOB1"), "//LIBS JCLLIB ORDER=(USER.PROCLIB(MYPROC),\n//IN DD DSN=&HLQ..DATA\n"); //$NON-NLS-1$ //$NON-NLS-2$
		// Defines HLQ=USER for ZOS1, the value that reaches the resolver below.
		Files.writeString(root.resolve("ZOS1/system.properties"), "symbol.HLQ=USER\n"); //$NON-NLS-1$ //$NON-NLS-2$
		// The actions receive this copy, or its editor, rather than the remote member.
		copy = PBResourceMvsUtils.copyToLocal(ZOSSystemImage.find("ZOS1").findDataSet("USER.JCL(JOB1)"), null); //$NON-NLS-1$ //$NON-NLS-2$
		editor = (ITextEditor) IDE.openEditor(page(), copy, "org.eclipse.ui.DefaultTextEditor"); //$NON-NLS-1$
	}

	@AfterEach
	public void closeAll() {
		page().closeAllEditors(false);
		// Hiding both views lets a later null from findView show that the test itself opened
		// nothing.
		for (String id : List.of(SYSTEM_VIEW, TABLE_VIEW)) {
			if (page().findView(id) != null) {
				page().hideView(page().findView(id));
			}
		}
	}

	private static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	/** The view's rows, then its selection. */
	private static List<List<String>> shown(String viewId) {
		IViewPart view = page().findView(viewId);
		// The view's selection provider must be a TableViewer; the row texts come from its table.
		TableViewer viewer = (TableViewer) view.getSite().getSelectionProvider();
		return List.of(Arrays.stream(viewer.getTable().getItems()).map(TableItem::getText).toList(),
				Arrays.stream(viewer.getTable().getSelection()).map(TableItem::getText).toList());
	}

	private NavigateToDatasetAction actionOnBlock(String block) {
		String text = editor.getDocumentProvider().getDocument(editor.getEditorInput()).get();
		// An empty block gives offset 0 and length 0, which is an empty selection at the start of
		// the text.
		editor.selectAndReveal(text.indexOf(block), block.length());
		return new NavigateToDatasetAction(editor, new LpexView(editor.getAdapter(ITextViewer.class)));
	}

	@Test
	public void dataSetInTheSelectedBlockIsShownAfterItsSystemSymbolsAreResolved() {
		actionOnBlock("USER.PROCLIB(MYPROC),").run(); //$NON-NLS-1$
		// The member part is dropped: USER.PROCLIB(MYPROC) shows the data set USER.PROCLIB as the
		// only row and as the selection.
		assertEquals(List.of(List.of("ZOS1 USER.PROCLIB"), List.of("ZOS1 USER.PROCLIB")), shown(SYSTEM_VIEW)); //$NON-NLS-1$ //$NON-NLS-2$

		NavigateToDatasetAction action = actionOnBlock("&HLQ..DATA"); //$NON-NLS-1$
		// A name counts as symbolic when it starts with &. addSystemSymbols must come first:
		// resolveSymbols replaces &HLQ. in &HLQ..DATA with USER to give USER.DATA, and a missing
		// HLQ would make replace throw on the null.
		action.setSymbolResolver(new ISymbolResolver() {
			private final Map<String, String> symbols = new HashMap<>();

			public boolean containsSymbols(List<String> names) {
				return names.get(0).startsWith("&"); //$NON-NLS-1$
			}

			public List<String> resolveSymbols(List<String> names) {
				return List.of(names.get(0).replace("&HLQ.", symbols.get("HLQ"))); //$NON-NLS-1$ //$NON-NLS-2$
			}

			public void addSystemSymbols(Map<String, String> systemSymbols) {
				symbols.putAll(systemSymbols);
			}
		});
		action.run();
		// The earlier row stays, and the selection moves to the new data set.
		assertEquals(List.of(List.of("ZOS1 USER.PROCLIB", "ZOS1 USER.DATA"), List.of("ZOS1 USER.DATA")), shown(SYSTEM_VIEW)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Test
	public void withNoBlockSelectedNothingIsShown() throws Exception {
		NavigateToDatasetAction action = actionOnBlock(""); //$NON-NLS-1$
		assertEquals(List.of(), Ui.answered(action::run));
		assertNull(page().findView(SYSTEM_VIEW));
	}

	@Test
	public void missingDataSetGivesTheNotFoundErrorNamingIt() throws Exception {
		List<String> dialogs = Ui.answered(new NavigateToDatasetAction(copy, "USER.MISSING")::run); //$NON-NLS-1$
		// The message names the data set, and no view opens.
		assertEquals(List.of(NLS.bind(LanguageManagerResources.JCLNavigationError_datasetNotFound, "USER.MISSING")), dialogs); //$NON-NLS-1$
		assertNull(page().findView(SYSTEM_VIEW));
	}

	@Test
	public void ussFileIsSelectedInTheTableOfItsFolderAndAMissingOneChangesNothing() {
		new NavigateToRemoteFileAction(copy, "/u/user/in.txt").run(); //$NON-NLS-1$
		List<List<String>> shown = List.of(List.of("/u/user/in.txt", "/u/user/out.txt"), List.of("/u/user/in.txt")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals(shown, shown(TABLE_VIEW));
		// A path that does not exist leaves the rows and the selection as they were.
		new NavigateToRemoteFileAction(copy, "/tmp/gone.txt").run(); //$NON-NLS-1$
		assertEquals(shown, shown(TABLE_VIEW));
		// A host other than ZOS1 changes nothing either.
		new NavigateToRemoteFileAction(editor, "/u/user/out.txt", "NOHOST").run(); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(shown, shown(TABLE_VIEW));
	}
}
