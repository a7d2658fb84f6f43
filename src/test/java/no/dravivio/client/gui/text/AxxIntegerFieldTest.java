package no.dravivio.client.gui.text;

import static org.junit.Assert.assertEquals;

import no.dravivio.common.val.AxxInteger;

import org.junit.Test;

/**
 * The integer field of the attribute panel (AxxAttributePanel) shows the attribute's value it is
 * made with.
 */
public class AxxIntegerFieldTest {

  @Test
  public void startsWithTheGivenValue() {
    AxxIntegerField field = new AxxIntegerField(new AxxInteger(42));
    assertEquals("42", field.getText());
  }
}
