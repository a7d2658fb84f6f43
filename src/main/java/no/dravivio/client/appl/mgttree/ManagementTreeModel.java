package no.dravivio.client.appl.mgttree;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.addressing.MOIDPath;
import no.dravivio.client.util.GUIMOID;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;

/**
 * Model of the management tree. The tree is defined by a tree.xml file (see setTree); its nodes
 * are MOIDTreeNodes whose children are queried from the management server when a node is first
 * expanded.
 * <p>
 * Three settings, shared by all management trees, are read from the configuration of the
 * management tree window: cached (loaded nodes keep their children when collapsed), sorted
 * (children are sorted by their managed object) and duplicates (an object found twice under one
 * node is shown twice).
 */
public class ManagementTreeModel extends DefaultTreeModel {
	private static final long serialVersionUID = 1L;

	public static boolean cached = true;
	public static boolean sorted = true;
	public static boolean duplicates = false;

	private static Logger log = Logger.getLogger(ManagementTreeModel.class);

	private MOIDTreeNode hilightNode;

	/**
	 * @param appContext the context of the window showing the tree
	 */
	public ManagementTreeModel(ApplicationContext appContext) {
		// Placeholder root until setTree; it has an empty label and no MOID.
		super(new MOIDTreeNode("", null));
	}

	/**
	 * Shows the tree of the given id: a bare id names the file &lt;config&gt;/id.tree.xml, and an
	 * id with a folder names the file id.tree.xml. The children of the root are loaded at once.
	 *
	 * @param id the tree id
	 */
	public void setTree(String id) {
		ManagementTreeQueryNode query = new ManagementTreeXmlParser(id).getRoot();
		MOIDTreeNode root;
		if (query == null) {
			log.error("Unable to read management tree " + id);
			// If the file cannot be read, the tree shows an empty root with no query, so nothing
			// is loaded under it.
			root = new MOIDTreeNode("", null);
		} else {
			root = new MOIDTreeNode(null, query.getMoid(), query);
		}
		root.initAsRoot();
		// The old hilight node belongs to the replaced tree. Without this reset, the next
		// setHilightNode would call nodeChanged on a node that is no longer in the model.
		hilightNode = null;
		setRoot(root);
		// The children are loaded only after setRoot, so they go under the root the view already
		// shows.
		if (query != null) {
			root.refresh(this);
		}
	}

	/**
	 * Queries the children of the node of the path again.
	 *
	 * @param path the path of the node
	 */
	public void refresh(MOIDPath path) {
		// Nothing is loaded on the way down. A path through nodes that are not loaded yet is left
		// alone.
		TreePath treePath = getPathToAddress(path, false);
		if (treePath != null) {
			MOIDTreeNode node = (MOIDTreeNode) treePath.getLastPathComponent();
			node.refresh(this);
		}
	}

	/**
	 * Called when a node is collapsed. Without caching the children are dropped, so that they are
	 * queried again when the node is next expanded.
	 *
	 * @param node the collapsed node
	 */
	public void close(MOIDTreeNode node) {
		// A node whose children are still being queried is never emptied. Emptying it mid-load
		// would mix old and new children.
		if (!cached && node.getChildCount() > 0 && !node.isRefreshing()) {
			node.removeAllChildren();
			node.setInvalid();
			// A node whose query can give children gets its wait child back. Without any child it
			// would be drawn as a leaf, with no handle to expand it again.
			if (node.getQueryNode() != null && node.getQueryNode().hasQuery()) {
				node.addWaitNode(node);
			}
			nodeStructureChanged(node);
		}
	}

	/**
	 * Hilights the node under a drag; null removes the hilight.
	 *
	 * @param node the node to hilight, or null
	 */
	public void setHilightNode(MOIDTreeNode node) {
		// Same node as before: no repaint is needed.
		if (node == hilightNode) {
			return;
		}
		if (hilightNode != null) {
			hilightNode.setHilighted(false);
			nodeChanged(hilightNode);
		}
		hilightNode = node;
		if (node != null) {
			node.setHilighted(true);
			nodeChanged(node);
		}
	}

