package com.ibm.systemz.common.editor.parse;

/**
 * Stand-in for the host editor's source position locator: where a node of the syntax tree stands
 * in the document. The end offset is that of the node's last character; the length is the end
 * less the start.
 */
public interface ISourcePositionLocator {

	int getStartOffset(Object node);

	int getEndOffset(Object node);

	int getLength(Object node);
}
