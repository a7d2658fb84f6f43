/*
 * Delegating table cell renderer that picks a renderer for each cell by cell id, then by value
 * class, and falls back to its own AxxTableRenderer rendering. Before delegating, it passes
 * PropertyConstraints to constraint-aware renderers. It greys out disabled properties unless the
 * row is edited or deleted, and attaches translated column tooltips. An inner cell listener
 * registered on the table forwards enter, inside and exit mouse events to renderers that implement
 * IAxxCellListener. The id field set by getRenderer is shared with the constraint lookups that run
 * afterwards in getTableCellRendererComponent.
 */
package no.dravivio.client.gui.table;

import java.awt.Component;
import java.awt.SystemColor;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import no.dravivio.client.gui.AxxCellEvent;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.renderers.AxxSpinnerRenderer;
import no.dravivio.client.util.TooltipsUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;

public class CustomRenderer extends AxxTableRenderer {
	private static Logger log = Logger.getLogger();

	/**
	 * Renderers keyed by cell id (a row id or a column name); checked before classRenderers.
	 */
	protected HashMap idRenderers = new HashMap();

	/**
	 * Renderers keyed by the exact runtime class of the cell value.
	 */
	protected HashMap classRenderers = new HashMap();

	protected Map constraints = null;

	/**
	 * Renderer chosen for the most recent non-null cell; it is also the value stored in
	 * rendererErrors.
	 */
	private TableCellRenderer cr;

	/**
	 * Set as a side effect of getRenderer and read later for constraint lookup and the
	 * null-constraint warning.
	 */
	private Object id;

	private AxxExceptionTableCell exceptionEditor = new AxxExceptionTableCell();

	private JTable table;
	protected TranslationManager translation = TranslationManager
			.getInstance();

	private IAxxCellListener cellListener = new IAxxCellListener() {
		// Renderer that last received cellEntered or insideCell, so cellExited reaches that
		// renderer even after the pointer moves on.
		private IAxxCellListener lastCell;

		private IAxxCellListener getCell(AxxCellEvent e) {
			Object value = e.getValue();
			int row = e.getRow();
			int column = e.getColumn();
			AxxTable table = (AxxTable) e.getSource();
			// Null values never resolve to a listener, so the event is dropped.
			if (value != null) {
				TableCellRenderer r = table.getCustomRenderer().getRenderer(
						table, value, row, column);
				if (r instanceof IAxxCellListener) {
					return lastCell = (IAxxCellListener) r;
				}
			}
			return null;
		}

		@Override
		public void cellEntered(AxxCellEvent e) {
			IAxxCellListener cell = getCell(e);
			if (cell != null)
				cell.cellEntered(e);
		}

		@Override
		public void cellExited(AxxCellEvent e) {
			if (lastCell != null)
				lastCell.cellExited(e);
			// Cleared so that a second exit event is not delivered twice to the same renderer.
			lastCell = null;
		}

		@Override
		public void insideCell(AxxCellEvent e) {
			IAxxCellListener cell = getCell(e);
			if (cell != null)
				cell.insideCell(e);
		}
	};

	/**
	 * Stores the table and registers the cell listener on it; removeCellListener unregisters it
	 * but leaves the stored table.
	 */
	public CustomRenderer(AxxTable table) {
		addCellListener(table);
	}

	public void addCellListener(AxxTable table) {
		this.table = table;
		table.addCellListener(cellListener);
	}

	public void removeCellListener(AxxTable table) {
		table.removeCellListener(cellListener);
	}

	public void addRenderer(Object id, TableCellRenderer renderer) {
		idRenderers.put(id, renderer);
	}

	/**
	 * use this method to register renderers with class types instead of column
	 * id key
	 */
	public void addRenderer(Class id, TableCellRenderer renderer) {
		classRenderers.put(id, renderer);
	}

	public Map getIdRenderers() {
		return idRenderers;
	}

	public Map getClassRenderers() {
		return classRenderers;
	}

	public TableCellRenderer getRenderer(Class id) {
		return (TableCellRenderer) classRenderers.get(id);
	}

	public void setConstraints(Map constraints) {
		this.constraints = constraints;
	}

	public Map getConstraints() {
		return constraints;
	}

	public JTable getTable() {
		return table;
	}

