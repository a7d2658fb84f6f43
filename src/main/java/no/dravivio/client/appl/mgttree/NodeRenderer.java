package no.dravivio.client.appl.mgttree;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

import no.dravivio.client.util.GUIMOID;

/**
 * Renders the nodes of the management tree with the label and icon of their managed object. The
 * node under a drag is hilighted, and a node whose managed object is disabled is drawn disabled.
 */
public class NodeRenderer extends DefaultTreeCellRenderer {
	private static final long serialVersionUID = 1L;

	private static final Color HILIGHT = UIManager.getColor("Tree.selectionBackground");

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		// One renderer draws every row. Opacity is reset each time so a hilight does not carry
		// over to the next row.
		setOpaque(false);
		if (value instanceof MOIDTreeNode) {
			MOIDTreeNode node = (MOIDTreeNode) value;
			setText(node.getLabel());
			// A node without an icon of its own keeps the default icon chosen by the superclass.
			if (node.getIcon() != null) {
				setIcon(node.getIcon());
			}
			GUIMOID moid = node.getMOID();
			setEnabled(tree.isEnabled() && (moid == null || moid.isEnabled()));
			// A selected row keeps the selection colours; the drag hilight shows only on
			// unselected rows.
			if (node.isHilighted() && !selected) {
				setOpaque(true);
				setBackground(HILIGHT);
			}
		}
		return this;
	}
}
