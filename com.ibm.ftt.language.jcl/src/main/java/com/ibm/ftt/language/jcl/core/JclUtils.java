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

/**
 * Internal static utility class for various operations on JCL.
 */
public class JclUtils
{
  public static final int MARGIN_R = 73;
  public static final String SYSLIB = "SYSLIB"; //$NON-NLS-1$
  public static final String JCLLIB = "JCLLIB"; //$NON-NLS-1$
  public static final String DEFAULT_SYSTEM_LIBRARY = "SYS1.PROCLIB"; //$NON-NLS-1$
  public static final String SLASH_REGEX = "^//";
  public static final String COMMENT_PREFIX = "//*"; //$NON-NLS-1$
  public static final String CONTINUATION_MARKER = ","; //$NON-NLS-1$

  public static final String NAME_FIELD_REGEX = "(([a-zA-Z$#@][a-zA-Z0-9$#@]{0,7}(\\.[.a-zA-Z0-9]+)?\\s{1,12})|(\\s{0,13}))"; //$NON-NLS-1$
  public static final String JOB_CARD_REGEX = "^//"+NAME_FIELD_REGEX+"JOB\\s"; //$NON-NLS-1$
  public static final String JOB_CARD_LOOKAHEAD_REGEX = "(?=//"+NAME_FIELD_REGEX+"JOB\\s)"; //$NON-NLS-1$
  public static final String JCLLIB_REGEX = "^//"+NAME_FIELD_REGEX+"JCLLIB\\s{1,7}(ORDER=.*|PROCLIB=.*)$"; //$NON-NLS-1$
  public static final String PROCLIB_REGEX = "PROCLIB=(([^,=/\\s])+|$)"; //$NON-NLS-1$
  public static final String JOBLIB_REGEX = "^//JOBLIB\\s{1,7}DD.*$"; //$NON-NLS-1$
  public static final String DSN_REGEX = "DSN(AME)?=(([^,=/\\s])+|$)"; //$NON-NLS-1$
  public static final String DD_DSN_REGEX = "DD\\s.*" + DSN_REGEX; //$NON-NLS-1$
  public static final String DD_INSTREAM_REGEX = "^//"+NAME_FIELD_REGEX+"DD\\s(\\s{0,2}[*]|.*DATA)"; //$NON-NLS-1$
  public static final Pattern DD_INSTREAM_PATTERN = Pattern.compile(JclUtils.DD_INSTREAM_REGEX);
  public static final String SET_REGEX = "^//" + NAME_FIELD_REGEX + "SET\\s{1,10}.*="; //$NON-NLS-1$
  public static final String INCLUDE_STATEMENT_REGEX = "^//" + NAME_FIELD_REGEX + "INCLUDE\\s*MEMBER="; //$NON-NLS-1$

  //static class
  private JclUtils() throws InitializationException
  {
    throw new InitializationException("JclUtils is a static class and shoueld not be instantiated."); //$NON-NLS-1$
  }

  /**
   * Returns a string[] containing the each line of the JCL parameter as an element.
   * 
   * Note: any lines ending with <CR>, <LF> or <CR><LF> are considered valid line terminators.
   * 
   * @param jcl a String representing multiple lines of JCL.
   * @return an array of Strings containing the split JCL, or an empty array if jcl is null.
   */
  public static String[] splitText(String jcl)
  {
    if (jcl == null) return new String[0];
    return jcl.split("\r\n|\r|\n"); //$NON-NLS-1$
  }

  /**
   * Returns a String[] containing each job found in the document as an element.
   * 
   * @param text a String representing multiple job card JCLs.
   * @return an array of Strings where each element is a job card.
   */
  public static String[] splitIntoJobs(String text)
  {
    if (text == null) return new String[0];
    //This lookahead regexp works, but does not capture groups within the lookahead to be included in the matches
    return text.split(JOB_CARD_LOOKAHEAD_REGEX);
  }

