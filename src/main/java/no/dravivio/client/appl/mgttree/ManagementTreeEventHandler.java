package no.dravivio.client.appl.mgttree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import no.dravivio.client.appl.mgttree.op.ExpandOp;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.relation.Relation;
import no.dravivio.mgt.relation.RelationNotification;

/**
 * Keeps the management tree in step with the managed objects. A created or deleted relation
 * (notification types 10 and 11) may add or remove children, so every loaded node of the objects
 * of the relation is queried again; a state change (type 3) may change the icon of an object, so
 * its nodes are redrawn.
 */
public class ManagementTreeEventHandler implements NotificationListener {
	/**
	 * Notification type ids handled here. Any other type is ignored.
	 */
	private static final int RELATION_CREATED = 10;
	private static final int RELATION_DELETED = 11;
	private static final int STATE_CHANGE = 3;

	private ManagementTreePanel panel;

	public ManagementTreeEventHandler(ManagementTreePanel panel) {
		this.panel = panel;
	}

	public void handleNotification(Notification notification, Object handback) {
		int type = notification.getTypeId();
		if (type == RELATION_CREATED || type == RELATION_DELETED) {
			if (notification instanceof RelationNotification) {
				Relation relation = ((RelationNotification) notification).getRelation();
				if (relation != null) {
					// The keys are taken as the MOIDs of the objects in the relation. Every one is
					// refreshed, since any of them may gain or lose children.
					Map referenced = relation.getReferencedMBeans();
					if (referenced != null) {
						Iterator i = referenced.keySet().iterator();
						while (i.hasNext()) {
							refreshNodes((MOID) i.next());
						}
					}
				}
			}
		} else if (type == STATE_CHANGE) {
			Object source = notification.getSource();
			if (source instanceof MOID) {
				redrawNodes((MOID) source);
			}
		}
	}

	public void handleNotifications(List<Notification> notifications, Object handback) {
		// Each notification is handled on its own, in list order.
		for (Iterator<Notification> i = notifications.iterator(); i.hasNext();) {
			handleNotification(i.next(), handback);
		}
	}

	/**
	 * Queries the children of the loaded nodes of the object again; nodes never expanded are left
	 * to load when they are.
	 */
	private void refreshNodes(MOID moid) {
		ManagementTreeModel model = panel.getModel();
		ArrayList<MOIDTreeNode> nodes = model.findNodes(moid);
		for (Iterator<MOIDTreeNode> i = nodes.iterator(); i.hasNext();) {
			MOIDTreeNode node = i.next();
			// Nodes neither loaded nor expanded are skipped, so only nodes already showing
			// children are queried.
			if (node.isValid() || node.isExpanded()) {
				node.setMarkForRefresh(true);
				// One expand operation is queued with the application context for each matching
				// node.
				panel.getApplicationContext().addOp(new ExpandOp(node, panel.getApplicationContext(), model));
			}
		}
	}

	private void redrawNodes(MOID moid) {
		final ManagementTreeModel model = panel.getModel();
		// The nodes are found before the switch to the event thread, so nodes added in between are
		// not redrawn.
		final ArrayList<MOIDTreeNode> nodes = model.findNodes(moid);
		if (nodes.size() > 0) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					for (Iterator<MOIDTreeNode> i = nodes.iterator(); i.hasNext();) {
						model.nodeChanged(i.next());
					}
				}
			});
		}
	}
}
