/*
 * Table cell renderer for enumeration values. Value 1 gets the working icon, value 2 the
 * protecting icon, and other values no icon. Any AxxEnum shows its label, and non-enum values
 * render blank.
 */
package no.dravivio.client.appl.xc;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;

import no.dravivio.client.gui.table.AxxTableRenderer;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxEnum;

public class SNCPStatusRenderer extends AxxTableRenderer {
    /**
     * Loaded once at class initialization and shared by all renderer instances.
     */
    private static final ImageIcon WORKING = ResourceService.getInstance().getImage(
            "16x16/SNCP_working.gif");
    private static final ImageIcon PROTECTING = ResourceService.getInstance().getImage(
            "16x16/SNCP_protecting.gif");

    public Component getTableCellRendererComponent(JTable table, Object value, 
           boolean isSelected, boolean hasFocus, int row, int column) {

        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // Reset on every call because the same component renders each cell; otherwise an earlier
        // cell's icon or text would remain.
        setIcon(null);
        setText("");
        
        if (value instanceof AxxEnum) {
            int type =((AxxEnum) value).value();
            if (type == 1) {
                setIcon(WORKING);
            } else if (type == 2) {
                setIcon(PROTECTING);
            }
            setText(((AxxEnum) value).getLabel());
        }
        
        return this;
    }
}
