/*
 * Builds the JCL parser preference page from field editors bound to the plugin's preference store.
 * It holds a link that opens the template preference page, a group with the operation margin
 * checkbox and its column field, and checkboxes for the continuation margin, right margin and
 * error messages. The column field is enabled only while the operation margin checkbox is checked.
 * That state is set from the store when the page is built, recomputed after Restore Defaults, and
 * updated by propertyChange as the user toggles the box. After OK the values are stored and LPEX
 * is sent a global updateProfile command.
 */
package com.ibm.ftt.language.jcl.preferences;

import com.ibm.ftt.language.jcl.core.FactoryPlugin;
import com.ibm.ftt.language.jcl.core.IJclLanguageConstants;
import com.ibm.ftt.language.jcl.core.JclLanguageResources;
import com.ibm.lpex.core.LpexView;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;

/**
 * Preference page for JCL language parsing options.
 */
public class JclParserPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage, IJclLanguageConstants {
	
	
	public final static String COPY_RIGHT = "  Licensed Materials - Property of Examplesoft, 5724-T07, Copyright Examplesoft 2008 All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft."; //$NON-NLS-1$
	
	private BooleanFieldEditor enableRightMargin;
	private BooleanFieldEditor enableContinuationMargin;
	private BooleanFieldEditor enableOperationMargin;
	private IntegerFieldEditor operationMarginColumn;
	/**
	 * Composite inside the operation margin group that parents both operation margin editors;
	 * setEnabled needs it to reach the column editor's label and text controls.
	 */
	private Composite inner;
	private BooleanFieldEditor enableErrorMessages;	

	public JclParserPreferencePage() {
		// GRID style lays out the field editors in a grid on the field editor parent.
		super(FieldEditorPreferencePage.GRID);
		// Every field editor added on this page reads and writes this store.
		setPreferenceStore(FactoryPlugin.getDefault().getPreferenceStore());
	}
	
