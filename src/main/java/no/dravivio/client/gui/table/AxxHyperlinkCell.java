/*
 * Draws table cells as hyperlinks and acts as their editor, underlining a link while the mouse is
 * over its text. Cell events from the table reach hover, which renders the cell to get its text,
 * measures text and icon width against the mouse x, then sets the hover flag, cursor and target
 * cell and repaints that cell. The renderer reads hover, hoverRow and hoverCol to underline and
 * highlight. The editor opens the link when hovered or on the anchor cell and holds no value: it
 * returns null as component and value, and stopCellEditing returns false.
 */
package no.dravivio.client.gui.table;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.EventObject;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableModel;

import no.dravivio.client.gui.AxxCellEvent;
import no.dravivio.client.gui.AxxHyperlink;
import no.dravivio.client.gui.GUIConstants;

/**
 * Hyperlink table cell renderer and editor.
 */
public class AxxHyperlinkCell extends AxxHyperlink implements IAxxTableCellRenderer, IAxxTableCellEditor, IAxxCellListener {
	
	/**
	 * Flag indicating that the cell responds to mouse move (hover) effects.
	 */
	protected boolean allowHover = true;
	
	/**
	 * Flag indicating the mouse is currently over a hyperlink.
	 */
	protected boolean hover = false;
	
	/**
	 * Row of the last hover event.
	 */
	protected int hoverRow = -1;
	
	/**
	 * Column of the last hover event.
	 */
	protected int hoverCol = -1;
	
	/**
	 * Stored by the renderer; insideCell reads it to look up constraints and direction.
	 */
	private AxxTable table;
	
	/**
	 * Constructs a default hyperlink renderer.
	 */
	public AxxHyperlinkCell() {
		super("", null, false);
		setBorder( GUIConstants.NO_CELL_BORDER );
		setOpaque( true );
	}
	
