/*
 * Redo command that takes the Swing UndoManager from the undo/redo handler in the application
 * context and redoes one edit, bound to control Y.
 */
package no.dravivio.client.gui.template.cmd;

import javax.swing.undo.UndoManager;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.template.IUndoRedoOperations;
import no.dravivio.client.lang.CommonConstants;

public class RedoAction extends AxxAction implements CommonConstants {
    public RedoAction() {
        super("Redo", "$REDO", "Redo.png", "$REDO_DESCR", "control Y", "$REDO_MNEMONIC");
    }

    public AxxResult execute(AxxParam p) {
        IUndoRedoOperations c = (IUndoRedoOperations) appContext.get(IUndoRedoOperations.class);
        UndoManager manager = c.getUndoManager();
        // With nothing to redo, Swing's UndoManager throws CannotRedoException, which propagates
        // out of execute.
        manager.redo();
        return OK;
    }
}
