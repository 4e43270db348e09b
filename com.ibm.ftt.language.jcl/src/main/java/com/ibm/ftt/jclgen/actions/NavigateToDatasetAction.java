/*
 * Shows a z/OS data set named in JCL by selecting it in the retrieved data sets view. run first
 * works out the source file and the system name. It then takes the data set name from the
 * highlighted LPEX block or from a field, and resolves any symbols through the optional resolver.
 * Finally it looks the name up with the z/OS physical resource finder. Each constructor fills a
 * different subset of the final fields and leaves the rest null, and run chooses its path by which
 * fields are non-null.
 */
package com.ibm.ftt.jclgen.actions;

import com.ibm.ftt.core.language.manager.LanguageManagerResources;
import com.ibm.ftt.jclsubmit.actions.PBJobUtilities;
import com.ibm.ftt.language.jcl.core.JclLanguageResources;
import com.ibm.ftt.resources.core.ResourcesCorePlugin;
import com.ibm.ftt.resources.core.factory.IPhysicalResourceFinder;
import com.ibm.ftt.resources.core.impl.CacheManager;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;
import com.ibm.ftt.resources.zos.PBResourceMvsUtils;
import com.ibm.ftt.resources.zos.PBSystemIFileProperties;
import com.ibm.ftt.resources.zos.zosfactory.IZOSResourceIdentifier;
import com.ibm.ftt.resources.zos.zosfactory.impl.ZOSResourceIdentifierUtility;
import com.ibm.ftt.resources.zos.zosphysical.IZOSDataSet;
import com.ibm.ftt.resources.zos.zosphysical.IZOSResource;
import com.ibm.lpex.core.LpexView;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.ITextEditor;

public class NavigateToDatasetAction extends SymbolResolvingAction {

	public static final String COPY_RIGHT = 
		"  Licensed Materials - Property of IBM, 5724-T07, Copyright IBM Corp. 2007, 2013 All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by" + //$NON-NLS-1$
		" GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    protected final ITextEditor fTextEditor;
    protected final LpexView fLpexView;
    protected final IFile fSourceFile;
    protected final String fDatasetName;
    protected final String fSystemName;
    
	protected ISymbolResolver resolver;
	
    /**
     * Used inside an LPEX editor: the data set name is read from the highlighted block each time
     * run is called, and the system comes from the file behind the editor input.
     */
    public NavigateToDatasetAction(ITextEditor editor, LpexView passedView) {
   		super(JclLanguageResources.ShowDataSetInRSE_label);
       this.fTextEditor= editor;
       this.fLpexView = passedView;
       fSourceFile = null;
       fDatasetName = null;
       fSystemName = null;
       setDescription(JclLanguageResources.ShowDataSetInRSE_description);
       setId("com.ibm.ftt.language.jcl.NavigateToDataSetAction"); //$NON-NLS-1$
    }
    
    /**
     * The given system name is used only when the editor input yields no file; otherwise the
     * system comes from that file's path.
     */
    public NavigateToDatasetAction(ITextEditor editor, String datasetName, String systemName) {
   		super(JclLanguageResources.ShowDataSetInRSE_label);
       fTextEditor= editor;
       fSystemName = systemName;
       fDatasetName= datasetName;
       fSourceFile = null;
       fLpexView = null;
       setDescription(JclLanguageResources.ShowDataSetInRSE_description);
       setId("com.ibm.ftt.language.jcl.NavigateToDataSetAction");//$NON-NLS-1$
    }
    
    /**
     * Used outside of an editor. The system name is taken from the source file.
     */
    public NavigateToDatasetAction(IFile sourceFile, String datasetName) 
    {
   		super(JclLanguageResources.ShowDataSetInRSE_label);
    	fTextEditor = null;
    	fLpexView = null;
    	fSourceFile = sourceFile;
    	fDatasetName = datasetName;
    	fSystemName = null;
        setDescription(JclLanguageResources.ShowDataSetInRSE_description);
        setId("com.ibm.ftt.language.jcl.NavigateToDataSetAction"); //$NON-NLS-1$
    }
    
