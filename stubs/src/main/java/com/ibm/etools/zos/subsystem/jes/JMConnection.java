package com.ibm.etools.zos.subsystem.jes;

import com.ibm.ftt.resources.core.physical.IPhysicalContainer;
import com.ibm.ftt.resources.uss.ussphysical.impl.HFSFile;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSResource;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystemImage;
import com.ibm.systemz.jcl.editor.core.parser.JclLexer;
import com.ibm.systemz.jcl.editor.core.parser.JclStatementReader;
import com.ibm.systemz.jcl.editor.core.parser.JclStatementReader.Statement;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;

/**
 * Stand-in for the host's job monitor connection to JES: it submits JCL text, a workspace file, a
 * data set or member, or a z/OS UNIX file of its system. JES reads the JOB card, keeps the job with
 * the next job id and answers {@code Job JOBnnnnn accepted.}; JCL without a JOB card is refused.
 * JES lists the JCL of a job it keeps (JESJCL) and tells which statements it refuses (JESYSMSG).
 */
public class JMConnection {
	private static final Pattern JOB_CARD = Pattern.compile("^//([A-Z@#$][A-Z0-9@#$]{0,7})\\s+JOB(\\s|$)", Pattern.MULTILINE); //$NON-NLS-1$

	protected final JESSubSystem jes;
	String hostCodePage;

	JMConnection(JESSubSystem jes) {
		this.jes = jes;
	}

	public String submit(String jcl) throws JMException {
		connectedSystem();
		Matcher jobCard = JOB_CARD.matcher(jcl);
		if (!jobCard.find()) {
			throw new JMException("JES did not accept the JCL: it has no JOB statement."); //$NON-NLS-1$
		}
		JESSubSystem.Job job = jes.addJob(jobCard.group(1), jes.getHostEncoding(null));
		job.spool.put("JESJCLIN", jcl); //$NON-NLS-1$
		scan(job, jcl);
		return "Job " + job.id + " accepted."; //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String submit(IFile file) throws JMException {
		try (InputStream contents = file.getContents()) {
			return submit(new String(contents.readAllBytes(), file.getCharset()));
		} catch (CoreException | IOException e) {
			throw new JMException(e.getMessage());
		}
	}

	/**
	 * Puts JESJCL (the JCL lines, each statement numbered on its first line) and JESYSMSG (a line
	 * "number id text" for each statement whose operation JES does not know) in the job's spool.
	 */
	private static void scan(JESSubSystem.Job job, String jcl) {
		StringBuilder jesjcl = new StringBuilder();
		StringBuilder jesysmsg = new StringBuilder("  STMT NO. MESSAGE\n"); //$NON-NLS-1$
		List<Statement> statements = JclStatementReader.read(jcl);
		String[] lines = jcl.split("\\r?\\n"); //$NON-NLS-1$
		int number = 0;
		for (int i = 0; i < lines.length; i++) {
			if (number < statements.size() && statements.get(number).firstLine() == i + 1) {
				Statement statement = statements.get(number++);
				jesjcl.append(String.format("%10d %s\n", Integer.valueOf(number), lines[i])); //$NON-NLS-1$
				if (!JclLexer.OPERATIONS.containsKey(statement.operation())) {
					jesysmsg.append(String.format("%10d JCL605E UNKNOWN OPERATION %s\n", Integer.valueOf(number), statement.operation())); //$NON-NLS-1$
				}
			} else if (lines[i].startsWith("//")) { //$NON-NLS-1$
				jesjcl.append("           ").append(lines[i]).append('\n'); //$NON-NLS-1$
			}
		}
		job.spool.put("JESJCL", jesjcl.toString()); //$NON-NLS-1$
		job.spool.put("JESYSMSG", jesysmsg.toString()); //$NON-NLS-1$
	}

	/** Submits a sequential data set or a member, by its name. */
	public String submitDs(String dataSetName) throws JMException {
		ZOSResource resource = connectedSystem().findDataSet(dataSetName);
		if (resource == null || resource instanceof IPhysicalContainer) {
			throw new JMException("Data set " + dataSetName + " not found."); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return submit(read(resource.getPath()));
	}

	/** Submits a z/OS UNIX file, by its path. */
	public String submitUnix(String path) throws JMException {
		HFSFile file = connectedSystem().findUssFile(path);
		if (!file.exists()) {
			throw new JMException("File " + path + " not found."); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return submit(read(file.getPath()));
	}

	/** Switches the host code page that JCL is sent in. */
	public void setCodePage(String localCodePage, String hostCodePage) {
		this.hostCodePage = hostCodePage;
	}

	private ZOSSystemImage connectedSystem() throws JMException {
		ZOSSystemImage system = jes.getSystem();
		if (system == null || !system.isConnected()) {
			throw new JMException(""); //$NON-NLS-1$
		}
		return system;
	}

	private static String read(Path path) throws JMException {
		try {
			return new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new JMException(e.getMessage());
		}
	}
}
