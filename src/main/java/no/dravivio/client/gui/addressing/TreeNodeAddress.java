package no.dravivio.client.gui.addressing;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Address of a node in a tree, such as the tree of an explorer window.
 * The address is <code>tree://</code> followed by the names of the nodes from the root to the
 * node, separated by '/'; its label is the name of the node.
 */
public class TreeNodeAddress extends Address {

    private DefaultMutableTreeNode treeNode;

    /**
     * @param icon Icon shown for the address, may be null.
     * @param treeNode The node the address points to.
     */
    public TreeNodeAddress(Icon icon, DefaultMutableTreeNode treeNode) {
        // The path must exist before super is called, so getPath is static. E.g. root "A" with
        // child "B" gives DEFAULT_SCHEME followed by "A/B".
        super(AddressManager.DEFAULT_SCHEME + getPath(treeNode), icon);
        this.treeNode = treeNode;
        setLabel(String.valueOf(treeNode));
    }

    /**
     * @return The node the address points to.
     */
    public DefaultMutableTreeNode getTreeNode() {
        return treeNode;
    }

    /**
     * The names of the nodes from the root down to the node, separated by '/'.
     */
    private static String getPath(DefaultMutableTreeNode treeNode) {
        TreeNode[] nodes = treeNode.getPath();
        StringBuffer path = new StringBuffer();
        for (int i = 0; i < nodes.length; i++) {
            if (i > 0) {
                // Names are not escaped, so a node name holding '/' makes a path that another tree
                // could also produce.
                path.append('/');
            }
            path.append(String.valueOf(nodes[i]));
        }
        return path.toString();
    }
}
