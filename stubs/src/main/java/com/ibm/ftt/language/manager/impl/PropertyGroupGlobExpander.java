package com.ibm.ftt.language.manager.impl;

import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

/**
 * Stand-in for the host's expander of property-group library lists: each workspace path of a
 * local library list (separated by the concatenation character) that holds {@code *} or
 * {@code ?} becomes the workspace folders it matches as a glob.
 */
public class PropertyGroupGlobExpander {

	public static String expandLocalLibraries(String libraries) {
		if (libraries == null) {
			return null;
		}
		List<String> expanded = new ArrayList<String>();
		for (String library : libraries.split(Language.CONCAT_CHAR)) {
			if (!library.contains("*") && !library.contains("?")) { //$NON-NLS-1$ //$NON-NLS-2$
				expanded.add(library);
				continue;
			}
			PathMatcher matcher = FileSystems.getDefault().getPathMatcher("glob:" + library.strip()); //$NON-NLS-1$
			try {
				ResourcesPlugin.getWorkspace().getRoot().accept(resource -> {
					if (resource instanceof IContainer && matcher.matches(Path.of(resource.getFullPath().toString()))) {
						expanded.add(resource.getFullPath().toString());
					}
					return true;
				});
			} catch (CoreException e) {
				// the workspace could not be read: no match
			}
		}
		return String.join(Language.CONCAT_CHAR, expanded);
	}
}
