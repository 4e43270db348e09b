/*
 * Submits JCL to the job entry subsystem from a workbench selection of z/OS data set members, Unix
 * files or adapted resources, working either as a window action delegate or as a command handler.
 * selectionChanged inspects the selection, resolves the target system into fSystem and enables the
 * action only when the element types, extensions and job monitor connection allow it. execute
 * sends a command's selection through that same check before calling run. run works in a
 * background Job: it validates record format and length, then either submits and follows a single
 * element or passes a multi-element selection to runMultiple, which submits each element, collects
 * a JobInfo for each and reports the results at the end. The fields resource, remoteFile, jobId
 * and fSystem are shared state written by selectionChanged and rewritten by the jobs, so run
 * depends on an earlier selectionChanged call.
 */
package com.ibm.ftt.jclsubmit.actions;

import com.ibm.etools.zos.subsystem.jes.JESSubSystem;
import com.ibm.etools.zos.subsystem.jes.JMConnection;
import com.ibm.etools.zos.subsystem.jes.JMException;
import com.ibm.etools.zos.subsystem.jes.JMMinerConnection;
import com.ibm.etools.zos.subsystem.jes.utils.JobSubmittedUtils;
import com.ibm.etools.zos.subsystem.jes.zOSJESPlugin;
import com.ibm.etools.zos.subsystem.jes.zOSJESResources;
import com.ibm.ftt.common.language.manager.utils.LanguageContentTypeUtil;
import com.ibm.ftt.common.logging.LogUtil;
import com.ibm.ftt.common.tracing.Trace;
import com.ibm.ftt.jes.util.ui.JobInfo;
import com.ibm.ftt.jes.util.ui.MultiJobSubmittedDialog;
import com.ibm.ftt.language.jcl.core.FactoryPlugin;
import com.ibm.ftt.language.jcl.core.JclLanguageResources;
import com.ibm.ftt.resource.utils.PBResourceUtils;
import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.resources.core.physical.IPhysicalContainer;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;
import com.ibm.ftt.resources.zos.PBResourceMvsUtils;
import com.ibm.ftt.resources.zos.PBSystemIFileProperties;
import com.ibm.ftt.resources.zos.model.MVSFileResource;
import com.ibm.ftt.resources.zos.zosphysical.IZOSDataSet;
import com.ibm.ftt.resources.zos.zosphysical.IZOSDataSetMember;
import com.ibm.ftt.ui.views.navigator.NavigatorResources;
import com.ibm.ftt.ui.views.navigator.PBPlugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;

/**
 * Serves as both a command handler (execute) and a window action delegate (run, selectionChanged);
 * both paths end in run, which relies on the state selectionChanged leaves in the fields.
 */
