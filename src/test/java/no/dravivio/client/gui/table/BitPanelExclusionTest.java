/*
 * Builds bit-integer and bit-array constraints with exclude and include rules, loads values into
 * AxxBitIntegerPanel and AxxBitArrayPanel, and checks the check boxes those panels produce. In the
 * first case two set bits each exclude the same option. In the second, clicking one box clears the
 * bit it excludes and also a bit whose include rule depends on that one.
 */
package no.dravivio.client.gui.table;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import no.dravivio.common.val.AxxBitArray;
import no.dravivio.common.val.AxxBitArrayConstraint;
import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.common.val.AxxBitIntegerConstraint;

import org.junit.Test;

/**
 * Exclusion rules of the bit check box panels: a box excluded by a checked box is cleared and
 * disabled, however many checked boxes exclude it.
 */
public class BitPanelExclusionTest {

  @Test
  public void bitIntegerOptionExcludedByTwoSetBitsStaysDisabled() {
    AxxBitIntegerConstraint cons = new AxxBitIntegerConstraint();
    cons.addValue(0, "a");
    cons.addValue(1, "b");
    cons.addValue(2, "c");
    // Options 0 and 1 both exclude option 2, so option 2 must stay disabled as long as either of
    // them is set.
    cons.addExcludeRule(0, 2);
    cons.addExcludeRule(1, 2);
    AxxBitIntegerPanel panel = new AxxBitIntegerPanel();
    new JPanel().add(panel);

    // Value 3 is binary 11, so bits 0 and 1 are both set and both exclusion rules for option 2
    // apply.
    panel.setBitInteger(new AxxBitInteger(3, 1, cons));

    // Component index 2 is read as the box of option 2, following the order in which the values
    // were added.
    JCheckBox c = (JCheckBox) panel.getComponent(2);
    assertFalse(c.isSelected());
    assertFalse(c.isEnabled());
  }

  @Test
  public void bitArrayCheckClearsTheExcludedBitAndTheBitsThatIncludeIt() {
    AxxBitArrayConstraint cons = new AxxBitArrayConstraint();
    cons.addValue(1, "1");
    cons.addValue(2, "2");
    cons.addValue(3, "3");
    cons.addExcludeRule(1, 2);
    // Bit 3 includes bit 2, so once the click on bit 1 clears bit 2 by exclusion, bit 3 must be
    // cleared as well.
    cons.addIncludeRule(3, 2);
    AxxBitArrayPanel panel = new AxxBitArrayPanel();
    // positions 2 and 3 set
    panel.setBitArray(new AxxBitArray(new byte[] {0x0c}, cons));

    ((JCheckBox) panel.getComps().get(0)).doClick();

    // Entries 1 and 2 of getComps hold the boxes for bit positions 2 and 3, which is why the
    // message label is i + 1.
    for (int i = 1; i < 3; i++) {
      JCheckBox cb = (JCheckBox) panel.getComps().get(i);
      assertFalse("box " + (i + 1), cb.isSelected());
      assertFalse("box " + (i + 1), cb.isEnabled());
    }
    // The bit array read back from the panel must agree with the boxes: only position 1, the
    // clicked one, stays set.
    assertTrue(panel.getBitArray().isBitposSet(1));
    assertFalse(panel.getBitArray().isBitposSet(2));
    assertFalse(panel.getBitArray().isBitposSet(3));
  }
}
