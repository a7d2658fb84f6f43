/*
 * Literal node holding an Integer, returned unchanged whatever the variable map holds.
 */
package no.dravivio.common.expr;

import java.util.Map;

public class IntVal extends Value {
  private final Integer val;

  public IntVal(Integer val) {
    this.val = val;
  }

  public Object evaluate(Map vars) {
    return val;
  }

  public void accept(ExpVisitor visitor) {
    visitor.visit(this);
  }

}
