package com.ericsson.mlne.im.fa.ptp;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.im.common.MrBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

public class PTP extends MrBean implements IMC {

  private static final long serialVersionUID = -7760828120114198629L;

  /**
   * Maps each attribute or table name to the license attributes that govern it. ClockPortEnabled
   * and PtpClockPortTable share one list object.
   */
  private Map<String, ArrayList<String>> licensedAttributes = new HashMap<String, ArrayList<String>>();

  public PTP(MBeanInfo mi) {
    super(mi);
    {
      // enabled flag attributes
      ArrayList<String> listForEnabled = new ArrayList<String>();
      listForEnabled.add("xfPtpClockPortEnabled");
      licensedAttributes.put("PtpClockPortTable", listForEnabled);
      licensedAttributes.put("ClockPortEnabled", listForEnabled);
    }
    {
      // device type attribues
      ArrayList<String> listForDeviceType = new ArrayList<String>();
      listForDeviceType.add("xfPtpDeviceType");
      licensedAttributes.put("DeviceType", listForDeviceType);
    }
  }

  @Override
  public Map<String, ArrayList<String>> retrieveLicenseAttributes() {
    return licensedAttributes;
  }

  public AxxEnum getEthernetSwitchBridgeMode() {
    // ethernet_bridge.BridgeConfigAndStatus=BridgeConfigAndStatusEthernetSwitch
    MOID bridgeCfgStatusMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.BridgeConfigAndStatus",
        "BridgeConfigAndStatusEthernetSwitch", moid.getResourceId());
    // This defaults to 1 when the switch bridge reports no Integer mode.
    AxxEnum modeEnum = new AxxEnum(1, "BRIDGE_MODE");
    Object bridgeMode = resource.getAttribute(bridgeCfgStatusMoid, "BridgeMode");
    if (bridgeMode instanceof Integer) {
      modeEnum.setValue((Integer)bridgeMode);
    }
    return modeEnum;
  }

  @Override
  public AttributeList setAttributes(AttributeList attrs) throws MBeanException, OperationException {

    // Profile must be present as an Integer; a null value throws at the comparisons below.
    Integer profile = (Integer) resource.getAttribute(moid, "Profile");
    Attribute priority1 = attrs.getAttribute("PtpPriority1");
    Attribute localPriority = attrs.getAttribute("PtpLocalPriority");

    Attribute holdoverTimeoutStatus = attrs.getAttribute("HoldoverTimeoutStatus");
    Attribute holdoverTimeout = attrs.getAttribute("HoldoverTimeout");

    // Profile 3 drops any PtpPriority1 write, and profiles 1 and 2 drop any PtpLocalPriority
    // write. The other attributes in the list are still applied.
    if (profile.intValue() == 3 && priority1 != null && priority1.getValue() != null) {
      attrs.remove(priority1);
    }
    if ((profile.intValue() == 2 || profile.intValue() == 1) && localPriority != null && localPriority.getValue() != null) {
      attrs.remove(localPriority);
    }

    // a setter for HoldoverTimeoutStatus attribute must logically be called before HoldoverTimeout,
    // i.e. we must set status first, and only then timeout, to ensure that there will not be a
    // situation when we set timeout to some value, but currently timeout status is Off (then problem)
    //
    if (holdoverTimeoutStatus != null) {
      // 1) set HoldoverTimeoutStatus and remove
      setAttribute(holdoverTimeoutStatus);
      // It is removed so that the bulk set below does not write the status a second time.
      attrs.remove(holdoverTimeoutStatus);
      // 2) if exists HoldoverTimeout attribute in AttributeList
      if (holdoverTimeout != null) {
        // and value of HoldoverTimeoutStatus is not 1, then such attribute
        // should be removed from AttributeList, so it will not be set
        if (((AxxEnum) holdoverTimeoutStatus.getValue()).value() != 1) {
          attrs.remove(holdoverTimeout);
        }
      }
    }

    // The remaining attributes are written after the status, which keeps the required order.
    return super.setAttributes(attrs);
  }

  // Builds the HoldoverTimeoutStatus enum; value 0 is only offered
  // while the current value is 0.
  //
  public AxxEnum getHoldoverTimeoutStatus() {

    // read attribute value
    Integer val = (Integer) resource.getAttribute(moid, "HoldoverTimeoutStatus");

    // create empty AxxEnum object for HoldoverTimeoutStatus
    AxxEnum orig_val = new AxxEnum("PTP_HOLDOVER_TIMEOUT_ENABLE_STATUS");
    AxxEnumConstraint orig_const = (AxxEnumConstraint) orig_val.getConstraint();

    // Once the status leaves 0, the user cannot choose 0 again. The device value must be a
    // non-null Integer.
    if (val.intValue() != 0) {
      // remove value 0 from the selectable AxxEnum values
      orig_const.removeValue(0);
    }

    AxxEnum new_val = new AxxEnum(val.intValue(), orig_const);

    return new_val;
  }

}
