/*
 * Shows managed objects in a Swing JTree over a ManagementTreeModel and exposes the panel, the
 * environment and the current selection through a shared ContextStore that configured command
 * scripts read. A selection change restarts one of two one-shot timers, 300 ms or 3000 ms, so that
 * only the last selection in a burst notifies selection listeners and runs the root or select
 * script. Mouse releases are queued as AppOperations that hand UI work back to the event thread
 * with invokeAndWait, while mouse presses are handled at once, so the node is already selected
 * when the release work reads it. Address changes from the navigation toolbar, model removals,
 * GUIMOID updates and configured drag-and-drop rules all end in selecting, expanding or repainting
 * nodes. cleanUp must be called to drop the notification and GUIMOID listeners added in the
 * constructor.
 */
package no.dravivio.client.appl.mgttree;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import no.dravivio.client.appl.mgttree.cmd.Refresh;
import no.dravivio.client.appl.mgttree.cmd.Stop;
import no.dravivio.client.appl.mgttree.cmd.Up;
import no.dravivio.client.appl.mgttree.op.ExpandOp;
import no.dravivio.client.gui.AppOperation;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.AxxLocationbar;
import no.dravivio.client.gui.AxxMenu;
import no.dravivio.client.gui.AxxMenuItem;
import no.dravivio.client.gui.AxxSeparator;
import no.dravivio.client.gui.Desktop;
import no.dravivio.client.gui.MenuMerger;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.CommandAction;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.action.ContextChangeEvent;
import no.dravivio.client.gui.action.IContextChangeListener;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.addressing.AddressChangeEvent;
import no.dravivio.client.gui.addressing.AddressChangeListener;
import no.dravivio.client.gui.addressing.MOIDPath;
import no.dravivio.client.gui.configuration.ConfigUtils;
import no.dravivio.client.gui.toolbar.AxxNavigationToolbar;
import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.GUIMOIDContainer;
import no.dravivio.client.util.GUIMOIDListener;
import no.dravivio.client.util.MOIDContext;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.client.util.UserMgtUtil;
import no.dravivio.common.ContextStore;
import no.dravivio.common.Env;
import no.dravivio.common.ICleanUp;
import no.dravivio.common.IContextProvider;
import no.dravivio.common.Logger;
import no.dravivio.common.msg.ApplicationException;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.notification.NotificationFilter;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.filter.MultiTypeFilter;

/**
 * Management tree component.
 */
public class ManagementTreePanel extends JPanel implements IContextProvider, ICleanUp, GUIMOIDListener {
	/**
	 * JTree that takes tooltips from the GUIMOID under the pointer and maps a MOIDPath selection
	 * component to the model root.
	 */
	public class MgtTree extends JTree {
		private static final long serialVersionUID = 1L;
		/**
		 * The no-argument JTree constructor starts with Swing's sample model; initTree later
		 * replaces it with the panel's model.
		 */
		public MgtTree() {
		}
        public MgtTree(ManagementTreeModel model) {
			super(model);
		}
		public MgtTree(ApplicationContext appContext) {
		}
		public java.lang.String getToolTipText(MouseEvent e) {
			// The path is looked up on the panel's tree field, which refresh can replace with a
			// new MgtTree.
			TreePath path = tree.getPathForLocation(e.getX(),e.getY());
			if(path==null) return null;
			Object node = path.getLastPathComponent();
			if(node instanceof MOIDTreeNode) {
				MOID moid = ((MOIDTreeNode)node).getMOID();
				if(moid!=null)
					return ((GUIMOID)moid).getToolTip();
			}
			return null;
		}

		public Object getLastSelectedPathComponent() {
			// refresh selects a TreePath whose only component is a MOIDPath, and this override
			// turns that case into the model root.
			Object o = super.getLastSelectedPathComponent();
			if(o instanceof MOIDPath)
				return this.getModel().getRoot();
			return o;
		}
	}

	private static final long serialVersionUID = 7486369578885207738L;
	/**
	 * Replaced by refresh on a user refresh, so listeners and selection mode are reapplied to each
	 * new instance through initTree.
	 */
	MgtTree tree = null;
	ManagementTreeModel model;
	private JScrollPane scrollPane = new JScrollPane();
	private TreeDragListener dragListener = new TreeDragListener();
	private TreeDropListener dropListener = new TreeDropListener();
	/**
	 * MOID of the most recent selection, read by whichever timer fires and passed to selection
	 * listeners.
	 */
	private MOID lastSelected; 
	private ApplicationContext appContext;
	private ArrayList<String> selectScript;
	private ArrayList<String> rootScript;
	private ContextStore context = new ContextStore();
	private ManagementTreeEventHandler handler = new ManagementTreeEventHandler(this);
	private ArrayList<ManagementTreeSelectionListener> treeSelectionListeners = new ArrayList<ManagementTreeSelectionListener>();
	/**
	 * Set when a drag starts and read in dragOver to find the dragged class; it is never cleared
	 * in the shown code.
	 */
	private MOIDPath draggingPath;
	private boolean dndEnabled = false;
	private boolean rootVisible = true;
	private boolean showPopup = true;
	
	private String lastId = null;
	private boolean allowMulti = false;
	/**
	 * True while a timer runs scripts, so address events those scripts cause do not feed back into
	 * the tree.
	 */
	private boolean scriptRunning = false;
	private boolean runSelectionScript = true;
	private boolean shouldListenToAddressChanges = false;
	private static final String SELECT = "select";
	private AxxNavigationToolbar navBar = null;
	/**
	 * True only while a popup menu from this tree is showing, set and cleared by its
	 * PopupMenuListener.
	 */
	private boolean ignoreAddressEvents = false;
	
	/**
	 * Guards both the registration in the constructor and the removal in cleanUp, so the two stay
	 * paired.
	 */
	private boolean reInsertOnGUIMOIDChange = true;
	
