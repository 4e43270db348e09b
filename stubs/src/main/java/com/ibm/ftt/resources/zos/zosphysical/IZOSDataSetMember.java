package com.ibm.ftt.resources.zos.zosphysical;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the host's member of a partitioned data set. Its file extension is the low-level
 * qualifier of its data set, in lower case (USER.JCL(JOB1) has "jcl").
 */
public interface IZOSDataSetMember extends IZOSResource {
	IZOSDataSet getDataset();

	String getFileExtension();

	InputStream getContents() throws IOException;
}
