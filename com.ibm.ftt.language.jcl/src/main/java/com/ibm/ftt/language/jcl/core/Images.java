package com.ibm.ftt.language.jcl.core;

/**
 * Constants class definition for image names.
 */
public class Images
{
	public static final String COPY_RIGHT = "  Licensed Materials - Property of Example Vendor, 5724-T07, Copyright Example Vendor 2013 " +
		   "All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure " +
		   "restricted by GSA ADP Schedule Contract with Example Vendor.";
	 
	/**
	 * Holds the same paths as the constants below and has to be kept in step with them when an
	 * icon is added or renamed.
	 */
	public static String[] imagelist = { "icons/exec.gif", 
		    "icons/job.gif", "icons/dd.png", "icons/collapse.png", "icons/expand.png", "icons/sort.png", "icons/filter.gif"};
	
	/**
	 * Element icons used for EXEC, JOB and DD entries.
	 */
	public static final String IMG_EXEC_ELEMENT = "icons/exec.gif";
	public static final String IMG_JOB_ELEMENT = "icons/job.gif";
	public static final String IMG_DD_ELEMENT = "icons/dd.png";

	/** image for the sort ascending action */
	public static final String IMG_ACTION_SORT_ASCENDING = "icons/sort.png";
	/** image for the collapse all action */
	public static final String IMG_ACTION_COLLAPSE = "icons/collapse.png";
	/** image for the expand all action */
	public static final String IMG_ACTION_EXPAND = "icons/expand.png";
	/** image for the custom filter action */
	public static final String IMG_ACTION_CUSTOM_FILTER = "icons/filter.gif";
}
