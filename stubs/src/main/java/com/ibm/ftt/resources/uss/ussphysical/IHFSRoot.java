package com.ibm.ftt.resources.uss.ussphysical;

import com.ibm.ftt.resources.core.physical.IOSImage;

import org.eclipse.core.runtime.IAdaptable;

/** Stand-in for the root of a system's z/OS UNIX file tree in the host's physical resource model. */
public interface IHFSRoot {

	void setSystem(IOSImage system);

	/** The file of that absolute path (it may not exist), or null without a system. */
	IAdaptable findMember(String path);
}
