package no.dravivio.client.appl.dbbrowser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.SwingUtilities;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.AxxTree;
import no.dravivio.client.gui.tree.AxxTreeModel;
import no.dravivio.common.DirectoryView;
import no.dravivio.common.ICleanUp;
import no.dravivio.common.Logger;
import no.dravivio.common.OpThread;
import no.dravivio.common.Operation;
import no.dravivio.common.ResourceDescriptor;
import no.dravivio.common.db.Storage;

/**
 * The folders of the remote repository. Under the root there is one node for each wanted data
 * source ("map", "image", "template", ...), and under each the folders of the source. The
 * contents of a folder are read through the directory view of its data source when the folder is
 * first expanded or shown: its sub folders become child nodes and its documents are kept as the
 * data of the node, for the view panel. Reading is done on a thread of the model.
 */
public class DBbrowserTreeModel extends AxxTreeModel implements ICleanUp {
	private static final long serialVersionUID = 1L;

	private static Logger log = Logger.getLogger(DBbrowserTreeModel.class);

	/**
	 * Case-insensitive, so "b" sorts between "A" and "C". createFolder keeps the same order when
	 * it inserts, comparing labels.
	 */
	private static final Comparator BY_NAME = new Comparator() {
		public int compare(Object a, Object b) {
			return ((ResourceDescriptor) a).getName().compareToIgnoreCase(((ResourceDescriptor) b).getName());
		}
	};

	private ApplicationContext appContext;
	/**
	 * One view per data source id. The reading thread and the event thread both use this map, so
	 * every access holds its lock.
	 */
	private Map<String, DirectoryView> views = new HashMap<String, DirectoryView>();
	/**
	 * Reading goes through this thread at minimum priority, not the event thread.
	 */
	private OpThread opThread = new OpThread("DBbrowser.Load", Thread.MIN_PRIORITY);
	private EditNodeController editController = new EditNodeController();

	/**
	 * Changes the folders of the repository from the tree: the node selected in the tree of the
	 * browser is the one acted on.
	 */
	public class EditNodeController {
		/**
		 * @return the node selected in the tree, or null
		 */
		public DBbrowserTreeNode getSelectedNode() {
			// The context may have no tree; then nothing counts as selected.
			AxxTree tree = (AxxTree) appContext.get("Tree");
			Object node = tree != null ? tree.getSelectedNode() : null;
			return node instanceof DBbrowserTreeNode ? (DBbrowserTreeNode) node : null;
		}

		/**
		 * Deletes the selected folder, with its contents, from the repository. The root and the
		 * data sources cannot be deleted.
		 */
		public void delete() {
			DBbrowserTreeNode node = getSelectedNode();
			if (node == null) {
				return;
			}
			// Only a folder below a data source can be deleted: the root and its direct children
			// are refused.
			if (node.isRoot() || node.getParent() == getRoot()) {
				throw new IllegalStateException("A data source cannot be deleted");
			}
			// The repository is changed first; if that throws, the node stays in the tree.
			getDirectoryView(node).deleteResource((ResourceDescriptor) node.getUserObject());
			removeNodeFromParent(node);
		}

		/**
		 * Renames the selected folder.
		 *
		 * @param newName the new name
		 */
		public void rename(String newName) {
			DBbrowserTreeNode node = getSelectedNode();
			// Unlike delete, having nothing selected is an error here.
			if (node == null || node.isRoot() || node.getParent() == getRoot()) {
				throw new IllegalStateException("Only a folder of a data source can be renamed");
			}
			ResourceDescriptor desc = getDirectoryView(node).renameResource(
					(ResourceDescriptor) node.getUserObject(), newName);
			// The node keeps the descriptor the view returns in place of the old one.
			node.setUserObject(desc);
			nodeChanged(node);
		}

