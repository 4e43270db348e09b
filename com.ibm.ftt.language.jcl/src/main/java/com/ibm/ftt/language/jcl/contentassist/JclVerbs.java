package com.ibm.ftt.language.jcl.contentassist;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The JCL operations and the keywords each takes: the table of JCL content assist. */
public class JclVerbs {
	public static final String COPY_RIGHT = "  Licensed Materials - Property of Example Vendor, 5724-T07, Copyright Example Vendor 2026 " + //$NON-NLS-1$
	"All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
	"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/** One row an operation: the operation, then its keywords. */
	private static final String[] VERBS = {
		"JOB ADDRSPC BYTES CARDS CLASS COND GROUP JESLOG LINES MEMLIMIT MSGCLASS MSGLEVEL NOTIFY PAGES PASSWORD PERFORM PRTY RD REGION RESTART SYSAFF TIME TYPRUN USER", //$NON-NLS-1$
		"EXEC PGM PROC ACCT ADDRSPC COND DYNAMNBR MEMLIMIT PARM PARMDD PERFORM RD REGION TIME", //$NON-NLS-1$
		"DD DSN DSNAME DISP UNIT VOL SPACE DCB RECFM LRECL BLKSIZE DSORG DSNTYPE LIKE REFDD SYSOUT DEST OUTPUT HOLD FREE LABEL EXPDT RETPD AVGREC DATACLAS MGMTCLAS STORCLAS PATH PATHOPTS PATHMODE PATHDISP FILEDATA DLM", //$NON-NLS-1$
		"SET", //$NON-NLS-1$
		"JCLLIB ORDER", //$NON-NLS-1$
		"INCLUDE MEMBER", //$NON-NLS-1$
		"OUTPUT CLASS COPIES DEFAULT DEST FORMS JESDS OUTDISP PRTY WRITER", //$NON-NLS-1$
		"PROC", //$NON-NLS-1$
		"PEND", //$NON-NLS-1$
		"IF", //$NON-NLS-1$
		"ELSE", //$NON-NLS-1$
		"ENDIF", //$NON-NLS-1$
		"CNTL", //$NON-NLS-1$
		"ENDCNTL", //$NON-NLS-1$
		"XMIT DEST DLM SUBCHARS", //$NON-NLS-1$
		"COMMAND", //$NON-NLS-1$
	};

	/**
	 * Keyed by the first word of each VERBS row. LinkedHashMap keeps the table's order, so
	 * getOperations lists JOB first and COMMAND last. A repeated first word would replace the
	 * earlier row's keywords but keep its position.
	 */
	private final Map<String, List<String>> verbs = new LinkedHashMap<String, List<String>>();

	public JclVerbs() {
		for (String row : VERBS) {
			// Rows are split on single blanks, so a doubled blank would yield an empty keyword.
			// Example: "JCLLIB ORDER" gives JCLLIB with [ORDER], and "SET" gives an empty keyword
			// list.
			List<String> words = Arrays.asList(row.split(" ")); //$NON-NLS-1$
			// The keyword list is a view over the fixed-size Arrays.asList list, so callers cannot
			// add or remove keywords.
			verbs.put(words.get(0), words.subList(1, words.size()));
		}
	}

	public List<String> getOperations() {
		// A new copy on each call, so changing it does not touch the table.
		return new ArrayList<String>(verbs.keySet());
	}

	/** The keywords of the operation; none for an unknown one. */
	public List<String> getKeywords(String operation) {
		// Lookup is case-sensitive, so "exec" finds nothing. A new empty list is returned for each
		// unknown operation.
		return verbs.getOrDefault(operation, new ArrayList<String>());
	}
}
