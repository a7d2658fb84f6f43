/*
 * A Swing tree node bound to a MOID, held as its GUIMOID, and to a query node that lists the
 * node's children. refresh runs that query, reuses or builds child nodes, inserts new ones at
 * their sorted positions and removes those no longer returned, then sends the matching model
 * events. When called off the event thread, steps that change the tree run through invokeAndWait.
 * A single "Wait..." child marks a node whose children are not loaded yet, and invalidate puts
 * that child back. While refreshing is set, isRefreshing tells other threads that the child list
 * is not final.
 */
package no.dravivio.client.appl.mgttree;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.GUIMOIDContainer;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.client.util.StateListenerManager;
import no.dravivio.common.Env;
import no.dravivio.common.IContextProvider;
import no.dravivio.common.Logger;
import no.dravivio.common.msg.ApplicationException;
import no.dravivio.common.msg.EnvironmentException;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

import org.apache.commons.collections.CollectionUtils;

public class MOIDTreeNode extends DefaultMutableTreeNode implements IContextProvider, Comparable {

	private static Icon waitIcon = ResourceService.getInstance().getImage("Busy.gif");
	private static Icon rootIcon = ResourceService.getInstance().getImage("appl/ManagementTree.gif");

	private ManagementTreeQueryNode qNode;
	private String label = "";
	private Icon icon;
	private GUIMOID oi;
	/**
	 * Set only by refresh, and only when the model caches; cleared by invalidate or setInvalid.
	 */
	private boolean valid = false;
	/**
	 * Stops a second refresh from starting while one runs, and is exposed through isRefreshing.
	 */
	private boolean refreshing = false;
	private boolean markedForRefresh = false;
	private boolean hilighted = false;
	private boolean expanded = false;
	private boolean dead = false;

	/**
	 * Creates a new MOIDTreeNode object with ManagementTreeQueryNode
	 *
	 * @param label
	 * @param oi
	 * @param qNode
	 */
	public MOIDTreeNode(String label, MOID oi, ManagementTreeQueryNode qNode) {
		this.qNode = qNode;
		this.label = label;
		// The node keeps the shared GUIMOID instance, which then supplies its label, icon and
		// context.
		setMOID(oi);
	}

	/**
	 * Creates a new MOIDTreeNode object
	 *
	 * @param label
	 * @param icon
	 */
	public MOIDTreeNode(String label, Icon icon) {
		// Used for nodes without a MOID, such as the "Wait..." child; getLabel and getIcon then
		// return these fields.
		this.label = label;
		this.icon = icon;
	}

	public void setMOID(MOID moid) {
		oi = GUIMOID.getInstance(moid);
	}
	/**
	 * A node without a MOID has no context and returns null.
	 */
	public String getContext(String id) {
		if (oi != null) {
			return oi.getContext(id);
		}
		return null;
	}
    public ManagementTreeQueryNode getQueryNode() {
        return qNode;
    }

	public MOIDList queryAllNodes() {
		return queryAllNodes(null);
	}

	/**
	 * The query node fills qNodes as it answers; refresh reads entry i as the query node that
	 * produced MOID i.
	 */
	public MOIDList queryAllNodes(ArrayList qNodes) {
		return qNode.queryAllNodes(oi, qNodes);
	}

	/**
	 * Drops the loaded children and leaves one "Wait..." child, so the node stays expandable but
	 * unloaded. Returns true only if the node was valid before.
	 */
	public boolean invalidate() {
		if (valid) {
			if (getChildCount() > 0) {
				removeAllChildren();
			}
			this.add(new MOIDTreeNode("Wait...", waitIcon));
			valid = false;
			return true;
		}
		return false;
	}

	/**
	 * Does the event-thread half of a merge. It first announces the insertions refresh already
	 * made, then removes every child missing from nodeList. All removal indices are taken before
	 * the first removal, so they refer to the old positions. Example: children [A,B,C,D] and
	 * nodeList [A,C] give l=[B,D] and indexes [1,3].
	 */
	class SafeRemove implements Runnable {
		ManagementTreeModel model;
		ArrayList nodeList;
		ArrayList l;
		int[] indexes;