		/**
		 * Makes a folder in the selected folder.
		 *
		 * @param name the name of the new folder
		 */
		public void createFolder(String name) {
			DBbrowserTreeNode parent = getSelectedNode();
			// Unlike delete and rename, a data source node is accepted as the parent.
			if (parent == null || parent.isRoot()) {
				throw new IllegalStateException("Select the folder to create the new folder in");
			}
			ResourceDescriptor desc = getDirectoryView(parent).createDirectory(
					(ResourceDescriptor) parent.getUserObject(), name);
			DBbrowserTreeNode child = createFolderNode(desc);
			// Finds the index that keeps the children in case-insensitive label order: with A, C
			// and D present, a new B goes in at 1.
			int index = 0;
			while (index < parent.getChildCount()
					&& ((DBbrowserTreeNode) parent.getChildAt(index)).getLabel().compareToIgnoreCase(child.getLabel()) < 0) {
				index++;
			}
			insertNodeInto(child, parent, index);
		}
	}

	public DBbrowserTreeModel(ApplicationContext appContext) {
		super();
		this.appContext = appContext;
		DBbrowserTreeNode root = new DBbrowserTreeNode("Remote Repository", DBbrowserTreeNode.ICON_ROOT);
		root.initAsRoot();
		root.setFolder(true);
		setRoot(root);
		// The thread is started before initializeRemoteDB queues its first operation on it.
		opThread.start();
		// Either value may be missing from the context: a null tree skips the expand, and null ids
		// show no data source.
		initializeRemoteDB((AxxTree) appContext.get("Tree"), (String[]) appContext.get("DataSources"));
	}

	/**
	 * @return the controller that changes the folders selected in the tree
	 */
	public EditNodeController getEditNodeController() {
		return editController;
	}

	/**
	 * @param node a node below a data source
	 * @return the directory view of the data source of the node
	 */
	public DirectoryView getDirectoryView(DBbrowserTreeNode node) {
		synchronized (views) {
			return views.get(node.getDirectoryViewType());
		}
	}

