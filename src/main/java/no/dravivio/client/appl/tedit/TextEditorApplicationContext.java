/*
 * Command set of a text editor window; TextEditor.initUI creates one when the editor has no
 * context yet, calls initialize and then setApplication, and passes ACTIONS on to its UI.
 */
package no.dravivio.client.appl.tedit;

import no.dravivio.client.gui.cmd.ContextSensitiveHelp;
import no.dravivio.client.gui.sdi.cmd.WordWrapAction;
import no.dravivio.client.gui.template.CommonWindowApplicationContext;

/**
 * Registers the commands of the text editor.
 */
public class TextEditorApplicationContext extends CommonWindowApplicationContext implements TextEditorConstants {
    /**
     * Generic commands registered by initialize() through addActions.
     */
    public static final String[] ACTIONS = new String[] {
        "New", "Open", "Save", "SaveAs", "Close", "Undo", "Redo", "Cut", "Copy", "Paste",
        "SelectAll", "Find", "FindNext", "Replace"
    };

    /**
     * Binds the commands to the id "TextEditor" and the TextEditor window class.
     */
    public TextEditorApplicationContext() {
        super("TextEditor", TextEditor.class);
    }

    /**
     * For registering the same commands under another id and window class.
     */
    public TextEditorApplicationContext(String id, Class cls) {
        super(id, cls);
    }

    public void initialize() {
        // The generic commands are added first, in ACTIONS order; word wrap and help follow.
        addActions(ACTIONS);
        add(new WordWrapAction());
        add(new ContextSensitiveHelp());
    }
}
