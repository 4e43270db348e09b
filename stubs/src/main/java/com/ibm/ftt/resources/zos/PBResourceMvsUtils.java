package com.ibm.ftt.resources.zos;

import com.ibm.etools.zos.subsystem.jes.JESSubSystem;
import com.ibm.etools.zos.subsystem.jes.JMConnection;
import com.ibm.ftt.common.logging.LogUtil;
import com.ibm.ftt.resource.utils.PBResourceUtils;
import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.resources.zos.zosphysical.IZOSDataSet;
import com.ibm.ftt.resources.zos.zosphysical.IZOSDataSetMember;
import com.ibm.ftt.resources.zos.zosphysical.IZOSResource;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSResource;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystemImage;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.rse.internal.ui.view.SystemViewPart;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Stand-in for the host's MVS utilities: the JES subsystem of a system, local copies of data sets,
 * and showing a data set in the remote systems view.
 */
public class PBResourceMvsUtils {

	public static JESSubSystem getJMSubSystem(IOSImage system) {
		return system == null ? null : JESSubSystem.of(system);
	}

	public static JMConnection getJMConnection(IOSImage system) {
		return getJMSubSystem(system).getJMConnection();
	}

	/** Whether the system's job monitor is connected: the system is known and not offline. */
	public static boolean checkJMConnect(IOSImage system) {
		return system instanceof ZOSSystemImage image && image.isConnected();
	}

	/** Copies a member (named with its extension) or a sequential data set into the workspace. */
	public static IFile copyToLocal(IZOSResource resource, IProgressMonitor monitor) {
		String extension = resource instanceof IZOSDataSetMember member ? member.getFileExtension() : null;
		return PBResourceUtils.copyToLocal(resource, ((ZOSResource) resource).getPath(), extension);
	}

	/** Opens the remote systems view, adds the data set to its retrieved data sets and selects it. */
	public static void selectAndRevealDataSetInRetrieveDataSets(IZOSDataSet dataSet) {
		try {
			IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			((SystemViewPart) window.getActivePage().showView("org.eclipse.rse.ui.view.systemView")).selectAndReveal(dataSet); //$NON-NLS-1$
		} catch (PartInitException e) {
			LogUtil.log(IStatus.ERROR, e.getMessage(), "host.stubs", e); //$NON-NLS-1$
		}
	}

	public static Shell getShell() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		return window != null ? window.getShell() : Display.getDefault().getActiveShell();
	}
}
