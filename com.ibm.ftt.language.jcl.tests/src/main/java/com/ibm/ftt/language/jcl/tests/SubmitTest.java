/*
 * Tests how JCL gets submitted to ZOS1 from three places: a local file or its open editor, a
 * remote member or z/OS UNIX file through the remote action, and the workbench command. The ZOS2
 * system is offline. Each test builds a fresh file tree under the folder named by zos.stubs.root
 * and a fresh workspace project. It then runs an action through Ui.answered, which returns the
 * text of every message dialog shown meanwhile. Results are checked against the ZOS1 JES job list,
 * which only grows. So each test counts jobs from the list size it read first.
 */
package com.ibm.ftt.language.jcl.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteFileSubSystem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.texteditor.ITextEditor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ibm.etools.zos.subsystem.jes.JESSubSystem;
import com.ibm.etools.zos.subsystem.jes.zOSJESPlugin;
import com.ibm.etools.zos.subsystem.jes.zOSJESResources;
import com.ibm.ftt.jclsubmit.actions.PBLocalJobSubmitAction;
import com.ibm.ftt.jclsubmit.actions.PBRemoteJobSubmitAction;
import com.ibm.ftt.jclsubmit.actions.RemoteJobSubmitAction;
import com.ibm.ftt.resources.zos.PBResourceMvsUtils;
import com.ibm.ftt.resources.zos.model.MVSFileResource;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystemImage;
import com.ibm.ftt.ui.views.navigator.NavigatorResources;

/** Submitting JCL to a stand-in system ZOS1 (ZOS2 is offline), each dialog read and closed. */
public class SubmitTest {
	/**
	 * Two-record JCL job card and step. Replacing "JOB1 " with "JOB2 " renames the job without
	 * moving later columns. Replacing it with "EDITED" gives a job named EDITED.
	 */
	private static final String JOB = "//JOB1     JOB (ACCT),CLASS=A\n//STEP1    EXEC PGM=IEFBR14\n"; //$NON-NLS-1$
	private IProject project;
	private JESSubSystem jes;

