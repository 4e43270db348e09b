/*
 * Describes JCL as an editor language and resolves the procedures and include members a job refers
 * to. searchLibraries drives resolution: getLibraryAndCacheDatasets parses the job text holding
 * the include statement into JCLLIB and PROCLIB datasets plus a default system library. It
 * resolves SET symbols and caches the dataset list and the symbol context under a "path/member"
 * key in jobDatasets and jobContexts. While the base search runs, the dereferenced JCLLIB text is
 * parked in jcllibStrings under the edit object, where getLibraries picks it up, and
 * findFileUsingRemoteLibraries reads the cached datasets for a "**" JCLLIB library. getLibraries
 * and getProgramPaths build ordered search paths from resource properties, while the
 * compile-related getters return null or false.
 */
package com.ibm.ftt.language.jcl.core;

import com.ibm.ftt.common.language.manager.utils.LanguageContentTypeUtil;
import com.ibm.ftt.common.team.integration.IResourcePropertiesInput;
import com.ibm.ftt.common.team.integration.ResourcePropertiesManager;
import com.ibm.ftt.common.tracing.Trace;
import com.ibm.ftt.language.manager.impl.Language;
import com.ibm.ftt.language.manager.impl.PropertyGroupGlobExpander;
import com.ibm.ftt.properties.local.include.IncludeLibrary;
import com.ibm.ftt.properties.local.include.IncludeLibraryUtils;
import com.ibm.ftt.resources.core.physical.IAbstractResource;
import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.resources.core.physical.IPhysicalFile;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;
import com.ibm.systemz.jcl.editor.core.include.ast.IncludeStatement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;

public class JCLLanguage extends Language {
	

	public static final String COPY_RIGHT = "  Licensed Materials - Property of Example Vendor, 5724-T07, Copyright Example Vendor 2007, 2025 " +
	"All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure " +
	"restricted by GSA ADP Schedule Contract with Example Vendor.";
	


	/**
	 * This and the other compile-related getters through getObjectDeckDataSetName ignore their
	 * argument and return null, and doesSupportErrorFeedback returns false, so this language
	 * supplies no compile settings.
	 */
	public String getAdditionalJCL(Object resource) {
		return null;
	}
	
	public String getUserSubstitutionVariables(Object resource) {
		return null;
	}
	
	public String getCompileOptions(Object resource) {
		return null;
	}
	
	public boolean doesSupportErrorFeedback(Object resource) {
		return false;
	}
	
	public String getCompileProcedureName(Object resource) {
		return null;
	}
	
	public String getCompileStepName(Object resource) {
		return null;
	}
	
	public String getErrorFeedbackQualifier(Object resource) {
		return null;
	}
	
	public String getListingDataSetName(Object resource) {
		return null;
	}
	
	public String getObjectDeckDataSetName(Object resource) {
		return null;
	}
	
	/**
	 * A Properties object is read directly, and any other resource is looked up through
	 * ResourcePropertiesManager; both paths read the same JCL_PROCEDURE_DATASETS key.
	 */
	public String getSyslibDataSetName(Object resource) {
		if (resource instanceof Properties) {
			return ((Properties) resource).getProperty("JCL_PROCEDURE_DATASETS");
		}
		IResourcePropertiesInput propertiesInput = ResourcePropertiesManager.INSTANCE.getResourcePropertiesInput(resource);
		return propertiesInput.getProperty("JCL_PROCEDURE_DATASETS");
	}
		
	/**
	 * The language and its include members are given the same content type id.
	 */
	public JCLLanguage() {
		
		//set the type of associated content for loading parser for propertypages
		contentTypeId = LanguageContentTypeUtil.getLanguageContentTypeUtil().getContentId(6);
		includeContentTypeId = LanguageContentTypeUtil.getLanguageContentTypeUtil().getContentId(6);
		
		// This is a space-separated list of the file extensions that are treated as includable
		// members.
		setIncludeExtensions("jcl job prc cntl proc");
	}

	public String getIncludeExtensions() {
		return fIncludeExtensions;
	}



	/**
	 * Maps an edit object to its dereferenced JCLLIB string, but only while searchLibraries runs.
	 * Hashtable rejects null keys and values, hence the null guard before the put.
	 */
	Hashtable<Object, String> jcllibStrings = new Hashtable<Object, String>();
	
