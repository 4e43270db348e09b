package com.ibm.ftt.common.language.manager.contentassist;

import org.eclipse.core.resources.IFile;

import com.ibm.lpex.alef.LpexTextEditor;

/**
 * Stand-in for the host's updater that keeps a language parser in step with its editor: given the
 * editor's contents, it has the parser parse again from the first line that changed since the last
 * parse (from line 1 the first time), and not at all when nothing changed.
 */
public class EditorLanguageParserUpdater {
	private final LanguageParser parser;
	private String parsed;

	public EditorLanguageParserUpdater(IFile file, LanguageParser parser, LpexTextEditor editor) {
		this.parser = parser;
	}

	public void update(String contents) {
		if (contents.equals(parsed)) {
			return;
		}
		int line = 1;
		for (int i = 0; parsed != null && i < Math.min(contents.length(), parsed.length()) && contents.charAt(i) == parsed.charAt(i); i++) {
			if (contents.charAt(i) == '\n') {
				line++;
			}
		}
		parsed = contents;
		parser.parse(line);
	}
}
