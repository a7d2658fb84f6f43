/*
 * Builds a form element around a check-box table. The table is editable, and its model starts with
 * one Boolean column keyed by SELECT. An optional title sits above the table and a status line
 * below it; each shows only when set to non-null text. Callers add rows to the model as maps, and
 * a model listener resets each newly inserted row to unselected. The selection and enable methods
 * then read or write that column, or the per-row constraints on it. In list mode, which the
 * no-argument constructor uses, the table header is removed.
 */
package com.ericsson.client.appl.ETHLayer1Wizard.pages;

import com.ericsson.client.appl.gui.WzTable;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import no.dravivio.client.gui.AxxScrollPane;
import no.dravivio.client.gui.border.AxxFormBorder;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.client.util.RendererEditorUtil;

public class SelectPanel extends JPanel implements IFormElement {
	
	private static final long serialVersionUID = 5900752662365036144L;

	/**
	 * Right inset, in pixels, given to the title, the table and the status.
	 */
	private static final int SPACE = 7;

	/**
	 * Header of the check-box column, and also the key read and written in row maps.
	 */
	public static final String SELECT = "Selected";

	private WzTable table;

	private JLabel title;

	private JLabel status;
	
	public SelectPanel() {
		this(true);
	}
	
	/**
	 * A listMode of true removes the table header; false keeps it.
	 */
	public SelectPanel(boolean listMode) {
		super(new GridBagLayout());

		setOpaque(false);

		table = createTable();
		title = new JLabel();
		status = new JLabel();
		
		JScrollPane scrollPaneA =new AxxScrollPane(table);
		
		scrollPaneA.setBorder(new AxxFormBorder());

		title.setVisible(false);
		status.setVisible(false);
		
		setOpaque(false);
		
		add(title, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, SPACE), 0, 0));

		// The scroll pane spans grid rows 1 to 5 and takes all extra space; the status sits at row
		// 7, so row 6 stays empty.
		add(scrollPaneA, new GridBagConstraints(0, 1, 1, 5, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, SPACE), 0, 0));
		
		add(status, new GridBagConstraints(0, 7, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, SPACE), 0, 0));
		
		if (listMode) {
			setListMode();
		}
	}

	private void setListMode() {
		table.setTableHeader(null);
	}

	public WzTable getTable() {
		return table;
	}

	private WzTable createTable() {
		WzTable table = new WzTable();
		table.installDefaultCells(false);
		table.setAlternateBackground(true);
		table.setAlternateForeground(true);
		table.installDefaultFocusListener();

		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		table.setCellSelection(false);
		table.setRowSelectionAllowed(false);
		table.setColumnSelectionAllowed(false);
		table.setEditable(true);

		table.setModel(createModel());

		// getColumn looks the column up by its header value, so this relies on createModel having
		// just added SELECT.
		TableColumn tc = table.getColumn(SELECT);
		new JLabel(SELECT);
		// Caps the width at the current preferred width, so the check-box column stays narrow
		// while the last column takes up any resizing.
		tc.setMaxWidth(tc.getPreferredWidth());

		// The editor registered for java.lang.Boolean edits this column, so its cells edit as
		// true/false values.
		Map<String, TableCellEditor> editors = RendererEditorUtil.getEditors(TableCellEditor.class);
		TableCellEditor r = editors.get("java.lang.Boolean");

		tc.setCellEditor(r);

		LinkedHashMap<String, PropertyConstraint> conMap = new LinkedHashMap<String, PropertyConstraint>();

		PropertyConstraint pc = new PropertyConstraint(null, null, true, false, false, false);
		pc.setVisible(false);
		conMap.put(SELECT, pc);
		table.setConstraints(conMap);
		return table;
	}

	/**
	 * Set by a field initializer, which runs before the constructor body calls createModel, so it
	 * is never null when registered.
	 */
	private javax.swing.event.TableModelListener RowListener = new javax.swing.event.TableModelListener() {
		@Override
		public void tableChanged(javax.swing.event.TableModelEvent e) {
			AxxTableModel model = (AxxTableModel) e.getSource();
			// Skips header events (first row -1) and events whose last row lies past the end, such
			// as a whole-table change with last row Integer.MAX_VALUE. With 3 rows, an event for
			// rows 0 to 3 is ignored because 3 >= 3.
			if (e.getFirstRow() == -1 || e.getLastRow() >= (model.getRowCount())) {
				return;
			}

			switch (e.getType()) {
			case javax.swing.event.TableModelEvent.DELETE:
				break;
			case javax.swing.event.TableModelEvent.INSERT:
				// inserted rows start unselected
				for (int i = e.getFirstRow(); i <= e.getLastRow(); i++) {
					model.setValueAt(new Boolean(false), SELECT, i);
				}
				break;
			case javax.swing.event.TableModelEvent.UPDATE:
				break;
			}
		}
	};

	private AxxTableModel createModel() {
		AxxTableModel model = new AxxTableModel();
		model.setMonitorAdd(false);
		model.setAutoAddColumns(false);
		// SELECT is the first column added, so it has index 0, which setSelected(int, boolean) and
		// isSelected(int) rely on.
		model.addColumn(SELECT);
		model.addTableModelListener(RowListener);
		return model;
	}

	public AxxTableModel getModel() {
		return (AxxTableModel) table.getModel();
	}

	/**
	 * A null title hides the label, while any other text, even an empty one, shows it.
	 */
	public void setTitle(String newTitle) {
		boolean visible = newTitle != null;
		title.setVisible(visible);
		title.setText(newTitle);
	}

	/**
	 * Same rule as setTitle: a null status hides the label.
	 */
	public void setStatus(String newStatus) {
		boolean visible = newStatus != null;
		status.setVisible(visible);
		status.setText(newStatus);
	}

	/**
	 * Builds layout constraints from the form node, passing weights 1 and 1, a WEST anchor and
	 * BOTH fill to FormUtil as the defaults.
	 */
	public Object getConstraints(AxxFormNode node) {
		Rectangle r = FormUtil.getGrid(node);
		Point2D.Double w = FormUtil.getWeights(node, new Point2D.Double(1d, 1d));
		int anchor = FormUtil.getAnchor(node, GridBagConstraints.WEST);
		int fill = FormUtil.getFill(node, GridBagConstraints.BOTH);
		return new GridBagConstraints(r.x, r.y, r.width, r.height, w.x, w.y, anchor, fill, FormUtil.getInsets(
				node, null), 0, 0);
	}

	@Override
	public JComponent getFormComponent(Component c, AxxFormModel m, AxxFormNode n, Object context) {
		return this;
	}

	/**
	 * Counts the rows whose SELECT value is Boolean true; null or non-Boolean entries are not
	 * counted. For the values true, false, null, true the result is 2.
	 */
	public Integer selected() {
		Object[] selected = ((AxxTableModel) table.getModel()).getColumnArray(SELECT);
		int selectedNo = 0;
		for (Object b : selected) {
			if (b instanceof Boolean) {
				if (((Boolean) b).booleanValue()) {
					selectedNo++;
				}
			}
		}
		return selectedNo;
	}

	/**
	 * Writes by row index into column 0, the SELECT column.
	 */
	public void setSelected(int row, boolean selected) {
		((AxxTableModel) table.getModel()).setValueAt(new Boolean(selected), row, 0);
	}

	/**
	 * Puts the flag straight into the row map without going through the model's setValueAt.
	 */
	public void setSelected(Map<String, Object> row, boolean selected) {
		row.put(SELECT, new Boolean(selected));
	}

	public boolean isSelected(int row) {
		return ((Boolean) ((AxxTableModel) table.getModel()).getValueAt(row, 0)).booleanValue();
	}

	/**
	 * A row map without the SELECT key counts as unselected.
	 */
	public boolean isSelected(Map<?, ?> row) {
		if(!row.containsKey(SELECT)){
			return false;
		}
		return ((Boolean) row.get(SELECT)).booleanValue();
	}
	
	/**
	 * Gives the row's SELECT cell a constraint that is neither editable nor enabled. When a
	 * constraint already exists, a copy is changed instead, so its other settings carry over and
	 * the original object keeps its flags.
	 */
	public void disable(Map<?, ?> row) {
		AxxTableModel model = (AxxTableModel) table.getModel();
		PropertyConstraint pc = model.getPropertyConstraint(row, SELECT);
		if (pc == null) {
			pc = new PropertyConstraint();
			pc.setEditable(false);
			pc.setEnabled(false);
			model.setRowConstraints(row, SELECT, pc);
		} else {
			PropertyConstraint pc2 = pc.clone();
			pc2.setEditable(false);
			pc2.setEnabled(false);
			model.setRowConstraints(row, SELECT, pc2);
		}
	}

	/**
	 * Mirror of disable: it makes the row's SELECT cell editable and enabled.
	 */
	public void enable(Map<?, ?> row) {
		PropertyConstraint pc = ((AxxTableModel) table.getModel()).getPropertyConstraint(row, SELECT);
		if (pc == null) {
			pc = new PropertyConstraint();
			((AxxTableModel) table.getModel()).setRowConstraints(row, SELECT, pc);
			pc.setEditable(true);
			pc.setEnabled(true);
		} else {
			PropertyConstraint pc2 = pc.clone();
			pc2.setEditable(true);
			pc2.setEnabled(true);
			((AxxTableModel) table.getModel()).setRowConstraints(row, SELECT, pc2);
		}
	}

	/**
	 * Returns false when the model gives no constraint for the row; otherwise it returns that
	 * constraint's enabled flag.
	 */
	public boolean isEnable(Map<?, ?> row){
		boolean result = false;
		PropertyConstraint pc = ((AxxTableModel) table.getModel()).getPropertyConstraint(row, SELECT);
		if (pc != null){
			if (pc.isEnabled()){
				result = true;
			} else {
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * Walks every model row and keeps, in model order, those whose SELECT entry equals
	 * Boolean.TRUE; rows with a missing or null entry are skipped.
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<Map> getSelectedRows(){
				
		AxxTableModel model = (AxxTableModel) table.getModel();
		
		ArrayList<Map> selectedRows = new ArrayList<Map>();
		
		for (Map row : model.getRows()) {
			Object select = row.get(SELECT);
			if(select != null && select.equals(Boolean.TRUE))
				selectedRows.add(row);
		}
				
		return selectedRows;
	}
	
}
