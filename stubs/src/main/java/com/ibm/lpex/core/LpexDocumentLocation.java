package com.ibm.lpex.core;

/** Stand-in for the host editor's document location: an element (1-based line) and a 1-based position in it. */
public class LpexDocumentLocation {
	public int element;
	public int position;

	public LpexDocumentLocation(int element, int position) {
		this.element = element;
		this.position = position;
	}

	public LpexDocumentLocation(LpexDocumentLocation location) {
		this(location.element, location.position);
	}
}
