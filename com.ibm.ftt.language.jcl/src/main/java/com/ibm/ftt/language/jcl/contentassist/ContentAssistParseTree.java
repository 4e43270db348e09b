package com.ibm.ftt.language.jcl.contentassist;

import java.util.ArrayList;
import java.util.List;

import com.ibm.systemz.jcl.editor.core.parser.JclTokenKinds;

import lpg.runtime.IToken;

/**
 * Groups the lex stream of a JCL file into its statements for content assist. A statement runs from
 * the // that begins it up to the next statement, delimiter, null statement or the end of the file;
 * its kind is that of its operation.
 */
public class ContentAssistParseTree implements JclTokenKinds {
	public static final String COPY_RIGHT = "  Licensed Materials - Property of Example Vendor, 5724-T07, Copyright Example Vendor 2026 " + //$NON-NLS-1$
	"All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
	"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/** A statement: its tokens are those from begin up to end (exclusive) of the token list. */
	public static class Statement {
		/**
		 * begin is the index of the STATEMENT_START token. end is the index of the token that
		 * closed the statement. It stays 0 when the list ends with no closing token.
		 */
		public int begin;
		public int end;
		private String name;

		public int getBegin() {
			return begin;
		}

		/** The name field, or null when there is none. */
		public String getName() {
			return name;
		}

		@Override
		public String toString() {
			return getClass().getSimpleName() + " " + name + " tokens " + begin + " to " + end; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}

	public static class JobStatement extends Statement {
	}

	public static class JclLibStatement extends Statement {
	}

	public static class ExecStatement extends Statement {
	}

	public static class DDStatement extends Statement {
	}

	public static class OutputStatement extends Statement {
	}

	public static class PendStatement extends Statement {
	}

	public static class CntlStatement extends Statement {
	}

	public static class ProcStatement extends Statement {
	}

	public static class SetStatement extends Statement {
	}

	public static class IfStatement extends Statement {
	}

	public static class XMITStatement extends Statement {
	}

	public static class CommandStatement extends Statement {
	}

	/**
	 * @param tokens the lex stream's tokens
	 * @param keepOthers whether statements of other operations (INCLUDE, ELSE, unknown) are kept, as plain statements
	 * @return the statements in the order of the file
	 */
	public Statement[] parse(List<IToken> tokens, boolean keepOthers) {
		List<Statement> statements = new ArrayList<Statement>();
		Statement statement = null;
		for (int i = 0; i < tokens.size(); i++) {
			int kind = tokens.get(i).getKind();
			// The open statement is closed before a new one starts, so one STATEMENT_START token
			// ends the previous statement and begins the next.
			if (statement != null && (kind == STATEMENT_START || kind == DELIMITER || kind == NULL_STATEMENT || kind == END_OF_FILE)) {
				statement.end = i;
				statement = null;
			}
			if (kind == STATEMENT_START) {
				int operation = i + 1;
				String name = null;
				// An identifier in column 3, right after the //, is the name field. operation then
				// moves past it to the operation token.
				if (operation < tokens.size() && tokens.get(operation).getKind() == IDENTIFIER && tokens.get(operation).getColumn() == 3) {
					name = tokens.get(operation++).toString();
				}
				// When // is the last token, NO_TOKEN is passed as the operation.
				statement = create(operation < tokens.size() ? tokens.get(operation).getKind() : NO_TOKEN);
				// With keepOthers false, an unknown operation produces no statement. Because the
				// previous one is already closed, the tokens up to the next start belong to no
				// statement.
				if (statement == null && keepOthers) {
					statement = new Statement();
				}
				if (statement != null) {
					statement.begin = i;
					statement.name = name;
					statements.add(statement);
				}
			}
		}
		return statements.toArray(new Statement[0]);
	}

	/**
	 * Maps an operation token kind to its statement class, or to null for any other kind.
	 */
	private static Statement create(int operation) {
		switch (operation) {
		case JOB:
			return new JobStatement();
		case JCLLIB:
			return new JclLibStatement();
		case EXEC:
			return new ExecStatement();
		case DD:
			return new DDStatement();
		case OUTPUT:
			return new OutputStatement();
		case PEND:
			return new PendStatement();
		case CNTL:
			return new CntlStatement();
		case PROC:
			return new ProcStatement();
		case SET:
			return new SetStatement();
		case IF:
			return new IfStatement();
		case XMIT:
			return new XMITStatement();
		case COMMAND:
			return new CommandStatement();
		default:
			return null;
		}
	}
}
