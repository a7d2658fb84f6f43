/*
 * Walks a management tree on a background thread along a path of MOIDs, expanding each level until
 * the last node is reached, then optionally selects it. expandTo stops the walk held in the static
 * current, waits for it, and then builds a new thread, which the constructor starts. Each pass of
 * run tries to match one path element. Element 0 must equal the model root. Later elements are
 * looked up among the current node's children, and the lookup is retried while the parent is
 * refreshing or the child is missing. Expand and select requests go to the event thread through
 * invokeLater. When the walk ends, current is cleared.
 */
package no.dravivio.client.appl.mgttree;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import no.dravivio.client.appl.mgttree.cmd.Up;
import no.dravivio.client.gui.addressing.MOIDPath;
import no.dravivio.mgt.MOID;

public class ExpandToThread extends Thread {

	private final static int DELAY_BETWEEN = 300;
	private final static int MAX_RETRIES = 20;
	private MOIDPath path;
	private boolean autoSelect;
	private ManagementTreePanel treePanel;
	private boolean runSelectionScript;
	private boolean resolving = false;
	/**
	 * Holds the walk that was started last and is cleared when its run method returns; expandTo
	 * reads it to stop the previous walk.
	 */
	private static ExpandToThread current = null;

	/**
	 * Polls every 300 ms, at most 10 times, for the old walk to clear current. The new walk starts
	 * even if the old one is still running.
	 */
	public static void expandTo(MOIDPath path, ManagementTreePanel tree, boolean select, boolean runSelectionScript) {
		if (current != null) {
			current.stopExpanding();
			int retries = 10;
			while (current != null && retries > 0) {
				try {
					Thread.sleep(DELAY_BETWEEN);
				} catch (Exception ex) {
				}
				retries--;
				if (current == null) retries = 0;
			}
		}
		current = new ExpandToThread(path, tree, select, runSelectionScript);
	}

	/**
	 * Only clears the loop flag, so a thread that is sleeping finishes its current pass before it
	 * stops.
	 */
	private void stopExpanding() {
		resolving = false;
	}

	public ExpandToThread(MOIDPath path, ManagementTreePanel tree, boolean select, boolean runSelectionScript) {
		this.path = path;
		treePanel = tree;
		autoSelect = select;
		this.runSelectionScript = runSelectionScript;
		start();
	}

	public void run() {
		// With a null or empty path nothing is walked, and current is cleared at once.
		if (path != null && path.getSize() > 0) {
			resolving = true;

			ManagementTreeModel model = treePanel.getModel();
			MOIDTreeNode node = null;
			TreePath treepath = null;

			int pos = 0;
			int retries = MAX_RETRIES;
			boolean retry = false;
			while (resolving) {
				MOIDTreeNode findnode = null;
				MOID moid = path.get(pos);
				if (pos == 0) {
					node = (MOIDTreeNode) model.getRoot();
					// If the first element is not the root, the walk ends without expanding or
					// selecting anything.
					if (moid.equals(node.getMOID())) {
						treepath = new TreePath(node);
					} else {
						resolving = false;
					}
				} else {
					retry = false;
					// A node still refreshing has no final children yet, so the lookup is
					// deferred, as it is while the child is not found. After MAX_RETRIES
					// consecutive waits (20 x 300 ms) the walk gives up; a successful match resets
					// the count.
					if (node != null) {
						if (!node.isRefreshing()) {
							findnode = node.getChildWithMOID(moid);
						}
						if (findnode != null && treepath != null) {
							node = findnode;
							treepath = treepath.pathByAddingChild(node);
							retries = MAX_RETRIES;
						} else {
							retry = true;
							if (--retries == 0) resolving = false;
							try {
								Thread.sleep(DELAY_BETWEEN);
							} catch (Exception ex) {
							}
						}
					}
				}
				final TreePath expandPath = treepath;
				// During a retry pos stays the same, so the same element is looked up again on the
				// next pass.
				if (!retry) {
					// The last element is never expanded, only reached and selected.
					if (pos < path.getSize() - 1) {
						boolean doExpand = true;
						MOID next = path.get(pos + 1);
						if (node != null)
							findnode = node.getChildWithMOID(next);
						// If the child for the next element already exists, this level is loaded
						// and no expand request is needed; otherwise the walk sleeps 300 ms after
						// posting one so the children can arrive.
						if (findnode != null) doExpand = false;

						if (resolving && doExpand) {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									treePanel.tree.expandPath(expandPath);
								}
							});
							try {
								Thread.sleep(DELAY_BETWEEN);
							} catch (Exception ex) {
							}
						}
					}
					pos++;
				}
				if (resolving && pos == path.getSize()) {
					if (autoSelect) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {

								// The caller's runSelectionScript setting applies only to this
								// selection, and the panel's own setting is restored right after.
								boolean oldVal = treePanel.getRunSelectionScript();
								treePanel.setRunSelectionScript(runSelectionScript);
								treePanel.tree.setSelectionPath(expandPath);
								treePanel.tree.scrollPathToVisible(expandPath);
								treePanel.setRunSelectionScript(oldVal);

								MOIDTreeNode node = (MOIDTreeNode) treePanel.tree.getLastSelectedPathComponent();
								// Up is enabled only when the selected node has a visible parent;
								// with the root hidden, a direct child of the root counts as top
								// level.
								if (treePanel.tree.isRootVisible())
									treePanel.getApplicationContext().setActionEnabled(Up.class, node.getParent() != null);
								else
									treePanel.getApplicationContext().setActionEnabled(Up.class, node.getParent() != treePanel.tree.getModel().getRoot());
							}
						});
					}
					resolving = false;
				}
			}
		}
		current = null;
	}
}