	@BeforeEach
	public void makeSystems() throws Exception {
		// A new temporary root for each test, so members deleted or added by one test are back in
		// place for the next.
		Path root = Files.createTempDirectory("zos"); //$NON-NLS-1$
		System.setProperty("zos.stubs.root", root.toString()); //$NON-NLS-1$
		// Members are files inside a folder named after their data set, and the last entry is a
		// z/OS UNIX path. Only the JOB2 member holds a job named JOB2; every other file holds JOB.
		for (String file : List.of("mvs/USER.JCL/JOB1", "mvs/USER.JCL/JOB2", "mvs/USER.VB.JCL/JOB1", "mvs/USER.L133.JCL/JOB1", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				"mvs/USER.DATA/JOB1", "uss/u/user/job.jcl")) { //$NON-NLS-1$ //$NON-NLS-2$
			Files.createDirectories(root.resolve("ZOS1/" + file).getParent()); //$NON-NLS-1$
			Files.writeString(root.resolve("ZOS1/" + file), file.endsWith("JOB2") ? JOB.replace("JOB1 ", "JOB2 ") : JOB); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
		// Gives each JCL data set a record format and length, and gives USER.JCL the code page
		// that the remote test expects on its job. USER.DATA is left out.
		Files.writeString(root.resolve("ZOS1/system.properties"), "USER.VB.JCL=VB 255\nUSER.L133.JCL=FB 133\nUSER.JCL=FB 80 IBM-1047\n"); //$NON-NLS-1$ //$NON-NLS-2$
		Files.createDirectories(root.resolve("ZOS2")); //$NON-NLS-1$
		// Marks ZOS2 offline, which the offline test relies on for its not-connected message.
		Files.writeString(root.resolve("ZOS2/offline"), ""); //$NON-NLS-1$ //$NON-NLS-2$
		// Created fresh here and deleted with its contents after each test, so tests can reuse the
		// names a.jcl and b.jcl.
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("submit"); //$NON-NLS-1$
		project.create(null);
		project.open(null);
		// The job list of this subsystem is what every test reads. Its earlier jobs are skipped by
		// index.
		jes = JESSubSystem.of(ZOSSystemImage.find("ZOS1")); //$NON-NLS-1$
	}

	@AfterEach
	public void cleanUp() throws Exception {
		// Closes without saving, because tests leave editors with unsaved edits. Closing first
		// also lets the project be deleted afterwards.
		page().closeAllEditors(false);
		project.delete(true, null);
	}

	private static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	private IFile file(String name, String text) throws Exception {
		IFile file = project.getFile(name);
		// Uses the platform default charset, which is enough for the ASCII JCL used here.
		file.create(new ByteArrayInputStream(text.getBytes()), true, null);
		return file;
	}

	private static MVSFileResource member(String name) {
		return new MVSFileResource(ZOSSystemImage.find("ZOS1").findDataSet(name)); //$NON-NLS-1$
	}

	private static RemoteFile ussFile(String path) {
		return new RemoteFile(new RemoteFileSubSystem("ZOS1"), path); //$NON-NLS-1$
	}

	private List<String> newJobs(int before) {
		// Ids of the jobs added after index before, in submission order. For example, with before
		// 3 and five jobs, this gives the ids of jobs 4 and 5.
		return jes.getJobs().subList(before, jes.getJobs().size()).stream().map(j -> j.id).toList();
	}

	private static Runnable local(String system, Object... selection) {
		// The action is set up with its selection now, but only the returned run is deferred. That
		// lets Ui.answered start it while its dialog closer is running.
		PBLocalJobSubmitAction action = new PBLocalJobSubmitAction(Ui.shell(), "Submit", system); //$NON-NLS-1$
		action.selectionChanged(new StructuredSelection(selection));
		return action::run;
	}

	/** The host runs the command with the selection as the default variable. */
	private static Runnable command(Object... selection) {
		IHandlerService handlers = PlatformUI.getWorkbench().getService(IHandlerService.class);
		ICommandService commands = PlatformUI.getWorkbench().getService(ICommandService.class);
		return () -> {
			try {
				// Runs the command registered under the RemoteJobSubmitAction class name. The
				// context has the selection list as its default variable. A failure becomes an
				// AssertionError because a Runnable cannot throw checked exceptions.
				handlers.executeCommandInContext(new ParameterizedCommand(commands.getCommand(RemoteJobSubmitAction.class.getName()), null), null,
						new EvaluationContext(handlers.getCurrentState(), List.of(selection)));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		};
	}

	/** With the host's job-submitted dialog off, the jobs that the configured action reports. */
	private static List<String> reported(Runnable action) throws Exception {
		List<String> reports = new ArrayList<>();
		// Collects every logged status message while the action runs.
		ILogListener listener = (status, plugin) -> reports.add(status.getMessage());
		// Turned off so the submission shows up in the log rather than in a dialog. Removing the
		// key in finally returns later tests to the default.
		zOSJESPlugin.getDefault().getPreferences().putBoolean("showJobSubmittedDialog", false); //$NON-NLS-1$
		Platform.addLogListener(listener);
		try {
			Ui.answered(action);
		} finally {
			Platform.removeLogListener(listener);
			zOSJESPlugin.getDefault().getPreferences().remove("showJobSubmittedDialog"); //$NON-NLS-1$
		}
		// Keeps only submission reports and drops any other log traffic.
		return reports.stream().filter(r -> r.startsWith("Jobs submitted")).toList(); //$NON-NLS-1$
	}

	@Test
	public void localFileOrItsChangedEditorIsSubmittedAndConfirmed() throws Exception {
		IFile file = file("a.jcl", JOB); //$NON-NLS-1$
		int before = jes.getJobs().size();
		// One file gives exactly one confirmation dialog, naming the new job id and the system.
		List<String> dialogs = Ui.answered(local("ZOS1", file)); //$NON-NLS-1$
		String id = newJobs(before).get(0);
		assertEquals(List.of(NLS.bind(NavigatorResources.PBJobSubmitAction_message, id, "ZOS1")), dialogs); //$NON-NLS-1$
		// JESJCLIN holds the text as submitted, so it must equal the file unchanged.
		assertEquals(JOB, jes.getJobs().get(before).spool.get("JESJCLIN")); //$NON-NLS-1$
		assertEquals("ZOS1 " + id, zOSJESPlugin.getDefault().getPreferences().get("lastJobSubmitted", null)); //$NON-NLS-1$ //$NON-NLS-2$

		ITextEditor editor = (ITextEditor) IDE.openEditor(page(), file, "org.eclipse.ui.DefaultTextEditor"); //$NON-NLS-1$
		// The document is changed but not saved, so the next submit must take the editor text and
		// not the file on disk.
		editor.getDocumentProvider().getDocument(editor.getEditorInput()).set(JOB.replace("JOB1 ", "EDITED")); //$NON-NLS-1$ //$NON-NLS-2$
		Ui.answered(local("ZOS1", file)); //$NON-NLS-1$
		assertEquals("EDITED", jes.getJobs().get(before + 1).name); //$NON-NLS-1$
		// A second file with no editor must be sent from its own contents, even though a.jcl still
		// has a dirty editor.
		Ui.answered(local("ZOS1", file("b.jcl", JOB.replace("JOB1 ", "JOB2 ")))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertEquals("JOB2", jes.getJobs().get(before + 2).name, "another file is sent, not the changed editor"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void threeAtOnceAreCopiedSubmittedInBackgroundAndSummedUp() throws Exception {
		int before = jes.getJobs().size();
		// A local file, a member and a z/OS UNIX file in one selection. All three must be
		// submitted, yet only one summary dialog appears, listing every id.
		List<String> dialogs = Ui.answered(local("ZOS1", file("a.jcl", JOB), member("USER.JCL(JOB2)"), ussFile("/u/user/job.jcl"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		List<String> ids = newJobs(before);
		assertEquals(3, ids.size());
		assertEquals(1, dialogs.size());
		ids.forEach(id -> assertTrue(dialogs.get(0).contains(id), dialogs.get(0)));
		// Selection order is kept: the member, which is second, becomes the second job.
		assertEquals("JOB2", jes.getJobs().get(before + 1).name); //$NON-NLS-1$
		// The remote members and files are first copied into this project, under the system name
		// and their remote path.
		IProject copies = ResourcesPlugin.getWorkspace().getRoot().getProject("RemoteSystemsTempFiles"); //$NON-NLS-1$
		assertTrue(copies.getFile("ZOS1/mvs/USER.JCL/JOB2.jcl").exists()); //$NON-NLS-1$
		assertTrue(copies.getFile("ZOS1/uss/u/user/job.jcl").exists()); //$NON-NLS-1$

		// c.jcl has no job card, so only b.jcl becomes a job. The single report names just that
		// one id, which is the first job after the three above.
		List<String> reports = reported(local("ZOS1", file("b.jcl", JOB), file("c.jcl", "//STEP1    EXEC PGM=IEFBR14\n"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertEquals(List.of("Jobs submitted to ZOS1: " + newJobs(before + 3).get(0)), reports); //$NON-NLS-1$
	}

	@Test
	public void remoteSubmitOfOneMemberSendsTheEditorInTheMemberCodePage() throws Exception {
		PBRemoteJobSubmitAction two = new PBRemoteJobSubmitAction(Ui.shell(), "Submit", false); //$NON-NLS-1$
		// Constructed with false, the action is disabled for two members at once and enabled for
		// exactly one.
		two.selectionChanged(new StructuredSelection(List.of(member("USER.JCL(JOB1)"), member("USER.JCL(JOB2)")))); //$NON-NLS-1$ //$NON-NLS-2$
		assertFalse(two.isEnabled());
		two.selectionChanged(new StructuredSelection(member("USER.JCL(JOB2)"))); //$NON-NLS-1$
		assertTrue(two.isEnabled());
		// Another file's editor is opened and active, to check that it is not what gets sent.
		IDE.openEditor(page(), file("other.jcl", JOB), "org.eclipse.ui.DefaultTextEditor"); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(1, Ui.answered(two::run).size());
		assertEquals("JOB2", jes.getJobs().get(jes.getJobs().size() - 1).name, "the data set, not the editor of another file"); //$NON-NLS-1$ //$NON-NLS-2$
		// Deleting the stub member makes the next run fail with the generic failure message
		// instead of a job.
		Files.delete(ZOSSystemImage.find("ZOS1").getFolder().resolve("mvs/USER.JCL/JOB2")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(List.of(zOSJESResources.PBRemoteJobSubmit_submitFailedMessage), Ui.answered(two::run));
		// A workspace file is not a remote member, so this action instance refuses it.
		two.selectionChanged(new StructuredSelection(file("a.jcl", JOB))); //$NON-NLS-1$
		assertFalse(two.isEnabled());

		// A local copy of a member. The action constructed with true accepts it and sends its
		// unsaved editor text.
		IFile copy = PBResourceMvsUtils.copyToLocal(member("USER.JCL(JOB1)").getZOSResource(), null); //$NON-NLS-1$
		ITextEditor editor = (ITextEditor) IDE.openEditor(page(), copy, "org.eclipse.ui.DefaultTextEditor"); //$NON-NLS-1$
		editor.getDocumentProvider().getDocument(editor.getEditorInput()).set(JOB.replace("JOB1 ", "EDITED")); //$NON-NLS-1$ //$NON-NLS-2$
		PBRemoteJobSubmitAction one = new PBRemoteJobSubmitAction(Ui.shell(), "Submit", true); //$NON-NLS-1$
		one.selectionChanged(new StructuredSelection(copy));
		assertTrue(one.isEnabled());
		int before = jes.getJobs().size();
		Ui.answered(one::run);
		JESSubSystem.Job job = jes.getJobs().get(before);
		assertEquals("EDITED", job.name); //$NON-NLS-1$
		// The job carries the code page set for USER.JCL in system.properties. The host encoding
		// for MVS files reads IBM-037 both after this submit and after the failing one below.
		assertEquals("IBM-1047", job.codePage); //$NON-NLS-1$
		assertEquals("IBM-037", jes.getHostEncoding("ibm.mvs.files")); //$NON-NLS-1$ //$NON-NLS-2$
		// No job card this time, so that submit fails, and the following check is made after a
		// failed submit.
		editor.getDocumentProvider().getDocument(editor.getEditorInput()).set("//STEP1    EXEC PGM=IEFBR14\n"); //$NON-NLS-1$
		Ui.answered(one::run);
		assertEquals("IBM-037", jes.getHostEncoding("ibm.mvs.files")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void commandSubmitsMembersAndUssFilesSkippingContainers() throws Exception {
		int before = jes.getJobs().size();
		// One command run per resource. The member holds JOB2 and the z/OS UNIX file holds JOB1,
		// which fixes the expected name order.
		Ui.answered(command(member("USER.JCL(JOB2)"))); //$NON-NLS-1$
		Ui.answered(command(ussFile("/u/user/job.jcl"))); //$NON-NLS-1$
		assertEquals(List.of("JOB2", "JOB1"), jes.getJobs().subList(before, before + 2).stream().map(j -> j.name).toList()); //$NON-NLS-1$ //$NON-NLS-2$

		// USER.JCL is the data set itself, not a member. It is skipped while the other two are
		// submitted, and one dialog lists both ids.
		List<String> dialogs = Ui.answered(command(member("USER.JCL(JOB1)"), member("USER.JCL"), ussFile("/u/user/job.jcl"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		List<String> ids = newJobs(before + 2);
		assertEquals(2, ids.size());
		assertEquals(1, dialogs.size());
		ids.forEach(id -> assertTrue(dialogs.get(0).contains(id), dialogs.get(0)));

		// The handle is made before its file is deleted, so the command gets a member that no
		// longer exists.
		MVSFileResource deleted = member("USER.JCL(JOB2)"); //$NON-NLS-1$
		Files.delete(ZOSSystemImage.find("ZOS1").getFolder().resolve("mvs/USER.JCL/JOB2")); //$NON-NLS-1$ //$NON-NLS-2$
		String summary = Ui.answered(command(ussFile("/u/user/job.jcl"), member("USER.JCL(JOB1)"), deleted)).get(0); //$NON-NLS-1$ //$NON-NLS-2$
		// The two members that still exist become jobs. The summary then ends with the failure
		// message for the deleted one.
		assertEquals(2, newJobs(before + 4).size());
		assertTrue(summary.endsWith(zOSJESResources.PBRemoteJobSubmit_submitFailedMessage), summary);
		Files.writeString(ZOSSystemImage.find("ZOS1").getFolder().resolve("mvs/USER.JCL/NOJOB"), "//STEP1    EXEC PGM=IEFBR14\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// NOJOB has no job card, so only JOB1 appears in the single report.
		List<String> reports = reported(command(member("USER.JCL(JOB1)"), member("USER.JCL(NOJOB)"))); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(List.of("Jobs submitted to ZOS1: " + newJobs(before + 6).get(0)), reports); //$NON-NLS-1$
	}

	@Test
	public void offlineSystemOrJclWithoutJobCardShowsTheErrorAndSubmitsNothing() throws Exception {
		int before = jes.getJobs().size();
		// Submitting to the offline ZOS2 gives only the not-connected dialog.
		List<String> dialogs = Ui.answered(local("ZOS2", file("a.jcl", JOB))); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(List.of(NavigatorResources.PB_Msg_JobMonitorServer_Not_Connected), dialogs);
		dialogs = Ui.answered(local("ZOS1", file("b.jcl", "//STEP1    EXEC PGM=IEFBR14\n"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals(List.of("JES did not accept the JCL: it has no JOB statement."), dialogs); //$NON-NLS-1$
		Files.writeString(ZOSSystemImage.find("ZOS1").getFolder().resolve("mvs/USER.JCL/NOJOB"), "//STEP1    EXEC PGM=IEFBR14\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// The command on a member without a job card shows the same refusal text as the local
		// action.
		assertEquals(dialogs, Ui.answered(command(member("USER.JCL(NOJOB)")))); //$NON-NLS-1$
		// None of the three attempts added a job.
		assertEquals(before, jes.getJobs().size());
	}

	@Test
	public void dataSetsNotFixed80OrOverTheRecordLimitAreRefused() throws Exception {
		int before = jes.getJobs().size();
		PBRemoteJobSubmitAction remote = new PBRemoteJobSubmitAction(Ui.shell(), "Submit", false); //$NON-NLS-1$
		remote.selectionChanged(new StructuredSelection(member("USER.VB.JCL(JOB1)"))); //$NON-NLS-1$
		// Selection alone enables the action. The record format is only checked when it runs.
		assertTrue(remote.isEnabled());
		List<String> notFixed80 = List.of(NLS.bind(zOSJESResources.PBRemoteJobSubmit_submitFailedMessage2, "USER.VB.JCL")); //$NON-NLS-1$
		assertEquals(notFixed80, Ui.answered(remote::run));
		assertEquals(notFixed80, Ui.answered(local("ZOS1", member("USER.VB.JCL(JOB1)")))); //$NON-NLS-1$ //$NON-NLS-2$
		// One data set that is not fixed 80 refuses the whole selection. The job count checked at
		// the end shows USER.JCL(JOB1) was not sent either.
		assertEquals(notFixed80, Ui.answered(local("ZOS1", member("USER.VB.JCL(JOB1)"), member("USER.JCL(JOB1)")))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals(List.of(NLS.bind(zOSJESResources.PBRemoteJobSubmit_submitFailedMessage2, "USER.L133.JCL")), //$NON-NLS-1$
				Ui.answered(command(member("USER.L133.JCL(JOB1)")))); //$NON-NLS-1$

		Path settings = ZOSSystemImage.find("ZOS1").getFolder().resolve("system.properties"); //$NON-NLS-1$ //$NON-NLS-2$
		// Appends a record limit of 1, so the two-record JOB member goes over it and is refused
		// with the limit in the message.
		Files.writeString(settings, Files.readString(settings) + "jes.jclRecordLimit=1\n"); //$NON-NLS-1$
		assertEquals(List.of(NLS.bind(zOSJESResources.PBRemoteJobSubmit_submitFailedMessage3, 1)), Ui.answered(command(member("USER.JCL(JOB1)")))); //$NON-NLS-1$
		assertEquals(before, jes.getJobs().size());
	}

	@Test
	public void commandIsDisabledForAMemberWithoutAJclExtension() {
		// The empty Action only receives the enabled state that the delegate sets from the
		// selection.
		Action action = new Action() {
		};
		new RemoteJobSubmitAction().selectionChanged(action, new StructuredSelection(member("USER.DATA(JOB1)"))); //$NON-NLS-1$
		assertFalse(action.isEnabled());
	}
}
