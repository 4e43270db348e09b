/*
 * Checks what the plugin sets up when it starts: an image for every listed path, the parser
 * preference defaults, the JCL template context with its contributed templates, and the
 * ascending-sort state kept in the preference store.
 */
package com.ibm.ftt.language.jcl.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.templates.Template;
import org.junit.jupiter.api.Test;

import com.ibm.ftt.language.jcl.core.FactoryPlugin;
import com.ibm.ftt.language.jcl.core.IJclLanguageConstants;
import com.ibm.ftt.language.jcl.core.Images;

/** The bundle starts with its images, preference defaults, templates and sort state. */
public class PluginStartTest {

	@Test
	public void pluginStartsWithImagesDefaultsTemplatesAndSortState() {
		FactoryPlugin plugin = FactoryPlugin.getDefault();
		assertNotNull(plugin, "the activator ran");
		// Every path in imagelist must have an image, and the path is named in the failure
		// message.
		for (String path : Images.imagelist) {
			assertNotNull(plugin.getImageRegistry().get(path), path);
		}

		IPreferenceStore store = plugin.getPreferenceStore();
		assertTrue(store.getDefaultBoolean(IJclLanguageConstants.PREF_RIGHT_MARGIN));
		assertFalse(store.getDefaultBoolean(IJclLanguageConstants.PREF_OPERATION_MARGIN));
		assertEquals(14, store.getDefaultInt(IJclLanguageConstants.PREF_OPERATION_COLUMN));
		assertTrue(store.getDefaultBoolean(IJclLanguageConstants.PREF_ERROR_MESSAGES));

		assertNotNull(plugin.getContextTypeRegistry().getContextType(FactoryPlugin.JCL_CONTEXT_TYPE_ID));
		Template[] templates = plugin.getTemplateStore().getTemplates(FactoryPlugin.JCL_CONTEXT_TYPE_ID);
		assertTrue(templates.length > 0, "the JCL templates of plugin.xml");

		// Setting the sort state also writes it to the store, so it lasts between outlines; it is
		// set back to false so later tests start unchecked.
		plugin.setAscendingSortActionState(true);
		assertTrue(plugin.isAscendingSortActionChecked());
		assertTrue(store.getBoolean(IJclLanguageConstants.ASCENDING_SORT_TOOLBAR_ACTION_NAME));
		plugin.setAscendingSortActionState(false);
		assertFalse(plugin.isAscendingSortActionChecked());
	}
}
