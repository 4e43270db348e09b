package com.ibm.ftt.language.jcl.validators;

import com.ibm.ftt.common.logging.LogUtil;
import com.ibm.ftt.jes.util.core.JesJobUtil;
import com.ibm.ftt.language.jcl.core.IJclLanguageConstants;
import com.ibm.ftt.language.jcl.core.JclLanguageResources;
import com.ibm.ftt.resource.utils.PBResourceUtils;
import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.resources.core.physical.util.OperationFailedException;
import com.ibm.systemz.common.editor.parse.IParseController;
import com.ibm.systemz.common.editor.parse.ISourcePositionLocator;
import com.ibm.systemz.common.jface.Messages;
import com.ibm.systemz.jcl.editor.core.Trace;
import com.ibm.systemz.jcl.editor.core.ast.ASTNode;
import com.ibm.systemz.jcl.editor.core.ast.AbstractVisitor;
import com.ibm.systemz.jcl.editor.core.ast.CommandStatement;
import com.ibm.systemz.jcl.editor.core.ast.JclJob;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;
import java.util.StringTokenizer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.subsystems.ISubSystem;

public class JesTyprunScanValidator implements IASTValidator {

	protected static final String	COMMENT_PREFIX						= "//*";                                                               //$NON-NLS-1$
	protected static final String	COMMENT_CONTINUATION_PREFIX			= "// ";                                                               //$NON-NLS-1$
	protected static final String	SCAN_DIRECTIVE						= "/*SCAN";                                                            //$NON-NLS-1$
	protected static final String	EMPTY_COMMENT_CONTINUATION_LINE		= "//                                                                     X\n"; //$NON-NLS-1$
	protected static final String	JESYSMSG							= "JESYSMSG";                                                          //$NON-NLS-1$
	protected static final String	JESJCL								= "JESJCL";                                                            //$NON-NLS-1$

	protected JesJobUtil			jobUtil;
	protected IOSImage				system;

	protected String				fileName;

	protected IDocument				document							= null;

	protected ASTNode				ast									= null;

	protected ISourcePositionLocator				locator								= null;

	protected int					numberOfJobsFound					= 0;

	protected ArrayList<String>		validationMessages					= new ArrayList<String>();

	protected boolean				errorInsertingScan					= false;

	public String getID() {
		return "com.ibm.ftt.language.jcl.validators.JesTyprunScanValidator"; //$NON-NLS-1$
	}

	public String getName() {
		return Messages.JES_scan_validation_name;
	}

	public String getDescription() {
		return Messages.JES_scan_validation_description;
	}

	/**
	 * Also caches the resolved system, which initialize() resolves again from the subsystem.
	 */
	public boolean isEnabledFor(IFile file, IDocument document, ISubSystem ss) {
		if (ss == null) { return false; }
		system = PBResourceUtils.findMVSSystem(ss);
		if (system == null) {
			system = PBResourceUtils.findSystem(ss);
		}
		if (system != null) {
			return true;
		} else {
			return false;
		}
	}

	public void initialize(IFile file, IDocument document, ISubSystem ss, IProgressMonitor pm) {
		initialize(file, document, ss, pm, null);
	}

	/**
	 * Resets the job count, scan error flag and messages so a reused validator starts clean. The
	 * AST path is used only when the parse controller yields both a locator and an ASTNode.
	 */
	public void initialize(IFile file, IDocument document, ISubSystem ss, IProgressMonitor pm, IParseController pc) {
		this.document = document;
		numberOfJobsFound = 0;
		errorInsertingScan = false;
		if (file != null) {
			fileName = file.getName();
		}
		if (pc != null) {
			locator = pc.getSourcePositionLocator();
			if (pc.getCurrentAst() instanceof ASTNode) {
				ast = (ASTNode) pc.getCurrentAst();
			}
		}

		this.validationMessages = new ArrayList<String>();

		this.system = PBResourceUtils.findMVSSystem(ss);
		if (system == null) {
			this.system = PBResourceUtils.findSystem(ss);
		}
		this.jobUtil = new JesJobUtil(this.system);
		this.jobUtil.defaultLogging = false;
	}

	public String[] getStringsWithSymbolsToBeResolved(IProgressMonitor pm) {
		return null;
	}

