package no.dravivio.client.gui.renderers;

import java.awt.Component;
import java.awt.SystemColor;

import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

import no.dravivio.client.gui.table.CheckedMOIDTableCell;
import no.dravivio.client.gui.table.GUIMOIDRenderer;

/**
 * Default MOID cell renderer for table cells that display MOID's with icons and labels and checkboxes.
 */
public class CheckedMOIDTableCellRenderer extends AbstractBooleanRenderer implements TableCellRenderer {

    private GUIMOIDRenderer renderer;

    public CheckedMOIDTableCellRenderer() {

        // The base class wraps the MOID renderer next to the check box; getComponent returns that
        // same instance, which is why the cast below holds.
        super(new GUIMOIDRenderer());

        renderer = (GUIMOIDRenderer) getComponent();

        setBorder(new EmptyBorder(0, 2, 0, 2));

        renderer.setBorder(new EmptyBorder(0, 1, 0, 0));

        //Fix to avoid focusIndicator on cell selection
        check.setFocusable(false);
        // Neither the panel nor the check box takes focus, so a focus indicator never appears when
        // a cell is selected.
        setFocusable(false);
        setRequestFocusEnabled(false);
        check.setRequestFocusEnabled(false);
        check.setDisabledColor(SystemColor.control);
    }

    /**
     * Returns the default implementation of a custom renderer, this is used in all cell renderer implementations that
     * include an icon and a node with label and a check box.
     *
     * @param table      the table controlling the display
     * @param value      the value representing this cell
     * @param isSelected if it's selected
     * @param hasFocus   if it has focus
     * @param row        the row it's presented at
     * @param column     the column it's presented at
     *
     * @return a rendered component
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        // Values of any other type leave the previous row's state in place, because the component
        // is reused for every row.
        if (value instanceof CheckedMOIDTableCell) {
            CheckedMOIDTableCell cell = (CheckedMOIDTableCell) value;
            renderer.setMOID(cell.getMoid());

            // determine if enabled
            boolean enabled = table.isEnabled() && cell.isEnabled();

            check.setSelected(cell.isChecked());
            renderer.setForeground(isSelected ? SELFG : FG);
            renderer.setBackground(isSelected ? SELBG : BG);
            check.setEnabled(enabled);
        }
        return this;
    }
}
