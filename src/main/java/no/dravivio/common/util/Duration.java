package no.dravivio.common.util;

import org.apache.commons.lang.time.DurationFormatUtils;

/**
 * Turns a time span into text for log output.
 */
public class Duration
{
  /**
   * @param millis a time span in milliseconds
   * @return hours, minutes, seconds and milliseconds, e.g. 3723004 gives "1:02:03.004"
   */
  public static String asString(long millis)
  {
    // Hours are not capped at 24: 90000000 gives "25:00:00.000".
    return DurationFormatUtils.formatDuration(millis, "H:mm:ss.SSS");
  }
}
