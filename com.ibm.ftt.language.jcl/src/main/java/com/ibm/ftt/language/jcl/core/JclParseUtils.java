package com.ibm.ftt.language.jcl.core;

import com.ibm.ftt.resources.core.physical.IPhysicalFile;
import com.ibm.systemz.jcl.editor.core.ast.JclStatement;
import com.ibm.systemz.jcl.editor.core.ast.JclStatementList;
import com.ibm.systemz.jcl.editor.core.ast.JclValue;
import com.ibm.systemz.jcl.editor.core.ast.SetStatement;
import com.ibm.systemz.jcl.editor.core.ast.SetStatementParmsList;
import com.ibm.systemz.jcl.editor.core.ast.SymbolicParameterValueStringList;
import com.ibm.systemz.jcl.editor.core.include.ast.IncludeStatement;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JclParseUtils {

	public static final int MARGIN_R = 73; 
	public static final int MAX_WIDTH = 80;

	public static final String SYSLIB = "SYSLIB"; //$NON-NLS-1$
	public static final String JCLLIB = "JCLLIB"; //$NON-NLS-1$
	public static final String PROCLIB = "PROCLIB"; //$NON-NLS-1$
	public static final String DEFAULT_SYSTEM_LIBRARY = "SYS1.PROCLIB"; //$NON-NLS-1$
	public static final String COMMENT_PREFIX = "//*"; //$NON-NLS-1$
	public static final String CONTINUATION_MARKER = ","; //$NON-NLS-1$

	/** RegEx pattern for JCL statements starting with the characters "//" */
	public static final String DOUBLE_SLASH_REGEX = "//"; //$NON-NLS-1$
	/** Default delimiter ending an in-stream data set */
	public static final String DEFAULT_INSTREAM_DELIMITER = "/*"; //$NON-NLS-1$

	/** RegEx pattern for a null JCL statement ("//" followed only by blanks) */
	public static final String NULL_JCL_REGEX = "^//\\s*$"; //$NON-NLS-1$

	private static final String UNTIL_BLANK_REGEX = "(?:'[^']*+'|[^\\s])++"; // Matches everything until a blank char is found, unless the string is enclosed in apostrophes (')

	public static final String SANS_COMMENT_CAPTURE = "^([^\\s]+\\s+[^\\s=,]+\\s+" + UNTIL_BLANK_REGEX + "|//\\s+" + UNTIL_BLANK_REGEX + ")";

	// ===============================================================================================================//
	// Regular Expression definitions
	// ===============================================================================================================//

	/** Platform-independent regular expression representing the start of a line in a text document */
	public static final String START_NONCAPTURE_REGEX = "(?:\r\n|\r|\n|^)"; // Sometimes we don't want to capture the beginning of a line.
	/** Captures the "//" following the <code>START_NONCAPTURE_REGEX</code>, and any whitespace that immediately follows */
	public static final String DOUBLE_SLASH_SPACE_CAPTURE = "(" + DOUBLE_SLASH_REGEX + "\\s*+)";
	/** NonCaptured RegEx pattern for the Name field of a JCL statement */
	public static final String NAME_FIELD_NONCAPTURE_REGEX = "(?:[A-Z$#@][A-Z0-9$#@]{0,7}(?:\\.[.A-Z0-9]+)?" + "\\s{1,12}|\\s{0,13})";
	/**	NonCaptured RegEx pattern for a JCL statement that begins at the start of a row.
	 * In order to match,  a JCL statement must begin with "//" at the start of a row, have either a valid name  or no name at all */
	public static final String START_SLASH_NAME_REGEX = START_NONCAPTURE_REGEX + DOUBLE_SLASH_REGEX + NAME_FIELD_NONCAPTURE_REGEX;
	/** NonCaptured RegEx pattern for a JCL JOB statement */
	public static final String JOB_CARD_REGEX = DOUBLE_SLASH_REGEX + NAME_FIELD_NONCAPTURE_REGEX + "JOB\\s";
	/** RegEx pattern for a positive look-ahead for a job card, implying the start of a new JCL job */
	public static final String JOB_CARD_LOOKAHEAD_REGEX = "(?=" + JOB_CARD_REGEX + ")";
	
	

	/** RegEx capture pattern for a Member name followed by whitespace, a comma, a '/' or the end of a line */
	private static final String MEMBER_NAME_REGEX_CAPTURE = "([A-Z0-9$#@&.]+(?=[\\s,/]|$))";
	/** RegEx capture pattern for an EXEC statement */
	public static final String PROC_CALL_REGEX_CAPTURE = "(EXEC\\s+(?:PROC=)?" + MEMBER_NAME_REGEX_CAPTURE + ")";
	/** RegEx capture pattern for an INCLUDE statement */
	public static final String INCLUDE_REGEX_CAPTURE = "(INCLUDE\\s+MEMBER=" + MEMBER_NAME_REGEX_CAPTURE + ")";
	/** RegEx pattern for an INCLUDE statement */
	public static final String INCLUDE_STATEMENT_REGEX = START_NONCAPTURE_REGEX + DOUBLE_SLASH_REGEX + NAME_FIELD_NONCAPTURE_REGEX + "INCLUDE\\s*MEMBER=";
	/**
	 * RegEx pattern for an JCLLIB statement.
	 */
	public static final String JCLLIB_REGEX = START_NONCAPTURE_REGEX + DOUBLE_SLASH_REGEX + NAME_FIELD_NONCAPTURE_REGEX + JCLLIB + "\\s+(ORDER=|" + PROCLIB + "=).*$";
	/**
	 * RegEx pattern for a JOBLIB DD statement
	 */
	public static final String JOBLIB_REGEX = START_NONCAPTURE_REGEX + DOUBLE_SLASH_REGEX + "JOBLIB\\s+DD.*$";
	
	/** Matches everything up to before a space, comma, equals sign, or forward slash */
	public static final String DSN_REGEX = "DSN(AME)?=((?:[^,=/\\s])+|$)";
	public static final String DD_DSN_REGEX = "DD\\s.*" + DSN_REGEX;
	public static final String DD_INSTREAM_REGEX = START_NONCAPTURE_REGEX + DOUBLE_SLASH_REGEX + NAME_FIELD_NONCAPTURE_REGEX + "DD\\s*" + "(?:[*]|DATA\\b)" ;
	public static final Pattern DD_INSTREAM_PATTERN = Pattern.compile(DD_INSTREAM_REGEX, Pattern.CASE_INSENSITIVE);

	public static final String PARM_LIST_CAPTURE = "([^\\s=]*=" + UNTIL_BLANK_REGEX + ")";
	public static final String SET_REGEX_CAPTURE = START_NONCAPTURE_REGEX + DOUBLE_SLASH_REGEX + NAME_FIELD_NONCAPTURE_REGEX + "SET\\s+" + PARM_LIST_CAPTURE;
	public static final String PROC_DEF_REGEX_CAPTURE = "PROC\\s+" + PARM_LIST_CAPTURE;
	// Splits on commas outside of apostrophes and parentheses
	public static final String PARM_SPLITTER = ",(?=(?:[^'\\(\\)]|'[^']*+'|\\([^\\)]*+\\))*+$)";
	public static final String JOBPARM_REGEX = START_NONCAPTURE_REGEX + "(?i)^/\\*JOBPARM\\s.*$";

	public static final String LINE_SEPARATOR = System.getProperty("line.separator"); //$NON-NLS-1$
	public static final String PROCLIB_DDNAME_REGEX = PROCLIB + "=([A-Z\\d$@#.&']+)";
	private JclParseUtils() throws IllegalStateException {
		throw new IllegalStateException("JclUtils is a static class and should not be instantiated."); //$NON-NLS-1$
	}

	/**
	 * Split text into individual lines (removes newline characters)
	 * @param text
	 * @return
	 */
	public static String[] splitText(String text) {
		if (text == null) {
			return new String[0];
		}
		return text.lines().toArray(String[]::new);
	}

	/**
	 * Splits text into individual jobs (starting with job cards, including the content of instream data sets, if any)
	 * @param text
	 * @return
	 */
	public static String[] splitIntoJobs(String text) {
		if (text == null) {
			return new String[0];
		}
		// A zero-width lookahead split keeps each job card at the start of its own piece; any text
		// before the first card becomes a separate first element.
		return text.split(JOB_CARD_LOOKAHEAD_REGEX);
	}

	public static String parseJclParmValue(String value) {
		if (value == null) {
			return null;
		}
		// Strips surrounding blanks, one leading and one trailing apostrophe, then collapses
		// doubled apostrophes. Example: " 'O''BRIEN' " gives "O'BRIEN". An unquoted value keeps
		// its inner text unchanged.
		return value.strip().replaceAll("(^')|('$)", "").replace("''", "'");
	}

	public static void removeDuplicates(List<String> items) {
		if (items == null || items.isEmpty()) {
			return;
		}
		// Clear duplicates without destroying order
		int firstIndex;
		int lastIndex;
		for (int i = 0; i < items.size(); i++) {
			firstIndex = i;
			// The assignment inside the condition fetches the last index of the item at position i
			// and loops until that last index is i itself, so later copies are removed from the
			// end backwards and the first occurrence keeps its place. Cost grows quadratically
			// with list size.
			while (firstIndex != (lastIndex = items.lastIndexOf(items.get(firstIndex)))) {
				items.remove(lastIndex);
			}
		}
	}

	public static int getLineNumberAtChar(int offset, String text) {
		// Counts the lines in the text before offset. The offset must lie between 0 and text
		// length, and text must be non-null.
		return splitText(text.substring(0, offset)).length;
	}

	public static boolean invalidStatement(String s) {
		return s == null
				|| s.isBlank()
				|| s.startsWith(COMMENT_PREFIX)
				|| s.matches(NULL_JCL_REGEX);
	}

	/**
	 * Removes the sequence number area from a JCL statement. The sequence number area is not always present. This routine accounts for that situation.
	 * The located values in this area (if any) and anything after will be removed.  Trailing spaces will be removed.
	 * @param line
	 * @return
	 */
	public static String stripSequenceNumberArea(String line) {
		if (line == null) {
			return null;
		}
		// MAX_WIDTH - 8 is 72, so columns 73 to 80 are cut away. A line of exactly 72 characters
		// is still trimmed of trailing blanks; shorter lines are returned untouched, trailing
		// blanks included.
		if (line.length() >= MAX_WIDTH - 8) {
			String substring = line.substring(0, MAX_WIDTH - 8);
			return substring.stripTrailing();
		} else {
			return line;
		}
	}

	public static String[] stripNullOrCommentStatements(String[] statements) {
		if (statements == null) {
			return new String[0];
		}
		return Arrays.stream(statements).filter(s -> !invalidStatement(s)).toArray(String[]::new);
	}

	/* Returns the index of the first valid line matching the regex, ignoring case, or -1
	 */
	private static int findStatementIndex(String regex, String[] lines) {
		// Case-insensitive matching is forced unless the caller already put an inline flag in the
		// regex; String.matches needs the whole line to match.
		String ignoreCaseRX = regex.contains("(?i)") ? regex : "(?i)" + regex; //$NON-NLS-1$ //$NON-NLS-2$

		for (int i = 0; i < lines.length; i++) {
			if (invalidStatement(lines[i])) {
				continue;
			}
			if (lines[i].matches(ignoreCaseRX)) {
				return i;
			}
		}
		return -1;
	}


	public static String getSourceFileContent(IPhysicalFile source) {
		StringBuilder content = new StringBuilder();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(source.getContents()))) {
			// Read to the end of input. Every line read gets the platform line separator appended.
			String line;
			while ((line = reader.readLine()) != null) {
				content.append(line).append(LINE_SEPARATOR);
			}
		} catch (Exception e) {
			// Any read failure is reported to the caller as null rather than as partial content.
			return null;
		}
		return content.toString();
	}

	/**
	 * Retrieves the JCL job of a source file containing the provided INCLUDE statement.
	 * @param source
	 * @param includeStatement
	 * @return
	 */
	public static String getIncludeStatementJob(IPhysicalFile source, IncludeStatement includeStatement) {
		String documentText = null;
		if (source == null || ((documentText = getSourceFileContent(source)) == null)) {
			return null;
		}
		String[] jobCards = splitIntoJobs(documentText);
		String includeStatementString = includeStatement.toString();
		int includeStatementLineNumber = includeStatement.getLeftIToken().getLine();
		int lineNumber = 0;
		for (String jobCard : jobCards) {
			String[] jobLines = splitText(jobCard);
			// Both text and position must agree: the job's text has to contain the statement, and
			// its line number must fall inside the job's running line range. This keeps identical
			// INCLUDE text in separate jobs apart.
			if (jobCard.contains(includeStatementString) && (includeStatementLineNumber >= lineNumber && includeStatementLineNumber <= lineNumber + jobLines.length)) {
				return jobCard;
			}
			lineNumber += jobLines.length;
		}
		return null;
	}

	public static String stripStatement(final String statement) {
		if (invalidStatement(statement)) {
			return statement;
		}
		String cleaned = stripSequenceNumberArea(statement);
		// Capture up to first invalid white space or comment
		Pattern pattern = Pattern.compile(JclParseUtils.SANS_COMMENT_CAPTURE);
		Matcher matcher = pattern.matcher(cleaned);
		if (matcher.find()) {
			return matcher.group();
		} else {
			return cleaned;
		}
	}

	/**
	 * Concatenates the lines of a multi-line JCL statement into a single line. Each line is
	 * passed through <code>JclParseUtils.stripStatement(String)</code>, and every match of
	 * <code>JclParseUtils.DOUBLE_SLASH_SPACE_CAPTURE</code> is removed, except for the
	 * prefix of the first line.
	 */
	public static String reduceStatementToSingleLine(String multiLineStatement) {
		if (invalidStatement(multiLineStatement)) {
			return multiLineStatement;
		}
		String prefix = "";
		Pattern pattern = Pattern.compile(DOUBLE_SLASH_SPACE_CAPTURE);
		Matcher matcher = pattern.matcher(multiLineStatement);
		if (matcher.find()) {
			// The "//" and its trailing blanks from the first line are kept, and every later "//"
			// prefix is dropped, so continuation lines join directly after the first line.
			prefix = matcher.group();
		}
		StringBuilder sb = new StringBuilder();
		for (String line : JclParseUtils.splitText(multiLineStatement)) {
			sb.append(JclParseUtils.stripStatement(line));
		}
		pattern = Pattern.compile(DOUBLE_SLASH_SPACE_CAPTURE);
		matcher = pattern.matcher(sb.toString());
		return prefix + matcher.replaceAll("");
	}

	/**
	 * Find all datasets included in a statement
	 * @param statement
	 * @return
	 */
	public static List<String> parseDatasetsFromStatement(String statement) {
		List<String> datasets = new ArrayList<>();
		if (invalidStatement(statement)) {
			return datasets;
		}
		Pattern pattern = Pattern.compile(DSN_REGEX, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(statement);
		// The first find only checks whether any DSN is present. The loop then restarts its scan
		// at index 0, so the first match is picked up again.
		if (matcher.find()) {
			// We found at least one data set name
			int startIndex = 0;
			while (matcher.find(startIndex)) {
				// A DSN= at the end of the statement gives an empty name.
				String dsnParam = statement.substring(matcher.start(), matcher.end()).split("=", 2)[1]; //$NON-NLS-1$ //$NON-NLS-2$
				// A member such as (MEM) is cut off, then characters other than letters, digits and
				// . & $ # @ are dropped; this removes quotes.
				datasets.add(JclParseUtils.parseJclParmValue(dsnParam.replaceAll("\\(.*", "").replaceAll("[^a-zA-Z\\d.&$#@]", ""))); //$NON-NLS-1$
				startIndex = matcher.end();
			}
			return datasets;
		}
		// Check if this is a JCLLIB statement w/ datasets
		pattern = Pattern.compile(JCLLIB + "\\s+ORDER=", Pattern.CASE_INSENSITIVE);
		matcher = pattern.matcher(statement);
		if (matcher.find()) {
			String jcllibStatement = JclParseUtils.reduceStatementToSingleLine(statement);
			// Splits once on the first =, so the list following ORDER= is kept whole, then splits
			// it on commas after dropping parentheses and quotes.
			String[] jcllibDatasets = jcllibStatement.split("=", 2)[1].replaceAll("[^a-zA-Z\\d.,&$#@]", "").split(","); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			for (int i = 0; i < jcllibDatasets.length; i++) {
				jcllibDatasets[i] = JclParseUtils.parseJclParmValue(jcllibDatasets[i]);
			}
			datasets = new ArrayList<>(Arrays.asList((jcllibDatasets)));
		}
		return datasets;
	}


	public static String[] extractJobparmStatements(String[] statements) {
		if (statements == null) {
			return new String[0];
		}
		List<String> jobparms = new ArrayList<>();
		for (String statement : statements) {
			if (invalidStatement(statement)) {
				continue;
			}
			if (statement.matches(JOBPARM_REGEX)) {
				jobparms.add(statement + JclParseUtils.LINE_SEPARATOR);
			}
		}
		return jobparms.toArray(new String[0]);
	}

	/**
	 * Returns a list of PROCLIB DDNAME references found in a document section or statement.
	 * @param text
	 * @return
	 */
	public static String[] extractProclibDDNames(String text) {
		if (text == null) {
			return new String[0];
		}
		List<String> ddnames = new ArrayList<>();
		Pattern pattern = Pattern.compile(PROCLIB_DDNAME_REGEX, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(text);
		if (matcher.find()) {
			int startIndex = 0;
			while (matcher.find(startIndex)) {
				String ddname = text.substring(matcher.start(), matcher.end()).split("=")[1]; //$NON-NLS-1$
				ddnames.add(parseJclParmValue(ddname));
				startIndex = matcher.end();
			}
		}
		return ddnames.toArray(new String[0]);
	}

	/**
	 * Examines a line's contents to see if a substitution expression is unterminated (ie, the line fills
	 * the whole statement area and its last apostrophe directly follows an equals sign or a comma)
	 * @param jclLine to be examined
	 * @return true if jcl line contains an unterminated substitution expression
	 */
	private static boolean unterminatedSubstitution(String jclLine) {
		if (jclLine == null) {
			return false;
		}
		String line = stripStatement(jclLine);
		// Only a line that fills all 72 statement columns can carry a quoted value on to the next
		// line; anything shorter returns false here.
		if (line.length() != MAX_WIDTH - 8) {
			return false;
		}
		// Strip doubled apostrophes
		line = line.replace("''", "");
		int lastApostropheIndex = line.lastIndexOf("'");
		int lastAssignmentOperatorIndex = line.lastIndexOf("=");
		int lastContinuationIndex = line.lastIndexOf(",");
		// True when the final apostrophe directly follows = or , meaning a quoted value was opened
		// and has not been closed. Example: "A='" ending at column 72.
		if (lastApostropheIndex != -1 && (lastApostropheIndex == lastAssignmentOperatorIndex + 1 || lastApostropheIndex == lastContinuationIndex + 1)) {
			return true;
		}
		return false;
	}

	enum ContinuationType {
		NONE, COMMA, INSTREAM_BLOCK, UNTERMINATED_SUBSTITUTION
	}

	private static ContinuationType getLineContinuationType(String line) {
		if (invalidStatement(line)) {
			return ContinuationType.NONE;
		}
		String ln = stripStatement(line);
		if (unterminatedSubstitution(ln)) {
			return ContinuationType.UNTERMINATED_SUBSTITUTION;
		}
		if (ln.endsWith(CONTINUATION_MARKER)) {
			return ContinuationType.COMMA;
		}
		if (DD_INSTREAM_PATTERN.matcher(ln).find()) {
			return ContinuationType.INSTREAM_BLOCK;
		}
		return ContinuationType.NONE;
	}

	public static String extractStatement(String startLineRegex, String text) {
		if (startLineRegex == null || text == null) {
			return null;
		}
		String[] lines = stripNullOrCommentStatements(splitText(text));
		int statementIndex = findStatementIndex(startLineRegex, lines);
		if (statementIndex == -1) {
			return null;
		}
		// The index refers to the filtered array, so the overload taking an index must receive
		// that same filtered array and not the original lines.
		return extractStatement(statementIndex, lines);
	}

	public static String extractStatement(String startLineRegex, String[] jclLines) {
		String lines[] = stripNullOrCommentStatements(jclLines);
		int statementIndex = findStatementIndex(startLineRegex, lines);
		if (statementIndex == -1) {
			return null; // No such statement exists
		}
		return extractStatement(statementIndex, lines);
	}

	/** A continuation line: "//", the blanks and the operands, without the comment after them. */
	private static String stripContinuation(String line) {
		Matcher matcher = Pattern.compile("^" + DOUBLE_SLASH_REGEX + "\\s+" + UNTIL_BLANK_REGEX).matcher(stripSequenceNumberArea(line)); //$NON-NLS-1$ //$NON-NLS-2$
		return matcher.find() ? matcher.group() : stripStatement(line);
	}

	public static String extractStatement(int startIndex, String[] lines) {
		int statementIndex = startIndex;
		StringBuilder builder = new StringBuilder();
		// The caller must pass an index inside the array; there is no bounds or null check here.
		builder.append(stripStatement(lines[statementIndex])); // Add the first line
		String lastStatement = builder.toString();
		boolean substituting = false;
		statementIndex++;
		// We need to handle pre-processor substitutions as well as `DD *`, `DD DATA`,` DD DATA,SYMB,etc` statements.
		Pattern dsnPattern = Pattern.compile(DD_DSN_REGEX, Pattern.CASE_INSENSITIVE);
		while (statementIndex < lines.length) {
			if (invalidStatement(lines[statementIndex])) {
				// Don't process this line
				statementIndex++;
				continue;
			}
			// Continuation is decided by the last line appended, not the line being examined, so
			// each step asks whether the previous line asked for more.
			switch (getLineContinuationType(lastStatement)) {
				case COMMA:
					lastStatement = stripContinuation(lines[statementIndex]);
					builder.append(LINE_SEPARATOR + lastStatement);
					statementIndex++;
					break;
				case INSTREAM_BLOCK:
					// For DD * or DD DATA the statement ends on its own line; the data lines that
					// follow are never appended.
					return builder.toString(); // Instream content is irrelevant for our purposes
				case UNTERMINATED_SUBSTITUTION:
					// Build until we find the end of the statement
					substituting = true;
					while (substituting && statementIndex < lines.length) {
						if (invalidStatement(lines[statementIndex])) {
							// Ignore this line
							statementIndex++;
							continue;
						}

						// Lines not starting with "//" are skipped
						if (lines[statementIndex].startsWith(DOUBLE_SLASH_REGEX)) {
							lastStatement = stripStatement(lines[statementIndex]);
							builder.append(LINE_SEPARATOR + lastStatement);
							// Substitution continues while the new line has no unpaired apostrophe
							// left after removing doubled ones, or itself ends an open quoted
							// value at column 72.
							substituting = lastStatement != null &&
									(!lastStatement.replace("''", "").contains("'") || unterminatedSubstitution(lastStatement));
						}
						statementIndex++;
					}
					break;
				default:
					// Check if the line continues a DD statement: an unnamed DD of a data set (a concatenation)
					boolean concatenatedDD = lines[statementIndex].startsWith("// ") && dsnPattern.matcher(lines[statementIndex]).find(); //$NON-NLS-1$
					if (concatenatedDD) {
						lastStatement = stripStatement(lines[statementIndex]);
						builder.append(LINE_SEPARATOR + lastStatement);
						statementIndex++;
					} else {
						return builder.toString();
					}
			}
		}
		return builder.toString();
	}

	public static Map<String, String> getDefaultProcParms(String procName, String[] lines) {
		String procRegex = DOUBLE_SLASH_REGEX + procName + "\\s+" + PROC_DEF_REGEX_CAPTURE + ".*";
		return getStatementParms(procRegex, lines);
	}

	public static Map<String, String> getStatementParms(String startLineRegex, String[] lines) {
		if (lines == null || startLineRegex == null) {
			return new HashMap<>();
		}
		String fullStatement = extractStatement(startLineRegex, lines);
		fullStatement = reduceStatementToSingleLine(fullStatement);
		return getStatementParms(fullStatement);
	}

	public static Map<String, String> getStatementParms(int startLine, String[] lines) {
		if (lines == null || startLine < 0) {
			return new HashMap<>();
		}
		String fullStatement = extractStatement(startLine, lines);
		fullStatement = reduceStatementToSingleLine(fullStatement);
		return getStatementParms(fullStatement);
	}

	public static Map<String, String> getStatementParms(final String statement) {
		if (statement == null) {
			return new HashMap<>();
		}
		List<Definition> definitions = new ArrayList<>();
		Pattern pattern = Pattern.compile(PARM_LIST_CAPTURE);
		Matcher matcher = pattern.matcher(statement);
		if (matcher.find()) {
			final String pairs = matcher.group(1);
			for (final String pair : pairs.split(PARM_SPLITTER)) {
				final String[] terms = pair.split("=", 2);
				// A parameter without = is stored with an empty value rather than being skipped.
				definitions.add(new Definition(terms[0], (terms.length > 1) ? terms[1] : ""));
			}
		}
		return createContext(definitions);
	}

	/**
	 * Creates a Map of Set Statement Definitions
	 * 
	 * @param statements
	 * @return
	 */
	public static Map<String, String> createSetStatementContext(final String[] statements) {
		if (statements == null) {
			return new HashMap<>();
		}
		List<Definition> definitions = new ArrayList<>();
		String lines[] = stripNullOrCommentStatements(statements);
		String fullStatement;

		Pattern pattern = Pattern.compile(SET_REGEX_CAPTURE, Pattern.CASE_INSENSITIVE);
		Matcher matcher;

		for (int i = 0; i < lines.length; i++) {
			String line = lines[i];
			matcher = pattern.matcher(line);
			if (matcher.find()) {
				// If the first line contains a continuation marker, rebuild the statement.
				if (getLineContinuationType(line) != ContinuationType.NONE) {
					fullStatement = extractStatement(i, lines);
					// The loop increment moves past the statement's last line
					i += splitText(fullStatement).length - 1;
					fullStatement = reduceStatementToSingleLine(fullStatement);
					if (fullStatement != null) {
						matcher = pattern.matcher(fullStatement);
						// The rebuilt single line is matched again so that group 1 holds the full
						// parameter list rather than only the first line's portion.
						matcher.find();
					}
				}

				final String pairs = matcher.group(1);
				for (final String pair : pairs.split(PARM_SPLITTER)) {
					final String[] terms = pair.split("=", 2);
					definitions.add(new Definition(terms[0], (terms.length > 1) ? terms[1] : ""));
				}
			}
		}
		return createContext(definitions);
	}

	/**
	 * Creates a Map of SET Statement Definitions from a JCLAST
	 * 
	 * @param statementList
	 * @return
	 */
	public static Map<String, String> createSetStatementContext(final JclStatementList statementList) {
		if (statementList == null) {
			return new HashMap<>();
		}
		ArrayList<Object> astObjectList = statementList.getArrayList();
		if (astObjectList == null) {
			return new HashMap<>();
		}

		Map<String, String> context = new HashMap<>();
		for (Object ast : astObjectList) {
			SetStatement statement = ((JclStatement) ast).getSetStatement();
			if ((statement == null)) {
				continue;
			}
			SetStatementParmsList parms = statement.getSetStatementParmsList();
			JclValue name = (JclValue) parms.getSetParameterName();
			SymbolicParameterValueStringList value = (SymbolicParameterValueStringList) parms.getSetParameterValue();
			if (name != null && value != null) {
				String statementAsString = statement.toString();
				// If we've found something that can be treated like a regular single line declaration then
				// let's bypass the extra work.
				if (!statementAsString.contains(CONTINUATION_MARKER) && statementAsString.length() < MAX_WIDTH - 8) {
					context.putAll(createContext(List.of(new Definition(name.toString(), value.toString()))));
				} else {
					// This is a long, functionally multi-line statement. We should split and reparse into
					// predefined statements.
					context.putAll(createSetStatementContext(splitText(statementAsString)));
				}
			}
		}
		return context;
	}

	public static Map<String, String> createContext(final List<Definition> definitions) {
		Map<String, String> context = new HashMap<>();
		for (final Definition definition : definitions) {
			// Later definitions with the same name replace earlier ones, because this is a plain
			// map put.
			final String key = definition.getName().strip(); // Strip whitespace
			String value = parseJclParmValue(definition.getValue());
			context.put(key, value);
		}
		return context;
	}

	/**
	 * Returns the term in question, dereferenced with all variable references found in the context
	 * @param term
	 * @param context
	 * @return
	 */
	public static String dereference(String term, Map<String, String> context) {
		if (term == null) {
			return null;
		}
		if (context == null) {
			return term;
		}
		// If only 1 ampersand, then we don't need to construct the entire context - just dereference the term.
		if (term.indexOf("&") == term.lastIndexOf("&")) {
			Pattern pattern = Pattern.compile("&[A-Z0-9$#@]+\\.?(?=|$)", Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(term);
			if (!matcher.find()) {
				return term;
			}
			String reference = matcher.group();
			// Both the & and the dot that ends the name are removed to form the key. Example:
			// "&HLQ..DATA" with HLQ=USER gives "USER.DATA".
			String variable = reference.replace("&", "").replace(".", "");
			if (!context.containsKey(variable)) {
				return term;
			}
			String replacement = context.get(variable);
			// A key that is present with a null value is replaced by an empty string.
			return term.replace(reference, (replacement != null) ? replacement : "");
		}
		String[] variables = context.keySet().toArray(new String[0]);
		if (variables.length == 0) {
			return term;
		}
		String dereferencedTerm = term;
		for (String variable : variables) {
			// Every variable is tried in turn, in the map's iteration order, and a value that
			// brings in a new reference is resolved only if that variable comes later.
			dereferencedTerm = dereference(dereferencedTerm, variable, context.get(variable));
		}
		return dereferencedTerm;
	}

	public static String[] dereference(String[] references, Map<String, String> context) {
		if (context == null) {
			return references;
		}
		String[] variables = context.keySet().toArray(new String[0]);
		if (variables.length == 0) {
			return references;
		}
		String[] terms = references.clone();
		for (int i = 0; i < terms.length; i++) {
			for (String variable : variables) {
				terms[i] = dereference(terms[i], variable, context.get(variable));
			}
		}
		return terms;
	}

	public static String dereference(String term, String variable, String value) {
		if (term == null || variable == null) {
			return term;
		}
		String replacement = value;
		if (value == null) {
			replacement = "";
		}
		String reference = (variable.startsWith("&") ? variable : "&" + variable);
		String resolvedTerm = term;
		if (!term.contains(reference)) {
			return resolvedTerm; // No substitutions here.
		}
		// Handles variables that are followed by a period (ie, "&MyVariable.MyString")
		resolvedTerm = resolvedTerm.replaceAll(Pattern.quote(reference) + "\\.", Matcher.quoteReplacement(replacement));
		// then those at the end, or followed by a character that cannot be part of a name (ie, "(&A,&B)" or "&A&B")
		resolvedTerm = resolvedTerm.replaceAll(Pattern.quote(reference) + "(?:\\s*$|(?![A-Za-z0-9$#@]))", Matcher.quoteReplacement(replacement));

		return resolvedTerm;
	}

	public static void dereferenceContext(Map<String, String> context) {
		if (context == null) {
			return;
		}
		String value;
		boolean changed = true;
		for (int pass = 0; changed && pass < context.size(); pass++) {
			changed = false;
			for (Map.Entry<String, String> pair : context.entrySet()) {
				value = JclParseUtils.dereference(pair.getValue(), context);
				// Writing back to a key that already exists while iterating does not change the map's
				// structure. Passes in iteration order repeat while a value changes, at most as many as
				// there are symbols, so a value naming a symbol that comes later is resolved too.
				changed |= value != null && !value.equals(pair.getValue());
				context.put(pair.getKey(), value);
			}
		}
	}
}
