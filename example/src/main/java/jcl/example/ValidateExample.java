/*
 * Reads the file into a JFace Document, parses it once, and gives that same controller to every
 * AST validator. For each class contributed to the validator extension point, it creates the
 * validator and asks whether it is enabled for the file, the document and a remote file subsystem
 * for ZOS1. An enabled validator is initialized and given its symbol strings, resolved through the
 * file's SET statements; it is then cleaned up, and its messages and results are printed. Last,
 * each line of the newest JES job's JESJCLIN spool that does not appear in the document is
 * printed.
 */
package jcl.example;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteFileSubSystem;

import com.ibm.etools.zos.subsystem.jes.JESSubSystem;
import com.ibm.ftt.language.jcl.core.JclParseUtils;
import com.ibm.ftt.language.jcl.validators.IASTValidator;
import com.ibm.ftt.language.jcl.validators.IValidator;
import com.ibm.ftt.language.jcl.validators.ValidationCollection;
import com.ibm.ftt.language.jcl.validators.ValidationResult;
import com.ibm.ftt.resource.utils.PBResourceUtils;
import com.ibm.systemz.jcl.editor.core.parser.JclParseController;

/**
 * The host's Validate JCL on the file, connected to system ZOS1: each validator
 * contributed to the extension point runs on the parsed document, and its messages and results
 * are printed with their lines.
 */
class ValidateExample {

	static void run(IFile file) throws Exception {
		IDocument document = new Document(new String(file.getContents().readAllBytes(), file.getCharset()));
		JclParseController controller = new JclParseController();
		// The parse result is dropped; only the controller is passed on, to AST validators.
		controller.parse(document.get(), null);
		ISubSystem subsystem = new RemoteFileSubSystem("ZOS1"); //$NON-NLS-1$
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(IValidator.VALIDATOR_EXTENSION_ID)) {
			// A class that cannot be created throws CoreException, which ends the whole run, not
			// only this validator.
			IValidator validator = (IValidator) element.createExecutableExtension("class"); //$NON-NLS-1$
			boolean enabled = validator.isEnabledFor(file, document, subsystem);
			ExampleApplication.print("validator '" + validator.getName() + "' enabled = " + enabled); //$NON-NLS-1$ //$NON-NLS-2$
			if (!enabled) {
				continue;
			}
			NullProgressMonitor monitor = new NullProgressMonitor();
			// An AST validator gets the overload that also takes the shared controller; any other
			// validator gets the four-argument one.
			if (validator instanceof IASTValidator astValidator) {
				astValidator.initialize(file, document, subsystem, monitor, controller);
			} else {
				validator.initialize(file, document, subsystem, monitor);
			}
			ValidationCollection collection = validator.validate(resolve(validator.getStringsWithSymbolsToBeResolved(monitor), document), monitor);
			validator.cleanup();
			// Null arrays are treated as empty, and null message entries are skipped.
			for (String message : collection.messages == null ? new String[0] : collection.messages) {
				if (message != null) {
					ExampleApplication.print("  message: " + message); //$NON-NLS-1$
				}
			}
			for (ValidationResult result : collection.results == null ? new ValidationResult[0] : collection.results) {
				// The offset and length must fall inside the document, or get throws
				// BadLocationException.
				ExampleApplication.print("  line " + result.line + " [" + document.get(result.offsetInDocument, result.length).strip() + "] " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						+ result.messageID + " (severity " + result.severity + "): " + result.message); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		// JESSubSystem.of keys its instances by system name, so this returns the same in-memory
		// subsystem that earlier submissions added jobs to.
		List<JESSubSystem.Job> jobs = JESSubSystem.of(PBResourceUtils.findSystem(subsystem)).getJobs();
		List<String> original = document.get().lines().toList();
		// getJobs lists the oldest job first, so the last entry is the newest; with no jobs, the
		// copy is empty and nothing is printed.
		List<String> copy = jobs.isEmpty() ? List.of() : jobs.get(jobs.size() - 1).spool.get("JESJCLIN").lines().toList(); //$NON-NLS-1$
		for (int i = 0; i < copy.size(); i++) {
			// contains matches whole lines anywhere in the document, regardless of position, so a
			// moved or repeated line does not count; i + 1 gives a 1-based line number.
			if (!original.contains(copy.get(i))) {
				ExampleApplication.print("  line " + (i + 1) + " of the copy sent to JES (" + jobs.get(jobs.size() - 1).id + "): " + copy.get(i)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}
	}

	/** The host's symbol resolution: the values of the file's SET statements put in for their symbols. */
	private static Map<String, String> resolve(String[] strings, IDocument document) {
		// The context comes from every SET statement in the whole document, wherever it stands
		// relative to the string.
		Map<String, String> context = JclParseUtils.createSetStatementContext(JclParseUtils.splitText(document.get()));
		Map<String, String> resolved = new HashMap<>();
		for (String string : strings == null ? new String[0] : strings) {
			// Each string is mapped to its dereferenced form, so duplicate strings collapse into
			// one key.
			resolved.put(string, JclParseUtils.dereference(string, context));
		}
		return resolved;
	}
}
