/*
 * Warns when data sets and z/OS UNIX paths referenced in JCL do not exist on the connected host,
 * or when their DISP settings clash with earlier references to the same data set. initialize
 * collects every reference into DSNs, either by visiting the parsed AST or, without one, by
 * scanning the document text line by line. getStringsWithSymbolsToBeResolved then hands the raw
 * names out so the caller can resolve symbols, and validate receives the resolved values. validate
 * checks the references in source order, querying the host for each one and keeping a per-data-set
 * history of DISP values so each reference is judged against the ones before it. cleanup drops the
 * collected state, so the calls must run in the order initialize, symbol collection, validate,
 * cleanup.
 */
package com.ibm.ftt.language.jcl.validators;

import com.ibm.ftt.resources.core.ResourcesCorePlugin;
import com.ibm.ftt.resources.core.factory.IPhysicalResourceFinder;
import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;
import com.ibm.ftt.resources.core.physicalfactory.PhysicalSystemRegistryFactory;
import com.ibm.ftt.resources.uss.ussphysical.IHFSRoot;
import com.ibm.ftt.resources.uss.ussphysical.impl.USSPhysicalResourceUtility;
import com.ibm.ftt.resources.zos.zosfactory.IZOSResourceIdentifier;
import com.ibm.ftt.resources.zos.zosfactory.impl.ZOSResourceIdentifierUtility;
import com.ibm.systemz.common.editor.parse.IParseController;
import com.ibm.systemz.common.editor.parse.ISourcePositionLocator;
import com.ibm.systemz.common.jface.Messages;
import com.ibm.systemz.jcl.editor.core.ast.ASTNode;
import com.ibm.systemz.jcl.editor.core.ast.AbstractVisitor;
import com.ibm.systemz.jcl.editor.core.ast.DDKeywordParm;
import com.ibm.systemz.jcl.editor.core.ast.DDKeywordParmsList;
import com.ibm.systemz.jcl.editor.core.ast.DispValue;
import com.ibm.systemz.jcl.editor.core.ast.DsnameValue;
import com.ibm.systemz.jcl.editor.core.ast.IDispDispValue;
import com.ibm.systemz.jcl.editor.core.ast.IDispStatusValue;
import com.ibm.systemz.jcl.editor.core.ast.IDispValue;
import com.ibm.systemz.jcl.editor.core.ast.PathValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lpg.runtime.IAst;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.subsystems.ISubSystem;

/**
 * This class implements the source validation extension point for JCL validators.
 */
public class JclDatasetExistenceValidator implements IASTValidator {

	/**
	 * Message IDs attached to each ValidationResult: 0802 is shared by the HFS and MVS
	 * missing-resource warnings, 0803 flags DISP=NEW on a data set that already exists, and 0804
	 * and 0805 flag a DISP that conflicts with the previous reference to the same data set.
	 */
	public static final String	Source_validation_error_file_does_not_exist_MSGID = "CRRZI0802W";	//$NON-NLS-1$
	public static final String	Source_validation_error_disp_new_but_file_does_exist_MSGID = "CRRZI0803W";	//$NON-NLS-1$
	public static final String	Source_validation_error_incorrect_disp_new_but_not_deleted_by_prev_MSGID = "CRRZI0804W";	//$NON-NLS-1$
	public static final String	Source_validation_error_incorrect_disp_shr_but_deleted_by_prev_MSGID = "CRRZI0805W";	//$NON-NLS-1$

	/**
	 * Filled by initialize in source order, and validate relies on that order when comparing each
	 * DISP with the prior one for the same data set. It is null after cleanup.
	 */
	protected ArrayList<DSN> DSNs;								// Array of DSNs extracted from source
	
	/**
	 * Sent as the single message of the ValidationCollection: null after an AST traversal, the
	 * text-scan message naming the file, or the local-not-supported message when there is no
	 * subsystem.
	 */
	protected String validatorMessage;
	
	/**
	 * Host connection used for every existence lookup; when it is null, initialize collects
	 * nothing and both validate helpers return no result.
	 */
	protected ISubSystem subSystem;
	
