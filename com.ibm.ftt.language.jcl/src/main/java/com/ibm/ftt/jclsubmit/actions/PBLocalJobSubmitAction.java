package com.ibm.ftt.jclsubmit.actions;

import com.ibm.etools.zos.subsystem.jes.JMException;
import com.ibm.etools.zos.subsystem.jes.utils.JobSubmittedUtils;
import com.ibm.etools.zos.subsystem.jes.zOSJESPlugin;
import com.ibm.etools.zos.subsystem.jes.zOSJESResources;
import com.ibm.ftt.common.logging.LogUtil;
import com.ibm.ftt.common.tracing.Trace;
import com.ibm.ftt.jes.util.ui.JobInfo;
import com.ibm.ftt.jes.util.ui.MultiJobSubmittedDialog;
import com.ibm.ftt.language.jcl.core.FactoryPlugin;
import com.ibm.ftt.resource.uss.PBResourceUssUtils;
import com.ibm.ftt.resource.utils.PBResourceUtils;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;
import com.ibm.ftt.resources.uss.ussphysical.IHFSFile;
import com.ibm.ftt.resources.zos.PBResourceMvsUtils;
import com.ibm.ftt.resources.zos.zosphysical.IZOSDataSet;
import com.ibm.ftt.resources.zos.zosphysical.IZOSDataSetMember;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSequentialDataSet;
import com.ibm.ftt.ui.views.navigator.NavigatorResources;
import com.ibm.ftt.ui.views.navigator.PBPlugin;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.IDocument;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Submits JCL from the workspace, a USS file or an MVS data set or member, copying remote sources
 * to a local file first; selections of more than one element go to a background job.
 */
public class PBLocalJobSubmitAction extends PBJobSubmitAction {
	public static final String COPY_RIGHT = "  Licensed Materials - Property of IBM, 5724-T07, Copyright IBM Corp. 2001, 2024 All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	protected String jobId = ""; //$NON-NLS-1$

	protected Shell fShell;
	protected Shell activeShell;
	/**
	 * Single-element array, so an inner class can write a label into it even though the field is
	 * final.
	 */
	protected final String[] labels = new String[1];

	protected String fSystemName;

	/**
	 * Filled by the background job in runMultiple, then read by the confirmation dialog or by the
	 * configured confirm action.
	 */
	private ArrayList<JobInfo> jobInfo = new ArrayList<JobInfo>();

	private MultiJobSubmittedDialog jobDialog;

	public PBLocalJobSubmitAction(Shell shell, String name,String sysName) {
		super(name);
	   	fShell = shell;
        fSystemName = sysName;
        PlatformUI.getWorkbench().getHelpSystem().setHelp(this, "com.ibm.etools.zoside.infopop.prvm0008");         //$NON-NLS-1$
		// The active shell is captured now because the multi-job confirmation dialog opens later,
		// after the selection and focus may have changed.
		activeShell = Display.getDefault().getActiveShell();
	}

	@Override
	protected void getSystemToSubmit(IResource resource) {
		Trace.trace(this, PBPlugin.TRACE_ID, 3, "*** JCL resource is Local ***"); //$NON-NLS-1$
		// Resolves the target system by the name given at construction; the resource argument is
		// not used here.
		fSystem = PBResourceUtils.findSystem(fSystemName, 2);
	}