	public TableCellRenderer getRenderer(JTable table, Object value, int row,
			int column) {
		TableCellRenderer cr = null;
		// Id resolution matches CustomEditor: the row id in direction 1, otherwise the column
		// name.
		if (((AxxTable) table).getDirection() == 1) {
			id = ((AxxAttributeTableModel) table.getModel()).getRowId(row);
		} else {
			id = table.getColumnName(column);
		}

		// Lookup order is id map, then class map, then the exception renderer for Exception
		// values. For example, an Exception value under an id with no registered renderer, and
		// whose class is not registered, renders with exceptionEditor.
		if ((cr = (TableCellRenderer) idRenderers.get(id)) == null)
			if (value != null) {
				cr = (TableCellRenderer) classRenderers.get(value.getClass());
			}
		if (cr == null)
			if (value instanceof Exception)
				cr = exceptionEditor;
		// Returning this signals that the superclass should render the cell.
		return cr != null ? cr : this;
	}

	/**
	 * Maps each table to the last renderer whose failure was logged, so repeated failures of the
	 * same renderer log once. A different failing renderer logs again and replaces the entry.
	 */
	private HashMap rendererErrors = new HashMap();

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		Component comp = null;

		try {
			if (value != null) {
				cr = getRenderer(table, value, row, column);
				if (cr instanceof IAxxTableCellConstraints) {
					PropertyConstraint pc = null;
					// An AxxTableModel supplies a per-cell constraint, using a model column index
					// resolved from the column name; other models fall back to the shared
					// constraints map keyed by id.
					if (table.getModel() instanceof AxxTableModel) {
						String colName = table.getColumnName(column);
						int col = ((AxxTableModel) table.getModel())
								.getColumnIndex(colName);
						pc = ((AxxTableModel) table.getModel())
								.getPropertyConstraint(row, col);
					} else if (constraints != null)
						pc = (PropertyConstraint) constraints.get(id);
					((IAxxTableCellConstraints) cr).setRendererConstraints(pc);
				}
				// When cr is this, comp stays null so that the superclass rendering below is used
				// instead of recursing.
				if (cr != this) {
					comp = cr.getTableCellRendererComponent(table, value,
							isSelected, hasFocus, row, column);
				}
			}

		} catch (Exception e) {
			DesktopWindow app = DesktopWindow.getDesktopWindow(table);
			// log each failing renderer only once per table
			if (!rendererErrors.containsKey(table)
					|| rendererErrors.get(table) != cr) {
				rendererErrors.put(table, cr);
				app.log.error("Renderer failed in application "
						+ app.getId(), e);
			}
		}

		// Reached for null values, for self-rendered cells, and after a renderer throws, so a
		// component is still returned.
		if (comp == null) {
			comp = super.getTableCellRendererComponent(table, value, isSelected,
					hasFocus, row, column);
		}

		if (constraints != null) {
			TableModel model = table.getModel();

			PropertyConstraint pc = null;
			boolean isRowEdited = false;
			boolean isRowDeleted = false;
			if (model instanceof AxxTableModel) {
				String colName = table.getColumnName(column);
				int col = ((AxxTableModel) table.getModel())
						.getColumnIndex(colName);
				pc = ((AxxTableModel) table.getModel()).getPropertyConstraint(
						row, col);

				isRowEdited = ((AxxTableModel) model).isRowEdited(row);
				isRowDeleted = ((AxxTableModel) model).isRowDeleted(row);
			}
			if (pc == null)
				pc = (PropertyConstraint) constraints.get(id);
			// Disabled properties are greyed only in rows that are neither edited nor deleted;
			// those rows keep the foreground set by the renderer.
			if (pc != null && !pc.isEnabled() && (!isRowEdited && !isRowDeleted)) {
				comp.setForeground(SystemColor.textInactiveText);
			}
			// Logged for every cell rendered without any constraint while a constraints map is
			// set.
			if( pc == null )
				log.warn("Property constraint is null for: " + id);
		}

		TableColumn tc = table.getColumn(table.getColumnName(column));
		if( tc instanceof TooltipTableColumn) { //Handle tooltips...
			TooltipTableColumn tooltipTc = (TooltipTableColumn)tc;
			String tooltip = tooltipTc.getTooltip();
			// A column without a tooltip leaves the component's tooltip untouched.
			if( comp instanceof JComponent && tooltip != null) {
				String formatedTooltip = TranslationManager.getInstance().getString(tooltip);
				if (comp instanceof AxxSpinnerRenderer) {
					/**
					 * For the spinner renderer we want to expand on the
					 * tooltip text to include overall limits for the spinner
					 * values.
					 */
					AxxSpinnerRenderer nsc = (AxxSpinnerRenderer) comp;
					formatedTooltip = TooltipsUtil.getFormatedToolTip(
							translation.getString(tooltip),
							null,
							nsc.getLimitationDescription());
				}
				((JComponent)comp).setToolTipText(formatedTooltip);
			}
		}
		return comp;
	}

}
