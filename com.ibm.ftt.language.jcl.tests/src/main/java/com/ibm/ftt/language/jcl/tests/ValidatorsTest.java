/*
 * Runs the JCL validators registered in the extension registry, one type at a time, against a stub
 * ZOS1 system that has one sequential data set and one z/OS UNIX file. validate calls a validator
 * the way the host's Validate JCL does. It then returns the result collection, or null when the
 * validator is not enabled. Existence checks are compared as "line id offset length" strings built
 * by results. JES scan checks read back the text that the validator submitted, from the last
 * JESJCLIN spool on ZOS1. Each test is run both with a parse controller and as plain text, and
 * both routes must report the same places.
 */
package com.ibm.ftt.language.jcl.tests;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.text.Document;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteFileSubSystem;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ibm.etools.zos.subsystem.jes.JESSubSystem;
import com.ibm.ftt.language.jcl.validators.IASTValidator;
import com.ibm.ftt.language.jcl.validators.IValidator;
import com.ibm.ftt.language.jcl.validators.JclDatasetExistenceValidator;
import com.ibm.ftt.language.jcl.validators.JesTyprunScanValidator;
import com.ibm.ftt.language.jcl.validators.ValidationCollection;
import com.ibm.ftt.language.jcl.validators.ValidationResult;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystemImage;
import com.ibm.systemz.common.jface.Messages;
import com.ibm.systemz.jcl.editor.core.parser.JclParseController;

/** The validators contributed to the extension point, run as the host's Validate JCL runs them on ZOS1. */
public class ValidatorsTest {
	/**
	 * Only the name of this file shows up, as TEST.jcl in validator messages.
	 */
	private static final IFile FILE = ResourcesPlugin.getWorkspace().getRoot().getProject("demo").getFile("TEST.jcl"); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * The subsystem is found by name in the stub root set before each test.
	 */
	private static final ISubSystem ZOS1 = new RemoteFileSubSystem("ZOS1"); //$NON-NLS-1$
	private Path root;

