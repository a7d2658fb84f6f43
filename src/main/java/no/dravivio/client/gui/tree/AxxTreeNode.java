package no.dravivio.client.gui.tree;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree node with a label of its own, shown instead of its user object.
 */
public class AxxTreeNode extends DefaultMutableTreeNode {

    private static final long serialVersionUID = 1L;

    /**
     * The label shown for the node; null shows the user object.
     */
    protected String label;

    public AxxTreeNode() {
    }

    /**
     * @param userObject the object of the node (e.g. its label)
     */
    public AxxTreeNode(Object userObject) {
        super(userObject);
    }

    /**
     * @param label the label shown for the node (null: the user object)
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * @return the label shown for the node
     */
    public String getLabel() {
        if (label != null) {
            return label;
        }
        return userObject != null ? userObject.toString() : toString();
    }
}
