package org.eclipse.rse.internal.ui.view;

import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystemImage;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteFile;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

/**
 * Stand-in for the RSE table view (id {@code org.eclipse.rse.ui.view.systemTableView}): a table of
 * the children of its input, a z/OS UNIX folder, by path; it selects the file that a registry event
 * of type 52 names within its input. Its table viewer is its site's selection provider.
 */
public class SystemTableViewPart extends ViewPart {
	protected TableViewer viewer;
	private Object input;
	private final Consumer<SystemResourceChangeEvent> listener = event -> {
		if (event.getType() == 52 && event.getParent() == input && !viewer.getControl().isDisposed()) {
			for (Object child : (List<?>) viewer.getInput()) {
				if (child.toString().equals(event.getSource().toString())) {
					viewer.setSelection(new StructuredSelection(child), true);
				}
			}
		}
	};

	public void createPartControl(Composite parent) {
		viewer = new TableViewer(parent, SWT.SINGLE | SWT.FULL_SELECTION);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new LabelProvider());
		getSite().setSelectionProvider(viewer);
		RSECorePlugin.getTheSystemRegistry().addSystemResourceChangeListener(listener);
	}

	/** Lists the files and folders of the z/OS UNIX folder. */
	public void setInput(IAdaptable folder) {
		input = folder;
		IRemoteFile remoteFolder = (IRemoteFile) folder;
		String path = remoteFolder.getAbsolutePath();
		List<IRemoteFile> children = new ArrayList<IRemoteFile>();
		ZOSSystemImage system = ZOSSystemImage.find(remoteFolder.getParentRemoteFileSubSystem().getHostAliasName());
		try (Stream<Path> files = Files.list(system.findUssFile(path).getPath())) {
			files.sorted().forEach(file -> children.add(new RemoteFile(remoteFolder.getParentRemoteFileSubSystem(),
					(path.endsWith("/") ? path : path + "/") + file.getFileName()))); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (IOException e) {
			// no children
		}
		viewer.setInput(children);
		setContentDescription(path);
	}

	public void setFocus() {
		viewer.getControl().setFocus();
	}

	public void dispose() {
		RSECorePlugin.getTheSystemRegistry().removeSystemResourceChangeListener(listener);
		super.dispose();
	}
}
