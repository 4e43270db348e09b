package com.ibm.ftt.language.jcl.tests;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/** Finds and presses widgets in the real workbench, as a user would. */
public final class Ui {
	private Ui() {
	}

	public static Shell shell() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
	}

	/** Runs the pending UI events. */
	public static void flush() {
		// readAndDispatch returns false once no event is pending; Display.getCurrent is null off
		// the UI thread, so this must run on it.
		while (Display.getCurrent().readAndDispatch()) {
			// flush
		}
	}

	/** Every control of the given type below the parent, in tree order. */
	public static <T extends Control> List<T> find(Composite parent, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Control c : parent.getChildren()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Composite composite) {
				found.addAll(find(composite, type));
			}
		}
		return found;
	}

	/** The button with the given label (mnemonics left out) or dialog button id. */
	public static Button button(Composite parent, Object labelOrId) {
		for (Button b : find(parent, Button.class)) {
			// Dialog buttons keep their id in getData, so one lookup serves both labels and ids.
			if (labelOrId.equals(b.getText().replace("&", "")) || labelOrId.equals(b.getData())) { //$NON-NLS-1$ //$NON-NLS-2$
				return b;
			}
		}
		throw new AssertionError("no button " + labelOrId); //$NON-NLS-1$
	}

	/** Clicks a push button, or toggles a check box, and lets its listeners run. */
	public static void press(Button button) {
		// notifyListeners does not change the selection, so a check box is toggled by hand first.
		if ((button.getStyle() & SWT.CHECK) != 0) {
			button.setSelection(!button.getSelection());
		}
		button.notifyListeners(SWT.Selection, new Event());
		flush();
	}

	public static void ok(Shell dialogShell) {
		press(button(dialogShell, IDialogConstants.OK_ID));
	}

	/** Runs the action and lets its background jobs end; every message dialog meanwhile is read and closed. */
	public static List<String> answered(Runnable action) throws Exception {
		Display display = Display.getCurrent();
		List<String> texts = new ArrayList<>();
		Runnable closer = new Runnable() {
			public void run() {
				for (Shell shell : display.getShells()) {
					// A JFace window keeps itself as its shell's data; the message is the
					// non-empty label texts joined by blanks.
					if (shell.isVisible() && shell.getData() instanceof MessageDialog dialog) {
						texts.add(String.join(" ", find(shell, Label.class).stream().map(Label::getText).filter(t -> !t.isEmpty()).toList())); //$NON-NLS-1$
						dialog.close();
					}
				}
				// Rescheduling itself every 50 ms lets it also close dialogs opened while
				// action.run is blocked in a modal loop.
				display.timerExec(50, this);
			}
		};
		display.timerExec(50, closer);
		try {
			action.run();
			// Waits at most 20 s for the job manager to go idle and returns without failing if it
			// has not.
			long end = System.currentTimeMillis() + 20000;
			do {
				flush();
				Thread.sleep(20);
			} while (!Job.getJobManager().isIdle() && System.currentTimeMillis() < end);
		} finally {
			// A negative time cancels the closer.
			display.timerExec(-1, closer);
		}
		return texts;
	}
}
