/*
 * Backs one LAN interface's status-and-configuration object. Getters build enums with
 * allowed-value constraints (manual speeds, sync modes, port role) from SNMP attributes,
 * supported-speed bits and the interface's parent hardware objects. Most lookups start at
 * getLanInterfaceMoid, which finds the LanInterface MBean whose id ends with this object's
 * instance part. setAttributes takes one batch and writes certain attributes directly and in a
 * fixed order (admin status, interface usage, sync mode, flow control, auto-negotiation, MDI,
 * speed), removing each from the list; whatever is left goes to the superclass. The
 * port-protection getters read the parent Port, the EPP table and SFPo relations to build display
 * strings. The isETU and isMMU fields cache only a positive parent lookup.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.client.appl.WizardComponents.Node;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.MOIDHelper;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.TableRef;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;

/**
 * The fields moid, resource, context and log used throughout are inherited, since none is declared
 * here; every instance lookup depends on moid having an id of the form prefix:instance.
 */
public class LanStatusAndConfig extends EthInterfaceStatusAndConfig {

  /**
   * Serial Version Identifier
   */
  private static final long serialVersionUID = -1382095936668237873L;

  /**
   * SNMP column prefix that setManualConfigSpeed completes with "." and the instance part to
   * address this port's speed cell.
   */
  private static final String PORT_SPEED = "xfEthernetConfigPort";

  /**
   * Speed thresholds in bits per second, matching the Mbit/s and Gbit/s labels in setConstraints:
   * TEN is 10,000,000 and HUNDRED is 100,000,000.
   */
  private static final long TEN = 10000000L;

  private static final long HUNDRED = 100000000L;

  private static final long GIG = 1000000000L;

  private static final long TWODOTFIVE_GIG = 2500000000L;

  /**
   * 10 × 1,000,000,000 = 10,000,000,000, which is above the int range, so the long literal 10L
   * keeps the product from overflowing.
   */
  private static final long TEN_GIG = 10L * GIG;

  /**
   * Ids are split on this divider and element [1] is taken as the instance, so an id without ":"
   * throws ArrayIndexOutOfBoundsException in every method that does the split.
   */
  private static final String ID_DIVIDER = ":";

  /**
   * ManualConfigSpeed enum values. By setConstraints' comments, 6/7 are the 10 Mbit/s entries, 4/5
   * the 100 Mbit/s entries and 2/3 the 1 Gbit/s entries, with 3, 5 and 7 being the full-duplex
   * ones that getFlowControlChangeable checks.
   */
  private static final int LAN_V1 = 1;

  private static final int LAN_V2 = 2;

  private static final int LAN_V3 = 3;

  private static final int LAN_V4 = 4;

  private static final int LAN_V5 = 5;

  private static final int LAN_V6 = 6;

  private static final int LAN_V7 = 7;

  /**
   * Interface-variant threshold: variants at or above 13 use the CR1903 write path in
   * setAttributes and the sync-before-speed rule in handleSyncAndSpeed, capped there at 18. The
   * field is public, static and not final, so other code can change it at runtime.
   */
  public static int CR1903_RULES_APPLIES = 13;

  /** Tells if the LanStatusAndConfig object is dependent of ETU. */
  private boolean isETU = false;

  /** Tells if the LanStatusAndConfig object is dependent of MMU. */
  private boolean isMMU = false;

  /**
   * ETU Moid
   */
  private MOID etuMoid;

  /**
   * MMU Moid
   */
  private MOID mmuMoid;

  /**
   * Constructor
   * 
   * @param info MBean info object
   */
  public LanStatusAndConfig(MBeanInfo info) {
    super(info);
  }

  /**
   * Get speed in manual mode.
   * 
   * @return AxxEnum Current speed
   */
  public AxxEnum getManualConfigSpeed() {
    // Free bandwidth starts at Long.MAX_VALUE and is replaced by the ETU's free high-speed channel
    // capacity only when the parent is an ETU other than ETU1001.
    AxxEnumConstraint constraint = null;
    Long freeBandwidht = Long.MAX_VALUE;

    constraint = new AxxEnumConstraint("ManualConfigSpeed");
    // getIsParentETU1001 overwrites etuMoid on each call, and getETUFreeHighSpeedChannelsCapacity
    // reads that field after making the same two checks.
    if (getIsParentETU() && !getIsParentETU1001()) {
      freeBandwidht = getETUFreeHighSpeedChannelsCapacity().longValue();
    }
    // The stored speed must be a non-null Integer; unboxing null here throws NullPointerException.
    Integer currentVal = getCurrentValue();
    // setConstraints fills the passed constraint in place, so its return value is not needed here.
    setConstraints(constraint, freeBandwidht, getPortInUse(), currentVal
        .intValue());
    // The returned enum carries both the current value and the constraint, so callers see the
    // selection and which speeds may be chosen.
    return new AxxEnum(currentVal.intValue(), constraint);
  }

  /**
   * Set LAN speed in manual mode without checking constraints.
   * 
   * @param speed AxxEnum to set
   */
  public void setManualConfigSpeed(AxxEnum speed) {
    // The write is skipped when the requested value equals the stored one, so
    // handleAutoNegotiationAndSpeed may call this without causing a redundant SNMP set.
    if (getCurrentValue().intValue() != speed.value()) {
      // For an id of the form prefix:7 the instance is "7" and the OID becomes
      // "xfEthernetConfigPort.7".
      String instance = moid.getObjectId().getId().split(ID_DIVIDER)[1];
      final String oid = PORT_SPEED + "." + instance;
      // The write goes straight to the SNMP adapter, bypassing the superclass attribute path; a
      // resource that is not an SnmpResource throws ClassCastException here.
      SnmpResource snmpResource = (SnmpResource)resource;
      snmpResource.getAdapter().setAttribute(oid, speed.value(),
          moid.getContext());
    }
  }

