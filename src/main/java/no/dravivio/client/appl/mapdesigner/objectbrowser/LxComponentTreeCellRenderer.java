/*
 * Draws map-component tree nodes with the component's name and an icon chosen by its class, or an
 * open or closed folder for containers. The constructor loads every image once and then builds a
 * second table with the same keys, where each image carries a properties overlay. getIcon uses the
 * overlay table when the map's model holds a MapObject for the component, and the plain table
 * otherwise. The cell editor calls getIcon as well, so a node shows the same icon while it is
 * being edited. For any value that is not an LxComponentTreeNode, the renderer returns itself
 * without updating its text or icon.
 */
package no.dravivio.client.appl.mapdesigner.objectbrowser;

import com.loox.jloox.LxComponent;
import com.loox.jloox.LxContainer;
import com.loox.jloox.LxCustomShape;
import com.loox.jloox.LxGeneralPath;
import com.loox.jloox.LxLink;
import com.loox.jloox.LxReference;

import java.awt.Component;
import java.awt.Image;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import no.dravivio.client.gui.AxxOverlayIcon;
import no.dravivio.client.gui.map.AxxMap;
import no.dravivio.client.gui.map.MapCircle;
import no.dravivio.client.gui.map.MapImage;
import no.dravivio.client.gui.map.MapLine;
import no.dravivio.client.gui.map.MapLink;
import no.dravivio.client.gui.map.MapObject;
import no.dravivio.client.gui.map.MapParallelogram;
import no.dravivio.client.gui.map.MapPolygon;
import no.dravivio.client.gui.map.MapPolyline;
import no.dravivio.client.gui.map.MapRectangle;
import no.dravivio.client.gui.map.MapText;
import no.dravivio.common.resource.ResourceService;

/**
 **  This is a tree cell renderer which picks an icon for each component
 **  according to its class.
 */

public class LxComponentTreeCellRenderer extends DefaultTreeCellRenderer {

    private static final String OPEN = "open";
    private static final String CLOSED = "closed";

    /**
     * Keys are component classes or the OPEN and CLOSED strings; values are ImageIcons.
     */
    private HashMap icons = new HashMap();
    /**
     * Filled in the constructor with an overlaid icon for each key in icons.
     */
    private HashMap overlays = new HashMap();

    public LxComponentTreeCellRenderer() {

        ResourceService svc = ResourceService.getInstance();

        icons.put(OPEN, svc.getImage("Folder_open.gif"));
        icons.put(CLOSED, svc.getImage("Folder.gif"));

        icons.put(MapLine.class, svc.getImage("draw/Line.gif"));
        icons.put(MapPolyline.class, svc.getImage("draw/Polyline.gif"));
        icons.put(MapRectangle.class, svc.getImage("draw/Rectangle.gif"));
        icons.put(MapParallelogram.class, svc.getImage("draw/Parallelogram.gif"));
        icons.put(MapCircle.class, svc.getImage("draw/Circle.gif"));
        icons.put(MapPolygon.class, svc.getImage("draw/Polygon.gif"));
        icons.put(MapLink.class, svc.getImage("draw/Link.gif"));
        // MapLink and LxLink share one image.
        icons.put(LxLink.class, svc.getImage("draw/Link.gif"));
        icons.put(MapImage.class, svc.getImage("draw/Image.gif"));
        icons.put(MapText.class, svc.getImage("draw/Text.gif"));
        // LxGeneralPath and LxCustomShape reuse the polygon image.
        icons.put(LxGeneralPath.class, svc.getImage("draw/Polygon.gif"));
        icons.put(LxReference.class, svc.getImage("draw/Reference.gif"));
        icons.put(LxCustomShape.class, svc.getImage("draw/Polygon.gif"));

        Image overlay = ResourceService.getInstance().getImage("overlay/Properties.gif").getImage();
        // This loop runs after all puts, so every key in icons, folders included, gets an overlay
        // entry.
        Iterator iter = icons.keySet().iterator();
        while(iter.hasNext()) {
          Object key = iter.next();
          ImageIcon icon = (ImageIcon)icons.get(key);
          overlays.put(key, new AxxOverlayIcon(icon.getImage(), overlay, 3));
        }
    }

    public Component getTreeCellRendererComponent (JTree tree, Object value,
        boolean selected, boolean expanded, boolean leaf, int row,
        boolean hasFocus) {

        if (value instanceof LxComponentTreeNode) {

            LxComponentTreeNode node = (LxComponentTreeNode)value;
            LxComponent comp = node.getComponent();

            // The superclass call sets selection colours and borders; text and icon are then
            // replaced.
            super.getTreeCellRendererComponent (tree, value, selected,
                expanded, leaf, row, hasFocus);

            setText (comp.getName());
            setIcon (getIcon (value, expanded));
        }
        return this;
    }

    public Icon getIcon (Object value, boolean expanded) {

        if (value instanceof LxComponentTreeNode) {

            Object key;
            LxComponentTreeNode node = (LxComponentTreeNode)value;
            LxComponent comp = node.getComponent();
            // The component's graph must be an AxxMap, or this cast fails.
            AxxMap map = (AxxMap)comp.getGraph();
            MapObject object = map.getModel().get(comp);
            HashMap hash = (object != null) ? overlays : icons;

            // Containers always use the folder keys, whatever their class.
            if (comp instanceof LxContainer) {
                key = (expanded ? OPEN : CLOSED);
            } else {
                // Lookup uses the exact runtime class, so a subclass not put in the table, such as
                // one derived from MapLine, gets a null icon.
                key = comp.getClass();
            }
            return (Icon)hash.get(key);
        }
        // Values of other types have no icon here.
        return null;
    }
}
