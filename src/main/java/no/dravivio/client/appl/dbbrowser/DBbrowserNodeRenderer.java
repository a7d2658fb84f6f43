package no.dravivio.client.appl.dbbrowser;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renders the folders of the repository browser: the label of the node with the busy icon while
 * its contents load, the icon of the node otherwise, and the folder icon of the look and feel for
 * a folder without an icon of its own.
 */
public class DBbrowserNodeRenderer extends DefaultTreeCellRenderer {
	private static final long serialVersionUID = 1L;

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
		// The base call sets the colours and default icon; for a browser node the text and icon
		// are then replaced.
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		if (value instanceof DBbrowserTreeNode) {
			DBbrowserTreeNode node = (DBbrowserTreeNode) value;
			setText(node.getLabel());
			if (node.isBuildingData()) {
				// The busy icon comes before every other, so a folder being read shows it even
				// when expanded.
				setIcon(DBbrowserTreeNode.ICON_BUSY);
			} else if (node.isFolder() && !node.isRoot()) {
				// The root is left out here, so it falls through to its own icon.
				setIcon(expanded ? getOpenIcon() : getClosedIcon());
			} else if (node.getIcon() != null) {
				setIcon(node.getIcon());
			}
		}
		return this;
	}
}
