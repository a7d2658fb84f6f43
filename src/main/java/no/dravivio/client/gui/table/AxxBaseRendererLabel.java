/*
 * A JLabel that carries two flags, valid and warning, both true at first, for renderers to set and
 * read. Painting is left to JLabel.
 */
package no.dravivio.client.gui.table;

import java.awt.Graphics;

import javax.swing.JLabel;

public class AxxBaseRendererLabel extends JLabel {

  private boolean valid = true;
  private boolean warning = true;

  public void paintComponent(Graphics g) {
	 super.paintComponent(g);
  }

  /**
   * This overrides Component.isValid, so any AWT caller that checks validity gets this flag
   * instead.
   */
  public boolean isValid() {
	 return valid;
  }

  public boolean isWarning() {
	 return warning;
  }

  public void setValid(boolean b) {
	 valid = b;
  }

  public void setWarning(boolean b) {
	 warning = b;
  }

}
