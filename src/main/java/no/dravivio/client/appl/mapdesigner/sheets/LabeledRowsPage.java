package no.dravivio.client.appl.mapdesigner.sheets;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JLabel;

import no.dravivio.client.gui.AxxSpace;
import no.dravivio.client.gui.PropertyPage;

/**
 * A property page of the map designer laid out in rows of a label and a field, with a space
 * below the rows taking up the rest of the page.
 */
abstract class LabeledRowsPage extends PropertyPage
{
  /**
   * The grid bag layout lets addRow and addSpace place rows by index.
   */
  LabeledRowsPage()
  {
    setLayout(new GridBagLayout());
  }

  void addRow(int row, String text, JComponent comp)
  {
    addRow(row, new JLabel(text), comp);
  }

  /**
   * Labels are right-aligned in column 0 and keep their size. Fields fill column 1, which takes
   * all extra width. Each row leaves 5 pixels below, and 5 between label and field.
   */
  void addRow(int row, JComponent label, JComponent comp)
  {
    add(label, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    add(comp, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
  }

  /**
   * Takes up the rest of the page below the rows.
   */
  void addSpace(int row)
  {
    // This is the only cell with vertical weight, so it pushes the rows to the top. It must take
    // the row after the last one.
    add(new AxxSpace(), new GridBagConstraints(0, row, 2, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
  }

  /**
   * Makes a button choose a colour, shown as its background; a colour chosen marks it modified.
   */
  void chooseColorWith(final JButton button, final String title)
  {
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Color c = JColorChooser.showDialog(LabeledRowsPage.this, title, button.getBackground());
        // Cancelling the dialog returns null, which leaves the colour and the modified flag as
        // they were.
        if (c != null) {
          button.setBackground(c);
          setModified(button);
        }
      }
    });
  }
}
