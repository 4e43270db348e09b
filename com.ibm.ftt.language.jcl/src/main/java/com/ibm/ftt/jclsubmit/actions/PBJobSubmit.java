/*
 * Submits JCL to a host through its job monitor connection in one of three ways: a remote MVS data
 * set by name, a JCL text buffer, or a local workspace file. Each submit method finds the system,
 * checks the connection with PBResourceMvsUtils.checkJMConnect, and calls submitDs or submit on
 * the connection. It then cuts the short job id out of the reply with findJobId and records it as
 * the last submitted job in zOSJESPlugin. Callers read the outcome from the public fields
 * resultCode, resultMsg and jobId after the call. These fields are not cleared on entry, so a path
 * that sets none of them leaves values from an earlier call on the same instance.
 */
package com.ibm.ftt.jclsubmit.actions;

import com.ibm.etools.zos.subsystem.jes.JMException;
import com.ibm.etools.zos.subsystem.jes.zOSJESPlugin;
import com.ibm.etools.zos.subsystem.jes.zOSJESResources;
import com.ibm.ftt.common.logging.LogUtil;
import com.ibm.ftt.common.tracing.Trace;
import com.ibm.ftt.language.jcl.core.FactoryPlugin;
import com.ibm.ftt.resource.utils.PBResourceUtils;
import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.resources.zos.PBResourceMvsUtils;
import com.ibm.ftt.resources.zos.PBSystemIFileProperties;
import com.ibm.ftt.resources.zos.filesystem.IMVSResource;

import java.util.Properties;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.osgi.util.NLS;

public class PBJobSubmit {

  public static final String COPY_RIGHT =
              "  Licensed Materials - Property of IBM, "
            +"5724-T07, Copyright IBM Corp. 2001, 2002 All rights reserved. "
            +" US Government Users Restricted Rights - Use, duplication or "
            +"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";  //$NON-NLS-1$

  /**
   * Holds the MVS data set name handed to submitDs; only submitRemote sets it.
   */
  protected String jobRequestString = "";  //$NON-NLS-1$
  public  String   resultMsg        = "";  //$NON-NLS-1$
  public  Properties props          = new Properties();
  public  String   jobId            = "";  //$NON-NLS-1$
  /**
   * Starts at 0, which matches none of the RESULT_ constants, so 0 means no submit path on this
   * instance has set an outcome yet.
   */
  public  int      resultCode       = 0;

  /**
   * Outcome codes stored in resultCode, numbered 1 to 5.
   */
  public static final  int RESULT_OK                             = 1;
  public static final  int RESULT_JMNOTCONNECTED                 = 2;
  public static final  int RESULT_JMEXCEPTION                    = 3;
  public static final  int RESULT_SUBMITFAILED                   = 4;
  public static final  int RESULT_SUBMITFAILED_INVALID_DATASET   = 5;