  /**
   * Set auto negotiate.
   * 
   * @param auto AxxEnum autoneg value to set
   */
  public void setAutoNegotiate(AxxEnum auto) {
    // Unlike setManualConfigSpeed, this writes the auto-negotiation cell unconditionally, even
    // when the value is unchanged.
    String instance = moid.getObjectId().getId().split(ID_DIVIDER)[1];
    String oid = "xfEthernetConfigAutoNeg" + "."
        + instance;
    SnmpResource snmpResource = (SnmpResource)resource;
    snmpResource.getAdapter().setAttribute(oid, auto.value(),
        moid.getContext());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public AxxEnum getAdminStatus() {
    // Admin status is read from the related LanInterface, not from this object.
    return (AxxEnum)getAttribute(getLanInterfaceMoid(), "AdminStatus");
  }

  /**
   * Get if the interface is in use, i.e. not disconnected.
   * 
   * @return value
   */

  public Boolean getPortInUse() {

    // Only value 513 (0x201, the value setPullDownInterfaceUsage's doc calls Disconnected) makes
    // the port count as not in use. Read failures, including a null usage, are logged and the port
    // counts as in use.
    try {
      final AxxEnum ifUsage = (AxxEnum)context.getManagementServer()
          .getAttribute(moid, "PullDownInterfaceUsage");
      if (ifUsage.value() == 513) {
        return false;
      }
    } catch (OperationException e) {
      log.error(e);
    } catch (Exception e) {
      log.error("Failed to get PullDownInterfaceUsage", e);
    }

    return true;
  }

  /**
   * Returns if flow control can be changed or not
   * 
   * @return true if changeable otherwise false
   */
  public boolean getFlowControlChangeable() {
    // Both attributes are unboxed in the comparisons below, so either one being null throws
    // NullPointerException. DuplexStatus actually holds the manual speed value.
    Integer pullDownInterfaceUsage = (Integer)resource
        .getAttribute(moid, "PullDownInterfaceUsage");
    Integer DuplexStatus = (Integer)resource.getAttribute(moid,
        "ManualConfigSpeed");

    // Below variant 13, the full-duplex speeds 3, 5 and 7 lock flow control. For example, variant
    // 2 with speed 5 returns false.
    if (getLanVariant() < CR1903_RULES_APPLIES
        && (LanStatusAndConfig.LAN_V3 == DuplexStatus
            || LanStatusAndConfig.LAN_V5 == DuplexStatus || LanStatusAndConfig.LAN_V7 == DuplexStatus)) {
      return false;
    }

    // From variant 4 upward, usage 514 also locks flow control, as do the full-duplex speeds. For
    // example, variant 5 with speed 4 and usage 514 returns false.
    if (getVariant() > LAN_V3
        && (pullDownInterfaceUsage.intValue() == 514
            || LanStatusAndConfig.LAN_V3 == DuplexStatus
            || LanStatusAndConfig.LAN_V5 == DuplexStatus || LanStatusAndConfig.LAN_V7 == DuplexStatus)) {
      return false;
    }

    // Parents that are a non-ETU1001 ETU, or an MMU, never allow the flow-control change,
    // regardless of speed.
    if (getIsParentETU() && !getIsParentETU1001()) {
      return false;
    }
    if (getIsParentMMU()) {
      return false;
    }

    return true;
  }

  /**
   * Get information if the parent is ETU
   * 
   * @return true if the parent is ETU otherwise false
   */
  private boolean getIsParentETU() {
    // A cached true short-circuits the relation lookup. A false result, or a missing LanInterface,
    // is looked up again on the next call.
    if (!isETU) {
      MOID lanInterface = getLanInterfaceMoid();
      if (lanInterface != null) {
        etuMoid = RelationSearchUtil.getParent(lanInterface,
            "com.ericsson.mlne.im.app.etu.physical.ETU");
        if (etuMoid != null) {
          isETU = true;
        } else {
          isETU = false;
        }
        return isETU;
      }
    }
    return isETU;
  }

  /**
   * Get information if the parent is ETU1001
   * 
   * @return true if the parent is ETU1001 otherwise false
   */
  private boolean getIsParentETU1001() {
    // Not cached: each call repeats the parent search and rewrites etuMoid. With no LanInterface
    // it returns false.
    MOID lanInterface = getLanInterfaceMoid();
    etuMoid = RelationSearchUtil.getParent(lanInterface,
        "com.ericsson.mlne.im.app.etu.physical.ETU");
    return lanInterface != null ? etuMoid.getClassname().equals(
        "com.ericsson.mlne.im.app.etu.physical.ETU1001") : false;
  }

  /**
   * Is parent MMU.
   * 
   * @return true/false depend on if parent is MMU
   */
  private boolean getIsParentMMU() {
    // Same caching pattern as getIsParentETU: only a found MMU parent is remembered, in isMMU and
    // mmuMoid.
    if (!isMMU) {
      MOID lanInterface = getLanInterfaceMoid();
      if (lanInterface != null) {
        mmuMoid = RelationSearchUtil.getParent(lanInterface,
            "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
        if (mmuMoid != null) {
          isMMU = true;
        } else {
          isMMU = false;
        }
        return isMMU;
      }
    }
    return isMMU;
  }

  /**
   * Get free capacity of ETU.
   * 
   * @return free capacity
   */
  private Integer getETUFreeHighSpeedChannelsCapacity() {
    // Reads FreeHighSpeedChannelsCapacity from the ETU's Etu3StatusAndConfig object; other parents
    // report Integer.MAX_VALUE.
    if (getIsParentETU() && !getIsParentETU1001()) {
      MOID etu3StatusAndConfigMoid = getEtu3StatusAndConfigMoid(etuMoid);
      final Integer freeCapacity = (Integer)resource.getAttribute(
          etu3StatusAndConfigMoid, "FreeHighSpeedChannelsCapacity");
      return freeCapacity;
    } else {
      return Integer.MAX_VALUE;
    }
  }

  /**
   * Helper method to extract if a speed is allowed available for LAN interface.
   * 
   * @param cond
   * @param freeBandwidht
   * @param speed
   * 
   * @return boolean
   */
  private boolean getValid(boolean cond, long freeBandwidht, long speed) {
    // When cond is true, any non-negative free bandwidth is enough, so the speed is offered
    // whenever the port is in use and the bandwidth with the current speed added back covers it;
    // otherwise only the raw free bandwidth counts.
    return cond ? (freeBandwidht >= 0) : (freeBandwidht >= speed);
  }

  /**
   * Set constraint speed to be valid or not.
   * 
   * @param constraint
   * @param freeBandwidht
   * @param portInUse
   * @param currentVal
   * 
   * @return
   */

  private AxxEnumConstraint setConstraints(AxxEnumConstraint constraint,
      long freeBandwidht, boolean portInUse, int currentVal) {

    // Labels come from the default constraint of a throwaway ETHERNET_SPEED enum, while the
    // returned constraint receives only the values allowed for this port.
    AxxEnum ethernetSpeedEnum = new AxxEnum(0x0, "ETHERNET_SPEED");
    AxxEnumConstraint ethernetSpeedConstraint = (AxxEnumConstraint)ethernetSpeedEnum
        .getConstraint();

    // Speed value 1 is offered below variant 13, or at any variant when the LanInterface has no
    // single SFPo parent; at variant 13 or above under an SFPo it is absent.
    if ((CR1903_RULES_APPLIES > getLanVariant())
        || (!getIsLanInterfaceParentAnSFPo())) {
      constraint.addValue(0x1, ethernetSpeedConstraint.getLabel(0x1), null);
    }

    // Each speed is offered when its bit in SupportedSpeedBits is set. When the module is in
    // repair, the current value is offered even without its bit, so the present setting stays
    // selectable.
    ByteArray bits = (ByteArray)resourceGetAttribute(moid,
        "SupportedSpeedBits");
    // Free capacity in mode before change. Hence if need to change from
    // Speed to another speed we must add Speed that will be changed.
    Long availableBw = availableBw(freeBandwidht, currentVal);
    
    // repairMode stays false when there is no parent Module or when any lookup throws, because the
    // catch ignores the failure.
    boolean repairMode = false;
    
    try {
    	MOID m = RelationSearchUtil.getParent(getLanInterfaceMoid(), "com.ericsson.mlne.im.common.physical.Module");
    	if(m != null) {
    		repairMode = (Boolean) MgtUtil.getInstance().getAttribute(m, "UnitInRepair");
    	}
    }
    catch(Exception e) {
    	
    }

    // Is 10 Mbit/s valid?
    if (EthernetUtil.SpeedSupported(bits, 0) || (repairMode && currentVal == LAN_V6)) {
      // Validity of each entry comes from getValid with cond = portInUse && availableBw ≥
      // threshold. Example: free 50,000,000 and current value 4 give availableBw 150,000,000. Then
      // the 10 and 100 Mbit/s entries are valid (cond true, 50,000,000 ≥ 0), while 1 Gbit/s is not
      // (cond false, 50,000,000 < 1,000,000,000).
      constraint.addValue(LanStatusAndConfig.LAN_V6,
          ethernetSpeedConstraint.getLabel(LanStatusAndConfig.LAN_V6), null,
          null, getValid(portInUse && availableBw >= TEN, freeBandwidht, TEN),
          null);
    }
    // Is 10 Mbit/s, Full-Duplex Valid?
    if (EthernetUtil.SpeedSupported(bits, 5) || (repairMode && currentVal == LAN_V7))  {
      constraint.addValue(LanStatusAndConfig.LAN_V7,
          ethernetSpeedConstraint.getLabel(LanStatusAndConfig.LAN_V7), null,
          null, getValid(portInUse && availableBw >= TEN, freeBandwidht, TEN),
          null);
    }
    // Is 100 Mbit/s Valid?
    if (EthernetUtil.SpeedSupported(bits, 1) || (repairMode && currentVal == LAN_V4)) {
      constraint.addValue(LanStatusAndConfig.LAN_V4,
          ethernetSpeedConstraint.getLabel(LanStatusAndConfig.LAN_V4), null,
          null,
          getValid(portInUse && availableBw >= HUNDRED, freeBandwidht, HUNDRED),
          null);
    }
    // Is 100 Mbit/s, Full-Duplex Valid?
    if (EthernetUtil.SpeedSupported(bits, 6) || (repairMode && currentVal == LAN_V5)) {
      constraint.addValue(LanStatusAndConfig.LAN_V5,
          ethernetSpeedConstraint.getLabel(LanStatusAndConfig.LAN_V5), null,
          null,
          getValid(portInUse && availableBw >= HUNDRED, freeBandwidht, HUNDRED),
          null);
    }
    // Is 100 Mbit/s,	Fiber?
    if (EthernetUtil.SpeedSupported(bits, 14)
        || EthernetUtil.SpeedSupported(bits, 15) || (repairMode && currentVal == 11)) {
      // Value 11 is offered when either bit 14 or bit 15 is set, checked against the 100 Mbit/s
      // threshold.
      constraint
          .addValue(11,
              ethernetSpeedConstraint.getLabel(11),
              null,
              null,
              getValid(portInUse && availableBw >= HUNDRED, freeBandwidht,
                  HUNDRED), null);
    }

    // Is 100 Mbit/s,	Fiber, Half-Duplex?
    if (EthernetUtil.SpeedSupported(bits, 13) || (repairMode && currentVal == 10)) {
      // Value 10 depends on bit 13 alone and uses the same 100 Mbit/s threshold as value 11.
      constraint
          .addValue(10,
              ethernetSpeedConstraint.getLabel(10),
              null,
              null,
              getValid(portInUse && availableBw >= HUNDRED, freeBandwidht,
                  HUNDRED), null);
    }

    // Is 1 Gbit/s Valid?
    if (EthernetUtil.SpeedSupported(bits, 2)
        || EthernetUtil.SpeedSupported(bits, 12) || (repairMode && currentVal == LAN_V2)) {
      // Value 2 is offered on bit 2 or bit 12 and is checked against GIG; so are values 3, 8 and 9
      // below.
      constraint.addValue(LanStatusAndConfig.LAN_V2,
          ethernetSpeedConstraint.getLabel(LanStatusAndConfig.LAN_V2), null,
          null,
          getValid(portInUse && availableBw >= GIG, freeBandwidht, GIG), null);

    }
    // Is 1 Gbit/s, Full-Duplex Valid?
    if (EthernetUtil.SpeedSupported(bits, 7) || (repairMode && currentVal == LAN_V3)) {
      constraint.addValue(LanStatusAndConfig.LAN_V3,
          ethernetSpeedConstraint.getLabel(LanStatusAndConfig.LAN_V3), null,
          null,
          getValid(portInUse && availableBw >= GIG, freeBandwidht, GIG), null);
    }
    // Is 1 Gbit/s,	Fiber Valid?
    if (EthernetUtil.SpeedSupported(bits, 8)
        || EthernetUtil.SpeedSupported(bits, 11) || (repairMode && currentVal == 8)) {
      // Value 8 is offered on bit 8 or bit 11.
      constraint
          .addValue(8,
              ethernetSpeedConstraint.getLabel(8),
              null,
              null,
              getValid(portInUse && availableBw >= GIG, freeBandwidht, GIG),
              null);
    }
    // Is 1 Gbit/s,	Fiber, Full-Duplex Valid?
    if (EthernetUtil.SpeedSupported(bits, 9)
        || EthernetUtil.SpeedSupported(bits, 10) || (repairMode && currentVal == 9)) {
      // Value 9 is offered on bit 9 or bit 10.
      constraint
          .addValue(9,
              ethernetSpeedConstraint.getLabel(9),
              null,
              null,
              getValid(portInUse && availableBw >= GIG, freeBandwidht, GIG),
              null);
    }
    // Is 10 Gbit/s valid?
    if (EthernetUtil.SpeedSupported(bits, 3) || (repairMode && currentVal == 12)) {
      // Value 12 is checked against TEN_GIG; bit 3 here and bit 18 in the next block each lead to
      // an addValue for it.
      constraint.addValue(12,
          ethernetSpeedConstraint.getLabel(12), null,
          null,
          getValid(portInUse && availableBw >= TEN_GIG, freeBandwidht, TEN_GIG),
          null);
    }

    if (EthernetUtil.SpeedSupported(bits, 18) || (repairMode && currentVal == 12)) {
      constraint.addValue(12,
          ethernetSpeedConstraint.getLabel(12), null,
          null,
          getValid(portInUse && availableBw >= TEN_GIG, freeBandwidht, TEN_GIG),
          null);
    }
    // Value 13 uses the 2.5 Gbit/s threshold; bit 19 here and bit 20 below each lead to an
    // addValue for it.
    if (EthernetUtil.SpeedSupported(bits, 19) || (repairMode && currentVal == 13)) {
      constraint
          .addValue(13,
              ethernetSpeedConstraint.getLabel(13),
              null,
              null,
              getValid(portInUse && availableBw >= TWODOTFIVE_GIG,
                  freeBandwidht, TWODOTFIVE_GIG), null);
    }
    // Is 2.5 Gbit/s valid?
    if (EthernetUtil.SpeedSupported(bits, 20) || (repairMode && currentVal == 13)) {
      constraint
          .addValue(13,
              ethernetSpeedConstraint.getLabel(13),
              null,
              null,
              getValid(portInUse && availableBw >= TWODOTFIVE_GIG,
                  freeBandwidht, TWODOTFIVE_GIG), null);
    }

    // This is the same constraint object the caller passed in, now holding the added values.
    return constraint;
  }

  /**
   * Get bw depending on both current and preset speed.
   * 
   * @param freeBandwidht
   * @param currentVal
   * @return long
   */
  private long availableBw(Long freeBandwidht, int currentVal) {
    // Only the current values 1 to 7 add bandwidth back; values 8 to 13 add nothing. Example: free
    // 300,000,000 with current value 2 gives 1,300,000,000.
    Long availableBw = freeBandwidht;
    if (currentVal == 7 || currentVal == 6) {
      availableBw = availableBw + TEN;
    }
    if (currentVal == 5
        || currentVal == 4) {
      availableBw = availableBw + HUNDRED;
    }
    if (currentVal == 3
        || currentVal == 2
        || currentVal == 1) {
      availableBw = availableBw + GIG;
    }
    return availableBw;
  }

  /**
   * Get MOID from etu.
   * 
   * @param etu moid
   * @return moid for ETU status and config
   */
  private MOID getEtu3StatusAndConfigMoid(MOID etuMoid) {
    // The ETU's Etu3StatusAndConfig attribute holds the MOID of the object that reports its free
    // capacity.
    return (MOID)resource.getAttribute(etuMoid, "Etu3StatusAndConfig");
  }

  /**
   * Get current value from EthernetStatusAndConfig object.
   * 
   * @return current value
   */
  private Integer getCurrentValue() {
    return (Integer)resource.getAttribute(moid, "ManualConfigSpeed");
  }

  /**
   *{@inheritDoc }
   */
  public boolean getMinMaxSpeedSupported() {

    // Variants 0 to 6 return false; 7 and every other value, including negatives, return true. A
    // failed variant lookup yields 0 and so false.
    switch (getVariant()) {
    case 0: {
      return false;
    }
    case 1:
    case 2:
    case 3: {
      return false;
    }
    case 4:
    case 5:
    case 6: {
      return false;
    }
    case 7: {
      return true;
    }
    default: {
      return true;
    }
    }

  }

  @Override
  public boolean getDefaultUserPriorityDepricated() {
    // Variants 0 to 3 return false; 4 and above, and any value outside 0–7, return true.
    switch (getVariant()) {
    case 0: {
      return false;
    }
    case 1:
    case 2:
    case 3: {
      return false;
    }
    case 4:
    case 5:
    case 6:
    case 7: {
      return true;
    }
    default: {
      return true;
    }
    }
  }

  public AttRef getEthernetSwitchPort() {

    // The switch-port MOID is built from the PullDownInterfaceUsage value without any query; for
    // example, usage 514 gives the id "Switch Port:514", which may name no existing MBean.
    final Integer portId = (Integer)resource.getAttribute(this.moid,
        "PullDownInterfaceUsage");
    final MOID moid = new MOID(
        "com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort",
        "Switch Port:" + portId, resource.getRID());
    return new AttRef(moid);
  }

  /**
   * Get Port Role from Switch Port
   * 
   * @return get Port Role
   */
  public AxxEnum getPortRole() {
    // If PortRole cannot be read, an "N/A" enum is returned at once. If only the constraint fails,
    // the value is kept with an empty constraint.
    MOID switchPortMoid = getEthernetSwitchPort().getMoid();
    int portRoleValue = 0;
    try {
      portRoleValue = ((AxxEnum)MgtUtil.getInstance().getAttribute(
          switchPortMoid, "PortRole")).value();
    } catch (Exception e) {
      Logger.getLogger().warn(e);
      return new AxxEnum("N/A");
    }

    AxxEnumConstraint portRoleCons = null;

    try {
      portRoleCons = EthernetUtil
          .getConfigAndStatusPortRoleConstraint(portRoleValue);
    } catch (Exception e) {
      log.error(e);
      portRoleCons = new AxxEnumConstraint();
    }

    return new AxxEnum(portRoleValue, portRoleCons);

  }

  public int getLanVariant() {
    // Public accessor for the variant, used by getFlowControlChangeable and setConstraints; each
    // call performs a fresh lookup.
    return getVariant();
  }

  private int getVariant() {

    // Reads Variant from the LanInterface through the management service. A missing LanInterface,
    // a null value or an MBean/operation exception all give 0.
    Integer variant = null;
    try {

      final MOID lanInterface = getLanInterfaceMoid();
      if (lanInterface != null) {
        variant = (Integer)MgtUtil.getInstance().getMgtService()
            .getAttribute(lanInterface, "Variant");
      }
    } catch (MBeanException e) {
      log.error(e);
    } catch (OperationException e) {
      log.error(e);
    }

    if (variant == null) {
      return 0;
    }

    return variant;

  }

  private MOID getLanInterfaceMoid() {
    // The LanInterface is found by the wildcard id "*:" + instance on the same resource, and the
    // first match is returned; null means no LanInterface exists, and most parent and protection
    // lookups depend on this result.
    String instance = moid.getObjectId().getId().split(ID_DIVIDER)[1];
    MOID searchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet."
        + "LanInterface", "*:" + instance, moid.getResourceId());
    MOIDList lanInterfaces = context.getManagementServer().queryMBeans(
        searchMoid);
    if (!lanInterfaces.isEmpty()) {
      return lanInterfaces.get(0);
    } else {
      return null;
    }
  }

  /**
   * True only when a LanInterface is found, its parent is an NPU3 and its index appears among the
   * EPL rows. Unlike getLanInterfaceMoid, the search here passes a null resource id.
   */
  public boolean getIsParentNPU3AndInEPL() {

    boolean isNPU3 = false;
    if (!isNPU3) {

      String instance = moid.getObjectId().getId().split(ID_DIVIDER)[1];
      MOID searchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet."
          + "LanInterface", "*:" + instance, null);
      MOIDList lanInterfaces = context.getManagementServer().queryMBeans(
          searchMoid);
      if (!lanInterfaces.isEmpty()) {
        MOID lanInterface = lanInterfaces.get(0);
        MOID npu3Moid = RelationSearchUtil.getParent(lanInterface,
            "com.ericsson.mlne.im.barebone.npu.NPU3");
        if (npu3Moid != null) {
          isNPU3 = true;
          boolean isused = isLanInterfaceUsedInEpl(
              lanInterface.getResourceId(), lanInterface);
          return isNPU3 && isused;
        }
      } else {

        return false;
      }

    }

    return isNPU3;
  }

