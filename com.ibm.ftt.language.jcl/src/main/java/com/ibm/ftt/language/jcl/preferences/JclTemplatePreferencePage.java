package com.ibm.ftt.language.jcl.preferences;

import com.ibm.ftt.language.jcl.core.FactoryPlugin;
import com.ibm.ftt.language.jcl.core.JclLanguageResources;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.help.internal.base.BaseHelpSystem;
import org.eclipse.help.internal.server.WebappManager;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.templates.TemplatePreferencePage;

/**
 * A JCL Editor template preference page
 */
public class JclTemplatePreferencePage extends TemplatePreferencePage
{
	public final static String COPY_RIGHT = "  Licensed Materials - Property of Examplesoft, 5724-T07, Copyright Examplesoft 2012 All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft."; //$NON-NLS-1$
	/**
	 * Must match the id the JCL parser page passes to PreferencesUtil, or its link opens no page.
	 */
	public static final String PREFERENCE_PAGE_ID = "com.ibm.ftt.language.jcl.preferences.JclTemplatePreferencePage"; //$NON-NLS-1$
	
	/**
	 * Constructor
	 */
	public JclTemplatePreferencePage()
	{
		setPreferenceStore(FactoryPlugin.getDefault().getPreferenceStore());
	    setTemplateStore(FactoryPlugin.getDefault().getTemplateStore());
	    setContextTypeRegistry(FactoryPlugin.getDefault().getContextTypeRegistry());
	}
	
	/**
	 * Construct the preference page and set the context help ID
	 * 
	 * @param parent the parent composite
	 */
	public void createControl(Composite parent)
	{
		super.createControl(parent);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), "com.ibm.ftt.common.language.jcl.cshelp.JclTemplatePreferencePage"); //$NON-NLS-1$
		TableLayout tl = new TableLayout();
		// Weights grow with the column index (1, 2, 3...), so later columns take a larger share of
		// extra width; the first two get minimum widths of 300 and 100 pixels.
		for (int i = 0; i < getTableViewer().getTable().getColumnCount(); i++) {
			if (i == 0)
				tl.addColumnData(new ColumnWeightData(i + 1, 300, true)); // Contains the Name of the Template. Give this a larger minimum width
			else if (i == 1)
				tl.addColumnData(new ColumnWeightData(i + 1, 100, true)); // Give descriptions a smaller minimum width
			else
				tl.addColumnData(new ColumnWeightData(i + 1));
		}
		getTableViewer().getTable().setLayout(tl);
		getTableViewer().getTable().setLayoutData(new GridData(GridData.FILL_BOTH));
		// Replacing the parent's layout with one full-width column lets the table fill the space;
		// layout(true) applies it at once.
		getTableViewer().getTable().getParent().setLayout(new GridLayout(1, true));
		getTableViewer().getTable().getParent().layout(true);
	}
	
	/**
	 * Opens the template editor by delegating to the superclass
	 */
	@Override
	protected Template editTemplate(Template template, boolean edit, boolean isNameModifiable)
	{
        return super.editTemplate(template, edit, isNameModifiable);	
	}

	public void dispose() {
		super.dispose();
	}
	
	/**
	 * Don't display formatting options
	 */
	@Override
	protected boolean isShowFormatterSetting()
	{
		return false;
	}
	
	/**
	 * Creates the page's UI content. A link to the templates help is only displayed when a primary system is configured
	 *
	 * @param ancestor the parent composite to contain the page's controls
	 * @return the control for the preference page
	 */
	@Override
	protected Control createContents(Composite ancestor) {
		// The help link is added before the superclass content so it shows at the top of the page.
		if (isPTCInPlay()) {
			Link ptcLink = new Link(ancestor, SWT.LEFT | SWT.WRAP | SWT.READ_ONLY);
			
			// The link target is served by the local help web application, so host and port are
			// known only at run time.
			String url = getBaseURL() + "/topic/com.ibm.etools.rdz.language.editors.doc/topics/c_ptc_code_templates.html"; //$NON-NLS-1$
			String message = NLS.bind(JclLanguageResources.JCL_Template_Preference_Page_PtC_Help, url);
			ptcLink.setText(message);
			
			ptcLink.addSelectionListener(new SelectionAdapter(){
				public void widgetSelected(SelectionEvent e) {
					// e.text carries the URL placed in the link's anchor by the bound message.
					PlatformUI.getWorkbench().getHelpSystem().displayHelpResource(e.text);
				}});
			
			GridData ptcGridData = new GridData(GridData.FILL_HORIZONTAL);
			ptcGridData.widthHint=100;
			ptcLink.setLayoutData(ptcGridData);
		}
		
		return super.createContents(ancestor);
	}

	/**
	 * @return true if z/OS templates are being contributed to the template page
	 */
	protected boolean isPTCInPlay() {
		// Do not add z/OS templates if there is no PTC project
		String systemName  = null; 
		String PRIMARYSYSTEM = "PrimarySystem"; //$NON-NLS-1$
		String PLUGIN_ID = "com.ibm.ftt.configurations.core"; //$NON-NLS-1$
		String PROJECT_NAME = "RemoteConfigurationFiles"; //$NON-NLS-1$
		// Determine if a project for storing the remote configured systems exists in the workspace
		// and has a primary system set.
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IWorkspaceRoot root = workspace.getRoot();
		// getProject returns a handle even when the project does not exist; in that case
		// getPersistentProperty throws CoreException, which is treated as "not configured".
		IProject project = root.getProject(PROJECT_NAME);
		
		try
		{
			String key = PRIMARYSYSTEM + ":"; //$NON-NLS-1$
			QualifiedName qfileId = new QualifiedName(PLUGIN_ID, key);
			systemName = project.getPersistentProperty(qfileId);
		} 
		catch (CoreException e) { /* no persistent property exist for this key */ }

		if (systemName != null)
			return true;	
		return false;		
	}
	/**
	 * Get the baseURL from the system (used to build the help reference for the code templates)
	 * @return the baseURL string
	 * */
	private String getBaseURL() {
		// Starts the help server if needed, so that getHost and getPort return the live values.
		BaseHelpSystem.ensureWebappRunning();
		return "http://" + WebappManager.getHost() + ":" + WebappManager.getPort() + "/help"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}	
}
