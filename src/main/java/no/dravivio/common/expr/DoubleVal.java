/*
 * Literal node holding a Double, returned unchanged whatever the variable map holds.
 */
package no.dravivio.common.expr;

import java.util.Map;

public class DoubleVal extends Value {
  private final Double val;

  public DoubleVal(Double val) {
    this.val = val;
  }

  public Object evaluate(Map vars) {
    return val;
  }

  public void accept(ExpVisitor visitor) {
    visitor.visit(this);
  }

}
