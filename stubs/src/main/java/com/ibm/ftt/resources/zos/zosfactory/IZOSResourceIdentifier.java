package com.ibm.ftt.resources.zos.zosfactory;

/** Stand-in for the host's identifier of a z/OS resource: its system's name and its data set name. */
public interface IZOSResourceIdentifier {
	void setSystem(String systemName);

	String getSystem();

	void setDataSetName(String dataSetName);

	String getDataSetName();
}
