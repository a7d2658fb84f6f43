package no.dravivio.client.appl.macroeditor;

import no.dravivio.client.appl.macroeditor.cmd.PauseAction;
import no.dravivio.client.appl.macroeditor.cmd.PlayAction;
import no.dravivio.client.appl.macroeditor.cmd.StopAction;
import no.dravivio.client.appl.macroeditor.cmd.ToggleOutputAction;
import no.dravivio.client.gui.cmd.ContextSensitiveHelp;
import no.dravivio.client.gui.mdi.cmd.CloseAllDocumentsAction;
import no.dravivio.client.gui.mdi.cmd.CloseDocumentAction;
import no.dravivio.client.gui.mdi.cmd.NewAction;
import no.dravivio.client.gui.mdi.cmd.NextDocumentAction;
import no.dravivio.client.gui.mdi.cmd.SaveAllAction;
import no.dravivio.client.gui.template.CommonWindowApplicationContext;

/**
 * Registers the commands of the macro editor. New and Stop are the editor's own commands (a new
 * document, stopping a macro), so they are not among the generic ones.
 */
public class MacroEditorApplicationContext extends CommonWindowApplicationContext {
    /**
     * Generic commands registered by initialize() through addActions.
     */
    public static final String[] ACTIONS = new String[] {
        "Open", "Save", "SaveAs", "Close", "Undo", "Redo", "Cut", "Copy", "Paste",
        "SelectAll", "Find", "FindNext", "Replace"
    };

    /**
     * The no-argument form registers the id "MacroEditor" for the MacroEditor window class.
     */
    public MacroEditorApplicationContext() {
        super("MacroEditor", MacroEditor.class);
    }

    /**
     * Lets a subclass register the same commands under its own id and window class.
     */
    public MacroEditorApplicationContext(String id, Class cls) {
        super(id, cls);
    }

    /**
     * New and Stop come only from the objects added here, never from ACTIONS. The generic commands
     * are registered first, then the document, playback, output and help commands.
     */
    public void initialize() {
        addActions(ACTIONS);
        add(new NewAction());
        add(new SaveAllAction());
        add(new CloseDocumentAction());
        add(new CloseAllDocumentsAction());
        add(new NextDocumentAction());
        add(new PlayAction());
        add(new PauseAction());
        add(new StopAction());
        add(new ToggleOutputAction());
        add(new ContextSensitiveHelp());
    }
}
