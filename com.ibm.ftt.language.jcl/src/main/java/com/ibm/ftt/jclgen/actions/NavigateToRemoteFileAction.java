package com.ibm.ftt.jclgen.actions;

import com.ibm.ftt.common.tracing.Trace;
import com.ibm.ftt.language.jcl.core.FactoryPlugin;
import com.ibm.ftt.language.jcl.core.JclLanguageResources;
import com.ibm.ftt.resources.zos.PBSystemIFileProperties;

import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemProfile;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.internal.ui.view.SystemTableViewPart;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.SystemIFileProperties;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Action to navigate to a remote file
 */
public class NavigateToRemoteFileAction extends SymbolResolvingAction {

	public static final String COPY_RIGHT = 
		"  Licensed Materials - Property of IBM, 5724-T07, Copyright IBM Corp. 2007, 2013 All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by" + //$NON-NLS-1$
		" GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	protected final ITextEditor fTextEditor;
	protected final IFile fSourceFile;
    protected final String fFileName;
    protected final String fSystemName;
    
	protected ISymbolResolver resolver;
	
    /**
     * The name and system are given directly; the editor is stored but run does not read it.
     */
    public NavigateToRemoteFileAction(ITextEditor editor, String fileName, String systemName) {
   		super(JclLanguageResources.ShowDataSetInRSE_label);
       fTextEditor= editor;
       fSystemName = systemName;
       fFileName= fileName;
       fSourceFile = null;
       setDescription(JclLanguageResources.ShowDataSetInRSE_description);
       setId("com.ibm.ftt.language.jcl.NavigateToRemoteFileAction");//$NON-NLS-1$
    }
    
    /**
     * Used outside of an editor. The system name is taken from the source file.
     */
    public NavigateToRemoteFileAction(IFile sourceFile, String fileName) 
    {
   		super(JclLanguageResources.ShowDataSetInRSE_label);
    	fTextEditor = null;
    	fSourceFile = sourceFile;
    	fFileName = fileName;
    	fSystemName = null;
        setDescription(JclLanguageResources.ShowDataSetInRSE_description);
        setId("com.ibm.ftt.language.jcl.NavigateToRemoteFileAction");//$NON-NLS-1$
    }
    
    public void run()
    {
    	String systemName= fSystemName;
    	String fileName= fFileName;
    	IFile sourceFile= fSourceFile;
    	    	
    	// The system is taken from the host alias of the RSE subsystem that owns the local copy;
    	// if that lookup fails, the constructor's system name (null in this form) stays.
    	if (sourceFile != null)
    	{
		   SystemIFileProperties properties = new SystemIFileProperties(sourceFile);
		   String ssStr= properties.getRemoteFileSubSystem();
		   if (ssStr!=null && ssStr.length()>0) {
			   ISystemRegistry sr= RSECorePlugin.getTheSystemRegistry();
			   ISubSystem ss= sr.getSubSystem(ssStr);
			   if (ss!=null) {
				   systemName= ss.getHostAliasName();
			   }
		   }
    	}
    	else
    	{
    		systemName = fSystemName;
    	}
    	
    	// Without a system name no host can be looked up, so the action does nothing.
    	if (systemName==null)return;
    	
    	// A name with symbols is resolved first, given the symbols of the system the source file lies
    	// on; a null result means resolution was abandoned and nothing is shown.
    	List<String> names = Collections.singletonList(fileName);
    	if (resolver != null && resolver.containsSymbols(names)) {
    		appendSystemSymbols(resolver, sourceFile == null ? null : new PBSystemIFileProperties(sourceFile).getRemoteEditObject());
    		List<String> resolved = resolver.resolveSymbols(names);
    		if (resolved == null) return;
    		fileName = resolved.get(0);
    	}
    	
    	ISystemRegistry sr= RSECorePlugin.getTheSystemRegistry();
    	if (sr==null) return;
    	// The host is looked up only in the default private profile, so hosts defined in other
    	// profiles are not found.
    	ISystemProfile profile= sr.getSystemProfileManager().getDefaultPrivateSystemProfile();
    	IHost host= sr.getHost(profile, systemName);
    	
    	IRemoteFileSubSystem ss= RemoteFileUtility.getFileSubSystem(host);
    	// A system that is no host of that profile has no file subsystem, so nothing is shown.
    	if (ss==null) return;
    	try {
    		IRemoteFile rmtFile= ss.getRemoteFileObject(fileName, new NullProgressMonitor());
    		// Files that do not exist on the host are skipped without a message; lookup failures
    		// are only traced.
    		if (rmtFile!=null && rmtFile.exists()) {
    			showInTable(rmtFile);
    		}
    	}catch(SystemMessageException e) {
    		Trace.trace(
    				NavigateToRemoteFileAction.class,
    				FactoryPlugin.TRACE_ID,
    				1,
    				e.getLocalizedMessage(),
    				e);
    	}
    }
    
    /**
     * Show the parent of the given IRemoteFile in RSE's table view and select the file
     * @param remoteFile the remote file to show
     */
    private void showInTable(IRemoteFile remoteFile)
    {
    	SystemTableViewPart viewPart= null;
    	IWorkbenchWindow window = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow();
		IWorkbenchPage page = window.getActivePage();
		try {
			// The view is only created here and is activated below; a failure to open it, or any
			// other exception while doing so, is traced and ends the action.
			viewPart= (SystemTableViewPart)page.showView(
				    "org.eclipse.rse.ui.view.systemTableView", null, IWorkbenchPage.VIEW_CREATE); //$NON-NLS-1$
		}catch(PartInitException e) {
    		Trace.trace(
    				NavigateToRemoteFileAction.class,
    				FactoryPlugin.TRACE_ID,
    				1,
    				e.getLocalizedMessage(),
    				e);
    		return;
    	}catch(Exception e) {
    		Trace.trace(
    				NavigateToRemoteFileAction.class,
    				FactoryPlugin.TRACE_ID,
    				1,
    				e.getLocalizedMessage(),
    				e);
    		return;
    	}
    	
    	// The file's parent becomes the table input, because the table lists a container's
    	// children.
    	ISystemViewElementAdapter adapter= ((IAdaptable)remoteFile).getAdapter(ISystemViewElementAdapter.class);
    	Object parent= adapter.getParent(remoteFile);
    	if (parent instanceof IAdaptable) {
    		IAdaptable parentRes= (IAdaptable)parent;
    		viewPart.setInput(parentRes);
    		page.activate(viewPart);
    		
    		ISystemRegistry sr= RSECorePlugin.getTheSystemRegistry();
    		// Event type 52 is fired with the file and its parent, after the view is activated, so
    		// the table selects the file inside the newly set input.
    		sr.fireEvent(new SystemResourceChangeEvent(remoteFile, 52, parentRes));
    	}
    }
    
    public void setSymbolResolver(ISymbolResolver resolver)
	{
		this.resolver = resolver;
	}
}