  /**
   * Removes all later occurrences of duplicate entries from the list, keeping the first one.
   * 
   * @param list the list to be modified in place
   */
  public static void removeDuplicates(List<String> list)
  {
    if (list == null || list.isEmpty()) return;
    for (int i = 0; i < list.size(); i++)
    {
      int index = 0;
      // Each pass removes the last copy of list.get(i) until the last copy is at i itself, so the
      // first copy always survives and later indexes shift left.
      while (i != (index = list.lastIndexOf(list.get(i))))
        list.remove(index);
    }
  }

  /**
   * Strips line off of any information beyond column 72 in accordance with JCL specifications. The line is
   * returned untouched if there is no data beyond column 72.
   * 
   * @param jcl a string representing a line of JCL.
   * @return the sanitized JCL line.
   */
  public static String stripSequenceNumberArea(String jcl)
  {
    if (jcl == null) return null;
    // MARGIN_R is 73, so a line of 73 or more characters is cut to its first 72 (indexes 0-71); a
    // line of exactly 72 is kept whole.
    if (jcl.length() >= JclUtils.MARGIN_R) return jcl.substring(0, JclUtils.MARGIN_R - 1);
    return jcl;
  }

  /**
   * Returns a sanitized replacement of the array with all null and commented lines removed. The original array is left untouched.
   * 
   * @param jcl an array of JCL split by line.
   * @return the same array with all null and commented lines removed.
   */
  public static String[] stripNullAndCommentLines(String[] jcl)
  {
    if (jcl == null) return new String[0];
    return Arrays.stream(jcl).filter(l -> l != null && !l.startsWith(JclUtils.COMMENT_PREFIX)).toArray(String[]::new);
  }
  
  /**
   * 
   * @param jcl An array of Strings holding the already split lines of the job card.
   * @param regExp The regular expression which the whole line being searched for should match.
   * @return The index of the first line that matches the given regular expression. Returns -1 if no match is found.
   */
  private static int findStatementIndex(String[] jcl, String regExp)
  {
    for (int lineNumber = 0; lineNumber < jcl.length; lineNumber++)
    {
      String line = jcl[lineNumber];
      // String.matches needs the whole line to match, so a regex given here must cover the full
      // line, not only a prefix.
      if (line.matches(regExp))
        return lineNumber;
    }
    return -1;
  }

