package com.ibm.systemz.jcl.editor.core.parser;

import java.util.HashMap;
import java.util.Map;

import com.ibm.systemz.common.editor.parse.SectionedLexer;

import lpg.runtime.IPrsStream;
import lpg.runtime.LexStream;
import lpg.runtime.PrsStream;

/**
 * Stand-in for the host's JCL lexer: the LPG token stream of JCL text, with the kinds of
 * {@link JclTokenKinds}; it ends with an empty END_OF_FILE token. Columns 1 to 71 of a line are
 * lexed. A statement line gives its //, its name, its operation and its operands (up to the first
 * blank outside apostrophes; an IF's run to the end of the line), then the comment after them and
 * the line's end. After an operand line ending in a comma, or inside a string, a line starting "// "
 * continues the statement. In-stream data (after DD * up to /* or //, after DD DATA up to /*) and
 * lines outside statements are adjuncts.
 */
public class JclLexer extends SectionedLexer implements JclTokenKinds {
	public static final Map<String, Integer> OPERATIONS = table("JOB EXEC DD PROC PEND JCLLIB INCLUDE OUTPUT IF ELSE ENDIF CNTL ENDCNTL XMIT SET COMMAND", //$NON-NLS-1$
			JOB, EXEC, DD, PROC, PEND, JCLLIB, INCLUDE, OUTPUT, IF, ELSE, ENDIF, CNTL, ENDCNTL, XMIT, SET, COMMAND);
	static final Map<String, Integer> KEYWORDS = table("PGM PROC SHR OLD NEW MOD KEEP DELETE CATLG UNCATLG PASS TRK CYL RLSE CONTIG SCAN HOLD COPY JCLHOLD", //$NON-NLS-1$
			PGM, PROC_KEYWORD, SHR, OLD, NEW, MOD, KEEP, DELETE, CATLG, UNCATLG, PASS, TRK, CYL, RLSE, CONTIG, SCAN, HOLD, COPY, JCLHOLD);
	private static final String SYMBOLS = "=,()*.><\u00AC|+-:"; //$NON-NLS-1$
	private static final int[] SYMBOL_KINDS = { EQUAL, COMMA, LEFT_PAREN, RIGHT_PAREN, ASTERISK, PERIOD, GREATER, LESS, NOT, OR, PLUS, MINUS, COLON };

	private String text;
	private PrsStream stream;
	/** 0 outside in-stream data, 1 in data after DD *, 2 in data after DD DATA. */
	private int data;
	/** Whether the last operand line ended in a comma. */
	private boolean continued;
	/** The parts lexed so far of a string that goes on in the next line. */
	private int stringParts;
	private int operation;
	private String firstOperand;

	private static Map<String, Integer> table(String words, int... kinds) {
		Map<String, Integer> table = new HashMap<String, Integer>();
		String[] word = words.split(" "); //$NON-NLS-1$
		for (int i = 0; i < word.length; i++) {
			table.put(word[i], kinds[i]);
		}
		return table;
	}

	@Override
	protected synchronized IPrsStream lex(String documentText) {
		text = documentText;
		stream = new PrsStream(new LexStream(text.toCharArray(), null));
		stream.makeToken(0, -1, NO_TOKEN);
		data = 0;
		continued = false;
		stringParts = 0;
		for (int start = 0; start < text.length(); start = nextLine(lineEnd(start))) {
			lexLine(start, lineEnd(start));
		}
		token(text.length(), text.length(), END_OF_FILE);
		stream.setStreamLength();
		return stream;
	}

	private void lexLine(int start, int end) {
		int code = Math.min(end, start + 71);
		String line = text.substring(start, code);
		boolean delimiter = line.startsWith("/*"); //$NON-NLS-1$
		if (!delimiter && (!line.startsWith("//") || data == 2)) { //$NON-NLS-1$
			adjunct(start, code, IN_STREAM_DATA);
			return;
		}
		data = 0;
		if (line.startsWith("//*") || delimiter) { //$NON-NLS-1$
			if (delimiter) {
				token(start, start + 2, DELIMITER);
			}
			adjunct(delimiter ? start + 2 : start, code, COMMENT);
			return;
		}
		int p = skipBlanks(start + 2, code);
		if (p == code) {
			token(start, start + 2, NULL_STATEMENT);
			operation = 0;
			continued = false;
			stringParts = 0;
		} else {
			if ((continued || stringParts > 0) && p > start + 2) {
				token(start, start + 2, CONTINUATION);
			} else {
				token(start, start + 2, STATEMENT_START);
				stringParts = 0;
				operation = 0;
				firstOperand = null;
				if (p == start + 2) {
					p = field(p, code);
					token(start + 2, p, IDENTIFIER);
					p = skipBlanks(p, code);
				}
				if (p < code) {
					int q = field(p, code);
					operation = OPERATIONS.getOrDefault(text.substring(p, q), IDENTIFIER);
					token(p, q, operation);
					p = skipBlanks(q, code);
				}
			}
			continued = false;
			int next = nextLine(end);
			p = operands(p, code, next < text.length() && text.startsWith("// ", next)); //$NON-NLS-1$
			adjunct(skipBlanks(p, code), code, COMMENT);
		}
		if (end < text.length()) {
			token(end, end + 1, END_OF_LINE);
		}
		if (!continued && stringParts == 0 && operation == DD && ("*".equals(firstOperand) || "DATA".equals(firstOperand))) { //$NON-NLS-1$ //$NON-NLS-2$
			data = "*".equals(firstOperand) ? 1 : 2; //$NON-NLS-1$
		}
	}

