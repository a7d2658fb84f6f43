package no.dravivio.client.gui.action;

import javax.swing.undo.UndoableEdit;

/**
 * Listener told by an AxxUndoManager when an edit has been undone or redone.
 */
public interface UndoRedoListener {

    /**
     * @param edit the edit that was undone (an AxxUndoEdit)
     */
    void undoHappened(UndoableEdit edit);

    /**
     * @param edit the edit that was redone (an AxxUndoEdit)
     */
    void redoHappened(UndoableEdit edit);
}
