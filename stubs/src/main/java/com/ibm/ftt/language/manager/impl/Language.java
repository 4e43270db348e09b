package com.ibm.ftt.language.manager.impl;

import com.ibm.ftt.properties.local.include.IncludeLibraryUtils;
import com.ibm.ftt.resources.core.impl.LocalFile;
import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.resources.core.physical.IPhysicalFile;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystemImage;

import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

/**
 * Stand-in for the host's language base class: a language's content types, the extensions of its
 * include files, and the search for an included member. A language includes files of its own
 * kind; its name is the last part of its content type id.
 */
public abstract class Language {
	/** Separates the entries of a local library list. */
	static final String CONCAT_CHAR = ";"; //$NON-NLS-1$

	protected String contentTypeId;
	protected String includeContentTypeId;
	/** The include file extensions, separated by blanks. */
	protected String fIncludeExtensions;
	protected String fLibraryString;

	public void setIncludeExtensions(String extensions) {
		fIncludeExtensions = extensions;
	}

	public String getName() {
		return contentTypeId.substring(contentTypeId.lastIndexOf('.') + 1);
	}

	public Language getIncludeLanguage() {
		return this;
	}

	public String getConcatChar() {
		return CONCAT_CHAR;
	}

	public abstract Vector getLibraries(boolean remote, IPhysicalFile source, Object editObject, String library);

	protected abstract IPhysicalFile findFileUsingRemoteLibraries(IPhysicalFile source, String library, String member, String extension, int libraryType);

	/**
	 * Finds the member: for a remote search first in the remote include libraries
	 * ({@link #findFileUsingRemoteLibraries}), then in each library that {@link #getLibraries}
	 * names, in its order: for a remote search a data set of the remote libraries' system holding
	 * the member, else (or when there is none) a workspace folder holding a file named
	 * member.extension, any case, for the first of the extensions (separated by blanks) that one
	 * has. Null when no library has it.
	 */
	public IPhysicalFile searchLibraries(IPhysicalFile source, String extensions, boolean remote, String library, String member, Object editObject, Object includeAST) {
		if (member == null || member.isEmpty()) {
			return null;
		}
		String[] types = extensions == null || extensions.isBlank() ? new String[] { "" } : extensions.strip().split("\\s+"); //$NON-NLS-1$ //$NON-NLS-2$
		IOSImage system = IncludeLibraryUtils.getRemoteLibrariesSystem(source, getIncludeLanguage().getName(), 0);
		IPhysicalFile file = remote ? findFileUsingRemoteLibraries(source, library, member, types[0], 0) : null;
		for (Object entry : getLibraries(remote, source, editObject, library)) {
			if (file == null && remote) {
				file = searchRemoteLibrary(source, entry.toString(), member, system, types[0]);
			}
			if (file == null) {
				file = searchLocalLibrary(entry.toString(), member, types);
			}
		}
		return file;
	}

	/** The member of the data set of that name on the system (when connected), or null. */
	protected IPhysicalFile searchRemoteLibrary(IPhysicalFile source, String library, String member, IOSImage system, String extension) {
		String dsn = library.replace("'", "").strip(); //$NON-NLS-1$ //$NON-NLS-2$
		if (!(system instanceof ZOSSystemImage zos) || !zos.isConnected() || !dsn.matches("(?i)[A-Z$#@][A-Z0-9$#@.-]*")) { //$NON-NLS-1$
			return null;
		}
		return zos.findDataSet(dsn + "(" + member + ")") instanceof IPhysicalFile found ? found : null; //$NON-NLS-1$ //$NON-NLS-2$
	}

	private IPhysicalFile searchLocalLibrary(String library, String member, String[] types) {
		IResource folder = library.isBlank() ? null : ResourcesPlugin.getWorkspace().getRoot().findMember(library.strip());
		try {
			for (String type : types) {
				for (IResource file : folder instanceof IContainer container ? container.members() : new IResource[0]) {
					if (file instanceof IFile found && found.getName().equalsIgnoreCase(type.isEmpty() ? member : member + "." + type)) { //$NON-NLS-1$
						return new LocalFile(found);
					}
				}
			}
		} catch (CoreException e) {
			// the folder could not be read
		}
		return null;
	}
}
