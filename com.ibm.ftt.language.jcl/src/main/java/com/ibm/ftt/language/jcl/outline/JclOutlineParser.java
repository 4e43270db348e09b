/*
 * Turns JCL source text into the outline's JclElement tree. A JclOutlineParserDelegate parses the
 * text into chains of JclParseNode, and each chain is walked through getNext. Every node becomes a
 * JclElement whose previous and parent links come from a map of nodes already converted. Only
 * elements without a parent go into the returned array.
 */
package com.ibm.ftt.language.jcl.outline;

import com.ibm.ftt.common.language.jcl.outline.JclOutlineParserDelegate;
import com.ibm.ftt.common.language.jcl.outline.JclParseNode;
import com.ibm.ftt.common.language.manager.outline.IOutlineParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;

/**
 * JclOutlineParser
 */
public class JclOutlineParser implements IOutlineParser {

	public static final String 
	   COPY_RIGHT = "  Licensed Materials - Property of Acme Vendor Ltd., 5724-T07, Copyright Acme Vendor Ltd. 2001, 2024 All rights reserved.  "+ //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Vendor Ltd."; //$NON-NLS-1$

	/**
	 * Constructor for JclOutlineParser
	 */
	public JclOutlineParser() {}

	/**
	 * @see IOutlineParser#parse(IFile, String)
	 */
	public JclElement[] parse(IFile file, String fileContents) {		
		
		JclOutlineParserDelegate delegate = new JclOutlineParserDelegate();
		JclParseNode[] roots = delegate.parse(fileContents);
		
		Map <JclParseNode,JclElement> map = new HashMap<JclParseNode,JclElement>();
		List <JclElement> parentless = new ArrayList<JclElement>();
		// Carried across roots, so the first node of one chain gets the last element of the
		// preceding chain as its previous element.
		JclParseNode previousNode = null;
		if ((roots != null) && (roots.length > 0)) {
			for (int i=0; i<roots.length; i++) {
				JclParseNode next = roots[i];
				while(next != null) {
					// On the first node previousNode is null; HashMap accepts a null key and
					// returns null, so the first element has no previous element.
					JclElement previous = map.get(previousNode);
					// The parent must already have been converted: if its node has not been
					// reached yet, or is null, the lookup yields null and the element is returned
					// as a root.
					JclElement parent = map.get(next.getParent());
					// The line count is the number of lines the statement spans. For example, a
					// statement on lines 10 to 12 records 3.
					JclElement element = new JclElement(previous, parent, next.getLabel(), next.getLine(), next.getLabel() != null ? next.getLabel().length() : 0,
							next.getEndLine() - next.getLine() + 1);
					element.setStatementType(next.getStatementType());
					map.put(next,element);
					if (parent == null) {
						parentless.add(element);
					}
					previousNode = next;
					next = next.getNext();
				}
			}
		}
		// Returns an empty array when the delegate yields null or no roots.
		return parentless.toArray(new JclElement[parentless.size()]);
	}

}