	//Key = file.getFullPath().toString() + "/" + includeMember
	Map<String, String[]> jobDatasets = new Hashtable<String, String[]>();
	/**
	 * Holds the SET symbol map for each job under the same key as jobDatasets, so the two caches
	 * stay in step.
	 */
	Map<String, Map<String,String>> jobContexts = new HashMap<String, Map<String, String>>();

	
	//This function parses the JCLLIB and PROCLIB statements to extract what datasets, in what search order, to be used in procedure searches
	//It returns the name of the JCLLIB statement and caches the datasets and the SET statement context separately
	protected String getLibraryAndCacheDatasets(IPhysicalFile source, IncludeStatement includeStatement, String member) {
		// This stays empty when the job has no JCLLIB statement, and findFileUsingRemoteLibraries
		// then searches an empty library name as SYSLIB.
		String library = "";
		List<String> datasets = new ArrayList<String>();
		
		String jobCard = JclParseUtils.getIncludeStatementJob(source, includeStatement);
		String[] jobLines = JclParseUtils.splitText(jobCard);
		
		//Only parse non-comment statements
		String[] statementLines = JclParseUtils.stripNullOrCommentStatements(jobLines);
		
		String jcllibMatch = JclParseUtils.extractStatement(JclParseUtils.JCLLIB_REGEX, statementLines);
		// PROCLIB DD names come from the raw job text, while the JCLLIB and SET statements come
		// from the comment-stripped lines.
		String[] proclibs = JclParseUtils.extractProclibDDNames(jobCard);
		
		// The SET context is built and dereferenced before any dataset or member name is resolved
		// against it.
		Map<String, String> context = JclParseUtils.createSetStatementContext(statementLines);
		JclParseUtils.dereferenceContext(context);
		
		if (jcllibMatch != null) {
			//Extract the properly cased library name
			library = jcllibMatch.replaceFirst("//", "").strip().split(" ")[0];
		}
		
		//Extract and save the datasets from the JCLLIB statement.
		for (String dataset : JclParseUtils.parseDatasetsFromStatement(jcllibMatch)) {
			datasets.add(dataset);
		}
		
		//Extract and save the datasets from the PROCLIB statement
		for (String proclib : proclibs) {
			//Match PROCLIB statement by name
			String proclibRegex = "(?:\r\n|\r|\n|^)//" + Pattern.quote(proclib) + ".*$";
			String proclibDD = JclParseUtils.extractStatement(proclibRegex, statementLines);
			for (String dataset : JclParseUtils.parseDatasetsFromStatement(proclibDD)) {
				datasets.add(dataset);
			}
		}
		
		// The resulting search order is the JCLLIB datasets, then each PROCLIB DD's datasets in DD
		// order, then the default system library last.
		datasets.add(JclParseUtils.DEFAULT_SYSTEM_LIBRARY);
		
		//Filter duplicates
		JclParseUtils.removeDuplicates(datasets);
		
		// Datasets are resolved with the SET symbols before caching. Both caches use the same key,
		// so a later lookup by source and member finds the list and the context together.
		String[] dereferencedDatasets = JclParseUtils.dereference(datasets.toArray(new String[0]), context);
		String fileHashKey = constructFileHashKey(source, member);
		jobDatasets.put(fileHashKey, dereferencedDatasets);
		jobContexts.put(fileHashKey, context);
		
		return library;
	}

