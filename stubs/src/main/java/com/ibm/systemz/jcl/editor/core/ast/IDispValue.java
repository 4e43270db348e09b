package com.ibm.systemz.jcl.editor.core.ast;

/** Stand-in for the host's JCL syntax tree: the value of a DISP keyword. */
public interface IDispValue {
}
