package com.ibm.systemz.jcl.editor.core.parser;

/**
 * Stand-in for the host's JCL token kinds: the kinds {@link JclLexer} gives its tokens, numbered as
 * the content-assist parser tests them. Comments and in-stream data are adjuncts of the stream.
 */
public interface JclTokenKinds {
	/** The stream's first token, which stands for no token. */
	int NO_TOKEN = 0;

	/** The // that begins a statement. */
	int STATEMENT_START = 222;
	/** The // that begins a continuation line. */
	int CONTINUATION = 518;
	/** The line break at the end of a line. */
	int END_OF_LINE = 471;
	/** The stream's last token, at the end of the text. */
	int END_OF_FILE = 999;
	/** The delimiter statement, /* in columns 1 and 2. */
	int DELIMITER = 225;
	/** The null statement, // with nothing after it. */
	int NULL_STATEMENT = 227;
	/** A comment statement (//*), or the text after the operands (an adjunct). */
	int COMMENT = 515;
	/** A line of in-stream data (an adjunct). */
	int IN_STREAM_DATA = 516;

	/** A name: letters, digits and national characters (@ # $), not starting with a digit. */
	int IDENTIFIER = 57;
	/** A symbolic parameter reference, &NAME. */
	int SYMBOLIC_REFERENCE = 4;
	/** A temporary data set name, &&NAME. */
	int TEMPORARY_DATA_SET = 221;
	/** An & that no name follows (a reference still being typed, or AND in an IF). */
	int AMPERSAND = 519;
	/** Digits. */
	int NUMBER = 223;
	/** Digits followed by letters, such as 4M. */
	int NUMBER_WITH_LETTERS = 479;
	/** A string in apostrophes. */
	int STRING = 218;
	/** A string whose closing apostrophe is missing. */
	int UNTERMINATED_STRING = 500;
	/** The first part of a string continued on the next line. */
	int STRING_START = 219;
	/** The second part of a continued string. */
	int STRING_SECOND_PART = 501;
	/** The third and later parts of a continued string. */
	int STRING_LATER_PART = 502;

	/** Operations: the word after the name field. */
	int JOB = 240;
	int EXEC = 239;
	int DD = 236;
	int PROC = 237;
	int PEND = 235;
	int JCLLIB = 234;
	int INCLUDE = 411;
	int OUTPUT = 238;
	int IF = 272;
	int ELSE = 301;
	int ENDIF = 252;
	int CNTL = 230;
	int ENDCNTL = 336;
	int XMIT = 243;
	int SET = 269;
	int COMMAND = 229;

	/** Keywords of the operands: PGM, PROC and the values such as SHR. */
	int PGM = 345;
	int PROC_KEYWORD = 232;
	int SHR = 24;
	int OLD = 63;
	int NEW = 64;
	int MOD = 138;
	int KEEP = 141;
	int DELETE = 70;
	int CATLG = 71;
	int UNCATLG = 152;
	int PASS = 9;
	int TRK = 84;
	int CYL = 10;
	int RLSE = 88;
	int CONTIG = 195;
	int SCAN = 203;
	int HOLD = 205;
	int COPY = 55;
	int JCLHOLD = 56;

	/** Symbols. */
	int EQUAL = 1;
	int COMMA = 2;
	int LEFT_PAREN = 3;
	int RIGHT_PAREN = 220;
	int ASTERISK = 508;
	int PERIOD = 472;
	int GREATER = 482;
	int LESS = 483;
	int NOT = 477;
	int OR = 474;
	int PLUS = 473;
	int MINUS = 469;
	int COLON = 514;
	/** Any other character. */
	int OTHER = 998;
}
