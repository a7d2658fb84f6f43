/*
 * Shows a list of Item entries as checkboxes beside a moid renderer, with buttons to select or
 * clear every editable item. getFormComponent fills the list model from an Item array. The cell
 * editor, the space key and the two buttons change the items in place, and each marks the node
 * edited. getConstraints builds GridBagConstraints from the node's grid, weight, anchor, fill and
 * inset properties.
 */
package no.dravivio.client.gui.forms.elements;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.geom.Point2D;
import java.util.EventObject;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;

import no.dravivio.client.gui.AxxList;
import no.dravivio.client.gui.AxxListModel;
import no.dravivio.client.gui.GUIConstants;
import no.dravivio.client.gui.ListCellEditor;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.client.gui.forms.ITargetable;
import no.dravivio.client.gui.forms.nodes.ConfigureAll.Item;
import no.dravivio.client.gui.table.GUIMOIDRenderer;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.lang.TranslationManager;

public class ConfigureAll implements IFormElement, ITargetable {
	private final static int SPACE = 5;
	
	/**
	 * One panel, checkbox and moid renderer are reused for every cell and refilled from the
	 * current Item on each call.
	 */
	private class CellRenderer implements ListCellRenderer {
		protected JPanel panel = new JPanel(new BorderLayout());
		protected JCheckBox check = new JCheckBox();
		protected GUIMOIDRenderer moidRenderer;
		protected Item item;
		
		public CellRenderer() {
			check.setOpaque(false);
			moidRenderer = new GUIMOIDRenderer();
			panel.add(check, BorderLayout.WEST);
			panel.add(moidRenderer, BorderLayout.CENTER);
			panel.setOpaque(true);
			panel.setBackground(list.getSelectionBackground());
		}
		
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			item = (Item)value;
			
			// The panel is opaque, showing the selection colour, only for the selected row.
			panel.setOpaque(isSelected);
			check.setSelected(item.isSelected());
			check.setEnabled(item.isEditable());
			
			moidRenderer.getComponent(item.getMoid());
			moidRenderer.setEnabled(item.isEditable());
			
