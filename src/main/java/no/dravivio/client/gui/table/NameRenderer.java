package no.dravivio.client.gui.table;

import java.awt.Component;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.border.EmptyBorder;

/**
 * Renders the names of the attributes of a vertical (name/value) table: the first
 * column shows the user label of each attribute, with its description as tooltip,
 * indented. Other text cells are shown as they are.
 */
public class NameRenderer extends AxxTableRenderer {

    private static final long serialVersionUID = 1L;

    private int indent;
    private Map constraints;
    private boolean nameColumn;

    /**
     * @param indent the space before the text, in pixels
     */
    public NameRenderer(int indent) {
        this.indent = indent;
    }

    /**
     * @param constraints the constraints of the attributes by name (PropertyConstraint)
     */
    public void setConstraints(Map constraints) {
        this.constraints = constraints;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // Set before the super call, since setValue reads it. The model index is used, so moving
        // the first column in the view does not change it.
        nameColumn = table.convertColumnIndexToModel(column) == 0;
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Set after the super call, so it replaces any border that call set.
        setBorder(new EmptyBorder(0, indent, 0, 0));
        return this;
    }

    protected void setValue(Object value) {
        // Constraints are keyed by attribute name, so only values of the name column are looked
        // up.
        PropertyConstraint pc = nameColumn && constraints != null && value != null ?
                (PropertyConstraint) constraints.get(value) : null;
        if (pc != null && pc.getUserLabel() != null) {
            setText(pc.getUserLabel());
            setToolTipText(pc.getDescription());
            setValid(true);
        } else {
            // The renderer is reused, so the description of a previously drawn attribute must be
            // cleared.
            setToolTipText(null);
            super.setValue(value);
        }
    }
}
