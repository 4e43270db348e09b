package com.ibm.systemz.common.editor.parse;

import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentListener;

import lpg.runtime.IPrsStream;

/**
 * Stand-in for the host's lexer of an editor document: it lexes the document when given it and
 * again after each change, keeping the token stream of the last complete lex. A change is queued
 * from the moment it is announced until it is lexed.
 */
public abstract class SectionedLexer implements IDocumentListener {
	/** The state when every change of the document is lexed. */
	private static final int IDLE = 8;
	/** The state while lexing. */
	private static final int LEXING = 1;

	private volatile int state = IDLE;
	private volatile int queuedChanges;
	private volatile IPrsStream lastGoodLexResults;
	private IDocument document;

	/** The token stream of the text. */
	protected abstract IPrsStream lex(String text);

	public void setDocument(IDocument newDocument) {
		if (document != null) {
			document.removeDocumentListener(this);
		}
		document = newDocument;
		document.addDocumentListener(this);
		lexDocument();
	}

	@Override
	public void documentAboutToBeChanged(DocumentEvent event) {
		queuedChanges++;
	}

	@Override
	public void documentChanged(DocumentEvent event) {
		lexDocument();
		queuedChanges--;
	}

	private synchronized void lexDocument() {
		state = LEXING;
		lastGoodLexResults = lex(document.get());
		state = IDLE;
	}

	public int getState() {
		return state;
	}

	public boolean isChangeQueueEmpty() {
		return queuedChanges == 0;
	}

	public IPrsStream getLastGoodLexResults() {
		return lastGoodLexResults;
	}
}