  /**
   * Check if lan interface is used in epl.
   * 
   * @param RID
   * @param lanMoid
   * @return isLanInterfase used in epl
   */
  private boolean isLanInterfaceUsedInEpl(RID rid, MOID lanMoid) {

    // Collects sub-index 1 of every EPL MOID on the resource; an empty EPL list returns false
    // without reading the LAN index.
    boolean result = false;
    MOIDList eplList = MgtUtil.getInstance().getMgtService().queryMBeans(
        new MOID("com.ericsson.mlne.im.fa.ethernet."
            + "EplStatusandConfig", "EPL:*", rid));
    if (eplList.size() == 0) {
      return false;
    }
    HashSet<Integer> eplLanIndexes = new HashSet<Integer>();

    for (final Iterator<MOID> eplIt = eplList.iterator(); eplIt.hasNext();) {

      MOID m = eplIt.next();
      Integer ix = new Integer(Util.getSubIndex(m, 1));
      final int index = ix.intValue();
      eplLanIndexes.add(new Integer(index));

    }

    // Example: EPL MOIDs with sub-index 1 values 3 and 5 and a LanInterface index of 5 give true.
    final int ifIndex = Util.getIndex(lanMoid);
    result = eplLanIndexes.contains(new Integer(ifIndex));

    return result;
  }

