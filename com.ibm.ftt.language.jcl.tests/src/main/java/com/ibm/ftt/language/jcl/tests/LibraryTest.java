/*
 * Checks how the JCL language finds procedures and INCLUDE members, remotely on system ZOS1 and
 * locally in the workspace, and checks the JclParseUtils text functions behind that search. Each
 * test gets a new temporary root, named by the zos.stubs.root system property, that holds four
 * members under ZOS1/mvs. It also gets a workspace project with a procs folder and the file
 * JOBS.jcl, whose persistent properties carry the settings, including ZOS1 as the remote system.
 * open parses the text, takes each statement whose first child is an IncludeStatement, reads the
 * member name from its text and records what searchLibraries returns. The remaining tests run
 * JclParseUtils on plain strings: splitting jobs and lines, following continuations, collecting
 * SET symbols and resolving them.
 */
package com.ibm.ftt.language.jcl.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.QualifiedName;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ibm.ftt.language.jcl.core.JCLLanguage;
import com.ibm.ftt.language.jcl.core.JclParseUtils;
import com.ibm.ftt.resources.core.impl.LocalFile;
import com.ibm.systemz.jcl.editor.core.ast.JclStatement;
import com.ibm.systemz.jcl.editor.core.ast.JclStatementList;
import com.ibm.systemz.jcl.editor.core.include.ast.IncludeStatement;
import com.ibm.systemz.jcl.editor.core.parser.JclParseController;

/** Procedure and INCLUDE library search as the host calls it, and the JCL text rules it rests on. */
public class LibraryTest {
	/**
	 * In job A, JCLLIB names &HLQ..PROCLIB, which HLQ=USER makes USER.PROCLIB, and INCLUDE names
	 * &INC, which is COMMONDD. Job B has its own JCLLIB, so its MYPROC must come from USER.OTHER
	 * and not from A's library. NOPROC exists in no library.
	 */
	private static final String JOBS = "//A        JOB 1\n" //$NON-NLS-1$
			+ "//         SET HLQ=USER,INC=COMMONDD\n" //$NON-NLS-1$
			+ "//LIBS     JCLLIB ORDER=(&HLQ..PROCLIB)\n" //$NON-NLS-1$
			+ "//S1       EXEC MYPROC\n" //$NON-NLS-1$
			+ "//S2       EXEC PROC=SYSPROC\n" //$NON-NLS-1$
			+ "//         INCLUDE MEMBER=&INC\n" //$NON-NLS-1$
			+ "//S3       EXEC NOPROC\n" //$NON-NLS-1$
			+ "//B        JOB 2\n" //$NON-NLS-1$
			+ "//         JCLLIB ORDER=USER.OTHER\n" //$NON-NLS-1$
			+ "//S4       EXEC MYPROC\n"; //$NON-NLS-1$
	/**
	 * Either a procedure call or an INCLUDE matches; open reads the member from group 2, or from
	 * group 4 when group 2 is null.
	 */
	private static final Pattern MEMBER = Pattern.compile(JclParseUtils.PROC_CALL_REGEX_CAPTURE + "|" + JclParseUtils.INCLUDE_REGEX_CAPTURE); //$NON-NLS-1$
	private final JCLLanguage language = new JCLLanguage();
	private IProject project;
	private IFile file;