		public SafeRemove(ManagementTreeModel model, ArrayList nodeList, ArrayList l, int[] indexes) {
			this.model = model;
			this.nodeList = nodeList;
			this.l = l;
			this.indexes = indexes;
		}

		public void run() {
			if (l.size() > 0) {
				model.nodesWereInserted(MOIDTreeNode.this, indexes);
			}
			Collection c = CollectionUtils.subtract(children, nodeList);
			ArrayList l = new ArrayList(c);
			Collections.sort(l);
			int cnt = 0;
			int[] indexes = new int[l.size()];
			for (Iterator i = l.iterator(); i.hasNext();) {
				MOIDTreeNode node = (MOIDTreeNode) i.next();
				indexes[cnt++] = getIndex(node);
			}
			for (Iterator i = l.iterator(); i.hasNext();) {
				MOIDTreeNode node = (MOIDTreeNode) i.next();
				remove(node);
			}
			if (l.size() > 0) {
				model.nodesWereRemoved(MOIDTreeNode.this, indexes, l.toArray());
			}
			refreshing = false;
		}
	}

	/**
	 * Adds the "Wait..." child to the given node, not to this one. Failures are logged, not
	 * thrown.
	 */
	public void addWaitNode(MOIDTreeNode node) {
		try {
			if (!SwingUtilities.isEventDispatchThread()) {
				final MOIDTreeNode fNode = node;
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						fNode.add(new MOIDTreeNode("Wait...", waitIcon));
					}
				});
			} else {
				node.add(new MOIDTreeNode("Wait...", waitIcon));
			}
		} catch (Throwable t) {
			String msg = "Failed adding wait node " + node;
			Logger.getLogger().error(msg, new ApplicationException(msg, t));
		}
	}

	public void refreshStateListeners(GUIMOID moid) {
		try {
			if (!SwingUtilities.isEventDispatchThread()) {
				final GUIMOID fMoid = moid;
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						StateListenerManager.getInstance().refresh(fMoid);
					}
				});
			} else {
				StateListenerManager.getInstance().refresh(moid);
			}
		} catch (Throwable t) {
			String msg = "Failed refreshing statelisteners for " + moid;
			Logger.getLogger().error(msg, new ApplicationException(msg, t));
		}
	}

	/**
	 * Appends the nodes in list order, then refreshes the state listeners of this node's own MOID.
	 */
	public void addNodes(ArrayList nodeList) {
		try {
			if (!SwingUtilities.isEventDispatchThread()) {
				final ArrayList fNodeList = nodeList;
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						for (Iterator i = fNodeList.iterator(); i.hasNext();) {
							MOIDTreeNode node = (MOIDTreeNode) i.next();
							MOIDTreeNode.this.add(node);
						}
						StateListenerManager.getInstance().refresh(oi);
					}
				});
			} else {
				for (Iterator i = nodeList.iterator(); i.hasNext();) {
					MOIDTreeNode node = (MOIDTreeNode) i.next();
					add(node);
				}
				StateListenerManager.getInstance().refresh(oi);
			}
		} catch (Throwable t) {
			String msg = "Failed adding nodes " + nodeList;
			Logger.getLogger().error(msg, new ApplicationException(msg, t));
		}
	}

	public void fireNodeStructureChanged(ManagementTreeModel model, MOIDTreeNode node) {
		try {
			if (!SwingUtilities.isEventDispatchThread()) {
				final ManagementTreeModel fModel = model;
				final MOIDTreeNode fNode = node;
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						fModel.nodeStructureChanged(fNode);
					}
				});
			} else {
				model.nodeStructureChanged(node);
			}
		} catch (Throwable t) {
			String msg = "Failed changing structure of node " + node;
			Logger.getLogger().error(msg, new ApplicationException(msg, t));
		}
	}

	/**
	 * Returns at once if a refresh is already under way. Per the repository settings, it first
	 * refreshes this node's overlay and label. It then queries the children, applies the same
	 * settings to each child, and either merges the children into the existing ones or, when there
	 * are none, adds them all and fires a structure change.
	 */
	public void refresh(ManagementTreeModel model) {
		if (!refreshing) {
			refreshing = true;
			try {

			if (oi != null) {
				String neType = MgtUtil.getInstance().getNeType(oi);
				// The repository entry is found by class name and NE type: "overlay" asks for a
				// state-listener refresh, and "update" asks for a label check.
				Env e = (Env) ResourceService.getInstance().getResource("RepositoryObject", ((oi).getClassname()), neType);
				boolean overlay = e.getBoolean("overlay", false);
				boolean update = e.getBoolean("update", false);
				if (overlay) {
					refreshStateListeners(oi);
				}
				if (update) {
					updateLabel(oi);
				}
			}

			if (qNode != null) {
				ArrayList qNodes = new ArrayList();
				MOIDList list = queryAllNodes(qNodes);
				if (list != null) {
					ArrayList nodeList = new ArrayList();
					int cnt = 0;
					if (ManagementTreeModel.cached) {
						for (Iterator i = list.iterator(); i.hasNext();) {
							MOID moid = (MOID) i.next();
							// Unless duplicates are allowed, a MOID is kept only at its first
							// index. For [X,Y,X] the third entry has indexOf 0 but cnt 2, so it is
							// skipped. cnt still counts every entry so that qNodes.get(cnt) stays
							// aligned.
							if (ManagementTreeModel.duplicates || list.indexOf(moid) == cnt) {
								// With caching, existing children are reused by MOID so their
								// loaded subtrees are kept.
								MOIDTreeNode newNode = getChildWithMOID(moid);
								if (newNode == null) {
									ManagementTreeQueryNode tqn = (ManagementTreeQueryNode) qNodes.get(cnt);
									newNode = new MOIDTreeNode(null, moid, tqn);
									if (tqn.hasQuery()) {
										addWaitNode(newNode);
									}
								} else {
									// A reused child that is empty but has a query is collapsed,
									// announced as changed and given a fresh "Wait..." child, so
									// it loads again on its next expand.
									if (!newNode.hasChildren() && newNode.getQueryNode().hasQuery()) {
										try {
											newNode.setExpanded(false);
											fireNodeStructureChanged(model, newNode);
											addWaitNode(newNode);
										} catch (Throwable t) {
											String msg = "Failed updating node structure " + newNode;
											Logger.getLogger().error(msg, new ApplicationException(msg, t));
										}									}
								}
								nodeList.add(newNode);
							}
							cnt++;
						}
					} else {
						for (Iterator i = list.iterator(); i.hasNext();) {
							MOID moid = (MOID) i.next();
							if (ManagementTreeModel.duplicates || list.indexOf(moid) == cnt) {
								ManagementTreeQueryNode tqn = (ManagementTreeQueryNode) qNodes.get(cnt);
								MOIDTreeNode newNode = new MOIDTreeNode(null, moid, tqn);
								if (tqn.hasQuery()) {
									addWaitNode(newNode);
								}
								nodeList.add(newNode);
							}
							cnt++;
						}
					}

					if (nodeList != null) {

						if (ManagementTreeModel.sorted) {
							Collections.sort(nodeList);
						}

						for (Iterator nlist = nodeList.iterator(); nlist.hasNext();) {
							final MOIDTreeNode n = (MOIDTreeNode) nlist.next();
							String neType = MgtUtil.getInstance().getNeType(n.getMOID());
							Env e = (Env) ResourceService.getInstance().getResource("RepositoryObject", (n.getMOID().getClassname()), neType);
							boolean overlay = e.getBoolean("overlay", false);
							boolean update = e.getBoolean("update", false);
							if (overlay) {
								refreshStateListeners(n.getMOID());
							}
							if (update) {
								updateLabel(n.getMOID());
							}
						}

						if (children != null) {
							// subtract compares with equals, which this class does not override.
							// So a node counts as present only if it is the same object: the
							// reused children under caching, never the fresh ones built without
							// it.
							Collection c = CollectionUtils.subtract(nodeList, children);
							ArrayList l = new ArrayList(c);
							Collections.sort(l);
							cnt = 0;
							int[] indexes = new int[l.size()];
							int j = 0;
							// l is sorted, so the search for each insertion point continues from
							// the last one. Example: children [B,D] and new nodes [A,C]: A goes in
							// at 0, giving [A,B,D]; C stops at D, index 2, giving [A,B,C,D] with
							// indexes [0,2].
							for (int i = 0; i < l.size(); i++) {
								final MOIDTreeNode node = (MOIDTreeNode) l.get(i);
								for (; j < children.size(); j++) {
									MOIDTreeNode child = (MOIDTreeNode) children.elementAt(j);
									if (child.compareTo(node) > 0) {
										break;
									}
								}
								indexes[i] = j;

								try {
									if (!SwingUtilities.isEventDispatchThread()) {
										final int k = j;
										SwingUtilities.invokeAndWait(new Runnable() {
											public void run() {
												insert(node, k);
											}
										});
									} else {
										insert(node, j);
									}
								} catch (Throwable t) {
									String msg = "Failed inserting node in tree " + node;
									Logger.getLogger().error(msg, new ApplicationException(msg, t));
								}

								j++;
							}

							// The inserts are announced and the stale children removed in one
							// event-thread task. Interruption or a failure inside it is rethrown
							// as EnvironmentException.
							SafeRemove safeRemove = new SafeRemove(model, nodeList, l, indexes);
							try {
								if (SwingUtilities.isEventDispatchThread()) {
									safeRemove.run();
								} else {
									SwingUtilities.invokeAndWait(safeRemove);
								}
							} catch (InterruptedException e) {
								Thread.currentThread().interrupt();
								throw new EnvironmentException(e.getMessage());
							} catch (InvocationTargetException e) {
								throw new EnvironmentException(e.getMessage());
							} finally {
								refreshing = false;
							}
						} else {
							try {
								addNodes(nodeList);
								fireNodeStructureChanged(model, this);
							} catch (Throwable t) {
								String msg = "Failed adding nodes";
								Logger.getLogger().error(msg, new ApplicationException(msg, t));
							}
						}
					}
				}
				// Without caching the node never becomes valid, so invalidate does nothing for it.
				if (ManagementTreeModel.cached) {
					valid = true;
				}
			}
			} finally {
				refreshing = false;
			}
		}
	}

	/**
	 * Acts only when the GUIMOID's cached label differs from the current one from MgtUtil. It then
	 * invalidates and updates the GUIMOID and notifies GUIMOIDContainer listeners. Failures are
	 * only logged as warnings.
	 */
	private void updateLabel(MOID moid) {
		final GUIMOID guiMoid = GUIMOID.getInstance(moid);
		if (!guiMoid.getLabel().equals(MgtUtil.getInstance().getLabel(moid))) {
			guiMoid.invalidate();
			try {
				if (!SwingUtilities.isEventDispatchThread()) {
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							guiMoid.update();
							GUIMOIDContainer.getInstance().fireUpdate(guiMoid);
						}
					});
				} else {
					guiMoid.update();
					GUIMOIDContainer.getInstance().fireUpdate(guiMoid);
				}
			} catch (Throwable t) {
				Logger.getLogger().warn("Failed updated the label of TreeNode", t);
			}
		}
	}

	/**
	 * Scans the children in order and returns the first whose GUIMOID equals moid; returns null
	 * for a null moid or when there are no children.
	 */
	public MOIDTreeNode getChildWithMOID(MOID moid) {
		if (moid != null && children != null) {
			for (Iterator i = children.iterator(); i.hasNext();) {
				MOIDTreeNode node = (MOIDTreeNode) i.next();
				if (moid.equals(node.oi)) {
					return node;
				}
			}
		}
		return null;
	}

	public void setManagementTreeQueryNode(ManagementTreeQueryNode qNode) {
		this.qNode = qNode;
	}

	public void initAsRoot() {
		this.icon = rootIcon;
	}

	public String getLabel() {
		if (oi != null) {
			return oi.getLabel();
		} else {
			return label;
		}
	}

	public Icon getIcon() {
		if (oi != null) {
			return oi.getIcon();
		} else {
			return icon;
		}
	}
	/**
	 * Unlike getIcon, this returns the node's own icon even when a MOID is set.
	 */
	public Icon getNodeIcon() {
		return icon;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
	}

	public String toString() {
		return getLabel();
	}

	public GUIMOID getMOID() {
		return oi;
	}

	public boolean isFolder() {
		if (qNode != null) {
			return qNode.isFolder();
		} else {
			return false;
		}
	}

	public boolean isValid() {
		return valid;
	}

	/**
	 * A node without a MOID reports itself greater than any other node.
	 */
	public int compareTo(Object o) {
		if (oi != null) {
			Object a = ((MOIDTreeNode) o).getMOID();
			return oi.compareTo(a);
		}
		else {
			return 1;
		}
	}
	
	/**
	 * Collects, in pre-order, this node and every descendant whose MOID equals moid. It loops over
	 * a copy of each children vector, so changes made to it meanwhile do not disturb the loop.
	 */
	public ArrayList findNodes(MOID moid, ArrayList list) {
		if (list == null) {
			list = new ArrayList();
		}
		if (oi != null && moid.equals(oi)) {
			list.add(this);
		}
		if (children != null) {
			Vector childrenCopy = new Vector(children);
			for (Iterator i = childrenCopy.iterator(); i.hasNext();) {
				MOIDTreeNode n = (MOIDTreeNode) i.next();
				n.findNodes(moid, list);
			}
		}
		return list;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public void setMarkForRefresh(boolean mark) {
		markedForRefresh = mark;
	}

	public boolean isMarkedForRefresh() {
		return markedForRefresh;
	}

	public void setInvalid() {
		valid = false;
	}

	public boolean isDead() {
		return dead;
	}

	public void setDead() {
		this.dead = true;
	}

	public void setHilighted(boolean hilight) {
		this.hilighted = hilight;
	}

	public boolean isHilighted() {
		return hilighted;
	}

	public void setExpanded(boolean expand) {
		this.expanded = expand;
	}

	public boolean isExpanded() {
		return expanded;
	}

	/**
	 * Counts every child, including a "Wait..." child.
	 */
	boolean hasChildren() {
		return children == null ? false : children.size() > 0;
	}

	/**
	 * Returns descendants that have a MOID, in pre-order; with findLeafs false, only those that
	 * have children are included. Example: A with child A1, plus leaf B, gives [A,A1,B], or [A]
	 * without leaves.
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<MOIDTreeNode> findChildren(boolean findLeafs) {
		ArrayList<MOIDTreeNode> result = new ArrayList<MOIDTreeNode>();

		if (children != null ) {
			for (int child = 0; child < children.size(); child++) {
				MOIDTreeNode childNode = (MOIDTreeNode)children.elementAt(child);
				if (childNode.getMOID() != null) {
					if (findLeafs || childNode.hasChildren()) {
						result.add(childNode);
					}
					if (childNode.hasChildren()) {
						ArrayList<MOIDTreeNode> foundChildren = childNode.findChildren(findLeafs);
						result.addAll(foundChildren);
					}
				}
			}
			
		}
		return result;
	}

	/**
	 * Moves a child whose sort key changed to its sorted place. j is the first other child that
	 * compares greater, and j equal to prevPos+1 means no move is needed. Example: in [A,X,C,D]
	 * with X now sorting after C, prevPos is 1 and j is 3. Since removing X shifts later children
	 * down, insertpos is 2, giving [A,C,X,D].
	 */
	public void reInsert(MOIDTreeNode node, final ManagementTreeModel model) {
		int j = 0;
		final int prevPos = getIndex(node);
		for (; j < children.size(); j++) {
			MOIDTreeNode child = (MOIDTreeNode) children.elementAt(j);
			if (child != node && child.compareTo(node) > 0) {
				break;
			}
		}

		if (j != prevPos + 1) {
			final MOIDTreeNode n = node;
			final int insertpos = (prevPos < j) ? j - 1 : j;

			try {
				if (SwingUtilities.isEventDispatchThread()) {
					this.remove(n);
					model.nodesWereRemoved(this, new int[]{prevPos}, new Object[]{n});
					this.insert(n, insertpos);
					model.nodesWereInserted(this, new int[]{insertpos});
				} else {
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							// Inside the task the index is read again, since the children may have
							// changed before it runs.
							int idx = MOIDTreeNode.this.getIndex(n);
							MOIDTreeNode.this.remove(n);
							model.nodesWereRemoved(MOIDTreeNode.this, new int[]{idx}, new Object[]{n});
							MOIDTreeNode.this.insert(n, insertpos);
							model.nodesWereInserted(MOIDTreeNode.this, new int[]{insertpos});

						}
					});
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}

		}
	}

}