  /**
   * Get isLockedtoService.
   * 
   * @return isLockedtoService
   */
  public Boolean getIsLockedToService() {
    // Only 1 counts as locked; any other number gives false. A null value throws while unboxing to
    // int.
    final int val = (Integer)resource.getAttribute(moid, "IsLockedToService");
    if (val == 1) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Is lan interface parent an SFPo. Used for CR1903 rules for speed.
   * 
   * @return true/false
   */

  public boolean getIsLanInterfaceParentAnSFPo() {
    // Follows child-to-parent relations up to depth 3 looking for SFPo. Exactly one result means
    // yes; zero or several mean no, and a missing relation is logged and also means no.
    String[] toClass = {"com.ericsson.mlne.im.common.physical.SFPo"};

    try {
      RelationResult result[] = MgtUtil
          .getInstance()
          .getRelationService()
          .getReferencedMBeans("*", "child", getLanInterfaceMoid(), "parent",
              toClass, 3);
      if (result.length != 1) {
        return false;
      }
      return true;

    } catch (RelationNotFoundException e) {
      log.error(e);
      return false;
    }
  }

  /**
   * Get EthernetSyncMode.
   * 
   * @return EthernetSyncMode.
   */

  public AxxEnum getEthernetSyncMode() {
    // When the attribute is null, value 2 is returned with the default constraint. Otherwise value
    // 2 is always offered, values 1 and 3 only when sync is supported, and the current value is
    // returned even if it is not among them.
    final Integer currentSyncMode = (Integer)resource.getAttribute(moid,
        "EthernetSyncMode", true);
    if (currentSyncMode == null) {
      return new AxxEnum(0x02, "ETHERNET_SYNC_MODE");
    }
    final AxxEnumConstraint constraint = new AxxEnumConstraint(
        "EthernetSyncMode");
    final AxxEnum ethernetSyncModeEnum = new AxxEnum(0x0,
        "ETHERNET_SYNC_MODE");
    final AxxEnumConstraint ethernetSyncModeConstraint = (AxxEnumConstraint)ethernetSyncModeEnum
        .getConstraint();

    constraint.addValue(0x02, ethernetSyncModeConstraint.getLabel(0x02), null);

    if (getIsSyncSupported()) {
      constraint.addValue(0x01, ethernetSyncModeConstraint.getLabel(0x01),
          null);
      constraint.addValue(0x03, ethernetSyncModeConstraint.getLabel(0x03),
          null);
    }
    return new AxxEnum(currentSyncMode, constraint);
  }

  /**
   * Is sync supported.
   * 
   * @return boolean if sync is supported
   */
  public boolean getIsSyncSupported() {
    // No sync on an SFP with port protection enabled when EPP variant is 0
    if (getIsLanInterfaceParentAnSFPo()) {

      // With an EPP variant of 0, getIsPortProtectionEnabled reads protection from the SFPo
      // relation rather than from the EPP table.
      if (getEPPVariant() == 0) {
        if (getIsPortProtectionEnabled()) {
          return false;
        }
      }
    }

    boolean syncSupported = false;
    // Read in both the SyncE and the bit checks below; bits 10–15 are examined only when the array
    // has more than one byte, and bits 16–20 only when it has more than two.
    ByteArray bits = (ByteArray)resourceGetAttribute(moid,
        "SupportedSpeedBits");

    boolean isSyncESupported = true;

    // No SyncE on ANSI TN nodes with a release older than 24
    Pattern releaseExtractor = Pattern.compile("R([0-9]{2})[A-Z]+([0-9]{2})");
    // The regex takes the two digits after R as the release: for example, "R23AB07" gives 23. A
    // version that does not match leaves tnRelease at 1, which counts as older than 24. Any
    // exception, such as a null version, leaves SyncE allowed.
    try {
      final MOID moidSu = new MOID("com.ericsson.mlne.im.barebone.misc.SU_Status", "su_status", moid.getResourceId());
      final String version = (String)MgtUtil.getInstance().getAttribute(moidSu, "ActiveRelRev");

      Matcher m = releaseExtractor.matcher(version);
      int tnRelease = 1;
      if (m.find()) { 
        tnRelease  = Integer.parseInt(m.group(1));
      }
      
      if (tnRelease < 24 && Node.isAnsi()
          && MLNEUtil.getType().contains(MLNE.NodeType.TN)) {
        isSyncESupported = false;
      }

    } catch (Exception e) {
    } 

    // Any one of bits 10, 11, 12 or 15 is enough for sync support, provided SyncE was not ruled
    // out above.
    if (bits.length() > 1) {
      if (isSyncESupported
          && (BitsWrap.getBitValue(bits.byteValue(), 12)
              || BitsWrap.getBitValue(bits.byteValue(), 10)
              || BitsWrap.getBitValue(bits.byteValue(), 11) || BitsWrap
              .getBitValue(bits.byteValue(), 15))) {
        syncSupported = true;
      }
    }

    if (bits.length() > 2) {
      if (isSyncESupported
          && (BitsWrap.getBitValue(bits.byteValue(), 17)
              || BitsWrap.getBitValue(bits.byteValue(), 16)
              || BitsWrap.getBitValue(bits.byteValue(), 18) || BitsWrap
              .getBitValue(bits.byteValue(), 20)))
      {
        syncSupported = true;
      }
    }
    return syncSupported;
  }

  @Override
  public AttributeList setAttributes(AttributeList attributes)
      throws MBeanException, OperationException {

    // Two write paths. Variants at or above 13 on an NE that is not CN210_510 use the CR1903
    // order. Other cases write admin-down first and admin-up last around the remaining parameters.
    // Each attribute written directly is removed from the list, so the superclass sees only the
    // rest.
    int variant = getVariant();
    MOID lanInterfaceMoid = null;
    AxxEnum adminStatusValue = null;

    Attribute adminStatus = attributes.getAttribute("AdminStatus");
    Attribute extendedBuffer = attributes.getAttribute("ExtendedEgressQoS");
    Attribute interfaceUsage = attributes
        .getAttribute("PullDownInterfaceUsage");

    // Runs first on both paths and may already write and remove FlowControl or AutoNegotiate,
    // which changes what the later handlers find.
    handleAutoNegotiationAndFlowControl(attributes);

    if ((variant >= CR1903_RULES_APPLIES)
        && (!MMUUtil.isCN210_510(MgtUtil.getInstance().getNe(moid)))) {

      // Admin status, interface usage and extended buffer are held back here and written at the
      // end by setDisconnectParameters or setNotDisconnectParameters.
      removeCR1903Attributes(attributes, adminStatus, interfaceUsage,
          extendedBuffer);
      handleSyncModeAndFlowControl(attributes);
      handleAutoNegotiationAndMDI(attributes);

      // A request to disable sync (value 2) is written on its own before speed and the other
      // parameters, then dropped from the batch.
      if (isSyncSetToDisabled(attributes)) {
        setAttribute(attributes.getAttribute("EthernetSyncMode"));
        removeFromList("EthernetSyncMode", attributes);
      }

      // Auto-negotiation and speed are written through SNMP in an order that depends on the auto
      // value, and both are removed from the batch.
      handleAutoNegotiationAndSpeed(attributes);

      final AttributeList result = setEthernetParameters(attributes);

      // A change into 513 from another usage writes admin status, then usage, then extended
      // buffer. Otherwise the order is extended buffer, usage, admin status.
      if (isDisconnectLan(interfaceUsage)) {
        setDisconnectParameters(moid, adminStatus, interfaceUsage,
            extendedBuffer);
      } else {
        setNotDisconnectParameters(moid, adminStatus, interfaceUsage,
            extendedBuffer);
      }

      return result;
    } else {
      // checking and settings Admin Status to down , EgressQosXPort and
      // ,PullDownIfUsage (Disconnecting)are done in different order therefore
      // removing them from the list.
      if (adminStatus != null) {
        // Admin status 2 (down) is written before anything else and 1 after everything; any other
        // value is removed and not written on this path.
        removeFromList("AdminStatus", attributes);
        lanInterfaceMoid = getLanInterfaceMoid();
        adminStatusValue = (AxxEnum)adminStatus.getValue();
        // Admin status down is set before any other parameter
        if (adminStatusValue.value() == 2) {
          setAttribute(lanInterfaceMoid, adminStatus);
        }
      }

      // On this path ExtendedEgressQoS is taken out of the batch and is not written.
      removeFromList("ExtendedEgressQoS", attributes);

      if (interfaceUsage != null) {
        // Usage 513 is written immediately and removed. Other usage values stay in the batch and
        // reach handleInterfaceUsageAndSpeed and the superclass.
        if (((AxxEnum)interfaceUsage.getValue()).value() == 513) {
          setAttribute(interfaceUsage);
          attributes.remove(interfaceUsage);
        }
      }

      handleSyncModeAndFlowControl(attributes);

      final AttributeList result = setEthernetParameters(attributes);

      // adminStatusValue is non-null here because it was assigned whenever adminStatus was
      // present.
      if (adminStatus != null) {
        if (adminStatusValue.value() == 1) {
          setAttribute(lanInterfaceMoid, adminStatus);
        }
      }
      return result;
    }
  }

  /**
   * Get if synch slaves are enabled.
   * 
   * @return True if allowed
   */
  public Boolean getIsSyncSlaveEnabledAllowed() {
    // Counts other LAN interfaces whose ManualConfigSpeed is 0x08, using the SNMP sync-candidate
    // table's index column; this interface's own index is skipped. The answer is allowed while
    // fewer than 2 are found. Example: two other interfaces at 0x08 give false.
    int synchSlaves = 0;
    String oid = "LanStatusAndConfig.LAN:";
    String candidateTable = "xfSyncCandidateEntry";
    long confugredInterface = MOIDHelper.Instance().getIdx(moid);

    try {
      // This local resource shadows the inherited field and is taken from the context instead.
      final SnmpResource resource = (SnmpResource)context.getResource();
      final SnmpAdapter snmpAdapter = resource.getAdapter();
      final SnmpTable table = snmpAdapter.getIndexTable(candidateTable, null);
      for (int i = 0; i < table.getRowCount(); i++) {
        // A non-numeric index makes Long.parseLong throw; the outer catch logs it, ends the loop
        // and the answer is based on the rows counted so far.
        String index = table.getValueAt(i, 0).toString();
        if (index != null) {
          long idx = Long.parseLong(index);
          // Rows whose index is not a LAN interface index, as judged by StaticSnmpIdxHelper, are
          // ignored.
          if (StaticSnmpIdxHelper.instance().isLanIfIdx(idx)
              && idx != confugredInterface) {
            MOID lanConfigMoid = null;
            lanConfigMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.LanStatusAndConfig", oid
                + idx, moid.getResourceId());
            AxxEnum speed = null;
            speed = (AxxEnum)MgtUtil.getInstance().getAttribute(lanConfigMoid,
                "ManualConfigSpeed");
            if (speed.value() == 0x08) {
              synchSlaves++;
            }
          }
        }
      }
    } catch (Exception e) {
      log.error(e);
    }

    if (synchSlaves < 2) {
      return true;
    }
    return false;
  }

