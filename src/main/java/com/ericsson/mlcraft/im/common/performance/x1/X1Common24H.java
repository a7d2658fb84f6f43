/*
 * Works out how many seconds of the current 24-hour period have passed, from the network element's
 * system clock and the period's start time of day. The start time is read as a three-byte hour,
 * minute and second value. Only the time of day is used, so the result wraps across midnight.
 */
package com.ericsson.mlcraft.im.common.performance.x1;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class X1Common24H extends X1RatioPerformanceData {
  private static final long serialVersionUID = -7970492206384284445L;

  public X1Common24H(MBeanInfo mBeanInfo) {
    super(mBeanInfo);
  }

  @Override
  public String getElapsedTime() {
    // Queries the "eqroot" object and takes the first match as the network element whose
    // SystemClock supplies the current time.
    MOID neMoid = MgtUtil.getInstance().getMgtService().queryMBeans(new MOID(null, "eqroot", null)).get(0);
    Object oTimeNe = resource.getAttribute(neMoid, "SystemClock");
    byte[] oTime24H = (byte[]) resource.getAttribute(moid, "ElapsedTime");

    SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.US);
    sdf.setLenient(true);
    Date date;
    try {
      date = sdf.parse(oTimeNe.toString());
    } catch (ParseException e) {
      // If the clock text cannot be parsed, the epoch is used instead, so the hour fields then
      // come from the default time zone's offset.
      date = new Date(0L);
    }

    Calendar cal = new GregorianCalendar();

    cal.setTime(date);
    int timeNe = cal.get(Calendar.HOUR_OF_DAY) * 3600;
    timeNe += cal.get(Calendar.MINUTE) * 60;
    timeNe += cal.get(Calendar.SECOND);

    int time24H = oTime24H[0] * 3600;
    time24H += oTime24H[1] * 60;
    time24H += oTime24H[2];

    // Example: clock 01:00:00 (3600) minus start 23:00:00 (82800) gives -79200, and adding 86400
    // gives 7200.
    int timeInSecs = timeNe - time24H;
    if (timeInSecs < 0) {
      timeInSecs = 24 * 3600 + timeInSecs;
    }

    return new Integer(timeInSecs).toString();
  }
}
