/*
 * Undoes the last edit through the Swing UndoManager supplied by the registered
 * IUndoRedoOperations plugin.
 */
package no.dravivio.client.gui.template.cmd;

import javax.swing.undo.UndoManager;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.template.IUndoRedoOperations;
import no.dravivio.client.lang.CommonConstants;

/**
 * Action class for undoing the last undoable edit.
 */
public class UndoAction extends AxxAction implements CommonConstants {

	public UndoAction() {
		super("Undo", "$UNDO", "Undo.png", "$UNDO_DESCR",
		        "control Z", "$UNDO_MNEMONIC");
	}

	public AxxResult execute(AxxParam p) {
	    IUndoRedoOperations c = (IUndoRedoOperations) appContext.get(IUndoRedoOperations.class);
	    UndoManager manager = c.getUndoManager();
	    // UndoManager.undo throws CannotUndoException when there is nothing to undo. The exception
	    // is not caught here.
	    manager.undo();
		return OK;
	}
}