	/** Lexes operands from p; returns where they end. */
	private int operands(int p, int code, boolean nextContinues) {
		if (stringParts > 0) {
			p = string(p, code, nextContinues);
		}
		while (p < code) {
			char c = text.charAt(p);
			if (c == ' ' && operation != IF) {
				break;
			}
			int q = p + 1;
			int kind;
			if (c == ' ') {
				p++;
				continue;
			} else if (c == '\'') {
				p = string(p, code, nextContinues);
				continue;
			} else if (c == '&') {
				int from = q < code && text.charAt(q) == '&' ? q + 1 : q;
				int to = name(from, code);
				kind = to == from ? AMPERSAND : from > q ? TEMPORARY_DATA_SET : SYMBOLIC_REFERENCE;
				q = to == from ? q : to;
			} else if (isNameCharacter(c)) {
				q = name(p, code);
				String word = text.substring(p, q);
				kind = !Character.isDigit(c) ? KEYWORDS.getOrDefault(word, IDENTIFIER) : word.chars().allMatch(Character::isDigit) ? NUMBER : NUMBER_WITH_LETTERS;
			} else {
				int symbol = SYMBOLS.indexOf(c);
				kind = symbol >= 0 ? SYMBOL_KINDS[symbol] : OTHER;
			}
			token(p, q, kind);
			if (firstOperand == null) {
				firstOperand = text.substring(p, q);
			}
			continued = kind == COMMA;
			p = q;
		}
		return p;
	}

	/** Lexes a string from its apostrophe at p, or its next part from p; returns where it ends. */
	private int string(int p, int code, boolean nextContinues) {
		int q = stringParts > 0 ? p : p + 1;
		while (q < code && (text.charAt(q) != '\'' || q + 1 < code && text.charAt(q + 1) == '\'')) {
			q += text.charAt(q) == '\'' ? 2 : 1;
		}
		boolean closed = q < code;
		int kind = stringParts == 1 ? STRING_SECOND_PART : stringParts > 1 ? STRING_LATER_PART
				: closed ? STRING : nextContinues ? STRING_START : UNTERMINATED_STRING;
		stringParts = closed || !nextContinues ? 0 : Math.min(stringParts + 1, 2);
		q = closed ? q + 1 : code;
		token(p, q, kind);
		if (firstOperand == null) {
			firstOperand = text.substring(p, q);
		}
		continued = false;
		return q;
	}

	private static boolean isNameCharacter(char c) {
		return c < 128 && Character.isLetterOrDigit(c) || c == '@' || c == '#' || c == '$';
	}

	private int name(int p, int code) {
		while (p < code && isNameCharacter(text.charAt(p))) {
			p++;
		}
		return p;
	}

	private int field(int p, int code) {
		while (p < code && text.charAt(p) != ' ') {
			p++;
		}
		return p;
	}

	private int skipBlanks(int p, int code) {
		while (p < code && text.charAt(p) == ' ') {
			p++;
		}
		return p;
	}

	private int lineEnd(int start) {
		while (start < text.length() && text.charAt(start) != '\n' && text.charAt(start) != '\r') {
			start++;
		}
		return start;
	}

	private int nextLine(int end) {
		return end + (text.startsWith("\r\n", end) ? 2 : 1); //$NON-NLS-1$
	}

	/** A token of the characters from start up to end (exclusive). */
	private void token(int start, int end, int kind) {
		stream.makeToken(start, end - 1, kind);
	}

	private void adjunct(int start, int end, int kind) {
		if (start < end) {
			stream.makeAdjunct(start, end - 1, kind);
		}
	}
}
