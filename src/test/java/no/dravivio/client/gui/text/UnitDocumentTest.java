/*
 * Drives UnitMaskDocument, AxxDoubleField and AutoWhitespaceDocument by inserting and removing
 * text, then checks the field text that results. The unit stays after the number and letters are
 * dropped. A minus is refused where negatives are not enabled or where it would come after a
 * digit. The hex document groups characters into space-separated blocks and stops at its maximum
 * length.
 */
package no.dravivio.client.gui.text;

import static org.junit.Assert.assertEquals;

import javax.swing.JTextField;

import no.dravivio.client.gui.AxxTextField;
import no.dravivio.common.val.AxxDouble;
import no.dravivio.common.val.AxxDoubleConstraint;

import org.junit.Test;

/**
 * The text documents of the attribute panels and editors: a number with its unit (the Integer
 * field of AxxAttributePanel, AxxDoubleField), where only the number is edited and a minus sign
 * only where the range has negative values; an octet string typed as hex in blocks of two
 * (OctetStringEditor).
 */
public class UnitDocumentTest {

  @Test
  public void numberWithUnit() throws Exception {
    AxxTextField field = new AxxTextField(10);
    UnitMaskDocument doc = new UnitMaskDocument("dBm", field);
    field.setDocument(doc);
    field.setText("12");
    // Setting "12" gives the number, a space, and then the unit.
    assertEquals("12 dBm", field.getText());
    doc.insertString(field.getText().length(), "5", null);
    // Inserting "a-" at offset 0 adds nothing: the letter is refused, and so is the minus, because
    // negatives were not enabled on this document.
    doc.insertString(0, "a-", null);
    assertEquals("125 dBm", field.getText());
    // getText(false) returns the number without its unit, here "125", which parses as an integer.
    assertEquals(Integer.valueOf(125), Integer.valueOf(doc.getText(false)));
    doc.remove(0, field.getText().length());
    // Removing the whole text leaves the field empty, with no unit left behind.
    assertEquals("", field.getText());

    AxxDoubleConstraint range = new AxxDoubleConstraint();
    range.addRange(-10, 10);
    AxxDoubleField power = new AxxDoubleField(new AxxDouble(-3.5, range));
    power.setUnit("dBm");
    // The range -10 to 10 permits negatives, so -3.5 is shown with its minus sign.
    assertEquals("-3.5 dBm", power.getText());
    assertEquals(-3.5, power.getValue().doubleValue(), 0.0);
    AxxDoubleConstraint positive = new AxxDoubleConstraint();
    positive.addRange(0, 10);
    power.setValue(new AxxDouble(2.5, positive));
    power.getDocument().insertString(0, "-", null);
    // With the range 0 to 10 the minus typed in front is refused, and the text stays "2.5 dBm".
    assertEquals("2.5 dBm", power.getText());
  }

  @Test
  public void hexInBlocks() throws Exception {
    JTextField field = new JTextField();
    // The maximum of 4 * 2 = 8 characters in blocks of 2 means typing "a1b2c3d4e5" stops after
    // eight hex digits, giving four blocks.
    AutoWhitespaceDocument doc = new AutoWhitespaceDocument(1188, null, 4 * 2, 2, field);
    field.setDocument(doc);
    for (char c : "a1b2c3d4e5".toCharArray()) {
      doc.insertString(doc.getLength(), String.valueOf(c), null);
    }
    assertEquals("a1 b2 c3 d4", field.getText());
    field.setText("0a0b0c");
    // Offset 2 is the space between "0a" and "0b"; removing it leaves the text unchanged because
    // the blocks are laid out again.
    doc.remove(2, 1);
    assertEquals("0a 0b 0c", field.getText());
    field.setText("zz 12");
    // The non-hex "zz" and the space are dropped, leaving "12".
    assertEquals("12", field.getText());
  }

  @Test
  public void digitBeforeMinusIsRefused() throws Exception {
    AxxTextField field = new AxxTextField(10);
    UnitMaskDocument doc = new UnitMaskDocument("dBm", field);
    doc.setAllowNegative(true);
    field.setDocument(doc);
    field.setText("-3");
    // Even with negatives allowed, a digit inserted in front of the existing minus is refused.
    doc.insertString(0, "5", null);
    assertEquals("-3 dBm", field.getText());
  }

  @Test
  public void blockLengthZeroTypesWithoutDelimiters() throws Exception {
    JTextField field = new JTextField();
    // A block length of 0 inserts no spaces, so the characters stay as typed.
    AutoWhitespaceDocument doc = new AutoWhitespaceDocument(1188, null, 8, 0, field);
    field.setDocument(doc);
    doc.insertString(0, "a1b2", null);
    assertEquals("a1b2", field.getText());
  }
}