  /**
   * Get if LAN is been disconnected.
   * 
   * @return True if LAN is disconnected
   */
  private boolean isDisconnectLan(Object pullDownInterfaceUsageObj) {
    // True only for a transition into 513 from a different current usage. A batch that keeps an
    // already disconnected port at 513, or has no usage attribute, gives false.
    if (pullDownInterfaceUsageObj != null) {
      AxxEnum newValue = (AxxEnum)((Attribute)pullDownInterfaceUsageObj)
          .getValue();
      AxxEnum currentUsage = super.getPullDownInterfaceUsage();
      if (currentUsage.value() != 513 && newValue.value() == 513) {
        return true;
      }
      return false;

    }
    return false;

  }

  /**
   * Get ifport protection is enabled.
   * 
   * @return If protection is enabled
   */

  public boolean getIsPortProtectionEnabled() {
    // With an EPP variant above 0 the answer comes from the EPP table. Otherwise it is the SFPo's
    // IsPortProtectionEnabled, parsed with Boolean.parseBoolean, so any text other than "true"
    // (ignoring case) gives false.
    boolean protectionEnabled = false;

    if (getEPPVariant() > 0) {
      return isPortProtectionEnabled();
    }

    String[] toClass = {"com.ericsson.mlne.im.common.physical.SFPo"};
    try {
      RelationResult result[] = MgtUtil
          .getInstance()
          .getRelationService()
          .getReferencedMBeans("*", "child", getLanInterfaceMoid(), "parent",
              toClass, 3);
      if (result.length == 1) {
        MOID sfpMOID = result[0].getMOID();
        try {
          protectionEnabled = Boolean.parseBoolean(MgtUtil.getInstance()
              .getAttribute(sfpMOID, "IsPortProtectionEnabled").toString());
        } catch (Exception e) {
          Logger.getLogger().warn(e);
        }
      }

    } catch (RelationNotFoundException e) {
      log.error(e);
    }
    return protectionEnabled;
  }

  /**
   * Return if SFP is possible or not.
   * 
   * @return TRUE of FALSE
   */
  public boolean getIsPortProtectionPossible() {
    // Possible when the parent Port reports a non-null, non-zero PortProtectionCapability; any
    // exception is logged and gives false.
    boolean isPossible = false;
    final MOID lanMoid = getLanInterfaceMoid();
    final MOID lanPhysical = RelationSearchUtil.getParent(lanMoid,
        "com.ericsson.mlne.im.common.physical.Port");

    try {
      final Integer capability = (Integer)MgtUtil.getInstance().getAttribute(
          lanPhysical, "PortProtectionCapability");

      if (capability != null && capability != 0) {
        isPossible = true;
      }
    } catch (Exception e) {
      Logger.getLogger().warn(e);
    }

    return isPossible;
  }

  public String getProtectionPort2() {

    // Returns "-" unless the parent Port has a ProtectionPort2 index. For example, index 4 builds
    // the Port id "TR:4", and the MocMoi of its first child LanInterface is returned.
    String port2 = "-";
    Integer port = null;

    final MOID lanMoid = getLanInterfaceMoid();
    final MOID lanPhysical = RelationSearchUtil.getParent(lanMoid,
        "com.ericsson.mlne.im.common.physical.Port");
    if (null != lanPhysical) {
      port = (Integer)resource.getAttribute(lanPhysical, "ProtectionPort2",
          true);
    }
    if (port != null) {

      final MOID lanSearchMoid = new MOID(
          "com.ericsson.mlne.im.common.physical.Port", "TR:" + port,
          moid.getResourceId());

      final MOIDList lan = RelationSearchUtil.getChildren(lanSearchMoid,
          "com.ericsson.mlne.im.fa.ethernet.LanInterface", 1);

      if (lan.size() > 0) {

        String lanMocMoi = (String)getAttribute(lan.get(0), "MocMoi");
        if (lanMocMoi != null) {
          port2 = lanMocMoi;
        }
      }
    }

    return port2;
  }

