package no.dravivio.client.gui.table;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class AxxSimpleTableHeaderUI extends BasicTableHeaderUI
{
  private static final ColBorder BORDER = new ColBorder();
  private static final ColumnRenderer RENDERER = new ColumnRenderer();
  private static final Cursor RESIZE_CURSOR =
    Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);

  public AxxSimpleTableHeaderUI() {
    super();
  }

  public void installUI(JComponent c) {
    super.installUI(c);
    // Assumes the header belongs to an AxxTable; any other table fails with ClassCastException.
    // Moving, sorting and hiding columns are turned off for this plain header.
    AxxTable table = (AxxTable)header.getTable();
    JTableHeader th = table.getTableHeader();
    th.setDefaultRenderer(RENDERER);
    table.setAllowMoveColumn(false);
    table.setAllowSorting(false);
    table.setAllowHideColumn(false);
  }

  public void paint(Graphics g, JComponent c) {
    super.paint(g, c);
    TableColumnModel cm = header.getColumnModel();
    int num = cm.getColumnCount();
    int x = 0;
    for (int i=0; i<num; i++) {
      TableColumn col = cm.getColumn(i);
      x += col.getWidth();
    }
    // Draws a border after the last column so empty space to the right looks like a header cell.
    BORDER.paintBorder(c, g, x, 0, c.getWidth()+5, c.getHeight());
  }

  protected MouseInputListener createMouseInputListener() {
    return new MouseMotionHandlerHack();
  }

  private class MouseMotionHandlerHack extends BasicTableHeaderUI.MouseInputHandler {
    /**
     * Given a point (in header's coords) near the edge of column col, return
     * the TableColumn that would be resized. Return null if the point is not
     * near a column edge.
     */
    private TableColumn getResizingColumn(Point p, int col) {
      if (col == -1) {
        return null;
      }
      Rectangle r = header.getHeaderRect(col);
      // Points more than 3 pixels inside the cell are not edges; only the outer 3-pixel bands on
      // each side may resize.
      r.grow(-3, 0);
      if (r.contains(p)) {
        return null;
      }
      int midPoint = r.x + r.width / 2;
      int columnIndex;
      if( header.getComponentOrientation().isLeftToRight() ) {
        // Left of the midpoint means the left edge, which belongs to the previous column;
        // right-to-left layouts swap this.
        columnIndex = (p.x < midPoint) ? col - 1 : col;
      } else {
        columnIndex = (p.x < midPoint) ? col : col - 1;
      }
      // No column before the first, so its leading edge never resizes.
      if (columnIndex == -1) {
        return null;
      }
      return header.getColumnModel().getColumn(columnIndex);
    }

    private boolean canResize(Point p) {
      TableColumn column = getResizingColumn(p, header.columnAtPoint(p));
      return column != null && header.getResizingAllowed() &&
        column.getResizable();
    }

    /**
     * The mouse moved in the header; update the header's cursor
     * to show whether a column can be resized.
     */
    public void mouseMoved(MouseEvent e) {
      Cursor current = header.getCursor();
      Cursor newCursor = current;
      if( canResize(e.getPoint()) ) {
        newCursor = RESIZE_CURSOR;
      } else {
        if( current != Cursor.getDefaultCursor() ) {
          // A null cursor makes the header use its parent's cursor.
          newCursor = null;
        }
      }
      if( current != newCursor ) {
        header.setCursor(newCursor);
      }
    }
  }

  private static class ColumnRenderer extends JLabel implements TableCellRenderer {
    public ColumnRenderer() {
      setBorder(BORDER);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      // Header values must not be null.
      setText(value.toString());
      return this;
    }
  }

  private static class ColBorder extends EmptyBorder {
    public ColBorder() {
      // Insets of 5 left, 6 right and 2 bottom leave room for the lines drawn in paintBorder.
      super(0, 5, 2, 6);
    }

    /**
     * Paints this border.
     * @param c the component to render within the border 
     * @param g the graphics 
     * @param x the x position of the painted border
     * @param y the y position of the painted border
     * @param w the width of the painted border
     * @param h the height of the painted border       
     */
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
      g.setColor(SystemColor.controlLtHighlight);
      // Highlight on the outer right pixel, then the shadow bottom and right lines one pixel
      // further in, giving a raised edge.
      --w;-- h;
      g.drawLine(w, 0, w, h);
      g.setColor(SystemColor.controlShadow);
      --w;
      g.drawLine(0, h, w, h);
      g.drawLine(w, 0, w, h);
    }
  }
}