	/**
	 * Connects the wanted data sources and shows them under the root.
	 *
	 * @param tree        the tree of the browser
	 * @param dataSources the ids of the wanted data sources
	 */
	public void initializeRemoteDB(final AxxTree tree, final String[] dataSources) {
		opThread.addOp(new Operation() {
			public Object execute() {
				final ArrayList<DBbrowserTreeNode> nodes = new ArrayList<DBbrowserTreeNode>();
				// These are the sources the repository has. A wanted id that is not among them is
				// skipped without a message.
				ArrayList ids = DBbrowser.getDataSourceIds();
				if (ids == null) {
					appContext.showErrorDialog("Unable to read the data sources of the repository");
					return ERROR;
				}
				// A cancel stops the loop early, but the sources found so far are still shown.
				for (int i = 0; dataSources != null && i < dataSources.length && !isCancelled(); i++) {
					String id = dataSources[i];
					if (!ids.contains(id)) {
						continue;
					}
					try {
						DirectoryView view;
						// A view already connected for this id is reused, so running this again
						// does not connect it a second time.
						synchronized (views) {
							view = views.get(id);
							if (view == null) {
								view = Storage.getDirectoryView(id);
								views.put(id, view);
							}
						}
						DBbrowserTreeNode node = createFolderNode(view.getRoot());
						node.setDirectoryViewType(id);
						nodes.add(node);
					} catch (Exception e) {
						// A source that fails is logged and left out; the others are still shown.
						log.error("Unable to connect the data source " + id, e);
					}
				}
				// The tree is changed on the event thread. The root's children are replaced, not
				// added to, so a second run leaves no duplicates.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						DBbrowserTreeNode root = (DBbrowserTreeNode) getRoot();
						root.removeAllChildren();
						for (Iterator<DBbrowserTreeNode> i = nodes.iterator(); i.hasNext();) {
							root.add(i.next());
						}
						nodeStructureChanged(root);
						if (tree != null) {
							// Row 0 is the root; expanding it shows the data sources.
							tree.expandRow(0);
						}
					}
				});
				return SUCCESS;
			}
		});
	}

	/**
	 * A node for a folder, with a placeholder child until its contents are read.
	 */
	private DBbrowserTreeNode createFolderNode(ResourceDescriptor desc) {
		DBbrowserTreeNode node = new DBbrowserTreeNode(desc);
		node.setFolder(true);
		node.setValid(true);
		// The placeholder means the folder is not a leaf before its contents are read. buildData
		// replaces it.
		node.add(new DBbrowserTreeNode("Loading...", DBbrowserTreeNode.ICON_BUSY));
		return node;
	}

	/**
	 * Reads the contents of a folder: its sub folders become its children and its documents its
	 * data. The reading runs on the thread of the model.
	 *
	 * @param node     the folder
	 * @param whenDone run on the event thread when the contents are in, may be null
	 */
	public void buildData(final DBbrowserTreeNode node, final Runnable whenDone) {
		// A folder already being read is not queued again, and its whenDone is dropped. The root
		// has nothing to read, so its whenDone just runs.
		if (node.isBuildingData() || node.isRoot()) {
			if (whenDone != null && node.isRoot()) {
				SwingUtilities.invokeLater(whenDone);
			}
			return;
		}
		// Marked on the calling thread before queuing, so the busy icon shows at once and a second
		// call is ignored.
		node.setBuildingData(true);
		nodeChanged(node);
		opThread.addOp(new Operation() {
			public Object execute() {
				final ArrayList<DBbrowserTreeNode> folders = new ArrayList<DBbrowserTreeNode>();
				final Vector documents = new Vector();
				Object result = SUCCESS;
				try {
					ResourceDescriptor[] list = getDirectoryView(node).getResources((ResourceDescriptor) node.getUserObject());
					ArrayList dirs = new ArrayList();
					// A null list counts as an empty folder.
					for (int i = 0; list != null && i < list.length; i++) {
						if (list[i].isDirectory()) {
							dirs.add(list[i]);
						} else {
							documents.add(list[i]);
						}
					}
					Collections.sort(dirs, BY_NAME);
					Collections.sort(documents, BY_NAME);
					for (Iterator i = dirs.iterator(); i.hasNext();) {
						folders.add(createFolderNode((ResourceDescriptor) i.next()));
					}
				} catch (Exception e) {
					log.error("Unable to read " + node.getLabel(), e);
					appContext.showErrorDialog("Unable to read " + node.getLabel() + ".\nSee the log for more information");
					result = ERROR;
				}
				// After an error or a cancel, the old children and data are kept, only the busy
				// mark is cleared, and whenDone does not run.
				final boolean ok = result == SUCCESS && !isCancelled();
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						if (ok) {
							node.removeAllChildren();
							for (Iterator<DBbrowserTreeNode> i = folders.iterator(); i.hasNext();) {
								node.add(i.next());
							}
							node.setNodeData(documents);
							nodeStructureChanged(node);
						}
						node.setBuildingData(false);
						nodeChanged(node);
						if (ok && whenDone != null) {
							whenDone.run();
						}
					}
				});
				return result;
			}
		});
	}

	/**
	 * Stops the reading under way.
	 */
	public void cancelDataLoading() {
		// A cancelled read leaves the folder as it was; see buildData.
		opThread.cancelCurrent(false);
	}

	/**
	 * Ends the reading thread and disconnects the data sources.
	 */
	public void cleanUp() {
		// The thread is ended first. The views are then disconnected one at a time, and a failure
		// in one does not stop the rest.
		opThread.endThread();
		synchronized (views) {
			for (Iterator<DirectoryView> i = views.values().iterator(); i.hasNext();) {
				try {
					i.next().cleanUp();
				} catch (Exception e) {
					log.warn("Unable to disconnect a data source", e);
				}
			}
			views.clear();
		}
	}
}
