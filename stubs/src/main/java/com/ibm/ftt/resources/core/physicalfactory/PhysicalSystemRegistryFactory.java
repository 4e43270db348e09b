package com.ibm.ftt.resources.core.physicalfactory;

import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystemImage;

/** Stand-in for the host's registry of systems: finds a stand-in system by its name. */
public class PhysicalSystemRegistryFactory {
	private static final PhysicalSystemRegistryFactory singleton = new PhysicalSystemRegistryFactory();

	public static PhysicalSystemRegistryFactory getSingleton() {
		return singleton;
	}

	/** The system of that name (the type of system is not looked at), or null. */
	public IOSImage find(String systemName, int systemType) {
		return ZOSSystemImage.find(systemName);
	}
}
