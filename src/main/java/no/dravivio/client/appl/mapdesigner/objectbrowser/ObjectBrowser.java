/*
 * Shows the map's layers and components as an editable tree in a dialog and keeps tree selection,
 * map selection and layer state in step. Container events from the map feed ObjectModel, so nodes
 * are added, removed or reordered as the map changes. Tree selection picks the default layer,
 * ghosts components on other layers, selects the matching map components and enables the layer
 * actions. The constructor only hooks the map; the tree and model exist only after initUI, and
 * setVisible checks for that. setSelected pushes the map's selection back into the tree with the
 * tree listeners detached so the change does not echo back.
 */
package no.dravivio.client.appl.mapdesigner.objectbrowser;

import com.loox.jloox.LxComponent;
import com.loox.jloox.LxContainerEvent;
import com.loox.jloox.LxLayers;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

import no.dravivio.client.appl.mapdesigner.MapDesigner;
import no.dravivio.client.appl.mapdesigner.objectbrowser.cmd.DeleteAction;
import no.dravivio.client.appl.mapdesigner.objectbrowser.cmd.FlattenAction;
import no.dravivio.client.appl.mapdesigner.objectbrowser.cmd.MergeAction;
import no.dravivio.client.appl.mapdesigner.objectbrowser.cmd.MoveDownAction;
import no.dravivio.client.appl.mapdesigner.objectbrowser.cmd.MoveUpAction;
import no.dravivio.client.appl.mapdesigner.objectbrowser.cmd.NewAction;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.AxxScrollPane;
import no.dravivio.client.gui.AxxTree;
import no.dravivio.client.gui.DialogWindow;
import no.dravivio.client.gui.Toolbar;
import no.dravivio.client.gui.map.AxxMap;
import no.dravivio.client.gui.map.MapContainerListener;
import no.dravivio.client.gui.map.MapObject;
import no.dravivio.client.gui.map.layer.MapLayerEvent;
import no.dravivio.client.gui.map.layer.MapLayerListener;
import no.dravivio.client.gui.renderers.CustomRenderer;
import no.dravivio.client.gui.renderers.EditorHandler;
import no.dravivio.client.gui.renderers.IconLabelRenderer;
import no.dravivio.client.gui.renderers.LayerEditor;
import no.dravivio.client.gui.renderers.LayerRenderer;
import no.dravivio.client.gui.template.cmd.CutAction;
import no.dravivio.client.gui.tree.AxxTreeNode;
import no.dravivio.client.gui.tree.TreeDropHandler;
import no.dravivio.client.gui.tree.TreeDropListener;

public class ObjectBrowser extends DialogWindow
{
    /**
     * Key under which initUI registers the tree in the application context so other code can look
     * it up.
     */
    public static final String TREE = "HW.tree"; // NOI18N

	/**
	 * Returned by getLayerIndex when no layer applies (no node, or the root); setDefaultLayer then
	 * un-ghosts every component and makes all of them selectable without changing the map's
	 * default layer.
	 */
	private static final int ALL_LAYERS = -1;

	private AxxTree tree;
	private AxxMap map;
	private Toolbar toolbar;
	private ObjectModel model;

