package com.ibm.lpex.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.text.ITextViewer;

/**
 * Stand-in for the host editor's view (LPEX). It keeps the global commands it was given. An
 * instance is a view of a text viewer's document: its elements are the document's lines (1-based)
 * and its cursor is the viewer's selection, its block the selected text. It counts the document's
 * changes since it was made.
 */
public class LpexView {
	private static final List<String> globalCommands = new ArrayList<String>();

	public static boolean doGlobalCommand(String command) {
		// Only records the command and runs nothing, unlike LPEX, which runs it as a global editor
		// command.
		globalCommands.add(command);
		return true;
	}

	/** The global commands given so far, oldest first. */
	public static List<String> globalCommands() {
		return globalCommands;
	}

	private final ITextViewer viewer;

	private int changes;

	public LpexView(ITextViewer viewer) {
		this.viewer = viewer;
		viewer.getDocument().addDocumentListener(new IDocumentListener() {
			public void documentAboutToBeChanged(DocumentEvent event) {
			}

			public void documentChanged(DocumentEvent event) {
				changes++;
			}
		});
	}

	/** "dirty": whether the document changed. */
	public boolean queryOn(String parameter) {
		return "dirty".equals(parameter) && changes > 0; //$NON-NLS-1$
	}

	/** "changes": the number of changes to the document. */
	public int queryInt(String parameter) {
		return "changes".equals(parameter) ? changes : 0; //$NON-NLS-1$
	}

	public int elements() {
		return viewer.getDocument().getNumberOfLines();
	}

	/** Whether the element is a show line, which is not part of the document: this view has none. */
	public boolean show(int element) {
		return false;
	}

	public String elementFullText(int element) {
		IDocument document = viewer.getDocument();
		try {
			IRegion line = document.getLineInformation(element - 1);
			return document.get(line.getOffset(), line.getLength());
		} catch (BadLocationException e) {
			return ""; //$NON-NLS-1$
		}
	}

	/** One style character per character of the element; no parser styles this view, so all are the default '_'. */
	public String elementStyle(int element) {
		return "_".repeat(elementFullText(element).length()); //$NON-NLS-1$
	}

	/** The cursor's element and 1-based position. */
	public LpexDocumentLocation documentLocation() {
		int offset = viewer.getSelectedRange().x;
		try {
			int line = viewer.getDocument().getLineOfOffset(offset);
			return new LpexDocumentLocation(line + 1, offset - viewer.getDocument().getLineOffset(line) + 1);
		} catch (BadLocationException e) {
			return new LpexDocumentLocation(1, 1);
		}
	}

	/** "block.text": the text of the selected block, or null when no block is selected. */
	public String query(String parameter) {
		if (!"block.text".equals(parameter) || !(viewer.getSelectionProvider().getSelection() instanceof ITextSelection text) //$NON-NLS-1$
				|| text.getLength() == 0) {
			return null;
		}
		return text.getText();
	}
}
