/*
 * Opens the JCL file in the host's LPEX editor, wires a completion engine, processor and parse
 * controller to it as the host's JCL editor would, and then asks for proposals at two cursor
 * offsets. One offset is in the EXEC statement of STEP2 and the other follows DSN=&. For each
 * offset it prints the 1-based line and column, the text before the cursor, the proposal count and
 * their display strings. The editor is always closed without saving, even when a request throws.
 */
package jcl.example;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

import com.ibm.ftt.language.jcl.contentassist.JclCompletionEngine;
import com.ibm.ftt.language.jcl.contentassist.JclCompletionProcessor;
import com.ibm.ftt.language.jcl.contentassist.JclPossibleProposal;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.alef.contentassist.ICompletionProposal;
import com.ibm.systemz.jcl.editor.core.parser.JclParseController;

/** Content assist in the host's JCL editor, asked at two offsets of the JCL file. */
class ContentAssistExample {

	static void run(IFile file) throws PartInitException, BadLocationException {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		LpexTextEditor editor = (LpexTextEditor) IDE.openEditor(page, file, LpexTextEditor.class.getName());
		try {
			// What the host's JCL editor does: engine, processor, parser and its parse controller.
			ITextViewer viewer = (ITextViewer) editor.getAdapter(ITextOperationTarget.class);
			// The engine creates its own JclLanguageParser on this editor and file, and the
			// controller set on that parser below reads the same document the viewer shows.
			JclCompletionEngine engine = new JclCompletionEngine(editor, file);
			JclCompletionProcessor processor = new JclCompletionProcessor(engine);
			processor.setEditor(editor);
			processor.init();
			JclParseController controller = new JclParseController();
			controller.setDocument(viewer.getDocument());
			engine.getParser().setParseController(controller);

			String text = viewer.getDocument().get();
			int step2 = text.indexOf("//STEP2"); //$NON-NLS-1$
			// Adding 5, the length of "EXEC ", puts the cursor just past the operation, so the
			// engine sees EXEC and proposes its keywords, each ending in =, along with the job's
			// names.
			ask(processor, viewer, text.indexOf("EXEC ", step2) + 5); //$NON-NLS-1$
			// Adding 5 puts the cursor just after the ampersand, where the engine proposes only
			// the job's symbolic parameters, without their &.
			ask(processor, viewer, text.indexOf("DSN=&") + 5); //$NON-NLS-1$
		} finally {
			page.closeEditor(editor, false);
		}
	}

	/** Asks for the proposals with the cursor (the viewer's selection) at the offset, as the host's completion request does. */
	private static void ask(JclCompletionProcessor processor, ITextViewer viewer, int offset) throws BadLocationException {
		IDocument document = viewer.getDocument();
		int line = document.getLineOfOffset(offset);
		// The cursor is set to the offset first, because the processor takes its position from the
		// viewer's selection.
		viewer.setSelectedRange(offset, 0);
		ICompletionProposal[] proposals = processor.computeCompletionProposals(viewer, offset);
		List<String> shown = new ArrayList<String>();
		boolean jcl = true;
		for (ICompletionProposal proposal : proposals) {
			shown.add(proposal.getDisplayString());
			// This stays true only if every proposal is a JclPossibleProposal, and it is also true
			// when there are none.
			jcl &= proposal instanceof JclPossibleProposal;
		}
		ExampleApplication.print("content assist at line " + (line + 1) + ", column " + (offset - document.getLineOffset(line) + 1) //$NON-NLS-1$ //$NON-NLS-2$
				+ " after '" + document.get(document.getLineOffset(line), offset - document.getLineOffset(line)) + "': " //$NON-NLS-1$ //$NON-NLS-2$
				+ proposals.length + " proposals" + (jcl ? " (all JclPossibleProposal) " : " ") + shown); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
