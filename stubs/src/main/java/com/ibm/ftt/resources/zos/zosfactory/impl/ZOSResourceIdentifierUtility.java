package com.ibm.ftt.resources.zos.zosfactory.impl;

import com.ibm.ftt.resources.zos.zosfactory.IZOSResourceIdentifier;

/** Stand-in for the host's factory of z/OS resource identifiers. */
public class ZOSResourceIdentifierUtility {

	public static IZOSResourceIdentifier createZOSResourceIdentifier() {
		return new IZOSResourceIdentifier() {
			private String system;
			private String dataSetName;

			public void setSystem(String systemName) {
				system = systemName;
			}

			public String getSystem() {
				return system;
			}

			public void setDataSetName(String name) {
				dataSetName = name;
			}

			public String getDataSetName() {
				return dataSetName;
			}
		};
	}
}
