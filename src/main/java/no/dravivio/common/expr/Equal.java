/*
 * Tests two sub-expressions for equality after converting the right operand to the left value's
 * type via evaluateConverted. The static equals helper is also used by NotEqual and In. It
 * compares the inner values of AxxValue wrappers, compares an AxxString against a plain String,
 * tests EnumSet membership against a pipe-separated string of names, and otherwise falls back to
 * Object.equals.
 */
package no.dravivio.common.expr;

import java.util.EnumSet;
import java.util.Map;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxString;
import no.dravivio.common.val.AxxValue;

public class Equal extends BinaryOp {

  public Equal(Expression left, Expression right) {
    super(left, right);
  }

  public Object evaluate(Map vars) {
    Boolean result = Boolean.FALSE;
    Object lval = left.evaluate(vars);
    // A null left value skips conversion and matches only when the right side also evaluates to
    // null.
    if (lval != null) {
      Object rval = right.evaluateConverted(lval, vars);
      result = equals(lval, rval);
    } else {
      Object rval = right.evaluate(vars);
      result = rval == null;
    }
    return result;
  }

  /**
   * Special behaviour for enum-sets
   */
  public static Boolean equals(Object val1, Object val2) {
    Boolean result;
    if (val1 instanceof AxxValue && val2 instanceof AxxValue) {
      Object lObj = ((AxxValue) val1).getValue();
      Object rObj = ((AxxValue) val2).getValue();
      result = lObj.equals(rObj);
    } else if( val1 instanceof AxxString && val2 instanceof String ) {
      String str1 = ((AxxString) val1).value();
      String str2 = (String) val2;
      result = str1.equals(str2);

    } else if (val1 instanceof EnumSet || val2 instanceof EnumSet) {
      result = enumSetContains(val1, val2);
    } else {
      if (val1 == null) result = val2 == null;
      else result = val1.equals(val2);
    }
    return result;
  }

  /**
   * True only if the ENUM-set contains one of the strings in the technical value,
   * case-sensitive
   * @param val1 value
   * @param val2 value
   * @return true if contains one of the enum-values in technical value
   */
  private static Boolean enumSetContains(Object val1, Object val2) {
    EnumSet set = (EnumSet)(val1 instanceof EnumSet ? val1 : val2);
    // An empty set matches nothing; returning here also matters because the set's first element is
    // needed to find the enum class.
    if( set.size() <= 0 )
      return false;
    String enumValues = (String)(set == val1 ? val2 : val1);
    if( enumValues == null )
      return false;
    boolean contains = false;
    // For example "RED | BLUE" splits into RED and BLUE, each trimmed and looked up in the set's
    // enum class; the first name found in the set ends the loop with true.
    String[] values = enumValues.split("\\|");
    for (String value : values) {
      try {
        Enum val = Enum.valueOf(((Enum) set.iterator().next()).getClass(), value.trim());
        if (set.contains(val)) {
          contains = true;
          break;
        }
      } catch (IllegalArgumentException iae) {
        Logger.getLogger().error(value + " not found in " + ((Enum) set.iterator().next()).getClass(), iae);
      }
    }

    return contains;
  }

  public void accept(ExpVisitor visitor) {
    visitor.visit(this);
  }


}
