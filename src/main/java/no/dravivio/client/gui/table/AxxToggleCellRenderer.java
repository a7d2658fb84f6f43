/*
 * Draws a cell as a check box followed by an icon and a name, all read from a Value in the model,
 * and flips that Value's flag when the cell is left-clicked. All instances share one mouse
 * listener, which each renderer attaches to its table on its first render. The editor path only
 * marks the renderer active and shows the same panel; the next render cancels that edit. Cells
 * that do not hold a Value render as an unchecked box with no text.
 */
package no.dravivio.client.gui.table;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;

import no.dravivio.common.resource.ResourceService;

/**
 * AxxGUI xxTable. Renderes a "Check" button that can be toggled between "on" and "off" state.
 * To give the cell a value, place a new
 * <code>AxxToggleCellRenderer.Value</code> object in a AxxTableModel cell. A row may 
 * contain several AxxToggleCellRenderer cells and each of them can be individually fitted with a value.
 * 
 * The AxxToggleCellRenderer cell can be checked or left unchecked by pressing the mouse on them.
 * 
 * <br>Related classes: AxxTableModel, AxxTable.
 *
 */
public class AxxToggleCellRenderer extends no.dravivio.client.gui.table.AxxTableRendererEditor {
  
  /**
   * Icons for the checked and unchecked states, loaded once for all instances.
   */
  private static final Icon on = ResourceService.getInstance().getImage("tiny/ToggleOn.gif");
  private static final Icon off = ResourceService.getInstance().getImage("tiny/ToggleOff.gif");
  private JPanel panel;
  private JCheckBox check;
  /**
   * Hides the inherited label; the methods here use this one, inside the panel.
   */
  private JLabel label;
  private Value value;
  /**
   * Set when the table requests the editor, and cleared by the next render or by
   * getCellEditorValue.
   */
  private boolean active;
  private boolean listenerAdded;
  /**
   * Static, so the same listener object is added to every table that uses this renderer.
   */
  private static MouseAdapter mouseListener = new MouseAdapter() {
    public void mouseClicked(MouseEvent e) {
      if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
        JTable table = (JTable)e.getSource();
        Point p = e.getPoint();
        // View coordinates are mapped to model indices, so the click reaches the right cell after
        // sorting or column moves.
        int row = table.convertRowIndexToModel(table.rowAtPoint(p));
        int col = table.convertColumnIndexToModel(table.columnAtPoint(p));
        Object value = table.getModel().getValueAt(row, col);
        if (value instanceof Value) {
          Value v = (Value)value;
          // The Value is changed in place without calling setValueAt, so only the repaint shows
          // the new state.
          v.check =! v.check;
          table.repaint();
        }
      }
    }
  };
  
  public AxxToggleCellRenderer(){
    super();
    panel = new JPanel();
    panel.setLayout(new BorderLayout());
    check = new JCheckBox();
    label = new JLabel();
    panel.add(check, BorderLayout.WEST);
    panel.add(label, BorderLayout.CENTER);
    active = false;
    listenerAdded = false;
    
    check.setOpaque(false);
    check.setSelectedIcon(on);
    check.setIcon(off);
    check.setPreferredSize(new Dimension(20, 15));
    check.setFocusPainted(false);
    
    panel.setBorder(new EmptyBorder(0,4,0,0));
  }
  
  private void setValue(boolean selected, Icon icon, String name) {
    check.setSelected(selected);
    label.setIcon(icon);
    label.setText(name);
  }
  
  /**-------------------------------------------------------------------------------------------
   * ------------------------------------------------------------------------------------------
   *                                       Renderer
   * ------------------------------------------------------------------------------------------
   * -------------------------------------------------------------------------------------------
   **/
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                 boolean hasFocus, int row, int column) {
    if (!listenerAdded) {
      // Removing it first keeps the shared listener from being registered twice on the same table
      // by another instance.
      table.removeMouseListener(mouseListener);
      table.addMouseListener(mouseListener);
      listenerAdded = true;
    }
    
    if (active) {
      // Ends the edit that getTableCellEditorComponent started, which leaves the toggling to the
      // mouse listener.
      table.editingCanceled(null);
      active = false;
    }
    
    ((AxxTable)table).setRendererColors(this.label, row, isSelected);
    ((AxxTable)table).setRendererColors(this.panel, row, isSelected);
    
    if (value instanceof Value) {
      Value v = (Value)value;
      setValue(v.check, v.icon, v.name);
    }
    else {
      setValue(false, null, "");
    }
    
    return panel;
  }
  
  /**-------------------------------------------------------------------------------------------
   * ------------------------------------------------------------------------------------------
   *                                       Editor
   * ------------------------------------------------------------------------------------------
   * -------------------------------------------------------------------------------------------
   **/
  /** Editing is not required because we toggle the 'check' value by pressing the mouse. To switch
   * from 'check' to 'un-check' we hence do not need to click the mouse twice to start editing and
   * then check/un-check the check box.
   */
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
                                               int row, int column) {
    this.active = true;
    // The value must be a Value, or this cast throws.
    this.value = (Value)value;
    
    ((AxxTable)table).setRendererColors(this.label, row, isSelected);
    ((AxxTable)table).setRendererColors(this.panel, row, isSelected);
    
    setValue(this.value.check, this.value.icon, this.value.name);
    
    return panel;
  }
  
  public Object getCellEditorValue() {
    active = false;
    // Returns the same Value object, whose flag the mouse listener may already have flipped.
    return value;
  }
  
  public int getClickCountToStart() {
    return 1; // Start editing cell by single mouse click.
  }
  
  public Dimension getPreferredSize() {
	  return panel.getPreferredSize();
  }
  
  public void setSize(Dimension size) {
    panel.setSize(size);
    // Laid out at once so the check box and the label get their bounds before paintTooltip paints
    // them.
    panel.doLayout();
  }
  
  public void setBackground(Color bg) {
	  panel.setBackground(bg);
  }
  
  public void setForeground(Color fg) {
    label.setForeground(fg);
  }
  
  public void paintTooltip(Graphics g) {
    // Fills the background first, because the check box is not opaque.
    g.setColor(panel.getBackground());
    g.fillRect(0, 0, panel.getWidth(), panel.getHeight());

    check.paint(g);
    // The label is drawn to the right of the check box: the origin moves by the box's width and
    // then moves back. A box 20 pixels wide puts the label at x = 20.
    int offset = check.getWidth();
    g.translate(offset,0);
    label.paint(g);
    g.translate(-offset,0);
  }

  /**-------------------------------------------------------------------------------------------
   * ------------------------------------------------------------------------------------------
   *                                       Value
   * ------------------------------------------------------------------------------------------
   * -------------------------------------------------------------------------------------------
   **/
  public static final class Value {
    public boolean check;
    public Icon icon;
    public String name;
    
    public Value(boolean check, String name) {
      this(check, null, name);
    }
    
    public Value(boolean check, Icon icon, String name) {
      this.icon = icon;
      this.check = check;
      this.name = name;
    }
    
    public String toString() {
      // Returns the name, so any text built from toString shows the name and not the check state.
      return name;
    }
  }
}
