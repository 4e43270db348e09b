package com.ibm.etools.common.navigator.extensionpoints;

import org.eclipse.jface.text.IDocument;

/** Stand-in for the host's document of a z/OS file, which may leave out leading columns (sequence numbers). */
public interface ISystemzDocument extends IDocument {

	int getNumberOfColumnsRemoved();
}
