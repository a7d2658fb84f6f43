package no.dravivio.client.gui.table;

import no.dravivio.client.gui.AxxStringEnumComboBoxModel;
import no.dravivio.common.val.AxxStringEnum;

/**
 * AxxComboTableCell for an AxxStringEnum (e.g. a member of an XPIC pair, chosen of the carriers
 * of its terminal): the combo box shows the labels of the enum's constraint.
 */
public class AxxStringEnumComboCell extends AxxComboTableCell {

    private AxxStringEnumComboBoxModel stringModel = new AxxStringEnumComboBoxModel(false);

    public AxxStringEnumComboCell() {
        combo.setModel(stringModel);
    }

    /**
     * The combo box edits a copy, so that a choice reaches the node as a new value.
     */
    protected void setValue(Object value) {
        if (value instanceof AxxStringEnum) {
            userAction = false;
            stringModel.setEnum((AxxStringEnum) ((AxxStringEnum) value).clone());
            userAction = true;
        }
    }

    public Object getCellEditorValue() {
        AxxStringEnum chosen = stringModel.getEnum();
        return chosen != null ? chosen.clone() : null;
    }
}
