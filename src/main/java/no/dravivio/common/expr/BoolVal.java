/*
 * Boolean literal node that returns its fixed value and ignores the variable map.
 */
package no.dravivio.common.expr;

import java.util.Map;

public class BoolVal extends Value {
  private final Boolean val;
  /**
   * Shared constant instances; the constructor is package-private, so other packages reach
   * booleans through these.
   */
  public static final BoolVal TRUE = new BoolVal(Boolean.TRUE);
  public static final BoolVal FALSE = new BoolVal(Boolean.FALSE);

  BoolVal(Boolean val) {
    this.val = val;
  }

  public Object evaluate(Map vars) {
    return val;
  }

  public void accept(ExpVisitor visitor) {
    visitor.visit(this);
  }

}
