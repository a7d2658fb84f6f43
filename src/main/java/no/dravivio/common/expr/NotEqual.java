/*
 * Inverse of Equal, using the shared Equal.equals after converting the right side. A null left
 * value yields true without evaluating the right side.
 */
package no.dravivio.common.expr;

import java.util.Map;

public class NotEqual extends BinaryOp {

  public NotEqual() {
    super();
  }

  public NotEqual(Expression left, Expression right) {
    super(left, right);
  }

  public Object evaluate(Map vars) {
    Boolean result = Boolean.TRUE;
    Object lval = left.evaluate(vars);
    if( lval != null ) {
      Object rval = right.evaluateConverted(lval, vars);
      result = !Equal.equals(lval, rval);
    }

    return result;
  }

  public void accept(ExpVisitor visitor) {
    visitor.visit(this);
  }

}
