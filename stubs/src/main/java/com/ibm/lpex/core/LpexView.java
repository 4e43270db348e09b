package com.ibm.lpex.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Stand-in for the host editor's view (LPEX). It keeps the global commands it was given. A view
 * over a document counts the document's changes since the view was made; the view of a text editor
 * has the editor's selected text as its block.
 */
public class LpexView {
	private static final List<String> globalCommands = new ArrayList<String>();

	private int changes;
	private ITextEditor editor;

	public LpexView(IDocument document) {
		document.addDocumentListener(new IDocumentListener() {
			public void documentAboutToBeChanged(DocumentEvent event) {
			}

			public void documentChanged(DocumentEvent event) {
				changes++;
			}
		});
	}

	public LpexView(ITextEditor editor) {
		this(editor.getDocumentProvider().getDocument(editor.getEditorInput()));
		this.editor = editor;
	}

	public static boolean doGlobalCommand(String command) {
		globalCommands.add(command);
		return true;
	}

	/** The global commands given so far, oldest first. */
	public static List<String> globalCommands() {
		return globalCommands;
	}

	/** "dirty": whether the document changed. */
	public boolean queryOn(String parameter) {
		return "dirty".equals(parameter) && changes > 0; //$NON-NLS-1$
	}

	/** "changes": the number of changes to the document. */
	public int queryInt(String parameter) {
		return "changes".equals(parameter) ? changes : 0; //$NON-NLS-1$
	}

	/** "block.text": the text of the selected block, or null when no block is selected. */
	public String query(String parameter) {
		ISelection selection = editor == null ? null : editor.getSelectionProvider().getSelection();
		if (!"block.text".equals(parameter) || !(selection instanceof ITextSelection text) || text.getLength() == 0) { //$NON-NLS-1$
			return null;
		}
		return text.getText();
	}
}
