/*
 * Fills a list with the documents that the tree model keeps as the data of a folder node, reading
 * them through the model's thread when they are missing, and keeps the enabled state of the
 * browser's commands in step. Focus listeners on the list and on the tree record which of the two
 * was used last. updateActions uses that record to decide whether Delete acts on the selected
 * documents or on the folder itself. pageWillBecomeVisible must set the current node before load,
 * because a late read only shows its result while its node is still current.
 */
package no.dravivio.client.appl.dbbrowser;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.AxxScrollPane;
import no.dravivio.client.gui.AxxTree;
import no.dravivio.client.gui.template.PanelAdapter;
import no.dravivio.common.ICleanUp;
import no.dravivio.common.ResourceDescriptor;

/**
 * Shows the documents of the folder selected in the tree of the repository browser, and deletes
 * the ones selected.
 */
public class DBbrowserViewPanel extends PanelAdapter implements ICleanUp {
	/** The tree was the last of the two to have the focus. */
	private static final int TREE = 0;
	/** The list of documents was the last of the two to have the focus. */
	private static final int LIST = 1;

	private ApplicationContext appContext;
	private DefaultListModel listModel = new DefaultListModel();
	private DBbrowserViewList list = new DBbrowserViewList(listModel);
	private AxxScrollPane scrollPane = new AxxScrollPane(list);
	private DBbrowserTreeNode current;
	/**
	 * Starts as TREE, so until the list has had the focus, Delete and Rename follow the selected
	 * folder.
	 */
	private int lastActive = TREE;

	/**
	 * Shows a document by its name, with its icon.
	 */
	private DefaultListCellRenderer renderer = new DefaultListCellRenderer() {
		private static final long serialVersionUID = 1L;

		public Component getListCellRendererComponent(JList l, Object value, int index,
				boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(l, value, index, isSelected, cellHasFocus);
			if (value instanceof ResourceDescriptor) {
				setText(((ResourceDescriptor) value).getName());
				setIcon(DBbrowserTreeNode.ICON_NOT_SPECIFIED);
			}
			return this;
		}
	};

	public DBbrowserViewPanel(ApplicationContext appContext) {
		this.appContext = appContext;
		list.setCellRenderer(renderer);
		list.setLayoutOrientation(JList.VERTICAL_WRAP);
		// With VERTICAL_WRAP, a visible row count of zero lets the list fill as many rows as the
		// viewport height allows before it wraps to a new column.
		list.setVisibleRowCount(0);
		list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		list.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				lastActive = LIST;
				updateActions();
			}
		});
		list.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				updateActions();
			}
		});
		// The tree is taken from the context. If none is registered, only list focus is tracked,
		// and lastActive stays TREE until the list gains the focus.
		AxxTree tree = (AxxTree) appContext.get("Tree");
		if (tree != null) {
			tree.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					lastActive = TREE;
					updateActions();
				}
			});
		}
	}

	private void updateActions() {
		boolean selected = list.getSelectedIndex() != -1;
		boolean items = listModel.getSize() > 0;
		appContext.setActionEnabled(new String[] { "ClearSelection", "InvertSelection" }, selected);
		appContext.setActionEnabled("SelectAll", items);
		boolean folder = current != null && !current.isRoot();
		appContext.setActionEnabled("Folder", folder);
		appContext.setActionEnabled("Up", current != null && current.getParent() != null);
		if (lastActive == LIST) {
			appContext.setActionEnabled("Delete", selected);
			appContext.setActionEnabled("Rename", false);
		} else {
			// On the tree side, Delete and Rename need a folder at least two levels down: its
			// parent must exist and must not be the root. This keeps the data sources directly
			// under the root out of reach, as the checks in EditNodeController do.
			boolean editable = folder && current.getParent() != null && !((DBbrowserTreeNode) current.getParent()).isRoot();
			appContext.setActionEnabled("Delete", editable);
			appContext.setActionEnabled("Rename", editable);
		}
	}

	public Component getComponent() {
		return scrollPane;
	}

	public void pageWillBecomeVisible(Object source) {
		// Anything other than a tree node leaves current null, which disables Folder, Up, Delete
		// and Rename on the next update.
		current = source instanceof DBbrowserTreeNode ? (DBbrowserTreeNode) source : null;
		clearData();
	}

	/**
	 * Shows the documents of the folder, reading them first if they have not been read.
	 */
	public void load(Object source) {
		if (!(source instanceof DBbrowserTreeNode)) {
			return;
		}
		final DBbrowserTreeNode node = (DBbrowserTreeNode) source;
		// The check against current drops a result that arrives after the user has moved to
		// another folder.
		Runnable show = new Runnable() {
			public void run() {
				if (node == current) {
					showData(node.getNodeData());
				}
			}
		};
		// Reads again when the documents were never read or the node's children are marked
		// invalid. Otherwise the kept data is shown on a later event-thread turn, the same way a
		// finished read is shown.
		if (node.getNodeData() == null || !node.isChildrenValid()) {
			getModel().buildData(node, show);
		} else {
			SwingUtilities.invokeLater(show);
		}
	}

	private DBbrowserTreeModel getModel() {
		return (DBbrowserTreeModel) ((AxxTree) appContext.get("Tree")).getModel();
	}

	private void showData(Vector data) {
		listModel.clear();
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				listModel.addElement(data.get(i));
			}
		}
		list.resetIndexes();
		updateActions();
	}

	/**
	 * Empties the list.
	 */
	public void clearData() {
		listModel.clear();
		list.resetIndexes();
		updateActions();
	}

	/**
	 * @return 1 if the list of documents had the focus last, 0 if the tree had
	 */
	public int getLastActiveComponentReference() {
		return lastActive;
	}

	/**
	 * Deletes the selected documents from the repository.
	 */
	public void delete() {
		Object[] selected = list.getSelectedValues();
		if (current == null || selected.length == 0) {
			return;
		}
		ResourceDescriptor[] resources = new ResourceDescriptor[selected.length];
		for (int i = 0; i < selected.length; i++) {
			resources[i] = (ResourceDescriptor) selected[i];
		}
		// Removes the documents from the repository first, then from both the list model and the
		// node's kept data, so a later load of this folder shows the list without them.
		getModel().getDirectoryView(current).deleteResources(resources);
		Vector data = current.getNodeData();
		for (int i = 0; i < selected.length; i++) {
			listModel.removeElement(selected[i]);
			if (data != null) {
				data.remove(selected[i]);
			}
		}
		updateActions();
	}

	public void selectAll() {
		if (listModel.getSize() > 0) {
			list.setSelectionInterval(0, listModel.getSize() - 1);
		}
	}

	public void invertSelection() {
		ListSelectionModel sm = list.getSelectionModel();
		// Marking the changes as adjusting lets listeners treat the whole inversion as one change
		// instead of one change for each row.
		sm.setValueIsAdjusting(true);
		for (int i = 0; i < listModel.getSize(); i++) {
			if (sm.isSelectedIndex(i)) {
				sm.removeSelectionInterval(i, i);
			} else {
				sm.addSelectionInterval(i, i);
			}
		}
		sm.setValueIsAdjusting(false);
	}

	public void clearSelection() {
		list.clearSelection();
	}

	/**
	 * A list has no cells apart from its rows, so this switches between picking one document and
	 * picking several.
	 */
	public void toggleCellSelection() {
		if (list.getSelectionMode() == ListSelectionModel.SINGLE_SELECTION) {
			list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		} else {
			// Clears the selection first, so no group of several documents stays selected in
			// single mode.
			list.clearSelection();
			list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
	}

	public void cleanUp() {
		list.cleanUp();
	}
}
