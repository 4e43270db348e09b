package com.ibm.ftt.resources.zos.zosfactory;

/** Stand-in for the host's identifier of a z/OS data set or member: system, data set and member names. */
public interface IZOSResourceIdentifier {

	void setSystem(String systemName);

	void setDataSetName(String dataSetName);

	void setMemberName(String memberName);

	String getSystem();

	String getDataSetName();

	String getMemberName();

	/** SYSTEM:DATA.SET.NAME, or SYSTEM:DATA.SET.NAME(MEMBER) with a member. */
	String getFullNameString();
}
