/*
 * Models an RS interface whose three alarms (LOF, TIM, UASNE) are all decoded from one bits
 * attribute at fixed bit positions, and whose performance-monitoring switch is the RSPMView
 * attribute. The constructor fills the static maps that the base class consults in getAlarmVal and
 * getAlarmStatusSummary, and pmview_attr names the attribute the base class checks before it
 * reports UASNE.
 */
package com.ericsson.mlne.im.app.sxu.interfaces;

import java.util.HashMap;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class SXU_RS extends SxuInterface {
  
  private static final long serialVersionUID = 5138053569178653389L;

  
  /**
   * The maps are static, so every construction puts the same three entries again; repeated puts
   * overwrite and leave each map at three keys.
   */
  public SXU_RS(MBeanInfo info) {
    super(info);
    alarmToBitPosMapper.put("LOF", new Integer(0));
    alarmToBitPosMapper.put("TIM", new Integer(1));
    alarmToBitPosMapper.put("UASNE", new Integer(2));

    alarmToAttributeMapper.put("LOF", new String("AlarmStatusBits"));
    alarmToAttributeMapper.put("TIM", new String("AlarmStatusBits"));
    alarmToAttributeMapper.put("UASNE", new String("AlarmStatusBits"));
  }

  private final String pmview_attr = "EnablePerfMonValRS";
  @Override
  protected String getPmview_attr() {
    return pmview_attr;
  }
  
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

  public AxxEnum getLOF() {
    return getAlarmVal("LOF", pmview_attr);
  }

  public AxxEnum getTIM() {
    return getAlarmVal("TIM", pmview_attr);
  }
  
  public AxxEnum getUASNE() {
    return getAlarmVal("UASNE", pmview_attr);
  }
  
  /**
   * Gets the Performance monitoring status value.
   * 
   * @return The Performance monitoring status value.
   */
  public Boolean getEnablePerfMonValRS() {
    return getPMViewEnableVal("RSPMView");
  }
  
  /**
   * Sets the Performance monitoring value.
   * 
   * @param val The new Performance monitoring value.
   */
  public void setEnablePerfMonValRS(Boolean val) {
    setPMViewEnableVal("RSPMView", val);
  }

  /**
   * Gets the Performance monitoring status value.
   * 
   * @return The Performance monitoring status value.
   */
  public AxxEnum getRSPMView() {
    // Reports 1 when RSPMView reads as 1 and 2 otherwise, including when the read fails, since
    // getPMViewEnableVal then yields false.
    AxxEnum notif = new AxxEnum(6, "NOTIFICATION_STATUS");
    Boolean res = getPMViewEnableVal("RSPMView");
    notif.setValue(res ? 1 : 2);
    return notif;
  }
  
}