	protected void createFieldEditors() {
		Composite parent = getFieldEditorParent();
		
		// Create link for navigate to template preference page
		Link link = new Link(parent, SWT.NONE);
		link.setText(JclLanguageResources.Jcl_Parser_Preference_Page_templateLink);
		
		link.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Opens a preference dialog that selects the template page by its ID, passing no
				// filter or data.
				PreferencesUtil.createPreferenceDialogOn(parent.getShell(), JclTemplatePreferencePage.PREFERENCE_PAGE_ID, null, null);
			}
		});
		link.setToolTipText(JclLanguageResources.Jcl_Parser_Preference_Page_templateTooltip);
		GridData gd = new GridData();
		// Spanning two grid columns keeps the link on a row of its own.
		gd.horizontalSpan = 2;
		link.setLayoutData(gd);
		
		Group checkboxGroup1 = new Group(parent, SWT.NONE);
        checkboxGroup1.setText(JclLanguageResources.Jcl_Parser_Preference_Page_OperationMargin_title);
        GridLayout layout1 = new GridLayout();
        checkboxGroup1.setLayout(layout1);
        GridData data1 = new GridData();
        data1.horizontalAlignment = GridData.FILL;
        data1.grabExcessHorizontalSpace = true;        
        checkboxGroup1.setLayoutData(data1);
        
        // creates a composite in the group to put the subfield editors
        inner = new Composite(checkboxGroup1, SWT.NONE);
        GridLayout innerLayout1 = new GridLayout();
        inner.setLayout(innerLayout1);
        inner.setLayoutData(new GridData(GridData.BEGINNING));
        
		enableOperationMargin = new BooleanFieldEditor(PREF_OPERATION_MARGIN, JclLanguageResources.Jcl_Parser_Preference_Page_OperationMargin_label, inner);
		addField(enableOperationMargin);
		operationMarginColumn = new IntegerFieldEditor(PREF_OPERATION_COLUMN, JclLanguageResources.Jcl_Parser_Preference_Page_OperationMargin_value, inner);
		GridData tdata = new GridData();
        tdata.widthHint = 75;
        // The 75 pixel width hint and the 5 character limit keep the column text box small; the
        // IntegerFieldEditor itself still checks that the entry is an integer.
        operationMarginColumn.getTextControl(inner).setLayoutData(tdata);
        operationMarginColumn.setTextLimit(5);
        
        // Determine if preference to show the JCL left of operation column is enabled (checked)
		// If it is not enabled, then disable the left column field editor
        IPreferenceStore preferenceStore = getPreferenceStore();
		// The checkbox value is read straight from the store because the field editors only load
		// their values after createFieldEditors returns; for example, a stored false leaves the
		// column field greyed out when the page opens.
		boolean showLeft = preferenceStore.getBoolean(PREF_OPERATION_MARGIN);
		operationMarginColumn.setEnabled(showLeft, inner);
        addField(operationMarginColumn);
		// Sends the checkbox's value events to this page so propertyChange can toggle the column
		// field.
		enableOperationMargin.setPropertyChangeListener(this);
        
        enableContinuationMargin = new BooleanFieldEditor(PREF_CONTINUATION_MARGIN, JclLanguageResources.Jcl_Parser_Preference_Page_ContinuationMargin_label, parent);
		addField(enableContinuationMargin);
        enableRightMargin = new BooleanFieldEditor(PREF_RIGHT_MARGIN, JclLanguageResources.Jcl_Parser_Preference_Page_RightMargin_label, parent);
        addField(enableRightMargin);
        enableErrorMessages = new BooleanFieldEditor(PREF_ERROR_MESSAGES, JclLanguageResources.Jcl_Parser_Preference_Page_ErrorMessages_label, parent);
        addField(enableErrorMessages);    
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), JCL_PARSER_PREFERENCES);
	}
	
	public void init(IWorkbench workbench) {
		// no op
	}
	
	/**
	 * Registers defaults for the five preferences this page edits; they apply when no value is
	 * stored and are what Restore Defaults loads.
	 */
	public static void initDefaults(IPreferenceStore store) {
		store.setDefault(PREF_RIGHT_MARGIN, PREF_DEFAULT_RIGHT_MARGIN);
		store.setDefault(PREF_CONTINUATION_MARGIN, PREF_DEFAULT_CONTINUATION_MARGIN);
		store.setDefault(PREF_OPERATION_MARGIN, PREF_DEFAULT_OPERATION_MARGIN);
		store.setDefault(PREF_OPERATION_COLUMN, PREF_DEFAULT_OPERATION_COLUMN);
		store.setDefault(PREF_ERROR_MESSAGES, PREF_DEFAULT_ERROR_MESSAGES);		
	}	
	
	/**
	 * Re-enable the operation margin field editor, after the performDefaults() method, 
	 * if the operation margin check box value is true
	 */
	protected void performDefaults() {
		super.performDefaults();
		// Loading defaults fires no value event, so propertyChange never sees the reset; the
		// enable state is recomputed from the checkbox's freshly loaded default.
		boolean showOperation = enableOperationMargin.getBooleanValue();
		operationMarginColumn.setEnabled(showOperation, inner);
	}	
	
	/**
	 * Do global command to update the Lpex editor document profile based on the preference page,
	 * after the preference page OK was performed
	 */
	public boolean performOk() 
	{
		// super stores each field editor's value in the preference store; LPEX is asked to run
		// updateProfile on all views only when that reports success.
		boolean result = super.performOk();
		
		if(result)
		{
			LpexView.doGlobalCommand("updateProfile all"); //$NON-NLS-1$
		}
		return result;
	}
	
	/** 
	 * Listen for the operation margin check box edit and enable or disable the operation column
	 * field editor according to the new value.
	 */
	public void propertyChange(PropertyChangeEvent event) 
	{				
		boolean showLeft = false;
		Object source = event.getSource();
		
		// Only the operation margin checkbox drives the enable state; every event, including this
		// one, still goes on to super, which tracks field validity for the page.
		if(source == enableOperationMargin)
		{
    		// The checkbox reports its new state as a Boolean; for example, unchecking gives false
    		// and greys out the column field.
    		Boolean newValue = (Boolean) event.getNewValue();
    		showLeft = newValue.booleanValue();
    		operationMarginColumn.setEnabled(showLeft, inner);
  		}        		
		super.propertyChange(event);
	}

}
