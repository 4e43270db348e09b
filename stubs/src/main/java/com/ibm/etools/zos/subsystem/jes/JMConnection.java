package com.ibm.etools.zos.subsystem.jes;

import com.ibm.ftt.resources.core.physical.IPhysicalContainer;
import com.ibm.ftt.resources.uss.ussphysical.impl.HFSFile;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSResource;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystemImage;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;

/**
 * Stand-in for the host's job monitor connection to JES: it submits JCL text, a workspace file, a
 * data set or member, or a z/OS UNIX file of its system. JES reads the JOB card, keeps the job with
 * the next job id and answers {@code Job JOBnnnnn accepted.}; JCL without a JOB card is refused.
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
		return "Job " + job.id + " accepted."; //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String submit(IFile file) throws JMException {
		try (InputStream contents = file.getContents()) {
			return submit(new String(contents.readAllBytes(), file.getCharset()));
		} catch (CoreException | IOException e) {
			throw new JMException(e.getMessage());
		}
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