	/**
	 * Creates a new management tree.
	 */
	public ManagementTreePanel(ApplicationContext appContext, String providerId) {
		this.appContext = appContext;
		tree = new MgtTree();
		MgtUtil.setName(tree,appContext.getName());
		
		// Keys are added in both cases, so scripts may write either ENV or env, TREE or tree.
		context.addContext("ENV",Env.getInstance());
		context.addContext("env",Env.getInstance());
		context.addContext("TREE",this);
		context.addContext("tree",this);
		// selectedContext is a field initializer, and field initializers run before the
		// constructor body, so it is already built here.
		context.addContext("selected",selectedContext);
		
		context.addContext(appContext.getName(),this);
		appContext.add("mgtTreePanel", this);
		
		this.setLayout(new BorderLayout());
		this.add(scrollPane, BorderLayout.CENTER);
		scrollPane.getVerticalScrollBar().setFocusable(false);
		scrollPane.getHorizontalScrollBar().setFocusable(false);
		
		// The SELECTED Env is created only if it is absent, so several panels share one instance.
		if(Env.getInstance().getEnv("SELECTED")==null) {
			Env.getInstance().setObject("SELECTED",new Env());
		}
		
		model = new ManagementTreeModel(appContext);
		ManagementProvider mp = new ManagementProvider();
		mp.setManagementTreeModel(model);
		
		// For example, a providerId of "main" publishes the provider under the key
		// TABLE.PROVIDER.main.
		Env.getInstance().set("TABLE.PROVIDER."+providerId,mp);
		
		appContext.setActionEnabled(Stop.class, false);
		if(reInsertOnGUIMOIDChange)
			GUIMOIDContainer.getInstance().addUpdateListener(guiMoidListener);
		
		// Event listeners are registered before initTree, so handlers exist before the tree is
		// first shown.
		initEventListener();

		initTree();
	}
	

	/**
	 * Runs alongside moidUpdate: this one asks the model to reorder siblings, while moidUpdate
	 * only repaints nodes.
	 */
	GUIMOIDListener guiMoidListener = new GUIMOIDListener() {
		public void moidUpdate(GUIMOID moid) {
			model.checkForPossibleReSort(moid);
		}
	};
	
