package no.dravivio.client.gui.table;

import java.awt.Component;

import javax.swing.JList;

import no.dravivio.common.val.AxxMOIDEnum;

/**
 * Renders the items of an AxxMOIDEnum combo box: each value by the label and icon
 * of the object it stands for.
 */
public class AxxMOIDEnumRenderer extends GUIMOIDRenderer {

    private static final long serialVersionUID = 1L;

    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        // An enum is passed on as its label; other values, such as the MOIDs of the list, go to
        // the super renderer unchanged.
        Object shown = value instanceof AxxMOIDEnum ? ((AxxMOIDEnum) value).getLabel() : value;
        return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
    }
}
