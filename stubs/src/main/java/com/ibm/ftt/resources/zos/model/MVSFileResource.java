package com.ibm.ftt.resources.zos.model;

import com.ibm.ftt.resources.core.physical.IPhysicalResource;
import com.ibm.ftt.resources.zos.zosphysical.IZOSDataSetMember;
import com.ibm.ftt.resources.zos.zosphysical.IZOSResource;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;

/**
 * Stand-in for the host's logical z/OS resource that the remote views show and select. It adapts
 * to its physical resource and to a view adapter whose property {@code id_linecount} is the
 * number of lines of a member, and whose parent of a member is its data set. Its toString() is the resource's full name.
 */
public class MVSFileResource {
	static {
		Platform.getAdapterManager().registerAdapters(new IAdapterFactory() {
			public <T> T getAdapter(Object element, Class<T> type) {
				IZOSResource resource = ((MVSFileResource) element).getZOSResource();
				return type.cast(type == IPhysicalResource.class ? resource : new PropertyAdapter());
			}

			public Class<?>[] getAdapterList() {
				return new Class<?>[] { IPhysicalResource.class, ISystemViewElementAdapter.class };
			}
		}, MVSFileResource.class);
	}

	private final IZOSResource resource;

	public MVSFileResource(IZOSResource resource) {
		this.resource = resource;
	}

	public IZOSResource getZOSResource() {
		return resource;
	}

	public String toString() {
		return resource.toString();
	}

	private static class PropertyAdapter implements ISystemViewElementAdapter {
		private MVSFileResource input;

		public Object getParent(Object element) {
			IZOSResource resource = ((MVSFileResource) element).resource;
			return resource instanceof IZOSDataSetMember member ? new MVSFileResource(member.getDataset()) : null;
		}

		public void setPropertySourceInput(Object element) {
			input = (MVSFileResource) element;
		}

		public Object getPropertyValue(Object key, boolean formatted) {
			if (!"id_linecount".equals(key) || !(input.resource instanceof IZOSDataSetMember member)) { //$NON-NLS-1$
				return null;
			}
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(member.getContents(), StandardCharsets.UTF_8))) {
				return Integer.valueOf((int) reader.lines().count());
			} catch (Exception e) {
				return null;
			}
		}
	}
}