	public ValidationCollection validate(Map<String, String> resolvedSymbols, IProgressMonitor pm) {
		if (jobUtil == null) {
			LogUtil.log(IStatus.ERROR, "JesTyprunScanValidator.validate(): JesJobUtil was null", IJclLanguageConstants.PLUGIN_ID, null);  //$NON-NLS-1$
			this.validationMessages.add(Messages.JES_scan_validation_error);
			return new ValidationCollection(this.validationMessages.toArray(new String[0]), null);
		}

		SubMonitor sm = SubMonitor.convert(pm, 100);

		ArrayList<ValidationResult> validationResults = new ArrayList<ValidationResult>();

		// Edits go to a copy so this.document keeps the user's original text. Result offsets are
		// taken from the original later.
		Document modifiedDocument = new Document(document.get());

		sm.subTask(Messages.JES_scan_validation_progress_task_parsing);
		sm.setWorkRemaining(90);

		if (this.ast != null && this.locator != null) {
			traverseAST(this.ast, modifiedDocument, this.locator);
		} else {
			// Without an AST, jobs are only counted by regex and the SCAN directive goes at the
			// end of the text, so the user is warned that syntax errors forced this path.
			parseTextForJobStatements(modifiedDocument);
			this.validationMessages.add(NLS.bind(Messages.JES_scan_validation_warning_syntax_errors, fileName));
		}

		if (numberOfJobsFound == 0) {
			this.validationMessages.add(Messages.JES_scan_validation_warning_no_jobs_found);
			return new ValidationCollection(this.validationMessages.toArray(new String[0]), null);
		}

		if (numberOfJobsFound > 1) {
			this.validationMessages.add(NLS.bind(Messages.JES_scan_validation_warning_multiple_jobs_found, (numberOfJobsFound)));
		}

		// Checked after the job-count warnings so those still reach the user. Submitting
		// half-edited JCL is skipped.
		if (errorInsertingScan) {
			this.validationMessages.add(Messages.JES_scan_validation_error_parse);
			return new ValidationCollection(this.validationMessages.toArray(new String[0]), null);
		}

		String modifiedJCL = modifiedDocument.get();

		modifiedDocument = null;

		Trace.jclFine(this,"JesTyprunScanValidator running JCL:\n" + modifiedJCL);

		String jobId = null;
		try {
			sm.subTask(Messages.JES_scan_validation_progress_task_submit_jcl);
			sm.setWorkRemaining(80);

			jobId = this.jobUtil.submit(modifiedJCL);
		} catch (Exception e) {
			//just log the error; a null job ID is reported to the user below
			LogUtil.log(IStatus.ERROR, e.getLocalizedMessage(), IJclLanguageConstants.PLUGIN_ID, e);
		}
		if (jobId == null) {
			this.validationMessages.add(Messages.JES_scan_validation_error_submitting_job);
			LogUtil.log(IStatus.ERROR, "JesTyprunScanValidator error running JCL:\n" + modifiedJCL, IJclLanguageConstants.PLUGIN_ID); //$NON-NLS-1$
			return new ValidationCollection(this.validationMessages.toArray(new String[0]), null);
		}

		InputStream jesysmsgIN;
		try {
			boolean done = false;

			sm.subTask(NLS.bind(Messages.JES_scan_validation_progress_task_waiting, jobId));
			sm.setWorkRemaining(70);

			// Polls every half second with no upper bound. Only cancellation through the monitor,
			// raised by split(), ends the wait early.
			while (!done) {
				Thread.sleep(500); //0.5s
				sm.split(10);
				done = this.jobUtil.hasJobFinishedExecuting(jobId);
			}

			sm.subTask(Messages.JES_scan_validation_progress_task_parsing_jesysmsg);
			sm.setWorkRemaining(30);

			jesysmsgIN = null;
			try {
				jesysmsgIN = this.jobUtil.getJobContents(jobId, JESYSMSG);
			} catch (OperationFailedException ofe) {
				//the job output could not be retrieved
			}
			// If the output can't be read, the user is told so, with the warnings gathered so far.
			if (jesysmsgIN == null) {
				this.validationMessages.add(NLS.bind(JclLanguageResources.jesNoJesysmsg, jobId));
				return new ValidationCollection(this.validationMessages.toArray(new String[0]), null);
			}

			String jesjclString = this.jobUtil.getContentString(jobId, JESJCL);
			if (jesjclString == null) {
				this.validationMessages.add(NLS.bind(Messages.JES_scan_validation_error_no_jesjcl, jobId));
				jesysmsgIN.close();
				return new ValidationCollection(this.validationMessages.toArray(new String[0]), null);
			}

			BufferedReader jesysmsg = new BufferedReader(new InputStreamReader(jesysmsgIN));

			String msgLine = ""; //$NON-NLS-1$
			// The last pass reads null. The parser returns null for that, so the loop ends through
			// continue.
			while (msgLine != null) {
				msgLine = jesysmsg.readLine();

				JESYSMSG_Message msg = getMessageFromJESYSMSGLine(msgLine);

				if (msg == null) {
					continue; //either isn't a message or there was an error parsing it
				}

				String statementText = getJESJCLStatementText(msg.statementNumber, jesjclString);
				if (statementText == null) {
					continue; //couldn't find the statement
				}

				// Line numbers are looked up in the original document, where they are used, so the
				// SCAN or continuation lines inserted into the copy do not shift them.
				int originalSourceLine = getOriginalSourceLineForJESJCLStatement(statementText, this.document.get());
				if (originalSourceLine < 1) {
					continue; //couldn't find a matching source statement
				}

				int severity = ValidationResult.SEVERITY_ERROR;
				if (msg.messageID.endsWith("I")) { //$NON-NLS-1$
					severity = ValidationResult.SEVERITY_INFO;
				} else if (msg.messageID.endsWith("W")) { //$NON-NLS-1$
					severity = ValidationResult.SEVERITY_WARNING;
				}

				int offset = this.document.getLineOffset(originalSourceLine - 1);
				int length = this.document.getLineLength(originalSourceLine - 1);
				validationResults.add(new ValidationResult(severity, msg.messageID, msg.messageText, originalSourceLine, offset, length));
			}
			jesysmsg.close();

		} catch (OperationCanceledException oce) {
			throw oce;
		} catch (Exception e) {
			if (e instanceof InterruptedException) {
				Thread.currentThread().interrupt();
			}
			LogUtil.log(IStatus.ERROR, e.getLocalizedMessage(), IJclLanguageConstants.PLUGIN_ID, e);
		}

		return new ValidationCollection(this.validationMessages.toArray(new String[0]), validationResults.toArray(new ValidationResult[0]));
	}

