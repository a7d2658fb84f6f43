/*
 * Renders integer table cells in one reused opaque label coloured by the AxxTable, showing "Event"
 * for 0 and the number's own text otherwise.
 */
package com.ericsson.mlcraft.client.gui.renderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import no.dravivio.client.gui.table.AxxTable;

public class IntegerValueLabelRenderer implements TableCellRenderer {
    
    JLabel text = new JLabel();
    
    public IntegerValueLabelRenderer() {
        text.setOpaque(true);
    }
    
    @Override
    public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row,
            int column) {
        ((AxxTable) table).setRendererColors(text, row, isSelected);
        String s = value.toString();
        // The value's string must parse as an integer. For example "0" shows Event and "15" shows
        // 15.
        if(Integer.valueOf(s) == 0) {
            text.setText("Event");
        } else {
            text.setText(s);
        }
        return text;
    }

}