	/**
	 * Inner class to store data set names declared in source.
	 */
	public class DSN {
		/**
		 * Holds the raw name as found in source until validate replaces it with its resolved
		 * symbol value; for an HFS reference this holds the path.
		 */
		public String datasetName;
		/**
		 * Member or generation name split off the data set name; it stays null for HFS references.
		 */
		public String memberName;
		public boolean isHFS = false;			// is an HFS (USS) reference
		/**
		 * Null when the reference is not inside a DD keyword list or came from the text scan,
		 * which keeps it out of the DISP history.
		 */
		public DISP disp;					// only needed for MVS (DSNs)
		public int line;
		/**
		 * Character offset and length of the warning marker in the document; line is one-based.
		 */
		public int offsetInDocument;
		public int length;
		/**
		 * Set by validate only when a check produced a warning.
		 */
		public ValidationResult validationResult;
		
		/**
		 * Builds an HFS reference: isHFS is true and disp and memberName stay null, so validate
		 * routes it to validateHFSlink.
		 */
		public DSN(String datasetName, int start, int length, int line) {
			this.datasetName = datasetName;
			this.line = line;
			this.offsetInDocument = start;
			this.length = length;
			this.isHFS = true;
		}
		public DSN(String datasetName, String memberName, int start, int length, int line, DISP disp) {
			this.datasetName = datasetName;
			this.memberName = memberName;
			this.line = line;
			this.offsetInDocument = start;
			this.length = length;
			this.disp = disp;
			this.isHFS = false;
		}
	}
	
	/**
	 * Inner class to store DISP characteristics of DSNs.
	 */
	public class DISP {
		public static final String DISP_NEW = "NEW";
		public static final String DISP_DELETE = "DELETE";
		/**
		 * Defaults applied when DISP or parts of it are omitted: status NEW, and for a NEW status
		 * the normal and abnormal dispositions DELETE, otherwise KEEP.
		 */
		public static final String DISP_STATUS_DEFAULT               	= DISP_NEW;
		public static final String DISP_STATUS_NEW_NORMAL_DEFAULT      = DISP_DELETE;
		public static final String DISP_STATUS_NEW_ABNORMAL_DEFAULT    = DISP_DELETE;
		public static final String DISP_STATUS_OTHER_NORMAL_DEFAULT    = "KEEP";
		public static final String DISP_STATUS_OTHER_ABNORMAL_DEFAULT  = "KEEP";
		public String status;
		public String normalDisposition;
		public String abnormalDisposition;
		public int line;							// only used for visual display of validation error

		/**
		 * Stands for a DD statement with no DISP parameter at all, giving (NEW,DELETE,DELETE).
		 */
		public DISP(){
			this.status = DISP_STATUS_DEFAULT;
			this.normalDisposition = DISP_STATUS_NEW_NORMAL_DEFAULT;
			this.abnormalDisposition = DISP_STATUS_NEW_ABNORMAL_DEFAULT;
		}
		/**
		 * Fills each missing part from the defaults, choosing the disposition defaults by the
		 * resulting status. Example: only a status whose text is SHR yields (SHR,KEEP,KEEP), and
		 * nothing given yields (NEW,DELETE,DELETE). The NEW test here is case-sensitive against
		 * the status text.
		 */
		public DISP(IDispStatusValue status, IDispDispValue normalDisposition, IDispDispValue abnormalDisposition){
			if (status==null){
				this.status = DISP_STATUS_DEFAULT;
			} else {
				this.status = status.toString();
			}
			
			if (normalDisposition==null){
				if (DISP_NEW.equals(this.status)) {
					this.normalDisposition = DISP_STATUS_NEW_NORMAL_DEFAULT; 
				} else {
					this.normalDisposition = DISP_STATUS_OTHER_NORMAL_DEFAULT;
				}
			} else {
				this.normalDisposition = normalDisposition.toString();
			}

			if (abnormalDisposition==null){
				if (DISP_NEW.equals(this.status)) {
				this.abnormalDisposition = DISP_STATUS_NEW_ABNORMAL_DEFAULT;
				} else {
				this.abnormalDisposition = DISP_STATUS_OTHER_ABNORMAL_DEFAULT;
				}
			} else {
				this.abnormalDisposition = abnormalDisposition.toString();
			}
		}
		
		/**
		 * Format used inside the 0804 and 0805 message texts, for example (NEW,CATLG,DELETE).
		 */
		public String toString(){
			return "(" + this.status + "," + this.normalDisposition + "," + this.abnormalDisposition + ")";
		}
	}

	
	public String getID() {
		
		return "com.ibm.ftt.language.jcl.validators.JclDatasetExistenceValidator";  //$NON-NLS-1$

	}
	