	/**
	 * Submits the remote data set behind the given resource; the outcome is
	 * stored in resultCode and resultMsg.
	 *
	 * @param resource
	 */
	public void submitRemote(IResource resource) {
	  IOSImage system = null;
    Trace.trace(this, FactoryPlugin.TRACE_ID, 3, "*** PBJobSubmit entering submitRemote() method ***");//$NON-NLS-1$
    PBSystemIFileProperties properties = new PBSystemIFileProperties(resource);
    Object mvsResource = properties.getMVSResource();
    // Only resources that map to an IMVSResource are handled; anything else returns without
    // touching the result fields.
    if (mvsResource instanceof IMVSResource){
      IMVSResource mRes = (IMVSResource)mvsResource;
      
      // The alias name serves both to look up the system and as the key passed to
      // setLastJobSubmittedInfo.
      String systemName = mRes.getMVSFileSystem().getAliasName();
      system = PBResourceMvsUtils.findSystem(systemName);
      if (PBResourceMvsUtils.checkJMConnect(system)){
        // When the resource does not exist, the method skips this block and returns without
        // setting resultCode.
        if (resource.exists()) {

          // The resource is cast to IFile here, so this path expects a file selection.
          jobRequestString = PBResourceUtils.getMvsDataSetName((IFile)resource);
          
          //If the user has selected a dataset then check that it has
          //LRecl = 80 and record format fixed 
          if (mRes != null){
          	boolean fixedLengthRecord = mRes.isFixedRecord();
          	int recordLength = mRes.getRecordLength();
          	// Only fixed-format data sets with 80-byte records are submitted; for example, fixed
          	// with length 133, or variable with length 80, both stop here with
          	// RESULT_SUBMITFAILED_INVALID_DATASET and the data set's full name bound into
          	// resultMsg.
          	if(recordLength != 80 || !fixedLengthRecord)
          	{
          		resultCode = RESULT_SUBMITFAILED_INVALID_DATASET;
          		resultMsg = NLS.bind(zOSJESResources.PBRemoteJobSubmit_submitFailedMessage2, new Object[] {mRes.getFullName()});
          		return;
          	}
          }
          
          try {
          	String longJobId =
              PBResourceMvsUtils.getJMConnection(system).submitDs(
                  jobRequestString);
          	
          	// For a reply such as "Job JOB00123 accepted.", findJobId yields "JOB00123", which
          	// becomes both jobId and the last-submitted record.
          	jobId = findJobId(longJobId);
            zOSJESPlugin.getDefault().setLastJobSubmittedInfo(systemName, jobId);
            Trace.trace(this, FactoryPlugin.TRACE_ID, 3, "   JobId: " + jobId);  //$NON-NLS-1$ 		
          } catch (JMException je) {
            // The exception goes to the error log and its message is copied into resultMsg for the
            // caller to show.
            LogUtil.log(IStatus.ERROR, "*** JMException has occured in submitRemote() of PBJobSubmit ***" + je, FactoryPlugin.PLUGIN_ID, je);  //$NON-NLS-1$		
            resultCode = RESULT_JMEXCEPTION;
            resultMsg = je.getMessage();
            return;
          }
          // A reply that parses to nothing, such as "Job  accepted", gives an empty id after
          // trimming and is reported as RESULT_SUBMITFAILED rather than RESULT_OK.
          if (!jobId.trim().equals(""))
            {
              resultCode = RESULT_OK;
            }
            else
            {
              resultCode = RESULT_SUBMITFAILED;
            }
          
          return; // file found
        }   
      } else {
      	Trace.trace(this, FactoryPlugin.TRACE_ID, 3, "*** Job Monitor Server not connected ***");//$NON-NLS-1$
        resultCode = RESULT_JMNOTCONNECTED;
        return;
      }
    }
  }

	/**
	 * @param buffer
	 * @param systemName
	 */
	public void submitLocal(String buffer, String systemName) {
	    // Submits the JCL text in buffer directly, looking the system up by name instead of
	    // through a resource.
	    String longJobId = "";  //$NON-NLS-1$
	    Trace.trace(this, FactoryPlugin.TRACE_ID, 3, "*** PBJobSubmit entering submitRemote() method ***");  //$NON-NLS-1$		
	    try {
	      IOSImage system = PBResourceUtils.findSystem(systemName, 2);
	      if (PBResourceMvsUtils.checkJMConnect(system)){

	        longJobId = PBResourceMvsUtils.getJMConnection(system).submit(buffer);  		
	        jobId = findJobId(longJobId);
	        zOSJESPlugin.getDefault().setLastJobSubmittedInfo(systemName, jobId);
	        Trace.trace(this, FactoryPlugin.TRACE_ID, 3, "   JobId: " + jobId);  //$NON-NLS-1$ 		
	        // Unlike submitRemote, this sets RESULT_OK after any submit that returns without an
	        // exception, even if the extracted id is empty.
	        resultCode = RESULT_OK;   
	      } else {
	      	Trace.trace(this, FactoryPlugin.TRACE_ID, 3, "*** Job Monitor Server not connected ***");//$NON-NLS-1$
	        resultCode = RESULT_JMNOTCONNECTED;
	        return;
	      }
	    } catch (JMException je) {
	      Trace.trace(this, FactoryPlugin.TRACE_ID, 3, "*** JMException has occured in submitLocal() of PBJobSubmit ***" + je);  //$NON-NLS-1$		
	      resultCode = RESULT_JMEXCEPTION;
	      // resultMsg is set only on this exception path.
	      resultMsg = je.getMessage();
	    }
	  }
	
