package no.dravivio.client.gui.action;

import java.util.ArrayList;
import java.util.List;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

import no.dravivio.client.gui.ApplicationContext;

/**
 * Undo manager whose steps are AxxUndoEdits. Edits made between startUndoEdit
 * and finishUndoEdit are undone and redone as one named step; any other edit is a
 * step of its own. Listeners are told of each undo and redo, and the "Undo" and
 * "Redo" actions of the application context can be enabled automatically.
 */
public class AxxUndoManager extends UndoManager {

    private ApplicationContext appContext;
    private boolean updateActionsEnabled = false;
    private List<UndoRedoListener> listeners = new ArrayList<UndoRedoListener>();
    private AxxUndoEdit current;
    private int depth = 0;

    /**
     * @param appContext the context whose "Undo" and "Redo" actions are updated
     */
    public void setAppContext(ApplicationContext appContext) {
        this.appContext = appContext;
        updateActions();
    }

    /**
     * @param enabled true if the "Undo" and "Redo" actions of the application
     *        context shall be enabled and disabled as undo and redo become possible
     */
    public void setUpdateActionsEnabled(boolean enabled) {
        updateActionsEnabled = enabled;
        updateActions();
    }

    public void addUndoRedoListener(UndoRedoListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeUndoRedoListener(UndoRedoListener listener) {
        listeners.remove(listener);
    }

    /**
     * Start a step: the edits added until the matching finishUndoEdit are undone
     * as one. Calls may nest; the outermost name is used.
     *
     * @param name the presentation name of the step
     */
    public synchronized void startUndoEdit(String name) {
        // Only the outermost start opens a step, so the names given to nested starts are ignored;
        // the nested starts only raise the depth.
        if (depth == 0) {
            current = new AxxUndoEdit(name);
        }
        depth++;
    }

    /**
     * Finish the step started by startUndoEdit. A step without edits is dropped.
     */
    public void finishUndoEdit() {
        AxxUndoEdit edit = null;
        synchronized (this) {
            // A finish without a matching start is ignored, so the depth never drops below zero.
            if (depth == 0) {
                return;
            }
            depth--;
            // An inner finish only counts down; the step stays open until the outermost finish
            // closes it.
            if (depth > 0) {
                return;
            }
            edit = current;
            current = null;
            // The step is ended before it is offered to the list, so later edits cannot join it. A
            // step that is not significant is not added.
            edit.end();
            if (edit.isSignificant()) {
                super.addEdit(edit);
            }
        }
        // This runs after the lock is released, so the context is not called while this manager is
        // locked.
        updateActions();
    }

    public boolean addEdit(UndoableEdit anEdit) {
        boolean added;
        synchronized (this) {
            // While a step is open, every edit joins it. The result is that of the step's addEdit,
            // and the actions are not updated.
            if (current != null) {
                return current.addEdit(anEdit);
            }
            AxxUndoEdit edit;
            if (anEdit instanceof AxxUndoEdit) {
                edit = (AxxUndoEdit) anEdit;
            } else {
                // An edit of another type is wrapped in a closed one-edit step, so every edit in
                // the list is an AxxUndoEdit.
                edit = new AxxUndoEdit(anEdit.getPresentationName());
                edit.addEdit(anEdit);
                edit.end();
            }
            added = super.addEdit(edit);
        }
        updateActions();
        return added;
    }

    public void undo() throws CannotUndoException {
        UndoableEdit edit;
        synchronized (this) {
            // The edit is taken before undoing, because afterwards editToBeUndone gives the one
            // before it. When nothing can be undone, super.undo throws and no listener is told.
            edit = editToBeUndone();
            super.undo();
        }
        // A copy is walked, so a listener may add or remove listeners while being told.
        for (UndoRedoListener l : new ArrayList<UndoRedoListener>(listeners)) {
            l.undoHappened(edit);
        }
        updateActions();
    }

    public void redo() throws CannotRedoException {
        UndoableEdit edit;
        synchronized (this) {
            edit = editToBeRedone();
            super.redo();
        }
        for (UndoRedoListener l : new ArrayList<UndoRedoListener>(listeners)) {
            l.redoHappened(edit);
        }
        updateActions();
    }

    /**
     * Remove the edit that would be redone next, e.g. after undoing an operation
     * that turned out to do nothing.
     */
    public void removeNextRedo() {
        synchronized (this) {
            UndoableEdit edit = editToBeRedone();
            if (edit == null) {
                return;
            }
            int idx = edits.indexOf(edit);
            // This removes only that one edit; the edits before it are kept.
            trimEdits(idx, idx);
        }
        updateActions();
    }

    public void discardAllEdits() {
        synchronized (this) {
            super.discardAllEdits();
            // An open step is dropped too, so a later finishUndoEdit finds depth 0 and does
            // nothing.
            current = null;
            depth = 0;
        }
        updateActions();
    }

    /**
     * Enable the "Undo" and "Redo" actions of the application context as undo and
     * redo are possible, if so set by setUpdateActionsEnabled.
     */
    private void updateActions() {
        if (updateActionsEnabled && appContext != null) {
            appContext.setActionEnabled("Undo", canUndo());
            appContext.setActionEnabled("Redo", canRedo());
        }
    }
}
