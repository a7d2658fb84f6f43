/*
 * Moves each selected layer one place down in the map's layer list, then reselects the moved
 * layers in the tree so the selection follows them. Indexes come from the tree's ObjectModel and
 * are rewritten in place to their new positions, which the second loop turns into tree paths.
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

public class MoveDownAction extends AxxAction
{
	public MoveDownAction() {
		super("MoveLayerDown", "Move Down", "tiny/Down.gif", "", "", 'D');
	}

	public AxxResult execute(AxxParam params) {
		AxxMap map = (AxxMap)appContext.get(AxxMap.class);
		AxxTree tree = (AxxTree)appContext.get(AxxTree.class);
		ObjectModel model = (ObjectModel)tree.getModel();
		int [] rows = model.getSelectedLayerIndexes();
		MapLayers layers = map.getLayers();
	
		// Does nothing when no layer is selected; assumes indexes are ascending; if the lowest-placed
		// layer is already last, nothing moves at all.
		if (rows.length > 0 && rows[rows.length-1] < layers.getLayerCount() - 1) {
			// Walks from the last index to the first; the post-increment passes the old index to
			// moveDown and leaves the new one in the array, e.g. {2,3} becomes {3,4}.
			for (int i = rows.length - 1; i >= 0; i--) {
				layers.moveDown(rows[i]++);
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
