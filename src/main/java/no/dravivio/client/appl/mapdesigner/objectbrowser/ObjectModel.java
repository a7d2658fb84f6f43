/*
 * Tree model of a map: a root labelled Map, one LayerTreeNode per layer in index order, and
 * component nodes under their layer node or under the node of the component that contains them. A
 * listener on MapLayers adds, removes and renumbers layer nodes. The browser calls add, remove and
 * refreshChildren on container events. getNode finds a component's node by identity in a
 * depth-first search. The model also gathers the tree's selected layers and components.
 */
package no.dravivio.client.appl.mapdesigner.objectbrowser;

import com.loox.jloox.LxComponent;
import com.loox.jloox.LxContainer;
import com.loox.jloox.LxLayers;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import no.dravivio.client.gui.AxxTree;
import no.dravivio.client.gui.map.AxxMap;
import no.dravivio.client.gui.map.layer.MapLayerEvent;
import no.dravivio.client.gui.map.layer.MapLayerListener;
import no.dravivio.client.gui.map.layer.MapLayers;
import no.dravivio.client.gui.renderers.IconLabelRenderer;
import no.dravivio.client.gui.tree.AxxTreeModel;
import no.dravivio.client.gui.tree.AxxTreeNode;
import no.dravivio.common.resource.ResourceService;

public class ObjectModel extends AxxTreeModel
{
	/**
	 * Icon for the root node.
	 */
	private static final ImageIcon ICON = ResourceService.getInstance().getImage("tiny/Map.gif"); //NOI18N

    private AxxTree tree;
    private MapLayers layers;

    private MapLayerListener layerListener = new MapLayerListener()
	{
		public void layerAdded(MapLayerEvent e)
		{
			// A new layer is taken to be the last one, so its node is appended with the last
			// index.
			add((DefaultMutableTreeNode)getRoot(), new LayerTreeNode(layers, layers.getLayerCount() - 1));
		}

		public void layerRemoved(MapLayerEvent e)
		{
			int index = e.getIndex();
			LayerTreeNode node = getLayerNode(index);
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
			int num = layers.getLayerCount();
			LayerTreeNode child;

			// Once the node is removed, the layer after it sits at position index, so each child
			// from there up to the layer count drops its index by one. With index 1 and a count of
			// 3, indexes 2 and 3 become 1 and 2.
			removeNodeFromParent(node);

			// Update sub layers index
			for (int i = index; i < num; i++){
				child = (LayerTreeNode)parent.getChildAt(i);
				child.setIndex(child.getIndex() - 1);
			}
		}

		public void layersChanged()
		{
			// Any other layer change rebuilds the whole tree.
			refresh();
		}

	};

    public ObjectModel(AxxTree tree, MapLayers layers)
    {
        this.tree = tree;
        this.layers = layers;
		// The tree must be set first because refresh stops its editing and expands its root.
		refresh();
		layers.addMapLayerListener(layerListener);
    }

	/**
	 * Inserts a node for comp under its layer or container node and returns the new node.
	 */
	public DefaultMutableTreeNode add(LxComponent comp)
	{
		DefaultMutableTreeNode parent = getParent(comp);
		DefaultMutableTreeNode node = new LxComponentTreeNode(comp);
		// The tree position counts the earlier components of the container that already sit
		// under the same parent node, so the node order matches the map's z-order.
		LxComponent[] comps = comp.getParent().getComponents();
		int index = 0;
		// The position counts the container's earlier components that already have a node under
		// the same parent. If the container holds A, B and C, and only A is under this layer, C is
		// inserted at 1.
		for (int i = 0; i < comps.length && comps[i] != comp; i++){
			if (getNode(parent, comps[i]) != null){
				index++;
			}
		}
		insertNodeInto(node, parent, index);
		return node;
	}

	public void remove(LxComponent comp)
	{
		// A component with no node is ignored.
		DefaultMutableTreeNode node = getNode((DefaultMutableTreeNode)getRoot(), comp);
		if (node != null){
			removeNodeFromParent(node);
		}
	}

	/**
	 * Depth-first search by identity that checks parent itself before its children; returns null
	 * when comp is not found.
	 */
	private DefaultMutableTreeNode getNode(DefaultMutableTreeNode parent, LxComponent comp)
	{
		DefaultMutableTreeNode node;
		int num;

		if ((parent instanceof LxComponentTreeNode) && (((LxComponentTreeNode)parent).getComponent() == comp)){
			return parent;
		}

		num = parent.getChildCount();
		for (int i = 0; i < num; i++){
			node = (DefaultMutableTreeNode)parent.getChildAt(i);
			if ((node = getNode(node, comp)) != null){
				return node;
			}
		}
		return null;
	}