    /**
     * Mirrors the tree selection onto the map and recomputes which layer actions are enabled.
     */
    private TreeSelectionListener selectionListener = new TreeSelectionListener()
    {
        public void valueChanged(TreeSelectionEvent e)
        {
        	int count;
            boolean isLayerSelected = false;
	        boolean isComponentSelected = false;
            int layersSelected = 0;
            int layerNum;
            LxComponent comp;
            TreeNode[] nodes;

            // Number of layer nodes under the root, used to keep Delete disabled when only one
            // layer is left.
            count = tree.getModel().getChildCount(tree.getModel().getRoot());
			layerNum = map.getLayers().getLayerCount();

            // Clearing the map selection first means only components selected in the tree end up
            // selected on the map.
            map.unselectAll();

            // When the event's path is not selected, it becomes the only selected path.
            if (!tree.isPathSelected(e.getPath())){
                tree.setSelectionPath(e.getPath());
            }

            // The layer of the selected node becomes the default layer; a root or empty selection
            // gives ALL_LAYERS.
            int index = getLayerIndex((TreeNode)tree.getSelectedNode());
			setDefaultLayer(index);
			
			nodes = tree.getSelectedNodes();
			
			for (int i = 0; i < nodes.length; i++){
				if (nodes[i] instanceof LxComponentTreeNode){
					comp = ((LxComponentTreeNode)nodes[i]).getComponent();
					// Only components held directly by this map get selected on it; nested
					// components still count as a component selection.
					if (map.getComponentIndex(comp) != -1){
						comp.setSelected(true);
					}
					isComponentSelected = true;					
				} else if (nodes[i] instanceof LayerTreeNode){
					isLayerSelected = true;
					layersSelected++;
				}
				
				// Delete needs layers alone and more than one layer; Merge needs two layers; Move
				// Up and Move Down need a selected layer and more than one layer. With three
				// layers, selecting two layers enables all four; also selecting a component turns
				// off Delete only.
				appContext.getAction(DeleteAction.class).setEnabled(isLayerSelected && !isComponentSelected && !isComponentSelected && (count > 1));
				appContext.getAction(MergeAction.class).setEnabled(layersSelected >= 2);
				appContext.getAction(MoveUpAction.class).setEnabled(layersSelected >= 1 && layerNum > 1);
				appContext.getAction(MoveDownAction.class).setEnabled(layersSelected >= 1 && layerNum > 1);
			}
        }
    };

    private MouseListener mouseListener = new MouseAdapter()
    {
        public void mousePressed(MouseEvent e)
        {
        	TreeNode node;
            LxComponent comp;
            AxxMap map;
            JPopupMenu popup;

            node = (TreeNode)tree.getSelectedNode();

            // Handles are drawn on the component's own graph, which can be a nested container
            // rather than this map.
            if ((tree.getPathForLocation(e.getX(), e.getY()) != null) && (node instanceof LxComponentTreeNode)){
            	comp = ((LxComponentTreeNode)node).getComponent();
            	map = (AxxMap)comp.getGraph();
            	map.drawHandles(comp);
            }

            LxComponent[] comps = model.getSelectedComponents();
            // The popup comes from the desktop window, cast to MapDesigner, for the first selected
            // component; with no component selected it is null, so no popup shows.
            popup = (comps.length > 0)?((MapDesigner) appContext.getDesktopWindow()).getPopupMenu(comps[0]):null;
			tree.setPopupMenu(popup);            

		    // The working set is cleared while the button is down; mouseReleased sets it again
		    // from the selected components.
		    ObjectBrowser.this.map.setWorkingSet(null);
        }

        public void mouseReleased(MouseEvent e)
        {
        	AxxMap map;

            LxComponent[] comps = model.getSelectedComponents();
            if (comps.length > 0){
             	ObjectBrowser.this.map.setWorkingSet(comps);
             	// When the first component is not held directly by this map, the handles drawn on
             	// its own graph on press are cleared again.
             	if (ObjectBrowser.this.map.getComponentIndex(comps[0]) == -1){
  					map = (AxxMap)comps[0].getGraph();
             		if (map != null){
		        		map.drawHandles(null);
		        	}
              	}
            }
        }
    };

	/**
	 * Delete key handler: runs CutAction and then DeleteAction.
	 */
	private AbstractAction delKeyAction = new AbstractAction()
	{
		public void actionPerformed(ActionEvent e)
		{
			int[] rows;

            // Rows are read before the actions run because deleting changes the tree's rows.
            rows = tree.getSelectionRows();
			appContext.getAction(CutAction.class).execute(null);
			appContext.getAction(DeleteAction.class).execute(null);
			if (rows != null && rows.length > 0){
				// Reselects the row index that was last in the old selection, so the selection
				// stays near the deleted rows.
				tree.setSelectionRow(rows[rows.length - 1]);
			}
		}
	};


