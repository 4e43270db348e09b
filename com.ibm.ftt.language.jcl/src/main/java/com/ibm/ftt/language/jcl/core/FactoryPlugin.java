package com.ibm.ftt.language.jcl.core;

import com.ibm.ftt.language.jcl.preferences.JclParserPreferencePage;

import java.io.IOException;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.text.templates.ContextTypeRegistry;
import org.eclipse.jface.text.templates.persistence.TemplateStore;
import org.eclipse.ui.editors.text.templates.ContributionContextTypeRegistry;
import org.eclipse.ui.editors.text.templates.ContributionTemplateStore;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the JCL language plug-in. It holds the plug-in's images, its preference store
 * with the parser page defaults, the JCL templates and the state of the outline's sort action.
 */
@SuppressWarnings("deprecation")
public class FactoryPlugin extends AbstractUIPlugin {
	public static final String COPY_RIGHT = "  Licensed Materials - Property of Example Vendor, 5724-T07, Copyright Example Vendor 2026 " +
		"All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with Example Vendor.";

	public static final String PLUGIN_ID = "com.ibm.ftt.language.jcl"; //$NON-NLS-1$
	public static final String TRACE_ID = PLUGIN_ID;

	/** The JCL template context type, declared in plugin.xml. */
	public static final String JCL_CONTEXT_TYPE_ID = PLUGIN_ID + ".templates.contextType"; //$NON-NLS-1$
	/** The preference key under which the templates are kept. */
	public static final String TEMPLATES_KEY = PLUGIN_ID + ".templates"; //$NON-NLS-1$

	private static FactoryPlugin plugin;
	private ContributionContextTypeRegistry contextTypeRegistry;
	private TemplateStore templateStore;

	public FactoryPlugin() {
		// The static instance is set on construction and cleared in stop, so getDefault returns
		// null before construction and after stop.
		plugin = this;
	}

	public static FactoryPlugin getDefault() {
		return plugin;
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
		// The defaults are set before any page or editor reads the store.
		JclParserPreferencePage.initDefaults(getPreferenceStore());
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Registers the images of Images.imagelist, each under its path.
	 */
	protected void initializeImageRegistry(ImageRegistry registry) {
		// Each path serves both as the registry key and as the image's location relative to this
		// plug-in.
		for (String path : Images.imagelist) {
			registry.put(path, imageDescriptorFromPlugin(PLUGIN_ID, path));
		}
	}

	public ContextTypeRegistry getContextTypeRegistry() {
		// Built on first use and reused afterwards; only JCL_CONTEXT_TYPE_ID is added to it.
		if (contextTypeRegistry == null) {
			contextTypeRegistry = new ContributionContextTypeRegistry();
			contextTypeRegistry.addContextType(JCL_CONTEXT_TYPE_ID);
		}
		return contextTypeRegistry;
	}

	public TemplateStore getTemplateStore() {
		if (templateStore == null) {
			// The templates persist in this plug-in's preference store under TEMPLATES_KEY. The
			// context type registry is created first if it is absent.
			templateStore = new ContributionTemplateStore(getContextTypeRegistry(), getPreferenceStore(), TEMPLATES_KEY);
			try {
				templateStore.load();
			} catch (IOException e) {
				// A failed load is logged, and the store is still kept and returned, so later
				// calls do not load it again.
				getLog().error(e.getMessage(), e);
			}
		}
		return templateStore;
	}

	public boolean isAscendingSortActionChecked() {
		// A preference store returns false for a key with no value and no registered default.
		return getPreferenceStore().getBoolean(IJclLanguageConstants.ASCENDING_SORT_TOOLBAR_ACTION_NAME);
	}

	public void setAscendingSortActionState(boolean checked) {
		IPreferenceStore store = getPreferenceStore();
		store.setValue(IJclLanguageConstants.ASCENDING_SORT_TOOLBAR_ACTION_NAME, checked);
	}
}
