package no.dravivio.client.gui.tree;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

/**
 * Tree model of an AxxTree; the root is set by the subclass (setRoot).
 */
public class AxxTreeModel extends DefaultTreeModel {

    private static final long serialVersionUID = 1L;

    /**
     * A model without root; set it with setRoot.
     */
    public AxxTreeModel() {
        super(null);
    }

    /**
     * Add a node as the last child of a node, telling the listeners.
     *
     * @param parent the parent node
     * @param child the node to add
     */
    public void add(DefaultMutableTreeNode parent, MutableTreeNode child) {
        insertNodeInto(child, parent, parent.getChildCount());
    }

    /**
     * Remove all children of a node, telling the listeners.
     *
     * @param node the node
     */
    public void removeAllChildren(DefaultMutableTreeNode node) {
        node.removeAllChildren();
        nodeStructureChanged(node);
    }
}
