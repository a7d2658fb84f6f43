/*
 * Multiplies the results of two sub-expressions after unwrapping AxxValue holders. The left
 * operand's type chooses int, double or long multiplication, and the right is converted through
 * Number to that type.
 */
package no.dravivio.common.expr;

import java.util.Map;

import no.dravivio.common.val.AxxValue;

public class Mul extends BinaryOp {

  public Mul(Expression left, Expression right) {
    super(left, right);
  }

  @Override
  public Object evaluate(Map vars) {
    Object result = null;
    Object lval = left.evaluate(vars);
    Object rval = right.evaluate(vars);
    if (lval instanceof AxxValue) lval = ((AxxValue) lval).getValue();
    if (rval instanceof AxxValue) rval = ((AxxValue) rval).getValue();
    // Products wrap on overflow as Java int and long arithmetic do; an Integer left with a Long
    // right is narrowed via intValue first.
    if (lval instanceof Integer) {
      result = new Integer(((Integer) lval).intValue() * ((Number) rval).intValue());
    } else if (lval instanceof Double) {
      result = new Double(((Double) lval).doubleValue() * ((Number) rval).doubleValue());
    } else if (lval instanceof Long) {
      result = new Long(((Long) lval).longValue() * ((Number) rval).longValue());
    } else {
      // A non-numeric left operand is rejected.
      throw new IllegalArgumentException("Cannot multiply " + lval + " with " + rval);
    }
    return result;
  }

  public void accept(ExpVisitor visitor) {
    visitor.visit(this);
  }


}
