/*
 * Negation that treats only the exact Boolean.TRUE instance as true, so null or any other value
 * yields TRUE.
 */
package no.dravivio.common.expr;

import java.util.Map;

public class Not extends UnaryOp {

  public Not(Expression arg) {
    super(arg);
  }

  public Object evaluate(Map vars) {
    return arg.evaluate(vars) == Boolean.TRUE ? Boolean.FALSE : Boolean.TRUE;
  }

  public void accept(ExpVisitor visitor) {
    visitor.visit(this);
  }
}
