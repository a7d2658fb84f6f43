package no.dravivio.client.gui.table;

import no.dravivio.mgt.MOID;

/**
 * Table cell value of an object with a check box (see CheckedMOIDTableCellRenderer).
 */
public class CheckedMOIDTableCell {

    private MOID moid;
    private boolean checked;
    private boolean enabled;

    /**
     * @param moid the object
     * @param checked true if the check box is checked
     * @param enabled true if the check box may be changed
     */
    public CheckedMOIDTableCell(MOID moid, boolean checked, boolean enabled) {
        // There are no setters. A change of check state or object needs a new cell.
        this.moid = moid;
        this.checked = checked;
        this.enabled = enabled;
    }

    public MOID getMoid() {
        return moid;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