  /**
   * Reads the whole content of the file, terminating each line with a line feed.
   * 
   * @param file the file to be read
   * @return the file content, or null if it could not be read
   */
  public static String getSourceFileContent(IPhysicalFile file)
  {
    StringBuilder contentBuilder = new StringBuilder();
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(file.getContents())))
    {
      // Lines are read to the end of the file; each line read is given a trailing line feed.
      String line;
      while ((line = reader.readLine()) != null)
        contentBuilder.append(line).append("\n"); //$NON-NLS-1$
    }
    catch (Exception e)
    {
      // Any failure, including a null file or a stream that cannot be opened, gives null rather
      // than an exception; callers treat null as unreadable.
      return null;
    }
    return contentBuilder.toString();
  }

  /**
   * Finds the job of the file that contains the given include statement.
   * 
   * @param file the file containing the include statement
   * @param stmt the include statement
   * @return the lines of the job containing the statement, or an empty array if none is found
   */
  public static String[] getIncludeStatementJob(IPhysicalFile file, IncludeStatement stmt)
  {
    String text = null;
    if (file == null || (text = getSourceFileContent(file)) == null) return new String[0];
    
    String[] jobs = JclUtils.splitIntoJobs(text);
    String stmtString = stmt.toString();
    int stmtLineNumber = stmt.getLeftIToken().getLine();
    int currentLine = 0;
    for (String job : jobs)
    {
      String[] jobLines = JclUtils.splitText(job);
      // Both the statement text and its token line must fall inside this job, since the same
      // INCLUDE text may occur in several jobs; the line check is inclusive at both ends.
      if (job.contains(stmtString) && stmtLineNumber >= currentLine && stmtLineNumber <= currentLine + jobLines.length) return jobLines;
      // Assumes the split keeps every line, so the running line count stays in step with token
      // line numbers.
      currentLine+=jobLines.length;
    }
    return new String[0];
  }

  /**
   * Extracts the data set names referenced by a statement, either through DSN/DSNAME parameters or through a JCLLIB statement.
   * 
   * @param jcl the statement
   * @return the list of data set names found
   */
  public static List<String> parseDatasetsFromStatement(String jcl)
  {
    List<String> datasets = new ArrayList<>();
    if (jcl == null) return datasets;
    
    Pattern patt;
    Matcher match;

    // Extract the next DSN in the job card:
    patt = Pattern.compile(JclUtils.DSN_REGEX);
    match = patt.matcher(jcl);

    // This first find only checks that some DSN exists; the loop then restarts at index 0 and
    // walks all matches, each from the end of the one before.
    if (match.find())
    {
      int last_match_index = 0;

      while (match.find(last_match_index))
      {
        String str = jcl.substring(match.start(), match.end());
        String[] contentArray = str.split("=", 2); //$NON-NLS-1$
        // For "DSN=A.B," the match is "DSN=A.B", so element 1 is "A.B"; a match at end of input
        // leaves "DSN=", whose element 1 is empty.
        String str_dsn = contentArray[1];

        // A member in brackets is cut off, then only letters, digits, '.' and '&' survive, so
        // quotes are removed but '&' symbols stay for later substitution.
        datasets.add(str_dsn.replaceAll("\\(.*", "").replaceAll("[^a-zA-Z\\d.&]", "")); //$NON-NLS-1$ //$NON-NLS-2$

        // continue searching after the current match
        last_match_index = match.end();
      }

      return datasets;
    }

    // Extract the PROCLIB datasets inside JCLLIB
    if (jcl.matches(JclUtils.JCLLIB_REGEX))
    {
      // ORDER= or PROCLIB= is removed with the statement prefix; the next step takes off a PROCLIB
      // parameter that follows an ORDER list.
      jcl = jcl.replaceFirst("^//" + NAME_FIELD_REGEX + "JCLLIB\\s{1,7}(ORDER|PROCLIB)=", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      jcl = jcl.replaceFirst(JclUtils.PROCLIB_REGEX, ""); //$NON-NLS-1$
      // Commas are kept so the list can be split into separate names next; brackets, quotes and
      // spaces are dropped.
      jcl = jcl.replaceAll("[^a-zA-Z\\d.,&]", ""); //$NON-NLS-1$ //$NON-NLS-2$
      String[] contentArray = jcl.split(",");  //$NON-NLS-1$
      return new ArrayList<String>(Arrays.asList(contentArray));
    }

    return datasets;
  }

  /**
   * Checks if the JCL line may have an unterminated quote. Examples of this are a line that ends in an odd number of 's without an
   * immediately following comma, for example "VOL=SER=33333 8" and "VOL=SER=33333,'"
   * 
   * @param jcl A line of JCL which is preferably reduced to column 72, and is either continued on the next line OR ends in a quote.
   * @return true if it is continued to next line by a quote
   */
  private static boolean unterminatedQuotation(String jcl)
  {
    if (jcl == null)
      return false;

    // Only lines reaching column 72 (length 72 or more) can carry a quoted value onto the next
    // line; shorter lines always yield false.
    if ((jcl.length() >= MARGIN_R - 1)
        && !JclUtils.stripSequenceNumberArea(jcl).matches(".*\\s$")) { //$NON-NLS-1$
      int quoteIndex = jcl.lastIndexOf("'"); //$NON-NLS-1$
      int equIndex = jcl.lastIndexOf("="); //$NON-NLS-1$;
      int commaIndex = jcl.lastIndexOf(","); //$NON-NLS-1$

      // must have quote right after = without any spaces, or right after a comma without any spaces
      // necessary because contents of quotation can contain =, and columns 1-71 can end in an odd number of quotes.
      return quoteIndex != -1 && (quoteIndex == equIndex + 1 || quoteIndex == commaIndex + 1);
    }
    return false;
  }

  /**
   * The order of checks in getLineContinuationType decides the type when a line fits several, and
   * extractStatement acts on each type differently.
   */
  enum ContinuationType {
    NONE,
    COMMA,
    INSTREAM,
    UNTERMINATED_QUOTATION
  }
  /**
   * Determines how the given JCL line is continued on the following lines.
   * 
   * @param jclLine the line to be checked
   * @return the continuation type of the line
   */
  public static ContinuationType getLineContinuationType(String jclLine)
  {
    if (jclLine == null)
      return ContinuationType.NONE;

    else if (unterminatedQuotation(jclLine))
      return ContinuationType.UNTERMINATED_QUOTATION;
    else if (jclLine.strip().endsWith(JclUtils.CONTINUATION_MARKER))
      return ContinuationType.COMMA;
    else if (DD_INSTREAM_PATTERN.matcher(jclLine).find())
      return ContinuationType.INSTREAM;
    return ContinuationType.NONE;
  }

  /**
   * Extracts the jcl statement whose first line matches the given regular expression and returns
   * it. The statement is sanitized by stripping off sequence number areas after column 72.
   * 
   * @param jclLines the lines of the jcl to be extracted from
   * @param matchStatementRegex the regular expression the first line of the statement must match
   * @return the desired jcl statement, or null if no line matches
   */
  public static String extractStatement(String[] jclLines, String matchStatementRegex)
  {
    int lineIndex = JclUtils.findStatementIndex(jclLines, matchStatementRegex);
    if (lineIndex == -1)
      return null;
    // The first line is cut to 72 columns, and the continuation check runs on the cut text, so
    // sequence numbers are not read as content.
    StringBuilder extractedJCL = new StringBuilder(JclUtils.stripSequenceNumberArea(jclLines[lineIndex]));
    String lastLine = extractedJCL.toString();
    
    ++lineIndex;
    Pattern ddPattern = Pattern.compile(DD_DSN_REGEX);
    while (lineIndex < jclLines.length)
    {
      // The type always comes from the last line taken, so each appended line decides whether
      // reading goes on.
      ContinuationType ct = getLineContinuationType(lastLine);
      switch (ct)
      {
        case COMMA:
          lastLine = JclUtils.stripSequenceNumberArea(jclLines[lineIndex]);
          extractedJCL.append("\n" + lastLine);  //$NON-NLS-1$
          lineIndex++;
          break;
        case UNTERMINATED_QUOTATION:
          boolean moreQuote = true;
          while (moreQuote && lineIndex < jclLines.length)
          {
            lastLine = JclUtils.stripSequenceNumberArea(jclLines[lineIndex]);
            if (lastLine == null)
              return extractedJCL.toString();
            // Quoted continuation text is joined with no line break, and the leading "//" and
            // spaces are dropped so the value reads as one string.
            extractedJCL.append(lastLine.replaceFirst("^//", "").strip());// remove any slashes that may be erroneously there //$NON-NLS-1$ //$NON-NLS-2$
            // Reading goes on while the line holds no quote or still ends with an open quote; a
            // line with a closing quote ends the value.
            moreQuote = !lastLine.contains("'") || unterminatedQuotation(lastLine); //$NON-NLS-1$
            lineIndex++;
          }
          break;
        case INSTREAM:
          // Instream data runs until the next line starting with "//" or the end of the lines; the
          // statement ends there.
          while (lineIndex < jclLines.length && !jclLines[lineIndex].startsWith("//"))//$NON-NLS-1$
          {
            lastLine = JclUtils.stripSequenceNumberArea(jclLines[lineIndex]);
            extractedJCL.append("\n" + lastLine);  //$NON-NLS-1$
            lineIndex++;
            
          }
          return extractedJCL.toString();
        default: 
          // A line with no continuation still takes a following unnamed DD line that names a data
          // set, so concatenated DD data sets stay in one statement.
          boolean isConcatenatedDD = jclLines[lineIndex].startsWith("// ") && ddPattern.matcher(jclLines[lineIndex]).find(); //$NON-NLS-1$
          //this line is a DD statement that has the next line concatenated to the current dataset statement
          if (isConcatenatedDD) {
            lastLine = JclUtils.stripSequenceNumberArea(jclLines[lineIndex]);
            extractedJCL.append("\n" + lastLine);  //$NON-NLS-1$
            lineIndex++;
          }
          else return extractedJCL.toString(); 
      }
    }
    return extractedJCL.toString();
  }

  /**
   * Extracts the values of all PROCLIB parameters in the statement.
   * 
   * @param statement the statement
   * @return the PROCLIB values found
   */
  public static String[] extractPROCLIB(String statement)
  {
    if (statement == null)
      return new String[0];

    List<String> datasets = new ArrayList<>();

    Pattern patt;
    Matcher match;

    // Extract the next PROCLIB in the statement:
    patt = Pattern.compile(PROCLIB_REGEX);
    match = patt.matcher(statement);

    if (match.find())
    {
      int last_match_index = 0;

      while (match.find(last_match_index))
      {
        String str = statement.substring(match.start(), match.end());
        String[] contentArray = str.split("=", 2); //$NON-NLS-1$
        // For "PROCLIB=MY.LIB" this yields "MY.LIB"; a match at end of input gives "PROCLIB=",
        // whose element 1 is empty.
        String str_dsn = contentArray[1];

        datasets.add(str_dsn);

        // continue searching after the current match
        last_match_index = match.end();
      }
    }
    return datasets.toArray(new String[] {});
  }
  
  /**
   * Builds a map of the variables defined by SET statements in the given lines.
   * 
   * @param jcl the lines of JCL
   * @return a map with the variable name as the key and its value as the value
   */
  public static Map<String, String> createSetStatementMap(String[] jcl)
  {
    if (jcl == null) return new HashMap<>();
    List<String[]> termsList = new ArrayList<>();
    Pattern setpatt = Pattern.compile(JclUtils.SET_REGEX);
    for (String jclLine : jcl)
    {
      if (jclLine == null) continue;
      Matcher setmatch = setpatt.matcher(jclLine); // case sensitive
      if (setmatch.find())
      {
        String term = JclUtils.stripSequenceNumberArea(jclLine);
        // The line is stripped before the prefix is removed, so a line with leading spaces no
        // longer starts with "//" and keeps its prefix.
        term = term.strip().replaceFirst("^//" + NAME_FIELD_REGEX + "SET", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // Each symbol of "A=1,B=2" is set; limit 2 keeps any later '=' in the value, so "A=B=C"
        // gives name "A" and value "B=C". A part without '=' gets an empty value.
        for (String pair : term.split(JclParseUtils.PARM_SPLITTER))
        {
          String[] terms = pair.split("=", 2); //$NON-NLS-1$
          termsList.add(new String[] { terms[0], terms.length > 1 ? terms[1] : "" }); //$NON-NLS-1$
        }
      }
    }
    return JclUtils.createSetStatementMap(termsList);
  }

  /**
   * Builds a map of the variables defined by the SET statements in the given statement list.
   * 
   * @param jclList the parsed JCL statements
   * @return a map with the variable name as the key and its value as the value
   */
  public static Map<String, String> createSetStatementMap(JclStatementList jclList)
  {
    if (jclList == null)
      return new HashMap<>();
    
    ArrayList<Object> jclAstObjectList = jclList.getArrayList();
    if (jclAstObjectList == null)
      return new HashMap<>();

    List<String[]> termsList = new ArrayList<>();

    for (Object jclAst : jclAstObjectList)
    {
      JclStatement jclStmt = ((JclStatement) jclAst);
      SetStatement setStmt = jclStmt.getSetStatement();
      if (setStmt == null)
        continue;

      SetStatementParmsList setStmtList = setStmt.getSetStatementParmsList();

      // The AST getters are cast to the node types this code expects; any other node type makes
      // the cast throw.
      JclValue setStmtName = (JclValue) setStmtList.getSetParameterName();
      SymbolicParameterValueStringList setStmtValue = (SymbolicParameterValueStringList) setStmtList.getSetParameterValue();
      if (setStmtName == null || setStmtValue == null)
        continue;

      termsList.add(new String[] { setStmtName.toString(), setStmtValue.toString() });
    }
    return JclUtils.createSetStatementMap(termsList);
  }

  /**
   * Builds a map from name/value pairs, stripping whitespace and surrounding quotes from the values.
   * 
   * @param list the name/value pairs
   * @return a map with the variable name as the key and its value as the value
   */
  public static Map<String,String> createSetStatementMap(List<String[]> list) {
    Map<String,String> setStatementMap = new HashMap<>();
    
    for (String[] terms : list)
    {
      // One quote or double quote is removed from each end on its own, so 'ABC' becomes ABC. A
      // name seen twice keeps the last value.
      setStatementMap.put(terms[0].strip(), terms[1].strip().replaceAll("(?:^')|(?:'$)","").replaceAll("(?:^\")|(?:\"$)","")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }
    return setStatementMap;
  }

  /**
   * Replaces the references to the given variable in the DSN by the given value.
   * 
   * @param dsn the DSN
   * @param keyword the variable name
   * @param replacement the variable value
   * @return the DSN with the variable substituted
   */
  public static String resolveDsn(String dsn, String keyword, String replacement)
  {
    // know our original dsn does not contain keyword, so just return the dsn
    if (!dsn.contains("&" + keyword)) //$NON-NLS-1$
      return dsn;

    // string must be replaced by keyword.variable in DD statement
    String entireKeyword = Pattern.quote("&" + keyword); //$NON-NLS-1$
    // The value is quoted so '$' or '\' in it are taken literally, not as group references.
    String literalReplacement = Matcher.quoteReplacement(replacement);
    String modifiedDsn = dsn.toString();
    // A period after the symbol ends its name and is removed with it, so "&HLQ..DATA" with HLQ=SYS
    // becomes "SYS.DATA".
    modifiedDsn = modifiedDsn.replaceAll(entireKeyword + "\\.", literalReplacement); // &var, &var.var, &var(1).var, etc will catch &var. //$NON-NLS-1$
    // A symbol at the end of the DSN, with optional trailing spaces, is also replaced; the spaces
    // go with it.
    modifiedDsn = modifiedDsn.replaceAll(entireKeyword + "\\s*$", literalReplacement); // this is for strings ending in &var, and possibly a few extra whitespaces //$NON-NLS-1$

    return modifiedDsn;
  }

  /**
   * Utilizes the map provided to replace all necessary substrings of the DSN with their proper resolved values (i.e substitutes
   * variables like &var1 with the proper substitute i.e BB21), and returns the result.
   * 
   * @param dsn the unsubstituted DSN with data set variables inside
   * @param setmap A map with the variable name as the key, and the substitute value as the value
   * @return The resolved DSN, after all variables inside have been substituted
   */
  public static String resolveDsn(String dsn, Map<String, String> setmap)
  {
    if (setmap == null) return dsn;
    // Keys come in HashMap order, so when one name is a prefix of another, such as A and AB, which
    // is replaced first is not fixed.
    String[] keywords = setmap.keySet().toArray(new String[0]);

    if (keywords.length == 0) return dsn;
    String modifiedDsn = dsn.toString();

    for (String keyword : keywords)
    {
      modifiedDsn = resolveDsn(modifiedDsn, keyword, setmap.get(keyword));
    }

    return modifiedDsn;
  }
  
  /**
   * Resolves the variables of every DSN in the list. The original array is left untouched.
   * 
   * @param datasetList the unsubstituted DSNs
   * @param setmap A map with the variable name as the key, and the substitute value as the value
   * @return a new array with the resolved DSNs
   */
  public static String[] resolveDsnList(String[] datasetList, Map<String,String> setmap) {
    // The input is cloned, so the caller's array is never changed, even when no substitution is
    // made.
    String[] list = datasetList.clone();
    if (setmap == null) return list;
    
    String[] keywords = setmap.keySet().toArray(new String[0]);
    if (keywords.length == 0)  return list;
    
    for (int i=0; i < list.length; i++)
      for (String keyword : keywords)
      {
        list[i] = resolveDsn(list[i], keyword, setmap.get(keyword));
      }
    
    return list;
  }
}
