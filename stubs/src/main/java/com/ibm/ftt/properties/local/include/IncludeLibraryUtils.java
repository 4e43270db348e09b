package com.ibm.ftt.properties.local.include;

import com.ibm.ftt.common.team.integration.IResourcePropertiesInput;
import com.ibm.ftt.common.team.integration.ResourcePropertiesManager;
import com.ibm.ftt.resource.utils.PBResourceUtils;
import com.ibm.ftt.resources.core.impl.LocalFile;
import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.resources.core.physical.IPhysicalFile;

import java.util.ArrayList;

/**
 * Stand-in for the host's remote include libraries of a source file's property group, for a
 * language. Property-group values: {@code REMOTE_INCLUDE_SYSTEM_<language>} names the system of a
 * local file's libraries (a remote file's are on its own system);
 * {@code REMOTE_INCLUDE_LIBRARIES_<language>} lists them as {@code NAME=DSN DSN...}, separated by
 * semicolons ({@code JCLLIB=**;SYSLIB=USER.PROCLIB}).
 */
public class IncludeLibraryUtils {

	public static IOSImage getRemoteLibrariesSystem(IPhysicalFile source, String language, int libraryType) {
		if (source == null) {
			return null;
		}
		if (source.getSystem() != null) {
			return source.getSystem();
		}
		return PBResourceUtils.findSystem(properties(source).getProperty("REMOTE_INCLUDE_SYSTEM_" + language), 0); //$NON-NLS-1$
	}

	public static ArrayList<IncludeLibrary> getIncludeLibraries(IPhysicalFile source, String systemName, String language, int libraryType) {
		ArrayList<IncludeLibrary> libraries = new ArrayList<IncludeLibrary>();
		String value = properties(source).getProperty("REMOTE_INCLUDE_LIBRARIES_" + language); //$NON-NLS-1$
		for (String library : value == null ? new String[0] : value.split(";")) { //$NON-NLS-1$
			String[] parts = library.split("=", 2); //$NON-NLS-1$
			if (parts.length == 2) {
				libraries.add(new IncludeLibrary(parts[0].strip(), parts[1].strip()));
			}
		}
		return libraries;
	}

	private static IResourcePropertiesInput properties(IPhysicalFile source) {
		return ResourcePropertiesManager.INSTANCE.getResourcePropertiesInput(source instanceof LocalFile local ? local.getFile() : source);
	}
}
