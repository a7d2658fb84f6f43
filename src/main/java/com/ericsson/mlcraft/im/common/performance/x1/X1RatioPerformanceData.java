/*
 * The base for these performance records. It reads ElapsedTime as a number in whatever form the
 * attribute takes, and works out the background block error ratio from the BBE, SES, UAS and
 * elapsed-time counters.
 */
package com.ericsson.mlcraft.im.common.performance.x1;

import com.ericsson.mlcraft.im.common.performance.RatioPerformanceData;

import no.dravivio.mgt.MBeanInfo;

public abstract class X1RatioPerformanceData extends RatioPerformanceData {
  private static final long serialVersionUID = -6322229298578498176L;

  public X1RatioPerformanceData(MBeanInfo mBeanInfo) {
    super(mBeanInfo);
  }

  @Override
  public Long getElapsedTimeLong() {
    // A Long or Integer value is used as it is. Any other value is read again in its string form.
    Object value = resource.getAttribute(moid, "ElapsedTime");

    Long timeElapsedLong = null;
    if (value instanceof Long) {
      timeElapsedLong = (Long)value;
    } else if (value instanceof Integer) {
      timeElapsedLong = ((Integer)value).longValue();
    } else {
      // Fall back to the string form of the attribute
      value = getAttribute(moid, "ElapsedTime");
      try {
        timeElapsedLong = (long)Integer.parseInt((String)value);
      } catch (Exception e) {
        // A string that is null or not a number makes the elapsed time 0.
        timeElapsedLong = 0L;
      }
    }

    return timeElapsedLong;
  }

  @Override
  public String getBBERatio() {
    Object value = resource.getAttribute(moid, "BBE");
    Long bbeLong = null;
    if (value instanceof Long) {
      bbeLong = (Long)value;
    } else if (value instanceof Integer) {
      bbeLong = ((Integer)value).longValue();
    }

    Long sesLong= (Long)resource.getAttribute(moid, "SES");
    Long timeElapsedLong = getElapsedTimeLong();
    Long uasLong = (Long)resource.getAttribute(moid, "UAS");

    // If any counter is missing, the result is "Invalid".
    if (bbeLong != null && sesLong != null && timeElapsedLong != null && uasLong != null) {
      double bbe = bbeLong.doubleValue();
      double ses = sesLong.doubleValue();
      double timeElapsed = timeElapsedLong.doubleValue();
      double uas = uasLong.doubleValue();

      double bberD = 0;
      // Available seconds are elapsed minus UAS minus SES, and the ratio stays 0 unless that is
      // positive. Example: BBE 500, elapsed 900, UAS 100 and SES 300 give 500 / (500 * 1000) =
      // 0.001.
      if (timeElapsed - uas - ses > 0) {
        bberD = bbe / ((timeElapsed - uas - ses) * 1000);
      }

      return formatDouble(bberD);
    } else {
      return "Invalid";
    }
  }
}