	/**
	 * The name of the validator that will be displayed in preferences.
	 * 
	 */
	public String getName(){
		return Messages.Source_validation_name;  // return translated validator name
	}
	
	/**
	 * The description of the validator that will be displayed under Details in the preferences.
	 * 
	 */
	public String getDescription() {
		return Messages.Source_validation_description; // return translated validator description
	}

	/**
	 * Implements method required in interface.
	 */
	public boolean isEnabledFor(IFile file, IDocument doc, ISubSystem ss){
		
		// Enabled only when a remote subsystem is available, since every check queries the host.
		if(ss!=null)
			return true;
		
		return false;
		
	}
	
	/**
	 * Implements method required in interface.
	 */
	public void initialize(IFile file, IDocument doc, ISubSystem ss, IProgressMonitor pm) {
		// Delegates without a parse controller, which forces the textual scan.
		initialize(file, doc, ss, pm, null);
	}
	
	/**
	 * Implements method required in interface.
	 */
	public void initialize(IFile file, IDocument doc, ISubSystem ss, IProgressMonitor pm, IParseController parseController) {
		// A fresh list on each call, so references from an earlier initialize never carry over; it
		// stays empty when there is no subsystem, making validate return no results.
		this.DSNs = new ArrayList<DSN>();
		subSystem = ss;
		
		if(subSystem==null) {
			//there is no access to the subsystem, so cannot validate anything
			this.validatorMessage =Messages.Source_validation_error_local_not_supported;
			return;
		}

		// The AST path is taken only when the controller holds an ASTNode; otherwise the text scan
		// runs, and that scan cannot see DISP values.
		if ((parseController!=null) && (parseController.getCurrentAst() instanceof ASTNode)) {
			this.validatorMessage = traverseASTforDatasetLinks((ASTNode) parseController.getCurrentAst(), DSNs, doc, parseController.getSourcePositionLocator());
		} else {
			this.validatorMessage = parseTextForDatasetLinks(doc, DSNs, file);
		}
	}

	/**
	 * Implements method required in implemented interface.
	 */
	public void cleanup() {
		// After this, getStringsWithSymbolsToBeResolved and validate need a new initialize,
		// because both iterate DSNs.
		this.DSNs = null;
		this.validatorMessage = null;
		subSystem = null;
	}

	/**
	 * Implements method required in implemented interface.
	 */
	public String[] getStringsWithSymbolsToBeResolved(IProgressMonitor monitor) {
				
		// Collects every non-null data set and member name, duplicates included, for the caller to
		// resolve; the resolved values come back as the map passed to validate.
		ArrayList<String> potentialSymbols = new ArrayList<String>();
		
		for (DSN dsn:this.DSNs) {
			if (dsn.datasetName != null) {
				potentialSymbols.add(dsn.datasetName);
			}
			if (dsn.memberName != null) {
				potentialSymbols.add(dsn.memberName);
			}
		}
		
		return potentialSymbols.toArray(new String[0]);
		
	}

	/**
	 * Implements method required in implemented interface.
	 */
	public ValidationCollection validate(Map<String, String> resolvedSymbols, IProgressMonitor pm) {
		// Maps each full resource name to the DISPs seen so far, in source order; it lives for one
		// validate call and is shared by all MVS checks within it.
		HashMap<String,List<DISP>> DSN_DISP_parms = new HashMap<String,List<DISP>>();
    
		ArrayList<DSN> DSNsWithValidationMessages = new ArrayList<DSN>();
		
		// Symbols must be substituted before the host lookups, since the names are queried exactly
		// as stored.
		updateDSNsWithResolvedSymbols(this.DSNs, resolvedSymbols);

		// Processing must follow source order because validateMVSlink compares each reference with
		// the last DISP recorded for the same name.
		for (DSN dsn:this.DSNs) {
			ValidationResult result = null;
			
			if (dsn.isHFS) {
				result = validateHFSlink(dsn.datasetName, dsn, this.subSystem);
			} else {
				result = validateMVSlink(dsn,DSN_DISP_parms,this.subSystem);
			}
			
			// A null result means the reference passed; at most one warning is kept per reference.
			if (result!=null) {
				dsn.validationResult = result;
				DSNsWithValidationMessages.add(dsn);
			}
		}
		
		ArrayList<ValidationResult> results = new ArrayList<ValidationResult>();
		
		for (DSN dsn:DSNsWithValidationMessages) {
			results.add(dsn.validationResult);
		}
		
		return new ValidationCollection(new String[]{this.validatorMessage}, results.toArray(new ValidationResult[0]));	
		
	}
	
