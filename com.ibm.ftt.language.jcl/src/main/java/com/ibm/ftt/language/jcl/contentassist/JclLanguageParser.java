package com.ibm.ftt.language.jcl.contentassist;

import com.ibm.etools.common.navigator.extensionpoints.ISystemzDocument;
import com.ibm.ftt.common.language.manager.FileParseProperties;
import com.ibm.ftt.common.language.manager.contentassist.CurrentStatement;
import com.ibm.ftt.common.language.manager.contentassist.LanguageInclude;
import com.ibm.ftt.common.language.manager.contentassist.LanguageParser;
import com.ibm.ftt.common.language.manager.contentassist.LanguageScopeStructure;
import com.ibm.ftt.common.language.manager.contentassist.LanguageStatement;
import com.ibm.ftt.common.language.manager.contentassist.LanguageToken;
import com.ibm.ftt.common.language.manager.contentassist.SyntaxDebugUtility;
import com.ibm.ftt.common.tracing.Trace;
import com.ibm.ftt.language.jcl.core.FactoryPlugin;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexCommonParser;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.systemz.common.editor.parse.SectionedLexer;
import com.ibm.systemz.jcl.editor.core.parser.JclParseController;
import com.ibm.systemz.jcl.editor.core.parser.JclParseUtilities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lpg.runtime.IPrsStream;
import lpg.runtime.IToken;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.ui.texteditor.IDocumentProvider;

/**
 * Parser used to provide the JCL content assist
 */
public class JclLanguageParser extends LanguageParser {
	public static final String COPY_RIGHT = "  Licensed Materials - Property of IBM" //$NON-NLS-1$
			+ ", 5724-T07" //$NON-NLS-1$
			+ ", Copyright IBM Corp. 2001, 2005 All rights reserved. " //$NON-NLS-1$
			+ " US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP " //$NON-NLS-1$
			+ "Schedule Contract with IBM Corp."; //$NON-NLS-1$

    //  Hooks into JCL Verb checking
 	protected JclVerbs jclVerbs = null;
 	
	/**
	 * Pointer to top level of structure
	 */
	protected JclProgramStructure topStructure;
	/**
	 * Marks the current job from which labels will be added to the structure
	 */
	protected JclProgramStructure currentStructure;
	/**
	 * Holds the lastly added identifier. To be used as the parent when adding the next identifier
	 */
	protected JclIdentifier previousIdentifier;
    protected boolean previousLineHasNoPeriod;

    protected IFile input;

	protected JclLanguageConstant constants = null;

	private JclParseController controller;


	/**
	 * Create new instance of JclLanguageParser
	 * @param lpexEditor lpex editor for the JCL file
	 * @param file file to be parsed
	 */
	public JclLanguageParser(LpexTextEditor lpexEditor, IFile file) {
		super(lpexEditor, file);
		if (lpexEditor != null)
			constants = new JclLanguageConstant(getColumnOffset(lpexEditor));
		else  // created for Local file parser
			constants = new JclLanguageConstant(0);
		input = file;
	}

	/**
	 * Entry point to incremental parser<br> 
	 * Will parse the file starting from element<br> 
	 * 1. Determines current structure<br> 
	 * 2. Remove elements after element<br> 
	 * 3. Invoke parseFile()<br> 
	 * @param element first line which will be scanned
	 */
	public void parse(int element) {
		Trace.trace(this, FactoryPlugin.PLUGIN_ID, 3, "parse(int) <START>"); //$NON-NLS-1$

		String fileScheme = null;
		// Files that are not linked and whose URI scheme is not "rse" are described by their local
		// OS path; all others by their URI.
		if (!input.isLinked(IResource.CHECK_ANCESTORS) && !input.getLocationURI().getScheme().equals("rse")) //$NON-NLS-1$
			fileScheme = input.getLocation().toOSString();
		else 
			fileScheme = input.getLocationURI().toString(); 
		
		// lines start at 1
		if (element < 1) 
			element = 1;

		SyntaxDebugUtility.println("\nJclLanguageParser.parse: start element: "+element); //$NON-NLS-1$

		IFile file = getInputFile();

        //  Construct a FileParseProperties from the file
        FileParseProperties properties = new FileParseProperties(file);

        //  Check if a parse is in progress. If so, return
        boolean parsing = properties.getParsing();
        // FileParseProperties holds the in-progress flag per file, so a reentrant or concurrent
        // parse of the same file returns at once instead of rebuilding the structure.
        if (parsing) {
            Trace.trace(this, FactoryPlugin.PLUGIN_ID, 3, "parse(int) Parse already in progress"); //$NON-NLS-1$
            return;
        }
       
        //  Set the flag indicating parse is in progress to true
        properties.setParsing(true);
        try {
		
	        setIncludedFiles((List)properties.getIncludedFiles());
	        setStructure((LanguageScopeStructure)properties.getStructure());
	        setMinimumLine(properties.getMinimumLine());
	        setMaximumLine(properties.getMaximumLine());
             

			topStructure = (JclProgramStructure)getScopeStructure();
			// The location is built from element-1, the line before the first changed line, so the
			// structure that line belongs to is found.
			currentStructure = (JclProgramStructure) getCurrentStructure(new LpexDocumentLocation(element-1, 1));

			if (currentStructure == null) {
				topStructure = null;
				previousIdentifier = null;
			} else {
				// Everything from the element onward is removed from the existing structure, and
				// parsing restarts from the element that removal returns.
				element = currentStructure.removeInformationAfterElement(element, this);
				previousIdentifier = currentStructure.getLastIdentifier();
				// An end line of -1 marks the structure as open until the loop after parseFile sets
				// its real end.
				currentStructure.setEndLine(-1);
			}
			removeIncludedFilesAfterLine(element);
			SyntaxDebugUtility.println("\n> JCLLanguageParser:parse:after removal. element: "+element); //$NON-NLS-1$
			if( topStructure != null) {
				topStructure.print("  > "); //$NON-NLS-1$
			} else {
				SyntaxDebugUtility.println("  > structure is null."); //$NON-NLS-1$
			}
			// Reset before every parse so no state from the previous run carries into this one.
			previousLineHasNoPeriod = false;
			if (editor == null)       // Local File Parser
				parseFile(null, null, element);
	        else 
				parseFile(getLpexParser(), null, element);
            
	        //  Reset the line number of all the JclProgramStructures in our
	        //  chain of parents
	        while (currentStructure != null) {
	            // The end line is read from the LPEX view; when no editor is attached, getLpexParser
	            // is not guarded here.
	            currentStructure.setEndLine(getLpexParser().lpexView().elements());
	            currentStructure = (JclProgramStructure)currentStructure.getParent();
	        }
        
	        setScopeStructure(topStructure);
	        SyntaxDebugUtility.println("\n> JCLLanguageParser:parse:"); //$NON-NLS-1$
	        if (topStructure != null) {
	            topStructure.print("  > "); //$NON-NLS-1$
			} else {
				SyntaxDebugUtility.println("  > structure is null."); //$NON-NLS-1$
			}
            
	        //  Remember included files
	        properties.setIncludedFiles(getIncludedFiles());
	        // The structure is held by this parser through setScopeStructure, and the stored copy is
	        // cleared.
	        properties.setStructure(null);
	        properties.setMinimumLine(getMinimumLine());
	        properties.setMaximumLine(getMaximumLine());
	    
        } finally {
	        //  Clear the flag indicating the parse is in progress, also when the parse throws
	        properties.setParsing(false);
        }
	    	    

		Trace.trace(this, FactoryPlugin.PLUGIN_ID, 3, "parse(int) <END>"); //$NON-NLS-1$
	}

