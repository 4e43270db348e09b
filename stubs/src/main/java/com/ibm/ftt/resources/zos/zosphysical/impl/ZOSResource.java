package com.ibm.ftt.resources.zos.zosphysical.impl;

import com.ibm.ftt.resources.core.physical.IMVSFileMapping;
import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.resources.core.physical.IPhysicalContainer;
import com.ibm.ftt.resources.core.physical.IPhysicalFile;
import com.ibm.ftt.resources.zos.filesystem.IMVSResource;
import com.ibm.ftt.resources.zos.zosphysical.DataSetCharacteristics;
import com.ibm.ftt.resources.zos.zosphysical.IZOSDataSet;
import com.ibm.ftt.resources.zos.zosphysical.IZOSDataSetMember;
import com.ibm.ftt.resources.zos.zosphysical.IZOSResource;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSequentialDataSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.runtime.IPath;

/**
 * Stand-in for the host's z/OS data sets and members, kept in the {@code mvs/} folder of a
 * stand-in system ({@link ZOSSystemImage#findDataSet(String)} finds them). A data set's record
 * format, length and own host code page are FB, 80 and none unless system.properties has a line
 * {@code DATA.SET.NAME=RECFM LRECL [CODEPAGE]}.
 */
public abstract class ZOSResource implements IZOSResource, IMVSResource {
	protected final ZOSSystemImage system;
	protected final String dataSetName;

	ZOSResource(ZOSSystemImage system, String dataSetName) {
		this.system = system;
		this.dataSetName = dataSetName;
	}

	public IOSImage getSystem() {
		return system;
	}

	public String getName() {
		return dataSetName;
	}

	/** The file or folder that holds it. */
	public Path getPath() {
		return system.getFolder().resolve("mvs").resolve(dataSetName); //$NON-NLS-1$
	}

	public boolean exists() {
		return Files.isRegularFile(getPath());
	}

	public InputStream getContents() throws IOException {
		return Files.newInputStream(getPath());
	}

	public IMVSResource getMvsResource() {
		return this;
	}

	private String[] attributes() {
		return system.getProperty(dataSetName, "FB 80").trim().split("\\s+"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public DataSetCharacteristics getCharacteristics() {
		String[] attributes = attributes();
		return new DataSetCharacteristics(attributes[0], attributes.length > 1 ? Integer.parseInt(attributes[1]) : 80);
	}

	public IMVSFileMapping getSpecificMapping() {
		String[] attributes = attributes();
		return attributes.length > 2 ? () -> attributes[2] : null;
	}

	public String getHostCp() {
		return system.getCodePage();
	}

	/** The full name, as JES takes it: the data set name, with the member in parentheses. */
	public String toString() {
		return dataSetName;
	}

	/** A folder of mvs/: a partitioned data set. */
	public static class PartitionedDataSet extends ZOSResource implements IZOSDataSet, IPhysicalContainer {
		PartitionedDataSet(ZOSSystemImage system, String dataSetName) {
			super(system, dataSetName);
		}

		public boolean exists() {
			return Files.isDirectory(getPath());
		}
	}

	/** A file of mvs/: a sequential data set. */
	public static class SequentialDataSet extends ZOSResource implements IZOSSequentialDataSet {
		SequentialDataSet(ZOSSystemImage system, String dataSetName) {
			super(system, dataSetName);
		}
	}

	/** A file in a folder of mvs/: a member of a partitioned data set; its full path is system/data set/member. */
	public static class Member extends ZOSResource implements IZOSDataSetMember, IPhysicalFile {
		private final String member;

		Member(ZOSSystemImage system, String dataSetName, String member) {
			super(system, dataSetName);
			this.member = member;
		}

		public String getName() {
			return member;
		}

		public Path getPath() {
			return super.getPath().resolve(member);
		}

		public IZOSDataSet getDataset() {
			return new PartitionedDataSet(system, dataSetName);
		}

		public IPath getFullPath() {
			return IPath.fromPortableString(system.getName() + "/" + dataSetName + "/" + member); //$NON-NLS-1$ //$NON-NLS-2$
		}

		public String getFileExtension() {
			return dataSetName.substring(dataSetName.lastIndexOf('.') + 1).toLowerCase();
		}

		public String toString() {
			return dataSetName + "(" + member + ")"; //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
}
