/*
 * Asks the user for a folder name and passes it, trimmed, to the edit node controller of the
 * browser tree's model, which makes the folder. A cancelled or blank entry does nothing, and a
 * failure is shown in an error dialog.
 */
package no.dravivio.client.appl.dbbrowser.cmd;

import javax.swing.JOptionPane;

import no.dravivio.client.appl.dbbrowser.DBbrowserTreeModel;
import no.dravivio.client.gui.AxxTree;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;

/**
 * Makes a folder in the folder selected in the tree of the repository browser.
 */
public class NewFolderAction extends AxxAction {
	private static final long serialVersionUID = 1L;

	public NewFolderAction() {
		super("Folder", "Folder", null, "Makes a new folder in the selected folder", null, 'F');
	}

	public AxxResult execute(AxxParam params) {
		AxxTree tree = (AxxTree) appContext.get("Tree");
		DBbrowserTreeModel model = (DBbrowserTreeModel) tree.getModel();
		String name = (String) JOptionPane.showInputDialog(appContext.getComponent(), "Name of the new folder:",
				"New Folder", JOptionPane.PLAIN_MESSAGE, null, null, "NewFolder");
		// Cancel gives null and an entry of only spaces trims to empty; both end here without a
		// call.
		if (name != null && name.trim().length() > 0) {
			try {
				model.getEditNodeController().createFolder(name.trim());
			} catch (Exception e) {
				// The exception's message is added only when it has one, and OK is returned either
				// way.
				appContext.showErrorDialog("Unable to create the folder " + name.trim()
						+ (e.getMessage() != null ? ":\n" + e.getMessage() : ""));
			}
		}
		return OK;
	}
}
