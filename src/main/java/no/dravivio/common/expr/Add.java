/*
 * Adds the results of two sub-expressions after unwrapping any AxxValue holders. The left
 * operand's runtime type picks long, int or double arithmetic, and the right is narrowed through
 * Number to match. Any other left type falls back to string concatenation.
 */
package no.dravivio.common.expr;

import java.util.Map;

import no.dravivio.common.val.AxxValue;

public class Add extends BinaryOp {

  public Add(Expression left, Expression right) {
    super(left, right);
  }

  @Override
  public Object evaluate(Map vars) {
    Object result = null;
    Object lval = left.evaluate(vars);
    Object rval = right.evaluate(vars);
    if (lval instanceof AxxValue) lval = ((AxxValue) lval).getValue();
    if (rval instanceof AxxValue) rval = ((AxxValue) rval).getValue();
    // The left type alone decides the branch: Integer 2 plus Long 5 takes the Integer branch and
    // gives Integer 7 via intValue.
    if (lval instanceof Long) {
      result = new Long(((Long) lval).longValue() + ((Number) rval).longValue());
    } else if (lval instanceof Integer) {
      result = new Integer(((Integer) lval).intValue() + ((Number) rval).intValue());
    } else if (lval instanceof Double) {
      result = new Double(((Double) lval).doubleValue() + ((Number) rval).doubleValue());
    } else {
      result = lval.toString() + rval.toString();
    }
    return result;
  }

  public void accept(ExpVisitor visitor) {
    visitor.visit(this);
  }


}
