/*
 * Deletes the model entries behind the selected shapes, or behind the working set when nothing is
 * selected, once the user confirms. Execute then repaints the tree registered in the context under
 * "HW.tree", if there is one.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import com.loox.jloox.LxComponent;

import javax.swing.JOptionPane;

import no.dravivio.client.gui.AxxTree;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.map.AxxMap;
import no.dravivio.client.gui.map.MapModel;

/**
 * Removes the tag for the selected shapes.
 */
public class RemoveTagAction extends AxxAction {

	public RemoveTagAction() {
		super("RemoveTag", "Remove Properties", null, "Removes the tag for the selected shapes", null, 'R');
	}

	public AxxResult execute(AxxParam params) {

		AxxMap map = (AxxMap) appContext.get(AxxMap.class);
		Object[] objects = map.getSelectedObjects();

		if (objects.length == 0)
			objects = map.getWorkingSet();

		removeMapObject(objects);

		// an AxxTree might be loaded to view the objects inside the design
		// document
		AxxTree tree = (AxxTree) appContext.get("HW.tree");

		if (tree != null) {

			tree.repaint();
		}

		return null;
	}

	public static void removeMapObject(Object[] comps) {

		// An empty array does nothing and shows no dialog.
		if (comps.length > 0) {

			// The map comes from the first component's graph, so every component passed is
			// expected to belong to that map.
			AxxMap map = (AxxMap) ((LxComponent) comps[0]).getGraph();

			MapModel model = map.getModel();

			// ask before removing, since this cannot be undone
			DesktopWindow app = DesktopWindow.getDesktopWindow(map.getView());
			int ok = app.showWarningDialog(
					"This will remove the defined behavior for the selected shapes"
							+ "\nand the action cannot be undone."
							+ "\n\nAre you sure you want to continue?",
					JOptionPane.YES_NO_OPTION);

			// Any answer other than Yes removes nothing. Removal goes straight to the model and
			// opens no undo edit.
			if (ok == JOptionPane.YES_OPTION)
				for (int i = 0; i < comps.length; i++)
					model.remove((LxComponent) comps[i]);
		}
	}
}