	@BeforeEach
	public void zos1AndJobFile() throws Exception {
		Path root = Files.createTempDirectory("zos"); //$NON-NLS-1$
		// A new root for each test, so members written by an earlier test cannot be found.
		System.setProperty("zos.stubs.root", root.toString()); //$NON-NLS-1$
		for (String member : List.of("USER.PROCLIB/MYPROC", "USER.PROCLIB/COMMONDD", "SYS1.PROCLIB/SYSPROC", "USER.OTHER/MYPROC")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			Files.createDirectories(root.resolve("ZOS1/mvs/" + member).getParent()); //$NON-NLS-1$
			// Each member is a file at ZOS1/mvs/<data set>/<member> whose text is a JCL comment
			// naming it.
			Files.writeString(root.resolve("ZOS1/mvs/" + member), "//* " + member); //$NON-NLS-1$ //$NON-NLS-2$
		}
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("library"); //$NON-NLS-1$
		project.create(null);
		project.open(null);
		project.getFolder("procs").create(true, true, null); //$NON-NLS-1$
		// An empty local procedure; only the local search finds it, as /library/procs/localp.proc.
		project.getFile("procs/localp.proc").create(new ByteArrayInputStream(new byte[0]), true, null); //$NON-NLS-1$
		file = project.getFile("JOBS.jcl"); //$NON-NLS-1$
		file.create(new ByteArrayInputStream(JOBS.getBytes()), true, null);
		set("REMOTE_INCLUDE_SYSTEM_JCL", "ZOS1"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@AfterEach
	public void deleteProject() throws Exception {
		// Deleting the project with its contents lets the next setup create it again, because
		// create fails on a project that already exists.
		project.delete(true, null);
	}

	private void set(String name, String value) throws Exception {
		file.setPersistentProperty(new QualifiedName("com.ibm.ftt.properties", name), value); //$NON-NLS-1$
	}

	/** What the host's "open procedure / include member" opens for each EXEC of a procedure and INCLUDE of the file, now the text. */
	private List<String> open(String jcl, String jcllib, boolean remote) throws Exception {
		// The stored file and the parsed string must match, since the search receives the file as
		// well as the parsed statement.
		file.setContents(new ByteArrayInputStream(jcl.getBytes()), true, false, null);
		List<String> opened = new ArrayList<>();
		for (Object statement : ((JclStatementList) new JclParseController().parse(jcl, null)).getArrayList()) {
			// As the expected lists show, an EXEC of a procedure yields an IncludeStatement child
			// just as INCLUDE does; all other statements are skipped.
			if (((JclStatement) statement).getChildren().get(0) instanceof IncludeStatement include) {
				Matcher matcher = MEMBER.matcher(include.toString());
				// find runs once, so each statement gives one member, taken from the first match
				// in its text.
				matcher.find();
				String member = matcher.group(2) != null ? matcher.group(2) : matcher.group(4);
				// String.valueOf turns a failed search into the text null, which the expected
				// lists hold as an entry; the remote flag chooses between remote members and local
				// files.
				opened.add(String.valueOf(language.searchLibraries(new LocalFile(file), language.getIncludeExtensions(), remote, jcllib, member, file, include)));
			}
		}
		return opened;
	}

	@Test
	public void searchFindsProceduresAndIncludeMembersInTheJobsLibrariesThenSys1Proclib() throws Exception {
		set("REMOTE_INCLUDE_LIBRARIES_JCL", "JCLLIB=**"); //$NON-NLS-1$ //$NON-NLS-2$
		// JCLLIB=** makes the search use each job's own JCLLIB. S1 finds USER.PROCLIB(MYPROC);
		// SYSPROC is not in that library and is found in SYS1.PROCLIB; &INC becomes COMMONDD in
		// USER.PROCLIB; NOPROC is found nowhere, giving null; and S4 in job B finds
		// USER.OTHER(MYPROC).
		assertEquals(List.of("USER.PROCLIB(MYPROC)", "SYS1.PROCLIB(SYSPROC)", "USER.PROCLIB(COMMONDD)", "null", "USER.OTHER(MYPROC)"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				open(JOBS, null, true));
	}

	@Test
	public void librariesComeFromTheJcllibStringThenThePropertyGroup() throws Exception {
		set("JCL_PROCEDURE_DATASETS", "user.a user.b"); //$NON-NLS-1$ //$NON-NLS-2$
		set("com.ibm.ftt.ui.views.navigator.PRE_PBJCLBLDREMOTELOCALCOMPILESYSLIB", "/r1;/r2"); //$NON-NLS-1$ //$NON-NLS-2$
		set("com.ibm.ftt.ui.views.navigator.PRE_PBJCLBLDLOCALCOMPILESYSLIB", "/library/proc?;/l2"); //$NON-NLS-1$ //$NON-NLS-2$
		set("PROGRAM_LOOKUP_PATH_JCL", "/b1;/b2"); //$NON-NLS-1$ //$NON-NLS-2$
		set("REMOTE_PROGRAM_LOOKUP_PATH_JCL", "USER.LOAD SYS1.LOAD"); //$NON-NLS-1$ //$NON-NLS-2$
		// Remote order: the data sets of the JCLLIB string, then JCL_PROCEDURE_DATASETS split at
		// blanks and upper-cased, then the remote SYSLIB property split at semicolons.
		assertEquals(List.of("X.A", "X.B", "USER.A", "USER.B", "/r1", "/r2"), language.getLibraries(true, null, file, "(X.A,X.B)")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
		// Locally the JCLLIB string is left out, and /library/proc? comes back as /library/procs,
		// the folder that exists in the project.
		assertEquals(List.of("/library/procs", "/l2"), language.getLibraries(false, null, file, "(X.A)")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// With no file there are no properties to read, and the list is empty.
		assertEquals(List.of(), language.getLibraries(true, null, null, "(X.A)")); //$NON-NLS-1$
		// Remote program paths are the remote property split at blanks. Locally, an empty fourth
		// argument puts the local paths first, and a non-empty one, USER.LOAD, gives an empty
		// list.
		assertEquals(List.of("USER.LOAD", "SYS1.LOAD"), language.getProgramPaths(true, null, file, null)); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(List.of("/b1", "/b2", "USER.LOAD", "SYS1.LOAD"), language.getProgramPaths(false, null, file, "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		assertEquals(List.of(), language.getProgramPaths(false, null, file, "USER.LOAD")); //$NON-NLS-1$
		// The property value as stored, neither split nor upper-cased.
		assertEquals("user.a user.b", language.getSyslibDataSetName(file)); //$NON-NLS-1$
		Properties properties = new Properties();
		properties.setProperty("PROGRAM_LOOKUP_PATH_JCL", "/p"); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("/p", language.getProgramLookupPath(properties)); //$NON-NLS-1$

		// without the job's own libraries (JCLLIB=**): the JCLLIB string the host hands in, its symbols resolved; local folders
		String jcl = "//A JOB 1\n//  SET P1=USER.NONE,P2=USER.PROCLIB\n//S1 EXEC MYPROC\n//S2 EXEC LOCALP\n"; //$NON-NLS-1$
		// P1 and P2 come from the job's SET, so the libraries are USER.NONE and USER.PROCLIB, and
		// MYPROC is found in the second; LOCALP exists only locally, hence null.
		assertEquals(List.of("USER.PROCLIB(MYPROC)", "null"), open(jcl, "(&P1,&P2)", true)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// Locally the results swap: MYPROC is no workspace file, while LOCALP is found under procs
		// with its .proc extension.
		assertEquals(List.of("null", "/library/procs/localp.proc"), open(jcl, "(&P1,&P2)", false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Test
	public void textUtilitiesGiveTheJobsDereferencedLibraries() {
		// Index 0 is job A; null and comment statements are removed before its SET and JCLLIB
		// lines are read.
		String[] lines = JclParseUtils.stripNullOrCommentStatements(JclParseUtils.splitText(JclParseUtils.splitIntoJobs(JOBS)[0]));
		Map<String, String> context = JclParseUtils.createSetStatementContext(lines);
		String jcllib = JclParseUtils.extractStatement(JclParseUtils.JCLLIB_REGEX, lines);
		// In &HLQ..PROCLIB the first period ends the symbol and the second stays, so USER plus
		// .PROCLIB gives USER.PROCLIB.
		assertEquals("[USER.PROCLIB]", Arrays.toString(JclParseUtils.dereference(JclParseUtils.parseDatasetsFromStatement(jcllib).toArray(new String[0]), context))); //$NON-NLS-1$
		assertEquals("COMMONDD", JclParseUtils.dereference("&INC", context)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void extractStatementFollowsContinuationsOnly() {
		String[] lines = { "//LIBS JCLLIB ORDER=(A.B,   first", "//* comment", "//            'C.D',", "//            E.F)     last", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				"//JOBLIB DD DSN=G.H,DISP=SHR", "//     DD DSN=I.J,DISP=SHR", "//OUT  DD DSN=M.N", "//SYSIN DD *", "//     DD DSN=K.L", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				("//  SET Q='" + "X".repeat(72)).substring(0, 72), "//             YY'", "//S EXEC PGM=X" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		String jcllib = JclParseUtils.extractStatement("//LIBS.*", lines); //$NON-NLS-1$
		// Comments are dropped and the lines are joined with LINE_SEPARATOR, which is replaced by
		// newlines here for the comparison.
		assertEquals("//LIBS JCLLIB ORDER=(A.B,\n//            'C.D',\n//            E.F)", jcllib.replace(JclParseUtils.LINE_SEPARATOR, "\n")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// The quotes around 'C.D' and the closing parenthesis are removed.
		assertEquals(List.of("A.B", "C.D", "E.F"), JclParseUtils.parseDatasetsFromStatement(jcllib)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// The unnamed DD after JOBLIB is taken with it, and the named OUT ends it; the unnamed DD
		// after SYSIN DD * is not taken.
		assertEquals(List.of("G.H", "I.J"), JclParseUtils.parseDatasetsFromStatement(JclParseUtils.extractStatement("//JOBLIB.*", lines))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals("//SYSIN DD *", JclParseUtils.extractStatement("//SYSIN.*", lines)); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(2, JclParseUtils.splitText(JclParseUtils.extractStatement("//  SET Q.*", lines)).length); //$NON-NLS-1$
		// No line matches, so the result is null rather than an empty string.
		assertNull(JclParseUtils.extractStatement("//NONE.*", lines)); //$NON-NLS-1$
	}

	@Test
	public void multiLineSetStatementsGiveEverySymbolFromTextAndSyntaxTree() {
		// A=1 is followed by a comment, B on the continuation keeps its comma inside the quotes, C
		// stays unresolved, and the 60 Z's lose their quotes. The text and the syntax tree must
		// give the same map.
		String jcl = "//  SET A=1,      comment\n//      B='X,Y'\n//  SET C=&A..&B\n//  SET L='" + "Z".repeat(60) + "'\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		Map<String, String> expected = Map.of("A", "1", "B", "X,Y", "C", "&A..&B", "L", "Z".repeat(60)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$
		assertEquals(expected, new TreeMap<>(JclParseUtils.createSetStatementContext(JclParseUtils.splitText(jcl))));
		assertEquals(expected, new TreeMap<>(JclParseUtils.createSetStatementContext((JclStatementList) new JclParseController().parse(jcl, null))));
		jcl = "//  SET HLQ=OLD\n//  SET HLQ=NEW,\n//      ENV=T\n"; //$NON-NLS-1$
		// Both HLQ values go to one key, and the later SET wins.
		assertEquals("NEW", JclParseUtils.createSetStatementContext((JclStatementList) new JclParseController().parse(jcl, null)).get("HLQ"), "the later SET"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// Only the named PROC's parameters count, and DEFAULTS after the blanks is comment.
		assertEquals(Map.of("HLQ", "USER", "ENV", "T"), JclParseUtils.getDefaultProcParms("MYPROC", new String[] { "//MYPROC PROC HLQ=USER,ENV=T   DEFAULTS" })); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	}

	@Test
	public void dereferenceEndsASymbolAtAPeriodAnotherCharacterOrTheEnd() {
		Map<String, String> context = new TreeMap<>(Map.of("A", "1", "AB", "2", "C", "&A..&AB", "HLQ", "USER")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
		// &HLQ. ends at the first period, which is dropped; &M has no value and stays as written.
		assertEquals("USER.PROCLIB(&M)", JclParseUtils.dereference("&HLQ..PROCLIB(&M)", context)); //$NON-NLS-1$ //$NON-NLS-2$
		// Trace: &A ends at the comma, giving 1; &AB ends at the parenthesis, giving 2; &A ends at
		// the next ampersand, giving 1; &AB ends at a period, giving 2, and the second period
		// stays; &X is unknown and stays. So &AB is read whole, not as &A followed by B.
		assertEquals("(1,2)12.&X", JclParseUtils.dereference("(&A,&AB)&A&AB..&X", context)); //$NON-NLS-1$ //$NON-NLS-2$
		// Resolves the map's values in place, so C's &A..&AB becomes 1.2.
		JclParseUtils.dereferenceContext(context);
		assertEquals("1.2", context.get("C")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("[1.2, USER]", Arrays.toString(JclParseUtils.dereference(new String[] { "&C", "&HLQ" }, context))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		Map<String, String> chain = new TreeMap<>(Map.of("A", "&B..PROCLIB", "B", "&C..APP", "C", "PROD")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		// A sorts first yet needs B, which needs C; the result shows that both levels are resolved
		// regardless of key order.
		JclParseUtils.dereferenceContext(chain);
		assertEquals("PROD.APP.PROCLIB", chain.get("A"), "a symbol of a symbol of a later one"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Test
	public void proclibDdNamesGiveTheirConcatenatedDataSets() {
		String job = "//A JOB 1\n/*JOBPARM PROCLIB=MYPROCS\n//MYPROCS DD DSN=&HLQ..PROCS,DISP=SHR\n//        DD DSN='SYS2.PROCS',DISP=SHR\n//S EXEC X\n"; //$NON-NLS-1$
		// The JOBPARM PROCLIB= operand names the DD whose data sets hold procedures.
		String[] names = JclParseUtils.extractProclibDDNames(job);
		assertEquals("[MYPROCS]", Arrays.toString(names)); //$NON-NLS-1$
		// Matches the DD card of that name together with the unnamed DD concatenated after it.
		String dd = JclParseUtils.extractStatement("(?:\r\n|\r|\n|^)//" + names[0] + ".*$", JclParseUtils.splitText(job)); //$NON-NLS-1$ //$NON-NLS-2$
		// Symbols stay unresolved, and the quotes around SYS2.PROCS are removed.
		assertEquals(List.of("&HLQ..PROCS", "SYS2.PROCS"), JclParseUtils.parseDatasetsFromStatement(dd)); //$NON-NLS-1$ //$NON-NLS-2$
		dd = JclParseUtils.extractStatement("//MYPROCS.*", JclParseUtils.splitText("//MYPROCS DD DSN=TEAM.DATA.PROCS,DATACLAS=X\n//  DD DSN=SYS2.PROCS\n")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(List.of("TEAM.DATA.PROCS", "SYS2.PROCS"), JclParseUtils.parseDatasetsFromStatement(dd), "DATA in a DD's operands"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// The member in parentheses is dropped, and a trailing DSN= with nothing after it gives an
		// empty entry.
		assertEquals(List.of("TEAM.PROCS", ""), JclParseUtils.parseDatasetsFromStatement("//MYPROCS DD DSN=TEAM.PROCS(MEM),DISP=SHR\n//  DD DSN="), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"a member's data set; a DSN still being typed"); //$NON-NLS-1$
	}
}