public class RemoteJobSubmitAction
	extends AbstractHandler
	implements IWorkbenchWindowActionDelegate
{
	public static final String COPY_RIGHT =
		"  Licensed Materials - Property of Example Corp, 5724-T07, Copyright Example Corp. 2001, 2025 All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	/**
	 * Set by selectionChanged and read by run and runMultiple on background threads; it is null
	 * after a selection that is not structured, and the action is then disabled.
	 */
	protected IStructuredSelection currentSelection;

	/**
	 * Data set or member to submit; reset to null by selectionChanged and for each element in
	 * runMultiple, and possibly reassigned for each element by run's loop.
	 */
	protected IPhysicalResource resource = null;
	/**
	 * Unix file target, submitted with submitUnix instead of submitDs.
	 */
	protected IRemoteFile remoteFile    = null;
	protected IEditorInput editorInput = null;
	/**
	 * IResource elements are resolved to a physical resource only when this is true; it starts
	 * false and nothing in this class sets it.
	 */
	protected boolean enableActionInEditor = false;

	/**
	 * Holds the parsed id after a single submit in run, but the raw submit response in
	 * runMultiple.
	 */
	protected String jobId = ""; //$NON-NLS-1$
	protected String jobRequestString = ""; //$NON-NLS-1$

	/**
	 * Both shells are captured once, when the object is built; activeShell may be null if no shell
	 * is active at that moment, and it is the parent of the multi-job dialog.
	 */
	protected Shell fShell = PBResourceMvsUtils.getShell();
	protected Shell activeShell = Display.getDefault().getActiveShell();
	/**
	 * System used for every submit and for the record limit lookup; it is resolved in
	 * selectionChanged, so run needs an earlier selectionChanged call.
	 */
	protected IOSImage fSystem;

	private MultiJobSubmittedDialog jobDialog;

	/**
	 * Placeholder action that execute uses only to carry the enabled state computed by
	 * selectionChanged.
	 */
	private Action commandHandlerAction = new Action() {
	};
	
	/**
	 * Returns at once; all work, including the dialogs opened through syncExec, runs in a user Job
	 * so the remote calls do not block the workbench thread.
	 */
	public void run(IAction action) {
		Trace.trace(this, PBPlugin.TRACE_ID, 3, "*** PBRemoteJobSubmitAction entering run() method ***"); //$NON-NLS-1$

		Job job = new Job(NavigatorResources.PBJobSubmitAction_dialogTitle) {
			protected IStatus run(IProgressMonitor monitor) {
				// get first object in currentSelection and find out if it's a dataset,
				// data set member, local file for an error message if appropriate
				Iterator<?> it = currentSelection.iterator();
				MVSFileResource mvsFileResource = null;
				while (it.hasNext()) {
					Object o = it.next();

					if (o instanceof MVSFileResource) {
						resource = ((MVSFileResource) o).getZOSResource();
						mvsFileResource = (MVSFileResource) o;

					} else if (o instanceof IResource) {
						// Editor-backed files are mapped first to their remote edit object and
						// then through the adapter manager; when enableActionInEditor is false,
						// the element leaves resource unchanged.
						if(enableActionInEditor) {
							PBSystemIFileProperties props = new PBSystemIFileProperties((IResource) o);
							Object remoteEditObject = props.getRemoteEditObject();
							if ((remoteEditObject != null) && (remoteEditObject instanceof IPhysicalResource)) {
								resource = (IPhysicalResource)remoteEditObject;			 
							}
							else {
								Object zObj = Platform.getAdapterManager().getAdapter(o, IPhysicalResource.class);
								if (zObj != null && zObj instanceof IPhysicalResource) {
									resource = (IPhysicalResource)zObj;
								}
							}
						}
					} else if (o instanceof IRemoteFile) {
						remoteFile = (IRemoteFile) o;
					} else {						
						Object zObj = Platform.getAdapterManager().getAdapter(o, IPhysicalResource.class);
						if (zObj != null && zObj instanceof IPhysicalResource) {
							resource = (IPhysicalResource)zObj;
						} else {
							resource = null;
						}
					}

					// A member must live in a data set whose record length is 80 and whose record
					// format name starts with F. LRECL 80 with FB passes, while LRECL 80 with VB
					// or LRECL 133 with FB shows the error and ends the job without submitting any
					// element.
					if ((resource != null) && (resource instanceof IZOSDataSetMember)) {
						IZOSDataSet zPds = ((IZOSDataSetMember) resource)
								.getDataset();
						boolean isVariableLength = false;
						if (zPds != null) {
							int lrecl = zPds.getCharacteristics()
									.getRecordLength();
							isVariableLength = !zPds.getCharacteristics()
									.getRecordFormat().getName().startsWith("F"); //$NON-NLS-1$
							if ((lrecl == 80) && (!isVariableLength)) {
								// everything is ok
							} else { // jobs can only be submitted from a PDS with fixed records of length 80
								String msg = NLS.bind(zOSJESResources.PBRemoteJobSubmit_submitFailedMessage2, new Object[] { zPds.getName() } ); 
								Display.getDefault().syncExec(new Runnable() {
									public void run() {
										MessageDialog.openError(
												fShell,
												NavigatorResources.PBJobSubmitAction_dialogTitle, 
												msg);
									}
								});
								return Status.OK_STATUS;
							}
						}
					}
				}
				
				// Multiple selections are passed on only after validation; runMultiple resolves
				// every element again itself.
				if (currentSelection.size() > 1) {
					runMultiple();
					return Status.OK_STATUS;
				}
				
				String myJobId = ""; //$NON-NLS-1$

				try {
					IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                    if(window != null) window.getActivePage();
					
					// Containers such as whole data sets are not submitted here; only existing
					// non-container resources are.
					if (resource != null && resource.exists()
							&& !(resource instanceof IPhysicalContainer)) {
						int jclRecordLimit = PBResourceMvsUtils.getJMSubSystem(fSystem).getJCLRecordLimit();
						// A limit of zero or less turns the record count check off.
						if(jclRecordLimit > 0) {
							// mvsFileResource is null when the element came through an adapter;
							// verifyRecordLimit then falls back to reading the member's contents.
							if(!verifyRecordLimit(mvsFileResource, resource, jclRecordLimit)) {
								final String msg = NLS.bind(zOSJESResources.PBRemoteJobSubmit_submitFailedMessage3, new Object[] {Integer.valueOf(jclRecordLimit)}); 								
								Display.getDefault().syncExec(new Runnable() {
									public void run() {
										MessageDialog.openError(fShell, zOSJESResources.JES_Service_Label, msg); 	
									}
								});
								
								return Status.OK_STATUS;
							}
						}
						// submitDs returns response text rather than the bare id; getJobId
						// extracts the id before it is followed.
						myJobId = PBResourceMvsUtils.getJMConnection(fSystem).submitDs(
								PBResourceUtils.getMvsDataSetName(resource));
						jobId = getJobId(myJobId);
						PBJobUtilities.followJobSubmission(jobId, fShell, fSystem);
					}
					// Submit Unix file
					if (remoteFile != null && remoteFile.exists()) {
						myJobId = PBResourceMvsUtils.getJMConnection(fSystem).submitUnix(
								remoteFile.getAbsolutePath());
						jobId = getJobId(myJobId);
						PBJobUtilities.followJobSubmission(jobId, fShell, fSystem);
					}

				} catch (JMException je) {
					// The error dialog opens on the UI thread, as the other dialogs of this job do.
					Display.getDefault().syncExec(new Runnable() {
						public void run() {
							PBJobUtilities.handleJMException(je, RemoteJobSubmitAction.class, fShell);
						}
					});
				}
				return Status.OK_STATUS;
			}
		};
		// Marks the job as user-initiated so the platform may show its progress to the user.
		job.setUser(true);
		job.schedule();
	}

	/**
	 * Submits every selected element in one background Job, carries on past failures, and reports
	 * all results once the loop is done.
	 */
	private void runMultiple()  {
		Trace.trace(this, PBPlugin.TRACE_ID, 3, "*** PBRemoteJobSubmitAction entering runMultiple() method ***"); //$NON-NLS-1$
		
		// Shared by both jobs below: the submit job fills it, and the confirmation job, which is
		// scheduled only after the loop ends, shows it.
		final ArrayList<JobInfo> jobInfo = new ArrayList<JobInfo>();
		Job confirmationJob = new Job(
				NavigatorResources.PBJobSubmissionConfirmation_dialogTitle) {
			protected IStatus run(IProgressMonitor monitor) {
				Display.getDefault().syncExec(new Runnable() {
					public void run() {
						// The dialog is built and opened on the UI thread; the confirmation job
						// only waits on it through syncExec.
						jobDialog = new MultiJobSubmittedDialog(activeShell, jobInfo, fSystem);
						jobDialog.open();
					}
				});
				return Status.OK_STATUS;
			}
		};
			
		
		
		Job job = new Job(NavigatorResources.PBJobSubmitAction_dialogTitle) {
			protected IStatus run(IProgressMonitor jobsMonitor) {
				jobsMonitor.beginTask(NavigatorResources.PBMultiJobSubmitActionOperation_message,  
						currentSelection.size());
				
				String myJobId = ""; //$NON-NLS-1$
								
				Iterator<?> it = currentSelection.iterator();
				// Position of the current element in currentSelection.toList(); it goes up on each
				// skip and with each JobInfo add, so get(count++) labels each entry with the
				// element being processed.
				int count = 0;
				// Becomes true once any element reaches the submit step; this decides whether
				// results are reported at all.
				boolean submissionSent = false;
				// Read once for the whole selection; zero or less turns the per-element check off.
				int jclRecordLimit = PBResourceMvsUtils.getJMSubSystem(fSystem).getJCLRecordLimit();
				// Collects the names of members over the limit, one per line, for a single error
				// dialog after the loop.
				StringBuffer jclRecordLimitErrMessages = new StringBuffer();
				
				while (it.hasNext()) {
					MVSFileResource mvsFileResource = null;
					
					// Clears the shared fields so that a value left by the previous element, or by
					// selectionChanged, cannot carry over into this one.
					resource = null;
					remoteFile = null;
					jobId = ""; //$NON-NLS-1$
					myJobId = ""; //$NON-NLS-1$
					// get next object in currentSelection
					Object o = it.next();
					if (o instanceof MVSFileResource) {
						resource = ((MVSFileResource) o).getZOSResource();
						mvsFileResource = (MVSFileResource) o;
					} else if (o instanceof IResource) {
						if(enableActionInEditor) {
							PBSystemIFileProperties props = new PBSystemIFileProperties((IResource) o);
							Object remoteEditObject = props.getRemoteEditObject();
							if ((remoteEditObject != null) && (remoteEditObject instanceof IPhysicalResource)) {
								resource = (IPhysicalResource)remoteEditObject;			 
							}
							else {
								Object zObj = Platform.getAdapterManager().getAdapter(o, IPhysicalResource.class);
								if (zObj != null && zObj instanceof IPhysicalResource) {
									resource = (IPhysicalResource)zObj;
								}
							}
						}
					} else if (o instanceof IRemoteFile) {
						remoteFile = (IRemoteFile) o;
					} else {
						Object zObj = Platform.getAdapterManager().getAdapter(o, IPhysicalResource.class);
						if (zObj != null && zObj instanceof IPhysicalResource) {
							resource = (IPhysicalResource)zObj;
						} else {
							resource = null;
						}
					}

					String selectedName = null;
					// Containers are skipped silently and get no JobInfo entry.
					if ((resource != null) && (resource instanceof IPhysicalContainer)) {
						count++;
						continue; 
					} else if(resource != null && mvsFileResource != null && jclRecordLimit > 0) {
						if(!verifyRecordLimit(mvsFileResource, resource, jclRecordLimit)) {
							jclRecordLimitErrMessages.append(resource.getName());
						    jclRecordLimitErrMessages.append("\n"); //$NON-NLS-1$
							count++;
							continue;
						}
					} 
					
					if(resource != null) {
						selectedName = resource.getName();
					} else if(remoteFile != null) {
						selectedName = remoteFile.getName();
					} else {
						Trace.trace(this, PBPlugin.TRACE_ID, 1, "Unable to determine the selected resource name when submitting jobs from multiple selected resources."); //$NON-NLS-1$
						count++;
						continue;
					}
					
					// Skipped elements never call worked, so the monitor may not reach its full
					// total.
					jobsMonitor.subTask(NavigatorResources.PBMultiJobSubmitActionProgressTitle_message + selectedName);
		
					try {
						// Get Active workbench Window
						IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
	                    if(window != null) window.getActivePage();

						// Submit MVS Dataset
						if (resource != null && resource.exists()) {	
							jobId = PBResourceMvsUtils.getJMConnection(fSystem).submitDs(
									PBResourceUtils.getMvsDataSetName(resource));
						}
						// Submit Unix file
						else if (remoteFile != null && remoteFile.exists()) {
							jobId = PBResourceMvsUtils.getJMConnection(fSystem).submitUnix(
									remoteFile.getAbsolutePath());					}
											
						// This is set even when neither submit branch ran, in which case jobId
						// is empty and the element is listed as not submitted.
						submissionSent = true;
						// getJobId cuts the response down to the bare id; an empty result marks
						// the element as failed.
						myJobId = getJobId(jobId);
						Trace.trace(this, PBPlugin.TRACE_ID, 3, "   JobId: "+ jobId);  //$NON-NLS-1$
						if (myJobId.equals("")){ //$NON-NLS-1$
							jobInfo.add(new JobInfo(Boolean.valueOf(false), myJobId, currentSelection.toList().get(count++).toString(), 
									zOSJESResources.PBRemoteJobSubmit_submitFailedMessage, fSystem));
							jobsMonitor.worked(1);
							continue;
						}else {
							String message = NavigatorResources.PBMultiJobSubmitAction_JobMessage;
											
							jobInfo.add(new JobInfo(Boolean.valueOf(true), myJobId, currentSelection.toList().get(count++).toString(),
											message,fSystem));
							
							// Called with the system name and the id of each accepted job.
							zOSJESPlugin.getDefault().setLastJobSubmittedInfo(fSystem.getName(), myJobId);
						}
					} catch (JMException je) {

						LogUtil
								.log(
										IStatus.ERROR,
										"*** JMException has occured in runMultiple() of PBRemoteJobSubmitAction ***" + je, //$NON-NLS-1$
										FactoryPlugin.PLUGIN_ID, je);
						Trace.trace(this, PBPlugin.TRACE_ID, 3, "*** Job Monitor Server not connected ***"); //$NON-NLS-1$
						// The exception message is used when there is one. Otherwise a "not
						// connected" message is shown.
						if (je.getMessage() != null && !je.getMessage().equals("")) { //$NON-NLS-1$
							jobInfo.add(new JobInfo(Boolean.valueOf(false),myJobId, currentSelection.toList().get(count++).toString(), 
									je.getMessage(), fSystem));
						} else {	
							jobInfo.add(new JobInfo(Boolean.valueOf(false), myJobId, currentSelection.toList().get(count++).toString(), 
									JclLanguageResources.jesNotConnected, fSystem));
						}
					}
					
					jobsMonitor.worked(1);

					// Cancelling returns before the record limit dialog and the confirmation are
					// shown, so elements already submitted are not reported.
					if (jobsMonitor.isCanceled()) {
						jobsMonitor.done();
						return Status.CANCEL_STATUS;
	        		}
				}
				
				jobsMonitor.done();
				
				// Runs on the UI thread because MessageDialog needs the display; the limit and the
				// collected names fill in the message.
				if(jclRecordLimitErrMessages.length() > 0) {
			        Display.getDefault().syncExec(new Runnable() {
			            public void run() {
			            	final String msg = NLS.bind(zOSJESResources.PBRemoteJobSubmit_submitFailedMessage4, 
			            			new Object[] {Integer.valueOf(jclRecordLimit), jclRecordLimitErrMessages.toString()});
			            	MessageDialog.openError(fShell, zOSJESResources.JES_Service_Label, msg); 
			            }
			          }); 
				}

				if (submissionSent) {				
					
					// Use user setting to determine a confirmation method
					if (!JobSubmittedUtils.showJobSubmittedDialog()) {
						String[] jobIds = new String[jobInfo.size()];
						
						for (int i=0; i<jobInfo.size(); i++){
							jobIds[i] = jobInfo.get(i).getJobId();
						}
						
						JobSubmittedUtils.runConfiguredMultiJobsSubmittedConfirmAction(jobIds,PBResourceMvsUtils.getJMSubSystem(fSystem));
						
					} else {
						// Schedule confirmation to display
						confirmationJob.schedule();
					}
				} 	
				
				return Status.OK_STATUS;
			}
		};
		job.setUser(true);
		job.schedule();
	}
	/**
	 * Method selectionChanged is used to listen to the selection being made within the
	 * workbench. The user can then alter the state of the action based
	 * on the user's changes.
	 * <p>
	 * @param action The action being run.
	 * @param selection The seclection in the workbench.
	 */
	public void selectionChanged (IAction action, ISelection selection)
	{

		// A selection that is not structured cannot be inspected, so the action is disabled and
		// currentSelection is cleared.
		if (selection instanceof IStructuredSelection == false)
		{
			currentSelection = null;
			action.setEnabled (false);
			return;
		}
		currentSelection = (IStructuredSelection) selection;
		// Every field that describes the target is reset, so an earlier selection cannot keep the
		// action enabled.
		resource = null;
		remoteFile    = null;
		editorInput = null;
		fSystem = null;
			
		if (currentSelection.size () > 0) 
		{
			// get first object in currentSelection
			Object o = currentSelection.getFirstElement ();
			if (o instanceof MVSFileResource) {
				resource = ((MVSFileResource)o).getZOSResource();
				
			} else if (o instanceof IResource) {
				if(enableActionInEditor) {
					// Only connected REMOTE members of partitioned dataset allowed
					PBSystemIFileProperties props = new PBSystemIFileProperties((IResource) o);
					Object remoteEditObject = props.getRemoteEditObject();
					if ((remoteEditObject != null) && (remoteEditObject instanceof IPhysicalResource)) {
						resource = (IPhysicalResource)remoteEditObject;			 
					}
					else {
						Object zObj = Platform.getAdapterManager().getAdapter(o, IPhysicalResource.class);
						if (zObj != null && zObj instanceof IPhysicalResource) {
							resource = (IPhysicalResource)zObj;
						}
					}
				}
			} else if (o instanceof IRemoteFile) {
				remoteFile = (IRemoteFile) o;
			} else if (o instanceof IEditorInput) {
				editorInput = (IEditorInput) o;
			} else {
				Object zObj = Platform.getAdapterManager().getAdapter(o, IPhysicalResource.class);
				if (zObj != null && zObj instanceof IPhysicalResource) {
					resource = (IPhysicalResource)zObj;
				} else {
					resource = null;
				}
			}

			// A member whose extension is not part of content type 6 disables the action.
			if ((resource != null) && (resource instanceof IZOSDataSetMember))
			{
				String ext = ((IZOSDataSetMember)resource).getFileExtension();
				if(!LanguageContentTypeUtil.getLanguageContentTypeUtil().isExtensionPartOfContentType(ext, 6)){
                    // member not being submitted
                    action.setEnabled(false);
                    return;
                 }
            }

			if(remoteFile != null){
				// For Unix files, fSystem comes from the file's subsystem; the later blocks do not
				// replace it because resource and editorInput are null in this case.
				IRemoteFileSubSystem ss = remoteFile.getParentRemoteFileSubSystem();
				fSystem = PBResourceUtils.findSystem(ss);
				JESSubSystem jes = PBResourceMvsUtils.getJMSubSystem(fSystem);
				if(jes != null){
					JMConnection jm = jes.getJMConnection();
					// Unix submission is disabled when the connection is a miner connection for
					// which isMinerSince("9.3") is false; other connection types pass this check.
					if((jm != null) && (jm instanceof JMMinerConnection)){
						JMMinerConnection jmm = (JMMinerConnection)jm;
						if(!jmm.isMinerSince("9.3")){ //$NON-NLS-1$
							action.setEnabled(false);
							return;
						}
					}
					Iterator<?> iterator = currentSelection.iterator ();
					while (iterator.hasNext ())
					{
						// Only the elements that are remote files have their extension checked.
						Object next = iterator.next();
						if(next instanceof IRemoteFile && !LanguageContentTypeUtil.getLanguageContentTypeUtil().isExtensionPartOfContentType(((IRemoteFile)next).getExtension(), 6)){
							action.setEnabled(false);
							return;
						}
					}
				}
			}
			
			// Data set resources and editor inputs resolve their system here; an editor input is
			// matched by its host's alias name.
			if(resource != null){
				fSystem = PBResourceUtils.findSystem(resource);
			} else if(editorInput != null){
				IHost host = editorInput.getAdapter(IHost.class);
				if(host != null){
					fSystem = PBResourceUtils.findSystem(host.getAliasName(), 2);
				}
			}
			// The action is enabled only when a system was found and
			// PBResourceMvsUtils.checkJMConnect reports a connection for it.
			if(fSystem == null)
				action.setEnabled(false);
			else
				action.setEnabled(PBResourceMvsUtils.checkJMConnect(fSystem));
		} else {

			// An empty selection leaves the action disabled.
			action.setEnabled(false);
		}
	}
  
	/**
	 * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#init(IWorkbenchWindow)
	 */
	public void init(IWorkbenchWindow window)
	{	
	}

	
	/*
	 *  Identify if resource is in the MVS File System or the local
	 *  file system and make the system of the resource the current system.
	 */
	protected void getSystemToSubmit(IPhysicalResource resource) {

		// Both branches resolve fSystem the same way; only the trace message depends on whether
		// the resource is MVS.
		boolean isMVSResource = PBResourceUtils.isMVS(resource);

		if (isMVSResource) {
			// resource is remote mvs resource
			Trace.trace(this, PBPlugin.TRACE_ID, 3, "*** JCL resource is remote ***"); //$NON-NLS-1$
			fSystem = PBResourceUtils.findSystem(resource);
		} else // resource is local
		{
			Trace.trace(this, PBPlugin.TRACE_ID, 3, "*** JCL resource is Local ***"); //$NON-NLS-1$
			fSystem = PBResourceUtils.findSystem(resource);
		}
	}
	
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// Only an IEvaluationContext with a non-null default variable leads to a run; otherwise
		// execute returns null and does nothing.
		Object context = event.getApplicationContext();
		if(context instanceof IEvaluationContext){
			Object defaultVariable = ((IEvaluationContext)context).getDefaultVariable();
			if(defaultVariable != null){
				 // A List default variable becomes a multi-element selection; any other object is
				 // wrapped as a single element.
				 StructuredSelection selection = (defaultVariable instanceof List) ?
						 new StructuredSelection( (List<?>) defaultVariable) : new StructuredSelection(defaultVariable);
				 // Enabled first so that the result reflects only this selectionChanged call,
				 // which disables the action on any failed check.
				 commandHandlerAction.setEnabled(true);
				 selectionChanged(commandHandlerAction, selection);
				 if ( commandHandlerAction.isEnabled() )
				 {
					run(commandHandlerAction);
				 }
			}
		}
		return null;
	}

	/**
	 * Extracts the job id from a submit response. For "Job JOB01234 accepted." the text is cut at
	 * the first dot to "Job JOB01234 accepted", and the part between "Job " and " accepted" gives
	 * "JOB01234". Without both markers the whole cut text is kept; the result is always trimmed,
	 * so an empty response gives "".
	 */
	private String getJobId(String jobIdMessage) {
		String myJobId = ""; //$NON-NLS-1$
		
		int index = jobIdMessage.indexOf("."); //$NON-NLS-1$
		
		if (index > -1) {
			jobIdMessage = jobIdMessage.substring(0, index);
		}
		
		// Looking for JES2 job id
		if (jobIdMessage != null) {
			int startIndex = jobIdMessage.indexOf("Job "); //$NON-NLS-1$
			int endIndex = jobIdMessage
					.indexOf(" accepted"); //$NON-NLS-1$
			if (startIndex > -1 && endIndex > -1) {
				myJobId = jobIdMessage.substring(startIndex + 4,
						endIndex);
			} else {
				myJobId = jobIdMessage;
			}
		}

		myJobId = myJobId.trim();
		return myJobId;
	}
	
	/**
	 * Reads the "id_linecount" property through the element's view adapter, polling up to five
	 * times one second apart because the value may not be an Integer yet. It returns -1 for a null
	 * element or when no count arrives, which takes about five seconds.
	 */
	private int getRecordCount(MVSFileResource mvsFileResource) {
		if(mvsFileResource != null) {
			ISystemViewElementAdapter adapter = Platform.getAdapterManager().getAdapter(mvsFileResource, ISystemViewElementAdapter.class);
			adapter.setPropertySourceInput(mvsFileResource);
			int maxRetry = 5;
			for(int retry = 0; retry < maxRetry; retry++) {
				Object lc = adapter.getPropertyValue("id_linecount", false); //$NON-NLS-1$
				if(lc instanceof Integer) {
					return ((Integer)lc).intValue();
				}
				// Wait 1 second
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
			}
		}
		
		return -1;
	}
		
	/**
	 * Returns true when the record count is within the limit: with a limit of 100, a count of 100
	 * passes and 101 fails. A count of -1 means no line count was found, and the member contents
	 * are counted instead.
	 */
	private boolean verifyRecordLimit(MVSFileResource mvsFileResource, IPhysicalResource resource, int limit) {
		int recordCount = getRecordCount(mvsFileResource);
		if(recordCount >= 0) {
			if(recordCount > limit) {
				return false;
			} else {
				return true;
			}
		}
		
		// Line count not available; count the records in the member contents
		// The cast assumes the resource is a data set member. If it is not, the exception is
		// caught and the method returns true. The contents are closed on every return.
		try (InputStream is = ((IZOSDataSetMember)resource).getContents()) {
			int ch;
			recordCount = 0;
			// Counts newline bytes and stops as soon as the count passes the limit, so a large
			// member that fails is not read to the end.
			while((ch = is.read()) != -1) {
				if(ch == '\n') {
					recordCount++;					
				}
				if(recordCount > limit) {
					return false;
				}
			}
		} catch (Exception e) {
			Trace.trace(this, PBPlugin.TRACE_ID, 1, "verifyRecordLimit() - Unable to count records from given resourse. " + e.getMessage()); //$NON-NLS-1$
		}
		
		// Reached when the count stayed within the limit or the contents could not be read; an
		// unreadable member is not blocked.
		return true;
	}
}
