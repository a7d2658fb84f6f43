/*
 * The slider in a SpinnerComboBox's popup must map its positions to spinner values for Long,
 * Integer and Float ranges.
 */
package no.dravivio.client.gui.spinner;

import static org.junit.Assert.assertEquals;

import javax.swing.JSlider;

import org.junit.Test;

/**
 * The slider of a spinner combo box sets the spinner to the value at its position.
 */
public class SpinnerComboBoxTest {

  private static JSlider slider(SpinnerComboBox combo) {
    return (JSlider) combo.getPopupMenu().getComponent(0);
  }

  @Test
  public void sliderGivesTheValueAtItsPositionInALargeRange() {
    // From 0 to 1000000 in steps of 1, so position 300000 stands for the value 300000.
    SpinnerComboBox combo = new SpinnerComboBox(new Long(0), new Long(0), new Long(1000000), new Long(1));
    slider(combo).setValue(300000);
    assertEquals(300000L, combo.getValue().longValue());
  }

  @Test
  public void sliderSetsAnIntegerSpinner() {
    SpinnerComboBox combo = new SpinnerComboBox(new Integer(0), new Integer(0), new Integer(10), new Integer(1));
    slider(combo).setValue(4);
    assertEquals(4, combo.getValue().intValue());
  }

  @Test
  public void sliderReachesTheMaximumOfAFloatStepRange() {
    // From 0 to 1 in steps of 0.1 is 10 steps. The start value 1 is the last of them, so both the
    // maximum and the position are 10.
    SpinnerComboBox combo = new SpinnerComboBox(new Float(1), new Float(0), new Float(1), new Float(0.1f));
    assertEquals(10, slider(combo).getMaximum());
    assertEquals(10, slider(combo).getValue());
  }
}
