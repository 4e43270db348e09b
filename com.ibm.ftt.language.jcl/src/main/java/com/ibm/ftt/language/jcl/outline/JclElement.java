/*
 * Represents one JCL statement as a node in the editor's outline tree. It relies on MarkElement
 * for the links to the previous and parent elements, the heading text and the document position.
 * On top of that it records the statement kind (job, exec or DD) and how many lines the statement
 * spans. The kind selects an image id that getImageDescriptor and getImage look up in the plugin's
 * image registry. When no kind is set or the registry has no entry, the descriptor falls back to
 * MarkElement's image, while getImage returns null.
 */
package com.ibm.ftt.language.jcl.outline;

import com.ibm.ftt.common.language.manager.outline.MarkElement;
import com.ibm.ftt.language.jcl.core.FactoryPlugin;
import com.ibm.ftt.language.jcl.core.Images;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class JclElement extends MarkElement implements IWorkbenchAdapter, IAdaptable {

	public static final String
	COPY_RIGHT = "  Licensed Materials - Property of Acme Vendor Ltd., 5724-T07, Copyright Acme Vendor Ltd. 2013 All rights reserved.  "+ //$NON-NLS-1$
	"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Vendor Ltd."; //$NON-NLS-1$

	/**
	 * Zero means no kind has been set; only the three TYPE_ values below map to an outline image.
	 */
	private int statementType = 0;
	public static final int TYPE_JOB = 1, TYPE_EXEC = 2, TYPE_DD = 3;
	/**
	 * Stays 0 unless the six-argument constructor is used, so getActualNumberOfLines returns 0 for
	 * elements built any other way.
	 */
	private int actualNumberOfLines;

	/**
	 * Constructor
	 */
	public JclElement(IAdaptable prev, IAdaptable parent, String heading, int offset, int length, int actualNumberOfLines) {
		super(prev, parent, heading, offset, length);
		this.actualNumberOfLines = actualNumberOfLines;
	}

	/**
	 * Constructor
	 */
	public JclElement(IAdaptable prev, IAdaptable parent, String heading, int offset, int length) {
		super(prev, parent, heading, offset, length);
	}

	/**
	 * Constructor
	 */
	public JclElement(IAdaptable parent, String heading, int offset, int length) {
		super(null, parent, heading, offset, length);
	}

	/**
	 * Constructor
	 */
	public JclElement(String heading, int offset) {
		// Builds an element with no previous or parent link and a length of zero.
		super(null, null, heading, offset, 0);
	}

	/**
	 * Constructor
	 */
	public JclElement() {
		super(null, null, null, 0, 0);
	}

	public int getStatementType() {
		return statementType;
	}

	public void setStatementType(int type) {
		statementType = type;
	}
	
	public int getActualNumberOfLines() {
		return actualNumberOfLines;
	}

	/**
	 * Return the String represenatation of this element.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer("JclElement("); //$NON-NLS-1$
		buf.append(getLabel(this));
		buf.append(",Type="); //$NON-NLS-1$
		buf.append(statementType);
		buf.append(")"); //$NON-NLS-1$
		return buf.toString();
	}

	/**
	 * Returns null for any statementType other than the three TYPE_ constants, including the
	 * default 0, which the image getters read as no JCL-specific image.
	 */
	private String getImageID() {
		String imageID = null;
		switch (statementType){
		case TYPE_JOB:
			imageID = Images.IMG_JOB_ELEMENT;
			break;
		case TYPE_EXEC:
			imageID = Images.IMG_EXEC_ELEMENT;
			break;
		case TYPE_DD:
			imageID = Images.IMG_DD_ELEMENT;
			break;
		default:
			break;
		}
		return imageID;
	}
	
	public ImageDescriptor getImageDescriptor(Object object) {
		ImageDescriptor imageDescriptor = null;
		String imageID = getImageID();
		if (imageID != null) {
			imageDescriptor = FactoryPlugin.getDefault().getImageRegistry().getDescriptor(imageID);
		}
		// Covers both an unknown kind and an image id that has no descriptor registered.
		if (imageDescriptor == null) {
			return super.getImageDescriptor(object);
		}
		return imageDescriptor;
	}

	/**
	 * Unlike getImageDescriptor this has no fallback, so it returns null when the kind is unset or
	 * the registry has no image for it.
	 */
	public Image getImage() {
		Image image = null;
		String imageID = getImageID();
		if (imageID != null) {
			image = FactoryPlugin.getDefault().getImageRegistry().get(imageID);
		}
		return image;
	}
}