  public AxxEnum getUnableToProtect() {

    // Severity is derived from bit 0 of the parent Port's ProtectionStatusBits; the initial 0 enum
    // is always replaced.
    final MOID lanMoid = getLanInterfaceMoid();
    final MOID lanPhysical = RelationSearchUtil.getParent(lanMoid,
        "com.ericsson.mlne.im.common.physical.Port");
    AxxEnum alarm = new AxxEnum(0x0);

    ByteArray bits = (ByteArray)resource.getAttribute(lanPhysical,
        "ProtectionStatusBits", true);

    alarm = new AxxEnum(BitsWrap.getSeverityFromBits(bits, 0).value(),
        "MLCRAFT_SEVERITY");
    return alarm;
  }

  public String getSwitchMode() {
    // Maps ProtectionMode 1 to "Automatic" and 2 to "Manual"; null or any other value leaves "-".
    String mode = "-";
    final MOID lanMoid = getLanInterfaceMoid();
    final MOID lanPhysical = RelationSearchUtil.getParent(lanMoid,
        "com.ericsson.mlne.im.common.physical.Port");
    final Integer m = (Integer)resource.getAttribute(lanPhysical,
        "ProtectionMode", true);

    if (m != null) {
      if (m == 1) {
        mode = "Automatic";
      } else if (m == 2) {
        mode = "Manual";
      }
    }
    return mode;
  }

  public String getActiveInterface() {
    // ActivePort 1 shows this LAN's own MocMoi. ActivePort 2 shows the protection partner with "+"
    // replaced by "LAN". Anything else leaves "-".
    String aif = "-";

    final MOID lanMoid = getLanInterfaceMoid();
    final MOID lanPhysical = RelationSearchUtil.getParent(lanMoid,
        "com.ericsson.mlne.im.common.physical.Port");
    final Integer i = (Integer)resource.getAttribute(lanPhysical,
        "ActivePort", true);

    if (i != null) {
      if (i == 1) {

        aif = (String)getAttribute(lanMoid, "MocMoi");
      } else if (i == 2) {

        aif = getProtectionPort2();
        aif = aif.replace("+", "LAN");
      }
    }
    return aif;
  }

  public Integer getNumberOfSwitches() {

    // A missing NumberOfSwitches value reports 0.
    final MOID lanMoid = getLanInterfaceMoid();
    final MOID lanPhysical = RelationSearchUtil.getParent(lanMoid,
        "com.ericsson.mlne.im.common.physical.Port");
    final Integer sw = (Integer)resource.getAttribute(lanPhysical,
        "NumberOfSwitches", true);

    return sw != null ? sw : 0;
  }

  public String getEPPStatusInfoMessage() {
    // Status and configuration messages differ only in the flag passed to getEPPInfoMessage.
    return getEPPInfoMessage(false);
  }

  public String getEPPConfigInfoMessage() {
    return getEPPInfoMessage(true);
  }

  public String getProtectionGroup() {

    // If the MocMoi values were "LAN 1" and "LAN 2", the replace turns the second into "+2" and
    // the result is "LAN 1+2". With no partner the result is "LAN 1-".
    final MOID lanMoid = getLanInterfaceMoid();
    String primaryLAN = (String)getAttribute(lanMoid, "MocMoi");
    String secondaryLAN = getProtectionPort2();
    return primaryLAN + secondaryLAN.replace("LAN ", "+");
  }

  /**
   * If no EPP row names this LAN's port as ProtectionPort2, this LAN is the primary and the group
   * pairs it with its partner. Otherwise the primary's port index is resolved to its LanInterface
   * MocMoi and this LAN is appended as the secondary. Any exception leaves the group and primary
   * as empty strings.
   */
  private String getEPPInfoMessage(boolean isConfigure) {
    String msgString = "";
    MLCraftFormViewer view;
    String protectedGroup = "";
    String lan2 = "";
    String primaryLAN = "";
    String selectedForm = "";
    try {
      // The viewer's current address path picks the status message text below, so the result
      // depends on which form is open.
      view = (MLCraftFormViewer)(Object)ApplicationManager.getInstance().getApplication(
          MLCraftFormViewer.class);
      Address address = view.getAddress();
      selectedForm = address.getPath();

      final MOID lanMoid = getLanInterfaceMoid();
      String selectedLAN = (String)getAttribute(lanMoid, "MocMoi");

      primaryLAN = getPrimaryLan();

      if (primaryLAN == null) {
        lan2 = getProtectionPort2();
        protectedGroup = selectedLAN + lan2.replace("LAN ", "+");
        primaryLAN = selectedLAN;

      } else {

        final MOID lanSearchMoid = new MOID(
            "com.ericsson.mlne.im.common.physical.Port", "TR:" + primaryLAN,
            moid.getResourceId());

        final MOIDList lan = RelationSearchUtil.getChildren(lanSearchMoid,
            "com.ericsson.mlne.im.fa.ethernet.LanInterface", 1);

        if (lan.size() > 0) {

          primaryLAN = (String)getAttribute(lan.get(0), "MocMoi");
        }
        protectedGroup = primaryLAN + selectedLAN.replace("LAN ", "+");
      }

    } catch (Exception e) {
      Logger.getLogger().warn(e);
    }

    // The configuration message ignores the form. Status messages test the path for
    // BandwidthUtilization, then TrafficPerformance, then FrameDelay, falling back to the alarms
    // and status text.
    if (isConfigure) {

      msgString = "The LAN configuration for the protection group "
          + protectedGroup + " is configured on the primary interface "
          + primaryLAN;

    } else {

      if (selectedForm.contains("BandwidthUtilization")) {
        msgString = "The Bandwidth Utilization for the protection group "
            + protectedGroup + " is presented on the primary interface "
            + primaryLAN;

      } else if (selectedForm.contains("TrafficPerformance")) {
        msgString = "The Traffic Performance for the protection group "
            + protectedGroup + " is presented on the primary interface "
            + primaryLAN;
      } else if (selectedForm.contains("FrameDelay")) {
        msgString = "The Frame Delay for the protection group "
            + protectedGroup + " is presented on the primary interface "
            + primaryLAN;
      } else {
        msgString = "The LAN alarms and status for the protection group "
            + protectedGroup + " is presented on the primary interface "
            + primaryLAN;

      }
    }
    return msgString;
  }

  private boolean isPortProtectionEnabled() {
    // Enabled when the EPPTable row "xfPortProtectionEntry:" plus this LAN's Port index has a
    // non-null ActivePort. With no parent Port the index part is empty, and any exception is
    // ignored, leaving false.
    boolean isEnabled = false;
    String pysicalLan = "";

    final MOID lanMoid = getLanInterfaceMoid();
    final MOID lanPhysicalMoid = RelationSearchUtil.getParent(lanMoid,
        "com.ericsson.mlne.im.common.physical.Port");

    if (lanPhysicalMoid != null) {
      pysicalLan = MOIDUtil.getIndexPart(lanPhysicalMoid);
    }

    try {
      final MOID rowMoid = new MOID(
          "com.ericsson.mlne.im.fa.ethernet_portprotection.EPPTable",
          "xfPortProtectionEntry:" + pysicalLan, moid.getResourceId());
      final Object o = MgtUtil.getInstance().getAttribute(rowMoid,
          "ActivePort");
      if (o != null) {
        isEnabled = true;
      }

    } catch (Exception e) {

    }

    return isEnabled;
  }

  private String getPrimaryLan() {
    // Scans every EPP table row. When a row's ProtectionPort2 equals this LAN's Port index, that
    // row's index part is taken as the primary, and a later matching row overrides an earlier one.
    // Null means no match or a failure.
    String primaryLan = null;
    String pysicalLan = "";
    ManagementServer server = MgtUtil.getInstance().getMgtService();

    final MOID lanMoid = getLanInterfaceMoid();
    final String[] attrsNames = { "ProtectionPort2" };
    final MOID lanPhysicalMOID = RelationSearchUtil.getParent(lanMoid,
        "com.ericsson.mlne.im.common.physical.Port");

    if (lanPhysicalMOID != null) {
      pysicalLan = MOIDUtil.getIndexPart(lanPhysicalMOID);
    }

    try {
      MOID searchMoid = new MOID("com.ericsson.mlne."
          + "im.fa.ethernet_portprotection.EPP", "*", moid
          .getResourceId());
      // Only the first EPP MBean found is used; an empty result throws, which the catch logs, and
      // null is returned.
      MOIDList mList = server.queryMBeans(searchMoid);

      TableRef portProtectionTableRef = (TableRef)server.getAttribute(
          mList.get(0), "EPPTable");

      AxxMBTableMBean portProtectionTable = (AxxMBTableMBean)MBeanProxy
          .createInstance(portProtectionTableRef.getMoid(), server);

      AxxIterator<?> it = portProtectionTable.getRowIterator(attrsNames);
      while (it.hasNext()) {
        // Rows are fetched one at a time with only the ProtectionPort2 column requested.
        Object[] row = it.next_n(1);

        if (row.length > 0) {

          final MoAttributeList moList = (MoAttributeList)row[0];
          final Integer protectiveLan = (Integer)moList.getValueSafe(
              "ProtectionPort2", Integer.class);

          // The port index is compared as text against the row value's string form. A null
          // ProtectionPort2 throws here, and the catch ends the scan.
          if (pysicalLan.equals(protectiveLan.toString())) {
            final MOID primaryMoid = moList.getMOID();
            if (primaryMoid != null) {
              primaryLan = MOIDUtil.getIndexPart(primaryMoid);
            }
          }
        }
      }

    } catch (Exception e) {
      Logger.getLogger().warn(e);
    }

    return primaryLan;

  }

