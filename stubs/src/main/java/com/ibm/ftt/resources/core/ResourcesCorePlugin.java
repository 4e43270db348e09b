package com.ibm.ftt.resources.core;

import com.ibm.ftt.resources.core.factory.IPhysicalResourceFinder;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystemImage;

/**
 * Stand-in for the host's resources plug-in: its finder of "zos" resources looks the data set or
 * member up on the stand-in system the identifier names.
 */
public class ResourcesCorePlugin {

	/** The finder of that type of resource ("zos"), or null for another type. */
	public static IPhysicalResourceFinder getPhysicalResourceFinder(String type) {
		if (!"zos".equals(type)) { //$NON-NLS-1$
			return null;
		}
		return identifier -> {
			ZOSSystemImage system = ZOSSystemImage.find(identifier.getSystem());
			String member = identifier.getMemberName();
			return system == null ? null : system.findDataSet(identifier.getDataSetName() + (member == null ? "" : "(" + member + ")")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		};
	}
}