	/**
	 * Adds processing to the default component hyperlink renderer. Sets the
	 * link underlined based on hover and current cell.
	 */
	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column ) {
		this.table = (AxxTable)table;
		this.table.setRendererColors( this, row, isSelected );
		setText( value != null ? value.toString() : "" );
		// Only the single cell recorded by the last hover call is underlined.
		if( allowHover && hover && ( row == hoverRow ) && ( column == hoverCol ) ) {
			setUnderlineOn( true );
			if( !isSelected ) {
				setForeground( getHighlightColor() );
			}
		}
		else {
			setUnderlineOn( false );
		}
		// A focused cell that is not selected, or whose table hides cell focus, keeps the border
		// left by the previous render of this shared component.
		if (!hasFocus) {
			setBorder( GUIConstants.NO_CELL_BORDER );
		} 
		else if( isSelected && ( (AxxTable) table ).isShowCellFocus() ) {
			setBorder( GUIConstants.FOCUS_CELL_BORDER );
		}
		return this;
	}
	
	/**
	 * Adds processing to the default component hyperlink editor. Checks
	 * if we are hovering over the link or on the focused cell before
	 * opening the link.
	 */
	public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected, int row, int column ) {
		// The anchors of the row and column selection models mark the focused cell, so a call on
		// that cell opens the link without hovering.
		final int cellFocusRow = table.getSelectionModel().getAnchorSelectionIndex();
		final int cellFocusCol = table.getColumnModel().getSelectionModel().getAnchorSelectionIndex();
		if( ( value != null ) && ( hover || ( ( row == cellFocusRow ) && ( column == cellFocusCol ) ) ) ) {
			openLink( table, value, row, column );
		}
		// No editor component is returned.
		return null;
	}
	
	/**
	 * Opens the link. The default only prints a trace; subclasses add the behaviour.
	 */
	protected void openLink( JTable table, Object value, int row, int column ) {
		System.out.println("openLink");
	}
	
	public Object getCellEditorValue() {
		return null;
	}
	
	public int getClickCountToStart() {
		// Outside the link text a start needs 99 clicks, so ordinary clicks do not start editing.
		return hover ? 1 : 99;
	}
	
	/**
	 * Mouse hovering effects.
	 */
	protected void hover( AxxCellEvent e, boolean hover) {
		AxxTable table = (AxxTable) e.getSource();
		int row = e.getRow();
		int column = e.getColumn();
		String value = "";
		// For AxxTableModel the view column name maps to the model column; rendering the cell
		// yields the text it would display, and also sets table and colors.
		if (table.getModel() instanceof AxxTableModel) {
			AxxTableModel m = (AxxTableModel) table.getModel();
			String name= table.getColumnName(column);
			int modelcolumn = m.getColumnIndex(name);
			Object v = m.getValueAt(row, modelcolumn);
			AxxHyperlinkCell c = (AxxHyperlinkCell) getTableCellRendererComponent( table, v, false, false, row, modelcolumn );
			value = c.getText();
		} else {
			TableModel m = table.getModel();
			Object v = m.getValueAt(row, column);
			AxxHyperlinkCell c = (AxxHyperlinkCell) getTableCellRendererComponent( table, v, false, false, row, column );
			value = c.getText();
		}
		hoverRow = row;
		hoverCol = column;
		if( hover && allowHover && ( value != null ) ) {
			final Rectangle r = table.getCellRect( row, column, true );
			final int x = e.getEvent().getX();
			// Example: cell x 100, text 60 px, icon 16 px with a 4 px gap gives 180; the mouse
			// counts as on the link when x is at most 180 plus the left inset.
			int width = r.x + SwingUtilities.computeStringWidth( getFontMetrics( getFont() ), value );
			final Icon icon = getIcon();
			if( icon != null ) {
				width += icon.getIconWidth() + getIconTextGap();
			}
			if (x <= width + getInsets().left) {
				this.hover = true;
				table.setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
			}
			else {
				hover = false;
			}
		}
		// Clears the flag and cursor when called with false, as cellExited does, or when hover is
		// disabled.
		if( !hover || !allowHover ) {
			this.hover = false;
			table.setCursor( null );
		}
		Rectangle r = table.getCellRect( row, column, true);
		// Repaints the cell so the underline follows the new hover state.
		table.repaint(r);
	}

	@Override
	public void cellEntered(AxxCellEvent e) {
		insideCell(e);
	}

	@Override
	public void cellExited(AxxCellEvent e) {
		hover(e,false);
	}

	@Override
	public void insideCell(AxxCellEvent e) {
		// Hover stays allowed unless a constraint exists for this row or column and is disabled or
		// not editable; direction 1 keys the lookup by row id, otherwise by column name.
		boolean inside = true;
		Map c = null;
		if (table.getModel() instanceof AxxTableModel) {
			c = ((AxxTableModel) table.getModel()).getConstraints( Integer.valueOf( e.getRow() ) );
		} else {
			c =  table.getConstraints();
		}
		Object id = null;
		if (table.getDirection() == 1) {
			id = ((AxxAttributeTableModel) table.getModel()).getRowId( e.getRow() );
		} else {
			id = table.getColumnName(e.getColumn());
		}
		if (id != null && c != null) {
			PropertyConstraint pc = (PropertyConstraint)c.get(id);
			if (pc != null)
				inside = pc.isEnabled() && pc.isEditable();
		}
		hover(e,inside);
	}

	@Override
	public boolean isCellEditable(EventObject arg0) {
		return true;
	}

	@Override
	public boolean shouldSelectCell(EventObject arg0) {
		return true;
	}

	@Override
	public boolean stopCellEditing() {
		return false;
	}

	@Override
	public void cancelCellEditing() {
	}

	@Override
	public void addCellEditorListener(CellEditorListener arg0) {
	}

	@Override
	public void removeCellEditorListener(CellEditorListener arg0) {
	}

	@Override
	public void paintTooltip(Graphics g) {
		// The tooltip is painted as the cell itself.
		paint(g);
	}
}
