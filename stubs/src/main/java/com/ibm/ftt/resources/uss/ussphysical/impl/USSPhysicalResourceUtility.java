package com.ibm.ftt.resources.uss.ussphysical.impl;

import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.resources.uss.ussphysical.IHFSRoot;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystemImage;

import org.eclipse.core.runtime.IAdaptable;

/** Stand-in for the host's z/OS UNIX resource factory: a root finds the files of its stand-in system. */
public class USSPhysicalResourceUtility {

	public static IHFSRoot createHFSRoot() {
		return new IHFSRoot() {
			private IOSImage system;

			public void setSystem(IOSImage system) {
				this.system = system;
			}

			public IAdaptable findMember(String path) {
				return system instanceof ZOSSystemImage image ? image.findUssFile(path) : null;
			}
		};
	}
}
