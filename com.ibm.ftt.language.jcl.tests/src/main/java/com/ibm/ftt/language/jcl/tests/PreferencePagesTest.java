/*
 * Opens the workbench Preferences dialog on the JCL parser page or the template page without
 * blocking, finds widgets by label or type, presses them and confirms with OK. It then checks the
 * preference store, the LPEX global commands and the saved templates. The template page shows a
 * help link only when a primary system is set as a persistent property of the
 * RemoteConfigurationFiles project. After each test the dialog is closed, the three parser values
 * a test may change are reset, and that project is deleted.
 */
package com.ibm.ftt.language.jcl.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.help.internal.server.WebappManager;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.editors.text.templates.ContributionTemplateStore;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.ibm.ftt.language.jcl.core.FactoryPlugin;
import com.ibm.ftt.language.jcl.core.IJclLanguageConstants;
import com.ibm.ftt.language.jcl.core.JclLanguageResources;
import com.ibm.ftt.language.jcl.preferences.JclTemplatePreferencePage;
import com.ibm.lpex.core.LpexView;

/** The JCL parser and template preference pages in the real Preferences dialog. */
public class PreferencePagesTest {
	private static final String PARSER_PAGE = "com.ibm.ftt.language.jcl.preferences.JclParserPreferencePage"; //$NON-NLS-1$

	private final IPreferenceStore store = FactoryPlugin.getDefault().getPreferenceStore();
	private PreferenceDialog dialog;

	@AfterEach
	public void closeAndReset() throws Exception {
		// A dialog already closed by OK has no shell, so only a dialog that is still open gets
		// closed.
		if (dialog != null && dialog.getShell() != null) {
			dialog.close();
		}
		store.setToDefault(IJclLanguageConstants.PREF_OPERATION_MARGIN);
		store.setToDefault(IJclLanguageConstants.PREF_OPERATION_COLUMN);
		store.setToDefault(IJclLanguageConstants.PREF_RIGHT_MARGIN);
		IProject config = ResourcesPlugin.getWorkspace().getRoot().getProject("RemoteConfigurationFiles"); //$NON-NLS-1$
		if (config.exists()) {
			config.delete(true, null);
		}
	}

	private Composite open(String pageId) {
		dialog = PreferencesUtil.createPreferenceDialogOn(Ui.shell(), pageId, null, null);
		// Without this, open would run the event loop until the dialog closed, and the test could
		// never reach the page.
		dialog.setBlockOnOpen(false);
		dialog.open();
		Ui.flush();
		// The selected page's control is the composite that the widget lookups search.
		return (Composite) ((IPreferencePage) dialog.getSelectedPage()).getControl();
	}

