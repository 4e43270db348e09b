package com.ibm.systemz.jcl.editor.core.ast;

/** Stand-in for the host's JCL syntax tree: the status part of a DISP value (NEW, OLD, SHR, MOD). */
public interface IDispStatusValue {
}
