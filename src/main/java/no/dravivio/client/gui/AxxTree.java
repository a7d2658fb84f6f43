package no.dravivio.client.gui;

import java.awt.Color;
import java.awt.SystemColor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Tree of the client, working with its nodes rather than with paths: the
 * selected node(s) can be read and a node selected. It shows a popup menu on
 * a right click, can drag its selected nodes, and can show its selection in
 * the colour of focus or no focus.
 */
public class AxxTree extends JTree
{
	private static final long serialVersionUID = 1588130648394768251L;

	/** Data flavor of the nodes dragged from a tree: an array of TreeNode. */
	public static final DataFlavor NODES_FLAVOR = new DataFlavor(TreeNode[].class, "Tree nodes");

	/** Selection colour while the tree has the focus. */
	private static final Color SELECTION_BACKGROUND = UIManager.getColor("Tree.selectionBackground");
	/** Selection colour while the tree has not the focus. */
	private static final Color UNFOCUSED_BACKGROUND = SystemColor.control;

	private JPopupMenu popup;

	/** The node last given to an editor. */
	private TreeNode editingNode;

	/** Shows the popup menu on a right click. */
	private MouseAdapter popupListener = new MouseAdapter()
	{
		public void mouseReleased(MouseEvent e)
		{
			// The right button is also accepted for platforms that do not set the trigger on
			// release.
			if (popup != null && (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)))
			{
				popup.show(AxxTree.this, e.getX(), e.getY());
			}
		}
	};

	/** Shows the selection in the colour of focus or no focus. */
	private FocusListener focusListener = new FocusAdapter()
	{
		public void focusGained(FocusEvent e)
		{
			setSelectionColor(SELECTION_BACKGROUND);
		}

		public void focusLost(FocusEvent e)
		{
			setSelectionColor(UNFOCUSED_BACKGROUND);
		}
	};

	/**
	 * Creates a tree of a default model.
	 */
	public AxxTree()
	{
		super();
		// Only the popup listener is installed here; the focus colours need
		// installDefaultFocusListener.
		addMouseListener(popupListener);
	}

	/**
	 * Gets the selected node (the last of the lead selection path).
	 * @return the node, or null if nothing is selected
	 */
	public Object getSelectedNode()
	{
		TreePath path = getSelectionPath();
		return path != null ? path.getLastPathComponent() : null;
	}

	/**
	 * Gets the selected nodes.
	 * @return the nodes, empty if nothing is selected
	 */
	public TreeNode[] getSelectedNodes()
	{
		TreePath[] paths = getSelectionPaths();
		if (paths == null)
		{
			return new TreeNode[0];
		}
		TreeNode[] nodes = new TreeNode[paths.length];
		for (int i = 0; i < paths.length; i++)
		{
			// Assumes the model's nodes are TreeNodes; any other node type throws
			// ClassCastException.
			nodes[i] = (TreeNode) paths[i].getLastPathComponent();
		}
		return nodes;
	}

	/**
	 * Selects a node and scrolls it into view.
	 * @param node the node, null clears the selection
	 */
	public void setSelectedNode(TreeNode node)
	{
		if (node == null)
		{
			clearSelection();
			return;
		}
		// The path is built from parent links, so the node must belong to this tree's model.
		TreePath path = getPath(node);
		setSelectionPath(path);
		scrollPathToVisible(path);
	}

	/**
	 * Expands or collapses the path down to a node.
	 */
	public void setExpandedState(TreeNode node, boolean state)
	{
		setExpandedState(getPath(node), state);
	}

	/**
	 * Builds the path from the root down to a node.
	 * @param node the node
	 * @return the path
	 */
	private static TreePath getPath(TreeNode node)
	{
		List<TreeNode> nodes = new ArrayList<TreeNode>();
		for (TreeNode n = node; n != null; n = n.getParent())
		{
			// Inserting at the front puts the root first. For example, leaf, parent, root gives
			// [root, parent, leaf].
			nodes.add(0, n);
		}
		return new TreePath(nodes.toArray());
	}

	/**
	 * Sets the popup menu shown on a right click.
	 * @param popup the menu, null for none
	 */
	public void setPopupMenu(JPopupMenu popup)
	{
		this.popup = popup;
	}

	/**
	 * Gets the popup menu shown on a right click.
	 * @return the menu, or null
	 */
	public JPopupMenu getPopupMenu()
	{
		return popup;
	}

	/**
	 * Sets the node being edited, for editors that need it while they build
	 * their component.
	 * @param node the node
	 */
	public void setEditingNode(TreeNode node)
	{
		this.editingNode = node;
	}

	/**
	 * Gets the node being edited.
	 * @return the node last set, or null
	 */
	public TreeNode getEditingNode()
	{
		return editingNode;
	}

	/**
	 * Makes the selection show whether the tree has the focus.
	 */
	public void installDefaultFocusListener()
	{
		// Removed first so that calling this twice does not add the listener twice.
		removeFocusListener(focusListener);
		addFocusListener(focusListener);
	}

	/**
	 * Lets the user drag the selected nodes. The transferable holds them
	 * under {@link #NODES_FLAVOR}.
	 */
	public void installDefaultDragHandler()
	{
		setDragEnabled(true);
		setTransferHandler(new TransferHandler()
		{
			private static final long serialVersionUID = 1L;

			public int getSourceActions(JComponent c)
			{
				// Only moving is offered; a drop cannot copy the nodes.
				return MOVE;
			}

			protected Transferable createTransferable(JComponent c)
			{
				// The nodes are taken when the drag starts, so selection changes during the drag
				// do not alter the transfer.
				final TreeNode[] nodes = getSelectedNodes();
				if (nodes.length == 0)
				{
					// A null transferable means no drag starts from an empty selection.
					return null;
				}
				return new Transferable()
				{
					public DataFlavor[] getTransferDataFlavors()
					{
						return new DataFlavor[] { NODES_FLAVOR };
					}

					public boolean isDataFlavorSupported(DataFlavor flavor)
					{
						return NODES_FLAVOR.equals(flavor);
					}

					public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
					{
						if (!isDataFlavorSupported(flavor))
						{
							throw new UnsupportedFlavorException(flavor);
						}
						return nodes;
					}
				};
			}
		});
	}

	/**
	 * Uses the given selection colour in the default renderer.
	 */
	private void setSelectionColor(Color color)
	{
		// Other renderers keep their own colours; the tree is only repainted.
		if (getCellRenderer() instanceof DefaultTreeCellRenderer)
		{
			((DefaultTreeCellRenderer) getCellRenderer()).setBackgroundSelectionColor(color);
		}
		repaint();
	}
}
