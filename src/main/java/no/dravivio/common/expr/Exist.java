/*
 * Unary existence node over one argument; evaluate returns null without evaluating the argument.
 */
package no.dravivio.common.expr;

import java.util.Map;

public class Exist extends UnaryOp {

  public Exist(Expression expr) {
    super(expr);
  }

  public Object evaluate(Map vars) {
    return null;
  }

  public void accept(ExpVisitor visitor) {
    visitor.visit(this);
  }

}
