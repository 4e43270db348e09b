package com.ibm.systemz.jcl.editor.core.parser;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.text.IDocument;

import com.ibm.systemz.common.editor.parse.IParseController;
import com.ibm.systemz.common.editor.parse.ISourcePositionLocator;
import com.ibm.systemz.jcl.editor.core.ast.ASTNode;
import com.ibm.systemz.jcl.editor.core.ast.ASTNodeToken;
import com.ibm.systemz.jcl.editor.core.ast.CommandStatement;
import com.ibm.systemz.jcl.editor.core.ast.DDKeywordParm;
import com.ibm.systemz.jcl.editor.core.ast.DDKeywordParmsList;
import com.ibm.systemz.jcl.editor.core.ast.DispValue;
import com.ibm.systemz.jcl.editor.core.ast.DsnameValue;
import com.ibm.systemz.jcl.editor.core.ast.JclJob;
import com.ibm.systemz.jcl.editor.core.ast.JclStatement;
import com.ibm.systemz.jcl.editor.core.ast.JclStatementList;
import com.ibm.systemz.jcl.editor.core.ast.JclValue;
import com.ibm.systemz.jcl.editor.core.ast.PathValue;
import com.ibm.systemz.jcl.editor.core.ast.SetStatement;
import com.ibm.systemz.jcl.editor.core.ast.SetStatementParmsList;
import com.ibm.systemz.jcl.editor.core.ast.SymbolicParameterValueStringList;
import com.ibm.systemz.jcl.editor.core.include.ast.IncludeStatement;
import com.ibm.systemz.jcl.editor.core.parser.JclStatementReader.Statement;

import lpg.runtime.IAst;
import lpg.runtime.IPrsStream;
import lpg.runtime.IToken;
import lpg.runtime.LexStream;
import lpg.runtime.PrsStream;
import lpg.runtime.Token;

/**
 * Stand-in for the host's JCL parse controller. Its lexing part: the LPG token stream of the
 * document, made by {@link JclLexer} and made again after each change. Its parsing part:
 * {@link #parse} reads the statements of a text with {@link JclStatementReader} into a syntax tree:
 * the root, a JclStatementList, holds a JclStatement a statement, whose child is the statement's
 * node (JclJob for JOB, CommandStatement for COMMAND, SetStatement for SET, IncludeStatement for
 * INCLUDE and for an EXEC of a procedure, else ASTNode) whose children are its parameters, split
 * at the commas outside parentheses and apostrophes. A SET statement holds them in a
 * SetStatementParmsList with the first one's name and value. A DD
 * statement holds them in a DDKeywordParmsList; its keyword parameters are DDKeywordParms, whose
 * DSN or DSNAME, PATH and DISP values are a DsnameValue, PathValue and DispValue. Nodes span
 * offsets of the parsed text.
 */
public class JclParseController implements IParseController {
	private final JclLexer lexer = new JclLexer();
	private PrsStream prsStream;
	private ASTNode currentAst;

	/** Lexes the document now and after each of its changes. */
	public void setDocument(IDocument document) {
		lexer.setDocument(document);
	}

	public Object getLexer() {
		return lexer;
	}

	public IPrsStream getLastGoodLexResults() {
		return lexer.getLastGoodLexResults();
	}

	public Object parse(String input, IProgressMonitor monitor) {
		prsStream = new PrsStream(new LexStream(input.toCharArray(), null));
		IToken all = new Token(prsStream, 0, input.length() - 1, 0);
		currentAst = new JclStatementList(all, all);
		for (Statement s : JclStatementReader.read(input)) {
			ASTNode node = statement(s);
			currentAst.add(new JclStatement(node.getLeftIToken(), node.getRightIToken(), node));
		}
		return currentAst;
	}

	public Object getCurrentAst() {
		return currentAst;
	}

	public ISourcePositionLocator getSourcePositionLocator() {
		return new ISourcePositionLocator() {
			public int getStartOffset(Object node) {
				return ((IAst) node).getLeftIToken().getStartOffset();
			}

			public int getEndOffset(Object node) {
				return ((IAst) node).getRightIToken().getEndOffset();
			}

			public int getLength(Object node) {
				return getEndOffset(node) - getStartOffset(node);
			}
		};
	}