	/**
	 * Called from the constructor and again by refresh for each new tree, so every listener here
	 * is attached to the tree the field holds at the time of the call.
	 */
	private void initTree() {
		tree.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
			public void valueChanged(javax.swing.event.TreeSelectionEvent e) {
				tree_valueChanged(e);
			}
		});
		
		tree.addMouseListener(new java.awt.event.MouseAdapter() {
			// Progress and the wait cursor are set on the event thread, then the real work is
			// queued; the queued operation restores progress to 100 and the cursor through
			// invokeAndWait.
			public void mouseReleased(final java.awt.event.MouseEvent e) {
				appContext.setStatusProgress(-2);
				appContext.getDesktopWindow().setCursor(Cursor.WAIT_CURSOR);
				appContext.addOp(new AppOperation() {
					public Object execute() {
						tree_mouseReleased(e);
						try {
							SwingUtilities.invokeAndWait(new Runnable() {
								public void run() {
									appContext.setStatusProgress(100);
									appContext.getDesktopWindow().setCursor(null);
								}
							});
						} catch (Throwable t) {
							String msg = "Failed setting progress status";
							Logger.getLogger().error(msg, new ApplicationException(msg,t));
						}
						
						return null;
					}
				});
			}
			// Runs synchronously, so the clicked node is selected before the queued release work
			// reads the selection.
			public void mousePressed(final java.awt.event.MouseEvent e) {
				tree_mousePressed(e);
			}
		});

		tree.addTreeExpansionListener(new javax.swing.event.TreeExpansionListener() {
			public void treeExpanded(TreeExpansionEvent e) {
				tree_treeExpanded(e);
			}
			public void treeCollapsed(TreeExpansionEvent e) {
				tree_treeCollapsed(e);
			}
		});
		tree.setRootVisible(rootVisible);
		// With the root hidden, the first child may not be loaded yet; the loop polls once a
		// second, at most five times (about 5 s), until expandFirstUnderRoot finds a child.
		if(!rootVisible) {
			appContext.addOp(new AppOperation() {
				public Object execute() {
					// Retry until the first node under the root is available
					for(int cnt=0; cnt<5; cnt++) {
						try {
							Thread.sleep(1000);
						} catch (Exception ex) {
						}
						if (expandFirstUnderRoot()) {
							break;
						}
					}
					return null;
				}
			});
		}
		tree.setCellRenderer(new NodeRenderer());
		tree.setModel(model);
		tree.setBorder(null);
		tree.addFocusListener(treeFocusListener);
		tree.setFocusCycleRoot(true);
		
		// dndEnabled is false unless setDndEnabled was called, so by default no drag support is
		// attached to the new tree.
		setDndEnabled(dndEnabled);
		tree.getModel().addTreeModelListener(treeModelListener);
		scrollPane.getViewport().add(tree);

		appContext.getDesktopWindow().setMainFocus(tree);
		ApplicationContext global = Desktop.getInstance().getApplicationContext();
		// Lets the panel pick up the navigation toolbar once it appears in the desktop's global
		// context.
		global.addContextChangeListener(navigationListener, new Object[] {AxxNavigationToolbar.class});
		
		// A JTree is not registered with the ToolTipManager by default, and without this call
		// getToolTipText is never consulted.
		ToolTipManager.sharedInstance().registerComponent(tree);
	}
	
	/**
	 * Follows the toolbar address into the tree unless a script or a visible popup menu is active.
	 */
	AddressChangeListener addressListener = new AddressChangeListener() {
		public void addressChanged(AddressChangeEvent event) {
			if(scriptRunning || ignoreAddressEvents)
				return;

			Address address = event.getNewAddress();
			if(address!=null) {
				String select = address.getParam(SELECT);
				// The select parameter must be absent or exactly "true"; "TRUE" or "false" leaves
				// the tree alone.
				if (select == null
						|| Boolean.TRUE.toString().equals(select)) {
					// A full MOIDPath is preferred; a bare MOID is used only when the address
					// carries no path.
					MOIDPath path = address.getMOIDPath();
					
					if (path != null) {
						setAddress(path, false);
					} else {
						MOID moid = address.getMOID();
						if (moid != null) {
							setSelectedMoid(moid, false);
						}
					}
				}
			}
		}
	};
	
	private FocusListener treeFocusListener = new FocusListener() {
		public void focusLost(FocusEvent e) {
			tree.repaint();
		}

		public void focusGained(FocusEvent e) {
		}
	};

	/**
	 * Passing false only records the flag; nothing registered earlier is removed.
	 */
	public void setDndEnabled(boolean enable) {
		dndEnabled = enable;
		if(enable) {
			DragSource ds = DragSource.getDefaultDragSource();
			ds.createDefaultDragGestureRecognizer(tree, DnDConstants.ACTION_MOVE, dragListener);
			new DropTarget(tree, DnDConstants.ACTION_MOVE, dropListener, true);
		}
	}

	/**
	 * The handler receives only notifications whose type is one of the three listed codes, and
	 * only when a NotificationHandler exists.
	 */
	private void initEventListener() {
		NotificationHandler nh = MgtUtil.getInstance().getNotificationHandler();
		if(nh!=null) {
			// Notification types handled by the tree event handler
			NotificationFilter relationFilter = new MultiTypeFilter(
					new int[] {10, 11, 3}
			);
			nh.addNotificationListener(
					handler,
					relationFilter, 
					null);
		}

		// Registers the panel itself, whose moidUpdate repaints nodes; cleanUp removes it.
		GUIMOIDContainer.getInstance().addUpdateListener(this);
	}
	
	
	TreeModelListener treeModelListener = new TreeModelListener() {
		public void treeNodesChanged(TreeModelEvent e) {
		}
		public void treeNodesInserted(TreeModelEvent e) {
		}
		// When a removed subtree contains the location bar's address, selection moves to the
		// nearest ancestor the model still treats as valid.
		public void treeNodesRemoved(TreeModelEvent e) {
			Object[] children = e.getChildren();
			if(children!=null && children.length>0) {
				TreePath parent = e.getTreePath();
				for(int i=0; i<children.length; i++) {
					TreePath p = new TreePath(parent.getPath());
					p = p.pathByAddingChild(children[i]);
					// The location bar is looked up in this application's context first, then in
					// the Desktop context.
					AxxLocationbar loc = (AxxLocationbar)appContext.get(AxxLocationbar.class);
					if(loc==null) {
						loc = (AxxLocationbar)ApplicationManager.getInstance().getApplicationContext("Desktop").get(AxxLocationbar.class);
					}
					if(loc!=null) {
						Address a = (Address)loc.getSelectedItem();
						if(a!=null && a.getPath()!=null) {
							String sel = a.getPath();
							String path = getAddress(p);
							// The comparison is on label strings, so a removed node labelled
							// "Net/NE1" matches a selected "Net/NE1/Card2", and selection climbs
							// to the first valid ancestor, here "Net" if valid.
							if(sel.startsWith(path)) {
								p = p.getParentPath();
								while(p!=null) {
									if(model.isValid(p)) {
										setSelected(p);
										break;
									}
									p = p.getParentPath();
								}
							}
						}
					}
				}
			}
		}
		public void treeStructureChanged(TreeModelEvent e) {
		}
	};
	/**
	 * @param showPopup The showPopup to set.
	 */
	public void setShowPopup(boolean showPopup) {
		this.showPopup = showPopup;
	}
	
	public JTree getTree() {
		return tree;
	}
	
	public void collapse(DefaultMutableTreeNode node) {
		TreeNode[] p = node.getPath();
		TreePath path = new TreePath (p);
		tree.collapsePath(path);
	}

	/**
	 * The model can hold the same MOID in several nodes, and each of them is collapsed.
	 */
	public void collapse(MOID node) {
		ArrayList<MOIDTreeNode> nodes= model.findNodes(node);
		for (Object o : nodes) {
			if(o instanceof DefaultMutableTreeNode) {
					collapse((DefaultMutableTreeNode)o);
			}
		}
	}
	
	/**
	 * @return Returns the scrollPane.
	 */
	public JScrollPane getScrollPane() {
		return scrollPane;
	}
	/**
	 * @param selectScript The selectScript to set.
	 */
	public void setSelectScript(ArrayList<String> selectScript) {
		this.selectScript = selectScript;
	}
	/**
	 * @param rootScript The rootScript to set.
	 */
	public void setRootScript(ArrayList<String> rootScript) {
		this.rootScript = rootScript;
	}
	
	/**
	 * The event argument is ignored, so tree_mousePressed can call this with null to force a
	 * rerun.
	 */
	void tree_valueChanged(javax.swing.event.TreeSelectionEvent e) {
		if(runSelectionScript)
			refreshSelected(false);
	}
	
	public MOID getSelectedMOID() {
		MOID res = null;
		TreePath path = tree.getSelectionPath();
		if(path!=null){
			// When the selection is a MOIDPath component, MgtTree returns the model root here.
			MOIDTreeNode node = (MOIDTreeNode)tree.getLastSelectedPathComponent();
			if(node!=null) {
				res = node.getMOID();
			}
		}
		return res;
	}
	
	/**
	 * The Swing timer fires on the event thread; when the root is selected but rootScript is null,
	 * the select script runs instead.
	 */
	private Timer timer = new Timer(300, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			scriptRunning = true;
			fireTreeSelection(lastSelected);
			TreePath path = tree.getSelectionPath();
			TreePath root = getRootPath();
			if(path!=null) {
			    if(path.equals(root) && rootScript!=null)
					CommandManager.getInstance().executeScript(rootScript,context);
			    else if(selectScript!=null)
			    	CommandManager.getInstance().executeScript(selectScript,context);
			}
			scriptRunning = false;
		}
	});

	/**
	 * Unlike the short timer, this one runs only the select script and does not check the
	 * selection or the root.
	 */
	private Timer longTimer = new Timer(3000, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			scriptRunning = true;
			fireTreeSelection(lastSelected);
		    if(selectScript!=null)
		    	CommandManager.getInstance().executeScript(selectScript,context);
			scriptRunning = false;
		}
	});
	
	/**
	 * Restarts the debounce: both timers are stopped before one starts, so three clicks within 200
	 * ms lead to one run with the third node in lastSelected.
	 */
	public void refreshSelected(boolean longDelay) {
		TreePath path = tree.getSelectionPath();
		if(path!=null){
			MOIDTreeNode node = null;
			node = (MOIDTreeNode)tree.getLastSelectedPathComponent();
			if(node!=null) {
				lastSelected = (MOID)node.getMOID();
				if(lastSelected!=null) {
					timer.setRepeats(false);
					longTimer.setRepeats(false);
					timer.stop();
					longTimer.stop();
					if(longDelay) {
						longTimer.start();
					} else {
						timer.start();
					}
				}
			}
			if(node != null){
				// With the root visible Up is enabled for any node that has a parent; with it
				// hidden, a direct child of the root cannot go up.
				if(tree.isRootVisible()){
					appContext.setActionEnabled(Up.class, node.getParent()!=null);
				}else{
					appContext.setActionEnabled(Up.class, node.getParent()!=model.getRoot());
				}
			}
		}
	}

	
	/**
	 * Expansion is handed to ExpandToThread; runSelect is passed through as its last argument.
	 */
	public void setAddress(MOIDPath address, boolean runSelect) {
		ExpandToThread.expandTo(address, this, true, runSelect);
	}

	public void setAddress(MOIDPath address){
		setAddress(address,true);
	}
	
	/**
	 * With no selection this returns an empty MOIDPath, not null.
	 */
	public MOIDPath getSelectedAddress() {
		MOIDPath loc = new MOIDPath();
		TreePath path = tree.getSelectionPath();
		if(path!=null){
			MOIDTreeNode node = (MOIDTreeNode)tree.getLastSelectedPathComponent();
			loc = getAddress(node);
		}
		return loc;
	}
	
	/**
	 * Climbs to the top, putting each MOID at the front, and stops at a node without a MOID:
	 * root(no MOID)/A/B gives [A, B].
	 */
	public MOIDPath getAddress(MOIDTreeNode node) {
		MOIDPath loc = new MOIDPath();
		while(node!=null && node.getMOID()!=null) {
			loc.addAtStart(node.getMOID());
			node = (MOIDTreeNode)node.getParent();
		}
		return loc;
	}

	/**
	 * Joins every label on the path, root included, with "/": a root "Net" and child "NE1" give
	 * "Net/NE1".
	 */
	public String getAddress(TreePath path) {
		StringBuffer loc = new StringBuffer();
		Object p[] = path.getPath();
		for(int i=0; i<p.length; i++) {
			MOIDTreeNode node = (MOIDTreeNode)p[i];
			if(loc.length()>0)
				loc.append("/");
			loc.append(node.getLabel());
		}
		return loc.toString();
	}


	/**
	 * @return Returns the model.
	 */
	public ManagementTreeModel getModel() {
		return model;
	}
	
	/**
	 * Items are named by their own text whatever the path; submenus build a dotted path, and other
	 * components get the path joined directly to their class simple name, so "Tools" and
	 * "Separator" give "ToolsSeparator".
	 */
	private void setMenuNameRecursive(JMenu menu, String path) {
		for(int i=0; i<menu.getMenuComponentCount(); i++) {
			if(menu.getMenuComponent(i) instanceof JMenuItem) {
				JMenuItem item = (JMenuItem)menu.getMenuComponent(i);
				if(path==null)
					MgtUtil.setName(item, item.getText());
				else
					MgtUtil.setName(item, item.getText());
			} else if(menu.getMenuComponent(i) instanceof JMenu) {
				JMenu m = (JMenu)menu.getMenuComponent(i);
				if(path==null)
					setMenuNameRecursive(m,m.getText());
				else
					setMenuNameRecursive(m,path+"."+ m.getText());
			} else {
				if(path==null)
					MgtUtil.setName(menu.getMenuComponent(i),menu.getMenuComponent(i).getClass().getSimpleName());
				else
					MgtUtil.setName(menu.getMenuComponent(i), path + menu.getMenuComponent(i).getClass().getSimpleName());
			}
		}
	}
	
	/**
	 * Builds the context menu for a MOID class from resources, or an empty AxxMenu if none exists,
	 * and adds Up and Refresh at the top.
	 */
	public JPopupMenu createMenu(String classId, boolean enabled) {
		JMenu menu = ResourceService.getInstance().getMenuByParentID(classId);
		if (menu == null)
			menu = new AxxMenu();
		else if (menu.getPopupMenu().getComponentCount() > 0) {
			resolveConditions(menu, enabled);
			boolean isVisible = false;

			for (int i = 0; i < menu.getPopupMenu().getComponentCount()
					&& !isVisible; i++) {
				Component c = menu.getPopupMenu().getComponent(i);
				if (c.isVisible()) {
					isVisible = true;
				}
			}

			// The separator goes in at index 0 before Up and Refresh are inserted, so it ends up
			// below them and only when some configured entry is visible.
			if (isVisible)
				menu.insertSeparator(0);
		}

		menu.insert(createMenuItem(appContext.getAction(Up.class)), 0);
		menu.insert(createMenuItem(appContext.getAction(Refresh.class)), 1);
		
		// Binding happens after insertion so every CommandAction in the finished menu reads this
		// panel's context.
		setContextForMenu(menu);

		MenuMerger.getInstance().removeDoubleSeparators(menu);

		setMenuNameRecursive(menu, null);
		
		return menu.getPopupMenu();
	}

	/**
	 * Icons and accelerators are removed so the context-menu copies of toolbar actions show as
	 * plain text.
	 */
	private JMenuItem createMenuItem(AxxAction action){
		JMenuItem item = new JMenuItem(action);
		item.setIcon(null);
		item.setAccelerator(null);
		
		return item;
	}

	/**
	 * Applies configured conditions to every entry, evaluated against this panel's context.
	 */
	private void resolveConditions(JMenu menu, boolean enabled) {
		Component[] comps = menu.getMenuComponents();

		for (int i = 0; i < comps.length; i++) {
			if (comps[i] instanceof AxxMenuItem) {
				Action ca = ((AxxMenuItem) comps[i]).getAction();
				// An entry whose condition is "alwaysEnabled" (any case) is shown and enabled even
				// when the selected object is disabled.
				if (ca instanceof CommandAction &&
						((CommandAction) ca).getCondition() != null && 
						((CommandAction) ca).getCondition().equalsIgnoreCase("alwaysEnabled")) {
					comps[i].setEnabled(true);
					comps[i].setVisible(true);
				} else if(ca.isEnabled() && ca instanceof CommandAction) {//mimic AxxMenu visibility
					// Visibility follows the condition; the entry stays enabled only if it already
					// was, the object is enabled and the enable condition holds.
					comps[i].setVisible(ConfigUtils.checkCondition(((CommandAction) ca).getCondition(), context));
					comps[i].setEnabled(comps[i].isEnabled() & enabled &
							ConfigUtils.checkCondition(((CommandAction) ca).getEnableCondition(), context));
				}
			} else if (comps[i] instanceof AxxMenu) {
				AxxMenu m = (AxxMenu) comps[i];
				// A hidden submenu is not descended into, and any submenu without visible
				// non-separator children is disabled.
				boolean vis = ConfigUtils.checkCondition(m.getCondition(), context);
				m.setVisible(vis);
				if(vis) {
					resolveConditions(m, enabled);
				}
				if(!hasVisibleChildren(m)) {
					m.setEnabled(false);
				}
				comps[i].setEnabled(comps[i].isEnabled() & enabled);
			}
		}
	}

	private boolean hasVisibleChildren(AxxMenu menu) {
		JPopupMenu pm = menu.getPopupMenu();
		if(pm!=null) {
			Component[] c = pm.getComponents();
			if(c!=null) {
				for(int i=0; i<c.length; i++) {
					if(!(c[i] instanceof AxxSeparator) && c[i].isVisible())
						return true;
				}
			}
		}
		return false;
	}

	/**
	 * Only AxxMenuItem entries with a CommandAction are rebound; plain JMenuItems, such as those
	 * from createMenuItem, are left as they are.
	 */
	private void setContextForMenu(JMenu menu) {
		Component[] comps = menu.getMenuComponents();
		for(int i=0; i<comps.length; i++) {
			if(comps[i] instanceof AxxMenuItem) {
				Action ca= ((AxxMenuItem)comps[i]).getAction();
				if(ca instanceof CommandAction) {
					((CommandAction)ca).setContextProvider(context);
				}
			} else if(comps[i] instanceof JMenu) {
				setContextForMenu((JMenu)comps[i]);
			}
		}
	}
	
	/**
	 * Runs from the queued AppOperation; the MOIDPath is stored in selectedContext first so menu
	 * conditions and scripts see the clicked node.
	 */
	void tree_mouseReleased(java.awt.event.MouseEvent e) {

		MOIDPath path = getSelectedAddress();
		selectedContext.setMOIDPath(path);

		if(((e.getModifiers()&InputEvent.BUTTON3_MASK) > 0) && showPopup) {
			MOIDTreeNode node = (MOIDTreeNode)tree.getLastSelectedPathComponent();
			
			if(node!=null) {
				MOID oi = (MOID)node.getMOID();
				boolean enabled = true;
				// A non-GUIMOID object is treated as enabled.
				if (oi instanceof GUIMOID) {
					enabled = ((GUIMOID) oi).isEnabled();
				}
				if(oi!=null) {
					final JPopupMenu popup = createMenu(oi.getClassname(),enabled);
					popup.addPopupMenuListener(new PopupMenuListener() {
						// All three popup callbacks keep ignoreAddressEvents true only while the
						// menu is on screen.
						public void popupMenuCanceled(PopupMenuEvent pme) {
							ignoreAddressEvents = false;
						}
						public void popupMenuWillBecomeInvisible(PopupMenuEvent pme) {
							ignoreAddressEvents = false;
						}
						public void popupMenuWillBecomeVisible(PopupMenuEvent pme) {
							ignoreAddressEvents = true;
						}
					});
					try {
						// The popup is shown on the event thread and this worker waits for it;
						// failures are only logged.
						SwingUtilities.invokeAndWait(new Runnable() {
							public void run() {
								popup.show(tree, e.getX(), e.getY());
							}
						});
						
					} catch (Throwable t) {
						String msg = "Failed showing popup menu";
						Logger.getLogger().error(msg, new ApplicationException(msg,t));
					}
				}
			}

		}
	}
	
	/**
	 * Selects the node under the pointer, tells the command layer it is the active one and updates
	 * context help.
	 */
	void tree_mousePressed(java.awt.event.MouseEvent e) {
		TreePath oldPath;
		TreePath tp = tree.getPathForLocation(e.getX(), e.getY());
		if(tp!=null)
		{
			oldPath = tree.getSelectionPath();
			tree.setSelectionPath(tp);
			MOIDTreeNode n = (MOIDTreeNode)tree.getLastSelectedPathComponent();
			
			if(n!=null) {
				MOID moid = (MOID)n.getMOID();
				// The MOID's string form is placed inside the command text between single quotes.
				CommandManager.getInstance().execute("ManagementTree.SetActiveNE(moid:'" + moid + "')", context);
				appContext.setContextSensitiveHelp(null,lastId,moid,appContext.getBaseContextId());
			}

			if((e.getModifiers()&InputEvent.BUTTON1_MASK) != 0)
			{
				// Selecting the same path fires no selection event, so a repeat left click on the
				// same node (or any click when nothing was selected) reruns tree_valueChanged; the
				// timer restart turns any duplicate into one run.
				if(oldPath == null || (((tp.getLastPathComponent() == oldPath.getLastPathComponent()) && ((e.getModifiers()&InputEvent.BUTTON3_MASK) == 0))))
					tree_valueChanged(null);
			} else
				timer.stop();
		}
	}
	
	/**
	 * Unless the same id is passed again, selection is cleared before the model switches tree, so
	 * no selection refers to the old tree.
	 */
	public void setTree(String id) {
		if(lastId!=id) {
			tree.setSelectionPath(null);
			model.setTree(id);
			appContext.setContextSensitiveHelp(null,id,null,appContext.getBaseContextId());
		}
		lastId = id;
	}
	
	/**
	 * With the root hidden, this needs at least one child under the root.
	 */
	public void setDefaultPath() {
		TreePath path = new TreePath(model.getRoot());
		if(!tree.isRootVisible()) {
			Object ch = model.getChild(model.getRoot(),0);
			path = path.pathByAddingChild(ch);
		}
		tree.expandPath(path);
		setSelected(path);
	}
	
	/**
	 * A user refresh of a one-element path rebuilds the JTree on the same model, reapplies
	 * selection mode and listeners, then selects the path; the model is refreshed in every case.
	 */
	public void refresh(MOIDPath path, boolean userRefresh){
		if (userRefresh && path.getSize() == 1) {
			
			scrollPane.getViewport().remove(tree);
			tree = new MgtTree(model);
			setAllowMultiSelect(allowMulti);
			initTree();
			setAddress(path, false);
			tree.requestFocus();
			TreePath p = new TreePath(path);
			// This TreePath has the MOIDPath itself as its only component, which MgtTree maps to
			// the root.
			tree.setSelectionPath(p);
		}
		model.refresh(path);
	}
	
	void tree_treeExpanded(TreeExpansionEvent e) {
		TreePath tp = e.getPath();
		MOIDTreeNode node = (MOIDTreeNode)tp.getLastPathComponent();
		node.setExpanded(true);
		// Children are loaded by a queued ExpandOp, while collapsing closes the node
		// synchronously.
		appContext.addOp(new ExpandOp(node,appContext,model));
	}

	void tree_treeCollapsed(TreeExpansionEvent e) {
		TreePath tp = e.getPath();
		MOIDTreeNode node = (MOIDTreeNode)tp.getLastPathComponent();
		node.setExpanded(false);
		model.close(node);
	}

	/**
	 * Answers only ids starting with "selected." in any case: "Selected.label" is cut to "label"
	 * and passed to selectedContext; other ids, or no selection, give null.
	 */
	public String getContext(String id) {
		String res = null;
		MOIDTreeNode node = (MOIDTreeNode)tree.getLastSelectedPathComponent();
		if(node!=null) 
		{
			String lid = id.toLowerCase();
			if(lid.startsWith("selected.")) {
				id = id.substring(id.indexOf('.')+1);
				lid = id.toLowerCase();
				res= selectedContext.getContext(id);
			}
		}
		return res;
	}

	/**
	 * At the root the parent path is null and the selection is cleared.
	 */
	public void goUp() {
		TreePath tp = tree.getSelectionPath();
		if(tp!=null) {
			tp = tp.getParentPath();
			tree.setSelectionPath(tp);
			tree.scrollPathToVisible(tp);
		}
	}
	
	/**
	 * Drags start from the current selection, which tree_mousePressed has already set to the
	 * pressed node.
	 */
	class TreeDragListener implements DragGestureListener, DragSourceListener {

		public void dragEnter(DragSourceDragEvent dsde) {
		}

		public void dragOver(DragSourceDragEvent dsde) {
		}

		public void dropActionChanged(DragSourceDragEvent dsde) {
		}

		/**
		 * Clears any drop highlight left by dragOver when the pointer leaves.
		 */
		public void dragExit(DragSourceEvent dse) {
			model.setHilightNode(null);
		}

		public void dragDropEnd(DragSourceDropEvent dsde) {
			if (dsde.getDropSuccess()) {
			}
		}

		public void dragGestureRecognized(DragGestureEvent dge) {
			MOIDTreeNode node = (MOIDTreeNode)tree.getLastSelectedPathComponent();
			if(node!=null) {
				MOIDPath path = getAddress(node);
				if(path!=null){
					Transferable transferable = new MOIDTransferable(path);
					// A null cursor lets the drag source choose its default cursor; the path is
					// kept for dragOver.
					dge.startDrag(null, transferable, this);
					draggingPath = path;
				}
			}
		}
	}

	class TreeDropListener implements DropTargetListener {

		public void dragEnter(DropTargetDragEvent e) {
		}

		public void dropActionChanged(DropTargetDragEvent e) {
		}

		public void dragExit(DropTargetEvent e) {
		}

		/**
		 * Accepts a move only when a drag-and-drop rule exists for the dragged and target classes
		 * and the active user holds the rule's featureid; otherwise the highlight is cleared and
		 * the drag refused.
		 */
		public void dragOver(DropTargetDragEvent e) {
			Point p = e.getLocation();
			TreePath path = tree.getPathForLocation(p.x, p.y);
			if (path != null) {
				MOIDTreeNode moidNode = (MOIDTreeNode) path
						.getLastPathComponent();
				MOID dropMoid = (MOID) moidNode.getMOID();
				Env dropEnv = null;
				if (dropMoid != null && draggingPath != null)
					dropEnv = getDropEnv(draggingPath.getLast().getClassname(),
						dropMoid.getClassname());
				if (dropEnv != null) {
					String featureId = dropEnv.getString("featureid", null);
					if (UserMgtUtil.getInstance().getActiveUser().isAuthorized(featureId)) {
						model.setHilightNode(moidNode);
						
						e.acceptDrag(DnDConstants.ACTION_MOVE);
						return;
					}
				}
			}
			model.setHilightNode(null);
			e.acceptDrag(DnDConstants.ACTION_NONE);
		}

		/**
		 * The dragged MOID is read from the transferable rather than draggingPath, the rule is
		 * checked again, and its action command runs with a dnd context of from and to.
		 */
		public void drop(DropTargetDropEvent e) {


			Transferable trans = e.getTransferable();
			if (trans.isDataFlavorSupported(MOIDTransferable.moidFlavor)) {
				try {
					Point p = e.getLocation();
					TreePath path = tree.getPathForLocation(p.x, p.y);
					if (path != null) {
						MOIDTreeNode moidNode = (MOIDTreeNode) path
								.getLastPathComponent();
						MOID dropMoid = (MOID) moidNode.getMOID();
						MOID dragMoid = (MOID) trans
								.getTransferData(MOIDTransferable.moidFlavor);
						Env dropEnv = getDropEnv(dragMoid.getClassname(), dropMoid
								.getClassname());
						if (dropEnv != null) {
							String featureId = dropEnv.getString("featureid",
									null);
							if (UserMgtUtil.getInstance().getActiveUser()
									.isAuthorized(featureId)) {
								// The drop is accepted as a copy even though drags start and are
								// accepted as moves.
								e.acceptDrop(DnDConstants.ACTION_COPY);
								String dropAction = dropEnv.getString("action");

							     ContextStore dndContext = new ContextStore();
							     dndContext.addContext("from", new MOIDContext(dragMoid));
							     dndContext.addContext("to",new MOIDContext(dropMoid));
							     // The dnd entry is put in the panel's shared context so the
							     // action command can read from and to; it stays there after the
							     // command.
							     context.addContext("dnd",dndContext);
							     CommandManager.getInstance().execute(dropAction, context);
								e.dropComplete(true);
							}
						}
					}
				} catch (Exception ex) {
					// Any failure while reading data or running the action is reported to the user
					// via appContext.error.
					appContext.error("Failed drop!", ex);
				}
			}
			// The highlight is cleared whether or not the drop succeeded.
			model.setHilightNode(null);
		}

		/**
		 * Looks up the "dnd" resource for the target class, then the child keyed by the dragged
		 * class: dropping pkg.Card on pkg.Shelf reads pkg.Shelf's dnd entry, then its pkg.Card
		 * child; null means no rule.
		 */
		private Env getDropEnv(String dragClass, String dropClass) {
			 Env env = ResourceService.getInstance().getEnvByParentID("dnd", dropClass);
			 if(env!=null) {
				 return env.getEnv(dragClass);
			 }
			 return null;
		}
		
	}

	/**
	 * Tries to locate a parent MOID with the given moClass. If it cant be found null is returned
	 * @param path
	 * @param moClass
	 * @return the MOID or null if none is found.
	 */
	public MOID getParentMOID(MOIDPath path, String moClass){
		MOID result = null;
		TreePath p = model.getPathToAddress(path,false);
		if(p != null){
			MOIDTreeNode node = (MOIDTreeNode)p.getLastPathComponent();
			while(node!=null) {
				MOID moid = (MOID)node.getMOID();
				if(moid==null)
					break;
				String moidClass = moid.getClassname();
				if(moClass.equals(moidClass)){
					result = moid;
					break;
				}else{
					node = (MOIDTreeNode)node.getParent();
				}
			}
		}
		return result;
	}

	/**
	 * Tries to locate the topmost parent MOID with the same ResourceID.
	 * @param path
	 * @return the MOID or null if none is found.
	 */
	public MOID getRootOfSameResourceID(MOIDPath path){
		MOID result = null;
		TreePath p = model.getPathToAddress(path,false);
		if(p != null){
			MOIDTreeNode node = (MOIDTreeNode)p.getLastPathComponent();
			MOID moid = (MOID)node.getMOID();
			if(moid!=null){
				result = moid;
				RID rid = moid.getResourceId();
				node = (MOIDTreeNode)node.getParent();
				while(node!=null) {
					moid = (MOID)node.getMOID();
					if(moid==null || !rid.equals(moid.getResourceId())){
						break;
					}else{
						result = moid;
						node = (MOIDTreeNode)node.getParent();
					}
				}
			}
		}
		return result;
	}

	/**
	 * Cleanup some references. Should be called when the component is no longer to be used.
	 */
	public void cleanUp() {
		NotificationHandler nh = MgtUtil.getInstance().getNotificationHandler();
		if(nh!=null) {
			nh.removeNotificationListener(handler);
		}

		GUIMOIDContainer.getInstance().removeUpdateListener(this);
		if(reInsertOnGUIMOIDChange)
			GUIMOIDContainer.getInstance().removeUpdateListener(guiMoidListener);
	}
	
	public IContextProvider getContextProvider(){
		return context;
	}

	public void setSelected(TreePath p) {
		tree.setSelectionPath(p);
		tree.scrollPathToVisible(p);
	}
	
	/**
	 * The model root is expected to be a MOIDTreeNode.
	 */
	public TreePath getRootPath() {
		return new TreePath ( ((MOIDTreeNode)model.getRoot()).getPath());
	}
	
	public ApplicationContext getApplicationContext() {
		return  appContext;
	}

	/**
	 * Repaints every node holding the updated object; ordering is left to guiMoidListener.
	 */
	public void moidUpdate(GUIMOID moid) {
		ArrayList<MOIDTreeNode> list = model.getAllNodesWith(moid);
		if(list!=null && list.size()>0) {
			Iterator<MOIDTreeNode> i = list.iterator();
			while(i.hasNext()) {
				MOIDTreeNode n  = i.next();
				model.nodeChanged(n);
			}
		}
	}

	public void setRootVisible(boolean visible) {
		rootVisible = visible;
		tree.setRootVisible(visible);
	}
	
	/**
	 * The bound is read on each pass, and rows added by expansion raise it, so newly shown
	 * children are expanded too; JTree ignores a row index equal to the row count.
	 */
	public void expandAll() {
		int row = 0;
		while(tree.getRowCount()>=row) {
			tree.expandRow(row++);
		}
	}

	/**
	 * Synchronized with add and remove so the list does not change while listeners are being
	 * called.
	 */
	private synchronized void fireTreeSelection(MOID moid) {
		Iterator<ManagementTreeSelectionListener> i = treeSelectionListeners.iterator();
		while(i.hasNext()) {
			ManagementTreeSelectionListener l = i.next();
			l.treeSelection(moid);
		}
	}

	public synchronized void addSelectionListener(ManagementTreeSelectionListener listener) {
		treeSelectionListeners.add(listener);
	}
	
	public synchronized void removeSelectionListener(ManagementTreeSelectionListener listener) {
		treeSelectionListeners.remove(listener);
	}

	/**
	 * Resolves script ids relative to the selected node, with prefixes that climb to an ancestor
	 * first.
	 */
	private MOIDContext selectedContext = new MOIDContext() {
		public String getContext(String id) {
			String res = null;
			MOIDTreeNode node = (MOIDTreeNode)tree.getLastSelectedPathComponent();
			if(node!=null) 
			{
				String lid = id.toLowerCase();
				// "parent(Shelf).label" takes the text between "parent(" and ")" as a simple class
				// name, keeps "label", and climbs to the nearest ancestor whose class name after
				// its last '.' equals Shelf; it returns "" at a node without a MOID.
				if(lid.startsWith("parent(")) {
					int endP = id.indexOf(')');
					String classParam = id.substring(7,endP);
					id = id.substring(id.indexOf('.')+1);
					String moidClass;
					while(true) {
						node = (MOIDTreeNode)node.getParent();
						MOID moid = (MOID)node.getMOID();
						if(moid==null)
							return "";
						moidClass = moid.getClassname();
						moidClass = moidClass.substring(moidClass.lastIndexOf('.')+1);
						if(classParam.equals(moidClass))
							break;
					}
				} else if(lid.startsWith("parent.")) {
					// Each "parent." prefix climbs one level: "parent.parent.label" reads the
					// grandparent's label, and climbing past the top gives "".
					while(lid.startsWith("parent.")) {
						id = id.substring(id.indexOf('.')+1);
						lid = id.toLowerCase();
						node = (MOIDTreeNode)node.getParent();
						if(node==null)
							return "";
					}
				}
				lid = id.toLowerCase();
				MOID moid = (MOID)node.getMOID();
				if(lid.equals("label")) {
					res = node.getLabel();
				} else if(lid.equals("address")) {
					res = getAddress(node).toString();
				} else {
					// Other ids go to MOIDContext after its MOID and path are set, so this shared
					// object keeps the last node it resolved.
					setMOID(moid);
					setMOIDPath(getAddress(node));
					res = super.getContext(id);
				}
			}
			return res;
		}
	};
	
	/**
	 * Selects as well as expands the first child, and reports false while the root has none, which
	 * the retry loop in initTree relies on.
	 */
	public boolean expandFirstUnderRoot() {
		Object[] path = new Object[2];
		MOIDTreeNode node = (MOIDTreeNode)model.getRoot();
		if(node.getChildCount()>0){
			path[0] = node;
			path[1] = node.getChildAt(0);
			TreePath p = new TreePath(path);
			tree.expandPath(p);
			tree.setSelectionPath(p);
			return true;
		}
		
		return false;
	}

	/**
	 * An incomplete MOID is replaced by the first object the query returns; with no match a
	 * warning is shown and nothing is selected.
	 */
	public void setSelectedMoid(MOID moid, boolean select) {
		if(!moid.isComplete()) {
			MOIDList l =  MgtUtil.getInstance().getMgtService().queryMBeans(moid);
			if(l!=null && l.size()>0) {
				moid = l.get(0);
			} else {
				appContext.warn("Incomplete MOID and unable to find any managed object resembling it: " + moid);
				return;
			}
		}
		
		MOIDPath path = MgtUtil.getInstance().getPathV2(moid);
		if(path!=null) {
			setAddress(path,select);
		}
	}

	/**
	 * Only the first node found for the MOID is expanded.
	 */
	public void expand(MOID domain) {
    	ArrayList<MOIDTreeNode> list= model.findNodes(domain);
    	if(list!=null && list.size()>0) {
	    	MOIDTreeNode treeNode = list.get(0);
	    	tree.expandPath(new TreePath(treeNode.getPath()));
    	}
	}

	/**
	 * In craft mode the first child of the root is selected; otherwise the root itself.
	 */
	public void home() {
		if(MgtUtil.isCraft()){
			Object[] path = new Object[2];
			MOIDTreeNode node = (MOIDTreeNode)model.getRoot();
			if(node.getChildCount()>0){
				path[0] = node;
				path[1] = node.getChildAt(0);
				TreePath p = new TreePath(path);
				setSelected(p);
			}
		}else{
			setSelected(getRootPath());
		}
	}

	/**
	 * @param multi the allowMulti to set
	 */
	public void setAllowMultiSelect(boolean multi) {
		// Kept in a field so refresh can reapply the mode to a rebuilt tree.
		allowMulti = multi;
		if(multi)
			tree.getSelectionModel().setSelectionMode(
					TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		else
			tree.getSelectionModel().setSelectionMode(
					TreeSelectionModel.SINGLE_TREE_SELECTION);
	}

	/**
	 * @return the runSelectionScript
	 */
	public boolean getRunSelectionScript() {
		return runSelectionScript;
	}
	/**
	 * @param runScript the runSelectionScript to set
	 */
	public void setRunSelectionScript(boolean runScript) {
		this.runSelectionScript = runScript;
	}

	/**
	 * The listener is added or removed only when the flag changes and the toolbar is known;
	 * otherwise the flag is kept for navigationListener to act on later.
	 */
	public void setShouldListenToAddressChanges(boolean addressListen) {
		if(navBar!=null ) {
			if(addressListen && !shouldListenToAddressChanges)
				navBar.addAddressChangeListener(addressListener);
			else if (!addressListen && shouldListenToAddressChanges)
				navBar.removeAddressChangeListener(addressListener);
		} 
		shouldListenToAddressChanges = addressListen;
	}
	
	/**
	 * Re-fetches the toolbar on each context change and attaches the address listener when the
	 * flag is set.
	 */
	IContextChangeListener navigationListener = new IContextChangeListener() {
		public void contextChanged(ContextChangeEvent e) {						
			ApplicationContext global = Desktop.getInstance().getApplicationContext();
			navBar = (AxxNavigationToolbar)global.get(AxxNavigationToolbar.class);
			if(navBar!=null & shouldListenToAddressChanges) {
				navBar.addAddressChangeListener(addressListener);
			}	
			
		}
	};

	
}
