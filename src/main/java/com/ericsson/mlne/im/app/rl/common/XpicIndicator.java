/*
 * Exposes XPIC indicator values for the low and high slot of a radio terminal as display-ready
 * enums and strings. Every getter first builds a MOID from this object's class name and resource
 * id plus the index part of the slot's MMU. When getMMUMoid gives null, the getter returns an
 * "N/A" form instead of reading attributes. Status is read as an integer enum, and the display
 * flags decide whether XPI levels are shown. Levels arrive in tenths of a dB and pass through
 * tenthOfdB, while carrier IDs are read according to the MMU's multi-preamble capability and
 * registered in a shared constraint.
 */
package com.ericsson.mlne.im.app.rl.common;

import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.im.app.rl.common.AbstractTerminal;

import java.math.BigDecimal;
import java.util.HashMap;

import no.dravivio.common.config.ContId;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public class XpicIndicator extends AbstractTerminal {
  private static final long serialVersionUID = 2986622188082505134L;
  
  /**
   * Raw enum value used when there is no MMU or no integer status; it matches neither display
   * value 1 nor 7, so the display flags read false.
   */
  private static final int NA_XPIC_INDICATOR = -1;
  private static final String NA_XPIC_INDICATOR_STR = "N/A";
  /**
   * XPI levels below this many dB, after rounding, are shown as "N/A".
   */
  private static final int MIN_XPI_LEVEL = 6;
  /**
   * Values of the multi-preamble capability attribute that decide where getCarrierID reads the
   * carrier ID from.
   */
  private static final int MULTI_PREAMBLE_CAP_ENABLE = 2;
  private static final int MULTI_PREAMBLE_CAP_DISABLE = 3;
  private static final int MULTI_PREAMBLE_CAP_EXT = 4;

  /**
   * Static, so all instances share it; every constructor call puts the same ten entries again,
   * which leaves the map unchanged after the first call.
   */
  private static HashMap<Integer, String> carrierIDMapper = new HashMap<Integer, String>();
  
  public XpicIndicator(MBeanInfo info) {
    super(info);
    XpicIndicator.carrierIDMapper.put(new Integer(1), "Not Configured");
    XpicIndicator.carrierIDMapper.put(new Integer(2), "A");
    XpicIndicator.carrierIDMapper.put(new Integer(3), "B");
    XpicIndicator.carrierIDMapper.put(new Integer(4), "B");
    XpicIndicator.carrierIDMapper.put(new Integer(5), "C");
    XpicIndicator.carrierIDMapper.put(new Integer(6), "D");
    XpicIndicator.carrierIDMapper.put(new Integer(7), "E");
    XpicIndicator.carrierIDMapper.put(new Integer(8), "F");
    XpicIndicator.carrierIDMapper.put(new Integer(9), "G");
    XpicIndicator.carrierIDMapper.put(new Integer(10), "H");
  }

  /**
   * Returns null when the slot has no MMU, and callers treat that as "not available".
   */
  private MOID buildXpicIndicatorMoid(boolean isHighSlot) {
    MOID mmuMoid = getMMUMoid(isHighSlot);
    return (mmuMoid != null) ? new MOID(moid.getClassname(), MOIDUtil.getIndexPart(mmuMoid).toString(),
        moid.getResourceId()) : null;
  }

  public AxxEnum getLowSlotXPICStatus() {
    MOID mmuMoid = buildXpicIndicatorMoid(false);
    if (mmuMoid == null) {
      return new AxxEnum(NA_XPIC_INDICATOR);
    }
    Object o = resource.getAttribute(buildXpicIndicatorMoid(false), "LowSlotXPICStatus");
    if (o instanceof Integer)
      return new AxxEnum(((Integer) o).intValue(), "XPIC_STATUS");
    else
      return new AxxEnum(NA_XPIC_INDICATOR);
  }
  
  public AxxEnum getLowSlotXPICCarrierID() {
	  return getCarrierID(false);
  }
  
  public AxxEnum getHighSlotXPICCarrierID() {
	  return getCarrierID(true);
  }
  
  /**
   * Capabilities 2 and 3 read the SNMP preamble keyed by the MOID's object id, capability 4 reads
   * the slot's carrier ID attribute, and a missing or other capability gives an enum with no
   * value. The value read is added to the MMU_CARRIER_ID constraint with its label from
   * carrierIDMapper, which is null for an unmapped value, before it is wrapped.
   */
  private AxxEnum getCarrierID(Boolean isHighSlot) {
      Integer preambelInt = null;
	  MOID m = buildXpicIndicatorMoid(isHighSlot) ;
	  if (m == null){
		  return new AxxEnum("MMU_CARRIER_ID");
      }
      SnmpResource resource = (SnmpResource)SnmpUtil.getSnmpResource();
      SnmpAdapter adapter = resource.getAdapter();
      Integer capability = (Integer)adapter.getAttribute("xfMMUXPICMultipreambleCapability." + m.getObjectId().toString(), null);
      if (capability == null) {
    	  return new AxxEnum("MMU_CARRIER_ID");
      }
      switch (capability) {
      	case MULTI_PREAMBLE_CAP_ENABLE :
      	case MULTI_PREAMBLE_CAP_DISABLE :
      		preambelInt = (Integer)adapter.getAttribute("xfMMURadioLinkPreamble." + m.getObjectId().toString(), null);
      		break;
      	case MULTI_PREAMBLE_CAP_EXT :
      		preambelInt = (Integer)resource.getAttribute(m, (isHighSlot) ? "HighSlotXPICCarrierID" : "LowSlotXPICCarrierID");
          	break;
      	default :
      		return new AxxEnum("MMU_CARRIER_ID");
     }
      // The constraint is looked up by the container id of this resource, so the added value is
      // visible to other users of the same repository.
      ConstraintRepository cr = ConstraintRepositoryImpl.getInstance(new ContId(moid.getResourceId().getId()));
      AxxEnumConstraint con = (AxxEnumConstraint) cr.getConstraint("MMU_CARRIER_ID");
      con.addValue(preambelInt, XpicIndicator.carrierIDMapper.get(preambelInt), null);
	  return new AxxEnum(preambelInt, con);
  }
  
  
  
  /**
   * Only status values 1 and 7 make the indicator visible.
   */
  public Boolean getIsDisplayLowSlotXpicIndicator() {
    AxxEnum xpic = this.getLowSlotXPICStatus();
    return Boolean.valueOf(xpic.value() == 1 || xpic.value() == 7);
  }

  /**
   * Converts tenths to whole units with half-up rounding: 125 gives 13, 124 gives 12, and -125
   * gives -13.
   */
  private int tenthOfdB(int val) {
    return new BigDecimal(val).divide(new BigDecimal(10), 0, BigDecimal.ROUND_HALF_UP).intValue();
  }

  public String getLowSlotXPILevel() {
    MOID mmuMoid = buildXpicIndicatorMoid(false);
    // The level is read only when the status allows display; otherwise "N/A" is returned without a
    // read.
    if (mmuMoid != null && this.getIsDisplayLowSlotXpicIndicator()) {
      int xpiLevel = tenthOfdB(((Integer) resource.getAttribute(mmuMoid, "LowSlotXPILevel")).intValue());
      // Example: a raw 55 rounds to 6 and is shown, while 54 rounds to 5 and becomes "N/A".
      if (xpiLevel < MIN_XPI_LEVEL) {
        return NA_XPIC_INDICATOR_STR;
      }
      return String.valueOf(xpiLevel);
    }
    return NA_XPIC_INDICATOR_STR;
  }

  public String getLowSlotSNIRLevel() {
    return getSnirLevel(false);
  }
  
  public AxxEnum getHighSlotXPICStatus() {
    MOID mmuMoid = buildXpicIndicatorMoid(true);
    if (mmuMoid == null) {
      return new AxxEnum(NA_XPIC_INDICATOR);
    }
    Object o = resource.getAttribute(mmuMoid, "HighSlotXPICStatus");
    if (o instanceof Integer) {
      return new AxxEnum(((Integer)o).intValue(), "XPIC_STATUS");
    } else {
      return new AxxEnum(NA_XPIC_INDICATOR);
    }
  }

  public String getHighSlotXPILevel() {
    MOID mmuMoid = buildXpicIndicatorMoid(true);
    if (mmuMoid != null && this.getIsDisplayHighSlotXpicIndicator()) {
      int xpiLevel = tenthOfdB(((Integer) resource.getAttribute(mmuMoid, "HighSlotXPILevel")).intValue());
      if (xpiLevel < MIN_XPI_LEVEL) {
        return NA_XPIC_INDICATOR_STR;
      }
      return String.valueOf(xpiLevel);
    }
    return NA_XPIC_INDICATOR_STR;
  }

  public String getHighSlotSNIRLevel() {
    return getSnirLevel(true);
  }

  /**
   * Shared by both SNIR getters. A missing, non-integer or zero reading gives "N/A"; otherwise the
   * result is the rounded value, so a raw 187 yields "19".
   */
  private String getSnirLevel(boolean isHighSlot) {
    String snirLevelStr = NA_XPIC_INDICATOR_STR;
    Object snirLevel = null;
    MOID mmuMoid = buildXpicIndicatorMoid(isHighSlot);
    if (mmuMoid != null) {
      snirLevel = resource.getAttribute(mmuMoid, (isHighSlot ? "HighSlotSNIRLevel" : "LowSlotSNIRLevel"));
      if (snirLevel instanceof Integer && ((Integer)snirLevel).intValue() != 0) {
        snirLevelStr = String.valueOf(tenthOfdB(((Integer)snirLevel).intValue()));
      }
    }
    return snirLevelStr;
  }

  public Boolean getIsDisplayHighSlotXpicIndicator() {
    AxxEnum xpic = this.getHighSlotXPICStatus();
    return Boolean.valueOf(xpic.value() == 1 || xpic.value() == 7);
  }
}