	protected IPhysicalFile findFileUsingRemoteLibraries(IPhysicalFile source, String library, String member, String extension, int libraryType) {
		
		IPhysicalFile file = null;
		
		// An empty library name, as produced when the job has no JCLLIB, is searched as SYSLIB.
		if (library.equals("")) {
			library = JclParseUtils.SYSLIB;
		}
		
		String language = getIncludeLanguage().getName();
		// Search through remote libraries to see if the library is found
		IOSImage system = IncludeLibraryUtils.getRemoteLibrariesSystem(source, language, libraryType);
		// Nothing is searched unless a remote system is configured for this source and is
		// connected; otherwise the result is null.
		if (system != null && system.isConnected()) {
			ArrayList<IncludeLibrary> sysLibs = null;
			sysLibs = IncludeLibraryUtils.getIncludeLibraries(source, system.getName(), language, libraryType);
			Iterator<IncludeLibrary> libIterator = sysLibs.iterator();
			while (libIterator.hasNext()) {
				IncludeLibrary includeLib = libIterator.next();
				// Library names compare case-insensitively. A matching library's path is a
				// space-separated dataset list searched in order, and the first hit ends the
				// search.
				if (includeLib.getLibraryName().equalsIgnoreCase(library)) {
					StringTokenizer stLibrary = new StringTokenizer(includeLib.getLibraryPath(), " ", false);
					// Loop through all the include paths
					while (stLibrary.hasMoreTokens()) {
						String currentLibrary = stLibrary.nextToken();
						file = searchRemoteLibrary(source, currentLibrary, member, system, extension);
						if (file != null) {
							return file;
						}
					}
				} else if (includeLib.getLibraryName().equalsIgnoreCase(JclParseUtils.JCLLIB) && includeLib.getLibraryPath().strip().equalsIgnoreCase("**")) {
					//assume string has been dequoted.
					String[] datasets = jobDatasets.get(constructFileHashKey(source, member));
					for (String dataset : datasets) {
						file = searchRemoteLibrary(source, dataset, member, system, extension);
						if (file != null) {
							return file;
						}
					}
				}
			}
		}
		return file;
	}
	
	/**
	 * Key example: source path /proj/jobs/A.jcl with member PAYPROC gives
	 * "/proj/jobs/A.jcl/PAYPROC". A null source gives "/PAYPROC", and a null member gives
	 * "/proj/jobs/A.jcl/".
	 */
	private String constructFileHashKey(IPhysicalFile source, String member) {
		String path = source == null ? "" : source.getFullPath().toString();
		String includeMember = member == null ? "" : member;
		return path + "/" + includeMember;
	}

	public IPhysicalFile searchLibraries(IPhysicalFile source, String extensions, boolean remote, String library, String member, Object editObject, Object includeAST){
		// The caller's library is kept as the JCLLIB string because library is then replaced by
		// the name parsed from the job.
		String jcllib = library;
		library = getLibraryAndCacheDatasets(source, (IncludeStatement)includeAST, member);
		
		String fileHashKey = constructFileHashKey(source, member);
		Map<String, String> context = jobContexts.get(fileHashKey);
		// The member is resolved against the job's SET context, and only that resolved name
		// reaches the base search.
		String dereferencedMember = JclParseUtils.dereference(member, context);
		// The search calls back with the dereferenced member, so the job's datasets are found under it too
		jobDatasets.put(constructFileHashKey(source, dereferencedMember), jobDatasets.get(fileHashKey));
		jcllib = JclParseUtils.dereference(jcllib, context);
		
		//need to make a weird boolean because if editObject was null, put in null value would throw null pointer
		boolean hasJcllibString = false; 
		if (editObject != null && jcllib != null) {
			hasJcllibString = true;
			jcllibStrings.put(editObject, jcllib);
		}

		// Both base searches receive the dereferenced member and pass false as the last argument.
		IPhysicalFile result = super.searchLibraries(source, extensions, remote, library, dereferencedMember, editObject, false);
		
		//If we don't find a proc, try again with the default SYSLIB datasets
		if (result == null && library != JclParseUtils.SYSLIB) {
			result = super.searchLibraries(source, extensions, remote, JclParseUtils.SYSLIB, dereferencedMember, editObject, false);
		}
		
		// The entry is removed after both searches, so a later search for the same edit object
		// does not pick up this job's JCLLIB.
		if (hasJcllibString) {
			jcllibStrings.remove(editObject);
		}
		return result;
	}
	
	/**
	 * Returns true only for an IAbstractResource that reports itself logical; any other object
	 * gives false.
	 */
	public boolean isLogicalResource(Object editObject){
		if(editObject instanceof IAbstractResource){
			IAbstractResource aRes = (IAbstractResource)editObject;
			return aRes.isLogical() ;
		}
		return false;		
	}

