package org.eclipse.rse.internal.ui.view;

import com.ibm.ftt.resources.zos.zosphysical.IZOSDataSet;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Stand-in for the RSE remote systems view (id {@code org.eclipse.rse.ui.view.systemView}): its
 * table lists the data sets retrieved so far, as {@code SYSTEM DATA.SET.NAME}, and selects the one
 * revealed last.
 */
public class SystemViewPart extends SystemTableViewPart {
	/**
	 * A flat list in this stub, unlike RSE, whose view is a tree.
	 */
	private final List<String> retrievedDataSets = new ArrayList<String>();

	/** Adds the data set to the retrieved data sets, when it is not there yet, and selects it. */
	public void selectAndReveal(IZOSDataSet dataSet) {
		String name = dataSet.getSystem().getName() + " " + dataSet; //$NON-NLS-1$
		if (!retrievedDataSets.contains(name)) {
			retrievedDataSets.add(name);
		}
		viewer.setInput(retrievedDataSets);
		viewer.refresh();
		viewer.setSelection(new StructuredSelection(name), true);
		setContentDescription("Retrieved Data Sets"); //$NON-NLS-1$
	}
}
