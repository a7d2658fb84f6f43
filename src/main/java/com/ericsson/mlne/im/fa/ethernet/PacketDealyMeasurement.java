/*
 * An MrBean that offers a write-only clear trigger and a readable elapsed time, worked out from
 * the measurement's StartTime and the network element's UpTime and formatted through a translated
 * duration pattern.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.lang.TranslationManager;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class PacketDealyMeasurement extends MrBean {

  private static final long   serialVersionUID = -249766501104330898L;
  private static TranslationManager tm               = TranslationManager.getInstance();

  public PacketDealyMeasurement(MBeanInfo info) {
    super(info);
  }

  /**
   * Always reports false, so clearing acts as a one-shot action rather than a stored state.
   */
  public boolean getClear() {
    return false;
  }

  public void setClear(boolean clear) {
    // Only a true value writes Clear=1 to the resource; false does nothing.
    if (clear) {
      resource.setAttribute(moid, "Clear", new Integer(1));
    }
  }

  public String getDuration() {

    long startTime = ((Long) resource.getAttribute(moid, "StartTime")).longValue();
    long currentTime = 0;
    // The uptime comes from the network element that owns this measurement, so both timestamps
    // share one clock.
    MOID neMoid = IMUtil.getInstance().getNe(moid);
    currentTime = ((Long) resource.getAttribute(neMoid, "UpTime")).longValue();
    // both times are in hundredths of a second
    long timeInMillis = (currentTime - startTime) * 10;
    // Example: UpTime minus StartTime = 9,000,000 hundredths gives 90,000,000 ms, which is 1 day,
    // then 3,600,000 ms left gives 1 hour, 0 minutes and 0 seconds.
    long days = timeInMillis / (24 * 60 * 60 * 1000);
    timeInMillis -= days * 24 * 60 * 60 * 1000;
    long hours = timeInMillis / (60 * 60 * 1000);
    timeInMillis -= hours * 60 * 60 * 1000;
    long minutes = timeInMillis / (60 * 1000);
    timeInMillis -= minutes * 60 * 1000;
    long seconds = timeInMillis / (1000);

    StringBuilder sb = new StringBuilder();
    java.util.Formatter formatter = new java.util.Formatter(sb);
    // The translated pattern takes days, hours, minutes and seconds in that order.
    formatter.format(tm.getString("$MLCraftCommon.DURATION_FORMAT"), days, hours, minutes, seconds);
    String value = sb.toString();
    formatter.close();
    return value;

  }

}
