package com.ibm.ftt.common.language.jcl.outline;

import java.util.ArrayList;
import java.util.List;

import com.ibm.systemz.jcl.editor.core.parser.JclStatementReader;
import com.ibm.systemz.jcl.editor.core.parser.JclStatementReader.Statement;

/**
 * Stand-in for the host's JCL outline reader: reads the JOB, EXEC and DD statements of a text.
 * Each JOB starts a chain of nodes linked by next in text order; statements before the first JOB
 * form a chain of their own.
 */
public class JclOutlineParserDelegate {

	public JclParseNode[] parse(String text) {
		List<JclParseNode> roots = new ArrayList<>();
		JclParseNode job = null;
		JclParseNode step = null;
		JclParseNode previous = null;
		for (Statement s : JclStatementReader.read(text)) {
			int type = List.of("JOB", "EXEC", "DD").indexOf(s.operation()) + 1; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (type == 0) {
				continue;
			}
			JclParseNode parent = type == 1 ? null : type == 2 || step == null ? job : step;
			JclParseNode node = new JclParseNode(type, s.name(), s.firstLine(), s.lastLine(), parent);
			if (type == 1) {
				job = node;
				step = null;
			} else if (type == 2) {
				step = node;
			}
			if (type == 1 || previous == null) {
				roots.add(node);
			} else {
				previous.next = node;
			}
			previous = node;
		}
		return roots.toArray(new JclParseNode[roots.size()]);
	}
}
