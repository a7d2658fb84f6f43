/*
 * Models a VC-12 member interface of a virtual concatenation group. Its alarm getters pass an
 * alarm name and the PM enable attribute name to the base class's getAlarmVal. The alarm-to-bit
 * and alarm-to-attribute maps reach the base class through the two overridden getters; the
 * constructor fills them. PM view enable state is read and written under the key "VCGVC12PMView".
 * A few settings are converted between enum codes and Booleans.
 */
package com.ericsson.mlne.im.app.sxu.interfaces;

import java.util.HashMap;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanInfo;

public class VCG_VC_12 extends SxuInterface {

  private static final long serialVersionUID = -4547464848889336799L;

  public VCG_VC_12(MBeanInfo info) {
    super(info);

    // The maps are static, so every construction re-puts the same entries into shared tables. Bit
    // positions count within each status attribute: UASNE and UASFE reuse 0 and 1 because they sit
    // in AlarmStatusBits2. LOM is at 8, and position 7 has no entry.
    alarmToBitPosMapper.put("AIS", new Integer(0));
    alarmToBitPosMapper.put("RDI", new Integer(1));
    alarmToBitPosMapper.put("EXC", new Integer(2));
    alarmToBitPosMapper.put("DEG", new Integer(3));
    alarmToBitPosMapper.put("TIM", new Integer(4));
    alarmToBitPosMapper.put("Unequipped", new Integer(5));
    alarmToBitPosMapper.put("LOP", new Integer(6));
    alarmToBitPosMapper.put("LOM", new Integer(8));
    alarmToBitPosMapper.put("UASNE", new Integer(0));
    alarmToBitPosMapper.put("UASFE", new Integer(1));

    alarmToAttributeMapper.put("AIS", new String("AlarmStatusBits1"));
    alarmToAttributeMapper.put("RDI", new String("AlarmStatusBits1"));
    alarmToAttributeMapper.put("EXC", new String("AlarmStatusBits1"));
    alarmToAttributeMapper.put("DEG", new String("AlarmStatusBits1"));
    alarmToAttributeMapper.put("TIM", new String("AlarmStatusBits1"));
    alarmToAttributeMapper.put("Unequipped", new String("AlarmStatusBits1"));
    alarmToAttributeMapper.put("LOP", new String("AlarmStatusBits1"));
    alarmToAttributeMapper.put("LOM", new String("AlarmStatusBits1"));
    alarmToAttributeMapper.put("UASNE", new String("AlarmStatusBits2"));
    alarmToAttributeMapper.put("UASFE", new String("AlarmStatusBits2"));

  }

  /**
   * False only when both availabilities are 0; for example, sink 0 and source 4 give true. The
   * test treats both values alike, so which variable holds which attribute does not change the
   * result.
   */
  public boolean getIsCrossConnected() {
    // Only false when both sink and source availability are 0
    int sourceStatus = ((Integer) getAttribute("XcAvailabilitySink")).intValue();
    int sinkStatus = ((Integer) getAttribute("XcAvailabilitySource")).intValue();

    if (sourceStatus == 0) {
      return ((sinkStatus == 0) ? false : true);
    }

    return ((sinkStatus == 0) ? true : true);
  }

  /**
   * Passed to every alarm getter below and exposed to the base class through getPmview_attr.
   */
  private final String pmview_attr = "EnablePerfMonValVCGVC12";

  @Override
  protected String getPmview_attr() {
    return pmview_attr;
  }

  /**
   * Static initialisers run when the class loads, before any constructor fills these maps.
   */
  private static HashMap<String, Integer> alarmToBitPosMapper = new HashMap<String, Integer>();
  private static HashMap<String, String> alarmToAttributeMapper = new HashMap<String, String>();

  @Override
  protected HashMap<String, Integer> getAlarmToBitPosMapper() {
    return alarmToBitPosMapper;
  }

  @Override
  protected HashMap<String, String> getAlarmToAttributeMapper() {
    return alarmToAttributeMapper;
  }

  // ----- Alarm functions (Alarm status group)
  public AxxEnum getAIS() {
    return getAlarmVal("AIS", pmview_attr);
  }

  public AxxEnum getRDI() {
    return getAlarmVal("RDI", pmview_attr);
  }

  public AxxEnum getEXC() {
    return getAlarmVal("EXC", pmview_attr);
  }

  public AxxEnum getDEG() {
    return getAlarmVal("DEG", pmview_attr);
  }

  public AxxEnum getTIM() {
    return getAlarmVal("TIM", pmview_attr);
  }

  public AxxEnum getUnequipped() {
    return getAlarmVal("Unequipped", pmview_attr);
  }

  public AxxEnum getLOP() {
    return getAlarmVal("LOP", pmview_attr);
  }

  public AxxEnum getLOM() {
    return getAlarmVal("LOM", pmview_attr);
  }

  // Performance alarms
  public AxxEnum getUASNE() {
    return getAlarmVal("UASNE", pmview_attr);
  }

  public AxxEnum getUASFE() {
    return getAlarmVal("UASFE", pmview_attr);
  }

  // ----- PMView functions (Settings group)
  public Boolean getEnablePerfMonValVCGVC12() {
    return getPMViewEnableVal("VCGVC12PMView");
  }

  public void setEnablePerfMonValVCGVC12(Boolean val) {
    setPMViewEnableVal("VCGVC12PMView", val);
  }

  public AxxEnum getVCGVC12PMView() {
    // Value 1 when PM view is enabled, 2 when it is disabled.
    AxxEnum notif = new AxxEnum(6, "NOTIFICATION_STATUS");
    Boolean res = getPMViewEnableVal("VCGVC12PMView");
    notif.setValue(res.booleanValue() ? 1 : 2);

    return notif;
  }

  // ----- Settings group
  public Long getConfigSignalLabelReceived() {
    // Read straight from the resource and widened from Integer to Long.
    Object attribute = resource.getAttribute(moid, "ConfigSignalLabelReceived");
    return ((Integer) attribute).longValue();
  }

  // ----- Severity
  public AxxEnum getSeverity() {
    return getAlarmStatusSummary();
  }

  // ----- Additional attributes

  public Boolean getTrailTraceEnabledBoolean() {
    // True only for enum value 1; any other value gives false.
    Integer value = ((AxxEnum) getAttribute(moid, "TrailTraceEnabled")).value();
    return value.equals(new Integer(1));
  }

  /**
   * Enum value 2 means true. The setter below writes 2 for true and 1 for false, so the getter
   * reads back what was set.
   */
  public Boolean getTimAisDisBoolean() {
    Integer value = ((AxxEnum) getAttribute(moid, "TimAisDis")).value();
    return value.equals(new Integer(2));
  }

  public void setTimAisDisBoolean(Boolean value) {
    // Built as a TRUTH_VALUE enum so it has the same type as the stored attribute.
    AxxEnum res = new AxxEnum(value.booleanValue() ? 2 : 1, "TRUTH_VALUE");
    Attribute attrib = new Attribute("TimAisDis", res);
    setAttribute(moid, attrib);
  }

}