	public void run() {
		Trace.trace(this, PBPlugin.TRACE_ID, 3, "*** PBLocalJobSubmitAction entering run() method ***"); //$NON-NLS-1$

		Iterator<?> it = getStructuredSelection().iterator();
		// A selection with more than one element is handed to a background job, so this method
		// returns before that job has done any submitting.
		if(getStructuredSelection().size() > 1){
			//handling multiple job submission
			runMultiple();
			return;
		}

		IFile resource = null;
		boolean sendBufferContents = false;
		String bufferContents = ""; //$NON-NLS-1$

		while(it.hasNext()) {

			Object o = it.next();

			if (o instanceof IRemoteFile) {
				// convert IRemoteFile resource to regular resource
				o=PBResourceUssUtils.convertResource((IRemoteFile) o);
			}

			// Resources that adapt to a physical resource are replaced by the adapter, so the
			// instanceof checks below see the z/OS or USS type.
			Object zObj = Platform.getAdapterManager().getAdapter(o, IPhysicalResource.class);
			if (zObj!=null) o=zObj;

			if (o instanceof IFile) {
				/* local resource selected */
				resource = (IFile)o;
			} else if (o instanceof IHFSFile){
				// USS resource
				resource = PBResourceUssUtils.copyToLocal((IHFSFile)o, null);
			} else if (o instanceof IZOSDataSetMember){
				// dataset member
				resource = PBResourceMvsUtils.copyToLocal((IZOSDataSetMember)o, null);
			} else if (o instanceof IZOSSequentialDataSet){
				// sequential dataset
				resource = PBResourceMvsUtils.copyToLocal((IZOSSequentialDataSet)o, null);
			} else {
				// An element of any other type ends the whole action without a message.
				return;
			}


			try {

				getSystemToSubmit(resource);

				// Make sure the job monitor is connected before submitting.
				if (!PBResourceMvsUtils.checkJMConnect(fSystem)) {
					MessageDialog.openError(fShell, NavigatorResources.S390JobSubmitFileAction_JobMonitorProblemsTitle, NavigatorResources.PB_Msg_JobMonitorServer_Not_Connected);
					return;
				}

				// Only a selected IZOSDataSetMember is checked; its local copy is what is submitted.
				if (o instanceof IZOSDataSetMember) {
					IZOSDataSet zPds = ((IZOSDataSetMember)o).getDataset();
	                boolean isVariableLength = false;
	                // validate the LRECL of the PDS containing the JCL
	                 if (zPds!=null) {
	                	 int lrecl = zPds.getCharacteristics().getRecordLength();
	                	// Any record format name not starting with "F" counts as variable. For
	                	// example "FB" with length 80 passes, while "VB" or length 133 is refused.
	                	isVariableLength = !zPds.getCharacteristics().getRecordFormat().getName().startsWith("F");
	                	if (lrecl!=80 || isVariableLength) {
	                		String msg = NLS.bind(zOSJESResources.PBRemoteJobSubmit_submitFailedMessage2, new Object[]{zPds.getName()});
	                		MessageDialog.openError(fShell, NavigatorResources.PBJobSubmitAction_dialogTitle, msg);
	                		return;
	                	 }
	                 }
	            }

				// A copy that does not exist is skipped without a message or job ID.
				if (resource.exists()) {
					Trace.trace(this, PBPlugin.TRACE_ID, 3, "*** Local JCL file to submit exists ***"); //$NON-NLS-1$
					// Check whether the active editor holds unsaved contents.
					IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
					IWorkbenchPage page = window == null ? null : window.getActivePage();
					if (page != null) {
						IEditorPart editorPart = page.getActiveEditor();
						if (editorPart != null) {
							// If the contents of this file's text editor have not been saved,
							// submit the editor buffer instead of the file.
							if (editorPart.isDirty()==true && editorPart instanceof ITextEditor
									&& resource.equals(PBJobUtilities.getFileFromEditorInput(editorPart.getEditorInput()))) {
							 sendBufferContents = true;
							 // Get a handle to the source document being submitted...
							 IDocument doc = ((ITextEditor) editorPart).getDocumentProvider().getDocument(editorPart.getEditorInput());
					    	 bufferContents = doc.get();
							}
						}
					}
					// sendBufferContents is never reset, but this branch only loops once because
					// the selection has a single element.
					if (sendBufferContents == true) {
					  jobId = PBResourceMvsUtils.getJMConnection(fSystem).submit(bufferContents);
					}
					else {
					    jobId = PBResourceMvsUtils.getJMConnection(fSystem).submit(resource);
					}
					Trace.trace(this, PBPlugin.TRACE_ID, 3, "*** after calling the submit routine to do submit ***" + jobId); //$NON-NLS-1$

					PBJobUtilities.followJobSubmission(jobId, fShell, fSystem);
				}
			} catch (JMException je) {
				PBJobUtilities.handleJMException(je,PBLocalJobSubmitAction.class,fShell);
			}
		}

		Trace.trace(this, PBPlugin.TRACE_ID, 3, "*** PBLocalJobSubmitAction exiting run() method ***"); //$NON-NLS-1$
		return;
	}