	/**
	 * Parses the DSNs out of the AST.
	 */
	public String traverseASTforDatasetLinks(ASTNode ast, List<DSN> DSNs, IDocument doc, ISourcePositionLocator locator){
	
		// Without a locator no offsets can be computed, so nothing is collected and DSNs stays
		// empty.
		if (locator == null) {
			//there is no locator, so there is no way for this method to work right
			return null;
		}

		//traverse AST
		ast.accept(new AbstractVisitor() {
			
			// Ignores every node type that has no visit override below.
			public void unimplementedVisitor(String s) { }

			// Records a PATH= value as an HFS reference, taking the plain pathname or the text
			// between the first and last quote of a quoted literal.
			public boolean visit(PathValue n) {
				
				String hfsResource = null;
				if (n.getPathname() != null) {
					hfsResource = n.getPathname().toString();
				} else {
					hfsResource = n.getStringLiteral().toString();
					hfsResource = hfsResource.substring(hfsResource.indexOf("'")+1,hfsResource.lastIndexOf("'")); //$NON-NLS-2$
				}
				
				int start = locator.getStartOffset(n);
				int length = locator.getLength(n)+1;
				int line = 1;		// fallback if the offset cannot be mapped to a line
				try {
					// Document lines are zero-based, while DSN.line is one-based.
					line = doc.getLineOfOffset(start)+1;
				} catch (BadLocationException e1) { }
				
				DSN dsn = new DSN(hfsResource,start,length,line);
				DSNs.add(dsn);

				// Returning false stops the visitor from descending into this node's children.
				return false;
			}

			// Takes the name either from parsed parts, where a member name wins over a generation
			// name, or from a quoted literal such as 'A.B(MEM)', which becomes data set A.B and
			// member MEM.
			public boolean visit(DsnameValue dsn) { 
				String datasetname = null;
				String membername  = null;
				if (dsn.getDatasetname() != null) {
					datasetname = dsn.getDatasetname().toString();
					if (dsn.getMembername() != null) {
						membername = dsn.getMembername().toString();
					} else if (dsn.getGenerationname() != null) {
						membername = dsn.getGenerationname().toString();
					}
				} else if (dsn.getStringLiteral() != null) {
					String s = dsn.getStringLiteral().toString();
					datasetname = s.substring(s.indexOf("'")+1,s.lastIndexOf("'")); //$NON-NLS-1$ //$NON-NLS-2$
					
					// split off a member name of the form NAME(MEMBER)
					if ((datasetname.contains("(")) && (datasetname.contains(")")) && (datasetname.indexOf("(") < datasetname.indexOf(")"))) { //$NON-NLS-2$
						membername = datasetname.substring(datasetname.indexOf("(")+1, datasetname.lastIndexOf(")")); //$NON-NLS-2$
						datasetname = datasetname.substring(0, datasetname.indexOf("(")); //$NON-NLS-1$
					}
				}
				DISP disp = null;
				
				// DISP tracking applies only when the name sits in a DD keyword list; the default
				// DISP() stands for an omitted DISP, and the first sibling carrying a DispValue
				// replaces it.
				if ((dsn.getParent() instanceof DDKeywordParm) && (dsn.getParent().getParent() instanceof DDKeywordParmsList)) {
					disp = new DISP();
					
					ArrayList<IAst> siblings = dsn.getParent().getParent().getChildren();
					for (IAst sibling: siblings) {
						if (sibling instanceof DDKeywordParm) {
							IDispValue dispvalue = ((DDKeywordParm)sibling).getDispValue();
							
							if (dispvalue instanceof DispValue) {
								disp = new DISP(((DispValue)dispvalue).getDispStatusValue(),
										        ((DispValue)dispvalue).getNormalDispValue(),
										        ((DispValue)dispvalue).getAbnormalDispValue());
								break;
							}						
						}
					}					
				}

				int start = locator.getStartOffset(dsn);
				int length = locator.getLength(dsn)+1;
				int line = 1;		// fallback if the offset cannot be mapped to a line
				try {
					line = doc.getLineOfOffset(start)+1;
				} catch (BadLocationException e1) { }
				
				// disp.line lets the 0804 and 0805 messages name the line of the earlier
				// conflicting reference.
				if (disp!=null) {
					disp.line = line;
				}
				DSN aDSN = new DSN(datasetname, membername, start, length, line, disp);
				DSNs.add(aDSN);

				return false;
			}
		});	
		
		return null;
	}
	
