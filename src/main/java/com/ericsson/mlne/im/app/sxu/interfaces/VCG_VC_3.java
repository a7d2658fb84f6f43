/*
 * Models a VC-3 member interface of a virtual concatenation group. Alarm getters hand an alarm
 * name and the PM enable attribute name to the base class's getAlarmVal. The constructor fills the
 * two lookup maps, which the base class receives through the overridden getters. PM view enable
 * state is kept under the key "VCGVC3PMView". TimAisDis and TrailTraceEnabled are converted to
 * Booleans.
 */
package com.ericsson.mlne.im.app.sxu.interfaces;

import java.util.HashMap;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanInfo;

public class VCG_VC_3 extends SxuInterface {

  private static final long serialVersionUID = -610729375320635951L;

  public VCG_VC_3(MBeanInfo info) {
    super(info);

    // The maps are static and shared, so each new instance re-puts identical entries. All ten
    // alarms sit in the single AlarmStatusBits attribute with distinct positions 0 to 9. PLM is at
    // 7, and UASNE and UASFE are at 8 and 9.
    alarmToBitPosMapper.put("AIS", new Integer(0));
    alarmToBitPosMapper.put("RDI", new Integer(1));
    alarmToBitPosMapper.put("EXC", new Integer(2));
    alarmToBitPosMapper.put("DEG", new Integer(3));
    alarmToBitPosMapper.put("TIM", new Integer(4));
    alarmToBitPosMapper.put("Unequipped", new Integer(5));
    alarmToBitPosMapper.put("LOP", new Integer(6));
    alarmToBitPosMapper.put("PLM", new Integer(7));
    alarmToBitPosMapper.put("UASNE", new Integer(8));
    alarmToBitPosMapper.put("UASFE", new Integer(9));

    alarmToAttributeMapper.put("AIS", new String("AlarmStatusBits"));
    alarmToAttributeMapper.put("RDI", new String("AlarmStatusBits"));
    alarmToAttributeMapper.put("EXC", new String("AlarmStatusBits"));
    alarmToAttributeMapper.put("DEG", new String("AlarmStatusBits"));
    alarmToAttributeMapper.put("TIM", new String("AlarmStatusBits"));
    alarmToAttributeMapper.put("Unequipped", new String("AlarmStatusBits"));
    alarmToAttributeMapper.put("LOP", new String("AlarmStatusBits"));
    alarmToAttributeMapper.put("UASNE", new String("AlarmStatusBits"));
    alarmToAttributeMapper.put("UASFE", new String("AlarmStatusBits"));
    alarmToAttributeMapper.put("PLM", new String("AlarmStatusBits"));
  }

  /**
   * False only if both availability attributes are 0; for example, 0 and 0 give false, while 0 and
   * 2 give true. The test is symmetric, so the crossed variable names have no effect.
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
   * Every alarm getter passes this name, and getPmview_attr gives it to the base class.
   */
  private final String pmview_attr = "EnablePerfMonValVCGVC3";

  @Override
  protected String getPmview_attr() {
    return pmview_attr;
  }

  /**
   * Initialised at class load, so the maps exist before the constructor writes into them.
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

  // Performance alarms
  public AxxEnum getUASNE() {
    return getAlarmVal("UASNE", pmview_attr);
  }

  public AxxEnum getUASFE() {
    return getAlarmVal("UASFE", pmview_attr);
  }

  // ----- PMView functions (Settings group)
  public Boolean getEnablePerfMonValVCGVC3() {
    return getPMViewEnableVal("VCGVC3PMView");
  }

  public void setEnablePerfMonValVCGVC3(Boolean val) {
    setPMViewEnableVal("VCGVC3PMView", val);
  }

  public AxxEnum getVCGVC3PMView() {
    // Set to 1 for enabled and 2 for disabled.
    AxxEnum notif = new AxxEnum(6, "NOTIFICATION_STATUS");
    Boolean res = getPMViewEnableVal("VCGVC3PMView");
    notif.setValue(res.booleanValue() ? 1 : 2);

    return notif;
  }

  // ----- Severity
  public AxxEnum getSeverity() {
    return getAlarmStatusSummary();
  }

  /**
   * Uses bit 7 of AlarmStatusBits, as mapped in the constructor.
   */
  public AxxEnum getPLM() {
    return getAlarmVal("PLM", pmview_attr);
  }

  // ----- Settings group
  public Long getConfigSignalLabelReceived() {
    // Fetched directly from the resource as an Integer and returned widened to Long.
    Object attribute = resource.getAttribute(moid, "ConfigSignalLabelReceived");
    return ((Integer) attribute).longValue();
  }

  // ----- ADDITIONAL Attributes

  public Boolean getTrailTraceEnabledBoolean() {
    // True exactly when the enum value is 1.
    Integer value = ((AxxEnum) getAttribute(moid, "TrailTraceEnabled")).value();
    return value.equals(new Integer(1));
  }

  public Boolean getTimAisDisBoolean() {
    // Code 2 means true. The setter maps true to 2 and false to 1, so a set value reads back
    // unchanged.
    Integer value = ((AxxEnum) getAttribute(moid, "TimAisDis")).value();
    return value.equals(new Integer(2));
  }

  public void setTimAisDisBoolean(Boolean value) {
    // Wrapped as a TRUTH_VALUE enum to match the stored attribute's type.
    AxxEnum res = new AxxEnum(value.booleanValue() ? 2 : 1, "TRUTH_VALUE");
    Attribute attrib = new Attribute("TimAisDis", res);
    setAttribute(moid, attrib);
  }

}