    public void run()
    {
    	String dataSetName = ""; //$NON-NLS-1$
    	String systemName = ""; //$NON-NLS-1$
    	Object sourceEditObject = null;
    	PBSystemIFileProperties properties = null;
    	IFile sourceFile = null;
    	    	
    	if (fTextEditor != null)
    	{
        	IEditorInput input = fTextEditor.getEditorInput();
        	sourceFile = PBJobUtilities.getFileFromEditorInput(input);
    	}
    	else
    	{
    	    sourceFile = fSourceFile;
    	}
    	
    	// A file supplies both the system, through its path in the cache, and the remote edit
    	// object whose system symbols feed resolution. Without a file the edit object stays null,
    	// and the system is taken from the field, which may itself be null.
    	if (sourceFile != null)
    	{
        	IPath path = sourceFile.getFullPath();
        	systemName = CacheManager.getSystemName(path);
    	    properties = new PBSystemIFileProperties(sourceFile);			    	             
        	sourceEditObject = properties.getRemoteEditObject();    		
    	}
    	else
    	{
    		systemName = fSystemName;
    	}
    	
		if (fLpexView != null)
		{
			// The highlighted text is upper-cased because data set names are upper case; with no
			// block highlighted there is no name, and nothing is done.
			String hilightedText = fLpexView.query (LanguageManagerResources.OpenCopyIncludeMemberAction_blockText);
			if (hilightedText == null)
				return;
			hilightedText = hilightedText.toUpperCase();
			dataSetName = getDatasetNameFromHilightedText(hilightedText);
		}
		else
		{
			dataSetName = fDatasetName;
		}
		
		// The name goes into a one-element list because the resolver works on lists. A name
		// without symbols is used unchanged, and a null result from resolution ends the action
		// with nothing shown.
		if (resolver != null) 
		{
			List<String> elements = new ArrayList<String>();
			elements.add(dataSetName);
			if (resolver.containsSymbols(elements)) 
			{
				// System symbols are added only once symbols are known to be present, and always
				// before resolving, so they can take part in the substitution.
				appendSystemSymbols(resolver, sourceEditObject);
				elements = resolver.resolveSymbols(elements);
				if (elements == null) 
				{
					return;
				}
				dataSetName = elements.get(0);
			}
		}
    	
    	
		IZOSResourceIdentifier identifier =  ZOSResourceIdentifierUtility.createZOSResourceIdentifier();
		IPhysicalResourceFinder finder = ResourcesCorePlugin.getPhysicalResourceFinder("zos"); //$NON-NLS-1$
		IPhysicalResource res = null;
		
		// The finder needs both parts of the identifier; an empty system name is passed on as is.
		identifier.setSystem(systemName);
		identifier.setDataSetName(dataSetName);
		
		res = finder.findPhysicalResource(identifier);
		
		// An unknown name gives an error dialog naming the data set. A found resource that is not
		// a data set, such as another kind of z/OS resource, is silently left unshown.
		if (res == null)
		{	
			// resource wasn't found
			MessageDialog.openError(
				    PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
				    LanguageManagerResources.JCLNavigation_NavigateToDatasetName_problemTitle,
				    NLS.bind(LanguageManagerResources.JCLNavigationError_datasetNotFound, new Object[] {dataSetName}));
			return;
		}
		else if (res instanceof IZOSResource)
		{
			if (!(res instanceof IZOSDataSet))
				return;
			IZOSDataSet selectedDataset = (IZOSDataSet)res;
		    PBResourceMvsUtils.selectAndRevealDataSetInRetrieveDataSets(selectedDataset);
		}
    }
    
    /*
     * Break out the dataset name from the highlighted text:
     * strip off the (member) part and a trailing comma
     */
    private String getDatasetNameFromHilightedText(String dsName)
    {
    	String dsPortion = ""; //$NON-NLS-1$
    	final char openParen = '(';
    	final char closeParen = ')';
    	
    	// Example: "A.B(MEM)," gives "A.B"; "A.B," gives "A.B"; "(X)" keeps its parenthesis
    	// because the open must come after position 0.
    	dsPortion = dsName.trim();
    	
    	// Parse off the member
    	if ( (dsPortion.indexOf(openParen) > -1) && (dsPortion.indexOf(closeParen) > -1) &&
    		 (dsPortion.indexOf(openParen) < dsPortion.indexOf(closeParen)) && (dsPortion.indexOf(openParen) > 0))
    	{
    		// Everything from the first open parenthesis on is dropped, so "A.B(MEM)X" also gives
    		// "A.B".
    		dsPortion= dsPortion.substring(0, dsPortion.indexOf(openParen));
    	}
    	
    	// If the last char is a ',' - then strip it off
    	if ( dsPortion.endsWith(",") ) //$NON-NLS-1$
    	{
    		// Only one comma is removed, so "A.B,," gives "A.B,". Because the trim runs first,
    		// "A.B ," keeps its inner space and gives "A.B ".
    		dsPortion = dsPortion.substring( 0 , dsPortion.length() -1);
    	}
    	
    	return dsPortion;
    }
    
    /**
     * Without a resolver, run looks up the name exactly as written, symbols included; the resolver
     * is read at run time, so it must be set before then.
     */
    public void setSymbolResolver(ISymbolResolver resolver)
	{
		this.resolver = resolver;
	}
}
