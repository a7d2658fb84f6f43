package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;

/**
 * Shared helpers for XPIC rules: recovery flags, multipreamble capability read over SNMP, and
 * choice of the companion slot attribute.
 */
public abstract class XpicMultipreambleBaseRule extends EnhancedAbstractDefaultRule {

  /**
   * Low slot XPIC recovery enabled attribute.
   */
  private static final String LOW_SLOT_XPIC_RECOVERY_ENABLED = "LowSlotXPICRecoveryEnabled";

  /**
   * High slot XPIC recovery enabled attribute.
   */
  private static final String HIGH_SLOT_XPIC_RECOVERY_ENABLED = "HighSlotXPICRecoveryEnabled";

  /**
   * Low slot XPIC recovery supported attribute.
   */
  private static final String LOW_SLOT_XPIC_RECOVERY_SUPPORTED = "LowSlotXPICRecoverySupported";

  /**
   * High slot XPIC recovery supported attribute.
   */
  private static final String HIGH_SLOT_XPIC_RECOVERY_SUPPORTED = "HighSlotXPICRecoverySupported";

  /**
   * High slot XPIC multipreamble companion slot attribute.
   */
  private static final String HIGH_SLOT_MULTIPREAMBLE_COMPANION_SLOT = "HighSlotMultipreambleCompanionSlot";

  /**
   * Low slot XPIC multipreamble companion slot attribute.
   */
  private static final String LOW_SLOT_MULTIPREAMBLE_COMPANION_SLOT = "LowSlotMultipreambleCompanionSlot";

  /**
   * High slot XPIC companion slot attribute.
   */
  private static final String HIGH_SLOT_XPIC_COMPANION_SLOT = "HighSlotXpicCompanionSlot";

  /**
   * Low slot XPIC companion slot attribute.
   */
  private static final String LOW_SLOT_XPIC_COMPANION_SLOT = "LowSlotXpicCompanionSlot";

  /**
   * Attribute holding the High Slot MMU carrier id.
   */
  protected static final String HIGH_SLOT_MMU_CARRIER_ID = "HighSlotMMUCarrierId";

  /**
   * Attribute holding the Low Slot MMU carrier id.
   */
  protected static final String LOW_SLOT_MMU_CARRIER_ID = "LowSlotMMUCarrierId";

  /**
   * Unknown multi-preamble capability value.
   */
  protected static final int MULTI_PREAMBLE_CAP_UNKNOWN = 1;

  /**
   * Multi-preamble capability enabled value.
   */
  protected static final int MULTI_PREAMBLE_CAP_ENABLE = 2;

  /**
   * Multi-preamble capability disabled value.
   */
  protected static final int MULTI_PREAMBLE_CAP_DISABLE = 3;

  /**
   * Multi-preamble capability extended value.
   */
  protected static final int MULTI_PREAMBLE_CAP_EXT = 4;

  /**
   * Determines whether XPIC recovery is supported according to given line card (high or low slot).
   * 
   * @param attributes recovery attributes.
   * @param isHighSlot true if high slot is desired, false for low.
   * @return true if XPIC recovery is supported according to given line card (high or low slot).
   */
  protected boolean isXPICRecoverySupported(AttributeList attributes, boolean isHighSlot) {
    Attribute XPICRecoverySupportedAttr = attributes.getAttribute((isHighSlot ? HIGH_SLOT_XPIC_RECOVERY_SUPPORTED
        : LOW_SLOT_XPIC_RECOVERY_SUPPORTED));
    // A missing attribute means false. A present attribute with a null value is passed straight to
    // getBooleanValue.
    return ((XPICRecoverySupportedAttr == null) ? false : XPICRecoverySupportedAttr.getBooleanValue());
  }

  /**
   * Determines whether XPIC recovery is enabled according to given line card (high or low slot).
   * 
   * @param attributes recovery attributes.
   * @param isHighSlot true if high slot is desired, false for low.
   * @return true if XPIC recovery is enabled according to given line card (high or low slot).
   */
  protected boolean isXPICRecoveryEnabled(AttributeList attributes, boolean isHighSlot) {
    Attribute xpicRecoveryEnabledAttr = attributes.getAttribute((isHighSlot ? HIGH_SLOT_XPIC_RECOVERY_ENABLED
        : LOW_SLOT_XPIC_RECOVERY_ENABLED));
    return ((xpicRecoveryEnabledAttr == null) ? false : xpicRecoveryEnabledAttr.getBooleanValue());
  }

