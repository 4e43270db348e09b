package org.eclipse.rse.core.model;

/** Stand-in for the RSE host (a connection to a system), known by its alias name. */
public interface IHost {
	String getAliasName();
}