	@BeforeEach
	public void makeSystem() throws Exception {
		// A fresh root per test, so the offline marker written by the last test is gone for the
		// others.
		root = Files.createTempDirectory("zos"); //$NON-NLS-1$
		System.setProperty("zos.stubs.root", root.toString()); //$NON-NLS-1$
		// USER.DATA is a file directly under mvs, unlike the member folders in SubmitTest. in.txt
		// is the only z/OS UNIX file that exists.
		for (String file : List.of("mvs/USER.DATA", "uss/u/user/in.txt")) { //$NON-NLS-1$ //$NON-NLS-2$
			Files.createDirectories(root.resolve("ZOS1/" + file).getParent()); //$NON-NLS-1$
			Files.writeString(root.resolve("ZOS1/" + file), "DATA\n"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * The host's Validate JCL with the contributed validator of that type, given the parse controller
	 * or not: what it gives, or null when it is not enabled.
	 */
	private static ValidationCollection validate(Class<?> type, String jcl, boolean parsed, ISubSystem subsystem) throws Exception {
		Document document = new Document(jcl);
		JclParseController controller = new JclParseController();
		// The JCL is always parsed, but the controller is passed on only when parsed is true.
		// Otherwise the validator takes its text route.
		controller.parse(jcl, null);
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(IValidator.VALIDATOR_EXTENSION_ID)) {
			IASTValidator validator = (IASTValidator) element.createExecutableExtension("class"); //$NON-NLS-1$
			if (type.isInstance(validator)) {
				// The first registered validator of the type decides the outcome. If it is not
				// enabled, the method returns null at once, without initializing it.
				if (!validator.isEnabledFor(FILE, document, subsystem)) {
					return null;
				}
				// The host's call order: initialize, ask for symbol strings, validate with an
				// empty symbol map, then clean up.
				validator.initialize(FILE, document, subsystem, null, parsed ? controller : null);
				validator.getStringsWithSymbolsToBeResolved(null);
				ValidationCollection collection = validator.validate(new HashMap<String, String>(), null);
				validator.cleanup();
				return collection;
			}
		}
		throw new AssertionError(type + " is not contributed"); //$NON-NLS-1$
	}

	/** Each result as "line id offset length". */
	private static String results(ValidationCollection collection) {
		StringBuilder b = new StringBuilder();
		for (ValidationResult r : collection.results) {
			// Results are separated by semicolons, so no results give an empty string.
			b.append(r.line).append(' ').append(r.messageID).append(' ').append(r.offsetInDocument).append(' ').append(r.length).append(';');
		}
		return b.toString();
	}

	private static String lastJobSpool(String ddName) {
		List<JESSubSystem.Job> jobs = JESSubSystem.of(ZOSSystemImage.find("ZOS1")).getJobs(); //$NON-NLS-1$
		// The newest job on ZOS1. Its JESJCLIN entry is the JCL the validator submitted.
		return jobs.get(jobs.size() - 1).spool.get(ddName);
	}

	@Test
	public void existenceValidatorWarnsOfMissingDataSetsAndFilesOnTheirNames() throws Exception {
		String jcl = "//J JOB\n//S EXEC PGM=X\n//A DD DSN=USER.MISSING,DISP=SHR\n//B DD DSN=USER.DATA,DISP=SHR\n" //$NON-NLS-1$
				+ "//C DD PATH='/u/user/nothere'\n//D DD PATH='/u/user/in.txt'\n"; //$NON-NLS-1$
		String expected = "3 CRRZI0802W 34 12;5 CRRZI0802W 98 17;"; //$NON-NLS-1$
		ValidationCollection parsed = validate(JclDatasetExistenceValidator.class, jcl, true, ZOS1);
		assertEquals(expected, results(parsed));
		assertEquals(NLS.bind(Messages.Source_validation_error_file_does_not_exist, "ZOS1:USER.MISSING"), parsed.results[0].message); //$NON-NLS-1$

		ValidationCollection text = validate(JclDatasetExistenceValidator.class, jcl, false, ZOS1);
		assertEquals(expected, results(text), "the text route finds them too"); //$NON-NLS-1$
		// The text route also adds a file-level message naming TEST.jcl.
		assertArrayEquals(new String[] { NLS.bind(Messages.Source_validation_errors_syntax_msg3, "TEST.jcl") }, text.messages); //$NON-NLS-1$
		assertNull(validate(JclDatasetExistenceValidator.class, jcl, true, null), "not enabled without a subsystem"); //$NON-NLS-1$
	}

	@Test
	public void dispRulesWarnOfNewDataSetsThatExistOrAreKeptAndOfDataSetsDeletedBefore() throws Exception {
		// DISP=NEW on a data set that exists. The warning marks the 9-character name at offset 34.
		assertEquals("3 CRRZI0803W 34 9;", results(validate(JclDatasetExistenceValidator.class, "//J JOB\n//S EXEC PGM=X\n//A DD DSN=USER.DATA,DISP=NEW\n", true, ZOS1))); //$NON-NLS-1$ //$NON-NLS-2$
		// B: NEW after A keeps it; D: SHR after C deletes it; F: NEW after E, which deletes it on the abnormal path
		String jcl = "//J JOB\n//S EXEC PGM=X\n" //$NON-NLS-1$
				+ "//A DD DSN=USER.DATA,DISP=SHR\n" //$NON-NLS-1$
				+ "//B DD DSN=USER.DATA,DISP=(NEW,CATLG)\n" //$NON-NLS-1$
				+ "//C DD DSN=USER.DATA,DISP=(OLD,DELETE)\n" //$NON-NLS-1$
				+ "//D DD DSN=USER.DATA,DISP=SHR\n" //$NON-NLS-1$
				+ "//E DD DSN=USER.DATA,DISP=(OLD,KEEP,DELETE)\n" //$NON-NLS-1$
				+ "//F DD DSN=USER.DATA,DISP=(NEW,CATLG)\n"; //$NON-NLS-1$
		ValidationCollection collection = validate(JclDatasetExistenceValidator.class, jcl, true, ZOS1);
		assertEquals("4 CRRZI0804W 64 9;6 CRRZI0805W 141 9;", results(collection)); //$NON-NLS-1$
		assertEquals(NLS.bind(Messages.Source_validation_error_incorrect_disp_shr_but_deleted_by_prev, new Object[] { "ZOS1:USER.DATA", "SHR", "(OLD,DELETE,KEEP)", Integer.valueOf(5) }), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				collection.results[1].message);
		assertEquals("3 CRRZI0803W 34 9;", results(validate(JclDatasetExistenceValidator.class, //$NON-NLS-1$
				"//J JOB\n//S EXEC PGM=X\n//A DD DSN=USER.DATA,DISP=(NEW,CATLG)\n//B DD DSN=USER.DATA,DISP=SHR\n//C DD DSN=USER.DATA,DISP=OLD\n", true, ZOS1)), "only a DD of its own DISP=NEW"); //$NON-NLS-1$ //$NON-NLS-2$
		JclDatasetExistenceValidator validator = new JclDatasetExistenceValidator();
		Map<String, List<JclDatasetExistenceValidator.DISP>> history = new HashMap<>();
		validator.validateMVSlink(validator.new DSN("USER.DATA", null, 34, 9, 3, validator.new DISP()), history, ZOS1); //$NON-NLS-1$
		assertNull(validator.validateMVSlink(validator.new DSN("USER.DATA", null, 60, 9, 4, null), history, ZOS1), "a later name without DISP"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void jesScanSubmitsACopyWithScanAndPutsWhatJesRefusesOnItsStatementLine() throws Exception {
		String jcl = "//J1 JOB (ACCT)\n\n//SHOW COMMAND 'D T'\n//S1 EXEC PGM=IEFBR14\n//S2 EXCE PGM=IEFBR14\n//OUT DD SYSOUT=*\n"; //$NON-NLS-1$
		ValidationCollection collection = validate(JesTyprunScanValidator.class, jcl, true, ZOS1);
		assertEquals("//J1 JOB (ACCT)\n/*SCAN\n\n//*HOW COMMAND 'D T'\n//S1 EXEC PGM=IEFBR14\n//S2 EXCE PGM=IEFBR14\n//OUT DD SYSOUT=*\n", lastJobSpool("JESJCLIN")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("5 JCL605E 60 22;", results(collection), "on the line of S2, not shifted by /*SCAN nor taken by the empty line"); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(ValidationResult.SEVERITY_ERROR, collection.results[0].severity);
		assertEquals("UNKNOWN OPERATION EXCE", collection.results[0].message); //$NON-NLS-1$
		assertEquals(0, collection.messages.length);
		validate(JesTyprunScanValidator.class, "//J1 JOB (ACCT)\n// COMMAND 'D T'\n", true, ZOS1); //$NON-NLS-1$
		assertEquals("//J1 JOB (ACCT)\n/*SCAN\n//*COMMAND 'D T'\n", lastJobSpool("JESJCLIN"), "a command right after the job card"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Test
	public void jesScanWarnsOfSeveralJobsNoJobsSyntaxErrorsAndARefusedSubmit() throws Exception {
		ValidationCollection two = validate(JesTyprunScanValidator.class, "//J1 JOB\n//S EXEC PGM=X\n//J2 JOB\n//S EXEC PGM=X\n", true, ZOS1); //$NON-NLS-1$
		assertArrayEquals(new String[] { NLS.bind(Messages.JES_scan_validation_warning_multiple_jobs_found, Integer.valueOf(2)) }, two.messages);
		assertEquals("//J1 JOB\n/*SCAN\n//S EXEC PGM=X\n//J2 JOB\n/*SCAN\n//S EXEC PGM=X\n", lastJobSpool("JESJCLIN")); //$NON-NLS-1$ //$NON-NLS-2$

		assertArrayEquals(new String[] { Messages.JES_scan_validation_warning_no_jobs_found },
				validate(JesTyprunScanValidator.class, "//S EXEC PGM=X\n", true, ZOS1).messages); //$NON-NLS-1$

		ValidationCollection text = validate(JesTyprunScanValidator.class, "//J1 JOB\n//S EXEC PGM=X", false, ZOS1); //$NON-NLS-1$
		assertArrayEquals(new String[] { NLS.bind(Messages.JES_scan_validation_warning_syntax_errors, "TEST.jcl") }, text.messages); //$NON-NLS-1$
		assertEquals("//J1 JOB\n//S EXEC PGM=X\n/*SCAN", lastJobSpool("JESJCLIN")); //$NON-NLS-1$ //$NON-NLS-2$
		assertArrayEquals(new String[] { NLS.bind(Messages.JES_scan_validation_warning_syntax_errors, "TEST.jcl"), NLS.bind(Messages.JES_scan_validation_warning_multiple_jobs_found, Integer.valueOf(2)) }, //$NON-NLS-1$
				validate(JesTyprunScanValidator.class, "//USER#1 JOB (ACCT)\n//@PAYRL JOB 1\n", false, ZOS1).messages); //$NON-NLS-1$

		// The offline marker makes the scan submit fail, which yields only the submitting error
		// message.
		Files.writeString(root.resolve("ZOS1/offline"), ""); //$NON-NLS-1$ //$NON-NLS-2$
		assertArrayEquals(new String[] { Messages.JES_scan_validation_error_submitting_job },
				validate(JesTyprunScanValidator.class, "//J1 JOB\n", true, ZOS1).messages); //$NON-NLS-1$
	}
}
