/*
 * Unit tests for the Axx value and constraint types: include rules forming a loop, decimal range
 * constraints, bit array text, byte array bits, enum equality by constraint id, and equality after
 * Java serialisation.
 */
package no.dravivio.common.val;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

/** The value types and constraints of attributes: parsing, bit handling and equality. */
public class ValueTypesTest {

  /**
   * Deep copy through in-memory Java serialisation; the object and everything it refers to must be
   * Serializable.
   */
  private static Object copy(Object o) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ObjectOutputStream out = new ObjectOutputStream(bytes);
    out.writeObject(o);
    out.close();
    return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
  }

  @Test
  public void includeRulesInACycleEnd() {
    AxxBitArrayConstraint bits = new AxxBitArrayConstraint();
    AxxBitIntegerConstraint ints = new AxxBitIntegerConstraint();
    for (int pos = 1; pos <= 3; pos++) {
      bits.addValue(pos, "b" + pos);
      ints.addValue(pos, "b" + pos);
    }
    for (int pos = 1; pos <= 3; pos++) {
      // pos % 3 + 1 maps 1 to 2, 2 to 3 and 3 to 1, so the include rules form a closed cycle.
      bits.addIncludeRule(pos, pos % 3 + 1);
      ints.addIncludeRule(pos, pos % 3 + 1);
    }
    // Returning at all is the main check, as following a cycle without stopping would never end; a
    // non-empty result shows the rules were followed.
    assertTrue(bits.getExclusionAffectedBits(1, null).length > 0);
    assertTrue(ints.getExclusionAffectedBits(2, null).length > 0);
  }

  @Test
  public void doubleConstraintReadsDecimalsAndOpenEnds() {
    // ..-5 allows every value up to -5, 2.5 a single value and 7.. every value from 7 up; 3.0
    // falls in a gap.
    AxxDoubleConstraint con = AxxDoubleConstraint.parseIntegerConstraint("..-5|2.5|7..");
    assertTrue(con.isLegal(2.5));
    assertFalse(con.isLegal(3.0));
    assertTrue(con.isLegal(-10.0));
    assertTrue(con.isLegal(100.0));
    assertEquals(con.toString(), AxxDoubleConstraint.parseIntegerConstraint(con.toString()).toString());
  }

  @Test
  public void bitArrayTextSetsPositionZeroAndEmptyTextClears() {
    AxxBitArray bits = new AxxBitArray(new byte[2]);
    bits.setValue("0,9");
    assertTrue(bits.isBitposSet(0));
    assertTrue(bits.isBitposSet(9));
    assertFalse(bits.equals(new AxxBitArray(new byte[2])));
    bits.setValue("");
    assertFalse(bits.isBitposSet(0));
    assertFalse(bits.isBitposSet(9));
  }

  @Test
  public void byteArrayBitChangesShowInItsText() {
    ByteArray value = new ByteArray("00 00");
    // Per the expected text, bit 9 is the second bit from the least significant end of the second
    // byte, hence 02.
    value.set(9);
    assertEquals("00 02", value.toString());
    assertEquals(new ByteArray("00 02"), value);
  }

  @Test
  public void enumWithoutConstraintIdIsNotEqualToOneWithAnId() {
    // Equality is checked both ways, so neither side may ignore a missing constraint id.
    assertFalse(new AxxEnum(1).equals(new AxxEnum(1, "ENUM_ID")));
    assertFalse(new AxxEnum(1, "ENUM_ID").equals(new AxxEnum(1)));
  }

  @Test
  public void stringsKeepEqualityAfterSerialisation() throws Exception {
    AxxString text = new AxxString("abc", "STRING_ID");
    assertEquals(text, copy(text));
    AxxStringEnum choice = new AxxStringEnum("on", "CHOICE_ID");
    assertEquals(choice, copy(choice));
  }
}