	/**
	 * The result is ordered as follows: the library argument (remote only), then the parked JCLLIB
	 * entry for editObject. After that come either the remote procedure datasets and remote-group
	 * local paths, or, for a local search, the include syslib paths. A null editObject returns an
	 * empty Vector.
	 */
	public Vector getLibraries(boolean remote, IPhysicalFile source, Object editObject, String library) {
		Vector<String> libraries = new Vector<String>();
		String JCLProcLibraries = null;
		String JCLIncludeSyslib = null;
		String JCLRemoteGroupLocalSyslib = null;
				
		if(editObject == null){
			return libraries;
		}
		
		//Determine whether input is logical or physical resource
		Object resource = null;
		boolean isLogicalResource=false;
		
		// Types are checked in this order; an object that is neither an IResource, an
		// IPhysicalResource nor logical leaves resource null when properties are requested.
		if(editObject instanceof IResource){
			resource = editObject;
		} else if (editObject instanceof IPhysicalResource){
			resource = editObject;
		} else if (isLogicalResource(editObject)){	//check if passed in object is logical
			isLogicalResource = true;
			resource = editObject;
		}

		IResourcePropertiesInput propertiesInput = ResourcePropertiesManager.INSTANCE.getResourcePropertiesInput(resource);
		
		// add the library specified in the jcllib statement
		if (remote && library != null) {
			addJcllibToLibraries(libraries, library);
		}		

		if (editObject != null) {
			addJcllibToLibraries(libraries, jcllibStrings.get(editObject));
		}
				
		JCLProcLibraries = propertiesInput.getProperty("JCL_PROCEDURE_DATASETS");

		// Syslib properties are read only for files, logical resources and physical resources.
		// Other inputs leave them null, which becomes an empty search path below.
		if((editObject instanceof IFile) || (isLogicalResource) || (editObject instanceof IPhysicalResource)){
			//Source/Include search path for JCL
			JCLIncludeSyslib = propertiesInput.getProperty("com.ibm.ftt.ui.views.navigator.PRE_PBJCLBLDLOCALCOMPILESYSLIB");
			//For remote search, another source/include local search path. 
			JCLRemoteGroupLocalSyslib = propertiesInput.getProperty("com.ibm.ftt.ui.views.navigator.PRE_PBJCLBLDREMOTELOCALCOMPILESYSLIB");
		}
		
		// expand patterns in the local search path
		if(resource instanceof IResource){
			//Source/Include search path for JCL
			JCLIncludeSyslib = PropertyGroupGlobExpander.expandLocalLibraries(JCLIncludeSyslib);
		}
		
		// Procedure datasets are upper-cased and split on whitespace, while local paths split on
		// getConcatChar(). For example, "a.procs b.procs" yields A.PROCS, then B.PROCS.
		JCLProcLibraries  = (JCLProcLibraries  == null)? "" : JCLProcLibraries.toUpperCase();
		JCLIncludeSyslib  = (JCLIncludeSyslib  == null)? "" : JCLIncludeSyslib;
		JCLRemoteGroupLocalSyslib  = (JCLRemoteGroupLocalSyslib  == null)? "" : JCLRemoteGroupLocalSyslib;

		StringTokenizer tJCLProcLibraries = new StringTokenizer(JCLProcLibraries);
		StringTokenizer tJCLRemoteGroupLocalSyslib = new StringTokenizer(JCLRemoteGroupLocalSyslib, getConcatChar());
		StringTokenizer tJCLIncludeSyslib = new StringTokenizer(JCLIncludeSyslib, getConcatChar());
		
		//Remote search : procedure datasets first
		if (remote) {					
			while( tJCLProcLibraries.hasMoreTokens()){
				String libToken = tJCLProcLibraries.nextToken();
				libraries.add(libToken);				
			}		

			//Remote search path in local libraries
			while( tJCLRemoteGroupLocalSyslib.hasMoreTokens()){
				String libToken = tJCLRemoteGroupLocalSyslib.nextToken();
				libraries.add(libToken);				
			}
			
		}
		//Local Include search path : if not remote - search through local libraries for the member 
		if (!remote) {	
			
			while( tJCLIncludeSyslib.hasMoreTokens()){
				String libToken = tJCLIncludeSyslib.nextToken();
				libraries.add(libToken);				
			}
		}	
		Trace.trace(this, "com.ibm.systemz.jcl.editor.core", 1, "getLibraries() EXIT: " + libraries.toString());

		return libraries;	
		}
	
	
	/**
	 * Parentheses are stripped and the rest is split on commas, so "(A.PROCS,B.PROCS)" adds
	 * A.PROCS, then B.PROCS. A null string adds nothing, and an exception is swallowed, keeping
	 * the entries already added.
	 */
	private void addJcllibToLibraries(Vector<String> libraries, String jcllibString) {
		if (jcllibString != null) {
			Trace.trace(this, "com.ibm.systemz.jcl.editor.core", 1, "Adding JCLLIB=" + jcllibString);
			try {
				jcllibString = jcllibString.replaceAll("[\\(\\)]","");
				StringTokenizer tJCLIncludeLibraries = new StringTokenizer(jcllibString, ",");
				while (tJCLIncludeLibraries.hasMoreTokens()) {
					String libToken = tJCLIncludeLibraries.nextToken();
					libraries.add(libToken);
				}
			} catch(Exception e) {
			}
		}
		Trace.trace(this, "com.ibm.systemz.jcl.editor.core", 1, libraries.toString());
	}
	
	
	
