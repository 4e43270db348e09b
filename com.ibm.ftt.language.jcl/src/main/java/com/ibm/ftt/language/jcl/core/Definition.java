package com.ibm.ftt.language.jcl.core;

/**
 * A symbol definition of a JCL statement: the name and the value of one NAME=value parameter,
 * such as those of a SET statement.
 */
public class Definition {
	public static final String COPY_RIGHT = "  Licensed Materials - Property of Example Vendor, 5724-T07, Copyright Example Vendor 2026 " +
		"All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with Example Vendor.";

	private final String name;
	private final String value;

	/**
	 * Neither part is checked or trimmed here. createContext strips the name and unquotes the
	 * value when the definition enters a context.
	 */
	public Definition(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
