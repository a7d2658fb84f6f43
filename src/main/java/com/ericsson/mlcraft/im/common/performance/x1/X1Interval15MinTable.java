/*
 * A row of a 15-minute interval history table, whose object id ends in the interval number.
 * getTime and getDate find when that interval started. They take the network element clock,
 * subtract the current period's elapsed time and the earlier intervals, then round down to a
 * 15-minute boundary. onCreate does nothing, so the ".1" suffix that X1Previous15Min adds is not
 * added and the row keeps its own index. The modulation and rate getters return null for rows.
 */
package com.ericsson.mlcraft.im.common.performance.x1;

import java.util.Calendar;
import java.util.Date;

import no.dravivio.common.util.AxxDateFormat;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

public class X1Interval15MinTable extends X1Previous15Min {
  private static final long serialVersionUID = -7970492206384284445L;

  /**
   * Length of one interval in seconds, used both as an offset per interval and as the rounding
   * step.
   */
  private static final int NO_INTERVAL_SECS = 15 * 60;

  /**
   * Cached id of the parent object, which is this row's id without its final ".N" segment. It is
   * built on the first getTimeInSecs call.
   */
  private MOID newMoid = null;


  public X1Interval15MinTable(MBeanInfo mBeanInfo) {
    super(mBeanInfo);
  }

  @Override
  public void onCreate() {
    // Do nothing.
  }

  /**
   * @return the interval number taken from the last part of the object id
   */
  public Long getInterval() {
    String index = moid.getObjectId().getId();
    // Keeps the text after the last dot, so "a.b.7" gives 7. A segment that is not a number throws
    // NumberFormatException.
    index = index.substring(index.lastIndexOf(".") + 1);
    return new Long(Long.parseLong(index));
  }

  /**
   * @return TIME_FORMAT_SHORT
   */
  public String getTime() {
    AxxDateFormat format = new AxxDateFormat(AxxDateFormat.Format.TIME_FORMAT_SHORT);
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(getTimeInSecs() * 1000);
    return format.format(cal.getTime());
  }

  /**
   * @return DATE_FORMAT
   */
  public String getDate() {
    AxxDateFormat format = new AxxDateFormat(AxxDateFormat.Format.DATE_FORMAT);
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(getTimeInSecs() * 1000);
    return format.format(cal.getTime());
  }

  /**
   * Example: clock 4020, elapsed 120 and interval 2 give an offset of 120 + 900 = 1020. Then 4020
   * - 1020 = 3000, which is rounded down by 300 to 2700, and 2700 - 900 = 1800.
   */
  private long getTimeInSecs() {
    if (newMoid == null) {
      String oid = moid.getObjectId().getId();
      oid = oid.substring(0, oid.lastIndexOf("."));
      newMoid = new MOID(moid.getClassname(), oid, moid.getResourceId());
    }

    MOID neMoid = IMUtil.getInstance().getNe(newMoid);
    long currentTimeInSecs = 0;

    try {
      currentTimeInSecs = ((Date)context.getManagementServer().getAttribute(neMoid, "SystemClock")).getTime() / 1000;
    } catch (MBeanException e) {
      log.error("getTimeInSecs() got exception.", e); //$NON-NLS-1$
    } catch (OperationException e) {
      log.error("getTimeInSecs() got exception.", e); //$NON-NLS-1$
    }

    long timeInSecs = 0;
    Object value = resource.getAttribute(newMoid, "ElapsedTime");
    // An ElapsedTime that is neither Long nor Integer counts as 0 seconds.
    if (value instanceof Long) {
      timeInSecs = (Long) value;
    } else if (value instanceof Integer) {
      timeInSecs = ((Integer)value).longValue();
    }

    timeInSecs += (getInterval().longValue() - 1) * NO_INTERVAL_SECS;

    currentTimeInSecs -= timeInSecs;
    currentTimeInSecs -= currentTimeInSecs % (NO_INTERVAL_SECS);
    currentTimeInSecs -= NO_INTERVAL_SECS;

    return currentTimeInSecs;
  }

  @Override
  public String getBB() {
    return null;
  }

  public String getAM4QAM() {
    return null;
  }

  public String getAM8QAM() {
    return null;
  }

  public String getAM16QAM() {
    return null;
  }

  public String getAM32QAM() {
    return null;
  }

  public String getAM64QAM() {
    return null;
  }

  public String getAM128QAM() {
    return null;
  }

  public String getAM256QAM() {
    return null;
  }

  public String getAM512QAM() {
    return null;
  }

  public String getAM1024QAM() {
    return null;
  }

  @Override
  public String getElapsedTimeEnRLB() {
    return null;
  }

  @Override
  public String getElapsedTimeEnRLBDays() {
    return null;
  }

}
