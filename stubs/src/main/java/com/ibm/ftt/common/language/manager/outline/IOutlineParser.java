package com.ibm.ftt.common.language.manager.outline;

import org.eclipse.core.resources.IFile;

/**
 * Stand-in for the host's outline parser contract: the outline page hands it a file and its text
 * and shows the top-level elements it returns (their children through their workbench adapter).
 */
public interface IOutlineParser {

	Object[] parse(IFile file, String fileContents);
}
