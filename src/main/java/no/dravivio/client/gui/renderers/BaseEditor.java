package no.dravivio.client.gui.renderers;

import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;

/**
 * Base of cell editors whose editing work is delegated (see BaseEditorDelegate):
 * editing starts on a double click, or at once for other events (e.g. a key).
 */
public abstract class BaseEditor extends AbstractCellEditor {

    private static final long serialVersionUID = 1L;

    public boolean isCellEditable(EventObject anEvent) {
        if (anEvent instanceof MouseEvent) {
            // A single click does not edit, so it can still select. Two or more clicks start
            // editing.
            return ((MouseEvent) anEvent).getClickCount() >= 2;
        }
        // Key events, other events and null all start editing at once.
        return true;
    }

    /**
     * Called when editing starts.
     *
     * @param anEvent the event starting the edit (may be null)
     * @return true if the cell shall be selected
     */
    public boolean startCellEditing(EventObject anEvent) {
        return true;
    }
}
