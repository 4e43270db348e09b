package com.ibm.ftt.common.language.manager.contentassist;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the host's statement of language tokens; it has no token list until the first is added. */
public class LanguageStatement {
	private List<LanguageToken> tokens;

	public List<LanguageToken> getTokens() {
		return tokens;
	}

	public void addToken(int index, LanguageToken token) {
		if (tokens == null) {
			tokens = new ArrayList<LanguageToken>();
		}
		tokens.add(index, token);
	}
}
