package com.ibm.ftt.language.jcl.contentassist;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;

import com.ibm.ftt.common.language.manager.contentassist.CompletionEngine;
import com.ibm.ftt.common.language.manager.contentassist.CompletionItem;
import com.ibm.ftt.common.language.manager.contentassist.CurrentStatement;
import com.ibm.ftt.common.language.manager.contentassist.LanguageToken;
import com.ibm.lpex.alef.LpexTextEditor;

/**
 * The JCL content-assist engine: builds the proposals for the statement at the cursor with its
 * JclLanguageParser.
 */
public class JclCompletionEngine extends CompletionEngine {
	public static final String COPY_RIGHT = "  Licensed Materials - Property of Example Vendor, 5724-T07, Copyright Example Vendor 2026 " + //$NON-NLS-1$
	"All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
	"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private final JclVerbs jclVerbs = new JclVerbs();

	public JclCompletionEngine(LpexTextEditor editor, IFile file) {
		super(new JclLanguageParser(editor, file));
	}

	@Override
	public JclLanguageParser getParser() {
		return (JclLanguageParser) super.getParser();
	}

	/**
	 * The JCL operations when the statement has none yet, else the keywords of its operation; then
	 * the names the job defines. After an &amp; only the job's symbolic parameters are proposed. Each
	 * proposal starts with the prefix (without its &amp;).
	 */
	@Override
	public List<CompletionItem> getCompletionItems(CurrentStatement statement) {
		// The prefix is upper-cased before matching, so lower-case input still matches the
		// upper-case operations and keywords. Names the job defines are compared exactly as they
		// are stored.
		String prefix = statement.getPrefix() == null ? "" : statement.getPrefix().toUpperCase(); //$NON-NLS-1$
		boolean symbol = prefix.startsWith("&"); //$NON-NLS-1$
		// The linked set drops duplicates, such as a name defined twice or a name equal to an
		// operation. It keeps insertion order, so operations or keywords come before the job's
		// names.
		Set<String> proposals = new LinkedHashSet<String>();
		if (!symbol) {
			String operation = getOperation(statement.getLanguageStatement().getTokens());
			if (operation == null) {
				proposals.addAll(jclVerbs.getOperations());
			} else {
				for (String keyword : jclVerbs.getKeywords(operation)) {
					// Each keyword is proposed with its "=" already attached, so typing "DISP"
					// offers "DISP=".
					proposals.add(keyword + "="); //$NON-NLS-1$
				}
			}
		}
		if (statement.getStructure() instanceof JclProgramStructure) {
			for (JclIdentifier word : ((JclProgramStructure) statement.getStructure()).getUserDefinedWords()) {
				// After an & only symbolic parameters pass this test; otherwise every other kind
				// of name passes. Names that are null are skipped either way.
				if (word.getName() != null && symbol == (word.getType() == JclIdentifier.SYMBOLIC_PARAMETER)) {
					proposals.add(word.getName().replace("&", "")); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		// Stored symbolic parameter names had their & removed above, so the & is removed from the
		// prefix too. Otherwise "&AB" would never match "ABC".
		prefix = prefix.replace("&", ""); //$NON-NLS-1$ //$NON-NLS-2$
		List<CompletionItem> items = new ArrayList<CompletionItem>();
		for (String proposal : proposals) {
			// An empty prefix matches every proposal. Empty proposals are never offered.
			if (!proposal.isEmpty() && proposal.startsWith(prefix)) {
				items.add(new CompletionItem(proposal));
			}
		}
		return items;
	}

	/** The statement's operation: its first JCL operation outside the name field (column 3). */
	private String getOperation(List<LanguageToken> tokens) {
		if (tokens != null) {
			for (LanguageToken token : tokens) {
				if (token.getLocation().position > 3 && jclVerbs.getOperations().contains(token.getStringValue())) {
					return token.getStringValue();
				}
			}
		}
		return null;
	}
}
