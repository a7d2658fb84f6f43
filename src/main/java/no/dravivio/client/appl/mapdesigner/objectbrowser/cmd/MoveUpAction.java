/*
 * Moves each selected layer one place up in the map's layer list, then reselects the moved layers
 * in the tree. Indexes come from the tree's ObjectModel and are rewritten in place to their new
 * positions, which the second loop turns into tree paths.
 */
package no.dravivio.client.appl.mapdesigner.objectbrowser.cmd;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import no.dravivio.client.appl.mapdesigner.objectbrowser.LayerTreeNode;
import no.dravivio.client.appl.mapdesigner.objectbrowser.ObjectModel;
import no.dravivio.client.gui.AxxTree;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.map.AxxMap;
import no.dravivio.client.gui.map.layer.MapLayers;

public class MoveUpAction extends AxxAction
{
	public MoveUpAction() {
		super("MoveLayerUp", "Move Selected Layers Up", "tiny/Up.gif", "", "", 'U');
	}

	public AxxResult execute(AxxParam params) {
		AxxMap map = (AxxMap)appContext.get(AxxMap.class);
		AxxTree tree = (AxxTree)appContext.get(AxxTree.class);
		ObjectModel model = (ObjectModel)tree.getModel();
		int [] rows = model.getSelectedLayerIndexes();
		MapLayers layers = map.getLayers();

		// Does nothing when no layer is selected; assumes ascending order; if the first layer is
		// already at index 0 the whole move is skipped.
		if (rows.length > 0 && rows[0] >= 1) {
			// Walks from the first index to the last; the post-decrement passes the old index to
			// moveUp and stores the new one, e.g. {1,3} becomes {0,2}.
			for (int i = 0; i < rows.length; i++) {
				layers.moveUp(rows[i]--);
			}

			DefaultMutableTreeNode root = (DefaultMutableTreeNode)model.getRoot();
			TreePath [] paths = new TreePath[rows.length];

			for (int i = 0; i < rows.length; i++) {
				// Looks up the root's child at each new index, relying on root children lining up
				// with layer indexes.
				paths[i] = new TreePath(((LayerTreeNode)root.getChildAt(rows[i])).getPath());
			}

			tree.setSelectionPaths(paths);
		}

		return null;
	}
}
