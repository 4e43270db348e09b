package com.ibm.ftt.common.team.integration;

/** Stand-in for the host's property-group values of a resource. */
public interface IResourcePropertiesInput {
	/** The value of that property, or null when it has none. */
	String getProperty(String name);
}