    /**
     * Keeps the model in step with the map's container.
     */
    private MapContainerListener containerListener = new MapContainerListener()
    {
        public void componentAdded(LxContainerEvent e)
        {
            // While the map is reading, single add, remove and restack events are ignored.
            if (!map.isReading()){
               	model.add(e.getComponent());
            }
        }

        public void componentRemoved(LxContainerEvent e)
        {
            if (!map.isReading()){
               	model.remove(e.getComponent());
            }
        }

        // Grouped changes are applied without the reading check, one model call per component in
        // array order.
        public void groupedComponentsAdded(LxComponent[] comps)
        {
            for (int i = 0; i < comps.length; i++){
				model.add(comps[i]);
            }
        }

        public void groupedComponentsRemoved(LxComponent[] comps)
        {
            for (int i = 0; i < comps.length; i++){
				model.remove(comps[i]);
            }
        }

        public void componentRestacked(LxContainerEvent e)
        {
            if (!map.isReading()){
				// A restack rebuilds the children of the component's layer node in the container's
				// new order.
				model.refreshChildren(tree, e.getComponent());
            }
        }
    };

	private MapLayerListener layerListener = new MapLayerListener()
	{
		private void updateGUI()
		{
			// Flatten needs more than one layer, so it is rechecked after every layer change.
			int num = map.getLayers().getLayerCount();
			appContext.getAction(FlattenAction.class).setEnabled(num > 1);
		}

		public void layerAdded(MapLayerEvent e)
		{
			updateGUI();
		}

		public void layerRemoved(MapLayerEvent e)
		{
			updateGUI();
		}

		public void layersChanged()
		{
			updateGUI();
		}

	};