  private boolean connectedToProtectiveLan() {
    // True exactly when getPrimaryLan finds an EPP row that names this LAN's port as its
    // ProtectionPort2.
    boolean isProtective = false;
    String primaryLan = getPrimaryLan();
    if (primaryLan != null) {
      isProtective = true;
    }
    return isProtective;
  }

  public boolean getIsConnectedToProtectiveSFP() {
    // With an EPP variant above 0 the table scan decides. Otherwise the single SFPo parent's
    // PortProtection object supplies ProtectionPort2, and the SFPo is the protecting one when that
    // equals its own index; for example, SFPo index 2 and ProtectionPort2 "2" give true.
    boolean isPassive = false;
    String[] toClass = {"com.ericsson.mlne.im.common.physical.SFPo"};

    if (getEPPVariant() > 0) {
      return connectedToProtectiveLan();
    }

    try {
      RelationResult result[] = MgtUtil
          .getInstance()
          .getRelationService()
          .getReferencedMBeans("*", "child", getLanInterfaceMoid(), "parent",
              toClass, 3);
      if (result.length != 1) {
        return false;
      }

      MOID sfpMOID = result[0].getMOID();
      try {
        AttRef ref = (AttRef)MgtUtil.getInstance().getAttribute(sfpMOID,
            "PortProtection");
        MOID ppMoid = ref.getMoid();
        long idxPort2 = 0;

        final Object o = MgtUtil.getInstance().getAttribute(ppMoid,
            "ProtectionPort2");

        if (o != null) {
          idxPort2 = Long.valueOf(o.toString());
        }

        long idx = MOIDHelper.Instance().getIdx(sfpMOID);
        if (idx == idxPort2) {
          isPassive = true;
        }

      } catch (Exception e) {
        Logger.getLogger().warn(e);
      }

    } catch (RelationNotFoundException e) {
      log.error(e);
    }
    return isPassive;
  }

  public AxxStepDouble getHoldOffTime() {

    // Stored in tenths: for example, 35 becomes 3.5. A null value throws while unboxing to int.
    final int time = (Integer)resource.getAttribute(moid, "HoldOffTime");

    return new AxxStepDouble(((double)time / 10), "DOUBLE_*_10_0");
  }

  public AxxStepDouble getWaitToRestore() {

    // Same tenths scaling as getHoldOffTime, so 50 becomes 5.0.
    final int time = (Integer)resource.getAttribute(moid, "WaitToRestore");
    return new AxxStepDouble(((double)time / 10), "DOUBLE_*_10_0");
  }

  @Override
  public Map<String, ArrayList<String>> retrieveLicenseAttributes() {

    // Only AdminStatus is licensed, and its list is empty on non-CN nodes. CN210_510 uses the bare
    // "ifAdminStatus"; other CN nodes append the index string.
    final Map<String, ArrayList<String>> licensedAttributes = new HashMap<String, ArrayList<String>>(
        2);
    final ArrayList<String> att = new ArrayList<String>(2);

    if (MMUUtil.isCN(moid)) {
      if (MMUUtil.isCN210_510(moid)) {
        att.add("ifAdminStatus");
      } else {
        att.add("ifAdminStatus." + Util.getIndexString(moid));
      }
    }
    licensedAttributes.put("AdminStatus", att);
    return licensedAttributes;
  }

  private void handleSyncModeAndFlowControl(AttributeList attributes)
      throws OperationException, MBeanException {
    // When both are in the batch, the one carrying value 2 is written alone first and removed, and
    // sync mode is checked first. If neither is 2, both stay in the list.
    Attribute syncModeAtt = attributes.getAttribute("EthernetSyncMode");
    Attribute flowControlAtt = attributes.getAttribute("FlowControl");

    if (syncModeAtt != null && flowControlAtt != null) {
      AxxEnum syncModeValue = (AxxEnum)syncModeAtt.getValue();
      AxxEnum flowControlValue = (AxxEnum)flowControlAtt.getValue();
      if (syncModeValue.value() == 2) {
        setAttribute(syncModeAtt);
        attributes.remove(syncModeAtt);
      } else if (flowControlValue.value() == 2) {
        setAttribute(flowControlAtt);
        attributes.remove(flowControlAtt);
      }
    }
  }

  private AttributeList setEthernetParameters(AttributeList attributes)
      throws OperationException, MBeanException {
    // Sync mode is disabled around a speed change and the requested mode is written afterwards.
    // Example: variant 14 with sync 1 and a new speed: sync is set to 2, speed is written, the
    // superclass writes the rest, then sync 1 is written.
    boolean syncDisabled = false;
    Object originalSyncModeObj = attributes.getAttribute("EthernetSyncMode");
    if (originalSyncModeObj == null) {
      // When the batch has no sync mode, the current mode is captured so it can be written back
      // after the speed change.
      originalSyncModeObj = new Attribute("EthernetSyncMode",
          getEthernetSyncMode());
    }
    AxxEnum originalSyncModeValue = (AxxEnum)((Attribute)originalSyncModeObj)
        .getValue();
    syncDisabled = handleSyncAndSpeed(attributes);
    // originalSyncModeObj is non-null at this point, so removal depends only on whether sync was
    // disabled.
    if (originalSyncModeObj != null && syncDisabled) {
      attributes.remove(originalSyncModeObj);
    }

    handleInterfaceUsageAndSpeed(attributes);

    // The returned list is only the superclass's result; the attributes written directly by the
    // handlers are not in it.
    final AttributeList result = super.setAttributes(attributes);

    // Restoring the original EthernetSyncMode after the other parameters
    if (syncDisabled) {
      // Value 2 is already what handleSyncAndSpeed wrote, so only other modes are written back.
      if (originalSyncModeValue.value() != 2) {
        // Value is not disable, needs to be set
        setAttribute((Attribute)originalSyncModeObj);
      }
    }
    return result;
  }



  /**
   * Set PullDownInterfaceUsage.<br>
   * When the interface is set to "Disconnected" and the current
   * EthernetSyncMode is not "disabled", EthernetSyncMode is first set to
   * "disabled" and then PullDownInterfaceUsage is set to the desired value.
   * 
   * @param ifUsage
   *          interface usage value to set
   */
  public void setPullDownInterfaceUsage(AxxEnum ifUsage) {
    // If either read fails, the defaults 0x201 and 0x2 are used, and with those the sync write is
    // skipped. Example: current usage 514, sync 1 and a request for 0x201 set sync to 2 before the
    // usage.
    int currentIfUsage = 0x201;
    int currentSyncMode = 0x2;
    try {
      currentIfUsage = (Integer)resource
          .getAttribute(moid, "PullDownInterfaceUsage");
      currentSyncMode = (Integer)resource.getAttribute(moid,
          "EthernetSyncMode");
    } catch (Exception exc) {
    }
    if (ifUsage.value() == 0x201 && currentIfUsage != ifUsage.value()
        && currentSyncMode != 0x2) {
      resource.setAttribute(moid, "EthernetSyncMode", 0x2);
    }
    resource.setAttribute(moid, "PullDownInterfaceUsage", ifUsage.value());
  }

  public Integer getEPPVariant() {
    // A missing EPPVariant counts as 0, which selects the SFPo-based protection paths.
    final Integer syncVariant = (Integer)resource.getAttribute(moid,
        "EPPVariant", true);
    return syncVariant != null ? syncVariant : 0;
  }

  /**
   * Writes the named attribute from the list to the LanInterface rather than to this object.
   */
  private void setAttribute(String strAttribute, AttributeList list) {
    setAttribute(getLanInterfaceMoid(), list.getAttribute(strAttribute));
  }

