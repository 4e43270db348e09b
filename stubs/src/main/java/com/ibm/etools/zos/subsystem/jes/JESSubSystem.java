package com.ibm.etools.zos.subsystem.jes;

import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystemImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host's JES subsystem of a system: one for each system name, kept in memory. It
 * holds the system's job monitor connection and JES's job list, each job with its spool. Its
 * settings come from the system's system.properties on each use: {@code jes.notify} (job
 * notification, false), {@code jes.jclRecordLimit} (0, no limit), {@code jes.minerLevel} (9.3).
 */
public class JESSubSystem {
	private static final Map<String, JESSubSystem> subSystems = new HashMap<String, JESSubSystem>();

	private final String systemName;
	private final JMMinerConnection connection = new JMMinerConnection(this);
	private final List<Job> jobs = new ArrayList<Job>();

	private JESSubSystem(String systemName) {
		this.systemName = systemName;
	}

	/** The JES subsystem of the system. */
	public static synchronized JESSubSystem of(IOSImage system) {
		return subSystems.computeIfAbsent(system.getName(), JESSubSystem::new);
	}

	public String getSystemName() {
		return systemName;
	}

	/** The system, or null when its folder is gone. */
	public ZOSSystemImage getSystem() {
		return ZOSSystemImage.find(systemName);
	}

	String getSetting(String key, String defaultValue) {
		ZOSSystemImage system = getSystem();
		return system == null ? defaultValue : system.getProperty(key, defaultValue);
	}

	public JMConnection getJMConnection() {
		return connection;
	}

	public boolean supportsJobNotify() {
		return Boolean.parseBoolean(getSetting("jes.notify", "false")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public int getJCLRecordLimit() {
		return Integer.parseInt(getSetting("jes.jclRecordLimit", "0")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The host code page the connection sends in now (the system's until it is switched). */
	public String getHostEncoding(String subSystemId) {
		return connection.hostCodePage != null ? connection.hostCodePage : getSetting("codePage", "IBM-037"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** JES's jobs, oldest first. */
	public synchronized List<Job> getJobs() {
		return new ArrayList<Job>(jobs);
	}

	synchronized Job addJob(String name, String codePage) {
		Job job = new Job(String.format("JOB%05d", Integer.valueOf(jobs.size() + 1)), name, codePage); //$NON-NLS-1$
		jobs.add(job);
		return job;
	}

	/**
	 * A job JES holds: its id, its name from the JOB card, the host code page it came in, and its
	 * spool, by DD name (JESJCLIN: the JCL as submitted).
	 */
	public static class Job {
		public final String id;
		public final String name;
		public final String codePage;
		public final Map<String, String> spool = new LinkedHashMap<String, String>();

		Job(String id, String name, String codePage) {
			this.id = id;
			this.name = name;
			this.codePage = codePage;
		}
	}
}
