/*
 * Renders a numeric duration as text. The number is scaled to milliseconds by the unit from the
 * constructor pattern, truncated to a long, and passed to the Commons Lang DurationFormatUtils
 * method picked by the pattern's style. The pattern is "UNIT,STYLE": UNIT is s, ds, cs or ms, and
 * STYLE is OSI, HMS, HMSZ or any other DurationFormatUtils pattern.
 */
package no.dravivio.common.format;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import org.apache.commons.lang.time.DurationFormatUtils;

public class DurationFormat extends Format {
  private static final long serialVersionUID = 1562671520990202873L;

  private static final int FORMAT_OSI    = 1;
  private static final int FORMAT_HMSZ   = 2;
  private static final int FORMAT_HMS    = 3;
  private static final int FORMAT_CUSTOM = 10;
  
  /**
   * Factors that convert one input unit to milliseconds; for example, centiseconds are multiplied
   * by 10.
   */
  private static final double MULT_MILLIS  = 1.0;
  private static final double MULT_CENTIS  = 10.0;
  private static final double MULT_DECIS   = 100.0;
  private static final double MULT_SEC     = 1000.0;
  
  private double multiplier = MULT_MILLIS;
  private int format = FORMAT_OSI;
  private String fpattern = null;
  
  public DurationFormat(final String pattern) {
    // Only the first two comma-separated parts are used, so a custom pattern cannot contain a
    // comma. A pattern with no comma fails on params[1] with ArrayIndexOutOfBoundsException.
    String[] params = pattern.split(",");
    multiplier = getMultiplier(params[0].trim());
    format = getFormat(params[1].trim());
  }

  private double getMultiplier(final String in) {
    if (in != null) {
      if (in.equalsIgnoreCase("s") )
        return MULT_SEC;
      if (in.equalsIgnoreCase("ds") )
        return MULT_DECIS;
      if (in.equalsIgnoreCase("cs") )
        return MULT_CENTIS;
      if (in.equalsIgnoreCase("ms") )
        return MULT_MILLIS;
    }
    throw new IllegalArgumentException("Unknown time info:" + in);
  }

  private int getFormat(final String in) {
    if (in != null) {
      if (in.equalsIgnoreCase("OSI") )
        return FORMAT_OSI;
      if (in.equalsIgnoreCase("HMS") )
        return FORMAT_HMS;
      if (in.equalsIgnoreCase("HMSZ") )
        return FORMAT_HMSZ;
      // Any style not recognised is kept as a DurationFormatUtils pattern and is checked only when
      // formatting.
      fpattern = in; // assume it is a pattern...
      return FORMAT_CUSTOM;
    }
    return FORMAT_HMS;
  }
  
  @Override
  public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
    StringBuffer bf = new StringBuffer();
    Number val = (Number)obj;
    // Example: 125 with unit cs gives 1250.0 ms. The casts below drop any fraction, so HMS prints
    // 0:00:01 and HMSZ prints 0:00:01.250.
    double ms_val = val.doubleValue() * multiplier;
    
    switch(format) {
      case FORMAT_HMSZ:
        bf.append(DurationFormatUtils.formatDurationHMS((long)ms_val));
        break;
      case FORMAT_HMS:
        bf.append(DurationFormatUtils.formatDuration((long)ms_val, "H:mm:ss"));
        break;
      case FORMAT_OSI:
        bf.append(DurationFormatUtils.formatDurationISO((long)ms_val));
        break;
      case FORMAT_CUSTOM:
        bf.append(DurationFormatUtils.formatDuration((long)ms_val, fpattern));
        break;
      default:
        break;
    }
    
    return bf;
  }

  @Override
  public Object parseObject(String source, ParsePosition pos) {
    return null;
  }

}
