package com.ibm.ftt.common.language.manager.contentassist;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.text.ITextViewer;

import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.alef.contentassist.ICompletionProposal;

/**
 * Stand-in for the host's content-assist processor: on a request it brings the engine's parser up
 * to date with the contents of the editor, takes the statement at the cursor (the viewer's
 * selection) from it and wraps each completion item of the engine in a proposal.
 */
public abstract class CompletionProcessor {
	protected LpexTextEditor editor;
	private final CompletionEngine engine;

	public CompletionProcessor(CompletionEngine engine) {
		this.engine = engine;
	}

	public CompletionEngine getEngine() {
		return engine;
	}

	public LpexTextEditor getEditor() {
		return editor;
	}

	public IFile getInputFile() {
		return editor.getEditorInput().getAdapter(IFile.class);
	}

	protected abstract String getUri();

	protected abstract Position getPosition();

	protected abstract String getContents();

	/** The proposals at the cursor; none when the parser finds no statement there. */
	public ICompletionProposal[] computeCompletionProposals(ITextViewer viewer, int documentOffset) {
		SyntaxDebugUtility.println("\nContent assist in " + getUri() + " at line " + getPosition().line //$NON-NLS-1$ //$NON-NLS-2$
				+ ", column " + getPosition().column); //$NON-NLS-1$
		LanguageParser parser = engine.getParser();
		parser.setTextViewer(viewer);
		parser.getLanguageParserDelegate().update(getContents());
		CurrentStatement statement = parser.getCurrentStatement();
		List<ICompletionProposal> proposals = new ArrayList<ICompletionProposal>();
		if (statement != null) {
			for (CompletionItem item : engine.getCompletionItems(statement)) {
				proposals.add(new PossibleProposal(item));
			}
		}
		return proposals.toArray(new ICompletionProposal[0]);
	}
}