	/**
	 * Parse the lexed tokens of the file into content assist statements
	 * and build the program structure from them
	 */
	protected void parseFile(LpexCommonParser lpexparser, LanguageInclude include, int element) {

		List programTokens = new ArrayList();
		// Both the LPEX parser and the element are ignored; the whole lex stream is parsed again
		// each time.
		ContentAssistParseTree.Statement[] sentences = parse(programTokens);
		createContentAssistStructures(sentences, programTokens );
		return;

	} 
	
	/**
	 * @return statement at the cursor location
	 */
	public CurrentStatement getCurrentStatement() {
		
		return getCurrentStatementWithoutLPEX();
		
	}
	/*
	 * builds current statement without using LPEX
	 */
	public CurrentStatement getCurrentStatementWithoutLPEX() {
		Trace.trace(this, "com.ibm.ftt.resources.core", 3, "getCurrentStatement start." ); //$NON-NLS-1$ //$NON-NLS-2$
		boolean inExec = false;
		
		// set the current document location
		LpexDocumentLocation location = getCurrentLocation();
		int offset = getOffset(location);
		Trace.trace(this, "com.ibm.ftt.resources.core", 3, "offset: " + offset ); //$NON-NLS-1$ //$NON-NLS-2$ 
		IPrsStream tokenStream = controller.getLastGoodLexResults();
		int total_tokens = tokenStream.getStreamLength();
		
		int tokenIdx;
		int startIdx = 0;

		// Index 0 of the lex stream is skipped, so scanning starts at 1; the loop stops at the
		// first main-stream token at or after the cursor, leaving tokenIdx one past the last token
		// before it.
		for (tokenIdx = 1; tokenIdx < total_tokens; tokenIdx++) {
			IToken token = tokenStream.getTokenAt(tokenIdx);
			if (token.getIPrsStream() == tokenStream && isTokenAfterLocation(token, offset, location))
				break;

			// remember the last token that ends a statement
			if ((token.getKind() == 222 || 
			     token.getKind() == 227 || 
			     token.getKind() == 225 ||
			     token.toString().equals("//*") || //$NON-NLS-1$
			     (token.getKind() == 471 || 
			      token.getKind() == 222) && 
			     tokenStream.getTokenAt(tokenIdx - 1).getKind() != 2) 
			    && !token.toString().equals("// ")) { //$NON-NLS-1$
				// startIdx always records the latest statement-ending token seen before the
				// cursor, so the statement's tokens are those after it; a token matching "// "
				// never counts as a statement end.
				startIdx = tokenIdx;
			}
		}

		// marker to get the token immediately before the cursor location
		tokenIdx--;
		
		// step back to the last token of the main stream
		while (tokenIdx > 1 && tokenStream.getTokenAt(tokenIdx).getIPrsStream() != tokenStream)
			tokenIdx--;
		
		// if the statement start lies after that token, step back to the previous statement end of the main stream
		if (tokenIdx < startIdx)  
		{	
			// When the last main-stream token lies before the recorded statement end, the search
			// restarts from that token and walks back to a main-stream token of kind 222, or to
			// index 1.
			startIdx = tokenIdx;
			IToken tempToken = tokenStream.getTokenAt(startIdx);
			while (startIdx > 1 && (tempToken.getKind() != 222 || tempToken.getIPrsStream() != tokenStream))
			{
				startIdx--;
				tempToken = tokenStream.getTokenAt(startIdx);
			}
		}
		
		// now, get all the tokens in the range of startIdx to the token immediately before the offset
	    List tokensInStatement = new ArrayList();
	    // inclusive on both ends of range.
	    for (int i = startIdx + 1; i <= tokenIdx; i++)
	    {
	        IToken token = tokenStream.getTokenAt(i);
	        if (token.getKind() != 471)
	        	tokensInStatement.add(token);
	        
	    }
	    
		// avoid the expensive operations when not tracing
		if(Trace.getTraceLevel("com.ibm.ftt.resources.core") == 3) //$NON-NLS-1$
		{
			Trace.trace(this, "com.ibm.ftt.resources.core", 3, "LPG tokens in statement: " );  //$NON-NLS-1$ //$NON-NLS-2$
			Iterator t = tokensInStatement.iterator();
	
			while (t.hasNext())
			{
				IToken tok = (IToken)t.next();
				Trace.trace(this, "com.ibm.ftt.resources.core", 3, " " + tok.toString() );  //$NON-NLS-1$ //$NON-NLS-2$
			}
		}

		// The token list is built before this check, so a cursor outside columns 1 through 72
		// still pays for the scan but yields no statement.
		if (!isInCodeArea(location)) {
			
			Trace.trace(this, "com.ibm.ftt.resources.core", 3," returning null because not in code area." );  //$NON-NLS-1$ //$NON-NLS-2$
			return null;
		}
		
		JclProgramStructure structure = (JclProgramStructure) getCurrentStructure(location);
		CurrentStatement cs = null;
	    //  Convert each LPG token for the LanguageTokens the ContentAssistProcessor expects
	    List languageTokens = createLanguageTokens(tokensInStatement, inExec);
		if(Trace.getTraceLevel("com.ibm.ftt.resources.core") == 3) //$NON-NLS-1$
		{
			Trace.trace(this, "com.ibm.ftt.resources.core", 3, "language tokens in statement: " );  //$NON-NLS-1$ //$NON-NLS-2$
			Iterator t = languageTokens.iterator();
	
			while (t.hasNext())
			{
				LanguageToken tok = (LanguageToken)t.next();
				Trace.trace(this, "com.ibm.ftt.resources.core", 3, " " + tok.toString() );  //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	    
	    LanguageToken previousLanguageToken = null;
	    
	    if (!languageTokens.isEmpty())
            previousLanguageToken = (LanguageToken)languageTokens.get(languageTokens.size() - 1);
	    
	    // look for a word to complete at the cursor
	    if ((!tokensInStatement.isEmpty()) && ((completeLastToken(offset, tokenStream.getTokenAt(tokenIdx), previousLanguageToken))))
	    {
	        LpexDocumentLocation wordLoc= previousLanguageToken.getLocation();
	        
	        IToken lpgToken = tokenStream.getTokenAt(tokenIdx);
	        // When the cursor sits inside the token, the characters after it are cut from the
	        // prefix. Example: token "PGMNAME" starting at offset 100 with the cursor at 103
	        // leaves "NAME" unused and the prefix "PGM".
	        if(offset <= lpgToken.getEndOffset())  
	        {
	        	// the part of the token after the cursor is not part of the prefix
	        	String tokNotUsed = lpgToken.toString().substring(offset - lpgToken.getStartOffset());
	        	prefix = previousLanguageToken.getStringValue().substring(0, previousLanguageToken.getStringValue().length() - tokNotUsed.length());
	            
	        }
	        else
				prefix = previousLanguageToken.getStringValue();
	        
	        cs = new CurrentStatement(prefix, wordLoc, location, structure);
	        Trace.trace(this, "com.ibm.ftt.resources.core", 3, " prefix: " + prefix);  //$NON-NLS-1$ //$NON-NLS-2$
	        Trace.trace(this, "com.ibm.ftt.resources.core", 3, " token to complete: " + lpgToken);  //$NON-NLS-1$ //$NON-NLS-2$
	    	// The token being completed is removed so it is not also added to the statement's
	    	// token list below.
	    	languageTokens.remove(previousLanguageToken);
	        Trace.trace(this, "com.ibm.ftt.resources.core", 3, "removed last language token from list: " + previousLanguageToken.toString());  //$NON-NLS-1$ //$NON-NLS-2$
	    }
	    else
	    {
			// The prefix field is always reset here, so getPrefix() never returns the value left
			// by an earlier call.
			prefix = ""; //$NON-NLS-1$
	    	cs = new CurrentStatement(null, null, location, structure);
			Trace.trace(this, "com.ibm.ftt.resources.core", 3," no token to complete."); //$NON-NLS-1$ //$NON-NLS-2$
	    }	 

	    LanguageStatement languageStmnt = cs.getLanguageStatement();
	    if (languageStmnt != null)
	    {
	        // Tokens are appended in order at the end of the statement, or at index 0 when it has
	        // no token list yet.
	        for (Iterator iter = languageTokens.iterator(); iter.hasNext();)
	        {
	            LanguageToken next = (LanguageToken) iter.next();
	            if (languageStmnt.getTokens() != null)
	                languageStmnt.addToken(languageStmnt.getTokens().size(), next);
	            else
	                languageStmnt.addToken(0, next);
	        }
	    }
	    
	    return cs;
	}

	
	private List createLanguageTokens(List lpgTokens, boolean inExec)
	{
	    List languageTokens = new ArrayList();
	    
	    for (int i = 0; i < lpgTokens.size(); i++)
	    {
	        IToken originalToken = (IToken)lpgTokens.get(i);
			
	        // merge adjacent tokens that belong together into one language token
	        int lastTokenIndex = computeLastTokenIndex(i, lpgTokens);
	        
	        LanguageToken nextLanguageToken;
	        if (lastTokenIndex != -1)
	        {
	            StringBuffer tokenValue = new StringBuffer();
	            for (int j = i; j <= lastTokenIndex; j++)
	                tokenValue.append(((IToken)lpgTokens.get(j)).toString());
	            
	            nextLanguageToken = createLanguageToken(originalToken, tokenValue.toString());
	            i = lastTokenIndex;
	        }
	        else
	        {
	            nextLanguageToken = createLanguageToken(originalToken, originalToken.toString());
	        }
	        
	        languageTokens.add(nextLanguageToken);
		}
	    
	    return languageTokens;
	}
	
	
	//	 returns -1 if no composite tokens found
	private int computeLastTokenIndex(int firstTokenIndex, List lpgTokens)
	{
		
	    IToken firstToken = (IToken)lpgTokens.get(firstTokenIndex);
		// Tokens of kind 222 or 518 are never merged with what follows.
		if(firstToken.getKind() == 222 || firstToken.getKind() == 518)
			return -1;
		
		int i = firstTokenIndex + 1;
		int lastTokenIndex = i;
		IToken previousToken = firstToken;
		for (i = firstTokenIndex + 1; i < lpgTokens.size(); i++)
		{
			IToken nextToken = (IToken)lpgTokens.get(i);

			// a symbol is never merged with the tokens that follow it
			if (isSymbol(firstToken.getKind()) || !currentFollowsPrevious(previousToken, nextToken))
				break;
			
			// keep building until a token that cannot be part of the composite is encountered
			previousToken = nextToken;

	        if (nextToken.getKind() == 472 ||
	            nextToken.getKind() == 219 ||
	            nextToken.getKind() == 501 ||
	            nextToken.getKind() == 502 ||
				isKeywordOrIdentifier(nextToken))
			{
			}
			else
			{
				break;
			}

		}
		
		// The loop leaves i one past the last token accepted; the decrement puts it back on that
		// token. If nothing was merged it equals firstTokenIndex, and -1 is returned.
		lastTokenIndex = --i;  // this index can either be firstToken, or the last merged token.

		if (firstTokenIndex == lastTokenIndex)
		    return -1;

		return lastTokenIndex;
	}
	
	private boolean currentFollowsPrevious(IToken previousToken, IToken nextToken) {
		// Tokens with more than one character between them are not adjacent, except for the pairs
		// 219 followed by 501 and 501 followed by 502, which still merge across a gap.
		if (nextToken.getStartOffset() - previousToken.getEndOffset() > 1)
	    {
	        if (!(previousToken.getKind() == 219 && nextToken.getKind() == 501) &&
	           !(previousToken.getKind() == 501 && nextToken.getKind() == 502))
	            return false;
	    }
		return true;
	}
	
	private boolean isKeywordOrIdentifier(IToken nextToken) {
		if (nextToken.getKind() == 57 || 
			JclParseUtilities.isKeywordType(nextToken.getKind()))
			return true;
		else
			return false;
	}

	private boolean completeLastToken(int offset, IToken lastToken, LanguageToken lastLanguageToken)
	{
		// a JCL command name directly before the cursor is still to be completed
		if (isJCLCommandName (lastToken.getKind()) && (offset - lastToken.getEndOffset()) == 1) 
			return true;
		
		if (lastToken.getKind() == 519)
			return true;
		
		// Tokens of kind 471 are never completed; the same kind is also dropped from the statement
		// token list.
		if ((lastToken.getKind() == 471)  
		 )
			return false;
		
		// a keyword directly before the cursor is complete unless it is an alphabetic value
		if (((offset - lastToken.getEndOffset()) == 1) &&
				(!isAlphabeticValue(lastToken.getKind())) && JclParseUtilities.isKeywordType(lastToken.getKind()))
		{
			return false;
		}
		
		// the cursor is separated from the last token
		if ((offset - lastToken.getEndOffset()) > 1) 
			return false;
		
		// Only identifier (3) and type 1 language tokens are completed when the cursor touches
		// them.
		if (lastLanguageToken.getType() == 3)
		{
			return true;
		}
		
		if (lastLanguageToken.getType() == 1)
		{
			return true;
		}
		return false; 
		
	}

    //  We need a pointer to the controller to access the lex stream.
    public void setParseController(JclParseController controller) {
        this.controller = controller;
    }
    
    private boolean isTokenAfterLocation(IToken token, int offset, LpexDocumentLocation location) {
        //  In an editor the offset is used to determine whether the token
        //  is after it, otherwise the line and column of the location are used.
        if (getTextViewer() != null) {
            // In an editor the cursor offset is compared directly; otherwise line and column are
            // compared, so a token at the cursor column itself counts as after it.
            return token.getStartOffset() >= offset;
        } //end if
            
        if (token.getLine() > location.element) {
            return true;    
        }
        
        if (token.getLine() == location.element && token.getColumn() >= location.position) {
            return true;
        }

        return false;        
    }
           
    private boolean offsetNotAdjacentToToken(int offset, IToken token) {
        if (offset < token.getStartOffset()) {
            return true;
        }
        
        if (offset > token.getEndOffset() + 1) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Determine whether a token is the first token in a line
     * 
     * @param token is the token to check
     * @param tokenIndex is the index to the token in programTokens
     * @param programTokens are the program tokens
     */
    private boolean isFirstTokenInLine(IToken token, int tokenIndex, List programTokens) 
    {
        // If it's the initial token it is considered to be the first in its line
        if (tokenIndex == 0) return true;
        IToken previous  = (IToken)programTokens.get(tokenIndex - 1);
        
        if (token.getLine() > previous.getLine())
            return true;
        else
            return false;
            
    }
	
	
	private LanguageToken createLanguageToken(IToken token, String tokenValue)
	{
		int type = computeLanguageTokenType(token, tokenValue);
		LpexDocumentLocation l = createDocumentLocation(token);
		return new LanguageToken(type, false, tokenValue, l);
	}

	private int computeLanguageTokenType(IToken token, String value)
	{
		// merged tokens are treated as identifiers
		if (!token.toString().equals(value))
			return 3;
	    
	    // force punctuations to be separators
	    if (isSymbol(token.getKind()))
	        return 2;
	    
		// Kinds 4 and 221 are caught by this first branch, so the later branch that returns 8 for
		// them is never reached.
		if (token.getKind() == 57 ||
			token.getKind() == 4 ||
			token.getKind() == 221)
			return 3;
		else if (token.getKind() == 223 ||
				 token.getKind() == 479)
			return 5;
		else if (token.getKind() == 4 ||
				 token.getKind() == 221)
			return 8;
		else if(token.getKind() == 218 ||
				token.getKind() == 219 ||
				token.getKind() == 501 ||
				token.getKind() == 500)
		    return 4;
		else
		   return 1;
	}
	
    /**
     * Method to determine is the JCL token is a JCL Command name
     * 
     * @param type is the token type
     * @return true if the token type is one that identifies it as a JCL Command name
     */
	private boolean isJCLCommandName(int type)
	{
		if (type == 240
			|| type == 239
			|| type == 236
			|| type == 237
			|| type == 235
			|| type == 234
			|| type == 411
			|| type == 238
			|| type == 272
			|| type == 301
			|| type == 252
			|| type == 230
			|| type == 336
			|| type == 243
		)
			return true;
		return false;
	}
    
    /**
     * Determine whether the token is a symbol (i.e., a comma, a comparison operator)
     * 
     * @param type is the token type
     * @return true if the token's image is a symbol (rather than, say, a word)
     */
    private boolean isSymbol(int type) {
		if (type == 220 ||
    		type == 3 ||
    		type == 1 ||
    		type == 2 ||
    		type == 508 ||
    		type == 482 ||
    		type == 483 ||
    		type == 477 ||
    		type == 474 ||
    		type == 473 ||
    		type == 469 ||
    		type == 514)
           return true;
		else 
			return false;
   	}
	
    private boolean isAlphabeticValue(int token) {
    	if (
			 token == 24 ||
			 token == 63 ||
			 token == 64 ||
			 token == 138 ||
			 token == 141 ||
			 token == 70 ||
			 token == 71 ||
			 token == 152 ||
			 token == 9 ||
			 token == 84 ||
			 token == 10 ||
			 token == 88 ||
			 token == 195 ||
			 token == 203 ||
			 token == 205 ||
			 token == 55 ||
			 token == 56
            )
    		
    		return true;
    	else
    		return false;
    		
    }

	/**
	 * @param lpgToken the token to locate
	 * @return the 1-based line and column of the token
	 */
	private LpexDocumentLocation createDocumentLocation(IToken lpgToken )
	{
	    int line = 0;
	    int col = 0;
	    int startOffset = lpgToken.getStartOffset();
		
	    try
	    {
	    	// The document's lines are 0-based, so one is added to get 1-based line and column.
	    	// Example: offset 85 on a line starting at 80 gives column 6.
	    	if (getTextViewer() != null) // running in a workbench
	    	{
	    		line = getTextViewer().getDocument().getLineOfOffset(startOffset) + 1; // Document is always 0 based
				int lineOffset = getTextViewer().getDocument().getLineOffset(line - 1); // Document is always 0 based
				col = startOffset - lineOffset + 1;
	    	}
			else
			{
			    line = lpgToken.getLine();
			    col = lpgToken.getColumn();
			}
	    }
	    catch (BadLocationException e)
	    {
	    	// On a bad offset the location stays at line 0, column 0.
	    	;
	    }
	    
	    return new LpexDocumentLocation(line, col);
	}

	/**
	 * check if the offset is inside a comment adjunct of a token
	 * @param lpgTokens the tokens checking with the offset
	 * @param tokenIndex index of the token whose adjuncts are checked
	 * @param offset
	 * @return
	 */
	private boolean isInComment(List lpgTokens, int tokenIndex, int offset)
	{
		IToken currentToken = (IToken)lpgTokens.get(tokenIndex);
		
		IToken[] tokens = null;
	    
        if (currentToken != null)
        {
            // A cursor before the token is checked against the comments preceding it; any other
            // cursor is checked against the comments following it.
            if (offset < currentToken.getStartOffset()) {
                tokens = currentToken.getPrecedingAdjuncts();
            }
            else {
                tokens = currentToken.getFollowingAdjuncts();
            }
            
		}
        else return false;
            
		if (tokens != null)
		{
	    	for (IToken currentTokenFromTokens : tokens) {
	    		if(currentTokenFromTokens.getKind() == 515) 
   				{
    					if (offsetInToken(currentTokenFromTokens, offset)) {					    
  						    return true;
      				}
   				}
	    	}

   			return false;
		}
		
  	    return false;
	}

	/**
	 * check if the offset lies strictly inside the token
	 * @param token
	 * @param offset
	 * @return
	 */
	private boolean offsetInToken(IToken token, int offset) {
	    // Both ends are excluded, so a cursor exactly at the start or end offset is not inside the
	    // token.
	    if (offset < token.getEndOffset() && offset > token.getStartOffset())
	        return true;
	    else
	        
  			return false;
	}

	private boolean tokenEndsWithSeparator(LanguageToken token) {
		if (token.getType() == 2)
			return true;
		return false;
	}

	/**
	 * @return the language token at the location, determined from the LPEX element style
	 */
	public LanguageToken getToken(LpexCommonParser parser, LpexDocumentLocation location) {
		boolean debugGetToken = false;
		String tokenString = getTokenString(parser, location);
		if (tokenString == null)
			return null;
		if (debugGetToken)
			System.out.println("JclLanguageParser::getToken found " + tokenString); //$NON-NLS-1$
		if (debugGetToken)
			System.out.println(".. style string = " + getElementStyle(parser, getTokenLocation(parser, location), parser.lpexView())); //$NON-NLS-1$
		LpexDocumentLocation tokenLocation = getTokenLocation(parser, location);
		if (debugGetToken)
			System.out.println(".. tokenLocation = " + tokenLocation.position); //$NON-NLS-1$
		LpexView view = parser.lpexView();
		String style = getElementStyle(parser, tokenLocation, view);
		// If the style string is shorter than the token reaches, no token is returned; the style
		// character under the cursor decides the type.
		if (style.length() < tokenLocation.position + tokenString.length() - 1)
			return null;
		int type;
		switch (style.charAt(location.position - 1)) {
			case 'b':
				type = 2;
				// A '-' next to word characters ('f' or 'h') is part of a hyphenated word, so the
				// whole run of word characters and hyphens around the cursor becomes one
				// identifier token.
				if (tokenString.equals("-") && (location.position > 1 //$NON-NLS-1$
						&& (style.charAt(location.position - 2) == 'f' || style.charAt(location.position - 2) == 'h')
						|| location.position < style.length()
						&& (style.charAt(location.position) == 'f' || style.charAt(location.position) == 'h'))) {
					// a hyphen inside a word: take the whole hyphenated word
					String line = view.elementFullText(location.element);
					int start;
					for (start = location.position - 1; start >= 0 && (style.charAt(start) == 'f'
							|| style.charAt(start) == 'h' || style.charAt(start) == 'b' && line.charAt(start) == '-'); start--) {}
					// The scans stop one character beyond each end of the run; start is moved back
					// inside, and end is used as the exclusive substring bound.
					start++;
					int end;
					for (end = location.position - 1; end < style.length() && (style.charAt(end) == 'f'
							|| style.charAt(end) == 'h' || style.charAt(end) == 'b' && line.charAt(end) == '-'); end++) {}
					tokenString = line.substring(start, end);
					// tokenLocation.position is 1-based while start is a 0-based string index.
					tokenLocation.position = start + 1;
					type = 3;
					break;
				}
				// take only the separator character under the cursor
				if (tokenString.length() > 1 && tokenString.length() > location.position - tokenLocation.position + 2
						&& (tokenString.charAt(location.position - tokenLocation.position) == '.'
						|| tokenString.charAt(location.position - tokenLocation.position) == '('
						|| tokenString.charAt(location.position - tokenLocation.position) == ')'
						|| tokenString.charAt(location.position - tokenLocation.position) == ':')) {
					tokenString = tokenString.substring(location.position - tokenLocation.position,
							location.position - tokenLocation.position + 1);
					tokenLocation.position = location.position;
				}
				break;
			case 'd':
				if ("'\"".indexOf(tokenString.charAt(0)) >= 0) //$NON-NLS-1$
					type = 4;
				else
					type = 1;
				// A trailing period is dropped when the cursor is before it; with the cursor on
				// the period, only the period is returned, as a separator.
				if (tokenString.substring(tokenString.length() - 1).equals(".")) { //$NON-NLS-1$
					if (tokenLocation.position + tokenString.length() - 1 > location.position) {
						tokenString = tokenString.substring(0, tokenString.length() - 1);
						break;
					}
					tokenString = tokenString.substring(tokenString.length() - 1);
					tokenLocation.position = location.position;
					type = 2;
				}
				break;
			case 'f':
				{
					type = 3;
					String line = view.elementFullText(location.element);
					// A token with a hyphen just before or just after it is widened to the whole
					// hyphenated word, as in the 'b' case.
					if (tokenLocation.position > 1 && line.charAt(tokenLocation.position - 2) == '-'
							|| tokenLocation.position + tokenString.length() <= line.length()
							&& line.charAt(tokenLocation.position + tokenString.length() - 1) == '-') {
						int start;
						for (start = location.position - 1; start >= 0 && (style.charAt(start) == 'f'
								|| style.charAt(start) == 'h' || style.charAt(start) == 'b' && line.charAt(start) == '-'); start--) {}
						start++;
						int end;
						for (end = location.position - 1; end < style.length() && (style.charAt(end) == 'f'
								|| style.charAt(end) == 'h' || style.charAt(end) == 'b' && line.charAt(end) == '-'); end++) {}
						tokenString = line.substring(start, end);
						tokenLocation.position = start + 1;
					}
					break;
				}
			case 'h':
				{
					type = 1;
					String line = view.elementFullText(location.element);
					if (tokenLocation.position > 1 && line.charAt(tokenLocation.position - 2) == '-'
							|| tokenLocation.position + tokenString.length() <= line.length()
							&& line.charAt(tokenLocation.position + tokenString.length() - 1) == '-') {
						int start;
						for (start = location.position - 1; start >= 0 && (style.charAt(start) == 'f'
								|| style.charAt(start) == 'h' || style.charAt(start) == 'b' && line.charAt(start) == '-'); start--) {}
						start++;
						int end;
						for (end = location.position - 1; end < style.length() && (style.charAt(end) == 'f'
								|| style.charAt(end) == 'h' || style.charAt(end) == 'b' && line.charAt(end) == '-'); end++) {}
						tokenString = line.substring(start, end);
						tokenLocation.position = start + 1;
						type = 3;
					}
					break;
				}
			case 'l':
				{
					int start;
					// A run of 'l'-styled characters around the cursor is taken whole as a single
					// type 4 token.
					for (start = location.position - 1; start >= 0 && style.charAt(start) == 'l'; start--) {}
					start++;
					int end;
					for (end = location.position - 1; end < style.length() && style.charAt(end) == 'l'; end++) {}
					tokenString = view.elementFullText(location.element).substring(start, end);
					tokenLocation.position = start + 1;
					type = 4;
					break;
				}
			case 'n':
				type = 5;
				break;
			case 'p':
				type = 4;
				break;
			case 'r':
				type = 1;
				break;
			case 't':
				type = 4;
				break;
			case 'u':
				type = 3;
				// In 'u' style, DFHRESP and DFHVALUE get type 1; every other word stays an
				// identifier (type 3).
				if (!tokenString.equalsIgnoreCase("DFHRESP") && !tokenString.equalsIgnoreCase("DFHVALUE")) //$NON-NLS-1$ //$NON-NLS-2$
					break;
				type = 1;
				break;
			default:
				type = 3;
				break;
		}
		return new LanguageToken(type, false, tokenString, tokenLocation);
	}

	public boolean isCodeLine(LpexCommonParser parser, int element) {
		LpexView view = parser.lpexView();
		if (view.show(element))
			return false;
		view.elementFullText(element);
		return true;
	}

	protected String getElementStyle(LpexCommonParser parser, LpexDocumentLocation location, LpexView view) {
		return view.elementStyle(location.element);
	}

	protected LpexDocumentLocation getTokenLocation(LpexCommonParser parser, LpexDocumentLocation location) {
		return new LpexDocumentLocation(parser.getTokenLocation(location));
	}

	protected int getColumnOffset(LpexTextEditor lpexEditor) {
		int columnOffset = 0;
		IDocument doc = getDocument(lpexEditor);
		if (doc instanceof ISystemzDocument)
			columnOffset = ((ISystemzDocument) doc).getNumberOfColumnsRemoved();
		return columnOffset;
	}

	public IDocument getDocument(LpexTextEditor lpexEditor) {
		IDocumentProvider dp = lpexEditor.getDocumentProvider();
		return dp == null ? null : dp.getDocument(lpexEditor.getEditorInput());
	}

	protected LpexDocumentLocation getDocumentLocation(LpexView view) {
		return view.documentLocation();
	}

	protected String getTokenString(LpexCommonParser parser, LpexDocumentLocation location) {
		return parser.getToken(location);
	}

	/**
	 * Waits for the lexer to finish, collects the lexed tokens into tokens
	 * and parses them into content assist statements
	 */
	private ContentAssistParseTree.Statement[] parse(List<IToken> tokens) {
		// Waits up to 49 times 250 ms, about 12 seconds, for setParseController; without a
		// controller, an empty statement array is returned.
		int count = 1;
		// wait for the controller to be set
		while (controller == null && count < 50) {
			try {
				Thread.sleep(250L);
				count++;
			} catch (InterruptedException e) {
			}
		}
		if (controller == null) {
			Trace.trace(this, FactoryPlugin.TRACE_ID, 3, " JCL lexing did not complete, returning no statements."); //$NON-NLS-1$
			return new ContentAssistParseTree.Statement[0];
		}
		if (controller != null) {
			count = 1;
			SectionedLexer sl = (SectionedLexer) controller.getLexer();
			int state = sl.getState();
			// wait for the lexer to finish
			if (state != 8) {
				for (; state != 8 && count < 30; state = sl.getState(), count++) {
					try {
						Thread.sleep(150L);
					} catch (InterruptedException e) {
					}
				}
			} else if (!sl.isChangeQueueEmpty()) {
				for (count = 1; !sl.isChangeQueueEmpty() && count < 30; count++) {
					try {
						Thread.sleep(150L);
					} catch (InterruptedException e) {
					}
				}
				for (state = sl.getState(); state != 8 && count < 30; state = sl.getState(), count++) {
					try {
						Thread.sleep(150L);
					} catch (InterruptedException e) {
					}
				}
			}
		}
		// Whatever the last good lex produced is used even if the waits ran out, so the tokens can
		// be stale. Index 0 is skipped as in getCurrentStatementWithoutLPEX.
		IPrsStream tokenStream = controller.getLastGoodLexResults();
		int total_tokens = tokenStream.getStreamLength();
		for (int i = 1; i < total_tokens; i++)
			tokens.add(tokenStream.getTokenAt(i));
		ContentAssistParseTree tree = new ContentAssistParseTree();
		// The tokens list is filled here and handed back to the caller, because the statements
		// refer to tokens by index in this list.
		ContentAssistParseTree.Statement[] sentences = tree.parse(tokens, true);
		if (Trace.getTraceLevel(FactoryPlugin.TRACE_ID) == 3) {
			Trace.trace(this, FactoryPlugin.TRACE_ID, 3, " sentences from JCL content assist parser"); //$NON-NLS-1$
			if (sentences != null) {
				for (int i = 0; i < sentences.length; i++)
					Trace.trace(this, FactoryPlugin.TRACE_ID, 3, sentences[i].toString());
			} else {
				Trace.trace(this, FactoryPlugin.TRACE_ID, 3, " no sentences created."); //$NON-NLS-1$
			}
			Trace.trace(this, FactoryPlugin.TRACE_ID, 3, " end of sentences from JCL content assist parser"); //$NON-NLS-1$
		}
		return sentences;
	}
	
    private void createContentAssistStructures(ContentAssistParseTree.Statement[] statements, List programTokens )
    	{
    			// A statement matching several of the types below is handled by each matching
    			// branch, in this order.
    			for (int i = 0; i < statements.length; i++) {
    				ContentAssistParseTree.Statement s = statements[i];
    				if(s instanceof ContentAssistParseTree.JobStatement) {
    					processJobStatement(programTokens, ((ContentAssistParseTree.JobStatement)s));
    				}
    				
    				if(s instanceof ContentAssistParseTree.JclLibStatement) {
    					processJcllibStatement(programTokens, ((ContentAssistParseTree.JclLibStatement)s));
    				}

    				if(s instanceof ContentAssistParseTree.ExecStatement) {
    					processExecStatement(programTokens, ((ContentAssistParseTree.ExecStatement)s));
    				}

    				if(s instanceof ContentAssistParseTree.DDStatement) {
    					processDDStatement(programTokens, ((ContentAssistParseTree.DDStatement)s));
    				}

    				if(s instanceof ContentAssistParseTree.OutputStatement) {
    					processOutputStatement(programTokens, ((ContentAssistParseTree.OutputStatement)s));
    				}

    				if(s instanceof ContentAssistParseTree.PendStatement) {
    					processPendStatement(programTokens, ((ContentAssistParseTree.PendStatement)s));
    				}

    				if(s instanceof ContentAssistParseTree.CntlStatement) {
    					processCntlStatement(programTokens, ((ContentAssistParseTree.CntlStatement)s));
    				}

    				if(s instanceof ContentAssistParseTree.ProcStatement) {
    					processProcStatement(programTokens, ((ContentAssistParseTree.ProcStatement)s));
    				}

    				if(s instanceof ContentAssistParseTree.SetStatement) {
    					processSetStatement(programTokens, ((ContentAssistParseTree.SetStatement)s));
    				}

    				if(s instanceof ContentAssistParseTree.IfStatement) {
    					processIfStatement(programTokens, ((ContentAssistParseTree.IfStatement)s));
    				}

    				if(s instanceof ContentAssistParseTree.XMITStatement) {
    					processXmitStatement(programTokens, ((ContentAssistParseTree.XMITStatement)s));
    				}

    				if(s instanceof ContentAssistParseTree.CommandStatement) {
    					processCommandStatement(programTokens, ((ContentAssistParseTree.CommandStatement)s));
    				}

    			}
    			
    			// After the last statement, every structure from the current one up through its
    			// parents is given the document's line count as its end line.
    			while (currentStructure != null) {
                    currentStructure.setEndLine(getNumberOfLines());
                    currentStructure = (JclProgramStructure)currentStructure.getParent();
                }
    	}
    
    private void processJobStatement(List programTokens, ContentAssistParseTree.JobStatement s) {
    	int beginLine = ((IToken)programTokens.get(s.getBegin())).getLine();
		
		// Create new top level structure
		// JOB statement always the top level
		currentStructure = new JclProgramStructure(beginLine, null);
		topStructure = currentStructure;
		// add structure label of the JOB statement
		currentStructure.addStructureLabel(new JclStructureLabel(1, beginLine-1, null));
		// add statement name as the first word
		JclIdentifier parent = null;
		JclIdentifier job = new JclIdentifier(s.getName(), beginLine, parent, 4, null);
		currentStructure.addUserDefinedWord(job);
		// Only JOB and command statements update previousIdentifier; every later statement name is
		// parented to the most recent of these.
		previousIdentifier = job;
    }

    private void processCommandStatement(List programTokens, ContentAssistParseTree.CommandStatement s) {
    	int beginLine = ((IToken)programTokens.get(s.getBegin())).getLine();
		
		// Create new top level structure
		// Bad JCL may not have a JOB, so create the top level if needed
		if(currentStructure == null) {
			currentStructure = new JclProgramStructure(beginLine, null);
			topStructure = currentStructure;
			// add structure label of the COMMAND statement
			currentStructure.addStructureLabel(new JclStructureLabel(11, beginLine-1, null));
		}
		// add statement name as the first word
		JclIdentifier parent = null;
		JclIdentifier command = new JclIdentifier(s.getName(), beginLine, parent, 3, null);
		currentStructure.addUserDefinedWord(command);
		previousIdentifier = command;
    }

    private void processJcllibStatement(List programTokens, ContentAssistParseTree.JclLibStatement s) {
    	int beginLine = ((IToken)programTokens.get(s.getBegin())).getLine();
		
		// Create new top level structure, if needed
		if(currentStructure == null) {
			currentStructure = new JclProgramStructure(beginLine, null);
			topStructure = currentStructure;
		}
		// add structure label of the JCLLIB statement
		currentStructure.addStructureLabel(new JclStructureLabel(2, beginLine-1, null));
		JclIdentifier parent = previousIdentifier;
		JclIdentifier jcllib = new JclIdentifier(s.getName(), beginLine, parent, 8, null);
		currentStructure.addUserDefinedWord(jcllib);
	}

    private void processExecStatement(List programTokens, ContentAssistParseTree.ExecStatement s) {
	    	int beginLine = ((IToken)programTokens.get(s.getBegin())).getLine();
		
		// Create new top level structure, if needed
		if(currentStructure == null) {
			currentStructure = new JclProgramStructure(beginLine, null);
			topStructure = currentStructure;
		}
		// add structure label of the EXEC statement
		currentStructure.addStructureLabel(new JclStructureLabel(5, beginLine-1, null));
		JclIdentifier parent = previousIdentifier;
		JclIdentifier exec = new JclIdentifier(s.getName(), beginLine, parent, 7, null);
		currentStructure.addUserDefinedWord(exec);
		
		// add proc name, program name and symbolic parameters
		for (int i = s.begin ; i < s.end; i++) {
			if(((IToken)programTokens.get(i)).getKind() == 57 &&
					i > 2 && ((IToken)programTokens.get(i-2)).getKind() == 232) {
					JclIdentifier procName = new JclIdentifier(((IToken)programTokens.get(i)).toString()
							, beginLine, parent, 5, null);
					currentStructure.addUserDefinedWord(procName);
			} else if(((IToken)programTokens.get(i)).getKind() == 57 &&
					i > 2 && ((IToken)programTokens.get(i-2)).getKind() == 345) {
					JclIdentifier pgmName = new JclIdentifier(((IToken)programTokens.get(i)).toString()
							, beginLine, parent, 6, null);
					currentStructure.addUserDefinedWord(pgmName);
			} else if(((IToken)programTokens.get(i)).getKind() == 4 ||
					((IToken)programTokens.get(i)).getKind() == 221) {
					// add symbolic parameter
					JclIdentifier symName = new JclIdentifier(((IToken)programTokens.get(i)).toString()
							, beginLine, parent, JclIdentifier.SYMBOLIC_PARAMETER, null);
					currentStructure.addUserDefinedWord(symName);
			}
		}
		
	}

    private void processDDStatement(List programTokens, ContentAssistParseTree.DDStatement s) {
    	int beginLine = ((IToken)programTokens.get(s.getBegin())).getLine();
		
		// Create new top level structure, if needed
		if(currentStructure == null) {
			currentStructure = new JclProgramStructure(beginLine, null);
			topStructure = currentStructure;
		}
		// add structure label of the DD statement
		currentStructure.addStructureLabel(new JclStructureLabel(4, beginLine-1, null));
		JclIdentifier parent = previousIdentifier;
		JclIdentifier dd = new JclIdentifier(s.getName(), beginLine, parent, 1, null);
		currentStructure.addUserDefinedWord(dd);
	}

    private void processPendStatement(List programTokens, ContentAssistParseTree.PendStatement s) {
    	int beginLine = ((IToken)programTokens.get(s.getBegin())).getLine();
		
		// Create new top level structure, if needed
		if(currentStructure == null) {
			currentStructure = new JclProgramStructure(beginLine, null);
			topStructure = currentStructure;
		}
		// add structure label of the PEND statement
		currentStructure.addStructureLabel(new JclStructureLabel(6, beginLine-1, null));
		JclIdentifier parent = previousIdentifier;
		JclIdentifier pend = new JclIdentifier(s.getName(), beginLine, parent, 6, null);
		currentStructure.addUserDefinedWord(pend);
	}

    private void processOutputStatement(List programTokens, ContentAssistParseTree.OutputStatement s) {
    	int beginLine = ((IToken)programTokens.get(s.getBegin())).getLine();
		
		// Create new top level structure, if needed
		if(currentStructure == null) {
			currentStructure = new JclProgramStructure(beginLine, null);
			topStructure = currentStructure;
		}
		// add structure label of the OUTPUT statement
		currentStructure.addStructureLabel(new JclStructureLabel(3, beginLine-1, null));
		JclIdentifier parent = previousIdentifier;
		JclIdentifier output = new JclIdentifier(s.getName(), beginLine, parent, 9, null);
		currentStructure.addUserDefinedWord(output);
	}

    private void processCntlStatement(List programTokens, ContentAssistParseTree.CntlStatement s) {
    	int beginLine = ((IToken)programTokens.get(s.getBegin())).getLine();
		
		// Create new top level structure, if needed
		if(currentStructure == null) {
			currentStructure = new JclProgramStructure(beginLine, null);
			topStructure = currentStructure;
		}
		// add structure label of the CNTL statement
		currentStructure.addStructureLabel(new JclStructureLabel(12, beginLine-1, null));
		JclIdentifier parent = previousIdentifier;
		JclIdentifier cntl = new JclIdentifier(s.getName(), beginLine, parent, 10, null);
		currentStructure.addUserDefinedWord(cntl);
	}

    private void processProcStatement(List programTokens, ContentAssistParseTree.ProcStatement s) {
    	int beginLine = ((IToken)programTokens.get(s.getBegin())).getLine();
		
		// Create new top level structure, if needed
		if(currentStructure == null) {
			currentStructure = new JclProgramStructure(beginLine, null);
			topStructure = currentStructure;
		}
		// add structure label of the PROC statement
		currentStructure.addStructureLabel(new JclStructureLabel(13, beginLine-1, null));
		JclIdentifier parent = previousIdentifier;
		
		// create symbol parm names
		for (int i = s.begin ; i < s.end; i++) {
			if((((IToken)programTokens.get(i)).getKind() == 57 ||
					((IToken)programTokens.get(i)).getKind() == 4 ||
					((IToken)programTokens.get(i)).getKind() == 221)
					&& ((IToken)programTokens.get(i+1)).getKind() == 1){
					JclIdentifier symName = new JclIdentifier(((IToken)programTokens.get(i)).toString()
							, beginLine, parent, JclIdentifier.SYMBOLIC_PARAMETER, null);
					currentStructure.addUserDefinedWord(symName);
			}
		}
		
	}

    private void processSetStatement(List programTokens, ContentAssistParseTree.SetStatement s) {
    	int beginLine = ((IToken)programTokens.get(s.getBegin())).getLine();
		
		// Create new top level structure, if needed
		if(currentStructure == null) {
			currentStructure = new JclProgramStructure(beginLine, null);
			topStructure = currentStructure;
		}
		// add structure label of the SET statement
		currentStructure.addStructureLabel(new JclStructureLabel(14, beginLine-1, null));
		JclIdentifier parent = previousIdentifier;
		
		// create symbol set names
		int idxAfterSetKeyword = -1;
		for (int i=s.begin;i<s.end;i++) {
		    if (((IToken)programTokens.get(i)).getKind() == 269) {
		        idxAfterSetKeyword = i;
		        break;
		    }
		}
		
		// When no kind 269 token exists, i begins at -1 and get(-1) throws, so a SET statement is
		// expected to contain one.
		for (int i = idxAfterSetKeyword ; i < s.end; i++) {
			if((((IToken)programTokens.get(i)).getKind() == 57 ||
					((IToken)programTokens.get(i)).getKind() == 4 ||
					((IToken)programTokens.get(i)).getKind() == 221)
					&& ((IToken)programTokens.get(i+1)).getKind() == 1){
					JclIdentifier symName = new JclIdentifier(((IToken)programTokens.get(i)).toString()
							, beginLine, parent, JclIdentifier.SYMBOLIC_PARAMETER, null);
					currentStructure.addUserDefinedWord(symName);
			}
		}
		
	}

    private void processIfStatement(List programTokens, ContentAssistParseTree.IfStatement s) {
	    	int beginLine = ((IToken)programTokens.get(s.getBegin())).getLine();
		
		// Create new top level structure, if needed
		if(currentStructure == null) {
			currentStructure = new JclProgramStructure(beginLine, null);
			topStructure = currentStructure;
		}
		// add structure label of the IF statement
		currentStructure.addStructureLabel(new JclStructureLabel(10, beginLine-1, null));
		JclIdentifier parent = previousIdentifier;
		JclIdentifier ifName = new JclIdentifier(s.getName(), beginLine, parent, 12, null);
		currentStructure.addUserDefinedWord(ifName);
	}

    private void processXmitStatement(List programTokens, ContentAssistParseTree.XMITStatement s) {
	    	int beginLine = ((IToken)programTokens.get(s.getBegin())).getLine();
		
		// Create new top level structure, if needed
		if(currentStructure == null) {
			currentStructure = new JclProgramStructure(beginLine, null);
			topStructure = currentStructure;
		}
		// add structure label of the XMIT statement
		currentStructure.addStructureLabel(new JclStructureLabel(15, beginLine-1, null));
		JclIdentifier parent = previousIdentifier;
		JclIdentifier xmit = new JclIdentifier(s.getName(), beginLine, parent, 13, null);
		currentStructure.addUserDefinedWord(xmit);
	}

	
	private String prefix;


	/**
	 * @return the prefix of the word to complete, set by getCurrentStatement()
	 */
	public String getPrefix() {
		return prefix;
	}
	
    
	private int getOffset(LpexDocumentLocation location) {
		
		// in an editor, use the offset of the selection
		if (getTextViewer() != null) {
		ITextSelection ts = (ITextSelection) getTextViewer().getSelectionProvider().getSelection();
		return ts.getOffset();
		}
		
		// otherwise compute the offset from the line start in the lex stream
		IPrsStream tokenStream = controller.getLastGoodLexResults();
		// Without a text viewer, the offset is the start of the 0-based line plus the 1-based
		// column position, so it is one past the 0-based character offset.
		int lineStart = tokenStream.getLineOffset(location.element - 1);
		return lineStart + location.position;

	}

	public String getInputFilename() {
		return null;
	}

	public String getEnvironmentVariableSetting(IFile file) {
		return null;
	}

	public String getSyslibSetting(IFile file) {
		return null;
	}

	public int getStartColumnOfCodeArea() {
		return 1;
	}

	public int getEndColumnOfCodeArea() {
		// The code area covers columns 1 through 72; later columns are outside it.
		return 72;
	}
	
	/**
	 * Get the constants used for language
	 * @return return a JclLanguageConstant object
	 */
	public JclLanguageConstant getConstants() {
		return constants;
	}


}
