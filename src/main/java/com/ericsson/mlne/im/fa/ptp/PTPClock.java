/*
 * Bean for a PTP clock that formats its readings for display. RTC time is corrected and labelled
 * using the time properties helper, which onCreate builds, so onCreate must run before getRTCTime.
 * The result is then rendered in the node's time zone. Servo readings report N/A while the clock
 * state is 0 or when a value has an unexpected type.
 */
package com.ericsson.mlne.im.fa.ptp;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.util.AxxDateFormat;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;

import org.apache.commons.lang.StringUtils;

public class PTPClock extends MrBean implements IMC {

  private static final long serialVersionUID = -5373123849830809259L;

  private static final AxxDateFormat FMT = new AxxDateFormat();

  private TimePropertiesParam timePropertiesParam;

  public PTPClock(MBeanInfo mi) {
    super(mi);
  }

  public void onCreate() {
    super.onCreate();
    timePropertiesParam = new TimePropertiesParam(moid.getResourceId());

  }

  // format is "<seconds> sec, <date> <timescale>"
  public String getRTCTime() {
    Object time = resourceGetAttribute(moid, "RTCTime");
    if(!(time instanceof String))
      return "-";
    // The attribute must hold decimal integer text, or parseInt throws.
    int timeInSec = Integer.parseInt(time.toString());
    String timeScale = "";
    // On the PTP timescale with a valid UTC offset flag of 1, the offset is subtracted and the
    // time is marked Z; for example, 1000037 with offset 37 shows 1000000 sec. Without the flag,
    // the raw value is labelled TAI, and a non-PTP timescale is labelled ARB.
    if(timePropertiesParam.getPTPTimescale()) {
      if(timePropertiesParam.getCurrentUTCOffsetFlag() == 1) {
        timeInSec -= timePropertiesParam.getCurrentUTCOffset();
        timeScale = "Z";
      } else
        timeScale = "TAI";
    } else {
      timeScale = "ARB";
    }
    return convertToDisplayRTCTime(timeInSec, timeScale);
  }
  
  private String sec2Date(int timeInSec) {
    String tz = "UTC +00:00";
    try {
      // The node's TimeZone attribute is used as a zone ID. If the read fails, "UTC +00:00" is
      // kept and the error is logged, and TimeZone.getTimeZone falls back to GMT for any ID it
      // cannot parse.
      tz = (String)MgtUtil.getInstance().getAttribute(IMUtil.getInstance().getNe(moid), "TimeZone");
    } catch(Exception e) {
      log.error(e);
    }
    
    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(tz));
    // FMT is a static formatter shared by all instances, so its zone is set again on every call
    // before formatting.
    FMT.setTimeZone(TimeZone.getTimeZone(tz));
    
    // The 1000L literal makes the multiply happen in long, so large second counts do not overflow
    // int.
    calendar.setTimeInMillis(timeInSec*1000L);
        
    return FMT.format(calendar.getTime());
  }

  private String convertToDisplayRTCTime(int time, String timeScaleName) {

    return time + " sec" + ", " + sec2Date(time) + " " + timeScaleName;
  }

  public String getAllLockedTime() {
    try {
      Object timeObj = resourceGetAttribute(moid, "AllLockedTime");
      // Any failure, such as a missing attribute or non-numeric text, yields N/A.
      return PtpUtil.secToWellFormated(Long.valueOf(timeObj.toString()));
    } catch (Exception e) {
      return "N/A";
    }
  }

  public String getLastLockedTime() {
    try {
      Object timeObj = resourceGetAttribute(moid, "LastLockedTime");
      return PtpUtil.secToWellFormated(Long.valueOf(timeObj.toString()));
    } catch (Exception e) {
      return "N/A";
    }
  }

  public String getServoState() {
    AxxEnum servoState = new AxxEnum("PTP_CLOCK_SERVO_STATE");
    Object state = resourceGetAttribute(moid, "State");
    Object servoStateObj = resourceGetAttribute(moid, "ServoState");
    // State 0 hides the servo state, and a non-Integer servo value also yields N/A.
    if (state instanceof Integer && ((Integer) state).intValue() == 0)
      return "N/A";
    if (servoStateObj instanceof Integer) {
      servoState.setValue((Integer) servoStateObj);
      return servoState.getLabel();
    }
    return "N/A";
  }
  
  public String getServoFlags() {
    Object state = resourceGetAttribute(moid, "State");
    if (state instanceof Integer && ((Integer) state).intValue() == 0)
      return "N/A";
    Object flags = resourceGetAttribute(moid, "ServoFlags");
    if(flags instanceof ByteArray) {
      ByteArray falgsBits = (ByteArray) flags;
      // Each set bit whose position appears in the servo flag map contributes its name. The names
      // are comma-joined, and when no bits are set the all-clear message is returned.
      List<String> settedAttrs = BitsWrap.getSettedBits(PtpConstants.getPtpClockServoFlagsToPosMapper().keySet().
          toArray(new String[0]), falgsBits, PtpConstants.getPtpClockServoFlagsToPosMapper());
      return settedAttrs.size() < 1 ? "Work well. No Servo Flags." : StringUtils.join(settedAttrs.listIterator(), ",");
    }
    return "N/A";
  }

  public String getServoPDVForward() {
    Object state = resourceGetAttribute(moid, "State");
    Object pdvFor = resourceGetAttribute(moid, "ServoPDVForward");
    if (state instanceof Integer && ((Integer) state).intValue() == 0)
      return "N/A";
    return pdvFor instanceof Long ? pdvFor.toString(): "N/A"; 
  }

  public String getServoPDVBackward() {
    Object state = resourceGetAttribute(moid, "State");
    Object pdvBack = resourceGetAttribute(moid, "ServoPDVBackward");
    if (state instanceof Integer && ((Integer) state).intValue() == 0)
      return "N/A";
    return pdvBack instanceof Long ? pdvBack.toString(): "N/A"; 
  }
  
  /**
   * Reads the timescale and UTC offset values from the node's TimeProperties object. Each getter
   * unboxes the value directly, so a missing or differently typed value throws.
   */
  private class TimePropertiesParam {

    MOID timePropertesMoid;

    public TimePropertiesParam(RID rid) {
      timePropertesMoid = new MOID("com.ericsson.mlne.im.fa.ptp.TimeProperties", "", moid.getResourceId());
    }

    int getCurrentUTCOffsetFlag() {
      return (Integer) resourceGetAttribute(timePropertesMoid, "CurrentUTCOffsetValid");
    }

    int getCurrentUTCOffset() {
      return (Integer) resourceGetAttribute(timePropertesMoid, "CurrentUTCOffset");
    }

    boolean getPTPTimescale() {
      return (Boolean) resourceGetAttribute(timePropertesMoid, "PTPTimescale");
    }
  }

}
