package no.dravivio.client.gui.renderers;

import java.awt.Component;
import java.awt.SystemColor;

import javax.swing.JTree;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.TreeCellRenderer;

import no.dravivio.client.gui.table.GUIMOIDRenderer;
import no.dravivio.client.gui.tree.CheckedMOIDTreeNode;

/**
 * Default MOID tree node renderer for trees that display MOID's with icons and labels and checkboxes.
 */
public class CheckedMOIDTreeNodeRenderer extends AbstractBooleanRenderer implements TreeCellRenderer {

    protected GUIMOIDRenderer renderer;

    public CheckedMOIDTreeNodeRenderer() {

        // Same wrapping as the table renderer: the MOID renderer returned by getComponent is the
        // one passed in here.
        super(new GUIMOIDRenderer());

        renderer = (GUIMOIDRenderer) getComponent();

        renderer.setBorder(new EmptyBorder(1,1,1,1));

        //Fix to avoid focusIndicator on cell selection
        check.setFocusable(false);
        setFocusable(false);
        setRequestFocusEnabled(false);
        check.setRequestFocusEnabled(false);
        check.setDisabledColor(SystemColor.control);
    }

    /**
     * Returns the default implementation of a custom renderer, this is used in all cell renderer implementations that
     * include an icon and a node with label and a check box.
     *
     * @param tree     the jtree controling the display
     * @param value    the value representing this node
     * @param selected if its selected
     * @param expanded if its expanded
     * @param leaf     if its a leaf node
     * @param row      the row it's presented at
     * @param hasFocus if it has focus
     * @return a rendered component
     */
    public Component getTreeCellRendererComponent(
            JTree tree, Object value, boolean selected,
            boolean expanded, boolean leaf, int row,
            boolean hasFocus) {
        // Nodes of any other type are drawn with whatever state the previous node left behind.
        if (value instanceof CheckedMOIDTreeNode) {
            CheckedMOIDTreeNode node = (CheckedMOIDTreeNode) value;
            renderer.setMOID(node.getMOID());

            // determine if enabled
            boolean enabled = tree.isEnabled() && node.isEnabled();

            check.setSelected(node.isSelected());
            renderer.setForeground(selected ? SELFG : FG);
            renderer.setBackground(selected ? SELBG : BG);
            check.setEnabled(enabled);
            // Forces a new layout, since label and icon sizes change from one node to the next
            // while the same component is reused.
            renderer.invalidate();
            renderer.revalidate();

        }
        return this;
    }

}
