package com.ibm.ftt.common.language.manager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;

/**
 * Stand-in for the host's parse properties of a file: whether a parse of it is in progress, its
 * included files, a stored structure and a line range. They are kept per file, so every instance
 * made for the same file shares them.
 */
public class FileParseProperties {
	private static final Map<IFile, Values> FILES = new HashMap<IFile, Values>();

	private static class Values {
		boolean parsing;
		List<?> includedFiles;
		Object structure;
		int minimumLine;
		int maximumLine;
	}

	private final Values values;

	public FileParseProperties(IFile file) {
		synchronized (FILES) {
			values = FILES.computeIfAbsent(file, f -> new Values());
		}
	}

	public boolean getParsing() {
		return values.parsing;
	}

	public void setParsing(boolean parsing) {
		values.parsing = parsing;
	}

	public List<?> getIncludedFiles() {
		return values.includedFiles;
	}

	public void setIncludedFiles(List<?> files) {
		values.includedFiles = files;
	}

	public Object getStructure() {
		return values.structure;
	}

	public void setStructure(Object structure) {
		values.structure = structure;
	}

	public int getMinimumLine() {
		return values.minimumLine;
	}

	public void setMinimumLine(int line) {
		values.minimumLine = line;
	}

	public int getMaximumLine() {
		return values.maximumLine;
	}

	public void setMaximumLine(int line) {
		values.maximumLine = line;
	}
}
