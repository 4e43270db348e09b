package com.ibm.ftt.language.jcl.contentassist;

import java.util.ArrayList;
import java.util.List;

import com.ibm.ftt.common.language.manager.contentassist.LanguageScopeStructure;
import com.ibm.ftt.common.language.manager.contentassist.SyntaxDebugUtility;

/**
 * The structure of a JCL job: where its statements begin (labels) and the names it defines
 * (user-defined words), in the order of the file.
 */
public class JclProgramStructure extends LanguageScopeStructure {
	public static final String COPY_RIGHT = "  Licensed Materials - Property of Example Vendor, 5724-T07, Copyright Example Vendor 2026 " + //$NON-NLS-1$
	"All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
	"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private final List<JclStructureLabel> labels = new ArrayList<JclStructureLabel>();
	/**
	 * Names are kept in the order they were added; getLastIdentifier relies on that.
	 */
	private final List<JclIdentifier> words = new ArrayList<JclIdentifier>();

	public JclProgramStructure(int beginLine, JclProgramStructure parent) {
		super(beginLine, parent);
	}

	public void addStructureLabel(JclStructureLabel label) {
		labels.add(label);
	}

	public void addUserDefinedWord(JclIdentifier word) {
		words.add(word);
	}

	/**
	 * This returns the live list, not a copy, so changes made by the caller change this structure.
	 */
	public List<JclIdentifier> getUserDefinedWords() {
		return words;
	}

	/**
	 * Removes the labels and names of the lines from the element (1-based) on.
	 * @return the element, where parsing restarts
	 */
	public int removeInformationAfterElement(int element, JclLanguageParser parser) {
		// Labels are compared one line later than names: for element 5, labels with getLine() of 4
		// or more are removed, but only names with getLine() of 5 or more.
		labels.removeIf(label -> label.getLine() + 1 >= element);
		words.removeIf(word -> word.getLine() >= element);
		return element;
	}

	/** The name added last, or null. */
	public JclIdentifier getLastIdentifier() {
		return words.isEmpty() ? null : words.get(words.size() - 1);
	}

	public void print(String indent) {
		SyntaxDebugUtility.println(indent + "lines " + beginLine + " to " + endLine + ", " + labels.size() + " statements, names " + words); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
