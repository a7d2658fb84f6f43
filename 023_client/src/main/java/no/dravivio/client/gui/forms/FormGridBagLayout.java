package no.dravivio.client.gui.forms;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.client.gui.forms.elements.ParagraphLink;

/**
 * Specific layout manager for form data. It has added convenience for using NEXT_ROW as y-constraint
 * which automatically sets the y-value to the next row from the previous added component.
 */
public class FormGridBagLayout extends GridBagLayout implements IFormLayoutManager {

  /**
   * Negative gridy values are markers that are resolved to real rows when a component is added.
   */
  public static final int NEXT_ROW = -1;
  public static final int LAST_ROW = -2;
  private int row = 0;
  private boolean alignLabels = false;

  /**
   * Needed to handle special places when adding components, default is 0,0.
   *
   * @param comp Component to add to layout
   * @param constraints Holding constraints for the component
   */
  public void addLayoutComponent(Component comp, Object constraints) {
    GridBagConstraints c = (GridBagConstraints) constraints;
    // ParagraphLink components always get NEXT_ROW here, and that value is passed straight to the
    // superclass without being resolved to a row.
    if (comp instanceof ParagraphLink) {
      c.gridy = NEXT_ROW;
    } else if (c.gridy == NEXT_ROW) {
      // The counter is incremented before use, so the first NEXT_ROW component lands in row 1 and
      // row 0 is left for explicit placement.
      c.gridy = ++row;
    } else if (c.gridy == LAST_ROW) {
      // LAST_ROW puts the component on the same row as the most recent NEXT_ROW component, or row
      // 0 if there was none.
      c.gridy = row;
    }
    super.addLayoutComponent(comp, c);
  }

  /**
   * Set components constraints. Easy and fast BagLayout setup
   *
   * @param comp Component to set
   * @param constraints Holding constraints for the component
   */
  public void setConstraints(Component comp, Object constraints) {
    setConstraints(comp, (GridBagConstraints) constraints);
  }

  /**
   * This counter is separate from row and increases on every call, so each suggestion is one row
   * below the previous one.
   */
  int rad = 0;

  /**
   * Produce a guess on where to add a new component, using
   * only the Y axis dimension.
   *
   * @param parent Container to put components
   * @return a Map with computed constraints
   */
  public Map getInsertConstraints(Container parent) {
    Map map = new HashMap();
    // make the constraints...
    map.put("y", new String("" + (rad++)));
    return map;
  }

  /**
   * Enables alignment of the first column across all child containers
   * using this layout manager.
   */
  public void setAlignLabels(boolean arg) {
    alignLabels = arg;
  }

  /**
   *
   * @return boolean true is alignment of columns is enabled. This layout manager is used for all columns
   */
  public boolean isColumnAlignmentEnabled() {
    return alignLabels;
  }

  /**
   * If all need to be aligned, we take a snapshot of all grid columns, if same layout class,
   * use the column elements width for all.
   *
   * @param container to loop and do the alignment.
   */
  protected void arrangeGrid(Container container) {
    // If container with FormGridBagLayout, check the widths for all cols
    if (alignLabels) {
      Component[] comps = container.getComponents();
      // Only index 0 is ever used, because just the first column is aligned.
      int[] colWidth = new int[512]; // FIXME: This should be estimated or in a vector to support for any!!
      FormGridBagLayout[] layouts = new FormGridBagLayout[comps.length];
      // First grab all the widths
      for (int i = 0; i < comps.length; i++) {
        if (comps[i] instanceof Container && ((Container)comps[i]).getLayout() instanceof FormGridBagLayout) {
          FormGridBagLayout layout = (FormGridBagLayout) ((Container)comps[i]).getLayout();
          int[] dim = layout.getLayoutDimensions()[0];
          // We use only column 0 in this current implementation
          if (dim.length > 0 && colWidth[0] < dim[0]) {
            colWidth[0] = dim[0];
          }
          layouts[i] = layout;
        }
      }

      // Now reset to max in the layout it self
      if (colWidth[0] != 0) {
        for (int i = 0; i < layouts.length; i++) {
          if (layouts[i] != null) {
            // Only column 0 is overwritten in an existing widths array. A layout without one gets
            // the shared array, so those layouts share and can change each other's widths.
            if (layouts[i].columnWidths != null) {
              layouts[i].columnWidths[0] = colWidth[0];
            } else {
              layouts[i].columnWidths = colWidth;
            }
          }
        }
      }
    }
    // Alignment must be applied before the superclass lays out, so the new column widths take
    // effect in this pass.
    super.arrangeGrid(container);
  }
}
