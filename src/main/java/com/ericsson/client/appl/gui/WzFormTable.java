/*
 * Shows a WzTable in a scroll pane, with an add button and, below it, a delete button to its
 * right. Add stops any edit, builds a row through the model, adds it and selects it at the index
 * the model returns. Delete cancels any edit, clears the selection and then has the model remove
 * the selected rows. The table's model must be a WzTableModel, because getModel casts to it.
 */
package com.ericsson.client.appl.gui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import no.dravivio.client.gui.toolbar.ToolbarButton;
import no.dravivio.common.resource.ResourceService;

/**
 * Wizard table with buttons beside it for adding a row (built by the model's
 * {@link WzTableModel#createNewRow()}) and deleting the selected rows.
 */
public class WzFormTable extends JPanel {

    private static final long serialVersionUID = 1L;

    protected ToolbarButton add = new ToolbarButton(null, ResourceService.getInstance().getImage("20x20/AddRow.png"));

    protected ToolbarButton delete = new ToolbarButton(null, ResourceService.getInstance().getImage("20x20/Delete.png"));

    protected JScrollPane scroll = new JScrollPane();

    protected WzTable table;

    /**
     * @param table the table to show; its model must be a WzTableModel
     */
    public WzFormTable(WzTable table) {
        super(new GridBagLayout());
        setOpaque(false);
        // The small preferred size keeps the panel from asking for the table's full size. The
        // weights of 1.0 let the scroll pane take the space it is given.
        scroll.setPreferredSize(new Dimension(10, 10));
        add(scroll, new GridBagConstraints(0, 0, 1, 2, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        add(add, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        // Row 1 takes all the extra height through weightY 1.0, so both buttons stay together at
        // the top beside the scroll pane, which spans both rows.
        add(delete, new GridBagConstraints(1, 1, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

        add.setToolTipText("Add Row");
        delete.setToolTipText("Delete Row");
        add.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addRow();
            }
        });
        delete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                deleteRows();
            }
        });
        // Starts disabled because no row is selected yet; the selection listener set in setTable
        // enables it later.
        delete.setEnabled(false);
        setTable(table);
    }

    /**
     * Shows the table; delete is enabled while a row is selected.
     */
    protected void setTable(WzTable table) {
        this.table = table;
        scroll.setViewportView(table);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // getSelectedRow gives -1 when nothing is selected, so delete is enabled exactly
                // while at least one row is selected.
                delete.setEnabled(WzFormTable.this.table.getSelectedRow() != -1);
            }
        });
    }

    /**
     * @return the model of the table
     */
    public WzTableModel getModel() {
        return (WzTableModel) table.getModel();
    }

    private void addRow() {
        // Stopping the edit first commits the value being typed to the model before the new row is
        // added.
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        int index = getModel().add(getModel().createNewRow());
        table.setSelectedRow(index);
    }

    private void deleteRows() {
        int[] rows = table.getSelectedRows();
        if (rows.length > 0) {
            // Cancelling drops any unsaved value of a row about to go. Clearing the selection
            // first disables delete through the listener.
            if (table.isEditing()) {
                table.getCellEditor().cancelCellEditing();
            }
            table.clearSelection();
            getModel().removeRows(rows);
        }
    }
}
