package no.dravivio.client.appl.mgttree.op;

import no.dravivio.client.appl.mgttree.MOIDTreeNode;
import no.dravivio.client.appl.mgttree.ManagementTreeModel;
import no.dravivio.client.appl.mgttree.cmd.Stop;
import no.dravivio.client.gui.AppOperation;
import no.dravivio.client.gui.ApplicationContext;

/**
 * Loads the children of an expanded node of the management tree on the application thread. A
 * node already loaded is only queried again when the tree does not cache its nodes, or when it
 * was marked for refresh.
 */
public class ExpandOp extends AppOperation {
	private MOIDTreeNode node;
	private ApplicationContext context;
	private ManagementTreeModel model;

	public ExpandOp(MOIDTreeNode node, ApplicationContext appContext, ManagementTreeModel model) {
		this.node = node;
		this.context = appContext;
		this.model = model;
	}

	public Object execute() {
		// A node is loaded when it has never been loaded, when the tree does not cache, or when it
		// was marked for refresh.
		if (!node.isValid() || !ManagementTreeModel.cached || node.isMarkedForRefresh()) {
			// Stop is enabled only while the query runs. The finally block disables it even if
			// refresh throws.
			context.setActionEnabled(Stop.class, true);
			try {
				// The mark is cleared before the refresh, so a mark set while it runs survives for
				// the next expand.
				node.setMarkForRefresh(false);
				node.refresh(model);
			} finally {
				context.setActionEnabled(Stop.class, false);
			}
		}
		return SUCCESS;
	}
}
