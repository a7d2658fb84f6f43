package no.dravivio.client.appl.mapdesigner.sheets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.AxxSpace;
import no.dravivio.client.gui.PropertyPage;
import no.dravivio.client.gui.map.AxxMap;

/**
 * Property page for the map itself: its title, its page size and its background colour, as kept
 * in the map file.
 */
public class MapPage extends PropertyPage
{
  private JTextField title = new JTextField();
  private JSpinner width = new JSpinner(new SpinnerNumberModel(800, 10, 20000, 10));
  private JSpinner height = new JSpinner(new SpinnerNumberModel(600, 10, 20000, 10));
  private JButton background = new JButton(" ");

  /**
   * @param appContext the context of the map designer
   */
  public MapPage(ApplicationContext appContext)
  {
    setLayout(new GridBagLayout());
    addRow(0, "Title", title);
    addRow(1, "Width", width);
    addRow(2, "Height", height);
    addRow(3, "Background", background);
    add(new AxxSpace(), new GridBagConstraints(0, 4, 2, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

    background.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Color c = JColorChooser.showDialog(MapPage.this, "Background", background.getBackground());
        if (c != null) {
          background.setBackground(c);
          setModified(background);
        }
      }
    });

    JComponent[] comps = new JComponent[] { title, width, height, background };
    addModificationListener(comps);
    setTabOrder(comps);
  }

  private void addRow(int row, String text, JComponent comp)
  {
    add(new JLabel(text), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    add(comp, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
  }

  /**
   * Shows the properties of the map.
   */
  public void updateGUI(Object value)
  {
    if (!(value instanceof AxxMap))
      return;
    AxxMap map = (AxxMap) value;
    title.setText(map.getName() != null ? map.getName() : "");
    Dimension size = map.getView().getOriginalSize();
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
    map.getView().setOriginalSize(w, h);
    map.setSize(w, h);
    map.setBackground(background.getBackground());
    map.setModified(true);
    setModified(false);
    return true;
  }
}
