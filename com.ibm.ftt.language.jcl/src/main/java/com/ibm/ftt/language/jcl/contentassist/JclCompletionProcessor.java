/*
 * Supplies content-assist proposals for the JCL editor on top of the shared CompletionProcessor.
 * Before each request goes to the base computation, computeCompletionProposals turns the document
 * offset into a 1-based line and column and tells the engine's parser the current line. It also
 * stores the position, the input file's path and the full document text in fields readable through
 * the protected getters. init attaches an EditorLanguageParserUpdater built from the input file,
 * the parser and the editor, so it has to run once those are available. Generic PossibleProposal
 * results are rewrapped as JclPossibleProposal.
 */
package com.ibm.ftt.language.jcl.contentassist;

import com.ibm.ftt.common.language.manager.contentassist.CompletionProcessor;
import com.ibm.ftt.common.language.manager.contentassist.EditorLanguageParserUpdater;
import com.ibm.ftt.common.language.manager.contentassist.Position;
import com.ibm.ftt.common.language.manager.contentassist.PossibleProposal;
import com.ibm.ftt.common.language.manager.contentassist.SyntaxDebugUtility;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.alef.contentassist.ICompletionProposal;

import java.util.ArrayList;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.ITextViewer;

public class JclCompletionProcessor extends CompletionProcessor {
	public static final String COPY_RIGHT = "  Licensed Materials - Property of Example Vendor, 5724-T07, Copyright Example Vendor 2001, 2002 " +
	"All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure " +
	"restricted by GSA ADP Schedule Contract with Example Vendor.";

	public JclCompletionProcessor(JclCompletionEngine engine) {
		super(engine);
	}
	
	public void setEditor(LpexTextEditor editor)
	{
		this.editor = editor;
	}
	
	public void init()
	{	
		getEngine().getParser().setLanguageParserDelegate(new EditorLanguageParserUpdater(getInputFile(), getEngine().getParser(), getEditor()));
	}
	
	@Override
	public ICompletionProposal[] computeCompletionProposals(ITextViewer viewer,
			int documentOffset) {
		try {
			int line = viewer.getDocument().getLineOfOffset(documentOffset);
			int column = documentOffset - viewer.getDocument().getLineOffset(line);
			getEngine().getParser().setCurrentLine(line + 1);
			position = new Position(line + 1, column + 1);
			uri = getInputFile().getFullPath().toString();
			contents = viewer.getDocument().get();
		} catch (BadLocationException e) {
			// A bad offset returns null before any field is assigned, so the fields keep their
			// values from the previous request.
			SyntaxDebugUtility.println("\nBad document offset, no proposals possible.");
			return null;
		}
		
		ICompletionProposal[] internalResults = super.computeCompletionProposals(viewer,  documentOffset);
		if (internalResults != null)	{
			ArrayList<ICompletionProposal> toJclProposals = new ArrayList<ICompletionProposal>();
			for(ICompletionProposal p:internalResults)	{
				// Only PossibleProposal instances are rewrapped, keeping their CompletionItem;
				// every other proposal passes through in its original order.
				if (p instanceof PossibleProposal)	{
					toJclProposals.add(new JclPossibleProposal(((PossibleProposal)p).getItem()));
				} else {
					toJclProposals.add(p);
				}
			}
			return toJclProposals.toArray(new ICompletionProposal[0]);
		}
		
		return internalResults;

	}

	protected String uri;
	protected Position position;
	protected String contents;

	protected String getUri() {
		return uri;
	}

	protected Position getPosition() {
		return position;
	}

	protected String getContents() {
		return contents;
	}
}
