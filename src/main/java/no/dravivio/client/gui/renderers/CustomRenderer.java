package no.dravivio.client.gui.renderers;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

import no.dravivio.client.gui.tree.AxxTreeNode;
import no.dravivio.common.resource.ResourceService;

/**
 * Tree cell renderer that delegates to renderers registered per node class and falls back to a default renderer.
 */
public class CustomRenderer implements TreeCellRenderer {

    // folder icons
    public static final Icon FOLDER_OPEN = ResourceService.getInstance().getImage("Folder_open.gif");
    public static final Icon FOLDER_CLOSED = ResourceService.getInstance().getImage("Folder.gif");

    private DefaultTreeCellRenderer defTreeRenderer = null;
    private HashMap renderers = new HashMap();

    private Color foreground = UIManager.getColor("Tree.foreground");

    public CustomRenderer() {
        defTreeRenderer = new DefaultTreeCellRenderer();
        ResourceService svc = ResourceService.getInstance();
        defTreeRenderer.setClosedIcon(FOLDER_CLOSED);
        defTreeRenderer.setOpenIcon(FOLDER_OPEN);
        defTreeRenderer.setLeafIcon(svc.getImage("tiny/New.gif"));
    }

    /**
     * Register a component for each class specified that will cover how these should be rendered in the tree.
     *
     * @param cls      the class to add
     * @param renderer the component to use as a cellRenderer
     */
    public void addRenderer(Class cls, TreeCellRenderer renderer) {
        renderers.put(cls, renderer);
    }


    public Component getTreeCellRendererComponent(JTree tree,
                                                  Object value,
                                                  boolean selected,
                                                  boolean expanded,
                                                  boolean leaf, int row,
                                                  boolean hasFocus) {
        // Lookup uses the exact class, so subclasses of a registered class fall back to the
        // default renderer, and a null value throws.
        TreeCellRenderer renderer = (TreeCellRenderer) renderers.get(value.getClass());
        if (renderer != null) {
            return renderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        } else {
            // no renderer specified, use default
            JLabel comp = (JLabel) defTreeRenderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

            //fix to get leaf selection coloring
            if (selected && !leaf) {
                defTreeRenderer.setForeground(foreground);
            }
            // set the true name
            if (value instanceof AxxTreeNode) {
                // Shows the node's label in place of its toString text.
                comp.setText(((AxxTreeNode) value).getLabel());
            }

            return comp;
        }
    }

    public JComponent getComponent() {
        return defTreeRenderer;
    }

    public void setBackgroundSelectionColor(Color color) {
        defTreeRenderer.setBackgroundSelectionColor(color);
        // set for all the registered renderes aswell
        Iterator iter = renderers.values().iterator();
        while (iter.hasNext()) {
            TreeCellRenderer r = (TreeCellRenderer) iter.next();
            if (r instanceof DefaultTreeCellRenderer)
                ((DefaultTreeCellRenderer) r).setBackgroundSelectionColor(color);
        }
    }

    public void setForegroundSelectionColor(Color color) {
        // The color is stored as well, so the default renderer can reapply it to selected folders.
        defTreeRenderer.setForeground(foreground = color);
        // set for all the registered renderers aswell
        Iterator iter = renderers.values().iterator();
        while (iter.hasNext()) {
            TreeCellRenderer r = (TreeCellRenderer) iter.next();
            if (r instanceof DefaultTreeCellRenderer)
                ((DefaultTreeCellRenderer) r).setTextSelectionColor(color);
        }
    }

    public void setOpenIcon(Icon icon) {
        defTreeRenderer.setOpenIcon(icon);
    }

    public void setClosedIcon(Icon icon) {
        defTreeRenderer.setClosedIcon(icon);
    }

    public void setLeafIcon(Icon icon) {
        defTreeRenderer.setLeafIcon(icon);
    }

}
