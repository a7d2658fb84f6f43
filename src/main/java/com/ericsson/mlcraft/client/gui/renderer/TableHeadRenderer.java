/*
 * Header renderer that delegates to Swing's default header renderer, joins multi-line titles into
 * one line, and bolds the columns whose model indices are listed.
 */
package com.ericsson.mlcraft.client.gui.renderer;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class TableHeadRenderer implements TableCellRenderer {
    
    /**
     * Taken from a throwaway JTable so the headers keep the standard header look.
     */
    private TableCellRenderer defaultRenderer = new JTable().getTableHeader().getDefaultRenderer();
    private int[] boldList;
    
    public TableHeadRenderer(int[] boldList) {
        this.boldList = boldList;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {
        Component comp = defaultRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        
        // boldList holds model indices, so the view column is converted first, and bolding follows
        // a column even after the user reorders the columns.
        int modelColumn = table.convertColumnIndexToModel(column);
        boolean forceBold = false;
        for(int bcol: boldList) {
            if(modelColumn == bcol) {
                forceBold = true;
                break;
            }
        }

        String fv = fixHeaderValue(value.toString(), forceBold);
        
        // The renderer is called again with the joined text, and this second component is the one
        // returned. For example "Rx\nPower" is shown as "Rx Power".
        comp = defaultRenderer.getTableCellRendererComponent(table, fv, isSelected, hasFocus, row, column);
        
        
         if (forceBold) {
            comp.setFont(comp.getFont().deriveFont(Font.BOLD));
        }
        comp.setEnabled(table.isEnabled());

        return comp;
    }
    
    private String fixHeaderValue(String value, boolean isBold) {
        return value.replace("\n", " ");
    }

}
