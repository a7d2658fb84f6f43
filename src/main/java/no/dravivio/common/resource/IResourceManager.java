/*
 * Type-keyed resource access plus menu and popup-menu lookup by id.
 */
package no.dravivio.common.resource;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

public interface IResourceManager {
    public boolean setResource(String type, Object id, Object value);
    public void flush();
    public JMenu getMenu(String id);
    public JPopupMenu getPopupMenu(String id);
}