	/**
	 * Multiple job selected
	 */
	protected void runMultiple(){
		Trace.trace(this, PBPlugin.TRACE_ID, 3, "*** PBLocalJobSubmitAction entering runMultiple() method ***"); //$NON-NLS-1$

		/*
		 * Displays the jobs submitted dialog. It is scheduled only after
		 * all submissions are done.
		 */
		Job confirmationJob = new Job(NavigatorResources.PBJobSubmissionConfirmation_dialogTitle){
			// Opens the dialog on the UI thread. The dialog reads jobInfo, so it is only scheduled
			// after the submitting loop has finished.
			protected IStatus run(IProgressMonitor monitor) {
				Display.getDefault().syncExec(new Runnable(){
        			public void run(){
				        jobDialog = new MultiJobSubmittedDialog(activeShell, jobInfo,fSystem);
						jobDialog.open();

        			}
				});
				return Status.OK_STATUS;
			}
		};

        Job job = new Job(NavigatorResources.PBJobSubmitAction_dialogTitle) {

            protected IStatus run(IProgressMonitor jobsMonitor) {

        		// One unit of work per selected element.
        		jobsMonitor.beginTask(NavigatorResources.PBMultiJobSubmitActionOperation_message, (getStructuredSelection().size()));

        		Iterator<?> it = getStructuredSelection().iterator();

        		IFile resource = null;
        		String myJobId = ""; //$NON-NLS-1$
        		// Cleared for each element, so only the element whose editor is dirty sends its buffer.
        		boolean sendBufferContents = false;
        		String bufferContents = ""; //$NON-NLS-1$

				int count = 0;

        		while(it.hasNext()){

        			Object o = it.next();
        			myJobId = ""; //$NON-NLS-1$
        			sendBufferContents = false;

        			if (o instanceof IRemoteFile) {
        				// convert IRemoteFile resource to regular resource
        				o=PBResourceUssUtils.convertResource((IRemoteFile) o);
					}

        			Object zObj = Platform.getAdapterManager().getAdapter(o, IPhysicalResource.class);
        			if (zObj!=null) o=zObj;

        			if (o instanceof IFile) {
        				/* local resource selected */
        				resource = (IFile)o;
        			} else if (o instanceof IHFSFile){
        				// USS resource
        				resource = PBResourceUssUtils.copyToLocal((IHFSFile)o, null);
        			} else if (o instanceof IZOSDataSetMember){
        				// dataset member
        				resource = PBResourceMvsUtils.copyToLocal((IZOSDataSetMember)o, null);
        			} else if (o instanceof IZOSSequentialDataSet){
        				// sequential dataset
        				resource = PBResourceMvsUtils.copyToLocal((IZOSSequentialDataSet)o, null);
        			} else {
        				// An element of an unsupported type is skipped.
        				count++;
        				jobsMonitor.worked(1);
        				continue;
        			}

            		// report which resource is being submitted
            		jobsMonitor.subTask(NavigatorResources.PBMultiJobSubmitActionProgressTitle_message+resource.getName());

    				try {
        				getSystemToSubmit(resource);

        				// Make sure the job monitor is connected before submitting.
        				if (!PBResourceMvsUtils.checkJMConnect(fSystem)) {

    						// This job won't run
    						jobInfo.add(new JobInfo(false,myJobId,getStructuredSelection().toList().get(count++).toString(), NavigatorResources.PB_Msg_JobMonitorServer_Not_Connected,fSystem));
    	        			continue;

        				}

        				if (o instanceof IZOSDataSetMember) {
        					IZOSDataSet zPds = ((IZOSDataSetMember)o).getDataset();
        	                boolean isVariableLength = false;
        	                // validate the LRECL of the PDS containing the JCL
        	                 if (zPds!=null) {
        	                	 int lrecl = zPds.getCharacteristics().getRecordLength();
        	                	isVariableLength = !zPds.getCharacteristics().getRecordFormat().getName().startsWith("F");
        	                	if (lrecl!=80 || isVariableLength) {
        	                		String msg = NLS.bind(zOSJESResources.PBRemoteJobSubmit_submitFailedMessage2, new Object[]{zPds.getName()});
        	                		Display.getDefault().syncExec(new Runnable() {
        	                			public void run() {
        	                				MessageDialog.openError(fShell, NavigatorResources.PBJobSubmitAction_dialogTitle, msg);
        	                			}
        	                		});
        	                		// Ends the whole job, so the elements that follow are not
        	                		// submitted and no confirmation is shown.
        	                		return Status.CANCEL_STATUS;
        	                	 }
        	                 }
        	            }

        				if (resource.exists()) {
        					Trace.trace(this, PBPlugin.TRACE_ID, 3, "*** Local JCL file to submit exists ***"); //$NON-NLS-1$
        					// Check whether the active editor holds unsaved contents.
        					IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        					IWorkbenchPage page = window == null ? null : window.getActivePage();
        					if (page != null) {
        						IEditorPart editorPart = page.getActiveEditor();
        						if (editorPart != null) {
        							// If the contents of this file's text editor have not been saved,
        							// submit the editor buffer instead of the file.
        							if (editorPart.isDirty()==true && editorPart instanceof ITextEditor
        									&& resource.equals(PBJobUtilities.getFileFromEditorInput(editorPart.getEditorInput()))) {
        							 sendBufferContents = true;
        							 // Get a handle to the source document being submitted...
        							 IDocument doc = ((ITextEditor) editorPart).getDocumentProvider().getDocument(editorPart.getEditorInput());
        					    	 bufferContents = doc.get();
        							}
        						}
        					}
        					if (sendBufferContents == true) {
        					  jobId = PBResourceMvsUtils.getJMConnection(fSystem).submit(bufferContents);
        					}
        					else {
        					    jobId = PBResourceMvsUtils.getJMConnection(fSystem).submit(resource);
        					}
        					Trace.trace(this, PBPlugin.TRACE_ID, 3, "*** after calling the submit routine to do submit ***" + jobId); //$NON-NLS-1$

							// The text before the first dot is kept. Then the ID between "Job "
							// and " accepted" is taken: "Job JOB01234 accepted." gives "JOB01234".
							int index = jobId.indexOf("."); //$NON-NLS-1$

							if (index > -1) {
								// keep only the part before the first dot
								jobId = jobId.substring(0, index);
							}

							int j2 = -1;
							int j1 = -1;

							if(jobId!=null) {
								j1 = jobId.indexOf("Job "); //$NON-NLS-1$
								j2 = jobId.indexOf(" accepted"); //$NON-NLS-1$
							}

							if ((j1 > -1) && (j2 > -1)) {
								myJobId = jobId.substring(j1 + 4, j2);
							}

							// myJobId is cleared for each element, so a reply that does not parse
							// leaves it empty.
							myJobId = myJobId.trim();

							// With no shell, a successful submission adds no JobInfo and count
							// does not advance, so later labels shift.
							if (fShell != null) {
								if (myJobId.equals("")) { //$NON-NLS-1$
									// This job did not run
									jobInfo.add(new JobInfo(false,myJobId,getStructuredSelection().toList().get(count++).toString(),zOSJESResources.PBRemoteJobSubmit_submitFailedMessage,fSystem));
									jobsMonitor.worked(1);
		        			        continue;
								}

	        					String systemName = fSystem.getName();

								String message = NavigatorResources.PBMultiJobSubmitAction_JobMessage;

								// This job did run so add it to the jobs submitted dialog display.
								jobInfo.add(new JobInfo(true,myJobId,getStructuredSelection().toList().get(count++).toString(), message, fSystem));
								// Recorded for each successful job, so the last one submitted
								// wins.
								zOSJESPlugin.getDefault().setLastJobSubmittedInfo(
										systemName, myJobId);
							}
						}
					    } catch (JMException je) {
					    	// JMExceptions are left unhandled in this method so log it.
     					    LogUtil.log(IStatus.ERROR, "*** JMException has occured in runMultiple() of PBLocalJobSubmitAction ***" + je, FactoryPlugin.PLUGIN_ID, je); //$NON-NLS-1$

      						Trace.trace(this, PBPlugin.TRACE_ID, 3, "*** Job Monitor Server not connected ***"); //$NON-NLS-1$

    						// This job did not run
    						jobInfo.add(new JobInfo(false,myJobId,getStructuredSelection().toList().get(count++).toString(),je.getMessage(),fSystem));

					    }
					 jobsMonitor.worked(1);

					// Check for cancellation of operation
					 if (jobsMonitor.isCanceled()) {
					        jobsMonitor.done();
					        return Status.CANCEL_STATUS;
					 }
				}

        		// Ends the progress before reporting, so the confirmation follows the end of the
        		// progress display.
        		jobsMonitor.done();

        		// Depending on the preference, either the configured confirm action gets all job
        		// IDs, including empty ones from failed jobs, or the dialog is scheduled.
        		if (!JobSubmittedUtils.showJobSubmittedDialog()){
        			String[] jobIds = new String[jobInfo.size()];
        			for (int i=0;i<jobInfo.size();i++){
        			   jobIds[i] = jobInfo.get(i).getJobId();
        			}
        			JobSubmittedUtils.runConfiguredMultiJobsSubmittedConfirmAction(jobIds,PBResourceMvsUtils.getJMSubSystem(fSystem));
        		}else {
                   confirmationJob.schedule();
        		}
	        	return Status.OK_STATUS;
            }
        };
        // Shown as a user job, so the progress and cancel controls appear to the user.
        job.setUser(true);
        job.schedule();

        Trace.trace(this, PBPlugin.TRACE_ID, 3, "*** PBLocalJobSubmitAction exiting runMultiple() method ***"); //$NON-NLS-1$

		return;

	}
}
