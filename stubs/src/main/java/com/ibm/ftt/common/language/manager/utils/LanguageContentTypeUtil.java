package com.ibm.ftt.common.language.manager.utils;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host's language manager table of languages (by number; 6 is JCL): the file
 * extensions of each, and its content type id ({@code host.stubs.language.} and its name).
 */
public class LanguageContentTypeUtil {
	private static final LanguageContentTypeUtil util = new LanguageContentTypeUtil();
	private static final Map<Integer, List<String>> extensions = Map.of(Integer.valueOf(6), List.of("jcl", "cntl")); //$NON-NLS-1$ //$NON-NLS-2$
	private static final Map<Integer, String> names = Map.of(Integer.valueOf(6), "JCL"); //$NON-NLS-1$

	public static LanguageContentTypeUtil getLanguageContentTypeUtil() {
		return util;
	}

	public boolean isExtensionPartOfContentType(String extension, int language) {
		return extension != null && extensions.getOrDefault(Integer.valueOf(language), List.of()).contains(extension.toLowerCase());
	}

	public String getContentId(int language) {
		return "host.stubs.language." + names.get(Integer.valueOf(language)); //$NON-NLS-1$
	}
}
