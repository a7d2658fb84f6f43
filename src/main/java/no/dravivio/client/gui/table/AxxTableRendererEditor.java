/*
 * Serves as one object that both renders and edits a table cell, and draws every cell through a
 * single shared label. On each render the label's border is set by focus, the table colors it by
 * row, and getText and isValid (both overridable) supply its text and validity. The tooltip and
 * sizing methods use the same label, so they show whatever the last rendered cell left there.
 */
package no.dravivio.client.gui.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.border.Border;

import no.dravivio.client.gui.GUIConstants;
import no.dravivio.client.gui.LineBorderInset;
import no.dravivio.common.Env;
import no.dravivio.mgt.AxxUnit;

/**
 * Base class for renderers and editors of AxxTable cells.
 */
public abstract class AxxTableRendererEditor extends AbstractCellEditor
     implements IAxxTableCellRenderer, IAxxTableCellEditor { 

  /**
   * Six pixels of left padding, also used by the editor border.
   */
  protected static final Insets INSETS = new Insets(0, 6, 0, 0);

  protected AxxBaseRendererLabel label;
  protected PropertyConstraint rConstraints;
  protected PropertyConstraint eConstraints;

  protected static final Border editorBorder = new LineBorderInset(Color.black, INSETS);

  private boolean showUnits = true;

  public AxxTableRendererEditor(){
    this.label = new AxxBaseRendererLabel();
  }
  
  public void setRendererConstraints(PropertyConstraint constraints) {
    this.rConstraints = constraints;
  }
  
  public void setEditorConstraints(PropertyConstraint constraints) {
    this.eConstraints = constraints;
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column) {
    // Made opaque so the background colors set by the table are actually painted.
    label.setOpaque(true);
    
    // An unfocused cell gets the plain border; a focused and selected cell gets the focus border
    // only when the table has cell focus turned on.
    if (!hasFocus) {
      label.setBorder(GUIConstants.NO_CELL_BORDER);
    } else if (isSelected) {
      if (((AxxTable)table).isShowCellFocus()) {
        label.setBorder(GUIConstants.FOCUS_CELL_BORDER);
      }
    }
    
    ((AxxTable)table).setRendererColors(this.label, row, isSelected);
    
    label.setText(getText(value));
    label.setValid(isValid(value));
    
    return label;
  }
  
  /**
   * Additional validation can be added for this cell by overriding this method.
   * 
   * @return true if value of this cell is valid
   */
  protected boolean isValid(Object value) {
    return true;
  }
  
  protected Insets getTextInsets(){
    return INSETS;
  }
  
  public String getText(Object value) {
    // The renderer constraints are asked for a unit first, and the editor constraints only when
    // the renderer constraints are absent or give no unit.
    AxxUnit unit = rConstraints == null ? null : rConstraints.getUnit();
    if (unit == null && eConstraints != null) {
      unit = eConstraints.getUnit();
    }
    
    if (value != null) {
      // A null value gives an empty string. With no unit, or with units hidden through
      // showUnit(false), the value's toString is used; otherwise the unit formats the value.
      return unit == null || !showUnits ? value.toString() : unit.getLabel(value);
    }
    return "";
  }

  public void showUnit(boolean showUnits) {
    this.showUnits = showUnits;
  }

  public void setConfig(Env config) {
    /* This class does not require configuration */
  }

  public int getClickCountToStart() {
    // Editing starts on a double click; subclasses may return a different count.
    return 2;
  }
  
  
  /*-----------------------------------------------------------------
   * AxxTableToolTip
   *-----------------------------------------------------------------*/
  
  /**
   * Paints the tooltip using the renderer label.
   */
  public void paintTooltip(Graphics g) {
    label.paint(g);
  }
  
  /**
   * size of the cell
   */
  public Dimension getPreferredSize() {
    return label.getPreferredSize();
  }
  
  
  public void setSize(Dimension size) {
    label.setSize(size);
  }

  public void setBackground(Color bg) {
    label.setBackground(bg);
  }

  public void setForeground(Color fg) {
    label.setForeground(fg);
  }


}
