package no.dravivio.client.gui.spinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Decimal spinner values as the user types them and as the model checks them against its steps.
 */
public class AxxSpinnerNumberModelTest {

  @Test
  public void aValueOnTheStepGridAboveADecimalMinimumIsValid() {
    // 0.58 is one step above 0.57, though (0.58 - 0.57) / 0.01 is no exact whole number in double
    // arithmetic.
    AxxSpinnerNumberModel model = new AxxSpinnerNumberModel(0.57, 0.57, 1.0, 0.01);
    assertTrue(model.isValid(0.58));
  }

  @Test
  public void aDecimalCommaIsReadAsTheDecimalSeparator() {
    AxxSpinnerNumberModel model = new AxxSpinnerNumberModel(1.0, 0.0, 10.0, 0.5);
    // "2,5" must give exactly 2.5, hence the delta 0.0.
    assertEquals(2.5, ((Number) model.parseValue("2,5")).doubleValue(), 0.0);
  }
}
