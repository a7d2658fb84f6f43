/*
 * Exposes the Ethernet bridge's QoS settings as bean properties: interface consistency, the
 * selected scheduler and queue-set profiles, the global aging switch, and probes for optional
 * profile support. Every bridge attribute is read and written on the MOID from genBridgeMoid. The
 * consistency getters trust the device's ConsistentConfiguredInterfaces flag and scan the WAN and
 * LAN interface beans through isIFNotLockedToServiceAndNotConnectedToL1 only when that flag is not
 * 1. The support probes go straight to SNMP and count table rows.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.im.fa.ethernet_bridge.utils.EthernetQoSUtil;

import java.util.Arrays;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class SwitchConfigureQoS extends MrBean implements IMC, MLCraftConstants {

  private static final long serialVersionUID = -4398145645175100124L;

  public SwitchConfigureQoS(final MBeanInfo info) {
    super(info);
  }

  /**
   * Returns a comma-separated list of "Moc Moi" labels for this resource's WAN interfaces that the
   * predicate below flags, or an empty string when none are flagged; two flagged interfaces give
   * "A x, A y".
   */
  public String getInconsistentConfiguredWANs() {

    String inconsistentConfiguredWans = "";
    boolean isFirst = true;
    final MOID searchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.WanInterface", "WAN:*", resource.getRID());
    final MOIDList mList = context.getManagementServer().queryMBeans(searchMoid);
    for (int i = 0; i < mList.size(); i++) {
        final MOID wanMoid = mList.get(i);

      if (isIFNotLockedToServiceAndNotConnectedToL1(wanMoid)) {
        // The separator goes before every entry but the first, so the result never starts or ends
        // with a comma.
        if (!isFirst) {
          inconsistentConfiguredWans += ", ";
        }
        inconsistentConfiguredWans += (String) resource.getAttribute(wanMoid, "Moc") + " " + (String) resource.getAttribute(wanMoid, "Moi");
        isFirst = false;
      }
    }
    return inconsistentConfiguredWans;
  }

  /**
   * Same listing as getInconsistentConfiguredWANs, but over LAN and WAN interfaces together; LAN
   * entries come first because the combined list is seeded with the LAN query result.
   */
  public String getInconsistentConfiguredInterfaces() {
    String inconsistentConfiguredWans = "";
    boolean isFirst = true;
    final MOID searchMoidWan = new MOID("com.ericsson.mlne.im.fa.ethernet.WanInterface", "WAN:*", resource.getRID());
    final MOID searchMoidLan = new MOID("com.ericsson.mlne.im.fa.ethernet.LanInterface", "LAN:*", resource.getRID());
    final MOIDList mListWan = context.getManagementServer().queryMBeans(searchMoidWan);
    final MOIDList mListLan = context.getManagementServer().queryMBeans(searchMoidLan);
    final MOIDList mList = new MOIDList(mListLan);
    mList.addAll(Arrays.asList(mListWan.toArray(new MOID[0])));

    for (int i = 0; i < mList.size(); i++) {
        final MOID ifMoid = mList.get(i);

        if (isIFNotLockedToServiceAndNotConnectedToL1(ifMoid)) {
            if (!isFirst) {
          inconsistentConfiguredWans += ", ";
        }
            inconsistentConfiguredWans += (String) resource.getAttribute(ifMoid, "Moc") + " " + (String) resource.getAttribute(ifMoid, "Moi");
        isFirst = false;
      }
    }

    return inconsistentConfiguredWans;
  }

  /**
   * Flags an interface that is not locked to a service and whose PullDownInterfaceUsage is
   * anything other than 514. Interfaces whose object id contains "WAN" are read through their
   * WanStatusAndConfig reference, and all others through LanStatusAndConfig. Both values come from
   * that referenced status bean, not from the interface itself.
   */
  private boolean isIFNotLockedToServiceAndNotConnectedToL1(MOID moid) {

    AxxEnum connectedTo = null;
    Boolean isLockedToSerice = false;
    if (moid.getObjectId().toString().contains("WAN")) {
      isLockedToSerice = (Boolean) getAttribute((MOID) resource.getAttribute(moid, "WanStatusAndConfig"), "IsLockedToService");
      connectedTo = (AxxEnum) getAttribute((MOID) resource.getAttribute(moid, "WanStatusAndConfig"), "PullDownInterfaceUsage");
    } else {
      isLockedToSerice = (Boolean) getAttribute((MOID) resource.getAttribute(moid, "LanStatusAndConfig"), "IsLockedToService");
      connectedTo = (AxxEnum) getAttribute((MOID) resource.getAttribute(moid, "LanStatusAndConfig"), "PullDownInterfaceUsage");
    }
    if (connectedTo.value() != 514 && !isLockedToSerice) {
        return true;
    } else {
        return false;
    }
  }

  /**
   * Returns true at once when the bridge flag equals 1. Otherwise the interface scan decides, and
   * the result is false only if the scan names at least one interface.
   */
  public boolean getConsistentConfiguredInterfaces() {
    final int val = ((Integer) resource.getAttribute(genBridgeMoid(), "ConsistentConfiguredInterfaces")).intValue();
    if (val != 1) {
      if (getInconsistentConfiguredInterfaces().length() > 0) {
        return false;
      } else {
        return true;
      }
    } else {
      return true;
    }
  }

  /**
   * Bridge attributes live on an object with this bean's class and resource but the fixed object
   * id "*:2.1", so every bridge getter and setter here targets that MOID rather than this bean's
   * own.
   */
  private MOID genBridgeMoid() {
    return new MOID(moid.getClassname(), "*:2.1", moid.getResourceId());
  }

  /**
   * Reads the same ConsistentConfiguredInterfaces flag as above, but when it is not 1 only WAN
   * interfaces are scanned, so LAN problems alone leave this true.
   */
  public boolean getConsistentConfiguredWANs() {
    final int val = ((Integer) resource.getAttribute(genBridgeMoid(), "ConsistentConfiguredInterfaces")).intValue();
    if (val != 1) {
      if (getInconsistentConfiguredWANs().length() > 0) {
        return false;
      } else {
        return true;
      }
    } else {
      return true;
    }
  }

  public Boolean getIsNewQoSMibSupported() {
    return EthernetQoSUtil.isNewQoSMibSupported();
  }

  /**
   * Wraps the stored profile index in an AxxEnum whose constraint EthernetQoSUtil builds from the
   * scheduler profile table's name column; the setter writes the enum's value back to the same
   * attribute.
   */
  public AxxEnum getQosSchedulerProfiles() {
      final AxxEnumConstraint schedulerProfConstraints = EthernetQoSUtil
              .generateConstraintAccd2ProfileName("xfEthernetSchedulerProfileEntry", "xfEthernetSchedulerProfileName");
      return new AxxEnum(((Integer) resource.getAttribute(genBridgeMoid(), "SelectedQosSchedulerProfile")).intValue(),
              schedulerProfConstraints);
  }

  public void setQosSchedulerProfiles(final AxxEnum value) {
      resource.setAttribute(genBridgeMoid(), "SelectedQosSchedulerProfile", value.getValue());
  }

  public AxxEnum getQosQueueSetProfiles() {
      final AxxEnumConstraint qSetProfConstraints = EthernetQoSUtil
              .generateConstraintAccd2ProfileName("xfEthernetQueueSetProfileEntry", "xfEthernetQueueSetProfileName");
      return new AxxEnum(((Integer) resource.getAttribute(genBridgeMoid(), "SelectedQosQueueSetProfile")).intValue(),
              qSetProfConstraints);
  }

  public void setQosQueueSetProfiles(final AxxEnum value) {
      resource.setAttribute(genBridgeMoid(), "SelectedQosQueueSetProfile", value.getValue());
  }

  public boolean getIsSchedulingProfileSupported() {
    return isAttributeHasRowInSnmpTable("xfEthernetSchedulerProfileEntry", "xfEthernetSchedulerProfileName");
  }
  
  /**
   * Reads one named column of an SNMP table and reports support only when the device returns at
   * least one row.
   */
  private boolean isAttributeHasRowInSnmpTable(final String snmpTabName, final String snmpAttrName) {
      final SnmpResource snmpRes = (SnmpResource) SnmpUtil.getSnmpResource();
      final SnmpTable snmpTable = snmpRes.getAdapter().getTable(snmpTabName, new String[] { snmpAttrName }, 1, null);
      return snmpTable.getRowCount() > 0;
  }

  public boolean getIsWredProfileSupported() { 
    return isAttributeHasRowInSnmpTable("xfEthernetWredProfileEntry", "xfEthernetWredProfileName");
  }
  
  /**
   * The device encodes enabled as 2: a stored 2 reads as true, while null or any other value reads
   * as false; the setter writes 2 or 1.
   */
  public Boolean getAllAgingEnabled() {
      Integer enabledIntVal = (Integer) resource.getAttribute(genBridgeMoid(), "AllAgingEnabled");
      return enabledIntVal != null && enabledIntVal.intValue() == 2 ? Boolean.TRUE : Boolean.FALSE;
  }
  
  public void setAllAgingEnabled(Boolean enabled) {
      resource.setAttribute(genBridgeMoid(), "AllAgingEnabled", (enabled.booleanValue() ? 2 : 1));
  }
  
  public boolean getIsYellowWredProfileSupported() { 
      return isAttributeHasRowInSnmpTable("xfEthernetQueueParamsEntry", "xfEthernetQueueYellowWredProfile");
  }
}
