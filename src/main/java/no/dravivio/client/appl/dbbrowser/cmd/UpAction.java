/*
 * Moves the tree selection to the parent of the selected node, and leaves it as it is when the
 * selection is not a TreeNode or has no parent.
 */
package no.dravivio.client.appl.dbbrowser.cmd;

import javax.swing.tree.TreeNode;

import no.dravivio.client.gui.AxxTree;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;

/**
 * Selects the folder above the selected one in the repository browser.
 */
public class UpAction extends AxxAction {
	private static final long serialVersionUID = 1L;

	public UpAction() {
		super("Up", "Up One Level", "Up.gif", "Goes to the folder above", null, 'U');
	}

	public AxxResult execute(AxxParam params) {
		AxxTree tree = (AxxTree) appContext.get("Tree");
		Object node = tree.getSelectedNode();
		// instanceof is false for null, so an empty selection is skipped too.
		if (node instanceof TreeNode && ((TreeNode) node).getParent() != null) {
			tree.setSelectedNode(((TreeNode) node).getParent());
		}
		return OK;
	}
}
