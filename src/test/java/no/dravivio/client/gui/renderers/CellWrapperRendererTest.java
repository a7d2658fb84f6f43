/*
 * Renders a two-value CellWrapper through CellWrapperRenderer into a 200 by 40 off-screen image,
 * then checks that pixels differing from the background appear in both the upper and the lower
 * half, so each value has drawn something in its own half.
 */
package no.dravivio.client.gui.renderers;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JTable;

import no.dravivio.client.gui.table.CellWrapper;

import org.junit.Test;

/**
 * A cell holding two values shows each of them in its half of the cell.
 */
public class CellWrapperRendererTest {

  @Test
  public void bothValuesOfTheCellAreDrawn() {
    JTable table = new JTable(1, 1);
    table.setRowHeight(40);
    table.setSize(200, 40);
    Component cell = new CellWrapperRenderer().getTableCellRendererComponent(table,
        new CellWrapper(new Object[] {"Port 1", "Port 2"}), false, false, 0, 0);
    // The renderer component is painted outside any container, so it is given the image's size by
    // hand before painting.
    cell.setSize(200, 40);
    BufferedImage image = new BufferedImage(200, 40, BufferedImage.TYPE_INT_RGB);
    Graphics g = image.getGraphics();
    cell.paint(g);
    g.dispose();
    // The rightmost pixel of the top row serves as the background colour, on the assumption that
    // no text reaches it.
    int background = image.getRGB(199, 0);
    boolean top = false, bottom = false;
    for (int y = 0; y < 40; y++) {
      for (int x = 0; x < 200; x++) {
        if (image.getRGB(x, y) != background) {
          // Row 20 splits the 40-pixel height: rows 0 to 19 count as the first value's half, and
          // rows 20 to 39 as the second's.
          top |= y < 20;
          bottom |= y >= 20;
        }
      }
    }
    assertTrue("first value drawn", top);
    assertTrue("second value drawn", bottom);
  }
}
