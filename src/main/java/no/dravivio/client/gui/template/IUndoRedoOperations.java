package no.dravivio.client.gui.template;

import javax.swing.undo.UndoManager;

/**
 * Undo and redo of the edits made in a window.
 * Used by {@link no.dravivio.client.gui.template.cmd.UndoAction} and
 * {@link no.dravivio.client.gui.template.cmd.RedoAction}.
 */
public interface IUndoRedoOperations {

    /**
     * @return The undo manager that holds the edits of the window.
     */
    UndoManager getUndoManager();
}
