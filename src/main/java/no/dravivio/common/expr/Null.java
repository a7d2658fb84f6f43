/*
 * SQL NULL literal that evaluates to null. Compared against a Convertable value, it asks that
 * value to build its own null representation; against any other type it stays null.
 */
package no.dravivio.common.expr;

import java.util.Map;

import no.dravivio.common.Convertable;

public class Null extends Value {
  private static final long serialVersionUID = 1L;

  public void accept(ExpVisitor visitor) {
    visitor.visit(this);
  }

  public Object evaluate(Map vars) {
    return null;
  }

  public Object evaluateConverted(Object typedVal, Map vars) {
    Object convertedVal = null;
    if( typedVal instanceof Convertable )
      convertedVal = ((Convertable)typedVal).createValue(null);
    return convertedVal;
  }
}
