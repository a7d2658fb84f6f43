/*
 * Backs the traffic shaping table of the layer 2 wizard. The constructor builds a combo renderer
 * for enum cells and a spinner editor that shows CIR values with a " Mbps" suffix, then registers
 * seven columns in the same order as the row arrays built by add. load replaces all rows and the
 * parallel existingTrafficShaping list, and add appends to both, so list index i matches table row
 * i when rows are changed only through these methods. isCellEditable makes CIR and CBS editable
 * only when the Shaping cell's enum value is 1.
 */
package com.ericsson.client.appl.ETHLayer2Wizard.models;

import com.ericsson.client.appl.WizardComponents.TrafficShaping;
import com.ericsson.client.appl.gui.WzTableModel;

import java.awt.Component;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JTable;

import no.dravivio.client.gui.GUIConstants;
import no.dravivio.client.gui.editors.AxxSpinnerEditor;
import no.dravivio.client.gui.table.AxxComboTableCell;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.util.Filter;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.im.common.wfm.WFEngine;

/**
 * Table model for the traffic shaping table of the layer 2 wizard. This model manages columns and editing
 */
public class L2WizardTrafficShapingTabModel extends WzTableModel {
    private static final long serialVersionUID = -6306714460102331422L;

    /**
     * These indices must match the order of the addColumn calls and of the array in add: 0 is
     * Port, 2 Shaping, 3 CIR and 4 CBS.
     */
    public static final int PORT_ID_COLUMN_IDX = 0;

    public static final int SHAPING_COLUMN_IDX = 2;

    public static final int CIR_COLUMN_IDX = 3;

    public static final int CBS_COLUMN_IDX = 4;

    /**
     * Holds the TrafficShaping objects in row order; the getter returns this same list, so callers
     * share it.
     */
    private List<TrafficShaping> existingTrafficShaping = new LinkedList<>();

    private AxxComboTableCell enumCellRender;

    private AxxSpinnerEditor stepDoubleCellEditor;

    /**
     * Constructs the table model.
     *
     * @param wfm the workflow manager used by the wizard
     * @param tableId the identifier for the table
     * @param filter the model filter
     */
    public L2WizardTrafficShapingTabModel(final WFEngine wfm, final String tableId, final Filter filter) {
        super(wfm, tableId, filter);

        // Shared by the Shaping and CBS columns: a value that is not an AxxEnum is shown as
        // "<Unmapped>", and the label is greyed when the model reports the cell as not editable,
        // so CBS looks disabled while shaping is off.
        enumCellRender = new AxxComboTableCell() {

            private static final long serialVersionUID = 1771846250539419522L;

            /*
             * (non-Javadoc)
             * 
             * @see
             * no.dravivio.client.gui.table.AxxComboTableCell#getTableCellRendererComponent(javax.swing.JTable,
             * java.lang.Object, boolean, boolean, int, int)
             */
            @Override
            public Component getTableCellRendererComponent(final JTable aTable, final Object aValue,
                    final boolean aIsSelected, final boolean aHasFocus, final int aRow, final int aColumn) {
                if (aValue instanceof AxxEnum) {
                    String item = ((AxxEnum) aValue).getLabel();
                    label.setText(item);
                } else {
                    label.setText("<Unmapped>");
                }
                if (aTable.getModel().isCellEditable(aRow, aColumn)) {
                    label.setEnabled(true);
                } else {
                    label.setEnabled(false);
                }
                return label;
            }
        };

        // Used for the CIR column; it renders the value text plus " Mbps", marks validity with
        // isValid, and casts the table to AxxTable.
        stepDoubleCellEditor = new AxxSpinnerEditor() {

            private static final long serialVersionUID = -5525266715468574037L;

            /*
             * (non-Javadoc)
             * 
             * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
             * java.lang.Object, boolean, boolean, int, int)
             */
            @Override
            public Component getTableCellRendererComponent(final JTable table, final Object value,
                    final boolean isSelected, final boolean hasFocus, final int row, final int column) {
                label.setOpaque(true);
                // An unfocused cell gets the no-focus border; a focused cell gets the focus border
                // only when it is selected and the table shows cell focus, and otherwise keeps its
                // border.
                if (!hasFocus) {
                    label.setBorder(GUIConstants.NO_CELL_BORDER);
                } else {
                    if (isSelected && ((AxxTable) table).isShowCellFocus()) {
                        label.setBorder(GUIConstants.FOCUS_CELL_BORDER);
                    }
                }
                ((AxxTable) table).setRendererColors(label, row, isSelected);
                label.setText(getText(value) + " Mbps");
                label.setValid(isValid(value));
                if (table.getModel().isCellEditable(row, column)) {
                    label.setEnabled(true);
                } else {
                    label.setEnabled(false);
                }
                return label;
            }
        };

        // The second argument marks a column as editable; only Shaping, CIR and CBS are true, and
        // isCellEditable narrows CIR and CBS further.
        addColumn("Port", false, Integer.class);
        addColumn("Interface", false, String.class);
        addColumn("Shaping", true, AxxEnum.class, enumCellRender);
        addColumn("CIR", true, AxxStepDouble.class, stepDoubleCellEditor);
        addColumn("CBS", true, AxxEnum.class, enumCellRender);
        addColumn("LAG Usage", false, String.class);
        addColumn("LAG", false, String.class);
    }

    public List<TrafficShaping> getExistingTrafficShaping() {
        return existingTrafficShaping;
    }

    public void load(List<TrafficShaping> trafficShapings) {
        // Both the list and the table rows are cleared before re-adding, so repeated loads do not
        // duplicate rows, and an empty input leaves an empty table.
        existingTrafficShaping.clear();
        removeAll();
        for (TrafficShaping trafficShaping : trafficShapings) {
            add(trafficShaping);
        }
    }

    public void add(TrafficShaping trafficShaping) {
        existingTrafficShaping.add(trafficShaping);
        // The array order follows the column order: port, interface, shaping, CIR, CBS, LAG usage,
        // LAG name.
        super.add(new Object[] { trafficShaping.getPortId(), trafficShaping.getConnectedInterface(),
                trafficShaping.getShaping(), trafficShaping.getTrafficShapingCir(), trafficShaping.getTrafficShapingCbs(),
                trafficShaping.getLagUsage(), trafficShaping.getLagName() });
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // flag for enabled state
        final int ENABLED = 1;
        // For example, a Shaping enum value of 1 makes CIR and CBS editable, and any other value
        // makes them read-only; a Shaping cell holding something other than an AxxEnum makes the
        // cast throw.
        if (column == CIR_COLUMN_IDX || column == CBS_COLUMN_IDX) {
            return ((AxxEnum) getValueAt(row, SHAPING_COLUMN_IDX)).value() == ENABLED;
        } else {
            // All other columns defer to the superclass.
            return super.isCellEditable(row, column);
        }
    }

}
