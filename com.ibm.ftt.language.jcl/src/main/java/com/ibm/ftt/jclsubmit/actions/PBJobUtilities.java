/*
 * Static helpers used by the job submit actions. followJobSubmission turns the job monitor's reply
 * into a short job id and tells the user about it. handleJMException logs a job monitor error and
 * shows it in a dialog. getFileFromEditorInput maps an editor input to an existing workspace file.
 * After a successful parse, followJobSubmission either opens a confirmation dialog on the display
 * thread or runs the configured confirm action, and in both cases records the id as the last
 * submitted job for the system.
 */
package com.ibm.ftt.jclsubmit.actions;

import com.ibm.etools.zos.subsystem.jes.JESSubSystem;
import com.ibm.etools.zos.subsystem.jes.JMException;
import com.ibm.etools.zos.subsystem.jes.dialogs.JobSubmittedDialog;
import com.ibm.etools.zos.subsystem.jes.utils.JobSubmittedUtils;
import com.ibm.etools.zos.subsystem.jes.zOSJESPlugin;
import com.ibm.etools.zos.subsystem.jes.zOSJESResources;
import com.ibm.ftt.common.logging.LogUtil;
import com.ibm.ftt.common.tracing.Trace;
import com.ibm.ftt.language.jcl.core.FactoryPlugin;
import com.ibm.ftt.language.jcl.core.JclLanguageResources;
import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.resources.zos.PBResourceMvsUtils;
import com.ibm.ftt.ui.views.navigator.NavigatorResources;
import com.ibm.ftt.ui.views.navigator.PBPlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IStorage;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IStorageEditorInput;

public class PBJobUtilities {

	public static final String COPY_RIGHT =
        "  Licensed Materials - Property of IBM, "
      +"5724-T07, Copyright IBM Corp. 2001, 2024 All rights reserved. "
      +" US Government Users Restricted Rights - Use, duplication or "
      +"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";  //$NON-NLS-1$

	/**
	 * Parses the reply with the same steps as PBJobSubmit.findJobId. fShell may be null, in which
	 * case the parse-failure dialog is skipped. fImage supplies the system name and the JES
	 * subsystem.
	 */
	public static void followJobSubmission(String jobId, Shell fShell, IOSImage fImage) {
	  
	  String myJobId = "";
	  
	  // For example, "Job JOB00123 accepted. More text" is cut to "Job JOB00123 accepted", and the
	  // markers then give "JOB00123".
	  int index = jobId.indexOf(".");
	  if (index > -1)
	  {
	  	jobId = jobId.substring(0, index);
	  }
	  
	  int j1 = -1;
	  int j2 = -1;
	  
	  if (jobId != null)
	  {
	  	j1 = jobId.indexOf("Job ");
	  	j2 = jobId.indexOf(" accepted");
	  }
	  if (j1 > -1 && j2 > -1)
	  	myJobId = jobId.substring(j1 + 4, j2);
	  else
	  	myJobId = jobId;

	  myJobId = myJobId.trim();
	  
	  // The traced value is the reply cut at the first '.', not the parsed id.
	  Trace.trace(PBJobUtilities.class, PBPlugin.TRACE_ID, 3, "   JobId: " + jobId);  //$NON-NLS-1$
	  	
	  // With no id, the method returns before setLastJobSubmittedInfo, so the last-submitted
	  // record is left unchanged.
	  if (myJobId.equals("")) 
	  {
	    if (fShell != null) {
		  MessageDialog.openError(
				  fShell,
		          NavigatorResources.PBJobSubmissionConfirmation_dialogTitle, 
		          zOSJESResources.
		          	PBRemoteJobSubmit_submitFailedMessage);
	    }
	    return;
	  }
	  
	  String systemName = fImage.getName();
	  // Bound into the message as arguments {0} (job id) and {1} (system name).
	  Object[] object = {myJobId, systemName};
	  final JESSubSystem jesSubSystem = PBResourceMvsUtils.getJMSubSystem(fImage);
	  // Final copies are needed so the anonymous Runnable below can read these values.
	  final String jobIdForDlg = myJobId;
	    
	  if (JobSubmittedUtils.showJobSubmittedDialog()) {
		  String msg = NavigatorResources.PBJobSubmitAction_message;
		  // Subsystems that support job notify get the message variant for that case.
		  if (jesSubSystem.supportsJobNotify())
		  {
		    msg = NavigatorResources.PBJobSubmitAction_messageWithNotify;
		  }
		  
		  final String message = NLS.bind(msg, object);
		  // syncExec runs the dialog on the display thread and blocks the calling thread until
		  // run() returns, so this method can be called from a non-UI thread.
		  Display.getDefault().syncExec(new Runnable() {
		      public void run() {
		        String [] labels = null;
		        // A single OK button; the 0 passed below makes it the default.
		        labels = new String[1];
		        labels[0] = IDialogConstants.OK_LABEL;
		        JobSubmittedDialog jobDialog = 
		        	new JobSubmittedDialog(
	        		Display.getDefault().getActiveShell(),
		            NavigatorResources.PBJobSubmissionConfirmation_dialogTitle, 
		            null, // return code bitmap 
		            message,
		            MessageDialog.INFORMATION, 
		            labels, 0, 
		            jobIdForDlg,
		            jesSubSystem);
		        jobDialog.open();
		      }
		    });
	  }
	  else
	  {
		  // When the dialog is turned off, the configured confirm action runs with the job id
		  // instead.
		  JobSubmittedUtils.runConfiguredJobSubmittedConfirmAction(myJobId, jesSubSystem);
	  }
	  
      zOSJESPlugin.getDefault().setLastJobSubmittedInfo(systemName, myJobId);
	}
	
