package com.ibm.systemz.common.editor.parse;

/** Stand-in for the host editor's parse controller: the syntax tree of the last parse and its locator. */
public interface IParseController {

	Object getCurrentAst();

	ISourcePositionLocator getSourcePositionLocator();
}
