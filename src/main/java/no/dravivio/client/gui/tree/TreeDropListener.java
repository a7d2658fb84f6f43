package no.dravivio.client.gui.tree;

import javax.swing.tree.TreeNode;

/**
 * Told by a TreeDropHandler when nodes of a tree are dropped on a node.
 */
public interface TreeDropListener {

    /**
     * @param dest the node dropped on
     * @param nodes the nodes dropped (the nodes selected when dragging)
     */
    void drop(TreeNode dest, TreeNode[] nodes);
}
