/*
 * Deletes the layers whose nodes are selected in the layer tree, with the tree and map both taken
 * from the application context, and then reselects a row in the tree.
 */
package no.dravivio.client.appl.mapdesigner.objectbrowser.cmd;

import javax.swing.tree.TreeNode;

import no.dravivio.client.appl.mapdesigner.objectbrowser.LayerTreeNode;
import no.dravivio.client.gui.AxxTree;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.map.AxxMap;
import no.dravivio.client.gui.map.layer.MapLayers;

public class DeleteAction extends AxxAction
{
	public DeleteAction() {
		super("DeleteLayer", "Delete Layer", "tiny/Delete.gif", "Deletes the selected layer", "DELETE", 'D');
	}

	public AxxResult execute(AxxParam params) {
		AxxMap map = (AxxMap)appContext.get(AxxMap.class);
		AxxTree tree = (AxxTree)appContext.get(AxxTree.class);
		TreeNode [] nodes = tree.getSelectedNodes();
		MapLayers layers = map.getLayers();
		// Rows are read before any removal, so the reselection below uses the row numbers the
		// selection had before the delete.
		int [] rows = tree.getSelectionRows();

		for (int i = 0; i < nodes.length; i++) {
			// Layer count is rechecked for each node, so at least one layer remains: with two
			// layers both selected, the first is removed and the second skipped.
			if (nodes[i] instanceof LayerTreeNode && layers.getLayerCount() > 1) {
				layers.remove(((LayerTreeNode)nodes[i]).getIndex());
			}
		}

		if (rows != null) {
			// Selects the last of the previously selected row numbers.
			tree.setSelectionRow(rows[rows.length-1]);
		}

		return null;
	}
}
