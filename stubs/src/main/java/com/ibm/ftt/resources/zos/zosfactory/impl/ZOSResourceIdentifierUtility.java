package com.ibm.ftt.resources.zos.zosfactory.impl;

import com.ibm.ftt.resources.zos.zosfactory.IZOSResourceIdentifier;

/** Stand-in for the host's factory of z/OS resource identifiers. */
public class ZOSResourceIdentifierUtility {

	public static IZOSResourceIdentifier createZOSResourceIdentifier() {
		return new IZOSResourceIdentifier() {
			private String system;
			private String dataSetName;
			private String memberName;

			public void setSystem(String systemName) {
				system = systemName;
			}

			public void setDataSetName(String name) {
				dataSetName = name;
			}

			public void setMemberName(String name) {
				memberName = name;
			}

			public String getSystem() {
				return system;
			}

			public String getDataSetName() {
				return dataSetName;
			}

			public String getMemberName() {
				return memberName;
			}

			public String getFullNameString() {
				return system + ":" + dataSetName + (memberName == null ? "" : "(" + memberName + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			}
		};
	}
}
