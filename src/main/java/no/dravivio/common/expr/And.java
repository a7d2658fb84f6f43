/*
 * Logical AND of two Boolean sub-expressions, short-circuited so the right side is evaluated only
 * when the left yields true.
 */
package no.dravivio.common.expr;

import java.util.Map;

public class And extends BinaryOp {

  public And(Expression left, Expression right) {
    super(left, right);
  }

  public Object evaluate(Map vars) {
    Boolean result = (Boolean)left.evaluate(vars);

    if( result )
      result = (Boolean)right.evaluate(vars);
    return result;
  }

  public void accept(ExpVisitor visitor) {
    visitor.visit(this);
  }


}