    /**
     * appContext is inherited and set here; the tree is built later in initUI.
     */
    public ObjectBrowser(ApplicationContext appContext)
    {
        super("Object Browser", appContext.getDesktopWindow(), false);
		this.appContext = appContext;

		map = (AxxMap)appContext.get(AxxMap.class);
		map.getLayers().addMapLayerListener(layerListener);
		
        map.addMapObjectPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent e)
            {
                LxComponent comp;
                LxComponentTreeNode node;

                comp = ((MapObject)e.getSource()).getComponent();
                // The node is looked up for every property change, but only a name change reloads
                // it, so its label shows the new name.
                node = (LxComponentTreeNode)((ObjectModel)tree.getModel()).getNode(comp);

                if (e.getPropertyName().equals("name")){ //NOI18N
                    ((DefaultTreeModel)tree.getModel()).reload(node);
                }
            }
        });
    }

    /**
     * Builds the dialog; the order matters because later steps use what earlier steps create.
     */
    public void initUI()
    {
        setAutoPack(false);

        // Actions must be registered before the getAction lookups below and in the listeners.
        appContext.add(new NewAction());
        appContext.add(new DeleteAction());
        appContext.add(new FlattenAction());
        appContext.add(new MergeAction());
        appContext.add(new MoveUpAction());
        appContext.add(new MoveDownAction());

        tree = new AxxTree();
		tree.setRootVisible(true);
        // ObjectModel uses the tree in its constructor, through refresh, so the tree must exist
        // first.
        model = new ObjectModel(tree, map.getLayers());
        tree.setModel(model);

        add(new AxxScrollPane(tree), BorderLayout.CENTER);
		setShowButtons(false);
		setResizable(true);

		// Renderers are chosen by node class: the root item, layer nodes and component nodes.
		CustomRenderer customRenderer = new CustomRenderer();
		customRenderer.addRenderer(IconLabelRenderer.Item.class, new IconLabelRenderer());
		customRenderer.addRenderer(LayerTreeNode.class, new LayerRenderer());
		// The component renderer is shared with the component editor.
		LxComponentTreeCellRenderer treeCellRenderer = new LxComponentTreeCellRenderer();
		customRenderer.addRenderer(LxComponentTreeNode.class, treeCellRenderer);
		tree.setCellRenderer(customRenderer);

		EditorHandler editorHandler = new EditorHandler(tree);
		editorHandler.addEditor(LayerTreeNode.class, new LayerEditor(tree));
		editorHandler.addEditor(LxComponentTreeNode.class, new LxComponentTreeCellEditor(tree, treeCellRenderer));
		tree.setCellEditor(editorHandler);
		tree.setEditable(true);

        toolbar = new Toolbar("Standard", "$STANDARD", false);
        toolbar.add(appContext.getAction(NewAction.class));
        toolbar.add(appContext.getAction(DeleteAction.class));
        toolbar.addSeparator();
		toolbar.add(appContext.getAction(FlattenAction.class));
		toolbar.add(appContext.getAction(MergeAction.class));
        toolbar.addSeparator();
        toolbar.add(appContext.getAction(MoveUpAction.class));
        toolbar.add(appContext.getAction(MoveDownAction.class));
        addToolbar(toolbar);
        getToolbarContainer().setEnablePopupMenu(false);

		// Initial enable states match an empty selection; Flatten follows the layer count as in
		// layerListener.
		appContext.getAction(DeleteAction.class).setEnabled(false);
		appContext.getAction(FlattenAction.class).setEnabled(map.getLayers().getLayerCount() > 1);
		appContext.getAction(MergeAction.class).setEnabled(false);
		appContext.getAction(MoveUpAction.class).setEnabled(false);
		appContext.getAction(MoveDownAction.class).setEnabled(false);

		// Discontiguous selection lets several layers or components be selected at once, which
		// Merge needs.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        tree.addTreeSelectionListener(selectionListener);
        tree.addMouseListener(mouseListener);

        // setVisible removes and re-adds this listener, so it is registered once.
        map.addContainerListener(containerListener);
        appContext.add(TREE, tree);

		// Starts with layer 0 as the default layer, ghosting components that are not on it.
		setDefaultLayer(0);

		// Drag and drop of components between layers
		tree.installDefaultDragHandler();
		new TreeDropHandler(tree, new TreeDropListener()
		{
			public void drop(TreeNode dest, TreeNode[] nodes)
			{
                DefaultMutableTreeNode node;

				int layerIndex = getLayerIndex(dest);
				// Tree position of the first dragged node, reused as the map index for
				// reinsertion. Dragging the nodes at positions 2 and 3 reinserts the first
				// component at 2 and the next at 3.
				int pos = nodes[0].getParent().getIndex(nodes[0]);

				// The default layer is set before reinsertion because ObjectModel.add files a
				// top-level component under the default layer's node, so the new nodes land under
				// dest.
				setDefaultLayer(layerIndex);

				for (int i = 0; i < nodes.length; i++){
					if (nodes[i] instanceof LxComponentTreeNode){
						LxComponentTreeNode oldNode = (LxComponentTreeNode)nodes[i];
						LxComponent comp = oldNode.getComponent();
						// Only components held directly by the map are moved; nested components
						// are skipped.
						if (map.getComponentIndex(comp) != -1){
							map.remove(comp);
							map.add(comp, pos++);
						}
					}
				}

				if (dest instanceof LayerTreeNode){
					// Reloads the destination layer node so its new children show.
					model.reload(dest);
				}

                node = (DefaultMutableTreeNode)nodes[0];
                // The selection is set after Swing finishes handling the drop.
                SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            tree.setSelectedNode(node);
                        }
                    });
			}
		});

        // Make delete work from the keyboard too
        ((JComponent)tree).getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, false), "ObjectBrowser.Delete");
        ((JComponent)tree).getActionMap().put("ObjectBrowser.Delete", delKeyAction);
    }

    public void setVisible(boolean visible)
    {
        // Editing is cancelled before a rebuild or hide.
        if (tree != null){
            tree.cancelEditing();
        }

        if (visible && (tree != null)){
            // On show, refresh rebuilds the root and layer nodes.
            model.refresh();
        }

        super.setVisible(visible);

        if (appContext != null){
            AxxMap map = (AxxMap)appContext.get(AxxMap.class);
            // Removing before the conditional add means a hidden browser gets no container events
            // and a shown one is registered once.
            map.removeContainerListener(containerListener);
            if (visible){
                map.addContainerListener(containerListener);
            }
			LxComponent[] comps = map.getSelectedObjects();
			// On both show and hide, the tree selection is reloaded from the map's current
			// selection.
			setSelected(comps);
        }

        if (visible && (tree != null)){
            // Focus is requested after the dialog has been shown.
            javax.swing.SwingUtilities.invokeLater(new Runnable()
             {
                public void run()
                {
                    tree.requestFocus();
                }
            });
        }
    }

	/**
	 * Sets the map's default layer and ghosts the rest: a component not on layer index is ghosted,
	 * made unselectable and deselected. With index 1, a component on layers 0 and 1 stays normal,
	 * while one only on layer 0 is ghosted.
	 */
	private void setDefaultLayer(int index)
	{
		LxComponent[] comps = map.getComponents();
		LxLayers layers;

		if (index == ALL_LAYERS){
			for (int i = 0; i < comps.length; i++){
				comps[i].setGhost(false);
				comps[i].setSelectable(true);
			}
		} else {
			layers = new LxLayers(true);
			layers.setLayer(index, true);
			map.getLayers().setDefaultLayer(index);
			for (int i = 0; i < comps.length; i++){
				boolean enabled = comps[i].isOnLayer(layers);
				comps[i].setGhost(!enabled);
				comps[i].setSelectable(enabled);
				if (!enabled && comps[i].isSelected()){
					comps[i].setSelected(false);
				}
			}
		}
	}

	/**
	 * Finds the layer a node belongs to: a layer node gives its own index, a component node walks
	 * up to its layer node, and null or the root gives ALL_LAYERS. A component inside a group on
	 * layer 2 goes group node, then layer node 2, and returns 2.
	 */
	private int getLayerIndex(TreeNode node)
	{
		TreeNode parent;

		if (node != null){
			if (node instanceof LayerTreeNode){
				return ((LayerTreeNode)node).getIndex();
			} else {
				parent = node.getParent();
				if (parent == null){
					return ALL_LAYERS;
				}
				while (!(node instanceof LayerTreeNode)){
					node = node.getParent();
				}
				return ((LayerTreeNode)node).getIndex();
			}
		} else {
			return ALL_LAYERS;
		}
	}

    /**
     * Selects the nodes for the given components; listeners are detached so the tree changes do
     * not update the map again.
     */
    public void setSelected(LxComponent[] comps)
    {
        AxxTreeNode node;

        tree.removeMouseListener(mouseListener);
        tree.removeTreeSelectionListener(selectionListener);
        try {
            // An empty array clears the selection, makes layer 0 the default and sets a null
            // working set.
            if (comps.length == 0){
                tree.clearSelection();
                comps = null;
				setDefaultLayer(0);
			} else {
	            for (int i = 0; i < comps.length; i++){
	                node = (AxxTreeNode)model.getNode(comps[i]);
	                tree.setSelectedNode(node);
					// Each component makes its own layer the default in turn, so the last
					// component's layer stays the default.
					setDefaultLayer(getLayerIndex(node));
	            }
            }
            map.setWorkingSet(comps);
        } catch (Throwable t){}
        tree.addTreeSelectionListener(selectionListener);
        tree.addMouseListener(mouseListener);
    }
}