	/**
	 * A deferred document edit, so offsets computed against the unedited text stay valid until all
	 * edits are applied.
	 */
	class TextOperation {

		int				documentOffset	= 0;
		int				type			= TYPE_INSERT;
		String			text			= ""; //$NON-NLS-1$

		public static final int	TYPE_INSERT		= 0;
		public static final int	TYPE_REPLACE	= 1;

		public TextOperation(int documentOffset, int type, String text) {
			this.documentOffset = documentOffset;
			this.type = type;
			this.text = text;
		}

		public void doTextOperation(IDocument document) {
			try {
				if (this.type == TYPE_INSERT) {
					document.replace(documentOffset, 0, text);
				} else { //type == TYPE_REPLACE
					document.replace(documentOffset, this.text.length(), this.text);
				}
			} catch (BadLocationException e) {
				errorInsertingScan = true;
				LogUtil.log(IStatus.ERROR, e.getLocalizedMessage(), IJclLanguageConstants.PLUGIN_ID, e);
			}
		}

		public String toString() {
			String typeStr = "I"; //$NON-NLS-1$
			if (type == TYPE_REPLACE) {
				typeStr = "R"; //$NON-NLS-1$
			}
			return typeStr + " (" + documentOffset + ") " + text; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
	}

	/**
	 * Puts SCAN after each job statement and comments out command statements. Edits are collected
	 * first and applied afterwards. Always returns null.
	 */
	public String traverseAST(ASTNode ast, final IDocument document, final ISourcePositionLocator locator) {
		if (locator == null) {
			return null;
		}//do nothing

		final ArrayList<TextOperation> textOperations = new ArrayList<TextOperation>();

		ast.accept(new AbstractVisitor() {

			public void unimplementedVisitor(String s) {
			}

			public boolean visit(JclJob j) {
				numberOfJobsFound++;
				insertTextOnLineAfterASTElement(textOperations, j, SCAN_DIRECTIVE, document, locator);
				return true;
			}

			public boolean visit(CommandStatement c) {
				commentOutASTElement(textOperations, c, document, locator);
				return true;
			}
		});

		//sort in descending order so we do the text operations from the end of the document towards the beginning
		//that way no positions need to be adjusted for text replacements
		textOperations.sort(new Comparator<TextOperation>() {
			public int compare(TextOperation o1, TextOperation o2) {
				// Nulls compare as equal; at one offset the replacement comes first, so an insert there
				// (a /*SCAN before a command) is not overwritten. Descending offsets make later edits
				// land before earlier text, so no positions need adjusting.
				if (o1 == null || o2 == null) { return 0; }
				if (o1.documentOffset < o2.documentOffset) { return 1; }
				if (o1.documentOffset > o2.documentOffset) { return -1; }
				return o2.type - o1.type;
			}
		});

		for (TextOperation textOperation : textOperations) {
			textOperation.doTextOperation(document);
		}

		return null;
	}