			panel.setBorder(cellHasFocus ? GUIConstants.FOCUS_CELL_BORDER_NO_INDENT : GUIConstants.NO_CELL_BORDER_NO_INDENT);
			return panel;
		}
	}
	
	/**
	 * Starting an edit on an editable item flips its selection at once, so there is no separate
	 * commit step.
	 */
	private class CellEditor extends CellRenderer implements ListCellEditor {
		private boolean isCheckSelected;
		
		public CellEditor() {
			super();
			check.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					// Forces the checkbox back to the state the editor chose, so clicks on the
					// checkbox itself cannot change it independently; for a non-editable item it
					// stays unchecked.
					check.setSelected(isCheckSelected && CellEditor.this.item.isEditable());
				}
			});
		}
		
		public Component getListCellEditorComponent(JList list, Object value,
				boolean isSelected, int index) {
			// Rendered as if focused, so the focus border shows while editing.
			Component comp = getListCellRendererComponent(list, value, index, isSelected, true);
			if (item.isEditable()) {
				boolean selected = !item.isSelected();
				isCheckSelected = selected;
				check.setSelected(selected);
				item.setSelected(selected);
				node.setEdited(true);
			}			
			return comp;
		}

		public void addCellEditorListener(CellEditorListener l) {}
		public void cancelCellEditing() {}
		public Object getCellEditorValue() {
			return item;
		}
		/**
		 * Any event starts an edit; getListCellEditorComponent leaves non-editable items
		 * unchanged.
		 */
		public boolean isCellEditable(EventObject e) {
			return true;
		}
		public void removeCellEditorListener(CellEditorListener l) {}
		public boolean shouldSelectCell(EventObject anEvent) {
			// Reports that starting an edit should not select the cell.
			return false;
		}
		public boolean stopCellEditing() {
			return true;
		}
		
	}
	
	private JPanel panel = new JPanel(new GridBagLayout());
	private JButton selectAll;
	private JButton clearAll;
	private AxxList list;
	private DefaultListModel model;
	private AxxFormNode node;
	
	public ConfigureAll() {
		panel.setOpaque(false);
		model = new AxxListModel();
		list = new AxxList(model);
		// With vertical wrap and a visible row count of -1, items run down each column and wrap
		// into new columns as the available height allows.
		list.setLayoutOrientation(JList.VERTICAL_WRAP);
		list.setVisibleRowCount(-1);
		
		// Must come after list is assigned, because the renderer constructor reads the list field
		// for its selection colour.
		list.setCellRenderer(new CellRenderer());
		list.setCellEditor(new CellEditor());
		list.installDefaultFocusListener();
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		selectAll = new JButton(TranslationManager.getInstance().getString("$SELECT_ALL"));
		clearAll = new JButton(TranslationManager.getInstance().getString("$CLEAR_ALL"));
		
		JScrollPane scrollPane = new JScrollPane(list);
		
		panel.add(selectAll, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		panel.add(clearAll, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(SPACE, 0, 0, 0), 0, 0));
		// The list takes column 0 across both button rows and all spare space, and the buttons
		// stack in column 1, separated from the list and from each other by SPACE pixels.
		panel.add(scrollPane, new GridBagConstraints(0, 0, 1, 2, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, SPACE), 0, 0));
		panel.setPreferredSize(new Dimension(150, 50));
		
		selectAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setAll(true);
			}
		});
		
		clearAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setAll(false);
			}
		});
		
        list.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
            	if (e.getKeyCode() == KeyEvent.VK_SPACE) {
                    // Space toggles the selected editable item, and re-selecting it after the key
                    // event has been handled keeps it selected and scrolled into view.
                    final Item item = (Item)list.getSelectedValue();
                    if (item != null && item.isEditable()) {
                        item.setSelected(!item.isSelected());
                        node.setEdited(true);
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                list.setSelectedValue(item, true);
                            }
                        });
                    }
                }
            }
        });
	}

	public Object getConstraints(AxxFormNode node) {
		Rectangle r = FormUtil.getGrid(node);
		// Weights default to 1 in both directions, the anchor to WEST and the fill to BOTH when
		// the node does not set them.
		Point2D.Double w = FormUtil.getWeights(node, new Point2D.Double(1, 1));
		int anchor = FormUtil.getAnchor(node, GridBagConstraints.WEST);
		int fill = FormUtil.getFill(node, GridBagConstraints.BOTH);
		return new GridBagConstraints(r.x, r.y, r.width, r.height, w.x, w.y, anchor, fill, FormUtil.getInsets(node, null), 0, 0);
	}

	public JComponent getFormComponent(Component container,
			AxxFormModel model, AxxFormNode node, Object value) {
		this.node = node;
		// The list is rebuilt on each call; a null value leaves it empty, and any other value must
		// be an Item array.
		this.model.clear();
		if (value != null) {
			Item[] items = (Item[])value;
			for (int i = 0; i < items.length; i++) {
				this.model.addElement(items[i]);
			}
		}
	
		// The controls are only disabled here, never re-enabled.
		if (MgtUtil.getInstance().isFeatureEnabled("view_only_user")) {
			list.setEnabled(false);
			selectAll.setEnabled(false);
			clearAll.setEnabled(false);
		}
		MgtUtil.setComponentName(node, panel);
		return panel;
	}

	public void handleEvent(AxxFormNode source, Object data) {}

	private void setAll(boolean selected) {
		int num = model.size();
		list.editingStopped(null); // Need to stop an edit in progress.
		for (int i = 0; i < num; i++) {
			// Non-editable items keep their current state.
			if (((Item)model.get(i)).isEditable()) ((Item)model.get(i)).setSelected(selected);
		}
		// Items change in place with no model event, so a repaint is needed to show the new state.
		list.repaint();
		node.setEdited(true);
	}
}
