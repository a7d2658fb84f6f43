package no.dravivio.client.gui.action;

import java.util.Vector;

import javax.swing.event.DocumentEvent;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

/**
 * One step of undo/redo in an AxxUndoManager: a named group of edits that are
 * undone and redone together. For text edits the offset and length of the last
 * document change in the group tell where the caret should go.
 */
public class AxxUndoEdit extends CompoundEdit {

    private String name;

    /**
     * @param name the presentation name of the step (e.g. "replace")
     */
    public AxxUndoEdit(String name) {
        this.name = name;
    }

    public String getPresentationName() {
        // A null or empty name falls back to CompoundEdit's name, which is taken from the last
        // edit.
        if (name != null && name.length() > 0) {
            return name;
        }
        return super.getPresentationName();
    }

    /**
     * @return the offset of the last document change in this step, 0 if it holds none
     */
    public int getOffset() {
        DocumentEvent e = getLastDocumentEvent();
        // A step holding no document change also gives 0, the same as a change at the start.
        return e != null ? e.getOffset() : 0;
    }

    /**
     * @return the length of the last document change in this step, 0 if it holds none
     */
    public int getLength() {
        DocumentEvent e = getLastDocumentEvent();
        return e != null ? e.getLength() : 0;
    }

    private DocumentEvent getLastDocumentEvent() {
        // edits holds the group in the order it was added. Searching from the end makes the latest
        // document change win.
        Vector<UndoableEdit> list = edits;
        for (int i = list.size() - 1; i >= 0; i--) {
            UndoableEdit edit = list.get(i);
            // Edits that are not document changes are skipped.
            if (edit instanceof DocumentEvent) {
                return (DocumentEvent) edit;
            }
        }
        return null;
    }
}
