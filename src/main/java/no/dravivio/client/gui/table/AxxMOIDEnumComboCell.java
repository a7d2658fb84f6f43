package no.dravivio.client.gui.table;

import java.awt.Component;

import javax.swing.JComponent;

import no.dravivio.client.gui.AxxMOIDEnumComboBoxModel;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.common.val.AxxMOIDEnum;

/**
 * AxxComboTableCell for an AxxMOIDEnum (e.g. the VLAN filter of the MAC address table): the combo
 * box shows the objects of the enum's constraint by their labels.
 */
public class AxxMOIDEnumComboCell extends AxxComboTableCell {

    private AxxMOIDEnumComboBoxModel moidModel = new AxxMOIDEnumComboBoxModel(false);

    private AxxMOIDEnumRenderer itemRenderer = new AxxMOIDEnumRenderer();

    public AxxMOIDEnumComboCell() {
        combo.setModel(moidModel);
    }

    public JComponent getFormComponent(Component container, AxxFormModel model, AxxFormNode node, Object value) {
        JComponent c = super.getFormComponent(container, model, node, value);
        // The renderer is set after super.getFormComponent, so it replaces any renderer set there.
        combo.setRenderer(itemRenderer);
        return c;
    }

    /**
     * The combo box edits a copy, so that a choice reaches the node as a new value.
     */
    protected void setValue(Object value) {
        if (value instanceof AxxMOIDEnum) {
            // userAction is false only while the model takes the value, so loading is not handled
            // as a choice of the user.
            userAction = false;
            // A value that is no AxxMOIDEnum is ignored, and the model keeps its enum.
            moidModel.setEnum((AxxMOIDEnum) ((AxxMOIDEnum) value).clone());
            userAction = true;
        }
    }

    public Object getCellEditorValue() {
        AxxMOIDEnum chosen = moidModel.getEnum();
        // A copy is returned, so later changes in the combo box do not alter it. The result is
        // null when the model holds no enum.
        return chosen != null ? chosen.clone() : null;
    }
}