	/**
	 * Parses the DSNs out of the source file, textually.
	 */
	public String parseTextForDatasetLinks(final IDocument doc, List<DSN> DSNs, IFile file){
		
		// True when the previous line has a nonblank character in column 72, which marks the next
		// line starting with "// " as a comment continuation to skip.
		boolean previousLineContainsCommentContinuation = false;
		
		int numberoflines = doc.getNumberOfLines();
		for (int i=0; i < numberoflines; i++) {
				
		    try {
				
		    	String line = null;
				IRegion r = doc.getLineInformation(i);
				
				line = doc.get(r.getOffset(), r.getLength());

				boolean skipLine = false;
				
				if ((line == null) || (line.length() <= 0) || (line.startsWith("//*")) || (previousLineContainsCommentContinuation && line.startsWith("// "))) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					skipLine = true;
				}
			
				//we want to see if the next line will be a // comment continuation, if so, we want to skip over it
				previousLineContainsCommentContinuation = ( (line.length() >= 72 ) && (' ' != line.charAt(71))  && (!line.startsWith("//*"))); //$NON-NLS-1$
				
				
				// Only the first keyword found is used, checked case-insensitively in the order
				// DSN=, DSNAME=, PATH=, so a second reference on the same line is not collected.
				if ((!skipLine) && 
					((line.toUpperCase().contains("DSN=")) || (line.toUpperCase().contains("DSNAME=")) || (line.toUpperCase().contains("PATH=")))) {  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
					int startIndexOfDSNwithinLine = 0;
					int endIndexOfDSNwithinLine  = r.getLength(); 
					DISP disp = null;
					
					boolean isHFS = false;
					
					if (line.toUpperCase().contains("DSN=")) {
						startIndexOfDSNwithinLine = line.toUpperCase().indexOf("DSN=") + "DSN=".length(); //$NON-NLS-1$ //$NON-NLS-2$
					} else if (line.toUpperCase().contains("DSNAME=")) {
						startIndexOfDSNwithinLine = line.toUpperCase().indexOf("DSNAME=") + "DSNAME=".length(); //$NON-NLS-1$ //$NON-NLS-2$
					} else if (line.toUpperCase().contains("PATH=")) {
						startIndexOfDSNwithinLine = line.toUpperCase().indexOf("PATH=") + "PATH=".length();
						isHFS = true;
					}
					// The name ends at the nearer of the first comma or blank after it, or else at
					// the end of the line. Example: in //IN DD DSN=A.B(MEM),DISP=SHR the comma
					// ends it, giving A.B(MEM).
					int idxOfComma      = line.indexOf(",",startIndexOfDSNwithinLine);	//$NON-NLS-1$
					int idxOfWhitespace = line.indexOf(" ",startIndexOfDSNwithinLine);	//$NON-NLS-1$
					
					if ((idxOfComma>-1)&&(idxOfWhitespace>-1)) {
						endIndexOfDSNwithinLine = Math.min(idxOfComma,idxOfWhitespace);
					} else if (idxOfComma>-1) {
						endIndexOfDSNwithinLine = idxOfComma;
					} else if (idxOfWhitespace>-1) {
						endIndexOfDSNwithinLine = idxOfWhitespace;
					} else {
						endIndexOfDSNwithinLine = r.getLength();
					}
					
					String datasetname = line.substring(startIndexOfDSNwithinLine,endIndexOfDSNwithinLine);
					String membername  = null;

					// Quotes are removed only when the value both starts and ends with one.
					if (datasetname.startsWith("'") && datasetname.endsWith("'")) { //$NON-NLS-1$ //$NON-NLS-2$
						datasetname = datasetname.substring(datasetname.indexOf("'")+1,datasetname.lastIndexOf("'")); //$NON-NLS-1$ //$NON-NLS-2$
					}
					
					// split off a member name of the form NAME(MEMBER)
					if ((datasetname.contains("(")) && (datasetname.contains(")")) && (datasetname.indexOf("(") < datasetname.indexOf(")"))) { //$NON-NLS-2$
						membername = datasetname.substring(datasetname.indexOf("(")+1, datasetname.lastIndexOf(")")); //$NON-NLS-1$ //$NON-NLS-2$
						datasetname = datasetname.substring(0, datasetname.indexOf("(")); //$NON-NLS-1$
					}


					// HFS references discard any member split off above; MVS ones get a null disp
					// here, so the text scan never triggers DISP checks and every data set found
					// is expected to exist.
					if (isHFS) {
						// hfs link
						DSN dsn = new DSN(datasetname, r.getOffset()+startIndexOfDSNwithinLine, endIndexOfDSNwithinLine - startIndexOfDSNwithinLine,i+1);
						DSNs.add(dsn);
					} else {
						DSN dsn = new DSN(datasetname, membername, r.getOffset()+startIndexOfDSNwithinLine, endIndexOfDSNwithinLine - startIndexOfDSNwithinLine,i+1, disp);
						DSNs.add(dsn);
					}
 				}
		    } catch (BadLocationException e) {} // end try
		} // end for
		
		
		// Returned as validatorMessage, bound with the file name.
		return NLS.bind(Messages.Source_validation_errors_syntax_msg3, file.getName());
	}
	
	
	/**
	 * Replaces a name only when the map has a non-null value for it, so unresolved names stay as
	 * written; the map itself must not be null.
	 */
	public static void updateDSNsWithResolvedSymbols(List<DSN> DSNs, Map<String, String> resolvedSymbols) {
		for (DSN dsn: DSNs) {
			if (dsn.datasetName != null) {
				if (resolvedSymbols.get(dsn.datasetName) != null) {
					dsn.datasetName = resolvedSymbols.get(dsn.datasetName);
				}
			}
			if (dsn.memberName != null) {
				if (resolvedSymbols.get(dsn.memberName) != null) {
					dsn.memberName = resolvedSymbols.get(dsn.memberName);
				}
			}
		}
	}
	
	
	/**
	 * Warns with 0802 unless the host returns an IPhysicalResource for the path that reports it
	 * exists; a lookup yielding any other object counts as missing.
	 */
	public ValidationResult validateHFSlink(String hfsResourceName, DSN dsn, ISubSystem ss){		
		
		// bail if there is no subsystem
		if (ss==null) {
			return null;
		}

		// retrieve the system name for this resource
		String systemName = ss.getHostAliasName();

		// get instance of IHFSRoot
		IHFSRoot hfs = USSPhysicalResourceUtility.createHFSRoot();		
		IOSImage system = PhysicalSystemRegistryFactory.getSingleton().find(systemName, 4);
		hfs.setSystem(system);
		IAdaptable f = hfs.findMember(hfsResourceName);
		
		boolean exists = false;
		if (f instanceof IPhysicalResource) {
			exists = ((IPhysicalResource) f).exists();
		}
		
		if (!exists) {
			return new ValidationResult(ValidationResult.SEVERITY_WARNING,Source_validation_error_file_does_not_exist_MSGID,NLS.bind(Messages.Source_validation_error_file_does_not_exist, hfsResourceName), dsn.line, dsn.offsetInDocument, dsn.length);
		}
		return null;
	}
	
	/**
	 * Checks one data set reference, recording its DISP in DSN_DISP_parms before judging it.
	 */
	public ValidationResult validateMVSlink(DSN dsn, Map<String, List<DISP>> DSN_DISP_parms, ISubSystem ss){
		
		// bail if there is no subsystem
		if (ss==null) {
			return null;
		}
		
		// retrieve the system name for this resource
		String systemName = ss.getHostAliasName();
		
		// create identifier to validate DSName
		IZOSResourceIdentifier identifier = ZOSResourceIdentifierUtility.createZOSResourceIdentifier();
		identifier.setDataSetName(dsn.datasetName);
		identifier.setMemberName(dsn.memberName);
		identifier.setSystem(systemName);
		// The full name string serves as the history key and appears in the warning texts.
		String fullResourceName = identifier.getFullNameString();

		DISP firstDisp = null;
		DISP previousDisp = null;
		DISP currentDisp = dsn.disp;
		
		// previousDisp is read before the current DISP is appended, so it is the last earlier one;
		// firstDisp is read afterwards, so for a first reference it is the current DISP itself.
		List<DISP> dispList = DSN_DISP_parms.get(fullResourceName);
		if ((dispList != null) && (!dispList.isEmpty())) {
			previousDisp = dispList.get(dispList.size()-1);
		}
		if (currentDisp != null) {
			if (dispList==null) {
				dispList = new ArrayList<DISP>();
			}
			dispList.add(currentDisp);
			DSN_DISP_parms.put(fullResourceName, dispList);
		}
		if ((dispList!=null) && (!dispList.isEmpty())) {
			firstDisp = dispList.get(0);
		}
		
		// A DISP conflict is reported instead of the existence check, not in addition to it; the
		// current DISP is already recorded by then.
		ValidationResult dispValidationResult = checkForDispErrorsWithPrevious(currentDisp, previousDisp, dsn, fullResourceName);
		if (dispValidationResult != null) {
			return dispValidationResult;
		}

		// A data set whose first reference in the job creates it need not exist yet. Example:
		// DISP=(NEW,CATLG) followed by DISP=SHR on the same name; the second finds no prior
		// DELETE, so there is no conflict, and because the first was NEW a missing data set is not
		// reported.
		boolean shouldExist = true;
		if ((firstDisp!=null) && (DISP.DISP_NEW.equalsIgnoreCase(firstDisp.status))) {
			shouldExist = false;
		}

		IPhysicalResourceFinder finder = ResourcesCorePlugin.getPhysicalResourceFinder("zos"); //$NON-NLS-1$
		IPhysicalResource res = finder.findPhysicalResource(identifier);

		// Warns with 0802 when the data set is missing though expected, or with 0803 when it
		// already exists while both the first and the current reference say NEW.
		if ((res==null) && (shouldExist==true)) {
			return new ValidationResult(ValidationResult.SEVERITY_WARNING,Source_validation_error_file_does_not_exist_MSGID,NLS.bind(Messages.Source_validation_error_file_does_not_exist, fullResourceName), dsn.line, dsn.offsetInDocument, dsn.length);
		} else if ((res!=null) && (shouldExist==false) && (currentDisp!=null) && (DISP.DISP_NEW.equalsIgnoreCase(currentDisp.status))) {
			return new ValidationResult(ValidationResult.SEVERITY_WARNING, Source_validation_error_disp_new_but_file_does_exist_MSGID, NLS.bind(Messages.Source_validation_error_disp_new_but_file_does_exist, fullResourceName, currentDisp.status), dsn.line, dsn.offsetInDocument, dsn.length);
		} else {
			return null;
		}
	}
	
	/**
	 * Compares a reference's DISP with the last one for the same data set; if either is null there
	 * is nothing to compare.
	 */
	public static ValidationResult checkForDispErrorsWithPrevious(DISP currentDisp, DISP previousDisp, DSN dsn, String fullResourceName) {
		if (currentDisp == null) {
			return null;
		}

		if (previousDisp == null) {
			return null;
		}
		
		// NEW after a reference that deletes in neither the normal nor the abnormal case gives
		// 0804, so a previous (NEW,CATLG,DELETE) passes; any other status after a reference whose
		// normal disposition is DELETE gives 0805, for example SHR after a DD with no DISP, whose
		// default is (NEW,DELETE,DELETE).
		if ((DISP.DISP_NEW.equals(currentDisp.status)) && (!DISP.DISP_DELETE.equals(previousDisp.normalDisposition)) && (!DISP.DISP_DELETE.equals(previousDisp.abnormalDisposition))) {
			return new ValidationResult(ValidationResult.SEVERITY_WARNING, Source_validation_error_incorrect_disp_new_but_not_deleted_by_prev_MSGID, NLS.bind(Messages.Source_validation_error_incorrect_disp_new_but_not_deleted_by_prev, new Object[]{fullResourceName, currentDisp.status, previousDisp.toString() , previousDisp.line}), dsn.line, dsn.offsetInDocument, dsn.length);
		} else if (!(DISP.DISP_NEW.equals(currentDisp.status)) && (DISP.DISP_DELETE.equals(previousDisp.normalDisposition))) {
			return new ValidationResult(ValidationResult.SEVERITY_WARNING, Source_validation_error_incorrect_disp_shr_but_deleted_by_prev_MSGID, NLS.bind(Messages.Source_validation_error_incorrect_disp_shr_but_deleted_by_prev, new Object[]{fullResourceName, currentDisp.status, previousDisp.toString(), previousDisp.line}), dsn.line, dsn.offsetInDocument, dsn.length);    			
		}

		return null;
	}
}
