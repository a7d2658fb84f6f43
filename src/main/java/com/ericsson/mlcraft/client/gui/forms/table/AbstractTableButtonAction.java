package com.ericsson.mlcraft.client.gui.forms.table;

import javax.swing.AbstractAction;

/**
 * Base of the actions behind the buttons of table cells (a ButtonCommand value). The cell editor
 * puts the table, row and column of the pushed button into the action as the values "table",
 * "row" and "column", and the subclass reads them with getValue in actionPerformed.
 * <p>
 * These three values are kept in transient fields and not among the action's other values: the
 * action travels with its ButtonCommand as an attribute value and so may be serialized, and it
 * must not carry the Swing table along.
 */
public abstract class AbstractTableButtonAction extends AbstractAction
{
    private static final long serialVersionUID = -3472860125519847631L;

    private static final String TABLE = "table";
    private static final String ROW = "row";
    private static final String COLUMN = "column";

    /**
     * Transient fields are dropped on serialization. A deserialized action returns null for these
     * keys until the editor puts them again.
     */
    private transient Object table;
    private transient Object row;
    private transient Object column;

    @Override
    public Object getValue(String key)
    {
        // These keys are checked before super, so they never reach the AbstractAction value table.
        if (TABLE.equals(key)) {
            return table;
        } else if (ROW.equals(key)) {
            return row;
        } else if (COLUMN.equals(key)) {
            return column;
        }
        return super.getValue(key);
    }

    @Override
    public void putValue(String key, Object newValue)
    {
        // Unlike super.putValue, no property change event is fired for these three keys.
        if (TABLE.equals(key)) {
            table = newValue;
        } else if (ROW.equals(key)) {
            row = newValue;
        } else if (COLUMN.equals(key)) {
            column = newValue;
        } else {
            super.putValue(key, newValue);
        }
    }
}