	public DefaultMutableTreeNode getNode(LxComponent comp)
	{
        return getNode((DefaultMutableTreeNode)getRoot(), comp);
	}

	private DefaultMutableTreeNode getParent(LxComponent comp)
	{
		// A component held directly by the map goes under the map's default layer node, and a
		// nested one goes under its container's node.
		if (comp.getParent() instanceof AxxMap){
			return getLayerNode(((AxxMap)comp.getGraph()).getLayers().getDefaultLayer());
		} else {
            return getNode((DefaultMutableTreeNode)getRoot(), (LxComponent)comp.getParent());
		}
	}

	public LayerTreeNode getLayerNode(int index)
	{
		// Layer nodes are the root's children in index order, so the child position equals the
		// layer index.
		return (LayerTreeNode)((DefaultMutableTreeNode)getRoot()).getChildAt(index);
	}

	/**
	 * Reorders the nodes under comp's layer node to match its container's current component order.
	 */
	public void refreshChildren(AxxTree tree, LxComponent comp)
	{
		AxxTreeNode root = (AxxTreeNode)getRoot();
		AxxTreeNode parent = (AxxTreeNode)getNode(root, comp).getParent();
		LxComponent[] comps;
		LxContainer container = comp.getParent();

		if (parent instanceof LayerTreeNode){

			comps = container.getComponents();
			// Existing nodes are collected before the children are removed, so the same nodes are
			// re-added in the new order.
			AxxTreeNode[] nodes = new AxxTreeNode[comps.length];
			LxLayers layerMask = comp.getLayers();

			for (int i = 0; i < comps.length; i++){
				nodes[i] = (AxxTreeNode)getNode(root, comps[i]);
			}

			removeAllChildren(parent);

			for (int i = 0; i < comps.length; i++){
				// Only components on comp's layers are re-added under this layer node.
				if (comps[i].isOnLayer(layerMask)){
					add(parent, nodes[i]);
				}
			}

			tree.setExpandedState(parent, true);
		}
	}

	/**
	 * Replaces the root with a new Map item holding one node per layer and expands it; no
	 * component nodes are added here.
	 */
	protected void refresh()
	{
		AxxTreeNode item = new IconLabelRenderer.Item(ICON, "Map"); //NOI18N
		// Editing is stopped first because the node being edited is dropped with the old root.
		tree.stopEditing();
		setRoot(item);
		int num = layers.getLayerCount();
		for (int i = 0; i < num; i++){
			add((DefaultMutableTreeNode)item, new LayerTreeNode(layers, i));
		}
		tree.expandPath(new TreePath(item.getPath()));
	}

	public LayerTreeNode[] getSelectedLayers()
	{
		LayerTreeNode[] selected;
		ArrayList list = new ArrayList();
		TreeNode[] nodes = tree.getSelectedNodes();

		for (int i = 0; i < nodes.length; i++){
			if (nodes[i] instanceof LayerTreeNode){
				list.add(nodes[i]);
			}
		}

		selected = new LayerTreeNode[list.size()];
		for (int i = 0; i < selected.length; i++){
			selected[i] = (LayerTreeNode)list.get(i);
		}
		return selected;
	}

	/**
	 * Indexes are sorted in ascending order whatever the selection order.
	 */
	public int[] getSelectedLayerIndexes()
	{
		LayerTreeNode[] nodes = getSelectedLayers();
		int[] rows = new int[nodes.length];

		for (int i = 0; i < rows.length; i++){
			rows[i] = nodes[i].getIndex();
		}

		Arrays.sort(rows);
		return rows;
	}

	/**
	 * Components of the selected component nodes, in the order the tree returns its selected
	 * nodes; layer and root nodes are skipped.
	 */
	public LxComponent[] getSelectedComponents()
	{
		LxComponent[] selected;
		ArrayList list = new ArrayList();
		TreeNode[] nodes = tree.getSelectedNodes();

		for (int i = 0; i < nodes.length; i++){
			if (nodes[i] instanceof LxComponentTreeNode){
				list.add(nodes[i]);
			}
		}

		selected = new LxComponent[list.size()];
		for (int i = 0; i < selected.length; i++){
			selected[i] = ((LxComponentTreeNode)list.get(i)).getComponent();
		}
		return selected;
	}

}
