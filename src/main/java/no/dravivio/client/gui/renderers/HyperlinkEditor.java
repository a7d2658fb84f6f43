/*
 * Table cell editor that shows a cell as a clickable hyperlink and opens it on a full click.
 * getTableCellEditorComponent draws the cell with the shared HyperlinkRenderer and stores the
 * table, value, row and column. A mouse listener on the renderer tracks press and release, and a
 * release counts as a click only when the renderer is underlined, which it does while the pointer
 * is over the link text. Opening a link stops editing and, when an IAddressable was supplied,
 * sends it an Address built from the protocol and the cell text.
 */
package no.dravivio.client.gui.renderers;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;

import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.addressing.IAddressable;
import no.dravivio.client.gui.table.IAxxTableCellEditor;

public class HyperlinkEditor implements IAxxTableCellEditor {
   
   /**
    * Used for both the highlight and the normal colour, so the link shows in the table's selection
    * foreground whether hovered or not.
    */
   private static final Color color = UIManager.getColor("Table.selectionForeground");
   private boolean mouseDown = false;
   private JTable table;
   private Object value;
   private int row;
   private int col;
   private HyperlinkRenderer renderer;
   private IAddressable addressable;
   private String protocol;
   
   public HyperlinkEditor(HyperlinkRenderer renderer) {
      this.renderer = renderer;
      this.renderer.setHighlightColor(color);
      this.renderer.setNormalColor(color);
      this.renderer.addMouseListener(new MouseAdapter() {
         public void mouseExited(MouseEvent e) {
            // Leaving the renderer clears the press, so dragging out and releasing elsewhere opens
            // nothing.
            mouseDown = false;
         }
         public void mousePressed(MouseEvent e) {
            mouseDown = true;
         }
         public void mouseReleased(MouseEvent e) {
            if (mouseDown && HyperlinkEditor.this.renderer.isUnderlineOn()) {
               openLink(table, value, row, col); 
            }
         }
      });
   }

   /**
    * With the one-argument constructor addressable stays null, and a click only ends editing.
    */
   public HyperlinkEditor(IAddressable addressable, String protocol, HyperlinkRenderer renderer) {
      this(renderer);
      this.addressable = addressable;
      this.protocol = protocol;
   }
   
   public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
      // Draws the cell as selected and focused whatever the table passes, and clears any press
      // left over from an earlier cell.
      Component comp = renderer.getTableCellRendererComponent(table, value, true, true, row, column);
      this.mouseDown = false;
      this.table = table;
      this.value = value;
      this.row = row;
      this.col = column;
      return comp;
   }

   public void cancelCellEditing() {
   }

   public boolean stopCellEditing() {
      return true;
   }

   /**
    * The editor changes nothing in the model, so there is no value to return and stopping always
    * succeeds.
    */
   public Object getCellEditorValue() {
      return null;
   }

   public boolean isCellEditable(EventObject anEvent) {
      return true;
   }

   public boolean shouldSelectCell(EventObject anEvent) {
      return true;
   }

   public void addCellEditorListener(CellEditorListener l) {
      // this implementation doesn't fire cellEditor events
   }

   public void removeCellEditorListener(CellEditorListener l) {
      // this implementation doesn't fire cellEditor events
   }
   
   /**
    * One click starts editing, so a single click on a link cell lands on the editor component.
    */
   public int getClickCountToStart() {
      return 1;
   }
   
   protected void openLink(JTable table, Object value, int row, int column) {
      
      // Editing is stopped before the address is set; the value and column used below are the ones
      // stored when editing began.
      table.editingStopped(null);
      
      if (addressable != null && value != null) {
         addressable.setAddress(new Address(protocol, value.toString()));
      }
   }
}
