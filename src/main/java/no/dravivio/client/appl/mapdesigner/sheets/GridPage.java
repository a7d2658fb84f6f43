/*
 * Edits the magnetic grid of a map view as a property page. updateGUI copies the view's grid
 * settings into the controls, and apply writes them back and then updates the map designer's grid
 * command. Both methods ignore any value that is not a MapView. All six controls report edits
 * through the modification listener, and the colour button opens a chooser through
 * chooseColorWith. Each method ends with setModified(false), so the page counts as matching the
 * view.
 */
package no.dravivio.client.appl.mapdesigner.sheets;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import no.dravivio.client.appl.mapdesigner.MapDesigner;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.map.MapView;

/**
 * Property page for the magnetic grid of the map view: whether objects snap to it, whether it is
 * shown, its cell size, how it is drawn and its colour.
 */
public class GridPage extends LabeledRowsPage
{
  /**
   * The view holds the display policy as an int; 0 is shown as DOTS and any other value as LINES.
   */
  private static final String DOTS = "Dots";
  private static final String LINES = "Lines";

  private ApplicationContext appContext;
  private JCheckBox enabled = new JCheckBox("Snap to grid");
  private JCheckBox visible = new JCheckBox("Show grid");
  /**
   * Both cell sizes start at 4 and the model keeps them from 1 to 500, so apply can read them
   * without a check.
   */
  private JSpinner width = new JSpinner(new SpinnerNumberModel(4, 1, 500, 1));
  private JSpinner height = new JSpinner(new SpinnerNumberModel(4, 1, 500, 1));
  private JComboBox type = new JComboBox(new Object[] { DOTS, LINES });
  /**
   * The button shows the grid colour as its background, and apply reads that background back.
   */
  private JButton color = new JButton(" ");

  public GridPage(ApplicationContext appContext)
  {
    this.appContext = appContext;
    enabled.setOpaque(false);
    visible.setOpaque(false);

    // The two check boxes span both columns above the labelled rows, which start at row 2; the
    // bottom inset of 5 separates them from the rows.
    add(enabled, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    add(visible, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
    addRow(2, "Width", width);
    addRow(3, "Height", height);
    addRow(4, "Type", type);
    addRow(5, "Color", color);
    addSpace(6);

    chooseColorWith(color, "Grid color");

    JComponent[] comps = new JComponent[] { enabled, visible, width, height, type, color };
    addModificationListener(comps);
    setTabOrder(comps);
  }

  /**
   * Shows the grid settings of the view.
   */
  public void updateGUI(Object value)
  {
    if (!(value instanceof MapView))
      return;
    MapView view = (MapView) value;
    enabled.setSelected(view.isMagneticGridEnabled());
    visible.setSelected(view.isMagneticGridVisible());
    width.setValue(new Integer(view.getMagneticGridWidth()));
    height.setValue(new Integer(view.getMagneticGridHeight()));
    type.setSelectedItem(view.getMagneticGridDisplayPolicy() == 0 ? DOTS : LINES);
    color.setBackground(view.getMagneticGridColor());
    // Reset here so the values just loaded do not count as the user's edits.
    setModified(false);
  }

  /**
   * Gives the view the grid settings of the page.
   *
   * @return true; the spinners only hold valid sizes
   */
  public boolean apply(Object value)
  {
    if (!(value instanceof MapView))
      return true;
    MapView view = (MapView) value;
    boolean snap = enabled.isSelected();
    view.setMagneticGridEnabled(snap);
    view.setMagneticGridVisible(visible.isSelected());
    view.setMagneticGridSize(((Integer) width.getValue()).intValue(), ((Integer) height.getValue()).intValue());
    // Maps the choice back to the int policy: DOTS writes 0 and LINES writes 1, so a view that
    // held policy 2 is stored as 1 after apply.
    view.setMagneticGridDisplayPolicy(DOTS.equals(type.getSelectedItem()) ? 0 : 1);
    view.setMagneticGridColor(color.getBackground());
    // The grid command's check box follows the snap setting.
    if (appContext.getDesktopWindow() instanceof MapDesigner) {
      ((MapDesigner) appContext.getDesktopWindow()).setGridEnabled(snap);
    }
    setModified(false);
    return true;
  }
}
