package com.ibm.lpex.alef.contentassist;

/** Stand-in for the host editor's content-assist proposal: what the proposal list shows. */
public interface ICompletionProposal {

	String getDisplayString();
}
