package no.dravivio.client.gui.spinner;

import static org.junit.Assert.assertEquals;

import javax.swing.JSlider;
import javax.swing.SpinnerNumberModel;

import no.dravivio.client.ClientServices;

import org.junit.Test;

/**
 * The slider of a number spinner combo box counts the steps of the spinner's range.
 */
public class NumberSpinnerComboBoxTest {

  @Test
  public void sliderReachesTheMaximumOfAFloatStepRange() throws Exception {
    ClientServices.start(); // the spinner's arrow buttons read their icons from the resource service
    NumberSpinnerComboBox combo = new NumberSpinnerComboBox(
        new SpinnerNumberModel(new Float(1), new Float(0), new Float(1), new Float(0.1f)));
    JSlider slider = (JSlider) combo.getPopupMenu().getComponent(0);
    assertEquals(10, slider.getMaximum());
    assertEquals(10, slider.getValue());
  }
}
