package no.dravivio.client.gui.tree;

import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Lets the nodes selected in a tree be dragged and dropped on another node of the
 * same tree; the listener does the move.
 */
public class TreeDropHandler extends DropTargetAdapter {

    private JTree tree;
    private TreeDropListener listener;

    /**
     * Install the handler as drop target of the tree.
     *
     * @param tree the tree
     * @param listener told of each drop
     */
    public TreeDropHandler(JTree tree, TreeDropListener listener) {
        this.tree = tree;
        this.listener = listener;
        new DropTarget(tree, DnDConstants.ACTION_MOVE, this, true);
    }

    public void dragOver(DropTargetDragEvent e) {
        TreeNode dest = getNode(e.getLocation());
        if (dest != null && !isDragged(dest)) {
            e.acceptDrag(DnDConstants.ACTION_MOVE);
        } else {
            e.rejectDrag();
        }
    }

    public void drop(DropTargetDropEvent e) {
        TreeNode dest = getNode(e.getLocation());
        TreeNode[] nodes = getDragged();
        if (dest == null || nodes.length == 0 || isDragged(dest)) {
            e.rejectDrop();
            return;
        }
        e.acceptDrop(DnDConstants.ACTION_MOVE);
        listener.drop(dest, nodes);
        e.dropComplete(true);
    }

    private TreeNode getNode(Point p) {
        TreePath path = tree.getPathForLocation(p.x, p.y);
        return path != null ? (TreeNode) path.getLastPathComponent() : null;
    }

    /**
     * @return the nodes being dragged: the selected nodes
     */
    private TreeNode[] getDragged() {
        TreePath[] paths = tree.getSelectionPaths();
        if (paths == null) {
            return new TreeNode[0];
        }
        TreeNode[] nodes = new TreeNode[paths.length];
        for (int i = 0; i < paths.length; i++) {
            nodes[i] = (TreeNode) paths[i].getLastPathComponent();
        }
        return nodes;
    }

    /**
     * A node may not be dropped on itself or on one of its descendants.
     */
    private boolean isDragged(TreeNode dest) {
        TreeNode[] nodes = getDragged();
        for (int i = 0; i < nodes.length; i++) {
            for (TreeNode n = dest; n != null; n = n.getParent()) {
                if (n == nodes[i]) {
                    return true;
                }
            }
        }
        return false;
    }
}
