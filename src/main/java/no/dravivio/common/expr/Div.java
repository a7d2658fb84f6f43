/*
 * Divides the results of two sub-expressions after unwrapping AxxValue holders. The left operand's
 * type chooses integer, double or long division, and the right is converted through Number to that
 * type.
 */
package no.dravivio.common.expr;

import java.util.Map;

import no.dravivio.common.val.AxxValue;

public class Div extends BinaryOp {

  public Div(Expression left, Expression right) {
    super(left, right);
  }

  @Override
  public Object evaluate(Map vars) {
    Object result = null;
    Object lval = left.evaluate(vars);
    Object rval = right.evaluate(vars);
    if (lval instanceof AxxValue) lval = ((AxxValue) lval).getValue();
    if (rval instanceof AxxValue) rval = ((AxxValue) rval).getValue();
    // Integer and Long division truncate toward zero (7 / 2 gives 3) and throw ArithmeticException
    // on a zero divisor; Double gives infinity or NaN instead.
    if (lval instanceof Integer) {
      result = new Integer(((Integer) lval).intValue() / ((Number) rval).intValue());
    } else if (lval instanceof Double) {
      result = new Double(((Double) lval).doubleValue() / ((Number) rval).doubleValue());
    } else if (lval instanceof Long) {
      result = new Long(((Long) lval).longValue() / ((Number) rval).longValue());
    } else {
      throw new IllegalArgumentException("Cannot divide" + lval + " by " + rval);
    }
    return result;
  }

  public void accept(ExpVisitor visitor) {
    visitor.visit(this);
  }


}
