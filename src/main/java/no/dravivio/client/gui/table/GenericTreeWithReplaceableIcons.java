package no.dravivio.client.gui.table;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;

import no.dravivio.client.appl.mgttree.MOIDTreeNode;
import no.dravivio.client.appl.mgttree.ManagementTreePanel;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.mgt.MOID;

/**
 * A management tree whose node icons tell whether each object meets a condition
 * (e.g. whether it is free): the subclass gives the condition and the two icons.
 * The tree's name and its definition (relation) are read from the application
 * context, under GENERIC_TREE_NAME and GENERIC_TREE_RELATION_DEFINITION.
 */
public abstract class GenericTreeWithReplaceableIcons extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Context key of the name of the tree.
     */
    public static final String GENERIC_TREE_NAME = "GenericTreeName";

    /**
     * Context key of the id of the tree definition.
     */
    public static final String GENERIC_TREE_RELATION_DEFINITION = "GenericTreeRelationDefinition";

    protected ApplicationContext appContext;
    private ManagementTreePanel tree;

    /**
     * @param appContext the application context of the tree
     * @param height the preferred height
     * @param width the preferred width
     */
    public GenericTreeWithReplaceableIcons(ApplicationContext appContext, int height, int width) {
        super(new BorderLayout());
        this.appContext = appContext;
        // The constructor takes height before width, while Dimension takes width first.
        setPreferredSize(new Dimension(width, height));
    }

    /**
     * Build the tree. The name and definition must be in the application context.
     */
    protected void initUI() {
        // The constructor does not call this method; the tree exists only after it has run.
        String name = (String) appContext.get(GENERIC_TREE_NAME);
        String definition = (String) appContext.get(GENERIC_TREE_RELATION_DEFINITION);
        // "GENERIC" is used when the context holds no name.
        tree = new ManagementTreePanel(appContext, name != null ? name : "GENERIC");
        TreeModel model = tree.getModel();
        // The listener is added before setTree, so nodes inserted while the tree is built get
        // their icons too.
        model.addTreeModelListener(new TreeModelListener() {
            // Changed nodes keep their icons, and the condition is not evaluated again.
            public void treeNodesChanged(TreeModelEvent e) {
            }

            public void treeNodesInserted(TreeModelEvent e) {
                Object[] children = e.getChildren();
                for (int i = 0; children != null && i < children.length; i++) {
                    // Each inserted node gets icons for itself and everything below it.
                    replaceIcons(children[i]);
                }
            }

            public void treeNodesRemoved(TreeModelEvent e) {
            }

            public void treeStructureChanged(TreeModelEvent e) {
                // The whole subtree under the changed path gets its icons again.
                replaceIcons(e.getTreePath().getLastPathComponent());
            }
        });
        tree.setTree(definition);
        // Nodes already in the model are handled here; the listener sees only later changes.
        replaceIcons(model.getRoot());
        add(tree, BorderLayout.CENTER);
    }

    /**
     * @return the management tree
     */
    public ManagementTreePanel getTree() {
        return tree;
    }

    /**
     * @param moid the object of a node
     * @return true if the node shall have the "true" icon
     */
    public abstract boolean evaluateNodeCondition(MOID moid);

    /**
     * @return the icon of nodes meeting the condition
     */
    protected abstract ImageIcon getTrueIcon();

    /**
     * @return the icon of nodes not meeting the condition
     */
    protected abstract ImageIcon getFalseIcon();

    /**
     * Set the icons of the node and the nodes below it.
     */
    private void replaceIcons(Object node) {
        // A node that is no MOIDTreeNode is skipped together with its children.
        if (!(node instanceof MOIDTreeNode)) {
            return;
        }
        MOIDTreeNode moidNode = (MOIDTreeNode) node;
        MOID moid = moidNode.getMOID();
        // A node without a MOID keeps its icon, but its children are still visited.
        if (moid != null) {
            moidNode.setIcon(evaluateNodeCondition(moid) ? getTrueIcon() : getFalseIcon());
        }
        for (int i = 0; i < moidNode.getChildCount(); i++) {
            replaceIcons(moidNode.getChildAt(i));
        }
    }
}
