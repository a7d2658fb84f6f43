/*
 * Formats a number as a bracketed, comma-separated list of the bit positions set in its low byte,
 * from bit 0 upward.
 */
package no.dravivio.common.format;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class IntegerAsBitStringFormat extends Format {
  private static final long serialVersionUID = 6133290039054258968L;

  @Override
  public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
    StringBuffer sb = new StringBuffer();
    Number val = (Number)obj;
    sb.append(decodeAsBitString(val));
    return sb;
  }

  @Override
  public Object parseObject(String source, ParsePosition pos) {
    return null;
  }

  private String decodeAsBitString(Number val) {
    StringBuilder sb = new StringBuilder();
    
    sb.append("[");
    // Only the low 8 bits count: 261 becomes byte 5 and prints [0,2].
    byte value = val.byteValue();
    byte mask = 0x01;
    for (int j = 0; j < 8; j++) {
      if ((value & (mask << j)) > 0) {
        // A length above 1 means an index already follows "[", so a comma is needed first.
        if (sb.length() > 1) {
          sb.append(",");
        }
        sb.append(j);
      }
    }
    sb.append("]");
    
    return sb.toString();
  }
  
}
