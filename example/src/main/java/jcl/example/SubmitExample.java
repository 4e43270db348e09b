package jcl.example;

import java.util.List;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteFileSubSystem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.ide.IDE;

import com.ibm.etools.zos.subsystem.jes.JESSubSystem;
import com.ibm.ftt.jclsubmit.actions.PBLocalJobSubmitAction;
import com.ibm.ftt.jclsubmit.actions.PBRemoteJobSubmitAction;
import com.ibm.ftt.resources.zos.PBResourceMvsUtils;
import com.ibm.ftt.resources.zos.model.MVSFileResource;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystemImage;

/**
 * Submits the JCL file of the workspace, and the sample JCL kept on ZOS1 as the
 * member USER.JCL(SAMPLE), as the host's Submit menus and command do; prints JES's jobs and the
 * confirmations. The host's job-submitted setting runs the configured action (a log entry) instead
 * of the dialog, and an error dialog is read and closed by a timer, so nothing waits for a user.
 */
class SubmitExample {
	private static final String JES = "com.ibm.etools.zos.subsystem.jes"; //$NON-NLS-1$

	static void run(IFile file) throws Exception {
		IEclipsePreferences jesSettings = InstanceScope.INSTANCE.getNode(JES);
		// This must be set before the first submit; otherwise a dialog would wait for a user.
		jesSettings.putBoolean("showJobSubmittedDialog", false); //$NON-NLS-1$
		ILogListener confirmations = (status, plugin) -> {
			// Only entries logged by the JES plug-in are printed.
			if (JES.equals(status.getPlugin())) {
				ExampleApplication.print("confirmation: " + status.getMessage()); //$NON-NLS-1$
			}
		};
		Platform.addLogListener(confirmations);
		// Started before any submit, so an error dialog raised by a submission gets closed.
		Runnable closer = NavigateExample.closeMessageDialogs();
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		Shell shell = page.getWorkbenchWindow().getShell();
		ZOSSystemImage zos1 = ZOSSystemImage.find("ZOS1"); //$NON-NLS-1$
		MVSFileResource member = new MVSFileResource(zos1.findDataSet("USER.JCL(SAMPLE)")); //$NON-NLS-1$
		RemoteFile ussFile = new RemoteFile(new RemoteFileSubSystem("ZOS1"), "/u/user/hello.jcl"); //$NON-NLS-1$ //$NON-NLS-2$

		ExampleApplication.print("local submit of " + file.getFullPath()); //$NON-NLS-1$
		PBLocalJobSubmitAction local = new PBLocalJobSubmitAction(shell, "Submit", "ZOS1"); //$NON-NLS-1$ //$NON-NLS-2$
		// The action acts on the last selection it was given, so the selection comes before run.
		local.selectionChanged(new StructuredSelection(file));
		local.run();
		ExampleApplication.print("local submit of " + file.getFullPath() + ", " + member + ", " + ussFile); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		local = new PBLocalJobSubmitAction(shell, "Submit", "ZOS1"); //$NON-NLS-1$ //$NON-NLS-2$
		// The selection mixes a workspace file, a data set member and a z/OS UNIX file.
		local.selectionChanged(new StructuredSelection(List.of(file, member, ussFile)));
		local.run();
		// Submissions run as background jobs; this waits so the JES list below is complete.
		waitForJobs();

		IFile copy = PBResourceMvsUtils.copyToLocal(member.getZOSResource(), null);
		IDE.openEditor(page, copy, "org.eclipse.ui.DefaultTextEditor"); //$NON-NLS-1$
		PBRemoteJobSubmitAction remote = new PBRemoteJobSubmitAction(shell, "Submit", true); //$NON-NLS-1$
		remote.selectionChanged(new StructuredSelection(copy));
		ExampleApplication.print("remote submit of the editor on " + copy.getFullPath() + ", enabled " + remote.isEnabled()); //$NON-NLS-1$ //$NON-NLS-2$
		remote.run();
		// The editor is closed without saving the local copy.
		page.closeAllEditors(false);

		MVSFileResource library = new MVSFileResource(zos1.findDataSet("USER.PROCLIB")); //$NON-NLS-1$
		ExampleApplication.print("Submit command on " + member + ", " + ussFile + ", " + library); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		IHandlerService handlers = PlatformUI.getWorkbench().getService(IHandlerService.class);
		ICommandService commands = PlatformUI.getWorkbench().getService(ICommandService.class);
		// The list becomes the context's default variable, as a selection would be. The current
		// state is the parent, so other variables still resolve.
		handlers.executeCommandInContext(new ParameterizedCommand(commands.getCommand("com.ibm.ftt.jclsubmit.actions.RemoteJobSubmitAction"), null), //$NON-NLS-1$
				null, new EvaluationContext(handlers.getCurrentState(), List.of(member, ussFile, library)));
		waitForJobs();

		for (JESSubSystem.Job job : JESSubSystem.of(zos1).getJobs()) {
			ExampleApplication.print("JES on ZOS1: " + job.id + " " + job.name + ", " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					+ job.spool.get("JESJCLIN").lines().count() + " lines in " + job.codePage); //$NON-NLS-1$ //$NON-NLS-2$
		}
		ExampleApplication.print("last job submitted: " + jesSettings.get("lastJobSubmitted", null)); //$NON-NLS-1$ //$NON-NLS-2$
		// The timer and the listener are removed, so neither acts after this example.
		Display.getCurrent().timerExec(-1, closer);
		Platform.removeLogListener(confirmations);
	}

	/** Lets the background submissions run to their end. */
	private static void waitForJobs() throws InterruptedException {
		// The wait is capped at 20000 ms. The do-while runs at least one pass, even when the job
		// manager is already idle.
		long end = System.currentTimeMillis() + 20000;
		do {
			while (Display.getCurrent().readAndDispatch()) {
				// the jobs' UI work
			}
			// The short sleep keeps the UI thread from spinning while jobs run elsewhere.
			Thread.sleep(20);
		} while (!Job.getJobManager().isIdle() && System.currentTimeMillis() < end);
	}
}
