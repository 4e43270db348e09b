package com.ibm.systemz.jcl.editor.core.parser;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shared statement reader of the JCL parser stand-ins: splits JCL text into its statements. Only
 * columns 1 to 71 are read (72 is the comment continuation column, 73 to 80 are ignored). Comment
 * statements ({@code //*}), lines that do not start with {@code //} and in-stream data are skipped.
 */
public class JclStatementReader {

	/**
	 * One statement: its name field (may be empty), its operation (JOB, EXEC, DD, SET, ... or a
	 * command), its operand text joined across continuation lines without the comments, its first
	 * and last line (1-based), the offsets of its first character and of the end of its last line
	 * (before the line break) in the text, and the offset in the text of each operand character.
	 */
	public record Statement(String name, String operation, String operands, int firstLine, int lastLine, int startOffset, int endOffset, List<Integer> operandOffsets) {
	}

	private static final Pattern DLM = Pattern.compile("(?:^|,)DLM='?([^,']{2})"); //$NON-NLS-1$

	public static List<Statement> read(String text) {
		List<Integer> starts = new ArrayList<>();
		List<String> lines = new ArrayList<>();
		int pos = 0;
		while (true) {
			int end = pos;
			while (end < text.length() && text.charAt(end) != '\n' && text.charAt(end) != '\r') {
				end++;
			}
			starts.add(pos);
			lines.add(text.substring(pos, end));
			if (end == text.length()) {
				break;
			}
			pos = end + (text.startsWith("\r\n", end) ? 2 : 1); //$NON-NLS-1$
		}
		List<Statement> statements = new ArrayList<>();
		String delimiter = null;
		boolean endsAtStatement = false;
		boolean commentContinues = false;
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i);
			if (delimiter != null) {
				if (line.startsWith(delimiter)) {
					delimiter = null;
					continue;
				}
				if (!endsAtStatement || !line.startsWith("//")) { //$NON-NLS-1$
					continue;
				}
				delimiter = null;
			}
			boolean commentLine = commentContinues && line.startsWith("// "); //$NON-NLS-1$
			commentContinues = false;
			if (commentLine || !line.startsWith("//") || line.startsWith("//*")) { //$NON-NLS-1$ //$NON-NLS-2$
				continue;
			}
			String field = field(line);
			int end = wordEnd(field, 2);
			String name = field.substring(2, end);
			int start = skipBlanks(field, end);
			end = wordEnd(field, start);
			String operation = field.substring(start, end);
			if (operation.isEmpty()) {
				continue;
			}
			StringBuilder operands = new StringBuilder();
			List<Integer> offsets = new ArrayList<>();
			boolean quoted = !operation.matches("PEND|ELSE|ENDIF") && scan(field, skipBlanks(field, end), false, operands, starts.get(i), offsets); //$NON-NLS-1$
			int last = i;
			while ((quoted || (operands.length() > 0 && operands.charAt(operands.length() - 1) == ','))
					&& last + 1 < lines.size() && lines.get(last + 1).startsWith("// ")) { //$NON-NLS-1$
				last++;
				String next = field(lines.get(last));
				quoted = scan(next, quoted ? Math.min(15, next.length()) : skipBlanks(next, 2), quoted, operands, starts.get(last), offsets);
			}
			String lastLine = lines.get(last);
			commentContinues = lastLine.length() > 71 && lastLine.charAt(71) != ' ';
			statements.add(new Statement(name, operation, operands.toString(), i + 1, last + 1, starts.get(i), starts.get(last) + lastLine.length(), offsets));
			i = last;
			String first = operands.toString().split(",", 2)[0]; //$NON-NLS-1$
			if (operation.equals("DD") && (first.equals("*") || first.equals("DATA"))) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				Matcher dlm = DLM.matcher(operands);
				boolean ownDelimiter = dlm.find();
				delimiter = ownDelimiter ? dlm.group(1) : "/*"; //$NON-NLS-1$
				endsAtStatement = !ownDelimiter && first.equals("*"); //$NON-NLS-1$
			}
		}
		return statements;
	}

	/** Columns 1 to 71 of a line. */
	private static String field(String line) {
		return line.substring(0, Math.min(line.length(), 71));
	}

	private static int skipBlanks(String field, int from) {
		while (from < field.length() && field.charAt(from) == ' ') {
			from++;
		}
		return from;
	}

	private static int wordEnd(String field, int from) {
		while (from < field.length() && field.charAt(from) != ' ') {
			from++;
		}
		return from;
	}

	/**
	 * Appends the operand text from the given column up to the first blank outside apostrophes, and
	 * the offset of each character (the line starts at lineStart). Returns whether the line ends
	 * inside apostrophes.
	 */
	private static boolean scan(String field, int from, boolean quoted, StringBuilder operands, int lineStart, List<Integer> offsets) {
		for (int i = from; i < field.length(); i++) {
			char c = field.charAt(i);
			if (c == ' ' && !quoted) {
				break;
			}
			if (c == '\'') {
				quoted = !quoted;
			}
			operands.append(c);
			offsets.add(lineStart + i);
		}
		return quoted;
	}
}
