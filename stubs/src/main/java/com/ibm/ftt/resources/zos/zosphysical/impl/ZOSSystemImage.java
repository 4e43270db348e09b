package com.ibm.ftt.resources.zos.zosphysical.impl;

import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.resources.uss.ussphysical.impl.HFSFile;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * Stand-in for a z/OS system of the host: the folder of that name below the folder named by the
 * system property {@code zos.stubs.root}, read on each use. {@code mvs/} holds its data sets,
 * {@code uss/} its z/OS UNIX files; a file {@code offline} marks it not connected; the optional
 * {@code system.properties} holds its settings (README).
 */
public class ZOSSystemImage implements IOSImage {
	private final String name;

	private ZOSSystemImage(String name) {
		this.name = name;
	}

	/** The system of that name, or null when the z/OS folder has none. */
	public static ZOSSystemImage find(String name) {
		String root = System.getProperty("zos.stubs.root"); //$NON-NLS-1$
		if (root == null || name == null || name.isEmpty() || !Files.isDirectory(Path.of(root, name))) {
			return null;
		}
		return new ZOSSystemImage(name);
	}

	public String getName() {
		return name;
	}

	public Path getFolder() {
		return Path.of(System.getProperty("zos.stubs.root"), name); //$NON-NLS-1$
	}

	public boolean isConnected() {
		return !Files.exists(getFolder().resolve("offline")); //$NON-NLS-1$
	}

	/** A setting of system.properties, or the default when it has none. */
	public String getProperty(String key, String defaultValue) {
		return properties().getProperty(key, defaultValue);
	}

	/** SYSNAME (the system's name) and each symbol that system.properties sets as {@code symbol.NAME=value}. */
	public Map<String, String> getSystemSymbols() {
		Map<String, String> symbols = new TreeMap<String, String>();
		symbols.put("SYSNAME", name); //$NON-NLS-1$
		Properties properties = properties();
		for (String key : properties.stringPropertyNames()) {
			if (key.startsWith("symbol.")) { //$NON-NLS-1$
				symbols.put(key.substring("symbol.".length()), properties.getProperty(key)); //$NON-NLS-1$
			}
		}
		return symbols;
	}

	private Properties properties() {
		Properties properties = new Properties();
		Path file = getFolder().resolve("system.properties"); //$NON-NLS-1$
		if (Files.isRegularFile(file)) {
			try (Reader reader = Files.newBufferedReader(file)) {
				properties.load(reader);
			} catch (IOException e) {
				// no settings
			}
		}
		return properties;
	}

	/** The system's host code page. */
	public String getCodePage() {
		return getProperty("codePage", "IBM-037"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * The data set or member of that name ("USER.JCL", "USER.JCL(JOB1)"): a member, a partitioned
	 * data set (a folder) or a sequential data set (a file); null when there is none.
	 */
	public ZOSResource findDataSet(String dataSetName) {
		String dsn = dataSetName.trim().toUpperCase();
		int open = dsn.indexOf('(');
		ZOSResource resource;
		if (open > 0 && dsn.endsWith(")")) { //$NON-NLS-1$
			resource = new ZOSResource.Member(this, dsn.substring(0, open), dsn.substring(open + 1, dsn.length() - 1));
		} else if (Files.isDirectory(getFolder().resolve("mvs").resolve(dsn))) { //$NON-NLS-1$
			resource = new ZOSResource.PartitionedDataSet(this, dsn);
		} else {
			resource = new ZOSResource.SequentialDataSet(this, dsn);
		}
		return resource.exists() ? resource : null;
	}

	/** The z/OS UNIX file of that absolute path, which may not exist. */
	public HFSFile findUssFile(String path) {
		return new HFSFile(this, path);
	}
}