	protected String parseTextForJobStatements(IDocument document) {
		String originalJCL = document.get();
		BufferedReader jcl = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(originalJCL.getBytes())));
		String jclLine = ""; //$NON-NLS-1$
		try {
			while (jclLine != null) {
				jclLine = jcl.readLine();

				if (jclLine == null) {
					break;
				}

				if (jclLine.startsWith(COMMENT_PREFIX)) {
					continue;
				}

				// Counts only uppercase job names of 1 to 8 characters starting with a letter or $ # @,
				// followed by whitespace and JOB.
				if (jclLine.matches("//[A-Z$#@][A-Z0-9$#@]{0,7}\\s+JOB.*")) { //$NON-NLS-1$
					numberOfJobsFound++;
				}
			}
			//Append the SCAN directive to the end of the document on a new line
			try {
				document.replace(document.getLength(), 0, "\n" + SCAN_DIRECTIVE); //$NON-NLS-1$
			} catch (BadLocationException e) {
				errorInsertingScan = true;
				LogUtil.log(IStatus.ERROR, e.getLocalizedMessage(), IJclLanguageConstants.PLUGIN_ID, e);
			}
		} catch (IOException ioe) {
			errorInsertingScan = true;
			LogUtil.log(IStatus.ERROR, ioe.getLocalizedMessage(), IJclLanguageConstants.PLUGIN_ID, ioe);
		}
		return null;
	}

	/**
	 * Queues an insert at the start of the line after the element. At the end of the document it
	 * appends instead, adding a leading newline.
	 */
	public void insertTextOnLineAfterASTElement(ArrayList<TextOperation> textOperations, Object astElement, String text, IDocument document, ISourcePositionLocator locator) {
		if (astElement == null || text == null || document == null || locator == null) {
			return;
		}

		String textToInsert = text;

		int elementEndOffset;

		try {
			elementEndOffset = locator.getEndOffset(astElement);
			int elementEndLine = document.getLineOfOffset(elementEndOffset) + 1; //+1 because lines are numbers 0 to n, not 1 to n

			int lineEndOffset;
			try {
				lineEndOffset = document.getLineOffset(elementEndLine);
			} catch (BadLocationException e) {
				//This is probably the last line, try to append instead
				lineEndOffset = document.getLength();
				textToInsert = "\n" + textToInsert; //start with just a new line if using document end rather than line end offset //$NON-NLS-1$
			}

			textToInsert += "\n"; //  add a newline character after insertion // $NON-NLS-1$

			// When the element's last line carries a column-72 continuation into a "// " line, an
			// empty continuation line is added after the inserted text.
			boolean jobLineHasCommentContinuationChar = astElementIsFollowedByContinuationCharacterComment(astElement, document, locator);

			if (jobLineHasCommentContinuationChar) {
				textToInsert += EMPTY_COMMENT_CONTINUATION_LINE;
			}

			textOperations.add(new TextOperation(lineEndOffset, TextOperation.TYPE_INSERT, textToInsert));
		} catch (BadLocationException e) {
			errorInsertingScan = true;
			LogUtil.log(IStatus.ERROR, e.getLocalizedMessage(), IJclLanguageConstants.PLUGIN_ID, e);
		}
	}

	//Support job statements with continuation
	public void commentOutASTElement(ArrayList<TextOperation> textOperations, Object astElement, IDocument document, ISourcePositionLocator locator) {
		if (astElement == null || document == null || locator == null) {
			return;
		}

		int elementStartOffset;
		int elementEndOffset;

		try {
			elementStartOffset = locator.getStartOffset(astElement);
			int elementStartLine = document.getLineOfOffset(elementStartOffset);
			elementEndOffset = locator.getEndOffset(astElement);
			// This is an exclusive, 0-based end line. For example, an element ending on line 4
			// (0-based) gives 5, so the loop below covers lines start through 4.
			int elementEndLine = document.getLineOfOffset(elementEndOffset) + 1; //+1 because lines are numbers 0 to n, not 1 to n

			int lineEndOffset;
			try {
				lineEndOffset = document.getLineOffset(elementEndLine);
			} catch (BadLocationException e) {
				//This is probably the last line, try to append instead
				lineEndOffset = document.getLength();
			}

			boolean elementEndLineHasCommentContinuationChar = astElementIsFollowedByContinuationCharacterComment(astElement, document, locator);

			for (int i = elementStartLine; i < elementEndLine; i++) {
				textOperations.add(new TextOperation(document.getLineOffset(i), TextOperation.TYPE_REPLACE, COMMENT_PREFIX));
			}

			if (elementEndLineHasCommentContinuationChar) {
				textOperations.add(new TextOperation(lineEndOffset, TextOperation.TYPE_INSERT, EMPTY_COMMENT_CONTINUATION_LINE));
			}
		} catch (BadLocationException e) {
			errorInsertingScan = true;
			LogUtil.log(IStatus.ERROR, e.getLocalizedMessage(), IJclLanguageConstants.PLUGIN_ID, e);
		}
	}

	/**
	 * True only when the element's end line has a non-blank column 72, isn't a comment, and the
	 * next line starts with "// ". It is false when the element ends on the document's last line.
	 */
	public boolean astElementIsFollowedByContinuationCharacterComment(Object element, IDocument document, ISourcePositionLocator locator) {
		if (element == null || document == null || locator == null) { return false; }
		int elementEndOffset;
		try {
			elementEndOffset = locator.getEndOffset(element);
			int elementEndLine = document.getLineOfOffset(elementEndOffset) + 1; //+1 because lines are numbers 0 to n, not 1 to n
			int lineEndOffset;
			try {
				lineEndOffset = document.getLineOffset(elementEndLine);
			} catch (BadLocationException e) {
				return false;
			}

			IRegion r;
			String lineText;

			boolean elementEndLineHasCommentContinuationChar = false;
			// When the end offset is already the next line's start, the element ended exactly at a
			// line break and there is no trailing column to check.
			if (elementEndOffset != lineEndOffset) {

				r = document.getLineInformation(elementEndLine - 1);
				lineText = document.get(r.getOffset(), r.getLength());

				elementEndLineHasCommentContinuationChar = (lineText != null && lineText.length() >= 72 && ' ' != lineText.charAt(71) && !lineText.startsWith(COMMENT_PREFIX));

				if (elementEndLineHasCommentContinuationChar) {

					r = document.getLineInformation(elementEndLine);
					lineText = document.get(r.getOffset(), r.getLength());

					if (lineText != null && lineText.startsWith(COMMENT_CONTINUATION_PREFIX)) { return true; }

				}
			}
			return false;
		} catch (BadLocationException e) {
			errorInsertingScan = true;
			LogUtil.log(IStatus.ERROR, e.getLocalizedMessage(), IJclLanguageConstants.PLUGIN_ID, e);
			return false;
		}
	}

	class JESYSMSG_Message {
		public String	statementNumber;
		public String	messageID;
		public String	messageText;

		public JESYSMSG_Message(String statementNumber, String messageID, String messageText) {
			this.statementNumber = statementNumber;
			this.messageID = messageID;
			this.messageText = messageText;
		}

		public String toString() {
			return statementNumber + " " + messageID + " " + messageText; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}

	//returns null if not a JESYSMSG message
	protected JESYSMSG_Message getMessageFromJESYSMSGLine(String msgLine) {
		if (msgLine == null || msgLine.length() < 3) { return null; }

		msgLine = msgLine.substring(3);// skip the first three columns

		StringTokenizer msgTokenizer = new StringTokenizer(msgLine, " ");//$NON-NLS-1$

		if (!msgTokenizer.hasMoreTokens()) { return null; }
		String msgStmtNumber = msgTokenizer.nextToken();
		try {
			Integer.parseInt(msgStmtNumber);
		} catch (NumberFormatException e) {
			return null; //not a real message, skip it
		}

		String messageID = msgTokenizer.hasMoreTokens() ? msgTokenizer.nextToken() : null;
		if (messageID == null) { return null; }

		String messageText = msgTokenizer.hasMoreTokens() ? msgTokenizer.nextToken() : null;
		if (messageText == null) { return null; }
		// Takes the first occurrence of the token in the line. If that text also appears earlier,
		// the captured text starts too soon.
		messageText = msgLine.substring(msgLine.indexOf(messageText)); //return the remainder of the line as the message text

		return new JESYSMSG_Message(msgStmtNumber, messageID, messageText);
	}

	//returns null if there was an error parsing the JES JCL
	//this string is used again by the getOriginalSourceLineForJESJCLStatement() method later
	protected String getJESJCLStatementText(String statementNumber, String jesjclString) {
		// Returns the text of the first JESJCL line whose number after the 3-column prefix
		// matches, running to the end of that line.
		BufferedReader jesjcl = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(jesjclString.getBytes())));
		int statementNumberInt = 0;
		String jesjclLine;
		try {
			statementNumberInt = Integer.parseInt(statementNumber);
			jesjclLine = ""; //$NON-NLS-1$
		} catch (NumberFormatException e) {
			return null;
		}
		while (jesjclLine != null) {
			try {
				jesjclLine = jesjcl.readLine();
			} catch (IOException e) {
				return null;
			}
			if (jesjclLine == null || jesjclLine.length() < 3) {
				continue;
			}
			jesjclLine = jesjclLine.substring(3); // skip the first three columns

			StringTokenizer jesjclTokenizer = new StringTokenizer(jesjclLine, " ");//$NON-NLS-1$
			if (!jesjclTokenizer.hasMoreTokens()) {
				continue;
			}
			String jesjclStmtNumber = jesjclTokenizer.nextToken();
			try {
				int jesjclStatementNumberInt = Integer.parseInt(jesjclStmtNumber);
				if (jesjclStatementNumberInt != statementNumberInt || !jesjclTokenizer.hasMoreTokens()) {
					continue; //this isn't the JES JCL statement for the message
				}

				String jesjclStatementText = jesjclTokenizer.nextToken(); //The JES JCL contents may have more token/spaces that follow, make sure we capture everything to the end of the line
				jesjclStatementText = jesjclLine.substring(jesjclLine.indexOf(jesjclStatementText));
				return jesjclStatementText;

			} catch (NumberFormatException e) {
				continue;
			}
		}
		return null;
	}

	protected int getOriginalSourceLineForJESJCLStatement(String statementText, String jclString) {
		if (statementText == null || jclString == null) { return 0; }

		// Line numbers are 1-based. Returns 0 when there is no match. Empty source lines are
		// skipped, because every statement starts with "", and a line matches only up to a blank
		// or the end of the statement, so "//" or "//S" does not match "//STEP1 ...".
		BufferedReader jcl = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(jclString.getBytes())));
		int jclLineNumber = 0;
		String jclLineText = ""; //$NON-NLS-1$
		while (jclLineText != null) {
			try {
				jclLineText = jcl.readLine();
				jclLineNumber++;
			} catch (IOException e) {
				return 0;
			}
			if (jclLineText == null || jclLineText.isEmpty()) {
				continue;
			}

			if (statementText.startsWith(jclLineText) && (statementText.length() == jclLineText.length() || statementText.charAt(jclLineText.length()) == ' ')) {
				//assume this is the right line as long as the statement text starts with the current line text, up to a blank
				return jclLineNumber;
			}
		}

		return 0; //couldn't find the line
	}

	/**
	 * Clears references but leaves validationMessages and the error flag as they are. initialize()
	 * resets those.
	 */
	@Override
	public void cleanup() {
		this.fileName = null;
		this.document = null;
		this.system = null;
		this.jobUtil = null;
		this.ast = null;
		this.locator = null;
		this.numberOfJobsFound = 0;
	}
}
