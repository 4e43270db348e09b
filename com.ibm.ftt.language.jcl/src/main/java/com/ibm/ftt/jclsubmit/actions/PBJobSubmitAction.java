package com.ibm.ftt.jclsubmit.actions;

import com.ibm.ftt.common.tracing.Trace;
import com.ibm.ftt.resource.utils.PBResourceUtils;
import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;
import com.ibm.ftt.ui.views.navigator.PBPlugin;
import com.ibm.lpex.core.LpexView;

import java.util.Properties;

import org.eclipse.core.resources.IResource;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.SelectionListenerAction;

public class PBJobSubmitAction extends SelectionListenerAction {

  public static final String COPY_RIGHT =
              "  Licensed Materials - Property of IBM, "
            +"5724-T07, Copyright IBM Corp. 2001, 2002 All rights reserved. "
            +" US Government Users Restricted Rights - Use, duplication or "
            +"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";  //$NON-NLS-1$
  protected IOSImage fSystem;
  protected String fSystemName = ""; //$NON-NLS-1$
  public Properties props = new Properties();
  
  /**
	 * The system name is taken from the last word of the label.
	 * 
     * @param label menu title
	 */
	public PBJobSubmitAction(String label) {
		super(label);
		fSystemName = label;
		int index = fSystemName.lastIndexOf(" ");
		if (index > -1)
		{
			fSystemName = fSystemName.substring(index + 1);
		}
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, 
		  "com.ibm.etools.zoside.infopop.prvm0008"); //$NON-NLS-1$
	}

  /**
   * correct the system if the selected file is a local one
   */
  protected void getSystemToSubmit(IResource node) {
    Trace.trace(this, PBPlugin.TRACE_ID, 3, "*** JCL resource is Local ***");//$NON-NLS-1$
    fSystem = PBResourceUtils.findSystem(fSystemName, 2);
  }
  
  /**
   * Both branches find the system from the node itself and differ only in the trace text.
   */
  protected void getSystemToSubmit(IPhysicalResource node) {
    boolean isMVSResource = PBResourceUtils.isMVS(node);  
    if (isMVSResource){
    	Trace.trace(this, PBPlugin.TRACE_ID, 3, "*** JCL resource is remote ***");//$NON-NLS-1$
      fSystem = PBResourceUtils.findSystem(node);
    } else {
    	Trace.trace(this, PBPlugin.TRACE_ID, 3, "*** JCL resource is Local ***");//$NON-NLS-1$
      fSystem = PBResourceUtils.findSystem(node);
   }
  }
  
	/**
	 * Tests whether the view has unsaved changes.
	 *
	 * @param view LpexView
	 * @return  boolean
	 *   true   the view is dirty or has changes
	 *   false  otherwise
	 */
	protected static boolean isViewDirty(LpexView view) {
      boolean isDirty = view.queryOn("dirty");
      int changes = view.queryInt("changes");
      if (!isDirty && changes <= 0) 
    	  return false;
      return true;
	}
  
}
