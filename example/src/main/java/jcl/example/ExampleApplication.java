/*
 * Acts as an Eclipse application that creates a workspace project named demo, copies the given JCL
 * file into it and runs each example against it in turn on the workbench's UI thread. start checks
 * the arguments and publishes the z/OS folder as a system property. It then blocks in
 * createAndRunWorkbench until postStartup closes the workbench, and returns 1 when any example
 * threw, else 0. preShutdown saves the workspace so the project and file persist between runs.
 */
package jcl.example;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.WorkbenchAdvisor;

/**
 * Does the host's part: starts the real workbench, runs each job of the JCL plug-in on the JCL file
 * and the stand-in z/OS folder named on the command line, prints what comes back, then closes the
 * workbench (exit code 0, or 1 when a job failed).
 */
public class ExampleApplication implements IApplication {
	/**
	 * This flag is set on the UI thread in postStartup and read in start once the workbench has
	 * returned, so volatile makes the write visible there.
	 */
	private static volatile boolean failed;

	@Override
	public Object start(IApplicationContext context) throws Exception {
		String[] args = (String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS);
		// Fewer than two arguments return exit code 2; with more, only the last two count, so
		// leading arguments are ignored.
		if (args.length < 2) {
			System.err.println("usage: ... -application jcl.example.app <jcl file> <z/OS folder>"); //$NON-NLS-1$
			return 2;
		}
		Path input = Path.of(args[args.length - 2]).toAbsolutePath();
		System.setProperty("zos.stubs.root", Path.of(args[args.length - 1]).toAbsolutePath().toString()); //$NON-NLS-1$
		Display display = PlatformUI.createDisplay();
		try {
			PlatformUI.createAndRunWorkbench(display, new Advisor(input));
			return failed ? Integer.valueOf(1) : EXIT_OK;
		} finally {
			display.dispose();
		}
	}

	@Override
	public void stop() {
		if (PlatformUI.isWorkbenchRunning()) {
			Display display = PlatformUI.getWorkbench().getDisplay();
			// The workbench must be closed on its UI thread, so the close runs through syncExec.
			display.syncExec(() -> PlatformUI.getWorkbench().close());
		}
	}

	static void print(String line) {
		System.out.println("example: " + line); //$NON-NLS-1$
	}

	static class Advisor extends WorkbenchAdvisor {
		private final Path input;

		Advisor(Path input) {
			this.input = input;
		}

		@Override
		public String getInitialWindowPerspectiveId() {
			return "org.eclipse.ui.resourcePerspective"; //$NON-NLS-1$
		}

		@Override
		public boolean preShutdown() {
			try {
				// If the save throws, the error is printed and shutdown still goes ahead.
				ResourcesPlugin.getWorkspace().save(true, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}

		@Override
		public void postStartup() {
			try {
				IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("demo"); //$NON-NLS-1$
				// The project is created on the first run only and reused afterwards; the file's
				// contents are replaced with force set and no local history kept.
				if (!project.exists()) {
					project.create(null);
				}
				project.open(null);
				IFile file = project.getFile(input.getFileName().toString());
				byte[] text = Files.readAllBytes(input);
				if (file.exists()) {
					file.setContents(new ByteArrayInputStream(text), true, false, null);
				} else {
					file.create(new ByteArrayInputStream(text), true, null);
				}
				print("JCL file " + file.getFullPath() + ", z/OS folder " + System.getProperty("zos.stubs.root")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

				// The examples run in this order, and the first one that throws skips all the rest
				// and marks the run failed.
				PreferencesExample.run();
				OutlineExample.run(file);
				SubmitExample.run(file);
				LibraryExample.run(file);
				ContentAssistExample.run(file);
				NavigateExample.run();
				ValidateExample.run(file);
			} catch (Throwable e) {
				e.printStackTrace();
				failed = true;
			}
			// The workbench closes whether the run succeeded or not, and that close lets
			// createAndRunWorkbench in start return.
			PlatformUI.getWorkbench().close();
		}
	}
}
