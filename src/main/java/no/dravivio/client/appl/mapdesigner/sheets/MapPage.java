package no.dravivio.client.appl.mapdesigner.sheets;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.map.AxxMap;

/**
 * Property page for the map itself: its title, its page size and its background colour, as kept
 * in the map file.
 */
public class MapPage extends LabeledRowsPage
{
  private JTextField title = new JTextField();
  /**
   * Page size runs from 10 to 20000 in steps of 10, and shows 800 by 600 until a map is shown.
   */
  private JSpinner width = new JSpinner(new SpinnerNumberModel(800, 10, 20000, 10));
  private JSpinner height = new JSpinner(new SpinnerNumberModel(600, 10, 20000, 10));
  private JButton background = new JButton(" ");

  /**
   * @param appContext the context of the map designer
   */
  public MapPage(ApplicationContext appContext)
  {
    addRow(0, "Title", title);
    addRow(1, "Width", width);
    addRow(2, "Height", height);
    addRow(3, "Background", background);
    addSpace(4);

    chooseColorWith(background, "Background");

    JComponent[] comps = new JComponent[] { title, width, height, background };
    addModificationListener(comps);
    setTabOrder(comps);
  }

  /**
   * Shows the properties of the map.
   */
  public void updateGUI(Object value)
  {
    if (!(value instanceof AxxMap))
      return;
    AxxMap map = (AxxMap) value;
    // A map without a name shows an empty title.
    title.setText(map.getName() != null ? map.getName() : "");
    Dimension size = map.getView().getOriginalSize();
    // Without an original size, the spinners keep the values they already held.
    if (size != null) {
      width.setValue(new Integer(size.width));
      height.setValue(new Integer(size.height));
    }
    background.setBackground(map.getBackground());
    setModified(false);
  }

  /**
   * Gives the map the properties of the page.
   */
  public boolean apply(Object value)
  {
    if (!(value instanceof AxxMap))
      return true;
    AxxMap map = (AxxMap) value;
    int w = ((Integer) width.getValue()).intValue();
    int h = ((Integer) height.getValue()).intValue();
    map.setName(title.getText());
    // The view's original size, which updateGUI reads, and the map's own size both take the new
    // values.
    map.getView().setOriginalSize(w, h);
    map.setSize(w, h);
    map.setBackground(background.getBackground());
    // The map is marked modified on every apply, whether or not a field changed.
    map.setModified(true);
    setModified(false);
    return true;
  }
}
