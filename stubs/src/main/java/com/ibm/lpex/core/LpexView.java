package com.ibm.lpex.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentListener;

/**
 * Stand-in for the host editor's view (LPEX). It keeps the global commands it was given. A view
 * over a document counts the document's changes since the view was made.
 */
public class LpexView {
	private static final List<String> globalCommands = new ArrayList<String>();

	private int changes;

	public LpexView(IDocument document) {
		document.addDocumentListener(new IDocumentListener() {
			public void documentAboutToBeChanged(DocumentEvent event) {
			}

			public void documentChanged(DocumentEvent event) {
				changes++;
			}
		});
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
}