	private ASTNode statement(Statement s) {
		IToken t = new Token(prsStream, s.startOffset(), s.endOffset() - 1, 0);
		ASTNode node = switch (s.operation()) {
		case "JOB" -> new JclJob(t, t); //$NON-NLS-1$
		case "COMMAND" -> new CommandStatement(t, t); //$NON-NLS-1$
		case "SET" -> new SetStatement(t, t, setParameters(s, t)); //$NON-NLS-1$
		case "INCLUDE" -> new IncludeStatement(t, t); //$NON-NLS-1$
		case "EXEC" -> s.operands().startsWith("PGM=") ? new ASTNode(t, t) : new IncludeStatement(t, t); //$NON-NLS-1$ //$NON-NLS-2$
		default -> new ASTNode(t, t);
		};
		String operands = s.operands();
		if (node instanceof SetStatement) {
			return node;
		}
		boolean dd = s.operation().equals("DD") && !operands.isEmpty(); //$NON-NLS-1$
		ASTNode parms = dd ? node.add(new DDKeywordParmsList(token(s, 0, operands.length()), token(s, 0, operands.length()))) : node;
		int from = 0;
		int depth = 0;
		boolean quoted = false;
		for (int i = 0; i <= operands.length(); i++) {
			char c = i < operands.length() ? operands.charAt(i) : ',';
			if (c == '\'') {
				quoted = !quoted;
			} else if (!quoted && (c == '(' || c == ')')) {
				depth += c == '(' ? 1 : -1;
			} else if (i == operands.length() || (c == ',' && !quoted && depth == 0)) {
				parms.add(dd ? ddParameter(s, from, i) : leaf(s, from, i));
				from = i + 1;
			}
		}
		return node;
	}

	/** NAME=value,...: the SET parameters, with the first one's name and value. */
	private SetStatementParmsList setParameters(Statement s, IToken t) {
		String operands = s.operands();
		int equals = operands.indexOf('=');
		int end = equals + 1;
		boolean quoted = false;
		while (equals > 0 && end < operands.length() && (quoted || operands.charAt(end) != ',')) {
			quoted ^= operands.charAt(end++) == '\'';
		}
		IToken all = operands.isEmpty() ? t : token(s, 0, operands.length());
		return new SetStatementParmsList(all, all, equals > 0 ? new JclValue(token(s, 0, equals)) : null,
				end > equals + 1 ? new SymbolicParameterValueStringList(token(s, equals + 1, end)) : null);
	}

	/** A DD parameter from operand index a to b (exclusive): KEYWORD=value, or a positional leaf. */
	private ASTNode ddParameter(Statement s, int a, int b) {
		String text = s.operands().substring(a, b);
		int v = text.matches("[A-Z0-9$#@.]+=.*") ? a + text.indexOf('=') + 1 : -1; //$NON-NLS-1$
		if (v < 0 || v == b) {
			return leaf(s, a, b);
		}
		IToken t = token(s, v, b);
		String value = s.operands().substring(v, b);
		ASTNode node = switch (text.substring(0, v - a - 1)) {
		case "DSN", "DSNAME" -> value.startsWith("'") ? new DsnameValue(t, t, null, null, null, leaf(s, v, b)) : dsname(s, v, b, t); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		case "PATH" -> value.startsWith("'") ? new PathValue(t, t, null, leaf(s, v, b)) : new PathValue(t, t, leaf(s, v, b), null); //$NON-NLS-1$ //$NON-NLS-2$
		case "DISP" -> disp(s, v, b, t); //$NON-NLS-1$
		default -> leaf(s, v, b);
		};
		return new DDKeywordParm(token(s, a, b), t, node);
	}

	/** NAME, NAME(MEMBER) or NAME(generation), such as NAME(+1). */
	private DsnameValue dsname(Statement s, int a, int b, IToken t) {
		String value = s.operands().substring(a, b);
		int open = value.indexOf('(');
		if (open < 0) {
			return new DsnameValue(t, t, leaf(s, a, b), null, null, null);
		}
		int close = a + (value.lastIndexOf(')') > open ? value.lastIndexOf(')') : value.length());
		boolean generation = s.operands().substring(a + open + 1, close).matches("[+-]?[0-9]+"); //$NON-NLS-1$
		ASTNodeToken inner = leaf(s, a + open + 1, close);
		return new DsnameValue(t, t, leaf(s, a, a + open), generation ? null : inner, generation ? inner : null, null);
	}

	/** STATUS or (STATUS,NORMAL,ABNORMAL), each part may be left out. */
	private DispValue disp(Statement s, int a, int b, IToken t) {
		List<ASTNodeToken> parts = new ArrayList<>();
		String operands = s.operands();
		if (operands.charAt(a) == '(') {
			int end = operands.lastIndexOf(')', b - 1) > a ? operands.lastIndexOf(')', b - 1) : b;
			int from = a + 1;
			for (int i = from; i <= end; i++) {
				if (i == end || operands.charAt(i) == ',') {
					parts.add(leaf(s, from, i));
					from = i + 1;
				}
			}
		} else {
			parts.add(leaf(s, a, b));
		}
		while (parts.size() < 3) {
			parts.add(null);
		}
		return new DispValue(t, t, parts.get(0), parts.get(1), parts.get(2));
	}

	/** A leaf from operand index a to b (exclusive), or null when that is empty. */
	private ASTNodeToken leaf(Statement s, int a, int b) {
		return a < b ? new ASTNodeToken(token(s, a, b)) : null;
	}

	private IToken token(Statement s, int a, int b) {
		return new Token(prsStream, s.operandOffsets().get(a), s.operandOffsets().get(b - 1), 0);
	}
}