	/**
	 * Finds the tree path of the nodes of a MOID path, from the root down.
	 *
	 * @param path the MOIDs of the nodes; it may start with the MOID of the root or, when the root
	 *             has no MOID, with a child of the root
	 * @param load true to query the children of a node that does not hold the next MOID yet
	 * @return the tree path, or null if a node of the path is not in the tree
	 */
	public TreePath getPathToAddress(MOIDPath path, boolean load) {
		if (path == null || path.getSize() == 0) {
			return null;
		}
		MOIDTreeNode node = (MOIDTreeNode) getRoot();
		TreePath treePath = new TreePath(node);
		int start = 0;
		// A root with a MOID must match the first element of the path. Otherwise the path starts
		// at a child of the root. Example: root r with path [r, a, b] gives r/a/b; a root without
		// a MOID with path [a, b] gives the same nodes.
		if (node.getMOID() != null) {
			if (!node.getMOID().equals(path.get(0))) {
				return null;
			}
			start = 1;
		}
		for (int i = start; i < path.getSize(); i++) {
			MOID moid = path.get(i);
			MOIDTreeNode child = node.getChildWithMOID(moid);
			// The node is queried at most once per step. If the MOID is still missing, the whole
			// lookup fails.
			if (child == null && load) {
				node.refresh(this);
				child = node.getChildWithMOID(moid);
			}
			if (child == null) {
				return null;
			}
			treePath = treePath.pathByAddingChild(child);
			node = child;
		}
		return treePath;
	}

	/**
	 * Removes a child node and tells the listeners. Does nothing if child is not a child of parent.
	 *
	 * @param parent the parent node
	 * @param child the child node to remove
	 */
	public void removeChildNode(MOIDTreeNode parent, MOIDTreeNode child) {
		int index = parent.getIndex(child);
		// getIndex gives -1 when child is not a child of parent.
		if (index >= 0) {
			parent.remove(index);
			// Listeners are told after the removal, with the index the child had before it.
			nodesWereRemoved(parent, new int[] { index }, new Object[] { child });
		}
	}

	/**
	 * Tells whether the nodes of the path are still in the tree, each the child of the one before.
	 *
	 * @param path the tree path
	 * @return false if a node has been removed
	 */
	public boolean isValid(TreePath path) {
		Object[] nodes = path.getPath();
		// The root is compared by identity, so a path taken before setTree replaced the tree is no
		// longer valid.
		if (nodes.length == 0 || nodes[0] != getRoot()) {
			return false;
		}
		for (int i = 1; i < nodes.length; i++) {
			TreeNode node = (TreeNode) nodes[i];
			// Parent links are compared by identity. A node that was removed, or moved under
			// another parent, breaks the path.
			if (node.getParent() != nodes[i - 1]) {
				return false;
			}
			if (node instanceof MOIDTreeNode && ((MOIDTreeNode) node).isDead()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @param moid a managed object
	 * @return the nodes of the object
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<MOIDTreeNode> findNodes(MOID moid) {
		return ((MOIDTreeNode) getRoot()).findNodes(moid, null);
	}

	/**
	 * @param moid a managed object
	 * @return the nodes of the object
	 */
	public ArrayList<MOIDTreeNode> getAllNodesWith(GUIMOID moid) {
		return findNodes(moid);
	}

	/**
	 * Moves the nodes of an object to their sorted places, after the object (its label) changed.
	 *
	 * @param moid the changed object
	 */
	public void checkForPossibleReSort(GUIMOID moid) {
		// An unsorted tree keeps the order of its queries, so there is nothing to move.
		if (!sorted) {
			return;
		}
		Iterator<MOIDTreeNode> i = findNodes(moid).iterator();
		while (i.hasNext()) {
			MOIDTreeNode node = i.next();
			MOIDTreeNode parent = (MOIDTreeNode) node.getParent();
			// A node without a parent (the root, or a node already taken out) has no place to move
			// to.
			if (parent != null) {
				parent.reInsert(node, this);
			}
		}
	}

}
