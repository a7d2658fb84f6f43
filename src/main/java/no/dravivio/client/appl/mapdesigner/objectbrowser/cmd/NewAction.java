/*
 * Adds a new layer named from a running counter to the map, then selects that layer's node in the
 * layer tree.
 */
package no.dravivio.client.appl.mapdesigner.objectbrowser.cmd;

import javax.swing.SwingUtilities;

import no.dravivio.client.appl.mapdesigner.objectbrowser.LayerTreeNode;
import no.dravivio.client.appl.mapdesigner.objectbrowser.ObjectModel;
import no.dravivio.client.gui.AxxTree;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.map.AxxMap;

public class NewAction extends AxxAction
{
	/**
	 * Per-instance counter for the next layer name; it only grows, so names go Layer 1, Layer 2
	 * and so on, and numbers of deleted layers are not reused.
	 */
	private int count = 1;

	public NewAction() {
		super("NewLayer", "New Layer", "tiny/New.gif", "Creates a new layer", "control N", 'N');
	}

	public AxxResult execute(AxxParam params) {
		AxxMap map = (AxxMap)appContext.get(AxxMap.class);
		final AxxTree tree = (AxxTree)appContext.get(AxxTree.class);
		
		map.getLayers().add("Layer " + count++);

		// The node at the last layer index, count minus one, is taken as the new layer's node.
		final LayerTreeNode node = ((ObjectModel)tree.getModel()).getLayerNode(map.getLayers().getLayerCount() - 1);

		// Selection is queued on the Swing event thread to run after events already pending; tree
		// and node are final so the anonymous Runnable can capture them.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				tree.setSelectedNode(node);
			}
		});

		return null;
	}
}
