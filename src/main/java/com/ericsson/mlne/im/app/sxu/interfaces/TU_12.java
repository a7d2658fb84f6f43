/*
 * Models a TU-12 interface under an AU4_VC4 parent: nine alarms are decoded through the base class
 * from bits of AlarmStatusBits, and the parent's TUG-3 structure can be read and changed for the
 * group this TU belongs to. The group number is parsed from the MOI and cached in tuGroupId. A
 * structure change is allowed only while neither this TU nor any sibling TU_12 in the same group
 * is cross-connected, and getStructureAllowed exposes that same check.
 */
package com.ericsson.mlne.im.app.sxu.interfaces;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import java.util.HashMap;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class TU_12 extends SxuInterface {
  /**
   * 0 means not yet parsed; getTuGroupId fills it on the first successful parse.
   */
  protected int tuGroupId;
  
  private static final long serialVersionUID = 4720956461867613652L;

  public TU_12(MBeanInfo info) {
    super(info);

    // Bit 7 is not mapped, so the positions run 0 to 6 and then 8 and 9.
    alarmToBitPosMapper.put("AIS", new Integer(0));
    alarmToBitPosMapper.put("RDI", new Integer(1));
    alarmToBitPosMapper.put("EXC", new Integer(2));
    alarmToBitPosMapper.put("DEG", new Integer(3));
    alarmToBitPosMapper.put("TIM", new Integer(4));
    alarmToBitPosMapper.put("Unequipped", new Integer(5));
    alarmToBitPosMapper.put("LOP", new Integer(6));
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
    
    tuGroupId = 0;
  }

  @Override
  public void onCreate() {
    super.onCreate();
  }
  
  public AxxEnum getStructure() {
    // Group 1, 2 or 3 selects StructureTug31, StructureTug32 or StructureTug33 on the parent. Any
    // other group, including -1 from a failed parse, gives null, and so does an unset parent
    // value.
    MOID au4_vc4_moid = RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.app.sxu.interfaces.AU4_VC4");
    if (au4_vc4_moid != null) {
      if (au4_vc4_moid != null) {
        String struct_attribute = null;
        switch (getTuGroupId()) {
        case 1: struct_attribute = new String("StructureTug31"); break;
        case 2: struct_attribute = new String("StructureTug32"); break;
        case 3: struct_attribute = new String("StructureTug33"); break;
        default:
          return null;
        }
        Integer struct_value = (Integer)resource.getAttribute(au4_vc4_moid, struct_attribute);
        AxxEnum tu3_structure = null;
        if (struct_value != null) {
          tu3_structure = new AxxEnum(struct_value.intValue(), "SXU_TP_STRUCT");
        }
       return tu3_structure;
      }
    } else {
      // No AU4_VC4 parent: return a default value.
      return (new AxxEnum(2, "SXU_TP_DIRECTION"));      
    }
    return null;
  }
  
  /**
   * Does nothing when a structure change is not allowed, when there is no AU4_VC4 parent or when
   * the group is not 1 to 3. Otherwise the raw value of newState is written to the parent.
   */
  public void setStructure(AxxEnum newState) {
    if(isSetStructAllowed()){
      MOID au4_vc4_moid = RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.app.sxu.interfaces.AU4_VC4");
      if (au4_vc4_moid != null) {
        String struct_attribute = null;
        switch (getTuGroupId()) {
        case 1: struct_attribute = new String("StructureTug31"); break;
        case 2: struct_attribute = new String("StructureTug32"); break;
        case 3: struct_attribute = new String("StructureTug33"); break;
        default: 
          return;
        }
        resource.setAttribute(au4_vc4_moid, struct_attribute, newState.getValue());
      }
    }
  }
  

  /**
   * Returns false only when both cross-connect availability attributes are 0; a non-zero value on
   * either side counts as cross-connected.
   */
  public boolean getIsCrossConnected() {
  	int sourceStatus = ((Integer) getAttribute("XcAvailabilitySink")).intValue();
  	int sinkStatus = ((Integer) getAttribute("XcAvailabilitySource")).intValue();
  	
  	if (sourceStatus == 0) {
  		if (sinkStatus == 0)
  			return false;
  			else
    	return true;
  	}
		else if (sinkStatus == 0)
  	return true;
  	else
  	return true;
  }
  

  
  protected boolean isSetStructAllowed() {
	  //If this TU12 interface is cross-connected then return false.
    if (getIsCrossConnected()) {
      return false;
    }
    
    /* If any of the other TU12 interfaces under the same AU4_VC4 is cross-connected 
     * and is in the same TUG3 group then return false. */
    MOID parentInterface = RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.app.sxu.interfaces.AU4_VC4");
    if (parentInterface != null) {
      MOIDList interfaces = RelationSearchUtil.getChildren(parentInterface, 
                                                           "com.ericsson.mlne.im.app.sxu.interfaces.TU_12", 
                                                           3);
      if(interfaces.size() > 0){
        int myGroupId = getTuGroupId();

        int i, size; 
        i = 0;
        size = interfaces.size();
        
        MOID tu12_interface;
        
        for(; i < size; i++){
          tu12_interface = interfaces.get(i);
          // Group ids are read through each sibling's TuGroupId attribute, so siblings in other
          // TUG-3 groups never block the change.
          int groupId = ((Integer)getAttribute(tu12_interface, "TuGroupId")).intValue();
          
          if (myGroupId == groupId) { // TUs in same group
            boolean isConnected = ((Boolean)this.getAttribute(tu12_interface, "IsCrossConnected")).booleanValue();
            if (isConnected) {
              return false;
            } 
          }
        }
      }
    }
    
  return true;
  }

  /**
   * Takes the segment after the third dot from the end of the MOI. For "x.2.5.7" the dots are at
   * 1, 3 and 5, the scan stops at 1, and the text between positions 2 and 3 gives group 2. Fewer
   * than three dots, or a null MOI, give -1, which is not cached, so the parse runs again on the
   * next call.
   */
  public int getTuGroupId() {
    if (tuGroupId == 0) {
      String moi = getMoi();
      if (moi != null) {
        int point_pos = moi.length();
        for (int i = 0; i < 3; i++) {
          point_pos = moi.lastIndexOf('.', point_pos - 1);
          if (point_pos >= 0) {
          } else {
            return -1;
          }
        }

        point_pos += 1;
        // A non-numeric segment makes parseInt throw NumberFormatException to the caller.
        tuGroupId = Integer.parseInt(moi.substring(point_pos, moi.indexOf('.', point_pos)));
      } else {
        return -1;
      }
    }
    return tuGroupId;
  }
    
  /**
   * Handed to getAlarmVal, so isAlarmAvailable reads this attribute before reporting UASNE or
   * UASFE, and a false value hides them.
   */
  private final String pmview_attr = "EnablePerfMonValTU12";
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

  public AxxEnum getUASNE() {
    return getAlarmVal("UASNE", pmview_attr);
  }

  public AxxEnum getUASFE() {
    return getAlarmVal("UASFE", pmview_attr);
  }

  
  /**
   * Gets the Performance monitoring status value.
   * 
   * @return The Performance monitoring status value.
   */
  public Boolean getEnablePerfMonValTU12() {
    return getPMViewEnableVal("TU12PMView");
  }
  
  /**
   * Sets the Performance monitoring value.
   * 
   * @param val The new Performance monitoring value.
   */
  public void setEnablePerfMonValTU12(Boolean val) {
    setPMViewEnableVal("TU12PMView", val);
  }
  
  /**
   * Gets the Performance monitoring status value.
   * 
   * @return The Performance monitoring status value.
   */
  public AxxEnum getTU12PMView() {
    // Reports 1 when TU12PMView reads as 1 and 2 otherwise, including when the read fails.
    AxxEnum notif = new AxxEnum(6, "NOTIFICATION_STATUS");
    Boolean res = getPMViewEnableVal("TU12PMView");
    notif.setValue(res ? 1 : 2);
    return notif;
  }
  
  /**
   * The severity is the lowest alarm value from getAlarmStatusSummary, which reads AlarmStatusBits
   * once and gates UASNE and UASFE through getPmview_attr.
   */
  public AxxEnum getSeverity() {
    return getAlarmStatusSummary();
  }
  
  public Boolean getStructureAllowed() {
    return isSetStructAllowed();
  }

  /**
   * Only value 1 maps to true; any other value gives false.
   */
  public Boolean getConfigTrailTraceEnabledBoolean() {
    Integer value = ((AxxEnum)getAttribute(moid, "ConfigTrailTraceEnabled")).value();
    return value.equals(1);
  }
 
  public void setConfigTrailTraceEnabledBoolean(Boolean value) {
    // Writes 1 for true and 2 for false, the reverse of the getter's test for 1.
    AxxEnum res = new AxxEnum(value ? 1 : 2, "TRUTH_VALUE");
    Attribute attrib = new Attribute("ConfigTrailTraceEnabled", res);
    setAttribute(moid, attrib);
  }
}
