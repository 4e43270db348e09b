package com.ibm.ftt.common.language.manager.contentassist;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.text.ITextViewer;

import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexCommonParser;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;

/**
 * Stand-in for the host's base of the content-assist language parsers. It knows the editor, the
 * file and the text viewer of the current request, keeps the scope structure of the last parse, the
 * included files and a line range, and finds the location and structure at the cursor. Its
 * subclass parses and builds the statement at the cursor.
 */
public abstract class LanguageParser {
	protected LpexTextEditor editor;
	private final IFile file;
	private ITextViewer textViewer;
	private EditorLanguageParserUpdater delegate;
	private LanguageScopeStructure scopeStructure;
	private List<LanguageInclude> includedFiles = new ArrayList<LanguageInclude>();
	private int currentLine = 1;
	private int minimumLine;
	private int maximumLine;

	public LanguageParser(LpexTextEditor editor, IFile file) {
		this.editor = editor;
		this.file = file;
	}

	/** Parses the file again from the element (1-based line) on. */
	public abstract void parse(int element);

	public abstract CurrentStatement getCurrentStatement();

	public abstract int getStartColumnOfCodeArea();

	public abstract int getEndColumnOfCodeArea();

	protected abstract LpexDocumentLocation getDocumentLocation(LpexView view);

	public IFile getInputFile() {
		return file;
	}

	public void setLanguageParserDelegate(EditorLanguageParserUpdater delegate) {
		this.delegate = delegate;
	}

	public EditorLanguageParserUpdater getLanguageParserDelegate() {
		return delegate;
	}

	/** The 1-based line of the current request. */
	public void setCurrentLine(int line) {
		currentLine = line;
	}

	public void setTextViewer(ITextViewer viewer) {
		textViewer = viewer;
	}

	public ITextViewer getTextViewer() {
		return textViewer;
	}

	/** The editor's parser, over a view of the text viewer. */
	public LpexCommonParser getLpexParser() {
		return new LpexCommonParser(new LpexView(textViewer));
	}

	/** The current line, at the column of the view's cursor. */
	public LpexDocumentLocation getCurrentLocation() {
		return new LpexDocumentLocation(currentLine, getDocumentLocation(getLpexParser().lpexView()).position);
	}

	public int getNumberOfLines() {
		return getLpexParser().lpexView().elements();
	}

	public boolean isInCodeArea(LpexDocumentLocation location) {
		return location.position >= getStartColumnOfCodeArea() && location.position <= getEndColumnOfCodeArea();
	}

	/** The structure of the last parse when it spans the location's line, else null. */
	public LanguageScopeStructure getCurrentStructure(LpexDocumentLocation location) {
		return scopeStructure != null && scopeStructure.contains(location.element) ? scopeStructure : null;
	}

	public LanguageScopeStructure getScopeStructure() {
		return scopeStructure;
	}

	public void setScopeStructure(LanguageScopeStructure structure) {
		scopeStructure = structure;
	}

	/** A structure kept for the file; this parser takes it when it has none of its own. */
	public void setStructure(LanguageScopeStructure structure) {
		if (scopeStructure == null) {
			scopeStructure = structure;
		}
	}

	public List<LanguageInclude> getIncludedFiles() {
		return includedFiles;
	}

	public void setIncludedFiles(List<LanguageInclude> files) {
		includedFiles = files != null ? files : new ArrayList<LanguageInclude>();
	}

	public void removeIncludedFilesAfterLine(int line) {
		includedFiles.removeIf(include -> include.getLine() >= line);
	}

	public int getMinimumLine() {
		return minimumLine;
	}

	public void setMinimumLine(int line) {
		minimumLine = line;
	}

	public int getMaximumLine() {
		return maximumLine;
	}

	public void setMaximumLine(int line) {
		maximumLine = line;
	}
}
