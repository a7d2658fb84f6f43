package no.dravivio.client.gui.renderers;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

import no.dravivio.client.gui.tree.AxxTreeNode;

/**
 * Renders tree nodes that are Items: an icon and a label.
 */
public class IconLabelRenderer extends JLabel implements TreeCellRenderer {

    private static final long serialVersionUID = 1L;

    /**
     * A tree node with an icon and a label.
     */
    public static class Item extends AxxTreeNode {

        private static final long serialVersionUID = 1L;

        private Icon icon;

        /**
         * @param icon the icon of the node
         * @param label the label of the node
         */
        public Item(Icon icon, String label) {
            super(label);
            this.icon = icon;
            this.label = label;
        }

        public Icon getIcon() {
            return icon;
        }
    }

    public IconLabelRenderer() {
        setOpaque(true);
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
            boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // Values that are not Items get no icon and show their text, and null shows as empty text.
        if (value instanceof Item) {
            setIcon(((Item) value).getIcon());
            setText(((Item) value).getLabel());
        } else {
            setIcon(null);
            setText(value != null ? value.toString() : "");
        }
        // Font and colours are set on each call, so the look follows the tree and the current look
        // and feel.
        setFont(tree.getFont());
        setForeground(UIManager.getColor(selected ? "Tree.selectionForeground" : "Tree.textForeground"));
        // The renderer is opaque, so an unselected node is painted with the tree's own background.
        setBackground(selected ? UIManager.getColor("Tree.selectionBackground") : tree.getBackground());
        return this;
    }
}
