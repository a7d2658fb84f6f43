package no.dravivio.client.appl.fieldeditor;

import no.dravivio.client.gui.cmd.ContextSensitiveHelp;
import no.dravivio.client.gui.sdi.cmd.WordWrapAction;
import no.dravivio.client.gui.template.CommonWindowApplicationContext;

/**
 * Registers the commands of the field editor: those of the text editor, with Commit in place of
 * the file commands, since the text is saved to its owner rather than to a file.
 */
public class FieldEditorApplicationContext extends CommonWindowApplicationContext {
    /**
     * Generic commands registered by initialize() through addActions.
     */
    public static final String[] ACTIONS = new String[] {
        "Commit", "Close", "Undo", "Redo", "Cut", "Copy", "Paste",
        "SelectAll", "Find", "FindNext", "Replace"
    };

    public FieldEditorApplicationContext() {
        super("FieldEditor", FieldEditor.class);
    }

    public FieldEditorApplicationContext(String id, Class cls) {
        super(id, cls);
    }

    public void initialize() {
        // The generic commands come first, then word wrap and help. There is no Open or Save,
        // since Commit hands the text back to its owner.
        addActions(ACTIONS);
        add(new WordWrapAction());
        add(new ContextSensitiveHelp());
    }
}
