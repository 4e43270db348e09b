package com.ibm.ftt.jes.util.core;

import com.ibm.etools.zos.subsystem.jes.JESSubSystem;
import com.ibm.ftt.common.logging.LogUtil;
import com.ibm.etools.zos.subsystem.jes.JMException;
import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.resources.core.physical.util.OperationFailedException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.eclipse.core.runtime.IStatus;

/**
 * Stand-in for the host's JES job utility of a system: submits JCL through the system's job
 * monitor and reads the spool of the jobs JES holds. The stand-in JES runs nothing, so a job it
 * holds has finished.
 */
public class JesJobUtil {
	/** Whether JES's answer to a submit goes to the error log. */
	public boolean defaultLogging = true;

	private final JESSubSystem jes;

	public JesJobUtil(IOSImage system) {
		jes = JESSubSystem.of(system);
	}

	/** Submits the JCL; the id of the job JES accepted. */
	public String submit(String jcl) throws JMException {
		String answer = jes.getJMConnection().submit(jcl);
		if (defaultLogging) {
			LogUtil.log(IStatus.INFO, answer, "host.stubs"); //$NON-NLS-1$
		}
		return answer.split(" ")[1]; //$NON-NLS-1$
	}

	public boolean hasJobFinishedExecuting(String jobId) {
		return job(jobId) != null;
	}

	/** A spool data set of the job (JESJCL, JESYSMSG, ...). */
	public InputStream getJobContents(String jobId, String ddName) throws OperationFailedException {
		String content = getContentString(jobId, ddName);
		if (content == null) {
			throw new OperationFailedException("No " + ddName + " in the spool of " + jobId); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return new ByteArrayInputStream(content.getBytes());
	}

	/** A spool data set of the job as text, or null when the job or the data set is not there. */
	public String getContentString(String jobId, String ddName) {
		JESSubSystem.Job job = job(jobId);
		return job == null ? null : job.spool.get(ddName);
	}

	private JESSubSystem.Job job(String jobId) {
		return jes.getJobs().stream().filter(job -> job.id.equals(jobId)).findFirst().orElse(null);
	}
}
