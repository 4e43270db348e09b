package com.ibm.systemz.jcl.editor.core.parser;

import org.eclipse.jface.text.IDocument;

import lpg.runtime.IPrsStream;

/**
 * Stand-in for the host's JCL parse controller. Its lexing part: the LPG token stream of the
 * document, made by {@link JclLexer} and made again after each change.
 */
public class JclParseController {
	private final JclLexer lexer = new JclLexer();

	/** Lexes the document now and after each of its changes. */
	public void setDocument(IDocument document) {
		lexer.setDocument(document);
	}

	public Object getLexer() {
		return lexer;
	}

	public IPrsStream getLastGoodLexResults() {
		return lexer.getLastGoodLexResults();
	}
}
