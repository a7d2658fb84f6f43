package com.ericsson.mlne.im.fa.ces;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxBitsComboString;
import no.dravivio.common.val.AxxBitsStringConstraint;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.im.common.ByteArray;
import no.dravivio.im.common.MacAddress;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class PwConfigAndStatus extends PwBasicConfig {

  private static final long serialVersionUID = -3977254657776722047L;

  /** ETSI Payload Size Min in Bytes:256 */
  private static final int AV_PWCONFIGANDSTATUS_PAYLOADSIZE_ETSI_MIN = 256;
  /** ETSI Payload Size StepSize in Bytes:32 */
  private static final int AV_PWCONFIGANDSTATUS_PAYLOADSIZE_ETSI_STEP_SIZE = 32;
  /** ANSI Payload Size Min in Bytes:192 */
  private static final int AV_PWCONFIGANDSTATUS_PAYLOADSIZE_ANSI_MIN = 192;
  /** ANSI Payload Size StepSize in Bytes:24 */
  private static final int AV_PWCONFIGANDSTATUS_PAYLOADSIZE_ANSI_STEP_SIZE = 24;
  /** Max Payload Size */
  private static final int AV_PWCONFIGANDSTATUS_PAYLOADSIZE_MAX = 1440;

  private static final String EV_MODULE_NOT_SELECTED = "<Not Selected>";
  private static final String EV_INTERFACE_DISCONNECTED = "<Disconnected>";

  private static final String ATTR_X1INDEXES = "X1Indexes";

  private MOID pseudoWireMoid = null;
  private MOID cesServerMoid = null;
  private MOID ltuModuelMoid = null; //Used for J1
  private int systemType = -1;//1: ETSI, 2: ANSI
  private static StaticSnmpIdxHelper staticIndexHelper = StaticSnmpIdxHelper.instance();

  private enum EN_TDM_IF_MODE {
    E1, DS1, J1;
  }

  public PwConfigAndStatus(MBeanInfo moinfo) {
    super(moinfo);

  }

  private MOID getPseudoWireMoid() {
    if (pseudoWireMoid == null) {
      // Takes the first match and caches it. An empty query result would throw here.
      pseudoWireMoid = MgtUtil.getInstance().getMgtService().queryMBeans(
          new MOID("com.ericsson.mlne.im.fa.ces.Pseudo_Wire", "CES-PW:" + getIndex(), moid.getResourceId())).get(0);
    }
    return pseudoWireMoid;
  }

  private MOID getCesServerMoid() {
    if (cesServerMoid == null) {
      cesServerMoid = RelationSearchUtil.getParent(getPseudoWireMoid(), "com.ericsson.mlne.im.fa.ces.CES_Server");
    }
    return cesServerMoid;
  }

  private MOID getLtuModuleMoid() {
    if (ltuModuelMoid == null) {
      //From the cesServer we find the parent LTU module
      ltuModuelMoid = RelationSearchUtil.getParent(getCesServerMoid(), "com.ericsson.mlne.im.app.ltu.physical.LTU_B_32_1", 1);
    }
    return ltuModuelMoid;
  }

  private int getSystemType() {
    // A negative value means the type is not read yet. If the read fails the value stays -1, so
    // the lookup is tried again on the next call.
    if (systemType < 0) {
      MOID neMoid = IMUtil.getInstance().getNe(moid);
      try {
        systemType = ((AxxEnum) MgtUtil.getInstance().getAttribute(neMoid, "SystemType")).value();
      } catch (Exception ex) {
        log.error(ex);
      }
    }
    return systemType;
  }

  /**
   * Get the current TdmInterfaceMode. On ETSI systems this always returns E1; otherwise null if the mode is unknown.
   * @return
   */
  private EN_TDM_IF_MODE getTdmInterfaceMode() {
    try {
      switch (getSystemType()) {
      case 1: //ETSI
        return EN_TDM_IF_MODE.E1;
      case 2: //ANSI
        AxxEnum tdmIfMode = (AxxEnum) MgtUtil.getInstance().getAttribute(getCesServerMoid(),
            "CesConfigAndStatus.TdmInterfaceMode");
        // Only the ANSI values 1 and 2 map to a mode; any other value falls through and null is
        // returned.
        if (tdmIfMode.value() == 1) {
          //mode is DS1
          return EN_TDM_IF_MODE.DS1;
        } else if (tdmIfMode.value() == 2) {
          return EN_TDM_IF_MODE.J1;
        }
        break;
      default:
        break;
      }
    } catch (Exception ex) {
      log.error(ex);
    }
    return null;
  }

  /**
   * Only allow selecting Framings matching the current TdmInterfaceMode and EmulationMode
   * @return
   */
  private AxxEnum initializeFraming() {
    MgtUtil mgtUtil = MgtUtil.getInstance();
    AxxEnum allTypesFramingEnum = new AxxEnum("DSX1_LINE_TYPE");
    AxxEnumConstraint allTypesFramingConstraint = (AxxEnumConstraint) allTypesFramingEnum.getConstraint();
    AxxEnumConstraint newConstraint = new AxxEnumConstraint("DSX1_LINE_TYPE");
    try {
      AxxEnum emulationMode = ((AxxEnum) mgtUtil.getAttribute(moid, "EmulationMode"));
      if (emulationMode.value() == 21) {
        //for structured we utilize the current system type
        switch (getTdmInterfaceMode()) {
        case E1:
          //for E1 ONLY FRAMING_TYPE_E1_CRC4_CEPT (4) and FRAMING_TYPE_E1_NOCRC4_CEPT (5) is allowed
          newConstraint.addValue(4, allTypesFramingConstraint.getLabel(4), null);
          newConstraint.addValue(5, allTypesFramingConstraint.getLabel(5), null);
          return new AxxEnum(4, newConstraint);
        case DS1:
          //for DS1 ONLY FRAMING_TYPE_DS1_ESF (2) and FRAMING_TYPE_DS1_SF (3) is allowed
          newConstraint.addValue(2, allTypesFramingConstraint.getLabel(2), null);
          newConstraint.addValue(3, allTypesFramingConstraint.getLabel(3), null);
          return new AxxEnum(2, newConstraint);
        case J1:
          //for J1 ONLY FRAMING_TYPE_J1 (14) allowed
          newConstraint.addValue(14, allTypesFramingConstraint.getLabel(14), null);
          return new AxxEnum(14, newConstraint);
        default:
          return allTypesFramingEnum;
        }
      } else if (emulationMode.value() == 17) {
        //for unstructured e1 ONLY FRAMING_TYPE_E1_UNFRAMED (9) allowed
        newConstraint.addValue(9, allTypesFramingConstraint.getLabel(9), null);
        return new AxxEnum(9, newConstraint);
      } else if (emulationMode.value() == 18) {
        //for unstructured DS1 only one framing type (8 for DS1, 16 for J1) is allowed
        switch (getTdmInterfaceMode()) {
        case DS1:
          newConstraint.addValue(8, allTypesFramingConstraint.getLabel(8), null);
          return new AxxEnum(8, newConstraint);
        case J1:
          newConstraint.addValue(16, allTypesFramingConstraint.getLabel(16), null);
          return new AxxEnum(16, newConstraint);
        default:
          return allTypesFramingEnum;
        }
      }
    } catch (Exception ex) {
      log.error(ex);
    }
    return allTypesFramingEnum;
  }

  /**
   * Get correct timeSlot setting depending on systemType 
   * @return
   */
  private AxxBitsStringConstraint getTimeSlotsConstraint() {
    // time slots( bit 0 - bit 31 )
    AxxBitsStringConstraint timeSlotsConstraint = new AxxBitsStringConstraint(32);
    // time slot 0 is reserved and is disabled below
    int maxEnabledTimeSlots = 31;
    // System type 2 is ANSI, where only 24 time slots can be used.
    if (getSystemType() == 2) {
      maxEnabledTimeSlots = 24;
    }
    // Slot 0 is always disabled, whatever the system type.
    timeSlotsConstraint.setBitEnable(0, false);
    for (int i = 0; i < 32; i++) {
      timeSlotsConstraint.setBitLabel(i, i + " - TS " + i);
      // Slots above the maximum are shown but disabled, so ANSI systems offer slots 1 to 24 and
      // others offer 1 to 31.
      if (i > maxEnabledTimeSlots) {
        timeSlotsConstraint.setBitEnable(i, false);
      }
    }
    return timeSlotsConstraint;
  }

  /**
   * The constraint contains the module of the connected X1 and the modules that have an X1
   * not used in service.
   * @return
   */
  public AxxEnum getModule() {
    EN_TDM_IF_MODE tdmIfMode = getTdmInterfaceMode();
    MOID moduleMoid = null;
    Integer moduleIndex = null;
    String moduleMocMoi = null;
    AxxEnumConstraint constraint = new AxxEnumConstraint();
    constraint.addValue(0, EV_MODULE_NOT_SELECTED, null);
    AxxEnum modules = new AxxEnum(0, constraint);

    // Zero means no X1 is connected.
    int connectedX1Index = (Integer) resourceGetAttribute(moid, "ConnectedX1");
    if (connectedX1Index != 0) {
      MOID connectedX1Moid = MgtUtil.getInstance().getMgtService().queryMBeans(
          new MOID("com.ericsson.mlne.im.common.interfaces.Interface", "*:" + connectedX1Index, moid.getResourceId())).get(0);
      moduleMoid = RelationSearchUtil.getParent(connectedX1Moid, "com.ericsson.mlne.im.common.physical.Module", 10);

      //If the module sits inside another module, use the outer one.
      MOID parentModuleMoid = RelationSearchUtil.getParent(moduleMoid, "com.ericsson.mlne.im.common.physical.Module");
      if (parentModuleMoid != null) {
        moduleMoid = parentModuleMoid;
      }

      moduleIndex = Util.getIndex(moduleMoid);
      moduleMocMoi = (String) getAttribute(moduleMoid, "MocMoi");
      constraint.addValue(moduleIndex, moduleMocMoi, null);
      modules.setValue(moduleIndex);
      // For J1 we only allow the LTU itself so we dont allow any other.
      if (tdmIfMode == EN_TDM_IF_MODE.J1) {
        return modules;
      }
    }
    // For J1 we only allow the LTU itself and it does not have to be placed on a physical interface
    if (tdmIfMode == EN_TDM_IF_MODE.J1) {
      // For J1 with no connected X1, the LTU module is added as a choice, but the selected value
      // stays at 0.
      moduleMoid = getLtuModuleMoid();
      moduleIndex = Util.getIndex(moduleMoid);
      moduleMocMoi = (String) getAttribute(moduleMoid, "MocMoi");
      constraint.addValue(moduleIndex, moduleMocMoi, null);
      return modules;
    }

    MOID eqroot = IMUtil.getInstance().getNe(moid);
    // Searches three levels down, from shelf to slot to module.
    MOIDList moduleList = RelationSearchUtil.getChildren(eqroot, "com.ericsson.mlne.im.common.physical.Module", 3 /*Depth is 3: Shelf -> Slot -> Module*/);
    for (MOID moMoid : moduleList) {
      //Skip modules under FAU/PFU
      if (moMoid != null && (moMoid.toString().contains("FAU") || moMoid.toString().contains("PFU"))) {
        continue;
      }
      moduleIndex = Util.getIndex(moMoid);
      // Modules already in the list, such as the connected one, are not checked again.
      if (!constraint.containsValue(moduleIndex)) {
        //new index is not part of constraint
        MOIDList x1List = null;
        if (moMoid != null && moMoid.toString().contains("LTU 155")) {
          //X1 children of this module are found via relation search
          x1List = RelationSearchUtil.getChildren(moMoid, "com.ericsson.mlne.im.common.interfaces.X1", 8);
        } else {
          try {
            // If this read fails, the module is skipped.
            x1List = (MOIDList) MgtUtil.getInstance().getAttribute(moMoid, ATTR_X1INDEXES);
          } catch (Exception ex) {
            log.error(ex);
            continue;
          }
        }
        searchX1:
        for (MOID x1Moid : x1List) {
          Boolean usedInService = (Boolean) getAttribute(x1Moid, "X1_Usage.UsedInService");
          // When the protection link is followed, the usage flag of the protecting X1 replaces the
          // one of this X1, so a free protecting X1 in the same slot still adds the module.
          if (usedInService) {
            //X1 is already used in service, but this can be OK if this interface is protecting the updated interface.
            //Check is currentIf is this protection 
            Object sncpObject = getAttribute(x1Moid, "SncpProtectionInterface");
            if (sncpObject != null && sncpObject instanceof MOID) {
              MOID sncpX1Moid = (MOID) sncpObject;
              Integer x1Index = Util.getIndex(sncpX1Moid);
              usedInService = (Boolean) getAttribute(sncpX1Moid, "X1_Usage.UsedInService");
              //need to check slot number instead of module index, since they not always share the same class.
              if (staticIndexHelper.getSlotNo(x1Index) != staticIndexHelper.getSlotNo(moduleIndex)) {
                //not the same module, go to next X1.
                continue searchX1;
              }
            }
          }
          if (!usedInService) {
            moduleMocMoi = (String) getAttribute(moMoid, "MocMoi");
            constraint.addValue(moduleIndex, moduleMocMoi, null);
            // One free X1 is enough to offer the module, so the search stops here.
            break;
          }
        } //End searchX1
      }
    }
    return modules;
  }

  /**
   * The module follows the selected interface, so there is nothing to set here.
   * @param module
   */
  public void setModule(AxxEnum module) {
  }

  /**
   * Shows the connected X1 and the X1 interfaces of its module that are not used in service.
   * If no X1 is connected only EV_INTERFACE_DISCONNECTED is offered.
   * @return
   */
  public AxxEnum getInterface() {
    AxxEnumConstraint constraint = new AxxEnumConstraint();
    constraint.addValue(0, EV_INTERFACE_DISCONNECTED, null);

    Integer connectedIfIndex = (Integer) resourceGetAttribute(moid, "ConnectedX1");
    if (connectedIfIndex != 0) {
      MOID connectedIfMoid = MgtUtil.getInstance().getMgtService().queryMBeans(
          new MOID("com.ericsson.mlne.im.common.interfaces.Interface", "*:" + connectedIfIndex, moid.getResourceId())).get(0);
      String ifMocMoi = (String) getAttribute(connectedIfMoid, "MocMoi");
      constraint.addValue(connectedIfIndex, ifMocMoi, null);

      MOID moduleMoid = RelationSearchUtil.getParent(connectedIfMoid, "com.ericsson.mlne.im.common.physical.Module", 8);

      //If the module sits inside another module, use the outer one.
      MOID parentModuleMoid = RelationSearchUtil.getParent(moduleMoid, "com.ericsson.mlne.im.common.physical.Module");
      if (parentModuleMoid != null) {
        moduleMoid = parentModuleMoid;
      }
      MOIDList x1List = null;
      if (moduleMoid != null && moduleMoid.toString().contains("LTU 155")) {
        //X1 children of this module are found via relation search
        x1List = RelationSearchUtil.getChildren(moduleMoid, "com.ericsson.mlne.im.common.interfaces.X1");
      } else {
        try {
          x1List = (MOIDList) MgtUtil.getInstance().getAttribute(moduleMoid, ATTR_X1INDEXES);
        } catch (Exception ex) {
          log.error(ex);
        }
      }
      searchX1:
      for (MOID x1Moid : x1List) {
        Integer ifIndex = Util.getIndex(x1Moid);
        ifMocMoi = (String) getAttribute(x1Moid, "MocMoi");
        Boolean usedInService = (Boolean) getAttribute(x1Moid, "X1_Usage.UsedInService");
        if (usedInService) {
          //If this X1 is already used in service, it can OK if this interface is protecting the target interface...
          Object sncpObject = getAttribute(x1Moid, "SncpProtectionInterface");

          // use the protection interface of this X1 instead
          if (sncpObject != null && sncpObject instanceof MOID) {
            MOID sncpX1Moid = (MOID) sncpObject;
            // From here on, the index, label and usage flag all come from the protecting X1
            // instead of this one.
            usedInService = (Boolean) getAttribute(sncpX1Moid, "X1_Usage.UsedInService");
            ifIndex = Util.getIndex(sncpX1Moid);
            ifMocMoi = (String) getAttribute(sncpX1Moid, "MocMoi");

            // Skips a protecting X1 already in the list, so the same index is not added twice.
            if (constraint.containsValue(ifIndex)) {
              //index already added earlier, so just continue with the next X1
              continue searchX1;
            } else {
              //Need to check slot number instead of module index, since they not always share the same class.
              if (staticIndexHelper.getSlotNo(ifIndex) != staticIndexHelper.getSlotNo(Util.getIndex(moduleMoid))) {
                //not the same module, go to next X1.
                continue searchX1;
              }
            }
          }
        }
        if (!usedInService) {
          //new index is not part of constraint
          constraint.addValue(ifIndex, ifMocMoi, null);
        }
      }
    }
    // The value is the connected index, which is 0 when disconnected.
    return new AxxEnum(connectedIfIndex, constraint);
  }

  /**
   * Set the selected ConnectedX1 and copy the clock source and line type of the previously connected X1 to the new one.
   * @param assignedInterface
   */
  public void setInterface(AxxEnum assignedInterface) {
    // Reads the old X1 settings before ConnectedX1 is changed, so they can be copied to the new
    // X1.
    AttributeList x1Setting = getCurrentCesX1Setting();
    int x1Index = assignedInterface.value();
    resource.setAttribute(moid, "ConnectedX1", x1Index);
    // When disconnecting, nothing is copied.
    if (x1Index != 0) {
      resource.setAttributes(getX1FromIndex(assignedInterface.value()), x1Setting);
    }

  }

  private MOID getX1FromIndex(int index) {
    MOID x1 = MgtUtil.getInstance().getMgtService()
        .queryMBeans(new MOID("com.ericsson.mlne.im.common.interfaces.Interface", "*:" + index, moid.getResourceId())).get(0);
    return x1;
  }

  private AttributeList getCurrentCesX1Setting() {
    Integer connectedIfIndex = (Integer) resourceGetAttribute(moid, "ConnectedX1");
    if (connectedIfIndex == 0) {
      return new AttributeList();
    }
    MOID x1 = getX1FromIndex(connectedIfIndex);
    return resource.getAttributes(x1, new String[] { "CESX1ClockSource", "LineType" });
  }

  /**
   * Only the frame types allowed for the current emulation mode are offered; the value is the line type of the connected X1.
   * @return
   */
  public AxxEnum getFraming() {
    AxxEnum result = initializeFraming();

    int ifIndex = (Integer) resourceGetAttribute(moid, "ConnectedX1");
    if (ifIndex != 0) {
      MOID ifMoid = MgtUtil.getInstance().getMgtService()
          .queryMBeans(new MOID("com.ericsson.mlne.im.common.interfaces.Interface", "*:" + ifIndex, moid.getResourceId())).get(0);

      Integer currentFramingType = (Integer) getAttribute(ifMoid, "LineType");
      result.setValue(currentFramingType);
    }
    return result;
  }

  public void setFraming(AxxEnum framing) {
    int ifIndex = (Integer) resourceGetAttribute(moid, "ConnectedX1");
    // If nothing is connected, this queries index 0.
    MOID ifMoid = MgtUtil.getInstance().getMgtService()
        .queryMBeans(new MOID("com.ericsson.mlne.im.common.interfaces.Interface", "*:" + ifIndex, moid.getResourceId())).get(0);
    setAttribute(ifMoid, new Attribute("Framing", framing));
  }

  /**
   * Reads the clock source of the connected X1, or a default if no X1 is connected.
   */
  public AxxEnum getX1ClockSource() {

    int ifIndex = (Integer) resourceGetAttribute(moid, "ConnectedX1");
    if (ifIndex != 0) {

      MOID ifMoid = MgtUtil.getInstance().getMgtService()
          .queryMBeans(new MOID("com.ericsson.mlne.im.common.interfaces.Interface", "*:" + ifIndex, moid.getResourceId())).get(0);

      return (AxxEnum) getAttribute(ifMoid, "CESX1ClockSource");
    }
    //Return enum with default value 2 and the CES_X1_CLOCK_SOURCE constraint.
    return new AxxEnum(2, "CES_X1_CLOCK_SOURCE");
  }

  public void setX1ClockSource(AxxEnum x1ClockSource) {

    int ifIndex = (Integer) resourceGetAttribute(moid, "ConnectedX1");

    MOID ifMoid = MgtUtil.getInstance().getMgtService()
        .queryMBeans(new MOID("com.ericsson.mlne.im.common.interfaces.Interface", "*:" + ifIndex, moid.getResourceId())).get(0);
    resource.setAttribute(ifMoid, "CESX1ClockSource", x1ClockSource.value());

  }

  public AxxBitsComboString getConnectedTimeSlots() {
    ByteArray timeslots = (ByteArray) resource.getAttribute(moid, "ConnectedTimeSlots");
    // The stored bytes are printed with spaces, which are stripped before the 32-bit string is
    // read; a null attribute value would throw here.
    AxxBitsComboString value = new AxxBitsComboString(timeslots.toString().replaceAll(" ", ""), 32);
    value.setConstraint(getTimeSlotsConstraint());
    return value;
  }

  public void setConnectedTimeSlots(AxxBitsComboString timeSlots) {

    // byte length is 4
    String timeSlotsBinaryString = timeSlots.getBinaryString();
    byte[] byteArray = new byte[4];
    for (int i = 0; i < byteArray.length; i++) {
      // Each of the four bytes takes eight characters of the binary string, so the string must
      // hold at least 32 digits. For example "00000000000000000000000000000110" gives bytes 0, 0,
      // 0, 6.
      byteArray[i] = new Integer(Integer.parseInt(timeSlotsBinaryString.substring(i * 8, (i + 1) * 8), 2)).byteValue();
    }
    resourceSetAttribute(moid, "ConnectedTimeSlots", new ByteArray(byteArray));

  }

  public MacAddress getSourceMacAddress() {
    return (MacAddress) getAttribute(getCesServerMoid(), "PhysAddress");
  }

  public AxxStepInteger getPayloadSize() {
    Integer currentPayloadSize = (Integer) resourceGetAttribute(moid, "PayloadSize");
    AxxEnum emulationMode = (AxxEnum) getAttribute(moid, "EmulationMode");
    switch (emulationMode.value()) {
    case 17:
      return new AxxStepInteger(currentPayloadSize, AV_PWCONFIGANDSTATUS_PAYLOADSIZE_ETSI_MIN, AV_PWCONFIGANDSTATUS_PAYLOADSIZE_MAX,
          AV_PWCONFIGANDSTATUS_PAYLOADSIZE_ETSI_STEP_SIZE);
    case 18:
      return new AxxStepInteger(currentPayloadSize, AV_PWCONFIGANDSTATUS_PAYLOADSIZE_ANSI_MIN, AV_PWCONFIGANDSTATUS_PAYLOADSIZE_MAX,
          AV_PWCONFIGANDSTATUS_PAYLOADSIZE_ANSI_STEP_SIZE);
    case 21:
      AxxBitsComboString timeSlots = (AxxBitsComboString) getAttribute("ConnectedTimeSlots");
      String timeSlotsBinaryString = timeSlots.getBinaryString();
      // Counts the selected time slots by removing every '0'. With three slots set, the minimum is
      // 24 bytes and the step is 3; with none, the minimum is 0 and the step falls back to 1 so it
      // is never zero.
      int timeSlotsCount = timeSlotsBinaryString.replaceAll("0", "").length();
      return new AxxStepInteger(currentPayloadSize, 8 * timeSlotsCount, AV_PWCONFIGANDSTATUS_PAYLOADSIZE_MAX,
          timeSlotsCount == 0 ? 1 : timeSlotsCount);
    default:
      // Emulation modes not handled above allow any size up to the maximum in steps of 1.
      return new AxxStepInteger(currentPayloadSize, 0, AV_PWCONFIGANDSTATUS_PAYLOADSIZE_MAX, 1);
    }
  }

  // Jitter buffer sizes are shown as the resource value divided by 1000.

  public AxxStepInteger getJitterBufferSize() {
    // The resource holds a value 1000 times larger than the one shown; integer division drops any
    // remainder, so 2500 is shown as 2.
    int bufferSize = (Integer) resourceGetAttribute(moid, "JitterBufferSize") / 1000;
    int maxBufferSize = (Integer) resourceGetAttribute(moid, "JitterBufferMaxSize") / 1000;
    return new AxxStepInteger(bufferSize, 0, maxBufferSize, 1);
  }

  public void setJitterBufferSize(AxxStepInteger jitterBufferSize) {
    // Multiplies by 1000 to undo the division in the getter, so 2 is stored as 2000.
    resourceSetAttribute(moid, "JitterBufferSize", jitterBufferSize.value() * 1000);
  }

  public AxxStepInteger getJitterBufferMaxSize() {
    MOID cesCapabilitiesMoid = ((AttRef) getAttribute(getCesServerMoid(), "CesCapabilities")).getMoid();
    // The upper bound comes from the CES server capabilities, while the current value comes from
    // this pseudo wire.
    int supportedMaxBufferSize = (Integer) resourceGetAttribute(cesCapabilitiesMoid, "MaxJitterBufferSize") / 1000;
    int maxBufferSize = (Integer) resourceGetAttribute(moid, "JitterBufferMaxSize") / 1000;
    return new AxxStepInteger(maxBufferSize, 0, supportedMaxBufferSize, 1);
  }

  public void setJitterBufferMaxSize(AxxStepInteger jitterBufferMaxSize) {
    resourceSetAttribute(moid, "JitterBufferMaxSize", jitterBufferMaxSize.value() * 1000);
  }
}
