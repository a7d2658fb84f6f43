/*
 * createValue on a constraint with the values a and b must give an AxxObjectEnum holding the
 * requested b, not the first value.
 */
package no.dravivio.common.val;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AxxAttributeListEnumConstraintTest {

  @Test
  public void createdValueHoldsTheGivenDefault() {
    AxxAttributeListEnumConstraint constraint = new AxxAttributeListEnumConstraint("LIST_ENUM");
    constraint.addValue("a", "A", null);
    constraint.addValue("b", "B", null);
    assertEquals("b", ((AxxObjectEnum) constraint.createValue("b")).value());
  }
}