	private static Button check(Composite page, String label) {
		// Resource labels may carry & mnemonic markers, which are removed before the lookup.
		return Ui.button(page, label.replace("&", "")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void parserPageShowsDefaultsAndOkStoresValuesAndUpdatesTheProfile() {
		Composite page = open(PARSER_PAGE);
		Button operation = check(page, JclLanguageResources.Jcl_Parser_Preference_Page_OperationMargin_label);
		// The first text field on the page is the operation column.
		Text column = Ui.find(page, Text.class).get(0);
		assertTrue(check(page, JclLanguageResources.Jcl_Parser_Preference_Page_RightMargin_label).getSelection());
		assertFalse(check(page, JclLanguageResources.Jcl_Parser_Preference_Page_ContinuationMargin_label).getSelection());
		assertTrue(check(page, JclLanguageResources.Jcl_Parser_Preference_Page_ErrorMessages_label).getSelection());
		assertFalse(operation.getSelection());
		assertEquals("14", column.getText()); //$NON-NLS-1$
		// The column is editable only while the operation margin is checked.
		assertFalse(column.isEnabled());

		Ui.press(operation);
		assertTrue(column.isEnabled());
		column.setText("20"); //$NON-NLS-1$
		// Counting the commands issued before OK means the next command must be the profile update
		// that OK triggers.
		int commands = LpexView.globalCommands().size();
		Ui.ok(dialog.getShell());

		assertTrue(store.getBoolean(IJclLanguageConstants.PREF_OPERATION_MARGIN));
		assertEquals(20, store.getInt(IJclLanguageConstants.PREF_OPERATION_COLUMN));
		assertEquals(List.of("updateProfile all"), LpexView.globalCommands().subList(commands, commands + 1)); //$NON-NLS-1$
	}

	@Test
	public void columnFieldFollowsTheOperationMarginAlsoAfterRestoreDefaults() {
		// Stored before the page opens, so the page must read it.
		store.setValue(IJclLanguageConstants.PREF_OPERATION_MARGIN, true);
		Composite page = open(PARSER_PAGE);
		Text column = Ui.find(page, Text.class).get(0);
		assertTrue(column.isEnabled(), "enabled from the stored value");

		// defaults is the JFace label of the Restore Defaults button; restoring clears the margin,
		// and the column must follow it.
		Ui.press(Ui.button(page, JFaceResources.getString("defaults").replace("&", ""))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertFalse(check(page, JclLanguageResources.Jcl_Parser_Preference_Page_OperationMargin_label).getSelection());
		assertFalse(column.isEnabled());
	}

	@Test
	public void parserPageLinkOpensTheTemplatePage() {
		Composite page = open(PARSER_PAGE);
		Link link = Ui.find(page, Link.class).get(0);
		// Firing Selection on the link moves the dialog to the template page.
		link.notifyListeners(org.eclipse.swt.SWT.Selection, new org.eclipse.swt.widgets.Event());
		Ui.flush();
		assertTrue(dialog.getSelectedPage() instanceof JclTemplatePreferencePage);
	}

	@Test
	public void templatePageListsTemplatesAndKeepsOneAddedOnThePage() throws Exception {
		Composite page = open(JclTemplatePreferencePage.PREFERENCE_PAGE_ID);
		// With no RemoteConfigurationFiles project carrying a primary system, the page has no
		// link.
		assertTrue(Ui.find(page, Link.class).isEmpty(), "no help link without a primary system");
		Table table = Ui.find(page, Table.class).get(0);
		assertTrue(List.of(table.getItems()).stream().map(TableItem::getText).anyMatch("job"::equals)); //$NON-NLS-1$

		// The New... button opens the template editor; it is filled and closed once it shows.
		Display.getCurrent().timerExec(500, () -> {
			Shell editor = Display.getCurrent().getActiveShell();
			Ui.find(editor, Text.class).get(0).setText("mystep"); //$NON-NLS-1$
			Ui.find(editor, StyledText.class).get(0).setText("//STEP1 EXEC PGM=IEFBR14"); //$NON-NLS-1$
			Ui.ok(editor);
		});
		// New... opens a modal editor whose event loop runs until the editor closes, so only the
		// timer scheduled above, firing after 500 ms inside that loop, can fill and confirm it.
		Ui.press(Ui.button(page, "New...")); //$NON-NLS-1$
		// OK on the dialog stores the templates, the new one included.
		Ui.ok(dialog.getShell());

		// A fresh store over the same preferences and key must load the template, which shows it
		// was written.
		ContributionTemplateStore saved = new ContributionTemplateStore(FactoryPlugin.getDefault().getContextTypeRegistry(),
				store, FactoryPlugin.TEMPLATES_KEY);
		saved.load();
		Template template = saved.findTemplate("mystep"); //$NON-NLS-1$
		assertEquals("//STEP1 EXEC PGM=IEFBR14", template.getPattern()); //$NON-NLS-1$
	}

	@Test
	public void templatePageShowsTheHelpLinkWhenAPrimarySystemIsConfigured() throws Exception {
		IProject config = ResourcesPlugin.getWorkspace().getRoot().getProject("RemoteConfigurationFiles"); //$NON-NLS-1$
		config.create(null);
		config.open(null);
		// Sets ZOS1 as the primary system, the condition under which the help link appears.
		config.setPersistentProperty(new QualifiedName("com.ibm.ftt.configurations.core", "PrimarySystem:"), "ZOS1"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		Composite page = open(JclTemplatePreferencePage.PREFERENCE_PAGE_ID);
		List<Link> links = Ui.find(page, Link.class);
		assertEquals(1, links.size());
		assertTrue(WebappManager.getPort() > 0, "the help server runs");
		// The link must point at a help topic on the host and port of the running help server.
		assertTrue(links.get(0).getText().contains("http://" + WebappManager.getHost() + ":" + WebappManager.getPort() + "/help/topic/"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				links.get(0).getText());
	}
}
