/*
 * Renders table cells as hyperlinks whose underline and hand cursor follow the mouse. The table's
 * cell events call hover, which records the cell under the pointer and marks it as hovered only
 * when the pointer's x lies over the text and icon, not the empty part of the cell.
 * getTableCellRendererComponent underlines only the cell matching the recorded row and column
 * while that flag is set. Each hover change repaints only the affected cell.
 */
package no.dravivio.client.gui.renderers;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import no.dravivio.client.gui.AxxCellEvent;
import no.dravivio.client.gui.AxxHyperlink;
import no.dravivio.client.gui.GUIConstants;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.IAxxCellListener;
import no.dravivio.client.gui.table.IAxxTableCellRenderer;

public class HyperlinkRenderer extends AxxHyperlink implements IAxxTableCellRenderer, IAxxCellListener {

   protected boolean allowHover = true;
   protected boolean hover = false;
   /**
    * Row and column of the last cell that got an enter, inside or exit event; -1 before any event.
    */
   protected int hoverRow = -1;
   protected int hoverCol = -1;

   public HyperlinkRenderer() {
      super("", null, false);
      setBorder(GUIConstants.NO_CELL_BORDER);
      setOpaque(true);
   }
   
   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

      ((AxxTable)table).setRendererColors(this, row, isSelected);
            
      setText(value != null ? value.toString() : ""); 
      
      // A cell is underlined only while hovering is allowed, the flag is set and it is the
      // recorded cell; its colour changes only when it is not selected.
      if (allowHover && hover && (row == hoverRow && column == hoverCol)) {
         setUnderlineOn(true);
         if (!isSelected) setForeground(getHighlightColor());
      } else {
         setUnderlineOn(false);
      }
      
      // With focus but no selection, or with focus display turned off, the border from the
      // previous cell is kept.
      if (!hasFocus)
         setBorder(GUIConstants.NO_CELL_BORDER);
      else
         if (isSelected && ((AxxTable)table).isShowCellFocus()) 
            setBorder( GUIConstants.FOCUS_CELL_BORDER );
         
      return this;
   }

   protected void hover(AxxCellEvent e, boolean hover) {

      AxxTable table = (AxxTable)e.getSource();
      int row = e.getRow();
      int column = e.getColumn();
      // Measures the text this component currently holds, which is the text set by the most recent
      // render.
      String value = getText();
      
      // Save the current row and col
      hoverRow = row;
      hoverCol = column;
      
      if (hover && allowHover && value != null) {
         
         // Get the cell rectangle for use when x is smaller than width
         Rectangle r = table.getCellRect(row, column, true);
         int x = e.getEvent().getX();
         
         // Calculate width of string (table location plus string width)
         int width = r.x + SwingUtilities.computeStringWidth(getFontMetrics(getFont()),value);
         
         // Account for icon
         Icon icon = getIcon();
         if (icon != null) width += icon.getIconWidth() + getIconTextGap();
         if (x <= width + getInsets().left) {
            this.hover = true;
            table.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));   
         } else {
            // Assigns the parameter, not the field, so the block below then clears the field and
            // resets the cursor.
            hover = false;
         }
      }  
      
      // Handles exits, disabled hovering and pointers right of the text together: no underline and
      // the table's default cursor.
      if (!hover || !allowHover) {
         this.hover = false;
         table.setCursor(null);
      }
      
      // Only repaint the affected cell
      Rectangle r = table.getCellRect(row, column, true);
      table.repaint(r);
   }
   
   public void cellEntered(AxxCellEvent e) {
      insideCell(e);
   }

   public void cellExited(AxxCellEvent e) {
      hover(e, false);
   }

   /**
    * Entering a cell and moving inside it both run the same hit test.
    */
   public void insideCell(AxxCellEvent e) {
      hover(e, true);
   }

   public void paintTooltip(Graphics g) {
      paint(g);
   }
   
   public boolean isHovering() {
      return hover;
   }

}
