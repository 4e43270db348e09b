package com.ibm.ftt.common.team.integration;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;

/**
 * Stand-in for the host's manager of property groups. A workspace resource's property-group values
 * are its persistent properties of qualifier {@code com.ibm.ftt.properties}, or else those of its
 * nearest parent that has them (a project's apply to its files); other resources have none.
 */
public class ResourcePropertiesManager {
	public static final ResourcePropertiesManager INSTANCE = new ResourcePropertiesManager();

	public IResourcePropertiesInput getResourcePropertiesInput(Object resource) {
		return name -> {
			for (IResource r = resource instanceof IResource ? (IResource) resource : null; r != null; r = r.getParent()) {
				try {
					String value = r.getPersistentProperty(new QualifiedName("com.ibm.ftt.properties", name)); //$NON-NLS-1$
					if (value != null) {
						return value;
					}
				} catch (CoreException e) {
					// not accessible: no value
				}
			}
			return null;
		};
	}
}
