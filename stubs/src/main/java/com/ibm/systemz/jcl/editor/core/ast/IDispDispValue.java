package com.ibm.systemz.jcl.editor.core.ast;

/**
 * Stand-in for the host's JCL syntax tree: the normal or abnormal disposition of a DISP value
 * (DELETE, KEEP, PASS, CATLG, UNCATLG).
 */
public interface IDispDispValue {
}