	/**
	 * @param resource
	 * @param systemName
	 */
	public void submitLocal(IResource resource, String systemName) {
	    // Submits a workspace file through the connection's submit(IFile) overload.
	    String longJobId = "";  //$NON-NLS-1$
	    Trace.trace(this, FactoryPlugin.TRACE_ID, 3, "*** PBJobSubmit entering submitRemote() method ***");  //$NON-NLS-1$		
	    try {
	      IOSImage system = PBResourceUtils.findSystem(systemName, 2);
	      if (PBResourceMvsUtils.checkJMConnect(system)){
	        // If the resource is missing or is not a file, nothing is submitted and resultCode
	        // keeps its previous value.
	        if (resource.exists() && resource instanceof IFile) {
	          
	          longJobId = PBResourceMvsUtils.getJMConnection(system).submit( (IFile) resource);	  		
	          jobId = findJobId(longJobId);
	          zOSJESPlugin.getDefault().setLastJobSubmittedInfo(systemName, jobId);
	          Trace.trace(this, FactoryPlugin.TRACE_ID, 3, "   JobId: " + jobId);  //$NON-NLS-1$ 		
	          resultCode = RESULT_OK;
	        }   
	      } else {
	      	Trace.trace(this, FactoryPlugin.TRACE_ID, 3, "*** Job Monitor Server not connected ***");//$NON-NLS-1$
	        resultCode = RESULT_JMNOTCONNECTED;
	        return;
	      }
	    } catch (JMException je) {
	      // Here the exception is only traced, whereas submitRemote also writes it to the error
	      // log.
	      Trace.trace(this, FactoryPlugin.TRACE_ID, 3, "*** JMException has occured in submitLocal() of PBJobSubmit ***" + je);  //$NON-NLS-1$		
	      resultCode = RESULT_JMEXCEPTION;
	      resultMsg = je.getMessage();
	    }
	  }
  
  /**
   * Pulls the job id out of a reply shaped like "... Job <id> accepted ...". Anything from the
   * first '.' onward is dropped first. If the markers are missing, the trimmed prefix before the
   * '.' is returned instead. Returns null for a null reply.
   */
  private String findJobId(String longJobId) {
  	if (longJobId == null)
  		return null;
  	
  	String jobId = longJobId;
  	
  	// Everything from the first '.' onward is cut before searching for the markers, so the search
  	// only covers the first sentence of the reply.
  	int index = longJobId.indexOf(".");
  	if (index > -1)
  	{
  		longJobId = longJobId.substring(0, index);
  	}
  	
  	int j1 = -1;
  	int j2 = -1;
  	
  	if (longJobId != null)  
  	{
  		j1 = longJobId.indexOf("Job ");
  		j2 = longJobId.indexOf(" accepted");
  	}
  	// With "Job JOB00123 accepted", "Job " starts at 0 and " accepted" at 12, so substring(4, 12)
  	// gives "JOB00123".
  	if (j1 > -1 && j2 > -1)
  		jobId = longJobId.substring(j1 + 4, j2);
  	else
  		jobId = longJobId;
  	
  	// Trimming also removes extra spaces between the markers and the id.
  	return jobId.trim();
  }

}
