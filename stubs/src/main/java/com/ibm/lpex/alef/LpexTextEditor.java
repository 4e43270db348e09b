package com.ibm.lpex.alef;

import org.eclipse.ui.editors.text.TextEditor;

/**
 * Stand-in for the host's text editor (LPEX): a plain text editor, registered in the stand-ins'
 * plugin.xml under this class's name.
 */
public class LpexTextEditor extends TextEditor {
}
