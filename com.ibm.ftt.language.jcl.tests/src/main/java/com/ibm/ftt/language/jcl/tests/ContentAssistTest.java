/*
 * Opens JCL text in the LPEX editor on a workspace file and joins a completion engine, processor
 * and parse controller to that editor. It then puts the cursor after a given piece of text and
 * collects the display strings of the proposals. Each test checks one rule: the job's operations,
 * keywords and SET symbols are proposed, and only the part of the word before the cursor filters
 * them. Nothing is proposed in the sequence-number columns, and a continuation line gets the
 * keywords of the statement it continues.
 */
package com.ibm.ftt.language.jcl.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.ibm.ftt.language.jcl.contentassist.JclCompletionEngine;
import com.ibm.ftt.language.jcl.contentassist.JclCompletionProcessor;
import com.ibm.ftt.language.jcl.contentassist.JclPossibleProposal;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.alef.contentassist.ICompletionProposal;
import com.ibm.systemz.jcl.editor.core.parser.JclParseController;

/** Content assist in the host's JCL editor; then the prefix, code-area and continuation rules. */
public class ContentAssistTest {
	/**
	 * Job header with two SET statements shared by the tests; HLQ and HLX are the symbols that
	 * symbol proposals draw on, and the trailing newline lets each test append its own lines.
	 */
	private static final String JOB = "//USERJOB  JOB CLASS=A\n// SET HLQ=USER\n// SET HLX=TEST\n//STEP1    EXEC PGM=IEFBR14\n"; //$NON-NLS-1$

	private ITextViewer viewer;
	private JclCompletionProcessor processor;

	private static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	@AfterEach
	public void closeEditor() {
		// Closes without saving, so text appended during a test never reaches the file.
		page().closeAllEditors(false);
	}

	/** Opens the JCL in the host's editor and joins content assist to it as the host does. */
	private void open(String jcl) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("assist"); //$NON-NLS-1$
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		IFile file = project.getFile("T.jcl"); //$NON-NLS-1$
		// The project lasts across tests, so the file is deleted and written again to hold only
		// this test's text.
		if (file.exists()) {
			file.delete(true, null);
		}
		file.create(new ByteArrayInputStream(jcl.getBytes()), true, null);
		LpexTextEditor editor = (LpexTextEditor) IDE.openEditor(page(), file, LpexTextEditor.class.getName());
		viewer = (ITextViewer) editor.getAdapter(ITextOperationTarget.class);
		JclCompletionEngine engine = new JclCompletionEngine(editor, file);
		processor = new JclCompletionProcessor(engine);
		processor.setEditor(editor);
		processor.init();
		JclParseController controller = new JclParseController();
		// The controller reads the viewer's own document, so edits made through the viewer are
		// what the parser sees.
		controller.setDocument(viewer.getDocument());
		engine.getParser().setParseController(controller);
	}

	/** The proposals with the cursor after the first occurrence of the text; each is a JclPossibleProposal. */
	private List<String> ask(String before) {
		// The text must occur in the document; the offset is just past its first occurrence, for
		// example the end of the document for the trailing //STEP2 EX.
		int offset = viewer.getDocument().get().indexOf(before) + before.length();
		viewer.setSelectedRange(offset, 0);
		List<String> shown = new ArrayList<String>();
		for (ICompletionProposal proposal : processor.computeCompletionProposals(viewer, offset)) {
			assertInstanceOf(JclPossibleProposal.class, proposal);
			shown.add(proposal.getDisplayString());
		}
		return shown;
	}

	@Test
	public void proposesOperationsKeywordsAndSymbolsOfTheJob() throws Exception {
		open(JOB + "// SET HLY=A,HLZ=B\n//IN       DD DSN=&\n//STEP2 EX"); //$NON-NLS-1$
		assertTrue(ask("//STEP2 EX").contains("EXEC")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(List.of("HLQ", "HLX", "HLY", "HLZ"), ask("DSN=&")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

		IDocument document = viewer.getDocument();
		// Completes EX to EXEC and adds a blank, so a cursor after that blank stands where the
		// operands of EXEC begin.
		document.replace(document.getLength(), 0, "EC "); //$NON-NLS-1$
		List<String> exec = ask("//STEP2 EXEC "); //$NON-NLS-1$
		assertTrue(exec.containsAll(List.of("PGM=", "PROC=")), exec.toString()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void prefixIsThePartOfTheWordBeforeTheCursor() throws Exception {
		open(JOB + "//IN       DD DSN=&HLQ..DATA\n"); //$NON-NLS-1$
		assertEquals(List.of("HLQ", "HLX"), ask("DSN=&HL")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Test
	public void noProposalsBeyondColumn72() throws Exception {
		// The statement is 27 characters, and 45 blanks fill it to column 72, so 00000100 sits in
		// columns 73 to 80 and the cursor after 0000 is past column 72.
		open(JOB + "//STEP2    EXEC PGM=IEFBR14" + " ".repeat(45) + "00000100\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals(List.of(), ask("0000")); //$NON-NLS-1$
	}

	@Test
	public void continuationLineBelongsToItsStatement() throws Exception {
		open(JOB + "//OUT      DD DSN=USER.DATA,\n//            SP"); //$NON-NLS-1$
		assertEquals(List.of("SPACE="), ask("            SP")); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
