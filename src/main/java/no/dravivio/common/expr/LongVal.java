/*
 * Long literal that can present itself in the type of the value it is compared with.
 */
package no.dravivio.common.expr;

import java.util.Date;
import java.util.Map;

import no.dravivio.common.Convertable;

public class LongVal extends Value {
  private final Long val;

  // This value may have a different type depending on the type
  // of the value arriving at evaluateConverted()
  private Object convertedVal = null;

  public LongVal(Long val) {
    this.val = val;
  }

  public Object evaluate(Map vars) {
    return val;
  }

  public Object evaluateConverted(Object typedVal, Map vars) {
    if (typedVal instanceof Long) {
      return val;
    } else if (convertedVal != null && typedVal.getClass() == convertedVal.getClass()) {
      return convertedVal;
    } else if (typedVal instanceof String) {
      convertedVal = val.toString();
    } else if (typedVal instanceof Integer) {
      convertedVal = new Integer(val.intValue());
    } else if (typedVal instanceof Boolean) {
      // Values of 1 or more become TRUE, so 5 gives TRUE while 0 or a negative gives FALSE.
      convertedVal = val.intValue() >= 1 ? Boolean.TRUE : Boolean.FALSE;
    } else if (typedVal instanceof Date) {
      // The long is read as milliseconds since the epoch.
      Date d = new Date(val.longValue());
      convertedVal = d;
    } else if (typedVal instanceof Convertable) {
      // A Convertable value builds the matching instance itself.
      convertedVal = ((Convertable) typedVal).createValue(val);
    } else {
      convertedVal = val;
    }
    return convertedVal;
  }

  public void accept(ExpVisitor visitor) {
    visitor.visit(this);
  }
}
