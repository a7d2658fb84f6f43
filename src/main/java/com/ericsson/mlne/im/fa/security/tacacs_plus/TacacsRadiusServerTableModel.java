package com.ericsson.mlne.im.fa.security.tacacs_plus;

import no.dravivio.client.gui.table.AxxMBTableModel;

/**
 * Model of TACACS+/RADIUS Server Table.
 *
 */
public class TacacsRadiusServerTableModel extends AxxMBTableModel {
    private static final long serialVersionUID = -7807220884543018802L;

    /**
     * Test button and status changes are kept out of the edited state, so running a connection
     * test does not make the row look unsaved.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void markRowAsEdited(int row, String columnId, Object value) {
        if ("TestConnection".equals(columnId)
                || "TestStatus".equals(columnId)) {
            // change the test button or test status value of the row
            // will not set the row to "edited" status;
        } else {
            super.markRowAsEdited(row, columnId, value);
        }
    }
}
