/*
 * Gives JCL completion proposals their own subtype of PossibleProposal. The constructor hands the
 * CompletionItem straight to the parent, and JclCompletionProcessor wraps each generic
 * PossibleProposal result in one.
 */
package com.ibm.ftt.language.jcl.contentassist;

import com.ibm.ftt.common.language.manager.contentassist.CompletionItem;
import com.ibm.ftt.common.language.manager.contentassist.PossibleProposal;

@SuppressWarnings("deprecation")
public class JclPossibleProposal extends PossibleProposal {
	public static final String COPY_RIGHT = "  Licensed Materials - Property of Example Vendor, 5724-T07, Copyright Example Vendor 2014 " +
	"All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure " +
	"restricted by GSA ADP Schedule Contract with Example Vendor.";
	 
	public JclPossibleProposal(CompletionItem item) {
		super(item);
	}
}
