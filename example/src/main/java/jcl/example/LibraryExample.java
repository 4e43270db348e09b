package jcl.example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.QualifiedName;

import com.ibm.ftt.language.jcl.core.JCLLanguage;
import com.ibm.ftt.language.jcl.core.JclParseUtils;
import com.ibm.ftt.resources.core.impl.LocalFile;
import com.ibm.ftt.resources.core.physical.IPhysicalFile;
import com.ibm.systemz.jcl.editor.core.ast.ASTNode;
import com.ibm.systemz.jcl.editor.core.ast.AbstractVisitor;
import com.ibm.systemz.jcl.editor.core.include.ast.IncludeStatement;
import com.ibm.systemz.jcl.editor.core.parser.JclParseController;

/**
 * The host's "open procedure / include member" on the JCL file, whose property group
 * takes its remote include libraries from ZOS1 with the entry JCLLIB=** (the job's own libraries).
 * For each EXEC of a procedure and each INCLUDE the host's JCL parser finds, it calls
 * JCLLanguage.searchLibraries with the job's JCLLIB ORDER list, and prints the file it would open
 * with its first line; then the libraries and program paths the property group gives.
 */
class LibraryExample {
	/**
	 * The second pattern's groups are numbered after the first's. The member is read from group 2
	 * or group 4, which holds only while each pattern has two capture groups.
	 */
	private static final Pattern MEMBER = Pattern.compile(JclParseUtils.PROC_CALL_REGEX_CAPTURE + "|" + JclParseUtils.INCLUDE_REGEX_CAPTURE); //$NON-NLS-1$

	static void run(IFile file) throws Exception {
		set(file, "REMOTE_INCLUDE_SYSTEM_JCL", "ZOS1"); //$NON-NLS-1$ //$NON-NLS-2$
		set(file, "REMOTE_INCLUDE_LIBRARIES_JCL", "JCLLIB=**"); //$NON-NLS-1$ //$NON-NLS-2$
		// This reads with the platform's default charset, not the file's charset.
		String text = new String(file.getContents().readAllBytes());
		String jcllib = JclParseUtils.extractStatement(JclParseUtils.JCLLIB_REGEX, text);
		// Everything after the first '='. With no '=', indexOf gives -1 and the whole statement is
		// kept. With no JCLLIB statement, null is passed on as the order.
		String order = jcllib == null ? null : jcllib.substring(jcllib.indexOf('=') + 1);
		JCLLanguage language = new JCLLanguage();
		IPhysicalFile source = new LocalFile(file);
		JclParseController controller = new JclParseController();
		((ASTNode) controller.parse(text, null)).accept(new AbstractVisitor() {
			public void unimplementedVisitor(String s) {
			}

			public boolean visit(ASTNode n) {
				// Matched against the node's text with find, so the statement may sit anywhere in
				// it.
				Matcher matcher = MEMBER.matcher(n.toString());
				if (n instanceof IncludeStatement && matcher.find()) {
					// A procedure call fills group 2 and an include fills group 4, following the
					// order of the alternation.
					String member = matcher.group(2) != null ? matcher.group(2) : matcher.group(4);
					IPhysicalFile found = language.searchLibraries(source, language.getIncludeExtensions(), true, order, member, file, n);
					ExampleApplication.print("open " + member + " (line " + n.getLeftIToken().getLine() + ", JCLLIB ORDER=" + order + "): " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							+ (found == null ? "not found" : found + ", first line " + firstLine(found))); //$NON-NLS-1$ //$NON-NLS-2$
				}
				// Returning true visits the children too, so nested statements are checked.
				return true;
			}
		});

		set(file, "JCL_PROCEDURE_DATASETS", "user.proclib sys1.proclib"); //$NON-NLS-1$ //$NON-NLS-2$
		set(file, "com.ibm.ftt.ui.views.navigator.PRE_PBJCLBLDREMOTELOCALCOMPILESYSLIB", "/demo/procs"); //$NON-NLS-1$ //$NON-NLS-2$
		set(file, "com.ibm.ftt.ui.views.navigator.PRE_PBJCLBLDLOCALCOMPILESYSLIB", "/dem?;/demo/procs"); //$NON-NLS-1$ //$NON-NLS-2$
		set(file, "PROGRAM_LOOKUP_PATH_JCL", "/demo/bin"); //$NON-NLS-1$ //$NON-NLS-2$
		set(file, "REMOTE_PROGRAM_LOOKUP_PATH_JCL", "USER.LOAD SYS1.LINKLIB"); //$NON-NLS-1$ //$NON-NLS-2$
		// These properties are set after the search, so they cannot affect the lookups above.
		ExampleApplication.print("libraries: remote " + language.getLibraries(true, source, file, null) + ", local " + language.getLibraries(false, source, file, null) //$NON-NLS-1$ //$NON-NLS-2$
				+ "; procedure data sets " + language.getSyslibDataSetName(file)); //$NON-NLS-1$
		ExampleApplication.print("program paths: remote " + language.getProgramPaths(true, source, file, null) + ", local " + language.getProgramPaths(false, source, file, "") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ "; program lookup path " + language.getProgramLookupPath(file)); //$NON-NLS-1$
	}

	/**
	 * Every property is stored under the com.ibm.ftt.properties qualifier.
	 */
	private static void set(IFile file, String name, String value) throws Exception {
		file.setPersistentProperty(new QualifiedName("com.ibm.ftt.properties", name), value); //$NON-NLS-1$
	}

	private static String firstLine(IPhysicalFile file) {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(file.getContents()))) {
			return reader.readLine();
		} catch (Exception e) {
			// A read failure is printed in place of the line, so one member cannot stop the
			// example.
			return e.toString();
		}
	}
}
