package com.ibm.ftt.jclsubmit.actions;

import com.ibm.etools.zos.subsystem.jes.JMException;
import com.ibm.etools.zos.subsystem.jes.zOSJESResources;
import com.ibm.ftt.common.tracing.Trace;
import com.ibm.ftt.resource.utils.PBResourceUtils;
import com.ibm.ftt.resources.core.physical.IMVSFileMapping;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;
import com.ibm.ftt.resources.zos.PBResourceMvsUtils;
import com.ibm.ftt.resources.zos.PBSystemIFileProperties;
import com.ibm.ftt.resources.zos.filesystem.IMVSResource;
import com.ibm.ftt.resources.zos.model.MVSFileResource;
import com.ibm.ftt.resources.zos.zosphysical.IZOSDataSet;
import com.ibm.ftt.resources.zos.zosphysical.IZOSDataSetMember;
import com.ibm.ftt.resources.zos.zosphysical.IZOSResource;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSResource;
import com.ibm.ftt.ui.views.navigator.NavigatorResources;
import com.ibm.ftt.ui.views.navigator.PBPlugin;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.IDocument;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Submits JCL that lives on the host, either as a data set or as the contents of an open editor.
 */
public class PBRemoteJobSubmitAction extends PBJobSubmitAction {
	public static final String COPY_RIGHT = "  Licensed Materials - Property of IBM, 5724-T07, Copyright IBM Corp. 2001, 2012 All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	protected String jobId = ""; //$NON-NLS-1$
	protected String jobRequestString = ""; //$NON-NLS-1$
	protected Shell fShell;
	protected IPhysicalResource resource = null;
	protected IEditorInput editorInput = null;
	protected boolean enableActionInEditor = false;

	public PBRemoteJobSubmitAction(Shell shell, String name,boolean enableActionInEditor) {
		super(name);
	   	fShell = shell;
        PlatformUI.getWorkbench().getHelpSystem().setHelp(this, "com.ibm.etools.zoside.infopop.prvm0008");         //$NON-NLS-1$
        this.enableActionInEditor = enableActionInEditor;
	}

	public boolean isEnabled() {

		// Enabled only for a single element; isEnabled also records the resource, editor input and
		// system that run() uses later.
		if (getStructuredSelection().size() != 1) {
			// only one file can be submitted, so disable if multiple files selected
			return false;
		}
		// get selected element
		Object o = getStructuredSelection().getFirstElement();
		// resource, editorInput and the system are cleared, then set from the new selection.
		resource = null;
		editorInput = null;
		fSystem = null;
		if (o instanceof MVSFileResource) resource =  ((MVSFileResource) o).getZOSResource();
		else if (o instanceof IResource){
			// A workspace file counts as remote only when enableActionInEditor is set; its
			// properties then point to the host object it was opened from.
			if(enableActionInEditor) {
			PBSystemIFileProperties props = new PBSystemIFileProperties((IResource) o);
			Object remoteEditObject = props.getRemoteEditObject();
			if (remoteEditObject instanceof IPhysicalResource) resource = (IPhysicalResource) remoteEditObject;
			else {
				Object zObj = Platform.getAdapterManager().getAdapter(remoteEditObject, IPhysicalResource.class);
				if (zObj!=null) resource = (IPhysicalResource) zObj;
			}
			}
		} else if (o instanceof IEditorInput)
			editorInput = (IEditorInput)o;
		else {
			Object zObj = Platform.getAdapterManager().getAdapter(o, IPhysicalResource.class);
			if (zObj!=null) resource = (IPhysicalResource) zObj;
		}

		if (resource!=null) {
		    fSystem = resource.getSystem();
		} else if (editorInput!=null){
        	IHost host = editorInput.getAdapter(IHost.class);
        	// The system is found by the host's alias name, for editor inputs that do not map to a
        	// physical resource.
        	if (host!=null) fSystem = PBResourceUtils.findSystem(host.getAliasName(), 2);
	    }

		// Check if we have to bail...
		if (fSystem==null) {
			return false;
		}
		// Check for the job monitor server presence.
		return PBResourceMvsUtils.checkJMConnect(fSystem);
	}

