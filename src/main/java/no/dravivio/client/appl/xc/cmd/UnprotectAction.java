/*
 * Clears the protection settings on every selected row of the table in the panel that appContext
 * holds under IXcPanel. For each row it changes a column only when the row has a value there and
 * the table's constraint marks that column editable. ProtectedTp gets its enum value set to 1, and
 * Protection is replaced by a new object of the same class.
 */
package no.dravivio.client.appl.xc.cmd;

import java.util.Map;

import no.dravivio.client.appl.xc.AbstractXcPanel;
import no.dravivio.client.appl.xc.IXcPanel;
import no.dravivio.client.appl.xc.XcClientConstants;
import no.dravivio.client.appl.xc.XcTableModel;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;

public class UnprotectAction extends AbstractSetAction implements XcClientConstants {
    private static final long serialVersionUID = 8756724296359858663L;
    public static final String UNPROTECT = "Unprotect"; //$NON-NLS-1$

    public UnprotectAction() {
        super(UNPROTECT, "$XcClient.UNPROTECT", "UnprotectXC.png", "$XcClient.UNPROTECT_DESCR", null, "$XcClient.UNPROTECT_MNEMONIC"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }

    public AxxResult execute(AxxParam param) {
        // get selected rows
        AbstractXcPanel panel = (AbstractXcPanel)appContext.get(IXcPanel.class);
        // Row indexes are view positions from the table's selection, and they are passed unchanged
        // to model.getRow and setValueAt.
        int [] rows = panel.getTable().getSelectedRows();
        XcTableModel model = (XcTableModel)panel.getTable().getModel();

        // clear the protection attributes.
        Object value;
        Map row;
        Map constraints = panel.getTable().getConstraints();
        if (rows != null) {
            for (int i=0; i < rows.length; i++) {
                row = model.getRow(rows[i]);
                // The same enum object read from the row is changed in place and then handed back
                // through setValueAt. The column's constraint must be in the constraints map,
                // because it is cast and queried without a null check.
                if (((value = row.get("ProtectedTp")) != null) && ((PropertyConstraint)constraints.get("ProtectedTp")).isEditable()) { //$NON-NLS-1$ //$NON-NLS-2$
                    AxxEnum e = (AxxEnum)value; 
                    e.setValue(1);
                    model.setValueAt(e, "ProtectedTp", rows[i]); //$NON-NLS-1$
                }
                // Clear the protection attribute by replacing it with a fresh instance of its class.
                if (((value = row.get("Protection")) != null) &&  //$NON-NLS-1$
                    ((PropertyConstraint)constraints.get("Protection")).isEditable()) { //$NON-NLS-1$
                    try {
                        // This needs a no-argument constructor that can be reached. Any failure is
                        // caught as a Throwable and logged, so that row keeps its old Protection
                        // value and the loop goes on to the next row.
                        value = value.getClass().newInstance();
                        model.setValueAt(value, "Protection", rows[i]); //$NON-NLS-1$
                    } catch (Throwable t) {
                        Logger.getLogger().error("Unable to clear Protection value", t); //$NON-NLS-1$
                    }
                }
            }
        }
        // OK is returned even when nothing was selected or nothing was editable.
        return AxxResult.OK; 
    }
}
