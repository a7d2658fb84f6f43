/*
 * List renderer that turns Integer connection types into names from NAMES; any non-Integer value
 * shows "No items available".
 */
package no.dravivio.client.appl.xc;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class TypeRenderer extends DefaultListCellRenderer {
    /**
     * Indexes 4 and 6 to 11 stay null, so those types render with empty text. Type 12 reuses the
     * name of type 2, and values outside 0 to 13 throw ArrayIndexOutOfBoundsException.
     */
    public static final String[] NAMES = new String[14];
    
    static {
        NAMES[0] = "Ethernet over SDH";
        NAMES[1] = "Point to Point";
        NAMES[2] = "Broadcast";
        NAMES[3] = "Drop & Continue";
        NAMES[5] = "Double Add & Drop";
        NAMES[13] = "MPLS Point to Point";
        NAMES[12] = NAMES[2];
    }
    
    public Component getListCellRendererComponent(JList list, Object value, int index, 
            boolean isSelected, boolean cellHasFocus) {

        if (value instanceof Integer) {
            value = NAMES[((Integer) value).intValue()];
        } else {
            value = "No items available";
        }

        return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    }
}