  /**
   * Returns whether multipreamble BPs are supported or not.
   * 
   * @param moid from which to get the MMU names.
   * @param isHighSlot true if the attribute is the highSlot one.
   */
  protected boolean isMultipreambleSupportedOnGui(MOID moid, boolean isHighSlot) {
    MOID mmuMoid = getMmuMoid(moid, isHighSlot);
    if (mmuMoid != null) {
      Integer capability = getMultipreambleMoIntVal(mmuMoid, "xfMMUXPICMultipreambleCapability");
      if (capability != null) {
        // Capability 2 means supported, and 1 and 3 mean not supported. The extended value 4
        // counts as supported only when the capability mask is non-zero. Any other value means not
        // supported.
        switch (capability) {
          case MULTI_PREAMBLE_CAP_DISABLE:
          case MULTI_PREAMBLE_CAP_UNKNOWN:
            return false;
          case MULTI_PREAMBLE_CAP_ENABLE:
            return true;
          case MULTI_PREAMBLE_CAP_EXT:
            Integer capabilityMask = getMultipreambleMoIntVal(mmuMoid, "xfMMUXPICMultipreambleCapabilityMask");
            return ((capabilityMask != null) && (capabilityMask.intValue() != 0));
          default:
            return false;
        }
      }
    }
    return false;
  }

  /**
   * Get method for multipreamble HW info attributes.
   * 
   * @param mmuMoid MMU MOID.
   * @param MoName attribute name.
   * @return Integer or null if no value was retrieved.
   */
  protected Integer getMultipreambleMoIntVal(MOID mmuMoid, String MoName) {
    SnmpResource resource = (SnmpResource) SnmpUtil.getSnmpResource();
    SnmpAdapter adapter = resource.getAdapter();
    // The SNMP key is the attribute name plus "." plus the MMU index part of the MOID. A null
    // result means no value was retrieved.
    return (Integer) adapter.getAttribute(MoName + "." + MOIDUtil.getIndexPart(mmuMoid), null);
  }

  /**
   * Extracts MMU MOID in a safe way.
   *
   * @param moid moid of Radio Link.
   * @param isHighSlot true if the attribute is the highSlot one.
   * @return safely extracted MMU MOID or null if attribute is not found.
   */
  protected MOID getMmuMoid(MOID moid, boolean isHighSlot) {
    try {
      // The far end is detected by "farEnd" in the MOID text, and it reads FarEndTerminalMOID
      // instead of TerminalMOID.
      boolean isFarEnd = moid.toString().contains("farEnd");
      ManagementServer mgtService = MgtUtil.getInstance().getMgtService();
      MOID m = (MOID) mgtService.getAttribute(moid, (isFarEnd ? "FarEndTerminalMOID" : "TerminalMOID"));
      if (m == null) {
        return null;
      }

      return RLMoidHelper.getMMUMoid(m, isFarEnd, isHighSlot);
    } catch (OperationException | MBeanException e) {
      // Management errors are logged and treated as no MMU, so callers see capability as
      // unsupported.
      Logger.getLogger().error(e);
      return null;
    }

  }

  /**
   * Extracts the proper XPIC related companion slot attribute, if within single- or multi-preamble
   * terms.
   * 
   * @param attributes evaluation's attributes.
   * @param isHighSlot true if high slot is desired, false for low.
   * @return requested slot attribute.
   */
  protected Attribute getXpicCompanionSlot(AttributeList attributes, boolean isHighSlot) {
    // Recovery support selects the multipreamble companion slot attribute, otherwise the plain
    // XPIC one.
    return (isXPICRecoverySupported(attributes, isHighSlot) ? attributes
        .getAttribute((isHighSlot ? HIGH_SLOT_MULTIPREAMBLE_COMPANION_SLOT : LOW_SLOT_MULTIPREAMBLE_COMPANION_SLOT))
        : attributes.getAttribute((isHighSlot ? HIGH_SLOT_XPIC_COMPANION_SLOT : LOW_SLOT_XPIC_COMPANION_SLOT)));
  }

}