	/**
	 * @param je JMException
	 * @param actionClass Class
	 * @param fShell Shell
	 */
	public static void handleJMException(final JMException je,
                                       final Class<?> actionClass,
                                       final Shell fShell) {
	      // The log entry names the calling action by its canonical class name.
	      LogUtil.log(IStatus.ERROR, "*** JMException has occured in run() of " + actionClass.getCanonicalName() +" ***" + je, FactoryPlugin.PLUGIN_ID, je);  //$NON-NLS-1$
	      Trace.trace(actionClass,PBPlugin.TRACE_ID, 3, je.getLocalizedMessage(), je);
	        // An empty or missing exception message falls back to the generic "not connected" text
	        // so the error dialog is never blank.
	        if (je.getMessage() != null && !je.getMessage().equals(""))
	        {
		      MessageDialog
	          .openError(
	              fShell,
	              NavigatorResources.S390JobSubmitFileAction_JobMonitorProblemsTitle,
	              je.getMessage());
	        }
	        else
	        {
	          MessageDialog.openError(
	              fShell,
	              NavigatorResources.S390JobSubmitFileAction_JobMonitorProblemsTitle,
	              JclLanguageResources.jesNotConnected);
	        }
	    }
	
	/**
	 * getFileFromEditorInput is a static utility method for
	 * returning the IFile corresponding to the passed in editor input
	 * @param input
	 * @return the IFile corresponding to the passed in editor input or null if none is found
	 */
	public static IFile getFileFromEditorInput(IEditorInput input) {
	  // Stays null for editor inputs that are neither file nor storage inputs.
	  IFile retval = null;
	  if (input instanceof IFileEditorInput) {
	    //get file via IFileEditorInput
	    retval = ((IFileEditorInput)input).getFile();
	  }
	  else if (input instanceof IStorageEditorInput) {
	    try {
	      //get storage via IStorageEditorInput
	      IStorage storage = ((IStorageEditorInput)input).getStorage();
	      if (storage != null && storage.getFullPath() != null) {
	        //find workspace file that corresponds to the passed in storage, null if not found
	        retval = ResourcesPlugin.getWorkspace().getRoot().getFile(storage.getFullPath());
	        if (retval != null && !retval.exists()) {
	          //don't return file that doesn't exist yet.
	          retval = null;
	        }
	      }
	    }
	    catch (CoreException ex) {
	      // A CoreException from getStorage is only traced at level 1, and the method then returns
	      // null.
	      Trace.trace(PBJobUtilities.class, PBPlugin.TRACE_ID, 1, ex.getLocalizedMessage(), ex);
	    }
	  }
	  
	  return retval;
	}
}
