package org.eclipse.rse.subsystems.files.core.subsystems;

import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystemImage;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;

/**
 * Stand-in for an RSE remote file: a z/OS UNIX file of a stand-in system, by its absolute path.
 * Its toString() is the path. Its view adapter gives its folder as its parent.
 */
public class RemoteFile implements IRemoteFile, IAdaptable {
	private final IRemoteFileSubSystem subSystem;
	private final String path;

	public RemoteFile(IRemoteFileSubSystem subSystem, String path) {
		this.subSystem = subSystem;
		this.path = path;
	}

	public IRemoteFileSubSystem getParentRemoteFileSubSystem() {
		return subSystem;
	}

	public String getName() {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public String getExtension() {
		String name = getName();
		return name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : ""; //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getAbsolutePath() {
		return path;
	}

	public boolean exists() {
		ZOSSystemImage system = ZOSSystemImage.find(subSystem.getHostAliasName());
		return system != null && system.findUssFile(path).exists();
	}

	public String toString() {
		return path;
	}

	public <T> T getAdapter(Class<T> type) {
		return type != ISystemViewElementAdapter.class ? null : type.cast(new ISystemViewElementAdapter() {
			public Object getParent(Object element) {
				String parent = path.substring(0, path.lastIndexOf('/'));
				return new RemoteFile(subSystem, parent.isEmpty() ? "/" : parent); //$NON-NLS-1$
			}

			public void setPropertySourceInput(Object element) {
			}

			// Always null in this stub, unlike RSE, whose adapters return the named property's
			// value.
			public Object getPropertyValue(Object key, boolean formatted) {
				return null;
			}
		});
	}
}
