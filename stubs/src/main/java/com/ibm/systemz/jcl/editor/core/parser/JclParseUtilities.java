package com.ibm.systemz.jcl.editor.core.parser;

/** Stand-in for the host's JCL parse utilities. */
public class JclParseUtilities {

	/** Whether the token kind is one the JCL lexer gives to a keyword: an operation, PGM, PROC or a value such as SHR. */
	public static boolean isKeywordType(int kind) {
		return JclLexer.OPERATIONS.containsValue(kind) || JclLexer.KEYWORDS.containsValue(kind);
	}
}