	public Vector getGlobalSubstitutionVariables(Object resource) {		
		return null;
	}
	
	/**
	 * Paths are returned only when library is null or empty, and the argument is also stored in
	 * fLibraryString. Remote searches use the whitespace-split remote lookup path; local searches
	 * use the concat-split local path followed by the remote one. A null editObject returns an
	 * empty Vector.
	 */
	public Vector<String> getProgramPaths(boolean remote, IPhysicalFile source, Object editObject, String library) {
		Vector<String> libraries = new Vector<String>();
		String JCLProgramLookupPath = null;
		String JCLRemoteProgramLookupPath = null;
		
		this.fLibraryString = library;
		
		if(editObject == null){
			return libraries;
		}
		
		//Determine whether input is logical or physical resource
		Object resource = null;
		
		if(editObject instanceof IResource){
			resource = editObject;
		} else if (isLogicalResource(editObject)){
			resource = editObject;
		} else if (editObject instanceof IPhysicalResource){
			resource = editObject;
		}
		
		IResourcePropertiesInput propertiesInput = ResourcePropertiesManager.INSTANCE.getResourcePropertiesInput(resource);
		
		JCLProgramLookupPath = propertiesInput.getProperty("PROGRAM_LOOKUP_PATH_JCL");
		JCLRemoteProgramLookupPath = propertiesInput.getProperty("REMOTE_PROGRAM_LOOKUP_PATH_JCL");
		
		JCLProgramLookupPath  = (JCLProgramLookupPath  == null)? "" : JCLProgramLookupPath;
		JCLRemoteProgramLookupPath  = (JCLRemoteProgramLookupPath  == null)? "" : JCLRemoteProgramLookupPath;
				
		StringTokenizer tJCLProgramPath = new StringTokenizer(JCLRemoteProgramLookupPath);
		StringTokenizer tJCLLocalProgramPath = new StringTokenizer(JCLProgramLookupPath, getConcatChar());
		StringTokenizer tJCLRemoteProgramPath = new StringTokenizer(JCLRemoteProgramLookupPath);

		if (fLibraryString == null || fLibraryString.equals( "" ) ) {	

			if (remote) {
				while(tJCLProgramPath.hasMoreTokens()){
					String libToken = tJCLProgramPath.nextToken();
					libraries.add(libToken);
				}
			}

			if(!remote){
				while(tJCLLocalProgramPath.hasMoreTokens()){
					String lib = tJCLLocalProgramPath.nextToken();
					libraries.add(lib);
				}
				while(tJCLRemoteProgramPath.hasMoreTokens()){
					String lib = tJCLRemoteProgramPath.nextToken();
					libraries.add(lib);
				}	
			}
		}
		return libraries;
	}
	
	/**
	 * This follows the same lookup shape as getSyslibDataSetName but reads
	 * PROGRAM_LOOKUP_PATH_JCL.
	 */
	public String getProgramLookupPath(Object resource) {
		if (resource instanceof Properties) {
			return ((Properties) resource).getProperty("PROGRAM_LOOKUP_PATH_JCL");
		}
		IResourcePropertiesInput propertiesInput = ResourcePropertiesManager.INSTANCE.getResourcePropertiesInput(resource);
		return propertiesInput.getProperty("PROGRAM_LOOKUP_PATH_JCL");
	}

}
