/*
 * Renames the node that the edit node controller of the browser tree's model has selected, asking
 * for the new name in a dialog filled in with its current label. Failures are shown in an error
 * dialog, and the action returns OK in every case.
 */
package no.dravivio.client.appl.dbbrowser.cmd;

import javax.swing.JOptionPane;

import no.dravivio.client.appl.dbbrowser.DBbrowserTreeModel;
import no.dravivio.client.appl.dbbrowser.DBbrowserTreeNode;
import no.dravivio.client.gui.AxxTree;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;

/**
 * Renames the folder selected in the tree of the repository browser.
 */
public class RenameAction extends AxxAction {
	private static final long serialVersionUID = 1L;

	public RenameAction() {
		super("Rename", "Rename", null, "Renames the selected folder", "F2", 'm');
	}

	public AxxResult execute(AxxParam params) {
		AxxTree tree = (AxxTree) appContext.get("Tree");
		DBbrowserTreeModel model = (DBbrowserTreeModel) tree.getModel();
		DBbrowserTreeNode node = model.getEditNodeController().getSelectedNode();
		// With nothing selected, the action ends before showing any dialog.
		if (node == null) {
			return OK;
		}
		String name = (String) JOptionPane.showInputDialog(appContext.getComponent(), "New name:",
				"Rename", JOptionPane.PLAIN_MESSAGE, null, null, node.getLabel());
		// Cancel, a blank entry or the unchanged label, compared after trimming, makes no rename
		// call.
		if (name != null && name.trim().length() > 0 && !name.trim().equals(node.getLabel())) {
			try {
				model.getEditNodeController().rename(name.trim());
			} catch (Exception e) {
				appContext.showErrorDialog("Unable to rename " + node.getLabel()
						+ (e.getMessage() != null ? ":\n" + e.getMessage() : ""));
			}
		}
		return OK;
	}
}
