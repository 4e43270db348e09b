package com.ibm.ftt.resources.core;

import com.ibm.ftt.resources.core.factory.IPhysicalResourceFinder;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystemImage;

/**
 * Stand-in for the host's resource model plug-in: its physical resource finder for "zos" finds a
 * data set or member by the identifier's system and data set name in the stand-in systems.
 */
public class ResourcesCorePlugin {

	public static IPhysicalResourceFinder getPhysicalResourceFinder(String type) {
		if (!"zos".equals(type)) { //$NON-NLS-1$
			return null;
		}
		return identifier -> {
			ZOSSystemImage system = ZOSSystemImage.find(identifier.getSystem());
			return system == null ? null : system.findDataSet(identifier.getDataSetName());
		};
	}
}
