/*
 * Merges the layers selected in the layer tree: the tree's model, cast to ObjectModel, supplies
 * the selected layer indexes, which go unchanged to the map layers' merge.
 */
package no.dravivio.client.appl.mapdesigner.objectbrowser.cmd;

import no.dravivio.client.appl.mapdesigner.objectbrowser.ObjectModel;
import no.dravivio.client.gui.AxxTree;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.map.AxxMap;

public class MergeAction extends AxxAction
{
	public MergeAction() {
		super("MergeLayers", "Merge Selected Layers", "tiny/Merge.gif", "", "", 'F');
	}

	public AxxResult execute(AxxParam params) {
		AxxMap map = (AxxMap)appContext.get(AxxMap.class);
		AxxTree tree = (AxxTree)appContext.get(AxxTree.class);
		// The tree model must be an ObjectModel, or this cast throws ClassCastException.
		ObjectModel model = (ObjectModel)tree.getModel();
		int [] rows = model.getSelectedLayerIndexes();

		map.getLayers().merge(rows);

		return null;
	}
}
