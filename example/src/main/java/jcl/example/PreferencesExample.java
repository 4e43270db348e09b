/*
 * Opens the parser preference page in a Preferences dialog that does not block, prints the store's
 * margin values, checks the operation margin box through its widget and applies the page, prints
 * the values again, then restores that preference's default. Next it creates and opens a
 * RemoteConfigurationFiles project whose property names ZOS1 as the primary system, and opens the
 * template page to print its link text and the templates of the JCL context type. Controls are
 * found by a depth-first walk of each page's widget tree.
 */
package jcl.example;

import java.util.function.Predicate;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;

import com.ibm.ftt.language.jcl.core.FactoryPlugin;
import com.ibm.ftt.language.jcl.core.IJclLanguageConstants;
import com.ibm.ftt.language.jcl.preferences.JclTemplatePreferencePage;
import com.ibm.lpex.core.LpexView;

/** The plug-in's start and its two preference pages, opened in the Preferences dialog. */
class PreferencesExample {
	private static final String PARSER_PAGE = "com.ibm.ftt.language.jcl.preferences.JclParserPreferencePage"; //$NON-NLS-1$

	static void run() throws CoreException {
		IPreferenceStore store = FactoryPlugin.getDefault().getPreferenceStore();
		PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), PARSER_PAGE, null, null);
		// Without this, open() would run the dialog's own event loop and return only after a user
		// closed it; here it returns at once, so the run can drive the page's widgets itself.
		dialog.setBlockOnOpen(false);
		dialog.open();
		ExampleApplication.print("opened '" + ((IPreferencePage) dialog.getSelectedPage()).getTitle() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
		printValues(store);

		// Check the operation margin box, as a user would, and press OK.
		Composite page = (Composite) ((IPreferencePage) dialog.getSelectedPage()).getControl();
		// Mnemonic ampersands are stripped before matching, so a marker placed inside the words
		// cannot break the match.
		Button operation = find(page, Button.class, b -> b.getText().replace("&", "").contains("operation margin")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// The first Text met in the depth-first walk is taken as the column field; if there were
		// none, find would return null and isEnabled would throw.
		Text column = find(page, Text.class, t -> true);
		ExampleApplication.print("column field enabled = " + column.isEnabled()); //$NON-NLS-1$
		operation.setSelection(true);
		// In SWT, setSelection fires no event, so the Selection event is sent by hand to let the
		// page react as it would to a click.
		operation.notifyListeners(SWT.Selection, new Event());
		ExampleApplication.print("operation margin checked; column field enabled = " + column.isEnabled()); //$NON-NLS-1$
		((IPreferencePage) dialog.getSelectedPage()).performOk();
		dialog.close();
		printValues(store);
		ExampleApplication.print("editor commands = " + LpexView.globalCommands()); //$NON-NLS-1$
		// Resets the changed preference so the next run starts from the default again.
		store.setToDefault(IJclLanguageConstants.PREF_OPERATION_MARGIN);

		// With a primary system configured, the template page links to the help server.
		IProject config = ResourcesPlugin.getWorkspace().getRoot().getProject("RemoteConfigurationFiles"); //$NON-NLS-1$
		// create throws CoreException when the project already exists, so the run assumes a
		// workspace without it.
		config.create(null);
		config.open(null);
		config.setPersistentProperty(new QualifiedName("com.ibm.ftt.configurations.core", "PrimarySystem:"), "ZOS1"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		dialog = PreferencesUtil.createPreferenceDialogOn(null, JclTemplatePreferencePage.PREFERENCE_PAGE_ID, null, null);
		dialog.setBlockOnOpen(false);
		dialog.open();
		page = (Composite) ((IPreferencePage) dialog.getSelectedPage()).getControl();
		ExampleApplication.print("opened '" + ((IPreferencePage) dialog.getSelectedPage()).getTitle() + "' with the link: " //$NON-NLS-1$ //$NON-NLS-2$
				+ find(page, Link.class, l -> true).getText());
		for (Template template : FactoryPlugin.getDefault().getTemplateStore().getTemplates(FactoryPlugin.JCL_CONTEXT_TYPE_ID)) {
			ExampleApplication.print("template " + template.getName() + ": " + template.getPattern()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		dialog.close();
		// readAndDispatch returns false once no events are pending, so this loop drains the queue
		// and never sleeps.
		while (Display.getCurrent().readAndDispatch()) {
			// let the closed dialogs go
		}
	}

	private static void printValues(IPreferenceStore store) {
		// For keys with no stored value, these getters return the store's default, which is false
		// or 0 when none is set.
		ExampleApplication.print("right margin = " + store.getBoolean(IJclLanguageConstants.PREF_RIGHT_MARGIN) //$NON-NLS-1$
				+ ", continuation margin = " + store.getBoolean(IJclLanguageConstants.PREF_CONTINUATION_MARGIN) //$NON-NLS-1$
				+ ", operation margin = " + store.getBoolean(IJclLanguageConstants.PREF_OPERATION_MARGIN) //$NON-NLS-1$
				+ ", operation column = " + store.getInt(IJclLanguageConstants.PREF_OPERATION_COLUMN) //$NON-NLS-1$
				+ ", error messages = " + store.getBoolean(IJclLanguageConstants.PREF_ERROR_MESSAGES)); //$NON-NLS-1$
	}

	/** The first control of the type below the parent that passes the test. */
	private static <T extends Control> T find(Composite parent, Class<T> type, Predicate<T> test) {
		// Pre-order: a matching control is returned before its own children are searched, and a
		// match inside a nested composite wins over any later sibling.
		for (Control c : parent.getChildren()) {
			if (type.isInstance(c) && test.test(type.cast(c))) {
				return type.cast(c);
			}
			if (c instanceof Composite composite) {
				T found = find(composite, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		// Callers here use the result without a null check.
		return null;
	}
}