	public void run() {
		Trace.trace(this, PBPlugin.TRACE_ID, 3, "*** PBRemoteJobSubmitAction entering run() method ***"); //$NON-NLS-1$
		boolean sendBufferContents = false;
		String bufferContents = ""; //$NON-NLS-1$
		jobId = ""; //$NON-NLS-1$

		if (resource!=null && resource instanceof IZOSDataSetMember) {
			IZOSDataSet zPds = ((IZOSDataSetMember)resource).getDataset();
            boolean isVariableLength = false;

            // validate the LRECL of the PDS containing the JCL
             if (zPds!=null) {
            	 int lrecl = zPds.getCharacteristics().getRecordLength();
            	isVariableLength = !zPds.getCharacteristics().getRecordFormat().getName().startsWith("F");//$NON-NLS-1$

            	if (lrecl!=80 || isVariableLength) {
            		String msg = NLS.bind(zOSJESResources.PBRemoteJobSubmit_submitFailedMessage2, new Object[]{zPds.getName()});
            		MessageDialog.openError(fShell, NavigatorResources.PBJobSubmitAction_dialogTitle, msg);
            		return;
            	 }
            }
        }

		try {

	        // If a text editor is active, submit its current contents.
	        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
	        IWorkbenchPage page = window == null ? null : window.getActivePage();
	        if (page != null){
	           IEditorPart editorPart = page.getActiveEditor();
	           // Unlike the local action, the active editor is submitted whether it is dirty or
	           // not, when it edits the selected file or input; one that is not a text editor falls
	           // back to data set submission through the catch below.
	           Object selected = getStructuredSelection().getFirstElement();
	           if (editorPart != null && selected != null && (selected.equals(editorPart.getEditorInput())
	        		   || selected.equals(PBJobUtilities.getFileFromEditorInput(editorPart.getEditorInput())))){
	        	  try
	        	  {
			          sendBufferContents = true;
			          // Get a handle to the source document being submitted...
			          IDocument doc = ((ITextEditor) editorPart).getDocumentProvider().getDocument(editorPart.getEditorInput());
			    	  bufferContents = doc.get();
	        	   }
	        	   catch (Exception e){
			          sendBufferContents = false;
			          bufferContents = ""; //$NON-NLS-1$
	        	   }
	           }
	        }
			if (sendBufferContents) {
				if (resource instanceof IZOSResource) {
					/*
					 * Submit with the host code page of the resource (from its
					 * file mapping when available) and restore the previous
					 * code page afterwards.
					 */
					IMVSResource mResource = ((ZOSResource) resource)
							.getMvsResource();
					String hostCp = null;
					IMVSFileMapping mapping = mResource.getSpecificMapping();
					if (mapping != null)
						hostCp = mapping.getHostCodePage();
					if (hostCp == null)
						hostCp = mResource.getHostCp();
					if (hostCp == null)
						hostCp = ""; //$NON-NLS-1$
					String localCp = "UTF-8"; //$NON-NLS-1$
					String mvsSubSystemID = "ibm.mvs.files"; //$NON-NLS-1$
					// The connection code page is switched only when it differs from the
					// resource's host code page. It is restored after submitting, even when
					// submit throws a JMException.
					String oldHostCp = PBResourceMvsUtils.getJMSubSystem(fSystem)
							.getHostEncoding(mvsSubSystemID);
					if (!oldHostCp.equals(hostCp)) {
						PBResourceMvsUtils.getJMConnection(fSystem).setCodePage(
								localCp, hostCp);
					}
					try {
						jobId = PBResourceMvsUtils.getJMConnection(fSystem).submit(
								bufferContents);
					} finally {
						if (!oldHostCp.equals(hostCp))
							PBResourceMvsUtils.getJMConnection(fSystem).setCodePage(
									localCp, oldHostCp); // set back the original host cp
					}
				} else {
					jobId = PBResourceMvsUtils.getJMConnection(fSystem).submit(
							bufferContents);
				}
			} else if (resource!=null && resource.exists()) {
				jobRequestString = PBResourceUtils.getMvsDataSetName(resource);
				jobId = PBResourceMvsUtils.getJMConnection(fSystem).submitDs(jobRequestString);
			}

			// When neither a buffer nor an existing resource was submitted, jobId is empty.
			PBJobUtilities.followJobSubmission(jobId, fShell, fSystem);

		} catch (JMException je) {
			PBJobUtilities.handleJMException(je,PBRemoteJobSubmitAction.class,fShell);
		}
	}


}