  /**
   * Writes only when the attribute is present and the condition holds. This overload goes through
   * the inherited single-argument setAttribute; the next one targets the LanInterface.
   */
  private void setAttributeWithCondition(String strAttribute,
      AttributeList list, boolean condition) throws OperationException,
      MBeanException {
    Attribute attribute = list.getAttribute(strAttribute);
    if (attribute != null) {
      if (condition) {
        setAttribute(attribute);
      }
    }
  }

  private void setAttributeWithCondition(Attribute attribute,
      AttributeList list, boolean condition) throws OperationException,
      MBeanException {
    if (attribute != null) {
      if (condition) {
        setAttribute(getLanInterfaceMoid(), attribute);
      }
    }
  }

  /**
   * Null-tolerant removal, so callers can pass attributes that were absent from the batch.
   */
  private void removeFromList(Attribute attribute, AttributeList list) {
    if (attribute != null) {
      list.remove(attribute);
    }
  }

  private void removeFromList(String strAttribute, AttributeList list) {
    Attribute attribute = list.getAttribute(strAttribute);
    if (attribute != null) {
      list.remove(attribute);
    }
  }

  /**
   * Unboxes the enum's value as an int; a missing attribute or null value throws
   * NullPointerException.
   */
  private int getIntValueFromEnum(String strAttribute, AttributeList attributes) {
    Attribute attribute = attributes.getAttribute(strAttribute);
    return ((int)(Integer)((AxxEnum)attribute.getValue()).getValue());
  }

  /**
   * These three are removed so they can be written later, in an order that depends on whether the
   * port is being disconnected.
   */
  private void removeCR1903Attributes(AttributeList list,
      Attribute adminStatus, Attribute usage, Attribute extendedBuffer) {
    removeFromList(adminStatus, list);
    removeFromList(usage, list);
    removeFromList(extendedBuffer, list);

  }

  /**
   * With auto value 2, speed is written before auto-negotiation; with any other value,
   * auto-negotiation comes first. Both are removed once written.
   */
  private void handleAutoNegotiationAndSpeed(AttributeList list)
      throws OperationException, MBeanException {
    Attribute speed = list.getAttribute("ManualConfigSpeed");
    Attribute autoNeg = list.getAttribute("AutoNegotiate");

    if (autoNeg != null && speed != null) {
      AxxEnum autoNegValue = (AxxEnum)autoNeg.getValue();
      int auto = (Integer)autoNegValue.getValue();

      if (auto == 2) {
        setManualConfigSpeed((AxxEnum)speed.getValue());
        setAutoNegotiate(autoNegValue);
      } else {
        setAutoNegotiate(autoNegValue);
        setManualConfigSpeed((AxxEnum)speed.getValue());
      }
      list.remove(autoNeg);
      list.remove(speed);
    }
  }

  private void setNotDisconnectParameters(MOID moid, Attribute adminStatus,
      Attribute usage, Attribute extendedBuffer) {
    // Order: extended buffer, then usage written straight to the resource (bypassing
    // setPullDownInterfaceUsage's sync step), then admin status on the LanInterface.
    if (extendedBuffer != null) {
      setAttribute(moid, extendedBuffer);
    }
    AxxEnum usageValue;
    if (usage != null) {
      usageValue = (AxxEnum)usage.getValue();
      resource.setAttribute(moid, "PullDownInterfaceUsage", usageValue.value());
    }
    if (adminStatus != null) {
      setAttribute(getLanInterfaceMoid(), adminStatus);
    }
  }

  private void setDisconnectParameters(MOID moid, Attribute adminStatus,
      Attribute usage, Attribute extendedBuffer) throws MBeanException {
    // Admin status is written before usage when disconnecting, and the extended buffer last.
    if (adminStatus != null) {
      setAttribute(getLanInterfaceMoid(), adminStatus);
    }
    // IfInRepair is read from the LanInterface and unboxed, so a null value throws
    // NullPointerException.
    boolean inRepair = (Boolean)MgtUtil.getInstance().getMgtService()
        .getAttribute(getLanInterfaceMoid(), "IfInRepair");
    AxxEnum usageValue = null;
    if (usage != null) {
      usageValue = (AxxEnum)usage.getValue();
    }
    // For an interface in repair, a RemoteException on the usage write is answered with one more
    // attempt; that second write is not guarded.
    if (inRepair) {
      try {
        if (usageValue != null) {
          resource
              .setAttribute(moid, "PullDownInterfaceUsage", usageValue.value());
        }
      } catch (RemoteException e) {
        resource
            .setAttribute(moid, "PullDownInterfaceUsage", usageValue.value());
      }
    } else {
      if (usageValue != null) {
        resource
            .setAttribute(moid, "PullDownInterfaceUsage", usageValue.value());
      }
    }
    if (extendedBuffer != null) {
      setAttribute(moid, extendedBuffer);
    }
  }

  private void handleAutoNegotiationAndFlowControl(AttributeList list)
      throws MBeanException {
    // With auto value 2, flow control is written now and removed, and auto-negotiation stays for
    // later. Otherwise the sync/flow and MDI ordering run, then auto-negotiation is written and
    // removed, and flow control stays.
    Attribute autoNeg = list.getAttribute("AutoNegotiate");
    Attribute flowControl = list.getAttribute("FlowControl");

    if (autoNeg != null && flowControl != null) {
      int autoNegInt = (int)(Integer)((AxxEnum)autoNeg.getValue()).getValue();
      if (autoNegInt == 2) {
        if (list.getAttribute("EthernetSyncMode") != null) {
          handleSyncModeAndFlowControl(list);
        }
        setAttribute(flowControl);
        list.removeAttribute("FlowControl");
      } else {
        handleSyncModeAndFlowControl(list);
        handleAutoNegotiationAndMDI(list);
        setAttribute(autoNeg);
        list.removeAttribute("AutoNegotiate");
        autoNeg = null;
      }
    }
  }

  private boolean handleInterfaceUsageAndSpeed(AttributeList list)
      throws MBeanException {
    boolean speedChanged = false;

    // For any usage other than 0x201, the speed is written on its own before the superclass batch
    // and removed from the list. A batch without a usage attribute leaves the speed in the list.
    Attribute pullDownInterfaceUsageObj = list
        .getAttribute("PullDownInterfaceUsage");
    Object manualConfigSpeedObj = list
        .getAttribute("ManualConfigSpeed");
    // Speed is set separately when the interface is not disconnected
    if (pullDownInterfaceUsageObj != null) {
      if (((AxxEnum)pullDownInterfaceUsageObj.getValue()).value() != 0x201) {
        if (manualConfigSpeedObj != null) {
          AxxEnum manualConfigSpeed = (AxxEnum)((Attribute)manualConfigSpeedObj)
              .getValue();
          list.remove(manualConfigSpeedObj);
          setAttribute(new Attribute("ManualConfigSpeed", manualConfigSpeed));
          speedChanged = true;
        }
      }
    }
    return speedChanged;
  }

  private void handleAutoNegotiationAndMDI(AttributeList list)
      throws MBeanException {
    // MDI is written ahead of the batch only when auto-negotiation is 1; other values leave it in
    // the list.
    Attribute autoNeg = list.getAttribute("AutoNegotiate");
    Attribute mdi = list.getAttribute("MdiMdix");

    if (autoNeg != null && mdi != null) {
      int autoNegInt = (int)(Integer)((AxxEnum)autoNeg.getValue()).getValue();
      if (autoNegInt == 1) {
        setAttribute(mdi);
        list.removeAttribute("MdiMdix");
      }
    }
  }

  private boolean handleSyncAndSpeed(AttributeList list) throws MBeanException {
    // Applies to variants 13 to 18 inclusive with a speed in the batch, for example 14 but not 19.
    // A fresh copy of the current sync enum is forced to 2 and written.
    boolean syncDisabled = false;
    Object manualConfigSpeedObj = list.getAttribute("ManualConfigSpeed");
    int ifVariant = getVariant();
    if (manualConfigSpeedObj != null
        && ifVariant >= CR1903_RULES_APPLIES
        && ifVariant <= 18) {
      // SyncE is disabled before the speed is set, independent of speed
      Object disabledSyncModeObj = new Attribute("EthernetSyncMode",
          getEthernetSyncMode());
      ((AxxEnum)((Attribute)disabledSyncModeObj).getValue()).setValue(2);
      setAttribute((Attribute)disabledSyncModeObj);
      syncDisabled = true;
    }
    return syncDisabled;
  }

  /**
   * True only when the batch has EthernetSyncMode with value 2.
   */
  private boolean isSyncSetToDisabled(AttributeList list) {
    Attribute syncModeAtt = list.getAttribute("EthernetSyncMode");
    if (syncModeAtt != null) {
      return ((Integer)((AxxEnum)syncModeAtt.getValue()).getValue())
          .intValue() == 2;
    }
    return false;
  }
}
