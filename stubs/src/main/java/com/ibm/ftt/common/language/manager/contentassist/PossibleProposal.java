package com.ibm.ftt.common.language.manager.contentassist;

import com.ibm.lpex.alef.contentassist.ICompletionProposal;

/** Stand-in for the host's proposal around a completion item; it shows the item's text. */
public class PossibleProposal implements ICompletionProposal {
	private final CompletionItem item;

	public PossibleProposal(CompletionItem item) {
		this.item = item;
	}

	public CompletionItem getItem() {
		return item;
	}

	@Override
	public String getDisplayString() {
		return item.getText();
	}
}
