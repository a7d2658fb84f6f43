/*
 * Backs a radio link terminal configuration form. Getter and setter pairs read and write
 * attributes on the terminal, its low and high slot MMU, RAU and RF objects through the management
 * server, and turn missing values into "NAEnum" enums, empty strings or dummy step values so the
 * form always has something to show. setAttributes is the main write path. It takes apart one form
 * submission, sends capability rows, capacity modulation (restoring lost cross-connects over
 * SNMP), frequency step numbers, protection, power mode and ATPC fallback each in their own
 * message, and hands whatever is left to the superclass. Protection changes build or split
 * protected terminals, wait for MMU instances to appear or vanish, then refresh the management
 * tree.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.Dialog;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlcraft.im.app.rl.common.AbstractTerminal;
import com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper;
import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.licensebuilder.RadioTerminalLicenseBuilder;
import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.licensebuilder.RadioTerminalLicenseBuilderFactory;
import com.ericsson.mlne.AC;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityTable;
import com.ericsson.mlne.utils.MMUUtil;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.swing.JOptionPane;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.config.ContId;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.msg.CommunicationException;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.common.val.AxxBitArray;
import no.dravivio.common.val.AxxBitArrayConstraint;
import no.dravivio.common.val.AxxDouble;
import no.dravivio.common.val.AxxDoubleConstraint;
import no.dravivio.common.val.AxxEditableEnum;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.common.val.AxxIntStepConstraint;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.common.val.ByteArray;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.il.cyberons.SnmpAdapterFactory;
import no.dravivio.il.snmp.SimplifiedCachedSNMPAdapter;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpProperties;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributeNotFoundException;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;

/**
 * Radio terminal configuration bean: fading, protection, line protection, traffic capacity,
 * row index, channel spacing, spectrum efficiency and capacity modulation.
 * Radio terminal configuration: capacity, E1, traffic, XPIC, power mode and
 * frequency settings of the terminal.
 * Radio terminal configuration. Holds protection changes of the terminal
 * and helpers that read terminal type and MMU class information.
 */
public class RadioTerminal extends AbstractTerminal implements IMC, AC, MLCraftConstants, ConfigureRadioLinkConstants {

  /**
   * Names of booster and multipreamble attributes on the RF and MMU objects. The accessors further
   * down spell the same strings out as literals, so a rename has to be made in both places.
   */
  private static final String BOOSTER_HW_REVISION = "BoosterHWRevision";
  private static final String BOOSTER_PRODUCT_NUMBER = "BoosterProductNumber";
  private static final String BOOSTER_CAPABILITY = "BoosterCapability";
  private static final String RADIOLINK_BOOSTER = "RADIOLINK_BOOSTER";
  private static final String MULTIPREAMBLE_XPIC_RECOVERY_SUPPORTED = "Multipreamble.XPICRecoverySupported";
  private static final String MULTIPREAMBLE_COMPANION_SLOT = "Multipreamble.CompanionSlot";
  private static final String XPIC_AUTO_RESTORE = "Multipreamble.XpicAutoRestore";
  private static final String XPIC_MULTIPREAMBLE_CAPABILITY = "Multipreamble.XPICMultipreambleCapability";
  private static final String XPIC_RECOVERY_ENABLED = "Multipreamble.XPICRecoveryEnabled";
  private static final String MMU_CARRIER_ID = "MMU_CARRIER_ID";
  private static final String RADIO_LINK_PREAMBLE = "Multipreamble.RadioLinkPreamble";
  private static final String MMU_CHANNEL_POLARIZATION = "MMU_CHANNEL_POLARIZATION";
  private static final String XPIC_POLARIZATION = "Multipreamble.XPICPolarization";
  /**
   * Shared translation manager. copyXpicCapacityCapabilities looks up its dialog texts here.
   */
  private static TranslationManager tm = TranslationManager.getInstance();
  private static final long serialVersionUID = -2108990925219252371L;
  /**
   * Filled by the constructor with six reserved terminal identifiers. Each entry uses the same
   * string as key and value.
   */
  private final Map<String, String> illegalIds = new HashMap<>();
  /**
   * Protection mode enum values checked in setProtectionMode: 2 unprotected, 3 hot standby, 4
   * working, 5 SD and 6 ERB. Other methods compare the same raw numbers directly.
   */
  private static final int UNPROT = 2;
  private static final int HOT = 3;
  private static final int WORK = 4;
  private static final int SD = 5;
  private static final int ERB = 6;
  /**
   * -30 is the upper bound the ATPC selected far-end input power getters put on their step ranges.
   * 255 is the raw value the output power readers treat as unavailable. 254 is written as the
   * fallback output power when fallback-to-max is chosen.
   */
  private static final long MAX_TARGET = -30L;
  private static final long STEP = 1L;
  private static final int UNAVAILABLE = 255;
  private static final int POWER_FALLBACK_MAX = 254;
  private static final String ATTR_FADING_RATE_CAPABILITY = "FadingRatesCapability";
  /**
   * The trailing spaces are part of the value. The ATPC support getters return the same padded
   * literal, so a comparison against "Yes" fails.
   */
  private static final String MSG_YES = "Yes    ";
  private static final String MSG_NO = "No";
  /**
   * LineProtection enum values. getLineProtectionMode removes 2 from the choices,
   * getLineProtModeEx removes 3 and 4, and setLineProtectionMode checks that 5 stuck.
   */
  private static final int LINE_PROTECTION_UNPROTECTED = 2;
  private static final int LINE_PROTECTION_SI_LOW_POS = 3;
  private static final int LINE_PROTECTION_SI_HIGH_POS = 4;
  private static final int LINE_PROTECTION_EEP = 5;
  private static final int LINE_PROTECTION_ELP = 6;
  /**
   * Range and default of the ATPC fallback timer. The fallback timer getters build their step
   * integer with these same bounds, 1 to 60 with default 15.
   */
  private static final int ATPC_FALLBACK_TIMER_MAX = 60;
  private static final int ATPC_FALLBACK_TIMER_MIN = 1;
  private static final int ATPC_FALLBACK_TIMER_DEF = 15;
  /**
   * Multipreamble values written by the XPIC auto-restore and recovery setters: 2 turns the
   * feature on and 3 turns it off.
   */
  private static final int XPIC_AUTO_RESTORE_ON = 2;
  private static final int XPIC_AUTO_RESTORE_OFF = 3;
  private static final int XPIC_RECOVERY_ENABLE = 2;
  private static final int XPIC_RECOVERY_DISABLE = 3;

  /**
   * SNMP adapter looked up lazily by getAdapter and kept once found. It stays null while the
   * resource is not an SnmpResource.
   */
  private SnmpAdapter adapter;

  /**
   * Picks a license builder for this terminal and its low slot MMU from the factory. Each build
   * call adds one feature group, and getLicenses returns everything the calls collected.
   */
  @Override
  public Map<String, ArrayList<String>> retrieveLicenseAttributes() {
    RadioTerminalLicenseBuilder licenseBuilder = RadioTerminalLicenseBuilderFactory.getRadioTerminalLicenseBuidler(this,
      getMMUMoid(false));
    licenseBuilder.buildProtectionModeLicenses();
    licenseBuilder.buildLineProtectionModeLicenses();
    licenseBuilder.buildCapacityLicenses();
    licenseBuilder.buildXpicLicenses();
    licenseBuilder.buildAdaptiveLicenses();
    licenseBuilder.buildNumberOfE1Licenses();
    licenseBuilder.buildPacketLinkLicenses();
    licenseBuilder.buildPowerSettingLicenses();
    return licenseBuilder.getLicenses();
  }

  /**
   * Lets the superclass keep the MBeanInfo, then records six reserved terminal identifiers in
   * illegalIds.
   */
  public RadioTerminal(final MBeanInfo info) {
    super(info);

    illegalIds.put("TRMA", "TRMA");
    illegalIds.put("TRMB", "TRMB");
    illegalIds.put("SMMA", "SMMA");
    illegalIds.put("SMMB", "SMMB");
    illegalIds.put("AAAA", "AAAA");
    illegalIds.put("BBBB", "BBBB");
  }

  /**
   * Returns true as soon as any attribute of the object behind the FadingRatesCapability reference
   * has a true boolean value. It returns false when there is no terminal, no low slot MMU, no
   * capability reference, or when the management server throws; errors are logged.
   */
  public Boolean getFadingRatesSupported() {
    final MOID terminal = getTerminalMOID();
    // The low slot MMU is only used as a gate here. Without one the capability object is never
    // read.
    final MOID lowMMUMoid = terminal != null ? RLMoidHelper.getMMUMoid(terminal, isFarEnd(), false) : null;

    if (lowMMUMoid != null) {
      try {
        final MOID fadingCapMoid = ((AttRef) getAttribute(terminal, ATTR_FADING_RATE_CAPABILITY)).getMoid();

        // A null capability reference gives an empty list, so the loop finds nothing and the
        // method returns false.
        final AttributeList attrlist = fadingCapMoid != null
          ? context.getManagementServer().getAttributes(fadingCapMoid, null) : new AttributeList();
        // supported as soon as any fading rate capability is set
        final Iterator iterator = attrlist.iterator();
        while (iterator.hasNext()) {
          final Attribute attribute = (Attribute) iterator.next();
          if (attribute.getBooleanValue()) {
            return true;
          }
        }
      }
      catch (MBeanException e) {
        Logger.getLogger().error(e);
      }
      catch (OperationException e) {
        Logger.getLogger().error(e);
      }
    }
    return false;
  }

  /**
   * Returns the raw BerAlarmThreshold enum of the terminal, or null when the attribute is absent.
   */
  public Object getBERThreshold() {
    AxxEnum berThreshold = null;
    final MOID terminal = getTerminalMOID();
    berThreshold = (AxxEnum) getAttribute(terminal, "BerAlarmThreshold");
    return berThreshold;
  }

  /**
   * Writes through the low slot terminal helper. The final false selects the low slot terminal.
   */
  public void setBERThreshold(final AxxEnum val) {
    setTermAttr("BerAlarmThreshold", val, false);
  }

  /**
   * Builds an enum whose choices are only the fading rates the terminal reports as possible.
   * Capability attribute i maps to enum value i + 2. For example, if attributes 0 and 2 are true,
   * the new constraint holds values 2 and 4 with their FADING_RATE labels. When fading rates are
   * unsupported or a read fails, it returns value 0 with the NAEnum constraint.
   */
  public AxxEnum getFadingRates() {
    if (getFadingRatesSupported()) {
      try {
        final MOID terminal = getTerminalMOID();
        AxxEnum value = (AxxEnum) getAttribute(terminal, "FadingRates");

        // Wraps the raw integer in the FADING_RATE constraint so that labels and descriptions can
        // be looked up by value.
        AxxEnum fadingRate = new AxxEnum(((Integer) value.getValue()).intValue(), "FADING_RATE");
        final MOID fadingCapMoid = ((AttRef) getAttribute(terminal, ATTR_FADING_RATE_CAPABILITY)).getMoid();
        final AttributeList attrlist = context.getManagementServer().getAttributes(fadingCapMoid, null);

        final String[] atts = attrlist.getNames();
        // Labels are read from a clone of the full FADING_RATE constraint, and the reduced set is
        // built in a fresh constraint.
        AxxEnumConstraint constr = (AxxEnumConstraint) fadingRate.getConstraint().clone();
        AxxEnumConstraint newConstr = new AxxEnumConstraint();
        // keep only the fading rates whose capability is set; enum values start at 2
        for (int i = 0; i < atts.length; i++) {
          Attribute attr = attrlist.getAttribute(i);
          if (attr.getBooleanValue()) {
            newConstr.addValue(i + 2, constr.getLabel(i + 2), constr.getDescription(i + 2));
          }
        }

        // The current value is kept even if its capability flag is off, so it may fall outside the
        // reduced choices.
        return new AxxEnum(fadingRate.value(), newConstr);
      }
      catch (MBeanException e) {
        Logger.getLogger().error(e);
      }
      catch (OperationException e) {
        Logger.getLogger().error(e);
      }
    }
    return new AxxEnum(0, "NAEnum");
  }

  /**
   * Writes FadingRates straight to the terminal MO. A failure is only logged, so the caller cannot
   * tell whether the write happened.
   */
  public void setFadingRates(final AxxEnum value) {
    final MOID terminal = getTerminalMOID();
    try {
      context.getManagementServer().setAttribute(terminal, new Attribute("FadingRates", value));
    }
    catch (Exception e) {
      Logger.getLogger().error(e);
    }
  }

  /**
   * Returns the MBeanInfo object for this terminal<br>
   * (Additionally, the access of some attributes is changed and some attributes are removed on far end
   * terminal.)
   */
  @Override
  public MBeanInfo getMBeanInfo() {
    // Changes are made on a clone of the superclass info, and only for a far-end terminal; a
    // near-end terminal gets the clone unchanged.
    final MBeanInfo info = (MBeanInfo) super.getMBeanInfo().clone();
    if (isFarEnd()) {
      // ID attributes
      info.getAttribute("NearEndID").setAccess(1);
      info.getAttribute("FarEndID").setAccess(3);

      info.getAttribute("ProtectionMode").setAccess(1);
      info.getAttribute("TrafficCapacity").setAccess(1);
      info.getAttribute("LineProtectionMode").setAccess(1);
      info.getAttribute("RadioIdCheck").setAccess(3);
      // remove the FadeNotificationTimer attribute for far-end hop
      info.removeAttribute("FadeNotificationTimer");
      info.getAttribute("LowSlotMMUAdminStatus").setAccess(1);
      info.getAttribute("HighSlotMMUAdminStatus").setAccess(1);
      // remove the LowSlotMMUNotifications attribute for far-end hop
      info.removeAttribute("LowSlotMMUNotifications");
      // remove the HighSlotMMUNotifications attribute for far-end hop
      info.removeAttribute("HighSlotMMUNotifications");
      info.getAttribute("LowSlotRAUAdminStatus").setAccess(1);
      info.getAttribute("HighSlotRAUAdminStatus").setAccess(1);
      // remove the LowSlotRAUNotifications attribute for far-end hop
      info.removeAttribute("LowSlotRAUNotifications");
      // remove the HighSlotRAUNotifications attribute for far-end hop
      info.removeAttribute("HighSlotRAUNotifications");

      // xpic attributes for far-end terminal
      info.getAttribute("LowSlotXpicCompanionSlot").setAccess(1);
      info.getAttribute("HighSlotXpicCompanionSlot").setAccess(1);

      // TrafficCapMod gets access level 1 only when the terminal is the MLE far-end class. Other
      // far-end terminal classes keep the superclass access for it.
      if ((getRLXFMLTNTermMOID() != null)
        && ("com.ericsson.mlne.im.app.rl.pdh.logical.terminal.xf_mle.RL_XF_MLE_Terminal_Far_End"
          .equals(getRLXFMLTNTermMOID().getClassname()))) {
        info.getAttribute("TrafficCapMod").setAccess(1);
      }
    }
    return info;
  }

  /**
   * Gets the MOID of the terminal
   * 
   * @return terminal MOID
   */
  public MOID getTerminalMOID() {
    // Every capability manager lookup in this class goes through here, so changing the target MOID
    // changes all of them together.
    return getRLXFMLTNTermMOID();
  }

  public Object getFarEndTerminalMOID() {
    return getRealFarEndMOID();
  }

  /**
   * Returns true only when Notifications holds enum value 2. A missing value or any other value
   * gives false.
   */
  public Boolean getNotifications() {
    Boolean result = new Boolean(false);
    final AxxEnum notification = (AxxEnum) getTermAttr("Notifications", false);
    if (notification != null && notification.value() == 2) {
      result = new Boolean(true);
    }
    return result;
  }

  /**
   * Getter for ID stored in MO
   */
  public Object getNearEndID() {
    // Returns an empty string instead of null so the form field is never empty of content.
    final Object o = getTermAttr("TermId", false);
    if (o == null) {
      return "";
    }
    return o;
  }

  /**
   * Setter for ID stored in MO
   */
  public void setNearEndID(final String newId) {
    // A failure is logged and swallowed, so the form sees no error even when the ID was not
    // stored.
    try {
      context.getManagementServer().setAttribute(getRLXFMLTNTermMOID(), new Attribute("TermId", newId));
    }
    catch (Exception e) {
      Logger.getLogger().error("Failed to set the Near End ID", e);
    }
  }

  /**
   * Getter for ID expected in the other end
   */
  public Object getFarEndID() {
    final Object o = getTermAttr("FarEndId", false);
    if (o == null) {
      return "";
    }
    return o;
  }

  /**
   * Setter for ID expected in the other end
   */
  public void setFarEndID(final String newId) {
    try {
      context.getManagementServer().setAttribute(getRLXFMLTNTermMOID(),
        new Attribute("FarEndId", newId));
    }
    catch (Exception e) {
      Logger.getLogger().error("Failed to set the Far End ID (Remote ID)", e);
    }
  }

  /**
   * The MLCS setters and getters and the Holder getters all delegate to the plain ID accessors.
   * Every one of these form attribute names therefore reads and writes the same TermId and
   * FarEndId values.
   */
  public void setFarEndIDMLCS(String id) {
    setFarEndID(id);
  }

  public void setNearEndIDMLCS(String id) {
    setNearEndID(id);
  }

  public Object getFarEndIDMLCS() {
    return getFarEndID();
  }

  public Object getFarEndIDMLCSHolder() {
    return getFarEndID();
  }

  public Object getNearEndIDMLCS() {
    return getNearEndID();
  }

  public Object getNearEndIDMLCSHolder() {
    return getNearEndID();
  }

  /**
   * Setter for protection mode.
   * Unprotected to a protected mode creates the protected terminal, a protected mode to unprotected
   * splits it into unprotected terminals, working to hot standby creates the hot terminal and
   * hot standby to working only sets the protection attribute.
   */
  public void setProtectionMode(AxxEnum newProtMode) {
    // Chooses the action from the old and new values. Unprotected (2) to 3, 4, 5 or 6 builds the
    // protected terminal. Any of those to 2 splits it. 4 to 3 builds hot standby. 3 to 4 only
    // rewrites Protection. Any other pair, such as 5 to 6 or no change, does nothing.
    try {
      final AxxEnum oldProtMode = getProtectionModeVal();
      if (oldProtMode.value() == UNPROT
        && (newProtMode.value() == HOT || newProtMode.value() == WORK
          || newProtMode.value() == SD || newProtMode.value() == ERB)) {
        final boolean success = createProtectedTerminal(newProtMode);
        // Creation was refused, for example because traffic still runs on the high slot. Nothing
        // more is done and no error reaches the caller.
        if (success == false) {
          return;
        }
      }
      else if (newProtMode.value() == UNPROT
        && (oldProtMode.value() == HOT || oldProtMode.value() == WORK
          || oldProtMode.value() == SD || oldProtMode.value() == ERB)) {

        createUnprotTerminalsFromProtTerminal();
      }
      else if (oldProtMode.value() == WORK && newProtMode.value() == HOT) {

        createHotTerminalFromWorkTerminal();
      }
      else if (oldProtMode.value() == HOT && newProtMode.value() == WORK) {
        context.getManagementServer().setAttribute(getRLXFMLTNTermMOID(),
          new Attribute("Protection", new AxxEnum(4, "PROTECTION_MODE")));
      }
    }
    catch (RemoteException e) {
      // A RemoteException is passed on to the caller, while every other failure is only logged.
      throw e;
    }
    catch (Exception ee) {
      Logger.getLogger().error("Failed to set the protection mode", ee);
    }
  }

  /**
   * Getter for Line protection mode (unprotected, SIT lower terminal, SIT higher terminal)
   */
  public Object getLineProtectionMode() {
    // Returns an empty string when the value is missing. Once the terminal uses a line protection
    // mode other than unprotected (2), value 2 is removed from the enum's constraint. For example,
    // a terminal in EEP (5) is offered every choice except 2.
    final Object o = getTermAttr("LineProtection", false);
    if (o == null) {
      return "";
    }
    AxxEnum lineProtEnum = (AxxEnum) o;

    if (lineProtEnum.value() != LINE_PROTECTION_UNPROTECTED) {
      ((AxxEnumConstraint) lineProtEnum.getConstraint()).removeValue(LINE_PROTECTION_UNPROTECTED);
    }
    return lineProtEnum;
  }

  /**
   * Updates the constraint, the current value is not changed.
   */
  private AxxEnum getLineProtModeEx(AxxEnum currentLineProtEnum) {
    // Removes the SI low (3) and SI high (4) choices when the terminal is not short-haul and is in
    // working protection (4). The enum value itself is left as it is.
    final int protMode = getProtectionModeVal().value();
    if (!isShortHaul() && protMode == WORK) {
      ((AxxEnumConstraint) currentLineProtEnum.getConstraint()).removeValue(LINE_PROTECTION_SI_LOW_POS);
      ((AxxEnumConstraint) currentLineProtEnum.getConstraint()).removeValue(LINE_PROTECTION_SI_HIGH_POS);
    }
    return currentLineProtEnum;
  }

  /**
   * Helper function to see if the terminal is short -haul or not.
   * 
   * @return true if it is short-haul, false otherwise
   */
  private boolean isShortHaul() {
    // Short-haul here means the low slot RAU MocMoi contains "RAU" or "MINI-LINK 6363". A missing
    // MocMoi becomes an empty string, which means not short-haul.
    final Object lowSlotRAUMocMoi = getRAUAttr("MocMoi", false);
    final String lowSlotRAUMocMoiStr = lowSlotRAUMocMoi == null ? "" : (String) lowSlotRAUMocMoi;
    return lowSlotRAUMocMoiStr.contains("RAU") || lowSlotRAUMocMoiStr.contains("MINI-LINK 6363");
  }

  /**
   * Setter for line protection mode
   */
  public void setLineProtectionMode(final AxxEnum newVal) {
    // Writes first, then reads back for EEP only, because the node can refuse EEP. A read-back
    // that is not 5 becomes a RemoteException for the form. A read-back that is not an AxxEnum
    // skips the check.
    setTermAttr("LineProtection", newVal, false);

    // verify that EEP was actually applied
    if (newVal != null && newVal.value() == LINE_PROTECTION_EEP) {
      final Object o = getTermAttr("LineProtection", false);
      if (o instanceof AxxEnum) {
        final AxxEnum resultAfterSet = (AxxEnum) o;
        if (resultAfterSet.value() != LINE_PROTECTION_EEP) {
          throw new RemoteException(
            "setting Line Protection to EEP failed, please check the SFPo setting on MMU");
        }
      }
    }
  }

  /**
   * 
   * @return Modulation, NAEnum if the value is not available
   */
  public Object getModulation() {
    // A missing value becomes an NAEnum enum, so the form always gets an AxxEnum.
    final Object o = getTermAttr("Modulation", false);
    if (o == null) {
      return new AxxEnum("NAEnum");
    }
    return o;
  }

  /**
   * Sets the modulation on the Near-End Terminal only.
   */
  public void setModulation(final AxxEnum newEnum) {
    // Writes only the terminal MO of this bean. setFarEndModulation is the matching write for the
    // other end.
    try {
      context.getManagementServer().setAttribute(getRLXFMLTNTermMOID(), new Attribute("Modulation", newEnum));
    }
    catch (Exception e) {
      Logger.getLogger().error("Failed to set the Modulation on the Near End.", e);
    }
  }

  /**
   * Sets the modulation on the Far-End Terminal only.
   */
  public void setFarEndModulation(final AxxEnum newEnum) {
    try {
      // Walks up to the Radio_Link_Hop parent, then down to its Radio_Link_Terminal_Far_End child.
      // A failure anywhere on that path is logged and nothing is written.
      final MOID hopMoid = RelationSearchUtil.getParent(getRLXFMLTNTermMOID(),
        "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop");
      final MOID farEndTerminal = RelationSearchUtil.getChild(hopMoid,
        "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Far_End");
      context.getManagementServer().setAttribute(farEndTerminal, new Attribute("Modulation", newEnum));
    }
    catch (Exception e) {
      Logger.getLogger().error("Failed to set the Modulation on the Far End.", e);
    }
  }

  /**
   * 
   * @return Traffic Capacity , NAEnum if the value is not available
   */
  public Object getTrafficCapacity() {
    // A missing Capacity becomes an NAEnum enum.
    final Object o = getTermAttr("Capacity", false);
    if (o == null) {
      return new AxxEnum("NAEnum");
    }
    return o;
  }

  /**
   * Sets the Traffic capacity on the Near-End Terminal only.
   */
  public void setTrafficCapacity(final AxxEnum newEnum) {
    // Failures are logged only.
    try {
      context.getManagementServer().setAttribute(getRLXFMLTNTermMOID(),
        new Attribute("Capacity", newEnum));
    }
    catch (Exception e) {
      Logger.getLogger().error("Failed to set the Capacity.", e);
    }
  }

  /**
   * 
   * @return Traffic Capacity Modulation, NAEnum if the value is not available
   */
  public Object getTrafficCapMod() {
    // The fallback is wrapped as an editable enum, matching the other capacity modulation getters.
    final Object o = getTermAttr("CapacityModulation", false);
    if (o == null) {
      return new AxxEditableEnum(new AxxEnum("NAEnum"));
    }
    return o;
  }
  
  /**
   * Returns MaxRowIndex only when the terminal uses the capability table (bit pipe or channel
   * spacing support); otherwise, or when the value is missing, it returns -1.
   */
  public Integer getTerminalCapabilityMaxRowIndex() {
    if (getBitPipeSupport() || getChannelSpacingNotBitpipeSupport()) {
      final Integer row = (Integer) getTermAttr("MaxRowIndex", false);
      if (row != null) {
        return row;
      }
    }
    return -1;
  }

  /**
   * Ignores its argument. A form change of TerminalCapabilityMaxRowIndex reaches the node through
   * setAttributes, which renames it to MaxRowIndex and translates it to an SNMP row.
   */
  public void setTerminalCapabilityMaxRowIndex(Integer row) {
  }
  
  /**
   * Writes MaxRowIndex on any given terminal, with no row index translation on this path.
   */
  public void setTerminalCapabilityMaxRowIndex(final MOID terminal, final Integer row) {
    try {
      context.getManagementServer().setAttribute(terminal, new Attribute("MaxRowIndex", row));
    }
    catch (Exception e) {
      Logger.getLogger().error("Failed to set the Row index on terminal", e);
    }
  }

  /**
   * Same rule as the MaxRowIndex getter: -1 when the capability table is not in use or RowIndex is
   * missing.
   */
  public Integer getTerminalCapabilityRowIndex() {
    if (getBitPipeSupport() || getChannelSpacingNotBitpipeSupport()) {
      final Integer row = (Integer) getTermAttr("RowIndex", false);
      if (row != null) {
        return row;
      }
    }
    return new Integer(-1);
  }

  /**
   * Writes RowIndex on the low slot terminal through the shared helper and logs any failure.
   */
  public void setTerminalCapabilityRowIndex(Integer row) {
    try {
      setTermAttr("RowIndex", row, false);
    }
    catch (Exception e) {
      Logger.getLogger().error("Failed to set the Row index", e);
    }
  }
  
  public void setTerminalCapabilityRowIndex(final MOID terminal, final Integer row) {
    try {
      context.getManagementServer().setAttribute(terminal, new Attribute("RowIndex", row));
    }
    catch (Exception e) {
      Logger.getLogger().error("Failed to set the Row index on terminal", e);
    }
  }
  
  /**
   * Asks the capability manager for the current channel spacing only when the capability table
   * applies. Otherwise the form gets NAEnum.
   */
  public Object getChannelSpacing() {
    AxxEnum channelSpacing = new AxxEnum("NAEnum");
    if (getBitPipeSupport() || getChannelSpacingNotBitpipeSupport()) {
      final TerminalCapabilityManager capabilityManager = TerminalCapabilityManager
        .getTerminalCapabilityManager();
      channelSpacing = capabilityManager.getChannelSpacing(getTerminalMOID());
    }
    return channelSpacing;
  }
  
  public void setChannelSpacing(AxxEnum newEnum) {
  }
  
  /**
   * Spectrum efficiency class from the capability manager, gated the same way as channel spacing.
   */
  public Object getSpectrumEfficiencyClass() {
    AxxEnum sec = new AxxEnum("NAEnum");
    if (getBitPipeSupport() || getChannelSpacingNotBitpipeSupport()) {
      final TerminalCapabilityManager capabilityManager = TerminalCapabilityManager
        .getTerminalCapabilityManager();
      sec = capabilityManager.getSpectrumEfficiencyClass(getTerminalMOID());
    }
    return sec;
  }
  
  /**
   * Writes straight to the terminal. setAttributes instead sends SpectrumEfficiencyClass together
   * with the row indexes.
   */
  public void setSpectrumEfficiencyClass(AxxEnum sec) {
    try {
      context.getManagementServer().setAttribute(getTerminalMOID(),
        new Attribute("SpectrumEfficiencyClass", sec));
    }
    catch (Exception e) {
      Logger.getLogger().error("Failed to set SpectrumEfficiencyClass", e);
    }
  }
  
  public Object getMinBitPipeCapacityModulation() {
    return getBitPipeCapacityModulation();
  }

  /**
   * Returns false only when the low slot MMU's TrafficType enum holds the Integer 1. No MMU, a
   * null value, any other value or a read error all count as SDH.
   */
  private Boolean isSDH() {
    MOID mmuMoid = getMMUMoid(false);
    if (mmuMoid != null) {
      try {
        AxxEnum trafficType = (AxxEnum) MgtUtil.getInstance().getAttribute(mmuMoid,
          "TrafficType");
        if ((trafficType != null) && (trafficType.getValue().equals(1))) {
          return false;
        }
        else {
          return true;
        }
      }
      catch (Exception e) {
        Logger.getLogger().warn(e);
      }
    }
    return true;
  }
  
  /**
   * MMU3_B terminals with SDH traffic take their capacity/modulation choices from the SDH list of
   * the capability manager; all others use the general list. Without capability table support it
   * returns an editable NAEnum.
   */
  public Object getBitPipeCapacityModulation() {
    AxxEnum capacity = new AxxEditableEnum(new AxxEnum("NAEnum"));
    if (getBitPipeSupport() || getChannelSpacingNotBitpipeSupport()) {
      final TerminalCapabilityManager capabilityManager = TerminalCapabilityManager
        .getTerminalCapabilityManager();
      if (getIsMMU3_B() && isSDH()) {
        capacity = capabilityManager.getSDHCapacityModulation(getTerminalMOID());
      }
      else {
        capacity = capabilityManager.getCapacityModulation(getTerminalMOID());
      }
    }
    return capacity;
  }

  public void setBitPipeCapacityModulation(AxxEnum newEnum) {
  }

  /**
   * Delegates to the bit pipe setter, which ignores the value.
   */
  public void setMinBitPipeCapacityModulation(AxxEnum newEnum) {
    setBitPipeCapacityModulation(newEnum);
  }

  public Object getMinCapacityModulation() {
    return getBitPipeCapacityModulation();
  }

  public void setMinCapacityModulation(AxxEnum newEnum) {
  }

	/**
	 * @return the maxCapacityModulation
	 */
	public Object getMaxCapacityModulation() {
		// Maximum capacity modulation from the capability manager. It is read for adaptive
		// terminals when protection or XPIC copies settings to another slot.
		AxxEnum maxCapacity = new AxxEditableEnum(new AxxEnum("NAEnum"));
		
		if (getBitPipeSupport() || getChannelSpacingNotBitpipeSupport()) {
			TerminalCapabilityManager capabilityManager = TerminalCapabilityManager
					.getTerminalCapabilityManager();
			maxCapacity = capabilityManager
					.getMaxCapacityModulation(getTerminalMOID());
		}
		return maxCapacity;

	}

	/** 
	 * @param newEnum
	 *            the maxCapacityModulation to set
	 */
	public void setMaxCapacityModulation(AxxEnum newEnum) {
		
	}

	/**
	 * Placeholder of 0 with bounds -1 and step 1 when the capability table does not apply.
	 * Otherwise the raw NumberOfE1s integer is wrapped with the same -1 bounds.
	 */
	public AxxStepInteger getActualNumberOfE1() {
		AxxStepInteger numberOfE1 = new AxxStepInteger(0L, -1L, -1L, 1L);

		if(getBitPipeSupport() || getChannelSpacingNotBitpipeSupport())
		{
			numberOfE1 = new AxxStepInteger(((Integer)getAttribute(getRLXFMLTNTermMOID(),"NumberOfE1s")).intValue(), -1L, -1L, 1L);
		}
		return numberOfE1;
	}

	/**
	 * @return the desiredNumberOfE1
	 */
	
	public AxxStepInteger getDesiredNumberOfE1() {
		// The desired count is the capability manager view from getNumberOfE1, not the NumberOfE1s
		// attribute read by getActualNumberOfE1.
		return getNumberOfE1();
	}

	/**
	 * Always an empty string, so the form never shows a difference between actual and desired.
	 */
	public String getActualAndDesiredDiffers() {
		return new String();
	}

	/**
	 * @return the numberOfE1
	 */
	public AxxStepInteger getNumberOfE1() {

		// Same placeholder as getActualNumberOfE1 when the capability table does not apply.
		AxxStepInteger numberOfE1 = new AxxStepInteger(0L, -1L, -1L, 1L);

		if (getBitPipeSupport() || getChannelSpacingNotBitpipeSupport()) {
			TerminalCapabilityManager capabilityManager = TerminalCapabilityManager
					.getTerminalCapabilityManager();
			numberOfE1 = capabilityManager.getNumberOfE1s(getTerminalMOID());
		}
		return numberOfE1;
	}

	/**
	 * @param newVal
	 *            the numberOfE1 to set
	 */
	public void setNumberOfE1(AxxStepInteger newVal) {
		// Writes DesiredNumberOfE1s. A RemoteException goes back to the form, while other failures
		// are only logged.
		try {
			context.getManagementServer().setAttribute(getTerminalMOID(),
					new Attribute("DesiredNumberOfE1s", newVal));
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			Logger.getLogger().error("Failed to set number of E1s", e);
		}
	}

	/**
	 * @param terminal
	 *            the terminal to set it on
	 * @param newVal
	 *            the numberOfE1 to set
	 */
	public void setNumberOfE1(MOID terminal, AxxStepInteger newVal) {
		// Overload for another terminal, used when settings are copied between slots. Every
		// failure, including a RemoteException, is only logged.
		try {
			context.getManagementServer().setAttribute(terminal,
					new Attribute("DesiredNumberOfE1s", newVal));
		} catch (Exception e) {
			Logger.getLogger().error("Failed to set number of E1s", e);
		}
	}

	/**
	 * @return the actualEthernetCapacity
	 */
	public String getActualEthernetCapacity() {
		// Returns the capability manager string without a unit, unlike getEthernetCapacity and
		// getMaxEthernetCapacity, which append " Mbit/s". "0.00" is the value when the capability
		// table does not apply.
		String ethernetCapacity = "0.00";
		if (getBitPipeSupport() || getChannelSpacingNotBitpipeSupport()) {
			TerminalCapabilityManager capabilityManager = TerminalCapabilityManager
					.getTerminalCapabilityManager();
			ethernetCapacity = capabilityManager
					.getActualEthernetCapacity(getRLXFMLTNTermMOID());
		}
		return ethernetCapacity;
	}

	/**
	 * @return the ethernetCapacity
	 */
	public String getEthernetCapacity() {
		String ethernetCapacity = "0.00";
		if (getBitPipeSupport() || getChannelSpacingNotBitpipeSupport()) {
			TerminalCapabilityManager capabilityManager = TerminalCapabilityManager
					.getTerminalCapabilityManager();
			ethernetCapacity = capabilityManager
					.getEthernetCapacity(getTerminalMOID());
		}
		return ethernetCapacity + " Mbit/s";
	}

	/**
	 * @return the maximum ethernetCapacity
	 */
	public String getMaxEthernetCapacity() {
		String ethernetCapacity = "0.00";
		if (getBitPipeSupport() || getChannelSpacingNotBitpipeSupport()) {
			TerminalCapabilityManager capabilityManager = TerminalCapabilityManager
					.getTerminalCapabilityManager();
			ethernetCapacity = capabilityManager
					.getMaxEthernetCapacity(getTerminalMOID());
		}
		return ethernetCapacity + " Mbit/s";
	}

	/**
	 * @return the packetLinkCapacity
	 */
	public String getPacketLinkCapacity() {
		// Scales the raw BitPipeCapacity integer as ceil(raw / 10.0) / 100.0. For example, 123456
		// becomes 12345.6, rounds up to 12346, and shows as "123.46 Mbit/s". A failed read leaves
		// the "0.0 Mbit/s" default.
		String packetLinkCapacity = "0.0 Mbit/s";
		if (getBitPipeSupport() || getChannelSpacingNotBitpipeSupport()) {
			Integer obj = null;

			try {
				obj = (Integer) MgtUtil
				.getInstance()
				.getMgtService()
				.getAttribute(getRLXFMLTNTermMOID(),
						"BitPipeCapacity");
				packetLinkCapacity = Math.ceil(obj / 10.0) / 100.0
				+ " Mbit/s";
			} catch (Exception e) {
				Logger.getLogger().error(
						"Failed in getting PacketLinkCapacity", e);
			}
		}

		return packetLinkCapacity;
	}

	/**
	 * @return the highSlotTrafficCapMod
	 */
	public Object getHighSlotTrafficCapMod() {
		// High slot counterpart of getTrafficCapMod. A missing value gives an editable NAEnum.
		Object o = getTermAttr("CapacityModulation", true);
		if (o == null) {
			return new AxxEditableEnum(new AxxEnum("NAEnum"));
		}
		return o;
	}

	/**
	 * @param newEnum
	 *            the trafficCapMod to set
	 */
	public void setTrafficCapMod(AxxEnum newEnum) {
		// Only MBeanException is caught here. Any other exception from the write reaches the
		// caller.
		try {
			context.getManagementServer().setAttribute(getTerminalMOID(),
					new Attribute("CapacityModulation", newEnum));

		} catch (MBeanException e) {
			Logger.getLogger().error(
					"Failed to set the Traffic Capacity - Modulation.", e);
		}		
	}

	/**
	 * MuxView of this terminal, or NAEnum when it is missing.
	 */
	public Object getMuxView() {
		Object o = getTermAttr("MuxView", false);
		if (o == null) {
			return new AxxEnum("NAEnum");
		}
		return o;
	}

	/**
	 * Reads MuxView from the first far-end terminal under the hop, searching one level down. A
	 * missing hop, terminal or value gives NAEnum.
	 */
	public Object getFarMuxView() {
		MOID hopMoid = RelationSearchUtil.getParent(getRLXFMLTNTermMOID(), "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop");
		
		if(hopMoid!=null){
			MOID farEndTerminal = RelationSearchUtil.getChild(hopMoid, "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Far_End", 1);
			
			if(farEndTerminal!=null){
				Object o =  getAttribute(farEndTerminal,"MuxView");
				if (o != null) {
					return o;
				}
			}
		}
		return new AxxEnum("NAEnum");
	}

	/**
	 * Writes through the inherited setAttribute on the terminal MO.
	 */
	public void setMuxView(AxxEnum newEnum) {
		setAttribute(getRLXFMLTNTermMOID(), new Attribute(
				"MuxView", newEnum));
	}

	/**
	 * Finds the far-end terminal the same way as getFarMuxView, but without null checks before
	 * writing.
	 */
	public void setFarMuxView(AxxEnum newEnum) {
		MOID hopMoid = RelationSearchUtil.getParent(getRLXFMLTNTermMOID(), "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop");
		MOID farEndTerminal = RelationSearchUtil.getChild(hopMoid, "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Far_End");
		
		setAttribute(farEndTerminal, new Attribute("MuxView", newEnum));
	}

	/**
	 * DCNLine and DCNRadio use the same pattern: the raw enum, or NAEnum when it is missing.
	 */
	public Object getDCNLine() {
		Object obj = getTermAttr("DCNLine",false);
		if(obj == null)
			return new AxxEnum("NAEnum");
		else
			return obj;
	}

	public void setDCNLine(AxxEnum newVal) {
		setTermAttr("DCNLine", newVal,false);
	}	

	public Object getDCNRadio() {
		Object obj = getTermAttr("DCNRadio",false);
		if(obj == null)
			return new AxxEnum("NAEnum");
		else
			return obj;
	}

	public void setDCNRadio(AxxEnum newVal) {
		setTermAttr("DCNRadio", newVal,false);
	}

	/**
	 * @return the DCN_Only
	 */
	public Object getDCN_Only() {
		// TrafficAndDCN value 2 means DCN only. A missing value or any other value gives false.
		Object obj = getTermAttr("TrafficAndDCN",false);
		if(obj == null)
			return Boolean.FALSE;
		else 
		{
			AxxEnum val = (AxxEnum)obj;
			return val.value() == 2 ? Boolean.TRUE:Boolean.FALSE;
		}
	}

	/**
	 * @param newState
	 *            the dcnOnly to set
	 */
	public void setDCN_Only(Boolean newState) {
		// Maps true to 2 and false to 1 in the TRAFFIC_AND_DCN enum. A null argument fails on
		// unboxing inside the try and is only logged.
		try {
			int newVal = 1;
			
			if(newState)
				newVal = 2;
			
			context.getManagementServer().setAttribute(getRLXFMLTNTermMOID(),
					new Attribute("TrafficAndDCN", new AxxEnum(newVal, "TRAFFIC_AND_DCN")));
		} catch (Exception e) {
			Logger.getLogger().error("Failed to set the DCN Only.", e);
		}
	}

	/**
	 * The current timer value is wrapped with the minimum and maximum of the constraint registered
	 * under INTEGER_*_1000_200 and the step of the step constraint with that id. An unset value
	 * gives dummyInteger.
	 */
	public AxxStepInteger getFadeNotificationTimer() {
		Integer val = (Integer) getTermAttr("FadeNotificationTimer",false);
		
		if(val != null)
		{
			AxxInteger ai = new AxxInteger(0L,"INTEGER_*_1000_200");
			AxxIntConstraint aic = (AxxIntConstraint) ai.getConstraint();
			AxxIntStepConstraint aisc = new AxxIntStepConstraint("INTEGER_*_1000_200");
			return new AxxStepInteger(val.longValue(), aic.getMinValue(), aic.getMaxValue() , aisc.getStepSize() );
		}
		else
			return dummyInteger();
	}

	/**
	 * @param newTimer
	 *            the fadeNotificationTimer to set
	 */
	public void setFadeNotificationTimer(AxxStepInteger newTimer) {
		// Narrows the step integer's Long value to an int before writing.
		Integer newVal = new Integer(((Long)newTimer.getValue()).intValue());
		setTermAttr("FadeNotificationTimer", newVal,false);
	}

	/**
	 * @return the lowSlotXpicSupport
	 */
	public Boolean getLowSlotMMUXpicSupport() {

		// Bit pipe terminals ask the capability table. Otherwise, a non-MMU3_B MMU or PDH traffic
		// uses the CCDP flag of the MMU channel capability, and only an MMU3_B carrying SDH
		// traffic goes back to the capability table.
		Boolean result = false;

		if (getBitPipeSupport()) {
			result = isXpicSupportedForBitPipe(false);

		} else {

			if (!getIsMMU3_B() || trafficTypePDH()) {
				result = supportsXpic(false);
			} else {
				result = isXpicSupportedForBitPipe(false);
			}
		}

		return result;

	}

	/**
	 * @return the highSlotXpicSupport
	 */
	public Boolean getHighSlotMMUXpicSupport() {
		// Same decision as the low slot, evaluated for the high slot MMU and terminal.
		Boolean result = false;

		if (getBitPipeSupport()) {
			result = isXpicSupportedForBitPipe(true);
		}

		else {
			if (!getIsMMU3_B() || trafficTypePDH()) {
				result = supportsXpic(true);
			} else {
				result = isXpicSupportedForBitPipe(true);
			}
		}
		return result;
	}

	/**
	 * @return the xpic
	 */
	public Boolean getXpic() {
		// Bit pipe and MMU3_B terminals take XPIC from the capability manager. Others treat
		// ChannelMode value 2 as XPIC on. A missing ChannelMode means off.
		boolean result = false;

		if (getBitPipeSupport() || getIsMMU3_B()) {
			TerminalCapabilityManager capabilityManager = TerminalCapabilityManager
					.getTerminalCapabilityManager();
			result = capabilityManager.getXPIC(getTerminalMOID());		
		}else {			
			AxxEnum channelMode=(AxxEnum) getTermAttr("ChannelMode",false);
			if (channelMode == null) {
				return false;
			}

			if (channelMode.value() == 2) {
				result = true;
			}
		}

		return result;
	}

	/**
	 * @return the adaptiveSupport
	 */
	public Boolean getAdaptiveSupport() {

		// Asks the capability manager whether adaptive modulation is possible. False when the
		// capability table does not apply.
		Boolean result = new Boolean(false);
		if (getBitPipeSupport() || getChannelSpacingNotBitpipeSupport()) {
			TerminalCapabilityManager capabilityManager = TerminalCapabilityManager
					.getTerminalCapabilityManager();
			result = capabilityManager.adaptiveSupported(getTerminalMOID());
		}
		return result;
	}

	/**
	 * @return the adaptive
	 */
	
	public Boolean getAdaptive() {
		// isPOD short-circuits to true before the capability manager is asked.
		boolean result = false;
		if (isPOD()) {
			return true;
		}

		if(getBitPipeSupport() || getChannelSpacingNotBitpipeSupport()){
			TerminalCapabilityManager capabilityManager = TerminalCapabilityManager
			.getTerminalCapabilityManager();
			result = capabilityManager.getAdaptive(getTerminalMOID());
		}
		return result;
		
	}

	/**
	 * @param enabled
	 *            the adaptive to set
	 */
	public void setAdaptive(Boolean enabled) {
	}

	/**
	 * @return the channelSpacingNotBitpipeSupport
	 */
	public Boolean getChannelSpacingNotBitpipeSupport() {
		// Returns false at once for node types CN_R1, CN_R0 and PT, and true for an MMU3_B not
		// carrying PDH traffic. Otherwise it is true only when Interfaces is 3, Capacity is 1 and
		// Modulation is 1. For example, Interfaces 3 with Capacity 2 gives false.
		Boolean result = new Boolean(false);

		if (MLNEUtil
				.isType(MLNE.NodeType.CN_R1, MLNE.NodeType.CN_R0, MLNE.NodeType.PT)) {
			return false;
		}
		
		if(getIsMMU3_B() && !trafficTypePDH()){
			return true;
		}

		// Termtype
		AxxEnum termInterface = (AxxEnum) getTermAttr("Interfaces",false);
		if (termInterface != null && termInterface.value() == 3) {

			// Old Capacity
			AxxEnum oldCapacityAttribute = (AxxEnum) getTermAttr("Capacity",false);

			// Capacity and Modulation are only read once Interfaces equals 3.
			if (oldCapacityAttribute.value() == 1) {
				AxxEnum oldModulation = (AxxEnum) getTermAttr("Modulation",false);
				if (oldModulation.value() == 1) {
					result = new Boolean(true);
				}
			}
		}

		return result;
	}

	/**
	 * @return the channelModeOperStatus
	 */
	public AxxEnum getChannelModeOperStatus() {
		// Both channel mode getters hand back NAEnum when the attribute is absent, never null.
		AxxEnum channelModeOperStatus =(AxxEnum)getTermAttr("ChannelModeOperStatus",false);
		if(channelModeOperStatus == null)
		{
			return new AxxEnum("NAEnum");
		}else
		{
			return channelModeOperStatus;
		}			
	}

	/**
	 * @return the channelMode
	 */
	public AxxEnum getChannelMode() {
		AxxEnum channelMode =(AxxEnum)getTermAttr("ChannelMode",false);
		if(channelMode == null)
		{
			return new AxxEnum("NAEnum");
		}else
		{
			return channelMode;
		}					
	}

	/**
	 * Writes XPICRestore as a plain Integer on the low slot terminal.
	 */
	public void setXPICRestore(Integer restore)
	{
		setTermAttr("XPICRestore",restore,false);
	}

	/**
	 * @param enabled
	 *            The XPIC to set
	 */
	public void setXpic(Boolean enabled) { 
		// Only terminals outside the capability table path take ChannelMode: true writes 2 and
		// false writes 4. For bit pipe and MMU3_B terminals the call has no effect.
		if (!getBitPipeSupport() && !getIsMMU3_B()) {			

			AxxEnum setEnum = null;
			if (enabled) {
				setEnum = new AxxEnum(2, "CHANNEL_MODE");
			} else if (!enabled) {
				setEnum = new AxxEnum(4, "CHANNEL_MODE");
			}
			setTermAttr("ChannelMode", setEnum,false);
		}

	}

	/**
	 * Maps true to 2 and false to 3 in EXT_ENABLE_STATUS, the reverse of getNotifications.
	 */
	public void setNotifications(Boolean newState)
	{
		int newVal = 3;
		
		if(newState.booleanValue() == true)
			newVal = 2;
		
		setTermAttr("Notifications", new AxxEnum(newVal, "EXT_ENABLE_STATUS"),false);
	}

	public Object getRadioIdCheck() {

		// Only enum value 2 means the check is on. Value 3, any other value and a missing value
		// all give false.
		Object obj = getTermAttr("RadioIdCheck",false);
		if (obj == null) {
			return Boolean.FALSE;
		}
		AxxEnum enumer = (AxxEnum)obj;
		if(enumer.value() == 2)
		{
			return new Boolean(true);
		}else if(enumer.value() == 3)
		{
			return new Boolean(false);
		}else{
			return new Boolean(false);
		}
	}

	public void setRadioIdCheck(Boolean newState) {
		// Writes the raw Integer 3 or 2 rather than an enum.
		int newSt = 3;
		if(newState.booleanValue() == true)
			newSt = 2;
		
		setTermAttr("RadioIdCheck", new Integer(newSt),false);
	}

	/**
	 * @return the lowSlotPowerMode
	 */
	
	public Object getLowSlotPowerMode() {

		// Builds the power modes to offer. Mode 3 is offered when the terminal's ATPC capability
		// is 5 or at least 6, the far end is in contact and the other end supports ATPC, or when
		// the current mode is already 3 or higher. Mode 4 is offered when the RAU local control
		// capability is 3. Mode 2 is always offered. For example, capability 6 with contact and
		// RAU capability 3 gives {3, 4, 2}. Any of the three inputs missing gives NAEnum.
		AxxEnum currentMode = (AxxEnum) getTermAttr("OutputPowerModeAdminStatus", false);
		AxxEnum atpcCapEnum =  (AxxEnum)getTermAttr("AtpcCapability",false);
		AxxEnum lclCtrlCapEnum =  (AxxEnum)getRAUAttr("LocalCtrlCapability",false);


		if(currentMode != null && atpcCapEnum != null && lclCtrlCapEnum != null){

			// Labels and descriptions come from the constraint of the current value. The offered
			// set is built in a new constraint, which leaves the node's own constraint untouched.
			AxxEnumConstraint constr = (AxxEnumConstraint)currentMode.getConstraint();
			AxxEnumConstraint newConstr = new AxxEnumConstraint();

			if(((atpcCapEnum.value()==5||atpcCapEnum.value()>=6)&&getFarEndInContactVal() && atpcSupportInOtherEnd())||currentMode.value()>=3){
				int val =3;
				newConstr.addValue(val, constr.getLabel(val),constr.getDescription(val));
			}
			if(lclCtrlCapEnum.value()==3){
				int val =4;
				newConstr.addValue(val, constr.getLabel(val),constr.getDescription(val));
			}
			int val =2;
			newConstr.addValue(val, constr.getLabel(val),constr.getDescription(val));
			return new AxxEnum(currentMode.value(),newConstr);
			
		}else{
			return  new AxxEnum("NAEnum");
		}
	
	
	}

	/**
	 * @return the highSlotPowerMode
	 */
	public Object getHighSlotPowerMode() {

		// Same construction for the high slot, but it keeps mode 3 for the current value only when
		// that value equals 3, whereas the low slot keeps it for any current value of 3 or more.
		// An invalid high slot gives NAEnum straight away.
		if( !isValidHighSlot() ) {
			return new AxxEnum("NAEnum");
		}

		AxxEnum currentMode = (AxxEnum) getTermAttr("OutputPowerModeAdminStatus", true);

		AxxEnum atpcCapEnum =  (AxxEnum)getTermAttr("AtpcCapability",true);
		AxxEnum lclCtrlCapEnum =  (AxxEnum)getRAUAttr("LocalCtrlCapability",true);


		if(currentMode != null && atpcCapEnum != null && lclCtrlCapEnum != null){

			AxxEnumConstraint constr = (AxxEnumConstraint)currentMode.getConstraint();
			AxxEnumConstraint newConstr = new AxxEnumConstraint();

			if(((atpcCapEnum.value()==5||atpcCapEnum.value()>=6)&&getFarEndInContactVal() && atpcSupportInOtherEnd())||currentMode.value()==3){
				int val =3;
				newConstr.addValue(val, constr.getLabel(val),constr.getDescription(val));
			}
			if(lclCtrlCapEnum.value()==3){
				int val =4;
				newConstr.addValue(val, constr.getLabel(val),constr.getDescription(val));
			}
			int val =2;
			newConstr.addValue(val, constr.getLabel(val),constr.getDescription(val));
			return new AxxEnum(currentMode.value(),newConstr);

		}else{
			return  new AxxEnum("NAEnum");
		}

	}

	/**
	 * @return the Tx Frequency
	 */
	public Object getLowSlotTxFrequency() {
		
		// The frequency getters return a 0..0 dummy step double whenever the RF read or number
		// parsing fails.
		Object obj = getTxFrequency(false);
		if (obj == null) {
			return dummyDouble();
		}
		return obj;
	}

	/**
	 * Base frequencies are passed through as the RF returns them, with dummyDouble when they are
	 * absent.
	 */
	public Object getLowSlotBaseRxFrequency() {
		Object obj = getRFAttr("BaseRxFrequency", false);
		if (obj == null) {
			return dummyDouble(); 
		}
		return obj;
	}

	public Object getHighSlotBaseRxFrequency() {
		Object obj = getRFAttr("BaseRxFrequency", true);
		if (obj == null) {
			return dummyDouble(); 
		}
		return obj;
	}

	public Object getLowSlotBaseTxFrequency() {
		Object obj = getRFAttr("BaseTxFrequency", false);
		if (obj == null) {
			return dummyDouble(); 
		}
		return obj;
	}

	public Object getHighSlotBaseTxFrequency() {
		Object obj = getRFAttr("BaseTxFrequency", true);
		if (obj == null) {
			obj=dummyDouble(); 
		}
		return obj;
	}

	public Object getHighSlotTxFrequency() {
		// Checks the high slot first so a missing high slot shows the dummy instead of starting an
		// RF read.
		if( !isValidHighSlot() ) { return dummyDouble(); }

		Object obj = getTxFrequency(true);
		if (obj == null) {
			return dummyDouble();
		}
		return obj;
	}

	/**
	 * The four far-end frequency setters only pick the slot and delegate. They write decimal
	 * strings to the far-end RF.
	 */
	public void setFarEndLowSlotTxFrequency(AxxStepDouble newValue) {
		setFarEndTxFrequency(newValue, false);
	}

	public void setFarEndLowSlotRxFrequency(AxxStepDouble newValue) {
		setFarEndRxFrequency(newValue, false);
	}

	public void setFarEndHighSlotTxFrequency(AxxStepDouble newValue) {
		setFarEndTxFrequency(newValue, true);
	}

	public void setFarEndHighSlotRxFrequency(AxxStepDouble newValue) {
		setFarEndRxFrequency(newValue, true);
	}

	public Object getLowSlotRxFrequency() {
		Object obj = getRxFrequency(false);
		if  (obj == null) {
			return dummyDouble();
		}
		return obj;
	}

	/**
	 * Reads the frequency, minimum, maximum and step strings in one call and parses each as a
	 * double into a step double. Any missing attribute, null value or parse error returns null,
	 * which the public getters turn into dummyDouble.
	 */
	private Object getRxFrequency(boolean highSlot)	 {
		try{
			String[] attr ={"RxFrequency","RxFrequencyMin","RxFrequencyMax","StepSize"};
			AttributeList al = (AttributeList) getRFAttributes(attr, highSlot);

			String freq = (String) al.getAttribute("RxFrequency").getValue();
			String minFreq = (String) al.getAttribute("RxFrequencyMin").getValue();
			String maxFreq = (String) al.getAttribute("RxFrequencyMax").getValue();
			String step = (String) al.getAttribute("StepSize").getValue();

			return new AxxStepDouble(Double
					.valueOf(freq).doubleValue(), Double.valueOf(minFreq)
					.doubleValue(), Double.valueOf(maxFreq)
					.doubleValue(), Double.valueOf(step)
					.doubleValue());
		}catch(Exception e){
			return null;
		}			

	}

	public Object getHighSlotRxFrequency() {
		Object obj = getRxFrequency(true);
		if (obj == null) {
			return dummyDouble();
		}
		return obj;
	}

	/**
	 * MocMoi of the MMU, or an empty string when it is missing.
	 */
	public Object getLowSlotMMUMocMoi(){
		Object o = getMMUAttr("MocMoi", false);
		if(o==null) return "";
		return o;		
	}

	/**
	 * Gets the MMU Moc/Moi for the high slot.
	 * 
	 * @return the MMU Moc/Moi
	 */
	public Object getHighSlotMMUMocMoi(){
		Object o = getMMUAttr("MocMoi", true);
		if(o==null) return "";
		return o;		
	}

	/**
	 * Gets the XpicCompanionSlot for the low slot.
	 * 
	 * @return the Xpic Companion Slot
	 */
	
	public Object getLowSlotXpicCompanionSlot() {

		// Legacy companion slot without multipreamble support, read from the MMU's
		// XpicCompanionSlot.
		return getXpicCompanionSlotNo(false,false);
	}

    /**
     * A nonzero slot first offers to copy this terminal's capacity settings to the companion; that
     * always uses the low slot dialog text, and its result does not stop the write. The slot then
     * goes to Multipreamble.CompanionSlot, or to the legacy XpicCompanionSlot MMU attribute.
     * Finally, another MMU left in RadioTerminalCallback.otherBpiMMU has its companion reset to 0.
     */
    private void setCompanionSlot(final AxxEnum newEnum, final boolean isHighSlot, final boolean isMultipreambleSupported) {
        if (newEnum.value() != 0) {
            copyXpicCapacityCapabilities(new Integer(newEnum.value()), false);
        }
        if (isMultipreambleSupported) {
            setAttribute(isHighSlot, "Multipreamble.CompanionSlot", Integer.valueOf(newEnum.value()));
        } else {
            setMMUAttr("XpicCompanionSlot", new Integer(newEnum.value()), isHighSlot);
        }

        // otherBpiMMU is static shared state. The finally block clears it after one use, so the
        // reset is tried once even when the write fails.
        if (RadioTerminalCallback.otherBpiMMU != null) {
            final ManagementServer mgtServer = MgtUtil.getInstance().getMgtService();
            try {
                mgtServer.setAttribute(RadioTerminalCallback.otherBpiMMU, new Attribute("XpicCompanionSlot", new Integer(0)));
            } catch (final OperationException e) {
                log.error("Can't set companion slot!");
            } catch (final MBeanException e) {
                log.error("Can't set companion slot!");
            } finally {
                RadioTerminalCallback.otherBpiMMU = null;
            }
        }

    }

    /**
     * The four companion slot setters differ only in the slot and in which attribute (legacy or
     * multipreamble) is written.
     */
    public void setLowSlotXpicCompanionSlot(final AxxEnum newEnum) {
        setCompanionSlot(newEnum, false, false);
    }

    public void setLowSlotMultipreambleCompanionSlot(final AxxEnum companionSlot) {
        setCompanionSlot(companionSlot, false, true);
    }

    public void setHighSlotMultipreambleCompanionSlot(final AxxEnum companionSlot) {
        setCompanionSlot(companionSlot, true, true);
    }

    public Object getHighSlotXpicCompanionSlot() {
        return getXpicCompanionSlotNo(true, false);
    }

    public AxxEnum getLowSlotMultipreambleCompanionSlot() {
        return getXpicCompanionSlotNo(false, true);
    }

    public AxxEnum getHighSlotMultipreambleCompanionSlot() {
        return getXpicCompanionSlotNo(true, true);
    }

    public void setHighSlotXpicCompanionSlot(final AxxEnum newEnum) {
        setCompanionSlot(newEnum, true, false);
    }

    /**
     * ATPC capability 5 or any value from 6 up counts as supported. A missing value gives an empty
     * string, so the form can tell unknown apart from "No".
     */
    public String getMMULowATPCSupport() {
        final Object obj = getMMUAttr("AtpcCapability", false);
        if (obj == null) {
            return "";
        }

        final AxxEnum enumVal = (AxxEnum) obj;
        if (enumVal.value() == 5 || enumVal.value() >= 6) {
            return "Yes    ";
        } else {
            return "No";
        }
    }

    public String getMMUHighATPCSupport() {
        final Object obj = getMMUAttr("AtpcCapability", true);
        if (obj == null) {
            return "";
        }

        final AxxEnum enumVal = (AxxEnum) obj;
        if (enumVal.value() == 5 || enumVal.value() >= 6) {
            return "Yes    ";
        } else {
            return "No";
        }
    }

    /**
     * The RAU variant accepts only capability 5, unlike the MMU variant, which also accepts 6 and
     * above.
     */
    public String getRAULowATPCSupport() {
        final Object obj = getRAUAttr("AtpcCapability", false);
        if (obj == null) {
            return "";
        }

        final AxxEnum enumVal = (AxxEnum) obj;
        if (enumVal.value() == 5) {
            return "Yes    ";
        } else {
            return "No";
        }
    }

    public String getRAUHighATPCSupport() {
        final Object obj = getRAUAttr("AtpcCapability", true);
        if (obj == null) {
            return "";
        }
        final AxxEnum enumVal = (AxxEnum) obj;
        if (enumVal.value() == 5) {
            return "Yes    ";
        } else {
            return "No";
        }
    }

    /**
     * The admin status getters return NAEnum for a missing value. The high slot versions also
     * return it for an invalid high slot.
     */
    public Object getLowSlotMMUAdminStatus() {
        final Object obj = getMMUAttr("AdminStatus", false);
        if (obj == null) {
            return new AxxEnum("NAEnum");
        }
        return obj;
    }

    public Object getHighSlotMMUAdminStatus() {
        if (!isValidHighSlot()) {
            return new AxxEnum("NAEnum");
        }

        final Object obj = getMMUAttr("AdminStatus", true);
        if (obj == null) {
            return new AxxEnum("NAEnum");
        }
        return obj;
    }

    /**
     * Parses the value's string form: only "true", in any letter case, gives true. A missing value
     * gives false.
     */
    public Boolean getLowSlotMMUInRepair() {
        final Object obj = getMMUAttr("UnitInRepair", false);
        if (obj == null) {
            return false;
        }
        return new Boolean(obj.toString());
    }

    public Boolean getHighSlotMMUInRepair() {
        if (!isValidHighSlot()) {
            return false;
        }
        final Object obj = getMMUAttr("UnitInRepair", true);
        if (obj == null) {
            return false;
        }
        return new Boolean(obj.toString());
    }

    /**
     * Writes AdminStatus, then reads it back up to 10 times about a second apart until it matches.
     * It gives up silently after roughly 10 seconds. An interrupted sleep is logged and does not
     * count as an attempt.
     */
    public void setLowSlotMMUAdminStatus(final AxxEnum newState) {
        setMMUAttr("AdminStatus", newState, false);
        boolean finished = false;
        int i = 0;
        while(finished==false && i < 10) {
            // A null read-back here would throw on value(). The loop assumes the MMU keeps
            // reporting AdminStatus while it changes state.
            final AxxEnum state = (AxxEnum) getMMUAttr("AdminStatus", false);
            if(newState.value() != state.value()) {
                try {
                    Util.sleepAtLeast(1001);
                    i++;
                } catch (final InterruptedException e) {
                    Logger.getLogger().warn(e);
                }
            } else {
                finished = true;
            }
        }
    }

    /**
     * Same write and poll loop for the high slot MMU.
     */
    public void setHighSlotMMUAdminStatus(final AxxEnum newState) {
        setMMUAttr("AdminStatus", newState, true);
        boolean finished = false;
        int i = 0;
        while(finished==false && i < 10) {
            final AxxEnum state = (AxxEnum) getMMUAttr("AdminStatus", true);
            if(newState.value() != state.value()) {
                try {
                    Util.sleepAtLeast(1001);
                    i++;
                } catch (final InterruptedException e) {
                    Logger.getLogger().warn(e);
                }
            } else {
                finished = true;
            }
        }
    }

    /**
     * Notifications getters return NAEnum for a missing value, and the high slot version also for
     * an invalid high slot. The setters write straight through the MMU helper.
     */
    public Object getLowSlotMMUNotifications() {
        final Object o = getMMUAttr("Notifications", false);
        if (o == null) {
            return new AxxEnum("NAEnum");
        }
        return o;
    }

    public void setLowSlotMMUNotifications(final AxxEnum newState) {
        setMMUAttr("Notifications", newState, false);
    }

    public Object getHighSlotMMUNotifications() {
        if (!isValidHighSlot()) {
            return new AxxEnum("NAEnum");
        }

        final Object obj = getMMUAttr("Notifications", true);
        if (obj == null) {
            return new AxxEnum("NAEnum");
        }
        return obj;
    }

    public void setHighSlotMMUNotifications(final AxxEnum newState) {
        setMMUAttr("Notifications", newState, true);
    }

    /**
     * RAU MocMoi, or an empty string when it is missing.
     */
    public Object getLowSlotRAUMocMoi() {
        final Object o = getRAUAttr("MocMoi", false);
        if (o == null) {
            return "";
        }
        return o;
    }

    public Object getHighSlotRAUMocMoi() {
        final Object o = getRAUAttr("MocMoi", true);
        if (o == null) {
            return "";
        }
        return o;
    }

    public Object getLowSlotRAUAdminStatus() {
        final Object obj = getRAUAttr("AdminStatus", false);
        if (obj == null) {
            return new AxxEnum("NAEnum");
        }
        return obj;
    }

    /**
     * Returned as stored, with Boolean.FALSE for a missing value or an invalid high slot.
     */
    public Object getLowSlotRAUInRepair() {
        final Object obj = getRAUAttr("UnitInRepair", false);
        if (obj == null) {
            return Boolean.FALSE;
        }
        return obj;
    }

    public Object getHighSlotRAUInRepair() {
        if (!isValidHighSlot()) {
            return Boolean.FALSE;
        }
        final Object obj = getRAUAttr("UnitInRepair", true);
        if (obj == null) {
            return Boolean.FALSE;
        }
        return obj;
    }

    /**
     * Same write and poll loop as the MMU admin status, here on the RAU: up to 10 read-backs about
     * a second apart.
     */
    public void setLowSlotRAUAdminStatus(final AxxEnum newState) {
        setRAUAttr("AdminStatus", newState, false);
        boolean finished = false;
        int i = 0;
        while(finished==false && i < 10) {
            final AxxEnum state = (AxxEnum) getRAUAttr("AdminStatus", false);
            if(newState.value() != state.value()) {
                try {
                    Util.sleepAtLeast(1001);
                    i++;
                } catch (final InterruptedException e) {
                    Logger.getLogger().warn(e);
                }
            } else {
                finished = true;
            }
        }
    }

    public Object getHighSlotRAUAdminStatus() {
        if (!isValidHighSlot()) {
            return new AxxEnum("NAEnum");
        }

        final Object obj = getRAUAttr("AdminStatus", true);
        if (obj == null) {
            return new AxxEnum("NAEnum");
        }
        return obj;
    }

    public void setHighSlotRAUAdminStatus(final AxxEnum newState) {
        setRAUAttr("AdminStatus", newState, true);
        boolean finished = false;
        int i = 0;
        while(finished==false && i < 10) {
            final AxxEnum state = (AxxEnum) getRAUAttr("AdminStatus", true);
            if(newState.value() != state.value()) {
                try {
                    Util.sleepAtLeast(1001);
                    i++;
                } catch (final InterruptedException e) {
                    Logger.getLogger().warn(e);
                }
            } else {
                finished = true;
            }
        }
    }

    public Object getLowSlotRAUNotifications() {
        final Object o = getRAUAttr("Notifications", false);
        if (o == null) {
            return new AxxEnum("NAEnum");
        }
        return o;
    }

    public void setLowSlotRAUNotifications(final AxxEnum newState) {
        setRAUAttr("Notifications", newState, false);
    }

    public Object getHighSlotRAUNotifications() {
        if (!isValidHighSlot()) {
            return new AxxEnum("NAEnum");
        }

        final Object obj = getRAUAttr("Notifications", true);
        if (obj == null) {
            return new AxxEnum("NAEnum");
        }
        return obj;
    }

    public void setHighSlotRAUNotifications(final AxxEnum newState) {
        setRAUAttr("Notifications", newState, true);
    }

    /**
     * Output power and attenuator getters substitute dummyInteger whenever the helper gives no
     * value.
     */
    public Object getLowSlotOutputPower() {
        final Object o = getOutputPower(false);
        if (o == null) {
            return dummyInteger();
        }
        return o;
    }

    public Object getHighSlotOutputPower() {
        final Object o = getOutputPower(true);
        if (o == null) {
            return dummyInteger();
        }
        return o;
    }

    public Object getLowSlotTxAttenuator() {
        final Object o = getAttenuator(false);
        if (o == null) {
            return dummyInteger();
        }
        return o;
    }

    public Object getHighSlotTxAttenuator() {
        final Object o = getAttenuator(true);
        if (o == null) {
            return dummyInteger();
        }
        return o;
    }

    /**
     * Integer 0 instead of a step value when the RF has no selected far-end input power.
     */
    public Object getLowSlotTargetFarEndPowerInput() {
        final Object o = getRFAttr("AtpcSelectedInputPowerFar", false);
        if (o == null) {
            return new Integer(0);
        }
        return o;
    }

    public Object getHighSlotTargetFarEndPowerInput() {
        final Object o = getRFAttr("AtpcSelectedInputPowerFar", true);
        if (o == null) {
            return new Integer(0);
        }
        return o;
    }

    /**
     * Input alarm threshold getters fall back to dummyInteger when the RF has no value.
     */
    public Object getLowSlotInputAlarmThreshold() {
        final Object o = getInputAlarmThreshold(false);
        if (o == null) {
            return dummyInteger();
        }
        return o;
    }

    public Object getHighSlotInputAlarmThreshold() {
        final Object o = getInputAlarmThreshold(true);
        if (o == null) {
            return dummyInteger();
        }
        return o;
    }

    /**
     * Writes the low slot, then copies the same value to the high slot when protection mode is 5.
     * The ATPC max and selected input power setters follow the same rule.
     */
    public void setLowSlotOutputPower(final AxxStepInteger newVal) {
        setRFAttr("SelectedOutputPower", newVal.getValue(), false);
        final AxxEnum ae = (AxxEnum) getProtectionMode();
        if (ae.value() == 5) {
            setHighSlotOutputPower(newVal); // set same value on the high slot
        }
    }

    /**
     * The high slot setters write only that slot. No value is copied back to the low slot.
     */
    public void setHighSlotOutputPower(final AxxStepInteger newVal) {
        setRFAttr("SelectedOutputPower", newVal.getValue(), true);
    }

    public void setLowSlotTxAttenuator(final AxxStepInteger newVal) {
        setRFAttr("Attenuator", newVal.getValue(), false);
    }

    public void setHighSlotTxAttenuator(final AxxStepInteger newVal) {
        setRFAttr("Attenuator", newVal.getValue(), true);
    }

    public void setLowSlotInputAlarmThreshold(final AxxStepInteger val) {
        setRFAttr("InputPowerAlarmThreshold", val.getValue(), false);
    }

    public void setHighSlotInputAlarmThreshold(final AxxStepInteger val) {
        setRFAttr("InputPowerAlarmThreshold", val.getValue(), true);
    }

    /**
     * ATPC max output power getters substitute dummyInteger when the helper gives nothing.
     */
    public Object getLowSlotAtpcMaxOutputPower() {
        final Object o = getAtpcMaxOutputPower(false);
        if (o == null) {
            return dummyInteger();
        }
        return o;
    }

    public Object getHighSlotAtpcMaxOutputPower() {
        final Object o = getAtpcMaxOutputPower(true);
        if (o == null) {
            return dummyInteger();
        }
        return o;
    }

    public void setLowSlotAtpcMaxOutputPower(final AxxStepInteger newVal) {
        setRFAttr("AtpcMaxOutputPower", newVal.getValue(), false);
        final AxxEnum ae = (AxxEnum) getProtectionMode();
        if (ae.value() == 5) {
            setHighSlotAtpcMaxOutputPower(newVal); // set same value on the high slot
        }
    }

    public void setHighSlotAtpcMaxOutputPower(final AxxStepInteger newVal) {
        setRFAttr("AtpcMaxOutputPower", newVal.getValue(), true);
    }

    /**
     * A far end out of contact gives the dummy. A minimum of 0xff, the value named UNAVAILABLE,
     * pins the range to the current value. Otherwise the range runs from the reported minimum up
     * to -30 in steps of 1; for example, selected -45 and minimum -70 give -45 within -70..-30.
     */
    public Object getLowSlotAtpcSelectedInputPowerFar() {
        if( isFarEnd() && !getFarEndInContactVal() ) return dummyInteger();
        final Integer sel = (Integer) getRFAttr("AtpcSelectedInputPowerFar", false);
        final Integer min = (Integer) getRFAttr("AtpcMinInputPowerFar", false);
        if (sel == null || min == null) {
            return dummyInteger();
        } else {
            if (min.intValue() == 0xff) {
                return new AxxStepInteger(sel.longValue(), sel.longValue(), sel.longValue(), 1);
            }
            return new AxxStepInteger(sel.longValue(), min.longValue(), -30, 1);
        }
    }

    /**
     * Same rule for the high slot, applied only when the high slot is valid.
     */
    public Object getHighSlotAtpcSelectedInputPowerFar() {
        if( isFarEnd() && !getFarEndInContactVal() ) return dummyInteger();
        if (isValidHighSlot()) {
            final Integer sel = (Integer) getRFAttr("AtpcSelectedInputPowerFar", true);
            final Integer min = (Integer) getRFAttr("AtpcMinInputPowerFar", true);
            if (min == null || sel == null) {
                return dummyInteger();
            }
            if (min.intValue() == 0xff) {
                return new AxxStepInteger(sel.longValue(), sel.longValue(), sel.longValue(), 1);
            }
            return new AxxStepInteger(sel.longValue(), min.longValue(), -30, 1);
        }
        return dummyInteger();
    }

    public void setLowSlotAtpcSelectedInputPowerFar(final AxxStepInteger newVal) {
        setRFAttr("AtpcSelectedInputPowerFar", newVal.getValue(), false);
        final AxxEnum ae = (AxxEnum) getProtectionMode();
        if (ae.value() == 5) {
            setHighSlotAtpcSelectedInputPowerFar(newVal); // set same value on the high slot
        }
    }

    public void setHighSlotAtpcSelectedInputPowerFar(final AxxStepInteger newVal) {
        setRFAttr("AtpcSelectedInputPowerFar", newVal.getValue(), true);
    }

    /**
     * Terminals whose MMU MocMoi starts with "CN" show a virtual slot number, 0 for the low slot
     * and 1 for the high slot. Others show SlotPosition, or 0 when it is missing.
     */
    public Object getLowSlotMMUSlotNo() {
        // For CN, the slot number and position do not match, so return a virtual slot no for display
        final Object element = getMMUAttr("MocMoi", false);
        if (element != null && element.toString().startsWith("CN")) {
            return 0;
        }
        final Object o = getMMUAttr("SlotPosition", false);
        if (o == null) {
            return 0;
        }
        return o;
    }

    public Object getHighSlotMMUSlotNo() {
        // For CN, the slot number and position do not match, so return a virtual slot no for display
        final Object element = getMMUAttr("MocMoi", true);
        if (element != null && element.toString().startsWith("CN")) {
            return 1;
        }
        final Object o = getMMUAttr("SlotPosition", true);
        if (o == null) {
            return 0;
        }
        return o;
    }

    /**
     * CN, PT2010 and PT2020 MMUs get their text from resolveSlotInfo; other MMUs get "(Pos n)", or
     * an empty string without a position. The high slot version below checks only the CN prefix.
     */
    public Object getLowSlotMMUSlotNoInfo() {
        // For CN and PT2020/2010, the slot number in the slot only includes the extension numnber without slot position. In order to get slot information, get the slot position here
        final Object element = getMMUAttr("MocMoi", false);
        if (element != null && (element.toString().startsWith("CN") ||
                element.toString().startsWith("PT2010") ||
                element.toString().startsWith("PT2020")
                )) {
            return resolveSlotInfo(false);
        }
        final Object o = getMMUAttr("SlotPosition", false);
        if (o == null) {
            return "";
        }
        return "(Pos " + o.toString() + ")";

    }

    public Object getHighSlotMMUSlotNoInfo() {
        // For CN, the slot number in the slot only includes the extension numnber without slot position. In order to get slot information, get the slot position here
        final Object element = getMMUAttr("MocMoi", true);
        if (element != null && element.toString().startsWith("CN")) {
            return resolveSlotInfo(true);
        }
        final Object o = getMMUAttr("SlotPosition", true);
        if (o == null) {
            return "";
        }
        return "(Pos " + o.toString() + ")";
    }

    /**
     * Only a protected terminal with a known position gets text. On a CN 500 position 3 shows
     * "(Slave)" and position 2 "(Master)". Every other case shows "(Pos n)". Unprotected terminals
     * or a missing position give an empty string.
     */
    private Object resolveSlotInfo(final boolean highOrLow) {
        final Object o = getMMUAttr("SlotPosition", highOrLow);
        if (o != null && isProtected()) {
            if (o.toString().equals("3")) {
                if (getIsCN500()) {
                    return "(Slave)";
                } else {
                    return "(Pos " + o.toString() + ")";
                }
            } else if (o.toString().equals("2")) {
                if (getIsCN500()) {
                    return "(Master)";
                } else {
                    return "(Pos " + o.toString() + ")";
                }
            } else {
                return "(Pos " + o.toString() + ")";
            }
        }
        // else no slot position or non-protected
        return "";
    }

    /**
     * Oper status getters give NAEnum for a missing value or an invalid high slot. setAttributes
     * treats RAU oper status 1 as the condition for restoring transmitter status.
     */
    public Object getLowSlotRAUOperStatus() {
        final Object obj = getRAUAttr("OperStatus", false);
        if (obj == null) {
            return new AxxEnum("NAEnum");
        }
        return obj;

    }

    public Object getHighSlotRAUOperStatus() {
        if (!isValidHighSlot()) {
            return new AxxEnum("NAEnum");
        }

        final Object obj = getRAUAttr("OperStatus", true);
        if (obj == null) {
            return new AxxEnum("NAEnum");
        }
        return obj;
    }

    public Object getLowSlotMMUOperStatus() {
        final Object obj = getMMUAttr("OperStatus", false);
        if (obj == null) {
            return new AxxEnum("NAEnum");
        }
        return obj;
    }

    public Object getHighSlotMMUOperStatus() {
        if (!isValidHighSlot()) {
            return new AxxEnum("NAEnum");
        }

        final Object obj = getMMUAttr("OperStatus", true);
        if (obj == null) {
            return new AxxEnum("NAEnum");
        }
        return obj;
    }

    // -------- Override resourceSetAttributes to translate the logical row indexes to SNMP row indexes

    /**
     * SetAttributes on Terminal with translation of RowIndex.
     *
     * @param terminalMoid - the temrinal's MOID
     * @param attributes - the attributes to set.
     */
    public void convertRowIndexesAndSet(final MOID terminalMoid, final AttributeList attributes) {
        // Element 4 of the terminal's TerminalCapability byte array says whether capacity
        // licensing is supported. A missing array means not supported.
        final ByteArray c = (ByteArray)resourceGetAttribute(terminalMoid, "TerminalCapability");
    	
        final boolean isCapacityLicenseSupported = c!=null? c.get(4)  :false;

        // First pass: before anything changes, records the capability entry each row attribute
        // currently selects, keyed by the attribute name.
        HashMap<String, TerminalCapabilityTable.TerminalCapabilityEntry> oldCapaEntryMap = new HashMap<String, TerminalCapabilityTable.TerminalCapabilityEntry>();
        for (final String an : attributes.getNames()) {
            if (an.equals("RowIndex") || an.equals("MaxRowIndex") || an.equals("ManualRowIndex")) {
                // It is necessary to record the old capability entry before change anything.
                // The SNMP row index can be used to find corresponding capability entry first, then to find the logical row index that the entry can be applied currently.
                TerminalCapabilityTable.TerminalCapabilityEntry old_e = TerminalCapabilityManager.getTerminalCapabilityManager()
                        .getCapabilityEntryWithoutRefresh(terminalMoid, attributes.getAttribute(an).getIntValue());
                oldCapaEntryMap.put(an, old_e);
            }
        }
        // Second pass: maps the logical row the form sent to a capability entry. If the old entry
        // now sits at a different nonzero logical row, the old entry is used instead. For example,
        // if the form sends 3 but the entry recorded for that attribute has moved to logical row
        // 10, the old entry's SNMP row is written, not the one now at row 3.
        for (final String an : attributes.getNames()) {
            if (an.equals("RowIndex") || an.equals("MaxRowIndex") || an.equals("ManualRowIndex")) {
                TerminalCapabilityTable.TerminalCapabilityEntry e = TerminalCapabilityManager.getTerminalCapabilityManager()
                        .getCapabilityEntry(terminalMoid, attributes.getAttribute(an).getIntValue());
                
                // When the translation from logical row index to SNMP row index happened,
                // the logical row index could has been updated, like there is only 1 capacity license now, but several SNMP capacity licenses related to BA1-BA16
                // and the logical row index point to BA10, this time, if it is trying to set capacity license to 3, it means logical index 3,
                // but translation result will be BA3, which is wrong here, so need a check here.
                TerminalCapabilityTable.TerminalCapabilityEntry oldEntry = oldCapaEntryMap.get(an);
                int newLogicIndexOfOldEntry = oldEntry == null ? 0 : TerminalCapabilityManager.getTerminalCapabilityManager().getCapabilityTableRowIndex(terminalMoid, 
                		oldEntry.snmpRowIndex, oldEntry.validRow);
                if (newLogicIndexOfOldEntry != 0 
                    && newLogicIndexOfOldEntry != attributes.getAttribute(an).getIntValue()) 
                {
                    e = oldCapaEntryMap.get(an);
                }

                // With no matching entry, 0 goes to the node in place of the row.
                if (e == null) {
                    // Write a 0 again to reset MOC - An error should be signaled in the console and nothing changed!
                    attributes.set(an, Integer.valueOf(0));
                } else {
                    // update logical index to be set as snmp row index
                    attributes.set(an, e.snmpRowIndex);
                    // CapacityLicense follows the entry's validRow for non-adaptive entries, and
                    // for adaptive entries only when the attribute is MaxRowIndex. RowIndex and
                    // ManualRowIndex then do not override the license.
                    if (isCapacityLicenseSupported && (e.isAdaptive() && an.equals("MaxRowIndex") || !e.isAdaptive())) {
                        // Also set MLNE capacity license
                        attributes.set("CapacityLicense", e.validRow);
                    }
                }
            }
        }

        // Calls the superclass directly. Going through this class's resourceSetAttributes would
        // send xf_mlne terminal MOIDs back into this method.
        super.resourceSetAttributes(terminalMoid, attributes);
    }

    @Override
    public void resourceSetAttributes(final MOID moid, final AttributeList attributes) {

        // Only the two xf_mlne terminal classes need row translation. Every other MO, such as RF
        // or MMU, goes straight to the superclass.
        if ( moid.getClassname().equals("com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal") ||  
             moid.getClassname().equals("com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal_Far_End") ) {
            convertRowIndexesAndSet(moid, attributes);
        } else {
            super.resourceSetAttributes(moid, attributes);    
        }
    }

	/**
	 * Applies capacity, cross-connect, frequency, protection and ATPC fallback changes.
	 */
	@Override
	public AttributeList setAttributes (AttributeList attributeList) throws MBeanException, OperationException {
		// Reads the open form model, because transmitter status and far-end protection are taken
		// from what the form shows, not from the node.
		final MLCraftFormViewer formViewer = (MLCraftFormViewer) ApplicationManager.getInstance().getApplication("MLCraftFormViewer");
		final AxxFormModel formModel = formViewer.getModel();
		// Works on a clone so handled attributes can be removed as each block finishes while the
		// caller's list stays as it was. Whatever is left at the end goes to the superclass.
		AttributeList atts = (AttributeList) attributeList.clone();
		
		/* if the capacity modulation is changed, keep the transmitter status shown in the form
		 * so that it can be set again after the change. */
		if (atts.getAttribute("TrafficCapMod") != null) {
			// Keeps the transmitter statuses shown in the form so they can be written again after
			// the capacity modulation change. A slot's status is added only when the far end is in
			// contact and that slot's RAU oper status is 1.
			final AxxFormNode lsts = formModel.getNode("NearEndConfig.LowSlotTransmitterStatus");
			final AxxFormNode hsts = formModel.getNode("NearEndConfig.HighSlotTransmitterStatus");
			final Attribute lstsValue = new Attribute("LowSlotTransmitterStatus", lsts.getValue());
			final Attribute hstsValue = new Attribute("HighSlotTransmitterStatus", hsts.getValue());
			
			if((Boolean)getAttribute("FarEndInContact")) {
				if(1 == ((AxxEnum) getLowSlotRAUOperStatus()).value()) atts.add(lstsValue);
				if(1 == ((AxxEnum) getHighSlotRAUOperStatus()).value()) atts.add(hstsValue);
			}
		}
		
		/* terminal capability table
		 * SpectrumEfficiencyClass, MaxRowIndex, RowIndex, DesiredNumberOfE1s and ListOfE1s are set
		 * together in one message. Therefore they are extracted from original attributes list. */
		if (atts.getAttribute("TerminalCapabilityRowIndex") != null 
				|| atts.getAttribute("TerminalCapabilityMaxRowIndex") != null
				|| atts.getAttribute("SpectrumEfficiencyClass") != null
				|| atts.getAttribute("NumberOfE1") != null
				|| atts.getAttribute("ListOfE1s") != null) 
		{
			// Renames form attributes to MO attribute names: TerminalCapabilityMaxRowIndex to
			// MaxRowIndex, TerminalCapabilityRowIndex to RowIndex, and NumberOfE1 to
			// DesiredNumberOfE1s. They are removed from the main list so the superclass never sees
			// them. convertRowIndexesAndSet then translates the rows and writes the whole set in
			// one message.
			AttributeList multipleSetAtts = new AttributeList();
			if(atts.getAttribute("SpectrumEfficiencyClass") !=null) {
				multipleSetAtts.add(new Attribute("SpectrumEfficiencyClass", atts.getAttribute("SpectrumEfficiencyClass").getValue()));
				atts.removeAllAttributes("SpectrumEfficiencyClass");
			}
			if (atts.getAttribute("TerminalCapabilityMaxRowIndex") != null) {
				multipleSetAtts.add(new Attribute("MaxRowIndex", atts.getAttribute("TerminalCapabilityMaxRowIndex").getValue()));
				atts.removeAllAttributes("TerminalCapabilityMaxRowIndex");
			}
			if (atts.getAttribute("TerminalCapabilityRowIndex") != null) {
				multipleSetAtts.add(new Attribute("RowIndex", atts.getAttribute("TerminalCapabilityRowIndex").getValue()));
				atts.removeAllAttributes("TerminalCapabilityRowIndex");
			}
			if (atts.getAttribute("NumberOfE1") != null) {
				multipleSetAtts.add(new Attribute("DesiredNumberOfE1s", atts.getAttribute("NumberOfE1").getValue()));
				atts.removeAllAttributes("NumberOfE1");
			}
			if(atts.getAttribute("ListOfE1s") != null) {
				multipleSetAtts.add(new Attribute("ListOfE1s", atts.getAttribute("ListOfE1s").getValue()));
				// ListOfE1s and DesiredNumberOfE1s are never sent together; the list wins when
				// both were edited.
				multipleSetAtts.removeAttribute("DesiredNumberOfE1s");    //Exclude mutually exclusive attribute
				atts.removeAllAttributes("ListOfE1s");
			}
			
			convertRowIndexesAndSet(getTerminalMOID(), multipleSetAtts);
		}

		String farEndTermIP = getFarEndIP();
		boolean farendCapModChanged = false;
		AxxEnum farEndProtectionMode = null;
		boolean flstsValue = false;
		boolean fhstsValue = false;
		Set<ArrayList> farEndCrossConnects = new HashSet<ArrayList>();
		SnmpAdapter farEndAdapter = null;

		if(null != farEndTermIP && !"0.0.0.0".equals(farEndTermIP)) {
			Integer farEndMMUSlot = new Integer(0);
			if(atts.getAttribute("TrafficCapMod") != null && isFarEnd()) {
				
				// Clones the SNMP properties and points them at the far-end IP with no retries and
				// a 65000 ms timeout, so one attempt is allowed to run long.
				SnmpProperties farEndSnmpProp = (SnmpProperties) resource.getResourceImpl().getProperties().clone();
				farEndSnmpProp.setIp(farEndTermIP);
				farEndSnmpProp.setRetries(0);
				farEndSnmpProp.setTimeout(65000);	/* 65 sec */
				SnmpAdapterFactory snmpAdapterFactory = (SnmpAdapterFactory) ServiceLocator.getInstance().lookup("SnmpFactory", false);
				
				try {
					farEndAdapter = snmpAdapterFactory.getAdapter(farEndSnmpProp);

					// get the value of LowSlotMMUSlotNo from configRadioLink
					MOIDList configMoids = MgtUtil.getInstance().getMgtService().queryMBeans(
										new MOID("com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink",null,moid.getResourceId()));
					// Finds the ConfigRadioLink whose NearEndConfig refers to this MO and reads
					// its far-end low slot MMU slot number. If none matches, the slot stays 0.
					for (MOID configMoid : configMoids){
						MOID nearEndTerm = ((AttRef)MgtUtil.getInstance().getMgtService().getAttribute(configMoid,"NearEndConfig")).getMoid();
						if (moid.equals(nearEndTerm)){
							farEndMMUSlot=(Integer) MgtUtil.getInstance().getMgtService().getAttribute(configMoid, "FarEndConfig.LowSlotMMUSlotNo");
							break;
						}
					}
								
					// Far-end transmitter statuses and protection mode are captured from the form
					// before the change, for the restore step further down.
					final AxxFormNode flsts = formModel.getNode("FarEndConfig.LowSlotTransmitterStatus");
					final AxxFormNode fhsts = formModel.getNode("FarEndConfig.HighSlotTransmitterStatus");
					farEndProtectionMode = (AxxEnum) formModel.getNode("FarEndConfig.ProtectionMode").getValue();
					flstsValue = (Boolean)flsts.getValue();
					fhstsValue = (Boolean)fhsts.getValue();
											
					// get all active far end cross-connects
					SnmpTable xfCrossConnectTable = farEndAdapter.getTable("xfCrossConnectTable", 
						new String[] {"xfCrossConnectName", "xfCrossConnectIf1", "xfCrossConnectIf2", "xfCrossConnectStatus"}, -1, null);
					// Keeps rows whose fourth column, xfCrossConnectStatus, equals Integer 1. Row
					// lists go into a set, so identical rows collapse into one.
					for(int i=0; i < xfCrossConnectTable.getRowCount(); i++) {
						List<?> row = xfCrossConnectTable.getRow(i);
						if (Integer.valueOf(1).equals(row.get(3))) {
							farEndCrossConnects.add((ArrayList) row);
						}
					}
					
					AxxEnum newCapMod = ((AxxEnum) atts.getAttribute("TrafficCapMod").getValue());
					AxxEnum currentCapMod = (AxxEnum) getAttribute("TrafficCapMod");
					// Shifts E1 indexes of the saved cross-connects to match the new capacity
					// modulation. The true flag marks them as far-end rows.
					farEndCrossConnects = TerminalCapabilityManager.getTerminalCapabilityManager().adjustCrossConnectE1indexesByCapacityModulation(
						farEndMMUSlot, farEndCrossConnects, newCapMod, currentCapMod, true);	
						
					// Sets TrafficCapMod, raises the flag that enables the far-end restore, and
					// removes the attribute so the near-end block is skipped.
					super.setAttribute(atts.getAttribute("TrafficCapMod"));

					farendCapModChanged = true;
					atts.removeAllAttributes("TrafficCapMod");
	
				} catch (CommunicationException e) {
					String warnMsg = "Get Far End SNMP adapter failed (" + farEndSnmpProp.getIp() + "/" + Integer.toString(farEndSnmpProp.getPort()) + ").";
					Logger.getLogger().warn(warnMsg, e);
				}
				
			}
		}

		// Near-end capacity modulation change. Active cross-connects are saved and index-shifted,
		// the change is applied, transmitter status is set again, and cross-connects that
		// disappeared but whose interfaces still exist are written back.
		if(atts.getAttribute("TrafficCapMod") != null) {
			/* Cross-connects that are lost by the capacity modulation change are
			 * written back to the near end cross-connect table afterwards. */
			final SnmpProperties nearEndSnmpProp =  (SnmpProperties)resource.getResourceImpl().getProperties();
			// Unwraps the cached SNMP adapter so the table reads use the underlying adapter
			// directly, both before and after the change.
			SnmpAdapter nearEndAdapter = ((SimplifiedCachedSNMPAdapter)new SnmpResource(new RID(nearEndSnmpProp.getIp()),nearEndSnmpProp).getAdapter()).getAdapter();

			// save the active cross-connects before the change
			SnmpTable xfCrossConnectTable = nearEndAdapter.getTable("xfCrossConnectTable", 
						new String[] {"xfCrossConnectName", "xfCrossConnectIf1", "xfCrossConnectIf2", "xfCrossConnectStatus"}, -1, null);
			Set<ArrayList> crossConnects = new HashSet<ArrayList>();
			for(int i=0; i < xfCrossConnectTable.getRowCount(); i++) {
				List<?> row = xfCrossConnectTable.getRow(i);
				if (Integer.valueOf(1).equals(row.get(3))) {
					crossConnects.add((ArrayList) row);
				}
			}
			
			AxxEnum newCapMod = ((AxxEnum) atts.getAttribute("TrafficCapMod").getValue());
			AxxEnum currentCapMod = (AxxEnum) getAttribute("TrafficCapMod");
			// The near-end slot comes from this bean's own LowSlotMMUSlotNo attribute. The false
			// flag marks the rows as near-end.
			Integer nearendSlot = (Integer) getAttribute("LowSlotMMUSlotNo");
			crossConnects = TerminalCapabilityManager.getTerminalCapabilityManager().adjustCrossConnectE1indexesByCapacityModulation(
					nearendSlot, crossConnects, newCapMod, currentCapMod, false);	
				
			super.setAttribute(atts.getAttribute("TrafficCapMod"));

			atts.removeAllAttributes("TrafficCapMod");
			
			// If far end is in contact, set the transmitter status again.
			if((Boolean)getAttribute("FarEndInContact")) {
				if(1 == ((AxxEnum) getLowSlotRAUOperStatus()).value()) {
					super.setAttribute(atts.getAttribute("LowSlotTransmitterStatus"));
					atts.removeAllAttributes("LowSlotTransmitterStatus");
				}
				if(1 == ((AxxEnum) getHighSlotRAUOperStatus()).value()) {
					super.setAttribute(atts.getAttribute("HighSlotTransmitterStatus"));
					atts.removeAllAttributes("HighSlotTransmitterStatus");
				}
			}
								
			// Re-reads the active rows after the change so they can be compared with the shifted
			// snapshot.
			final SnmpTable xfCrossConnectTableNew = nearEndAdapter.getTable("xfCrossConnectTable", 
					 new String[] {"xfCrossConnectName", "xfCrossConnectIf1", "xfCrossConnectIf2", "xfCrossConnectStatus"}, -1, null);
			Set<ArrayList> crossConnectsNew = new HashSet<ArrayList>();
			for(int i=0; i < xfCrossConnectTableNew.getRowCount(); i++) {
				List<?> row = xfCrossConnectTableNew.getRow(i);
				if (Integer.valueOf(1).equals(row.get(3))) {
					crossConnectsNew.add((ArrayList) row);
				}
			}
			
			// First column of each interface index table row, parsed as an integer. A
			// cross-connect is restored only if both of its interfaces are still in this list.
			SnmpTable xfCrossConnectIfTable = nearEndAdapter.getIndexTable("xfCrossConnectIfEntry",null); 
			ArrayList<Integer> ifIndexes = new ArrayList<Integer>();
			for (int i=0 ; i<xfCrossConnectIfTable.getRowCount(); i++) {
				String index = xfCrossConnectIfTable.getRow(i).get(0).toString();
				ifIndexes.add(Integer.valueOf(index));
			}
			
			Set<ArrayList> recoverList = new HashSet<ArrayList>();
			for (ArrayList crossConnect : crossConnects) {
				// A row is restored when it is in the shifted snapshot, missing from the new
				// table, and both interfaces still exist. For example, a row on interfaces 101 and
				// 102 that vanished is restored only if both indexes are still listed.
				if (!crossConnectsNew.contains(crossConnect) && ifIndexes.contains(crossConnect.get(1)) && ifIndexes.contains(crossConnect.get(2))) {
						recoverList.add(crossConnect);
				}
			}
			
			// New rows start at xfCrossConnectNextIndex, or at 0 when it is absent. Each restored
			// row takes the next index and status 4. A failing row is logged at info level, and
			// its index is still used up.
			Integer nextIndex = (Integer) nearEndAdapter.getAttribute("xfCrossConnectNextIndex", null) ;
			int index =0;
			if (null != nextIndex) {
				index = nextIndex.intValue();
			}
			for (ArrayList crossConnect : recoverList) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("xfCrossConnectId" + "." + index, index);
				map.put("xfCrossConnectName" + "." + index, crossConnect.get(0));
				map.put("xfCrossConnectIf1" + "." + index, crossConnect.get(1));
				map.put("xfCrossConnectIf2" + "." + index, crossConnect.get(2));
				map.put("xfCrossConnectStatus" + "." + index, new Integer(4));
				
			    try {
			    	nearEndAdapter.setAttributes(map, null);
			    } catch (RuntimeException e) {
			    	log.info(e);
			    }			
			    index++;
			}			
		}
		
		/* Far end cross-connects and transmitter status are recovered here. */
		if(farendCapModChanged && farEndAdapter != null) {

			setFarEndLowSlotTransmitterStatus(flstsValue);
			if(farEndProtectionMode.value() != 2) { // only set HS if not unprotected
				setFarEndHighSlotTransmitterStatus(fhstsValue);
			}

			// Unlike the near-end block, every row of the new far-end table is compared, not only
			// rows with status 1.
			SnmpTable xfCrossConnectTableNew = farEndAdapter.getTable("xfCrossConnectTable", 
	                 new String[] {"xfCrossConnectName", "xfCrossConnectIf1", "xfCrossConnectIf2", "xfCrossConnectStatus"}, -1, null);
			Set<ArrayList> crossConnectsNew = new HashSet<ArrayList>();
			for(int i=0; i < xfCrossConnectTableNew.getRowCount(); i++) {
				crossConnectsNew.add((ArrayList) xfCrossConnectTableNew.getRow(i));
			}
			
			SnmpTable xfCrossConnectIfTable = farEndAdapter.getIndexTable("xfCrossConnectIfEntry",null); 
			ArrayList<Integer> ifIndexes = new ArrayList<Integer>();
			for (int i=0 ; i<xfCrossConnectIfTable.getRowCount(); i++) {
				String index = xfCrossConnectIfTable.getRow(i).get(0).toString();
				ifIndexes.add(Integer.valueOf(index));
			} 
			
			Set<ArrayList> recoverList = new HashSet<ArrayList>();
			for (ArrayList crossConnect : farEndCrossConnects) {
				if (!crossConnectsNew.contains(crossConnect) && ifIndexes.contains(crossConnect.get(1)) && ifIndexes.contains(crossConnect.get(2))) {
						recoverList.add(crossConnect);
				}
			}
			
			Integer nextIndex = (Integer) farEndAdapter.getAttribute("xfCrossConnectNextIndex", null) ;
			int index =0;
			if (null != nextIndex) {
				index = nextIndex.intValue();
			}
			for (ArrayList crossConnect : recoverList) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("xfCrossConnectId" + "." + index, index);
				map.put("xfCrossConnectName" + "." + index, crossConnect.get(0));
				map.put("xfCrossConnectIf1" + "." + index, crossConnect.get(1));
				map.put("xfCrossConnectIf2" + "." + index, crossConnect.get(2));
				map.put("xfCrossConnectStatus" + "." + index, new Integer(4));
				
			    try {
			    	farEndAdapter.setAttributes(map, null);
			    } catch (RuntimeException e) {
			    	log.info(e);
			    }			
			    index++;
			}			
		}

		// Modulation and capacity attributes are each written on their own, in this order, before
		// frequencies and protection are handled.
		if (atts.getAttribute("FarEndModulation") != null) {
			super.setAttribute(atts.getAttribute("FarEndModulation"));
			atts.removeAllAttributes("FarEndModulation");
		}
		
		if (atts.getAttribute("Modulation") != null) {
			super.setAttribute(atts.getAttribute("Modulation"));
			atts.removeAllAttributes("Modulation");
		}
		
		if (atts.getAttribute("Capacity") != null) {
			super.setAttribute(atts.getAttribute("Capacity"));
			atts.removeAllAttributes("Capacity");
		}
		/* Low and high slot Rx/Tx frequencies are converted into step number attributes
		 * and set on the RF instance, Rx and Tx in the same message. */
		AxxStepDouble copyFromLowSlotTxFrequencyInHop = null;
		AxxStepDouble copyFromLowSlotRxFrequencyInHop = null;
		
		// The four flags are true when the node is already in SD (5) or hot standby (3) with no
		// protection change requested, or when the form asks for 5 or 3. Any of them makes the low
		// slot frequencies also apply to the high slot.
		AxxEnum protectionModeInNode = (AxxEnum) getProtectionMode();
		Attribute protectionInPage = atts.getAttribute("ProtectionMode");
		AxxEnum protectionModeInChanging = null;
		if (protectionInPage != null){
			protectionModeInChanging =(AxxEnum) protectionInPage.getValue(); 
		}
		boolean changingWhenSDMode = protectionModeInChanging == null && protectionModeInNode !=null && protectionModeInNode.value() ==5;
		boolean changingWhenHotMode = protectionModeInChanging == null && protectionModeInNode !=null && protectionModeInNode.value() ==3;
		boolean changingWithChangeToSDMode = protectionModeInChanging !=null && protectionModeInChanging.value() ==5;
		boolean changingWithChangeToHotMode = protectionModeInChanging !=null && protectionModeInChanging.value() ==3;
		
		// Low slot frequencies become step number attributes and go to the RF object together in
		// one message. When the RF MOID cannot be found, the frequency attributes stay in the list
		// for the superclass.
		if (atts.getAttribute("LowSlotTxFrequency") != null || atts.getAttribute("LowSlotRxFrequency") != null) {
			AttributeList lowSlotMultipleSetRxTxAtts = new AttributeList ();
			MOID lowSlotRfMoid = RLMoidHelper.getRFMoid(getRLXFMLTNTermMOID(), isFarEnd(), false);
			if (lowSlotRfMoid != null) {
				// Rebuilds the MOID under the generic RF class, with the same object id and
				// resource, before reading base frequency and step size.
				MOID rf = new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RF", lowSlotRfMoid.getObjectId()
						.getId(), lowSlotRfMoid.getResourceId());
				
				//get corresponding multiple attributes to set to RF.
				Attribute lowSlotTxFrequency = atts.getAttribute("LowSlotTxFrequency");
				if (lowSlotTxFrequency != null && lowSlotTxFrequency.getValue() instanceof AxxStepDouble) {			
					Attribute currentStepNumberTx =  getTxFrequencyOidAttr (rf, Double.valueOf(((AxxStepDouble)lowSlotTxFrequency.getValue()).doubleValue()), isFarEnd());
					lowSlotMultipleSetRxTxAtts.add(currentStepNumberTx);
					if(changingWhenSDMode || changingWhenHotMode || changingWithChangeToSDMode || changingWithChangeToHotMode)
						copyFromLowSlotTxFrequencyInHop = (AxxStepDouble)lowSlotTxFrequency.getValue();
					atts.removeAllAttributes("LowSlotTxFrequency");
				}
				
				Attribute lowSlotRxFrequency = atts.getAttribute("LowSlotRxFrequency");
				if (lowSlotRxFrequency != null && lowSlotRxFrequency.getValue() instanceof AxxStepDouble) {
					Attribute currentStepNumberRx =  getRxFrequencyOidAttr (rf, Double.valueOf(((AxxStepDouble) lowSlotRxFrequency.getValue()).doubleValue()), isFarEnd());
					lowSlotMultipleSetRxTxAtts.add(currentStepNumberRx);
					if(changingWhenSDMode || changingWithChangeToSDMode || changingWhenHotMode || changingWithChangeToHotMode)
						copyFromLowSlotRxFrequencyInHop = (AxxStepDouble)lowSlotRxFrequency.getValue();
					atts.removeAllAttributes("LowSlotRxFrequency");
				}
				
				resourceSetAttributes(rf, lowSlotMultipleSetRxTxAtts);
			}
		}
		// The high slot block runs when the form changed a high slot frequency, when a low slot
		// value must be copied, or when protection is being changed to SD or hot standby.
		if(atts.getAttribute("HighSlotTxFrequency") != null || atts.getAttribute("HighSlotRxFrequency") != null 
				|| copyFromLowSlotTxFrequencyInHop != null || copyFromLowSlotRxFrequencyInHop != null
				|| changingWithChangeToSDMode || changingWithChangeToHotMode) {
			
			AttributeList highSlotMultipleSetRxTxAtts = new AttributeList();
			MOID highSlotRfMoid = null;
			// An unprotected node has no high slot RF under this terminal, so the RF of the
			// unprotected high slot terminal is used.
			if(protectionModeInNode != null && protectionModeInNode.value()== 2){
				highSlotRfMoid = RLMoidHelper.getUnprotHighSlotRF(getRLXFMLTNTermMOID());
			}
			else 
				highSlotRfMoid = RLMoidHelper.getRFMoid(getRLXFMLTNTermMOID(), isFarEnd(), true);
			if(highSlotRfMoid != null) {
				MOID rf = new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RF", highSlotRfMoid.getObjectId()
					.getId(), highSlotRfMoid.getResourceId());
			
				Attribute highSlotTxFrequency = atts.getAttribute("HighSlotTxFrequency");
				// A low slot value to copy takes precedence over a high slot value typed in the
				// form. The form's value is dropped.
				if(copyFromLowSlotTxFrequencyInHop != null){
					Attribute currentStepNumberTx =  getTxFrequencyOidAttr (rf, Double.valueOf((copyFromLowSlotTxFrequencyInHop).doubleValue()), isFarEnd());
					highSlotMultipleSetRxTxAtts.add(currentStepNumberTx);
					atts.removeAllAttributes("HighSlotTxFrequency");
				}else{
					if(highSlotTxFrequency != null && highSlotTxFrequency.getValue() instanceof AxxStepDouble){
						Attribute currentStepNumberTx =  getTxFrequencyOidAttr (rf, Double.valueOf(((AxxStepDouble)highSlotTxFrequency.getValue()).doubleValue()), isFarEnd());
						highSlotMultipleSetRxTxAtts.add(currentStepNumberTx);
						atts.removeAllAttributes("HighSlotTxFrequency");
					}
				}
				Attribute highSlotRxFrequency = atts.getAttribute("HighSlotRxFrequency");
				if(copyFromLowSlotRxFrequencyInHop != null){
					Attribute currentStepNumberRx =  getRxFrequencyOidAttr (rf, Double.valueOf((copyFromLowSlotRxFrequencyInHop).doubleValue()), isFarEnd());
					highSlotMultipleSetRxTxAtts.add(currentStepNumberRx);
				}else{
					if(highSlotRxFrequency != null && highSlotRxFrequency.getValue() instanceof AxxStepDouble){
						Attribute currentStepNumberRx =  getRxFrequencyOidAttr (rf, Double.valueOf(((AxxStepDouble)highSlotRxFrequency.getValue()).doubleValue()), isFarEnd());
						highSlotMultipleSetRxTxAtts.add(currentStepNumberRx);
						atts.removeAllAttributes("HighSlotRxFrequency");
					}
				}

				/* if no high slot frequency is set here and the node has none,
				 * use the corresponding low slot frequency of the node */
				if(changingWhenSDMode || changingWithChangeToSDMode || changingWhenHotMode || changingWithChangeToHotMode){
					Attribute highSlotRxFreq = highSlotMultipleSetRxTxAtts.getAttribute("RFCurrentStepNumber");
					Attribute highSlotTxFreq = highSlotMultipleSetRxTxAtts.getAttribute("CurrentStepNumber");
					if(highSlotRxFreq == null){
						AxxStepDouble highSlotRxFrequencyInNode = (AxxStepDouble) getHighSlotRxFrequency();
						if(highSlotRxFrequencyInNode.value() == 0){//high slot frequency is empty
							Attribute lowSlotRxFreqInNode = getRxFrequencyOidAttr (rf, Double.valueOf(((AxxStepDouble) getLowSlotRxFrequency()).doubleValue()), isFarEnd());
							highSlotMultipleSetRxTxAtts.add(lowSlotRxFreqInNode);
						}
					}
				if(highSlotTxFreq == null){
					AxxStepDouble highSlotTxFrequencyFromNode = (AxxStepDouble) getHighSlotTxFrequency();
					if(highSlotTxFrequencyFromNode.value() == 0){//high slot frequency is empty
						Attribute	lowSlotTxFreqInNode = getTxFrequencyOidAttr (rf, Double.valueOf(((AxxStepDouble) getLowSlotTxFrequency()).doubleValue()), isFarEnd());
						highSlotMultipleSetRxTxAtts.add(lowSlotTxFreqInNode);
					}
				}
				}
		
				resourceSetAttributes(rf, highSlotMultipleSetRxTxAtts);
			}
		}
		
		//This attribute is not set together with others. It's single item.
		if (atts.getAttribute("ProtectionMode") != null) {
			super.setAttribute(atts.getAttribute("ProtectionMode"));
			atts.removeAllAttributes("ProtectionMode");
		}		
		// Both power mode entries are removed afterwards, whether or not modifyOutputPowerMode
		// wrote anything.
		modifyOutputPowerMode(atts);
		atts.removeAllAttributes("LowSlotPowerMode");
		atts.removeAllAttributes("HighSlotPowerMode");
	    
	    // Low Slot ATPC fallback attributes are written to the RF entry in one message.
	    Attribute atpcFallbackEnable = atts.getAttribute("EnableLowSlotATPCFallback");
	    Attribute atpcFallbackTimer = atts.getAttribute("LowSlotAtpcFallbackTimer");
	    Attribute atpcFallbackOutput = atts.getAttribute("LowSlotOutputPowerFallback");
	    Attribute atpcFallbackOutputmax = atts.getAttribute("LowSlotOutputPowerFallbackMax");
	    if(atpcFallbackTimer != null || atpcFallbackOutput != null || atpcFallbackOutputmax != null)
	    {
	        HashMap<String,Object> values = new HashMap<String,Object>();
	        MOID rfMoid= getRFMoid(false);
	        if (atpcFallbackOutput != null) {
			     values.put("xfRFAtpcFallbackOutputPower" + "."+ MOIDUtil.getIndexPart(rfMoid), atpcFallbackOutput.getValue());	
			     atts.removeAllAttributes("LowSlotOutputPowerFallback");
	        }
		if (atpcFallbackOutputmax != null && ((Boolean) atpcFallbackOutputmax.getBooleanValue()).booleanValue()) {
		     // Uses the same key as the explicit output power, so choosing max overwrites any
		     // typed value with 254.
		     values.put("xfRFAtpcFallbackOutputPower" + "."+ MOIDUtil.getIndexPart(rfMoid), 254);	
		     atts.removeAllAttributes("LowSlotOutputPowerFallbackMax");
		}
		if(atpcFallbackTimer != null) {
		     values.put("xfRFAtpcFallbackTimer" + "."+ MOIDUtil.getIndexPart(rfMoid), atpcFallbackTimer.getValue());	
		     atts.removeAllAttributes("LowSlotAtpcFallbackTimer");
		}
		if(atpcFallbackEnable != null) {
		     Boolean isAtpcFallbackEnable = (Boolean) atpcFallbackEnable.getBooleanValue();
		     values.put("xfRFAtpcFallbackEnable" + "."+ MOIDUtil.getIndexPart(rfMoid), (isAtpcFallbackEnable.booleanValue() ? new Integer (3) : new Integer(2)));	
	             atts.removeAllAttributes("EnableLowSlotATPCFallback");
		} else {
		     Integer fallbackEnableInNode = (Integer) resource.getAttribute(rfMoid, "EnableLowSlotATPCFallback") ;
		     values.put("xfRFAtpcFallbackEnable" + "."+ MOIDUtil.getIndexPart(rfMoid), fallbackEnableInNode);	
		}
	        // All fallback values go to the RF entry in one SNMP set.
	        getAdapter().setAttributes(values,null,false);
	    }
		
		// High Slot Fallback attributes
		Attribute atpcHighFallbackEnable = atts.getAttribute("EnableHighSlotATPCFallback");
		// Same handling for the high slot RF entry, keyed by the high slot RF MOID index.
		Attribute atpcHighFallbackTimer = atts.getAttribute("HighSlotAtpcFallbackTimer");
		Attribute atpcHighFallbackOutput = atts.getAttribute("HighSlotOutputPowerFallback");
		Attribute atpcHighFallbackOutputmax = atts.getAttribute("HighSlotOutputPowerFallbackMax");
		if(atpcHighFallbackTimer != null || atpcHighFallbackOutput != null || atpcHighFallbackOutputmax != null)
		{
			HashMap<String,Object> values = new HashMap<String,Object>();
			MOID rfMoid= getRFMoid(true);
			if (atpcHighFallbackOutput != null) {
				values.put("xfRFAtpcFallbackOutputPower" + "."+ MOIDUtil.getIndexPart(rfMoid), atpcHighFallbackOutput.getValue());
				atts.removeAllAttributes("HighSlotOutputPowerFallback");
			}
			if (atpcHighFallbackOutputmax != null && ((Boolean) atpcHighFallbackOutputmax.getBooleanValue()).booleanValue()) {
				values.put("xfRFAtpcFallbackOutputPower" + "."+ MOIDUtil.getIndexPart(rfMoid), 254);
				atts.removeAllAttributes("HighSlotOutputPowerFallbackMax");
			}
			if(atpcHighFallbackTimer != null) {
				values.put("xfRFAtpcFallbackTimer" + "."+ MOIDUtil.getIndexPart(rfMoid), atpcHighFallbackTimer.getValue());	
				atts.removeAllAttributes("HighSlotAtpcFallbackTimer");
			}
			if(atpcHighFallbackEnable != null) {
				Boolean isAtpcFallbackEnable = (Boolean) atpcHighFallbackEnable.getBooleanValue();
				values.put("xfRFAtpcFallbackEnable" + "."+ MOIDUtil.getIndexPart(rfMoid), (isAtpcFallbackEnable.booleanValue() ? new Integer (3) : new Integer(2)));
				atts.removeAllAttributes("EnableHighSlotATPCFallback");
			} else { // keep the enable state read from the node
				Integer fallbackEnableInNode = (Integer) resource.getAttribute(rfMoid, "EnableHighSlotATPCFallback") ;
				values.put("xfRFAtpcFallbackEnable" + "."+ MOIDUtil.getIndexPart(rfMoid), fallbackEnableInNode);
			}
			getAdapter().setAttributes(values,null,false);
		}

		
		// Everything not handled above goes to the superclass, and its result is returned to the
		// form.
		return super.setAttributes(atts);
	}

    /**
     * Resolves the adapter the first time it is needed, from the MBean container's resource for
     * this RID. Failures are swallowed and leave it null, so a later call tries again.
     */
    private SnmpAdapter getAdapter() {
        if (adapter == null) {
            ServiceLocator locator = ServiceLocator.getInstance();
            MBeanContainer cont = (MBeanContainer) locator.lookup("MBeanContainer", true);
            try {
                ManagedResource res = cont.getMResource(resource.getRID());

                if (res instanceof SnmpResource) {
                    SnmpResource snmpRes = (SnmpResource) res;
                    adapter = snmpRes.getAdapter();
                }
            } catch (Exception e) {
            }
        }

        return adapter;
    }

    /**
     * Converts a frequency to an RF step number: (frequency × 1000 − base) / step, truncated to an
     * int. For example, 18.7 with base 18000 and step 25 gives (18700 − 18000) / 25 = 28. The
     * BigDecimal multiply starts from the decimal string, so 18.7 becomes exactly 18700.0.
     */
    private Attribute getRxFrequencyOidAttr(MOID rf, Double rxFrequency, boolean isFarEnd) {

        long baseRxFrequency = (Long) resource.getAttribute(rf, "BaseRxFrequency", true);
        long stepSize = (Long) resource.getAttribute(rf, "StepSize", true);
        BigDecimal inputFrequency = new BigDecimal(Double.toString(rxFrequency.doubleValue()));
        Double rxFrequencyDoubleVal = inputFrequency.multiply(new BigDecimal(1000)).doubleValue();
        Double currentStepNumber = ((rxFrequencyDoubleVal - baseRxFrequency) / stepSize);

        // Looks for the RAU up to two parent levels above the RF. RxCapability 2 there selects the
        // RFCurrentStepNumber attribute for Rx; without it, Rx shares CurrentStepNumber with Tx.
        MOIDList rfList = resource.queryMBeans(rf);
        Object rxCapability = null;
        if (rfList.size() != 0) {
            MOIDList rauMOIDList = searchParent(rfList.get(0),
                    new String[] { "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU" }, 2);
            if (rauMOIDList.size() != 0) {
                rxCapability = resource.getAttribute(rauMOIDList.get(0), "RxCapability", true);
            }
        }
        if (rxCapability != null && ((Integer) rxCapability).intValue() == 2) {
            return new Attribute("RFCurrentStepNumber", new Long(currentStepNumber.intValue()));
        } else {
            return new Attribute("CurrentStepNumber", new Long(currentStepNumber.intValue()));
        }
    }

    /**
     * Same arithmetic with the Tx base frequency. The result is always CurrentStepNumber.
     */
    private Attribute getTxFrequencyOidAttr(MOID rf, Double txFrequency, boolean isFarEnd) {
        long baseTxFrequency = (Long) resource.getAttribute(rf, "BaseTxFrequency", true);
        long stepSize = (Long) resource.getAttribute(rf, "StepSize", true);
        BigDecimal inputFrequency = new BigDecimal(Double.toString(txFrequency.doubleValue()));
        Double txFrequencyDoubleVal = inputFrequency.multiply(new BigDecimal(1000)).doubleValue();
        Double currentStepNumber = ((txFrequencyDoubleVal - baseTxFrequency) / stepSize);

        return new Attribute("CurrentStepNumber", Long.valueOf(currentStepNumber.intValue()));
    }

    /**
     * Unprotected (2) writes the low slot mode as given. Modes 3, 4 and 6 combine both slots into
     * one value, filling a side the form did not send from the current attribute. Equal modes are
     * kept; low 4 with high 2 gives 5, and low 2 with high 4 gives 6. Mode 5 copies the low slot
     * value.
     */
    private void modifyOutputPowerMode(AttributeList atts) {
        AxxEnum currentProtMode = getProtectionModeVal();
        if (currentProtMode.value() == 2) {
            Attribute lsPM = atts.getAttribute("LowSlotPowerMode");
            if (lsPM != null) {
                setTermAttr("OutputPowerModeAdminStatus", lsPM.getValue(), false);
            }
        } else if (currentProtMode.value() == 3
                || currentProtMode.value() == 4
                || currentProtMode.value() == 6) {

            Attribute lsPM = atts.getAttribute("LowSlotPowerMode");
            Attribute hsPM = atts.getAttribute("HighSlotPowerMode");

            if (lsPM != null || hsPM != null) {

                AxxEnum lsEnum = null;
                AxxEnum hsEnum = null;

                if (lsPM == null) {
                    lsEnum = (AxxEnum) super.getAttribute("LowSlotPowerMode");
                } else {
                    lsEnum = (AxxEnum) lsPM.getValue();
                }
                if (hsPM == null) {
                    hsEnum = (AxxEnum) super.getAttribute("HighSlotPowerMode");
                } else {
                    hsEnum = (AxxEnum) hsPM.getValue();
                }

                int lsVal = lsEnum.value();
                int hsVal = hsEnum.value();

                AxxEnum newEnum = null;

                if (lsVal == hsVal) {
                    newEnum = new AxxEnum(lsVal, "OUTPUT_POWER_MODE");
                } else if (lsVal == 4 && hsVal == 2) {
                    newEnum = new AxxEnum(5, "OUTPUT_POWER_MODE");
                } else if (lsVal == 2 && hsVal == 4) {
                    newEnum = new AxxEnum(6, "OUTPUT_POWER_MODE");
                }
                setTermAttr("OutputPowerModeAdminStatus", newEnum, false);
            }
        } else if (currentProtMode.value() == 5)
        {
            Attribute lsPM = atts.getAttribute("LowSlotPowerMode");
            if (lsPM != null) {
                AxxEnum newEnum = new AxxEnum(((AxxEnum) lsPM.getValue()).value(), "OUTPUT_POWER_MODE");
                setTermAttr("OutputPowerModeAdminStatus", newEnum, false);
            }
        }
    }

    /**
     * Accepts only ASCII digits and letters. An empty string passes, because the loop never runs.
     */
    private boolean containsAlphaNumCharsOnly(String check) {
        boolean onlyLegal = true;
        for (int i = 0; i < check.length(); i++) {
            char c = check.charAt(i);
            if (c >= '0' && c <= '9') { // char is between 0-9
                continue;
            }
            if (c >= 'A' && c <= 'Z') { // is between A-Z
                continue;
            }
            if (c >= 'a' && c <= 'z') { // is between a-z
                continue;
            }
            onlyLegal = false;
            break;
        }

        return onlyLegal;
    }

    /**
     * Reaches the far-end RF through hop, then far-end terminal, then RF, and writes the frequency
     * as a decimal string. Errors are logged only.
     */
    private void setFarEndTxFrequency(AxxStepDouble newValue, boolean highSlot) {
        try {
            MOID hop = RelationSearchUtil.getParent(getRLXFMLTNTermMOID(),
                    "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop");
            MOID farEndTerm = RelationSearchUtil.getChild(hop,
                    "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Far_End");
            String txFreq = String.valueOf(newValue.doubleValue());
            MOID moid = RLMoidHelper.getRFMoid(farEndTerm, true, highSlot);
            context.getManagementServer().setAttribute(moid, new Attribute("TxFrequency", txFreq));
        } catch (Exception e) {
            Logger.getLogger().error("Failed to set the Tx Frequency on the Far End.", e);
        }
    }

    private void setFarEndRxFrequency(AxxStepDouble newValue, boolean highSlot) {
        try {
            MOID hop = RelationSearchUtil.getParent(getRLXFMLTNTermMOID(),
                    "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop");
            MOID farEndTerm = RelationSearchUtil.getChild(hop,
                    "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Far_End");
            String txFreq = String.valueOf(newValue.doubleValue());
            MOID moid = RLMoidHelper.getRFMoid(farEndTerm, true, highSlot);
            context.getManagementServer().setAttribute(moid, new Attribute("RxFrequency", txFreq));
        } catch (Exception e) {
            Logger.getLogger().error("Failed to set the Rx Frequency on the Far End.", e);
        }
    }

    /**
     * Same four-attribute read and parse as getRxFrequency, for Tx. Returns null on any failure,
     * without logging.
     */
    private AxxStepDouble getTxFrequency(boolean highSlot) {

        try {
            String[] attr = { "TxFrequency", "TxFrequencyMin", "TxFrequencyMax", "StepSize" };
            AttributeList al = (AttributeList) getRFAttributes(attr, highSlot);

            String freq = (String) (al.getAttribute("TxFrequency")).getValue();
            String minFreq = (String) (al.getAttribute("TxFrequencyMin")).getValue();
            String maxFreq = (String) (al.getAttribute("TxFrequencyMax")).getValue();
            String step = (String) (al.getAttribute("StepSize")).getValue();

            return new AxxStepDouble(Double.valueOf(freq).doubleValue(), Double.valueOf(minFreq).doubleValue(),
                    Double.valueOf(maxFreq).doubleValue(), Double.valueOf(step).doubleValue());
        } catch (Exception e) {
            // No logging
            return null;
        }

    }

    /**
     * Wraps the raw threshold in the minimum, maximum and step of the constraint registered under
     * INTEGER_-99_-30. Returns null when unset, so the caller uses the dummy.
     */
    private AxxStepInteger getInputAlarmThreshold(boolean highSlot) {

        Integer val = (Integer) getRFAttr("InputPowerAlarmThreshold", highSlot);

        if (val == null) {
            return null;
        }

        AxxInteger ai = new AxxInteger(0L, "INTEGER_-99_-30");
        AxxIntConstraint aic = (AxxIntConstraint) ai.getConstraint();
        AxxIntStepConstraint aisc = new AxxIntStepConstraint("INTEGER_-99_-30");

        return new AxxStepInteger(val.longValue(), aic.getMinValue(), aic.getMaxValue(), aisc.getStepSize());
    }

    /**
     * Reads only on the near end or a far end in contact. Any of the value, maximum or minimum
     * missing or equal to 255 gives the dummy. Otherwise the range is the RF's own minimum and
     * maximum, with the step of the INTEGER_-100_35 step constraint.
     */
    private AxxStepInteger getOutputPower(boolean highSlot) {
        if (!isFarEnd() || getFarEndInContactVal()) {
            try {
                AxxIntStepConstraint stepConstr = new AxxIntStepConstraint("INTEGER_-100_35");

                Integer val = (Integer) getRFAttr("SelectedOutputPower", highSlot);
                Integer max = (Integer) getRFAttr("MaxOutputPower", highSlot);
                Integer min = (Integer) getRFAttr("MinOutputPower", highSlot);

                if (val == null || max == null || min == null || max.intValue() == 255 || min.intValue() == 255
                        || val.intValue() == 255) {
                    return dummyInteger();
                }

                long stepSize = stepConstr.getStepSize();

                return new AxxStepInteger(val.longValue(), min.longValue(), max.longValue(), stepSize);
            } catch (Exception e) {
            }
        }
        return dummyInteger();
    }

    /**
     * The attenuator range is fixed at 0 to 100 in steps of 1. Only the value is read from the RF,
     * and 255 gives the dummy.
     */
    private AxxStepInteger getAttenuator(boolean highSlot) {
        if (!isFarEnd() || getFarEndInContactVal()) {
            try {

                Integer val = (Integer) getRFAttr("Attenuator", highSlot);
                Integer max = new Integer(100);
                Integer min = new Integer(0);

                if (val == null || max == null || min == null || max.intValue() == 255 || min.intValue() == 255
                        || val.intValue() == 255) {
                    return dummyInteger();
                }

                long stepSize = 1;

                return new AxxStepInteger(val.longValue(), min.longValue(), max.longValue(), stepSize);
            } catch (Exception e) {
            }
        }
        return dummyInteger();
    }

    /**
     * Falls back to a 1..1 step integer instead of the usual zero dummy. When the maximum or
     * minimum is 255, the range collapses onto the current value with step 1; for example, value
     * 20 with maximum 255 gives 20 within 20..20.
     */
    private AxxStepInteger getAtpcMaxOutputPower(boolean highSlot) {
        if (isFarEnd() && !getFarEndInContactVal()) {
            return new AxxStepInteger(1L, 1L, 1L, 1L);
        }
        try {
            AxxIntStepConstraint stepConstr = new AxxIntStepConstraint("INTEGER_-100_35");

            Integer val = (Integer) getRFAttr("AtpcMaxOutputPower", highSlot);
            Integer max = (Integer) getRFAttr("MaxOutputPower", highSlot);
            Integer min = (Integer) getRFAttr("MinOutputPower", highSlot);

            if (val == null || max == null || min == null) {
                return new AxxStepInteger(1L, 1L, 1L, 1L);
            }

            long stepSize = stepConstr.getStepSize();
            if (max.intValue() == 255 || min.intValue() == 255) {
                max = val;
                min = val;
                stepSize = 1;
            }

            return new AxxStepInteger(val.longValue(), min.longValue(), max.longValue(), stepSize);
        } catch (Exception e) {

        }
        return new AxxStepInteger(1L, 1L, 1L, 1L);
    }

    /**
     * XPIC is possible when the MMU's channel capability object has CCDP set to true. Read errors
     * are logged and give false.
     */
    private Boolean supportsXpic(boolean highSlot) {
        Boolean retVal = Boolean.FALSE;
        AttRef ref = (AttRef) getMMUAttr("MMUChannelCapability", highSlot);
        if (ref == null) {
            return Boolean.FALSE;
        }
        MOID ccMoid = ref.getMoid();
        if (ccMoid == null) {
            return Boolean.FALSE;
        }
        try {
            AttributeList attrlist = context.getManagementServer().getAttributes(ccMoid, null);
            Attribute attr = attrlist.getAttribute("CCDP");
            if (attr != null && attr.getBooleanValue()) {
                retVal = Boolean.TRUE;
            }
        } catch (MBeanException e) {
            log.error("Failed to get ChannelCapability", e);
        } catch (OperationException e) {
            log.error("Failed to get ChannelCapability", e);
        }
        return retVal;
    }

    /**
     * @return Boolean
     */
    public Boolean getIsXpicSupportedInFarEnd() {

        MOID hopMoid = RelationSearchUtil.getParent(getRLXFMLTNTermMOID(),
                "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop");

        Boolean farEndXpicSupport = false;
        Boolean isFarEnd = isFarEnd();

        if (!getFarEndInContactVal()) {
            farEndXpicSupport = true;
            return farEndXpicSupport;
        } else {
            if (isFarEnd) {
                farEndXpicSupport = true;
                return farEndXpicSupport;
            }
        }

        MOID farEndMoid = getRealFarEndMOID();

        String clazz = farEndMoid.getClassname();
        MOID termMoid = RelationSearchUtil.getChild(hopMoid, clazz, 1);

        if (termMoid == null) {
            farEndXpicSupport = true;
            return farEndXpicSupport;
        }

        if (MMUUtil.mmuIsCN510(RLMoidHelper.getMMUMoid(farEndMoid, true, true))) {
            AxxEnum protectionMode = (AxxEnum) getAttribute(farEndMoid, "Protection");
            if (protectionMode.value() == 3 || protectionMode.value() == 4
                    || protectionMode.value() == 5
                    || protectionMode.value() == 6) {
                farEndXpicSupport = false;
                return farEndXpicSupport;
            }
        }

        if (getBitPipeSupport() || getChannelSpacingNotBitpipeSupport()) {
            TerminalCapabilityManager capMgr = TerminalCapabilityManager.getTerminalCapabilityManager();
            farEndXpicSupport = capMgr.xPICSupported(termMoid);
        } else {
            farEndXpicSupport = true;
        }
        return farEndXpicSupport;
    }

    /**
     * @return Boolean
     */
    public Boolean getIsXpicSupportedInNearEnd() {

        MOID hopMoid = RelationSearchUtil.getParent(getRLXFMLTNTermMOID(),
                "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop");

        Boolean nearEndXpicSupport = false;
        Boolean isFarEnd = isFarEnd();

        if (!getFarEndInContactVal()) {
            nearEndXpicSupport = true;
            return nearEndXpicSupport;
        } else {
            if (!isFarEnd) {
                nearEndXpicSupport = true;
                return nearEndXpicSupport;
            }
        }

        String clazz = "com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal";
        MOID termMoid = RelationSearchUtil.getChild(hopMoid, clazz, 1);

        if (termMoid == null) {
            nearEndXpicSupport = true;
            return nearEndXpicSupport;
        }

        if (MMUUtil.mmuIsCN510(RLMoidHelper.getMMUMoid(termMoid, false, true))) {
            AxxEnum protectionMode = (AxxEnum) getAttribute(termMoid, "Protection");
            if (protectionMode.value() == 3 || protectionMode.value() == 4
                    || protectionMode.value() == 5
                    || protectionMode.value() == 6) {
                nearEndXpicSupport = false;
                return nearEndXpicSupport;
            }
        }

        if (getBitPipeSupport() || getChannelSpacingNotBitpipeSupport()) {
            TerminalCapabilityManager capMgr = TerminalCapabilityManager.getTerminalCapabilityManager();
            nearEndXpicSupport = capMgr.xPICSupported(termMoid);
        } else {
            nearEndXpicSupport = true;
        }
        return nearEndXpicSupport;
    }

    /**
     * A far end returns its stored companion slot under the XPIC_2_21 constraint, without
     * filtering. A near end picks the slot constraint from the chassis class, removes its own
     * slot, and also removes the paired slot when protection is 3, 4 or 5. It returns NAEnum when
     * the position is missing or the chassis has no XPIC constraint.
     */
    private AxxEnum getXpicCompanionSlotNo(boolean highSlot, boolean isMultipreambleSupported) {
        String constr = null;

        int pairSlotNo = -1;

        MOID searchMoid = new MOID("com.ericsson.mlne.im.barebone.chassis.Chassis", "*", moid.getResourceId());
        MOIDList list = context.getManagementServer().queryMBeans(searchMoid);
        // Uses the first chassis the query returns. Node types are told apart only by the class of
        // that chassis.
        MOID chassis = list.get(0);

        if (chassis == null) {
            Logger.getLogger().error("Failed to get chassis when getting the xpic companion slot");
        }

        Integer val = (Integer) getMMUAttr("SlotPosition", highSlot);
        if (isFarEnd()) {
            int farEndCompanionSlot = getCompanionSlot(highSlot, isMultipreambleSupported);
            return new AxxEnum(farEndCompanionSlot, "XPIC_2_21");
        }
        if (val == null) {
            return new AxxEnum("NAEnum");
        }

        int slotNo = val.intValue();

        AxxEnum protModeEnum = (AxxEnum) getTermAttr("Protection", false);
        // If the protection mode involves a second channel, its pair slot is
        // removed from the selectable slots below (except in mode 6).
        if (protModeEnum.value() == 3 || protModeEnum.value() == 4
                || protModeEnum.value() == 5
                || protModeEnum.value() == 6) {
            pairSlotNo = (int) Util.getPairSlot(slotNo);
        }

        // The order of the checks matters: the 2p classes are tested before the 6p and 20p groups,
        // and any chassis matching none of them gets no constraint.
        if ((context.getManagementServer().isInstanceOf(chassis, "com.ericsson.mlne.im.barebone.chassis.AMM_2p")
                || context.getManagementServer().isInstanceOf(chassis, "com.ericsson.mlne.im.barebone.chassis.AMM_2p_B")
                || context.getManagementServer().isInstanceOf(chassis, "com.ericsson.mlne.im.barebone.chassis.MLCN_R2")) && !isFarEnd()) {
            constr = "XPIC_2_3";
        } else if (context.getManagementServer().isInstanceOf(chassis, "com.ericsson.mlne.im.barebone.chassis.AMM_1p")) {
            // No xpic on single slot
            constr = null;
        } else if (context.getManagementServer().isInstanceOf(chassis, "com.ericsson.mlne.im.barebone.chassis.AMM_6691")) {
            constr = "XPIC_1_3";
        } else if (context.getManagementServer().isInstanceOf(chassis, "com.ericsson.mlne.im.barebone.chassis.AMM_6692")) {
            constr = "XPIC_1_3";
        } else if (is6pNode(chassis)) {
            if (isAmm6pC(chassis)) {
                constr = "XPIC_2_6";
            } else {
                constr = "XPIC_2_5";
            }
        } else if (is20pNode(chassis)) {
            constr = "XPIC_2_21";
        } else {
            constr = null;
        }
        int compSlotNo = getCompanionSlot(highSlot, isMultipreambleSupported);
        if (constr == null) {
            return new AxxEnum("NAEnum");
        } else {

            // The companion value is taken from the node before filtering, so it stays even if it
            // is one of the removed slots.
            AxxEnum retEnum = new AxxEnum(compSlotNo, constr);
            ((AxxEnumConstraint) retEnum.getConstraint()).removeValue(slotNo);
            if (pairSlotNo != -1 && protModeEnum.value() != 6) {
                ((AxxEnumConstraint) retEnum.getConstraint()).removeValue(pairSlotNo);
            }
            return retEnum;
        }
    }

    /**
     * The multipreamble attribute or the legacy MMU attribute, whichever applies, with 0 when
     * unset.
     */
    private int getCompanionSlot(boolean isHighSlot, boolean isMultipreambleSupported) {
        Integer companionSlot = isMultipreambleSupported ? (Integer) getAttribute(isHighSlot, "Multipreamble.CompanionSlot")
                : (Integer) getMMUAttr("XpicCompanionSlot", isHighSlot);
        return companionSlot == null ? 0 : companionSlot.intValue();
    }

    private boolean is20pNode(MOID chassis) {
        return context.getManagementServer().isInstanceOf(chassis, "com.ericsson.mlne.im.barebone.chassis.AMM_20p")
                || context.getManagementServer().isInstanceOf(chassis, "com.ericsson.mlne.im.barebone.chassis.AMM_20p_B");
    }

    private boolean is6pNode(MOID chassis) {
        return context.getManagementServer().isInstanceOf(chassis, "com.ericsson.mlne.im.barebone.chassis.AMM_6p")
                || context.getManagementServer().isInstanceOf(chassis, "com.ericsson.mlne.im.barebone.chassis.AMM_6p_B")
                || context.getManagementServer().isInstanceOf(chassis, "com.ericsson.mlne.im.barebone.chassis.AMM_6p_C")
                || context.getManagementServer().isInstanceOf(chassis, "com.ericsson.mlne.im.barebone.chassis.AMM_6p_D");
    }

  /**
   * Method that tells whether the given chassis is an AMM_6p_C chassis.
   * @return True if chassis is AMM_6p_C otherwise false.
   */
  private boolean isAmm6pC(MOID chassis)
  {
    return context.getManagementServer().isInstanceOf(chassis, "com.ericsson.mlne.im.barebone.chassis.AMM_6p_C");
  }

  /**
   * Method that returns a dummy {@link AxxStepDouble}.
   * @return - Dummy double step.
   */
  private AxxStepDouble dummyDouble()
  {
    return new AxxStepDouble(0, 0, 0, 0.1);
  }

  /**
   * Method that returns a dummy {@link AxxStepInteger}.
   * @return - Dummy integer step.
   */
  private AxxStepInteger dummyInteger()
  {
    return new AxxStepInteger(0, 0, 0, 1);
  }

  /**
   * Method that returns the terminal in the other end of the radio link.
   * @return - MOID of the other end's terminal, found under the radio link hop.
   */
  private MOID getOtherEndTermMoid()
  {
    // From the near end, takes the real far-end terminal class. From the far end, takes the
    // near-end xf_mlne class. Returns the first child of that class directly under the hop.
    MOID hopMoid = RelationSearchUtil.getParent(getRLXFMLTNTermMOID(), "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop");
    String clazz;
    if(!isFarEnd())
    {
      MOID farEndMoid = getRealFarEndMOID();

      clazz = farEndMoid.getClassname();
    }
    else
    {
      clazz = "com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal";
    }
    return RelationSearchUtil.getChild(hopMoid, clazz, 1);
  }

  /**
   * Method that returns whether ATPC is supported in other end of the radio link or not.
   * @return - True if ATPC is supported in other end of the radio link otherwise false.
   */
  private boolean atpcSupportInOtherEnd()
  {
    //Read ATPC capability for other side of the link
    MOID termMoid   = getOtherEndTermMoid();
    try
    {
      AxxEnum otherEndAtpcCap = (AxxEnum) context.getManagementServer().getAttribute(termMoid, "AtpcCapability");
      return (otherEndAtpcCap.value() == 5) || (otherEndAtpcCap.value() >= 6);
    }
    catch (MBeanException e)
    {
      Logger.getLogger().debug("Failed to read ATPC capabilites in other end.", e);
    }
    catch (OperationException e)
    {
      Logger.getLogger().debug("Failed to read ATPC capabilites in other end.", e);
    }
    return false;
  }

  /**
   * Method that returns whether ATPC fallback is supported in other end of the radio link or not.
   * @return - True if ATPC fallback is supported in other end of the radio link otherwise false.
   */
  public boolean getATPCFallBackSupportInOtherEnd()
  {
    //Read ATPC capability for other side of the link
    MOID termMoid   = getOtherEndTermMoid();
    try
    {
      AxxEnum otherEndAtpcCap = (AxxEnum) context.getManagementServer().getAttribute(termMoid, "AtpcCapability");
      return otherEndAtpcCap.value() >= 6;
    }
    catch (MBeanException e)
    {
      Logger.getLogger().debug("Failed to read ATPC capabilites in other end.", e);
    }
    catch (OperationException e)
    {
      Logger.getLogger().debug("Failed to read ATPC capabilites in other end.", e);
    }
    return false;
  }

  /**
   * Offers to copy this terminal's capacity settings to the terminal in the XPIC companion slot.
   * @return - False if the companion cannot take over the settings, otherwise true.
   */
  private boolean copyXpicCapacityCapabilities(Integer companionSlot, boolean isHighSlot)
  {


    long idx = StaticSnmpIdxHelper.instance().getSlotIdx(companionSlot.intValue());

    MOID moid = new MOID("com.ericsson.mlne.im.common.physical.Slot", "Slot:" + Long.toString(idx), this.moid.getResourceId());

    MOID mmuMoid =  RelationSearchUtil.getChild(moid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");

    MOID compTerminal = RelationSearchUtil.getTerminal(mmuMoid);

    if (compTerminal == null)
    {
      Logger.getLogger().warn("No terminal at XPIC Companion slot " + companionSlot.toString() + ".");
      return false;
    }

    boolean ownBitPipeSupported = getBitPipeSupport();
    boolean compBitPipeSupported = false;

    try
    {
      AxxEnum termInterface = (AxxEnum) context.getManagementServer().getAttribute(compTerminal, "Interfaces");
      if ((termInterface != null) && (termInterface.value() == 4))
        compBitPipeSupported = true;
    }
    catch (MBeanException e)
    {
      log.error(e);
    }
    catch (OperationException e)
    {
      Logger.getLogger().debug("Failed to read ATPC capabilites in other end.", e);
    }

    if ( compBitPipeSupported != ownBitPipeSupported)
    {
      Dialog.showDialog(tm.getString("$MLCraftCommon.XPIC_CAPACITY_NOT_SUPPORTED"));
      return false;
    }
    // Non bit pipe companions must have CCDP set. Modulation and capacity are compared one at a
    // time. A value the companion's constraint does not allow ends with a dialog and false;
    // allowed differences are collected and offered in one dialog.
    if (ownBitPipeSupported == false)
    {
      AttributeList atts = new AttributeList();
      ManagementServer mgtSrv =  context.getManagementServer();
      try 
      {
        AttRef ref = mmuMoid == null ? null : (AttRef)context.getManagementServer().getAttribute(mmuMoid, "MMUChannelCapability");
        MOID ccMoid = ref == null ? null : ref.getMoid();

        if(ccMoid == null) 
        {
          return false;
        }
        AttributeList attrlist =  context.getManagementServer().getAttributes(ccMoid,null);
        Attribute attr = attrlist.getAttribute("CCDP");
        if (attr.getBooleanValue() == false)
        {
          Logger.getLogger().warn("XPIC not supported by terminal in slot " + companionSlot.toString() + ".");
          return false;
        }

        AxxEnum ownSlotModulation    =  (AxxEnum) mgtSrv.getAttribute(getRLXFMLTNTermMOID(), "Modulation");
        AxxEnum compSlotModulation   =  (AxxEnum) mgtSrv.getAttribute(compTerminal, "Modulation");

        if (ownSlotModulation.value() != compSlotModulation.value())
        {
          boolean isModulationValid = ((AxxEnumConstraint)compSlotModulation.getConstraint()).containsValue(ownSlotModulation.value());
          if (isModulationValid == false)
          {
            Dialog.showDialog(tm.getString("$MLCraftCommon.XPIC_CAPACITY_NOT_SUPPORTED"));
            return false;
          }
          else
          {
            atts.add(new Attribute("Modulation", ownSlotModulation));
          }
        }

        AxxEnum ownSlotCapacity =  (AxxEnum) mgtSrv.getAttribute(getRLXFMLTNTermMOID(), "Capacity");

        AxxEnum compSlotCapacity = (AxxEnum) mgtSrv.getAttribute(compTerminal, "Capacity");

        if (ownSlotCapacity.value() != compSlotCapacity.value())
        {
          boolean isCapacityValid = ((AxxEnumConstraint)compSlotCapacity.getConstraint()).containsValue(ownSlotCapacity.value());
          if (isCapacityValid == false)
          {
            Dialog.showDialog(tm.getString("$MLCraftCommon.XPIC_CAPACITY_NOT_SUPPORTED"));
            return false;
          }
          else
          {
            atts.add(new Attribute("Capacity", ownSlotCapacity));
          }
        }

        if(!atts.isEmpty())
        {
          Dialog.showDialog(compTerminal, atts, true, tm.getString("$MLCraftCommon.XPIC_TRANSFER_CAPACITY"));
        }
        return true;
      }
      catch(MBeanException e)
      {
        log.error(e);
      }
      catch(OperationException e)
      {
        log.error(e);
      }

      // A management server error in this branch is logged, and the method still returns true.
      return true;
    }

    // Bit pipe companions are compared on channel spacing, capacity modulation and E1 count. When
    // both are adaptive they are also compared on max row index and spectrum efficiency class.
    // Adaptive on only one side always counts as a difference.
    TerminalCapabilityManager capMgr = TerminalCapabilityManager.getTerminalCapabilityManager();
    if (capMgr.xPICSupported(compTerminal) == false)
    {
      Logger.getLogger().warn("XPIC not supported by terminal in slot " + companionSlot.toString() + ".");
      return false;
    }

    boolean isDiffer               = false;
    AxxEnum  ownSlotChannelSpacing       = (AxxEnum)getChannelSpacing();
    AxxEnum  ownSlotCapacityModulation   = (AxxEnum)getBitPipeCapacityModulation();
    AxxEnum  ownSlotMaxCapacityModulation= (AxxEnum) getMaxCapacityModulation();
    AxxStepInteger ownSlotNumberOfE1           = getNumberOfE1();


    AxxEnum  compSlotChannelSpacing       = capMgr.getChannelSpacing(compTerminal);
    AxxEnum  compSlotCapacityModulation   = capMgr.getCapacityModulation(compTerminal);
    AxxStepInteger compSlotNumberOfE1           = capMgr.getNumberOfE1s(compTerminal);

    Boolean compSlotAdaptive = capMgr.getAdaptive(compTerminal);
    Boolean ownSlotAdaptive  = getAdaptive();
    if (ownSlotAdaptive && compSlotAdaptive)
    {
      Integer ownSlotMaxRowIndex = getTerminalCapabilityMaxRowIndex();
      AxxEnum ownSlotSEC         = (AxxEnum)getSpectrumEfficiencyClass();

      Integer compSlotMaxRowIndex= capMgr.getMaxRowIndex(compTerminal);
      AxxEnum compSlotSEC        = capMgr.getSpectrumEfficiencyClass(compTerminal);

      isDiffer = (ownSlotMaxRowIndex.intValue() != compSlotMaxRowIndex.intValue()) || (ownSlotSEC.value() != compSlotSEC.value());
    }
    else if (ownSlotAdaptive || compSlotAdaptive)
    {
      isDiffer = true;
    }

    isDiffer = isDiffer ||
    (ownSlotChannelSpacing.value()     != compSlotChannelSpacing.value()) ||
    (ownSlotCapacityModulation.value() != compSlotCapacityModulation.value()) ||
    (ownSlotNumberOfE1.value()         != compSlotNumberOfE1.value());

    if (isDiffer)
    {
      // Row 0 means the companion has no capability row for this combination, so the transfer is
      // refused.
      int companionNewRowIndex = capMgr.getRowIndex(compTerminal, true, ownSlotAdaptive, ownSlotChannelSpacing, ownSlotCapacityModulation, ownSlotNumberOfE1);
      if (companionNewRowIndex == 0)
      {
        Dialog.showDialog(tm.getString("$MLCraftCommon.XPIC_CAPACITY_NOT_SUPPORTED"));
        return false;
      }
      // Collects the attributes to offer, then turns logical rows into SNMP rows with the same
      // license rule as convertRowIndexesAndSet.
      AttributeList atts = new AttributeList();

      if(ownSlotAdaptive)
      {
        atts.add(new Attribute("MaxRowIndex",             getTerminalCapabilityMaxRowIndex()));
        atts.add(new Attribute("SpectrumEfficiencyClass", getSpectrumEfficiencyClass()));
      }
      atts.add(new Attribute("RowIndex",                companionNewRowIndex));
      atts.add(new Attribute("DesiredNumberOfE1s",      ownSlotNumberOfE1));

      ByteArray c = (ByteArray)resourceGetAttribute(compTerminal, "TerminalCapability");
      boolean isCapacityLicenseSupported = c != null ? c.get(4) : false; // Read if Capacity Licensing is supported
      AxxEnum capMod;
      for(String an : atts.getNames())
      {
        if(an.equals("RowIndex") || an.equals("MaxRowIndex") || an.equals("ManualRowIndex"))
        {
          // MaxRowIndex is looked up with the maximum capacity modulation, while the other row
          // attributes use the current one.
          capMod = an.equals("MaxRowIndex") ? ownSlotMaxCapacityModulation : ownSlotCapacityModulation;
          int rowIndex = TerminalCapabilityManager.getTerminalCapabilityManager().getRowIndex(compTerminal, true, ownSlotAdaptive, ownSlotChannelSpacing, capMod, ownSlotNumberOfE1);
          TerminalCapabilityTable.TerminalCapabilityEntry realRow = TerminalCapabilityManager.getTerminalCapabilityManager().getCapabilityEntry(compTerminal, rowIndex);
          atts.set(an, realRow.snmpRowIndex);
          if(isCapacityLicenseSupported && ( (realRow.isAdaptive() && an.equals("MaxRowIndex")) || (!realRow.isAdaptive())) )
          {
            atts.set("CapacityLicense",realRow.validRow);
          }
        }
      }
      String copyCapacityString = isHighSlot ? tm.getString("$MLCraftCommon.XPIC_TRANSFER_CAPACITY_HIGH")
                                             : tm.getString("$MLCraftCommon.XPIC_TRANSFER_CAPACITY");
      Dialog.showDialog(compTerminal, atts, true, copyCapacityString);
    }
    return true;
  }

	/**
	 * Sets the given protection mode on the terminal. Copies capability
	 * settings and frequencies from the low slot to the high slot, and waits
	 * until the high slot MMU instance has appeared.
	 * @param newProtMode the new protection mode
	 * @return false if protection could not be set
	 * @throws MBeanException
	 */
	private boolean createProtectedTerminal(AxxEnum newProtMode)
	throws MBeanException {

		final MOID unprotHighSlotTermMoid = RLMoidHelper.getUnprotHighSlotTerm(getRLXFMLTNTermMOID());

		/* 
		 * Set capability attributes in High slot terminal.
		 */
		if(getBitPipeSupport() || getChannelSpacingNotBitpipeSupport()) {
			final TerminalCapabilityManager capabilityManager = TerminalCapabilityManager.getTerminalCapabilityManager();
			final MOID unprotLowSlotTermMoid = getRLXFMLTNTermMOID();

			// Values in low slot terminal
      final AxxEnum lowSlotChannelSpacing = (AxxEnum) getChannelSpacing();
			AxxEnum lowSlotReferenceSpectrumEfficiencyClass = capabilityManager.getSpectrumEfficiencyClass(unprotLowSlotTermMoid);
			final AxxEnum lowSlotCapacityModulation = (AxxEnum)getBitPipeCapacityModulation();
			final AxxEnum lowSlotMaxCapacityModulation = (AxxEnum)getMaxCapacityModulation();
			final AxxStepInteger lowSlotNumberOfE1 = getNumberOfE1();
			final AxxEnum lowSlotManualMode = capabilityManager.getAdaptiveManualMode(unprotLowSlotTermMoid);
      final AxxEnum lowSlotManualCapacityModulation = capabilityManager.getManualCapacityModulation(unprotLowSlotTermMoid);
			boolean lowSlotAdaptive = getAdaptive();
			boolean lowSlotXPIC = getXpic();
			final boolean lowSlotFadingRatesSupported = getFadingRatesSupported();

			final AxxEnum highSlotChannelSpacing = capabilityManager.getChannelSpacing(unprotHighSlotTermMoid);
			final AxxEnum highSlotReferenceSpectrumEfficiencyClass = capabilityManager.getSpectrumEfficiencyClass(unprotHighSlotTermMoid);
			final AxxEnum highSlotCapacityModulation = capabilityManager.getCapacityModulation(unprotHighSlotTermMoid);
      final AxxEnum highSlotMaxCapacityModulation = capabilityManager.getMaxCapacityModulation(unprotHighSlotTermMoid);
			final AxxStepInteger highSlotNumberOfE1 = capabilityManager.getNumberOfE1s(unprotHighSlotTermMoid);
			final boolean highSlotAdaptive = capabilityManager.getAdaptive(unprotHighSlotTermMoid);
			final boolean highSlotXPIC = capabilityManager.getXPIC(unprotHighSlotTermMoid);
			final AxxEnum highSlotManualMode = capabilityManager.getAdaptiveManualMode(unprotHighSlotTermMoid);
      final AxxEnum highSlotManualCapacityModulation = capabilityManager.getManualCapacityModulation(unprotHighSlotTermMoid);

      // Abort if a high slot interface in use would be removed
			if(capabilityManager.interfaceInUseIsRemoved(unprotHighSlotTermMoid, new AxxStepInteger(0L, 0L, 1L, 1L))) {
				JOptionPane.showMessageDialog(null, "Could not set protection. Traffic routing on high slot.\n"+
				"Number of "+ getTribName() +"s on high slot is " + highSlotNumberOfE1, "Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			
      // E1 lists are read only on terminals that support ListOfE1s. On other terminals both stay
      // null and the list comparison below is skipped.
      ByteArray lowSlotListOfE1sVal = null;
      ByteArray highSlotListOfE1sVal = null;
      if(getListOfE1Supported())
      {
        lowSlotListOfE1sVal = (ByteArray) getAttribute(unprotLowSlotTermMoid, "ListOfE1s");
        highSlotListOfE1sVal = (ByteArray) getAttribute(unprotHighSlotTermMoid, "ListOfE1s");
      }      

			// Check if attributes must be set
			if(lowSlotAdaptive != highSlotAdaptive ||
					lowSlotXPIC != highSlotXPIC ||
					lowSlotChannelSpacing.value() != highSlotChannelSpacing.value() ||
					lowSlotCapacityModulation.compareTo(highSlotCapacityModulation) != 0 ||
					lowSlotNumberOfE1.value() != highSlotNumberOfE1.value() ||
					( (lowSlotListOfE1sVal != null && highSlotListOfE1sVal != null) && !lowSlotListOfE1sVal.equals(highSlotListOfE1sVal) ) ||
					(lowSlotAdaptive &&
					 ((lowSlotReferenceSpectrumEfficiencyClass.value() != highSlotReferenceSpectrumEfficiencyClass.value()) ||
							(lowSlotMaxCapacityModulation.compareTo(highSlotMaxCapacityModulation) != 0) ||
							(lowSlotManualMode.value() != highSlotManualMode.value()) ||
							(((lowSlotManualMode.value() == 3)||(lowSlotManualMode.value() == 4)) &&
							  lowSlotManualCapacityModulation.compareTo(highSlotManualCapacityModulation) != 0)||
							lowSlotFadingRatesSupported
					 )
					)
					) {
				// Check that value is valid for High slot, and set.
        Integer highSlotRowIndex = (Integer) getTermAttr("RowIndex", true);
				// The new high slot row is looked up with the low slot settings. 0 means no
				// matching row, and then nothing is written and an error is logged.
				final Integer highSlotNewRowIndex =	capabilityManager.getRowIndex(	unprotHighSlotTermMoid,
						lowSlotXPIC,
						lowSlotAdaptive,
						lowSlotChannelSpacing,
						lowSlotCapacityModulation,
						lowSlotNumberOfE1);

				AttributeList attributeList = new AttributeList();
				if(highSlotNewRowIndex != 0) {
					if (lowSlotAdaptive)
					{
						if (lowSlotReferenceSpectrumEfficiencyClass.value() != highSlotReferenceSpectrumEfficiencyClass.value())
						{
							attributeList.add(new Attribute("SpectrumEfficiencyClass",
									lowSlotReferenceSpectrumEfficiencyClass));
						}
					}
					
					if(lowSlotAdaptive)
					{
					  Integer highSlotMaxRowIndex = 0;
					  
					  if(highSlotAdaptive)
					  {
					    highSlotMaxRowIndex = (Integer) getTermAttr("MaxRowIndex", true);
	          }
					  
				    final Integer highSlotNewMaxRowIndex = capabilityManager.getRowIndex( unprotHighSlotTermMoid,
                                                                                  lowSlotXPIC,
                                                                                  lowSlotAdaptive,
                                                                                  lowSlotChannelSpacing,
                                                                                  lowSlotMaxCapacityModulation,
                                                                                  lowSlotNumberOfE1);

				    if(highSlotNewMaxRowIndex != 0)
				    {
				      // MaxRowIndex is added only when it differs. A non-adaptive high slot counts
				      // as row 0, so the new row is always added in that case.
				      if(!highSlotNewMaxRowIndex.equals(highSlotMaxRowIndex))
				      {
      				  attributeList.add(new Attribute("MaxRowIndex", highSlotNewMaxRowIndex));
				      }
				    }
				    else
				    {
				      Logger.getLogger().error("Missing capabilities (highSlotNewMaxRowIndex == 0");
				    }
				    
					  if(lowSlotFadingRatesSupported)
					  {
					    attributeList.add(new Attribute("FadingRates", getFadingRates()));
					  }
					}
					
		      // RowIndex is added only when it differs from the high slot's current value.
		      if(!highSlotNewRowIndex.equals(highSlotRowIndex))
		      {
		        attributeList.add(new Attribute("RowIndex", highSlotNewRowIndex));
		      }
		      
					if (lowSlotAdaptive)
					{
						if (lowSlotManualMode.value() != highSlotManualMode.value())
						{
							attributeList.add(new Attribute("AdaptiveManualMode", lowSlotManualMode));
						}
						
						// Manual modes 3 and 4 also need a ManualRowIndex computed from the low
						// slot's manual capacity modulation.
						if ((lowSlotManualMode.value() == 3)||(lowSlotManualMode.value() == 4))
						{
						  Integer highSlotManualRowIndex = 0;
						  
						  if(highSlotAdaptive &&
						     ((highSlotManualMode.value() == 3)||(highSlotManualMode.value() == 4)))
						  {
						    highSlotManualRowIndex = (Integer) getTermAttr("ManualRowIndex", true);
						  }
						  
				      final Integer highSlotNewManualRowIndex = capabilityManager.getRowIndex( unprotHighSlotTermMoid,
                                                                                       lowSlotXPIC,
                                                                                       lowSlotAdaptive,
                                                                                       lowSlotChannelSpacing,
                                                                                       lowSlotManualCapacityModulation,
                                                                                       lowSlotNumberOfE1);

				      if(highSlotNewManualRowIndex != 0)
				      {
				        if(!highSlotNewManualRowIndex.equals(highSlotManualRowIndex))
				        {
	              attributeList.add(new Attribute("ManualRowIndex", highSlotNewManualRowIndex));
                }
				      }
				      else
				      {
				        Logger.getLogger().error("Missing capabilities (highSlotNewManualRowIndex == 0");
				      }
						}
					}


					if( getListOfE1Supported() )
					{
					  if( !lowSlotListOfE1sVal.equals(highSlotListOfE1sVal) )
            {
              attributeList.add(new Attribute("ListOfE1s", lowSlotListOfE1sVal));

            }
					}
					else
					{
					  if (lowSlotNumberOfE1.value() != highSlotNumberOfE1.value())
					  {
					    attributeList.add(new Attribute("DesiredNumberOfE1s", lowSlotNumberOfE1));
					  }
					}
					
					// Sends all differing high slot attributes in one message. For the xf_mlne
					// terminal classes this goes through row translation.
					if(attributeList.size() > 0)
					{
					  resourceSetAttributes(unprotHighSlotTermMoid, attributeList);
					}
				} else {
					Logger.getLogger().error("Missing capabilities (highSlotNewRowIndex == 0");
				}
			}
		} else {
			// Abort if an X1 interface on the high slot is used in service
			MOIDList x1MoidList = RelationSearchUtil.getChildren(unprotHighSlotTermMoid, "com.ericsson.mlne.im.common.interfaces.X1", 6);
			Boolean usedInService = false;
			for (int i = 0; i < x1MoidList.size(); i++) {
				try {
					usedInService = ((Boolean) context.getManagementServer().getAttribute(x1MoidList.get(i), "X1_Usage.UsedInService")).booleanValue();
				} catch (MBeanException e) {
					log.error(e);
				} catch (OperationException e) {
					log.error(e);
				}
				if (usedInService) {
					JOptionPane.showMessageDialog(null, "Could not set protection. Traffic routing on high slot.", "Error", JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}

			// MMU2_C_ANSI gets capacity before modulation. Every other MMU gets modulation first.
			// A value is written only when the two slots differ.
			if (getMMUMoid(false).getClassname().compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_ANSI") == 0)
			{
				// MMU2_C_ANSI: capacity is copied before modulation
				AxxEnum lowSlotCapacityVal = (AxxEnum) context.getManagementServer().getAttribute(getRLXFMLTNTermMOID(), "Capacity");
				AxxEnum highSlotCapacityVal = (AxxEnum) context.getManagementServer().getAttribute(unprotHighSlotTermMoid, "Capacity");
				if (lowSlotCapacityVal.value() != highSlotCapacityVal.value()) {
					context.getManagementServer().setAttribute(unprotHighSlotTermMoid, new Attribute("Capacity", lowSlotCapacityVal));
				}

				AxxEnum lowSlotModulationVal = (AxxEnum) context.getManagementServer().getAttribute(getRLXFMLTNTermMOID(), "Modulation");
				AxxEnum highSlotModulationVal = (AxxEnum) context.getManagementServer().getAttribute(unprotHighSlotTermMoid, "Modulation");
				if (lowSlotModulationVal.value() != highSlotModulationVal.value()) {
					context.getManagementServer().setAttribute(unprotHighSlotTermMoid, new Attribute("Modulation", lowSlotModulationVal));
				}
			}
			else
			{
				AxxEnum lowSlotModulationVal = (AxxEnum) context.getManagementServer().getAttribute(getRLXFMLTNTermMOID(), "Modulation");
				AxxEnum highSlotModulationVal = (AxxEnum) context.getManagementServer().getAttribute(unprotHighSlotTermMoid, "Modulation");
				if (lowSlotModulationVal.value() != highSlotModulationVal.value()) {
					context.getManagementServer().setAttribute(unprotHighSlotTermMoid, new Attribute("Modulation", lowSlotModulationVal));
				}
				AxxEnum lowSlotCapacityVal = (AxxEnum) context.getManagementServer().getAttribute(getRLXFMLTNTermMOID(), "Capacity");
				AxxEnum highSlotCapacityVal = (AxxEnum) context.getManagementServer().getAttribute(unprotHighSlotTermMoid, "Capacity");
				if (lowSlotCapacityVal.value() != highSlotCapacityVal.value()) {
					context.getManagementServer().setAttribute(unprotHighSlotTermMoid, new Attribute("Capacity", lowSlotCapacityVal));
				}
			}
		}

		// Copy frequencies, if Hot Standby or Hot Stand-by Tx/Tx
		if ((newProtMode.value() == 3) || (newProtMode.value() == 5)) {

			// Frequencies are read before Protection is set, while the high slot terminal still
			// has its own RF.
			final MOID unprotLowSlotTermRfMoid = RLMoidHelper.getRFMoid(getRLXFMLTNTermMOID(),isFarEnd(),false);
			final MOID unprotHighSlotTermRfMoid = RLMoidHelper.getRFMoid(unprotHighSlotTermMoid,isFarEnd(),true);
			String unprotLowSlotTermRfTxFrequencyVal = (String) context.getManagementServer().getAttribute(unprotLowSlotTermRfMoid, "TxFrequency");
			String unprotHighSlotTermRfTxFrequencyVal = (String) context.getManagementServer().getAttribute(unprotHighSlotTermRfMoid, "TxFrequency");
			String unprotLowSlotTermRfRxFrequencyVal = (String) context.getManagementServer().getAttribute(unprotLowSlotTermRfMoid, "RxFrequency");
			String unprotHighSlotTermRfRxFrequencyVal = (String) context.getManagementServer().getAttribute(unprotHighSlotTermRfMoid, "RxFrequency");

			// Set protection mode value in Low slot
			try {
				context.getManagementServer().setAttribute(getRLXFMLTNTermMOID(), new Attribute("Protection",newProtMode));			
			} catch (MBeanException e) {
				log.error(e);
				return false;			
			} catch (OperationException e) {
				log.error(e);
				return false;	
			}

			// Check if attributes must be set
			if ((Double.parseDouble(unprotLowSlotTermRfTxFrequencyVal) != 0) &&
					(unprotLowSlotTermRfTxFrequencyVal.compareTo(unprotHighSlotTermRfTxFrequencyVal) != 0)) {

				context.getManagementServer().setAttribute(unprotHighSlotTermRfMoid, new Attribute("TxFrequency",unprotLowSlotTermRfTxFrequencyVal));
			}

			// Copy RxFrequency if protection mode is Hot Stand-by TxTx
			if (newProtMode.value() == 5 && (Double.parseDouble(unprotLowSlotTermRfRxFrequencyVal) != 0) &&
					(unprotLowSlotTermRfRxFrequencyVal.compareTo(unprotHighSlotTermRfRxFrequencyVal) != 0)) {

				context.getManagementServer().setAttribute(unprotHighSlotTermRfMoid, new Attribute("RxFrequency",unprotLowSlotTermRfRxFrequencyVal));
			}
		}
		
		// Other protection modes: only set protection mode value in Low slot
		if ((newProtMode.value() == 4) || (newProtMode.value() == 6)) {

			try {
				context.getManagementServer().setAttribute(getRLXFMLTNTermMOID(), new Attribute("Protection",newProtMode));			
			} catch (MBeanException e) {
				log.error(e);
				return false;			
			} catch (OperationException e) {
				log.error(e);
				return false;	
			}

		}

		int retries = 0;
		
		// Wait until the high slot MMU instance has appeared
		MOIDList MOIDListWithXInterface = RelationSearchUtil.getChildren(getRLXFMLTNTermMOID(), "com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Near_End", 2);
		// Waits until two MMU2_X_Near_End instances appear within two levels, for at most 20
		// rounds of about a second each, then continues anyway.
		while (MOIDListWithXInterface.size() < 2 && retries < 20) {
			try {
				Util.sleepAtLeast(1001L);
			} catch (InterruptedException e) {
				// do nothing;
			}	
			MOIDListWithXInterface = RelationSearchUtil.getChildren(getRLXFMLTNTermMOID(), "com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Near_End", 2);
			retries++;
		}
	
		final MOID rlTerminalMoid = RelationSearchUtil.getParent(getRLXFMLTNTermMOID(),"com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop");

		refreshMgmtTreeAfterProtChange(rlTerminalMoid);

		return true;
	}

	/**
	 * Copies the low slot Tx frequency to the high slot and sets the
	 * protection mode to hot stand-by.
	 * @throws no.dravivio.mgt.MBeanException 
	 */
	private void createHotTerminalFromWorkTerminal() throws MBeanException {

		// Copy low slot Frequency to high slot.
    MOID lowSlotRfMoid = RLMoidHelper.getRFMoid(getRLXFMLTNTermMOID(),isFarEnd(),false);
    MOID highSlotRfMoid = RLMoidHelper.getRFMoid(getRLXFMLTNTermMOID(),isFarEnd(),true);

		String lowSlotRfFrequency = (String) context.getManagementServer().getAttribute(lowSlotRfMoid, "TxFrequency");
		String highSlotRfFrequency = (String) context.getManagementServer().getAttribute(highSlotRfMoid, "TxFrequency");
		if (lowSlotRfFrequency.compareTo(highSlotRfFrequency) != 0) {
			context.getManagementServer().setAttribute(highSlotRfMoid, new Attribute("TxFrequency",lowSlotRfFrequency));
		}

		context.getManagementServer().setAttribute(getRLXFMLTNTermMOID(), new Attribute("Protection",new AxxEnum(3,"PROTECTION_MODE")));
	}

	/**
	 * Sets no protection and waits until the high slot MMU instance is gone.
	 * @throws MBeanException
	 */
	private void createUnprotTerminalsFromProtTerminal() throws MBeanException {

		final MOID rlTerminalMoid = RelationSearchUtil.getParent(getRLXFMLTNTermMOID(),"com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop");
		// Set protection mode to no protection
		context.getManagementServer().setAttribute(getRLXFMLTNTermMOID(), new Attribute("Protection",new AxxEnum(2,"PROTECTION_MODE")));


		// Wait until the high slot MMU instance is gone
		MOIDList MOIDListWithXInterface = RelationSearchUtil.getChildren(getRLXFMLTNTermMOID(), "com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Near_End", 2);
		int retries = 0;
		
		while (MOIDListWithXInterface.size() > 1 && retries < 20) {
			try {
				Util.sleepAtLeast(1001L);
			} catch (InterruptedException e) {
				// do nothing;
			}	
			MOIDListWithXInterface = RelationSearchUtil.getChildren(getRLXFMLTNTermMOID(), "com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Near_End", 2);
			retries++;
		}
		refreshMgmtTreeAfterProtChange(rlTerminalMoid);
	}

	/**
	 * Reloads everything up to three levels below Radio_Link_Hops by running a children query
	 * whose result is not used. It then sends an attribute value change of the hop's Name so that
	 * views showing the hop update.
	 */
	private void refreshMgmtTreeAfterProtChange(MOID rlTerminalMoid) throws MBeanException {


		// Reload the radio link hops of the management tree
		final MOID SEARCH_MOID = new MOID("com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hops","Radio_Link_Hops",moid.getResourceId());
		RelationSearchUtil.getChildren(SEARCH_MOID, "*", 3);
    
    // Send an attribute change of the hop name
    Object name = context.getManagementServer().getAttribute(rlTerminalMoid, "Name");
    AttributeList al = new AttributeList();
    al.add(new Attribute("Name", name));
    sendAVC(rlTerminalMoid, al);
	}

	/**
	 * A missing attribute, whether a null value or AttributeNotFoundException, means
	 * point-to-point is off.
	 */
	public Boolean getPtPEnabled() {
		Boolean b = Boolean.FALSE;
		try {
			Object o = getTermAttr("PtPEnabled", false);
			if (o != null) {
				b = (Boolean) o;
			}
		} catch (AttributeNotFoundException e) {
			// attribute not present, not enabled
		}
		return b;
	}

	/**
	 * SystemType 2 names tributaries DS1; every other value names them E1.
	 */
	public String getTribName() {
		final MOID neMoid = IMUtil.getInstance().getNe(moid);
		AxxEnum sysType = (AxxEnum) getAttribute(neMoid, "SystemType");
		if (sysType.value() == 2) {
			return "DS1";
		}
		return "E1";
	}

	/**
	 * The MMU type checks compare only the class name of the low slot MMU MOID. No MMU gives
	 * false.
	 */
	public Boolean getIsMMU2CS() {
		final MOID lowMMUMoid = getMMUMoid(false);
		
		if (lowMMUMoid != null && 
				(lowMMUMoid.getClassname().compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS") == 0 ||
				 lowMMUMoid.getClassname().compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS_Far_End") == 0)) {
			return true;
		}
		
		return false;
	}

	public Boolean getIsPT() {
		final MOID lowMMUMoid = getMMUMoid(false);
		
		if (lowMMUMoid != null && 
				(lowMMUMoid.getClassname().compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_POD_1_0") == 0 ||
				 lowMMUMoid.getClassname().compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_POD_1_0_Far_End") == 0||
				 lowMMUMoid.getClassname().compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_PT2020_Far_End") == 0)) {
			return true;
		}
		
		return false;
	}

	/**
	 * A CN 500 needs both an MMU2_CN class (near or far end) and a Moc of exactly "CN 500".
	 */
	public Boolean getIsCN500() {
		final MOID lowMMUMoid = getMMUMoid(false);
		
		if (lowMMUMoid == null) {
		  return false;
		}
		  
		boolean isCN500 = "CN 500".equals(MMUUtil.getAttribute(lowMMUMoid, "Moc"));
		
		if ( (lowMMUMoid.getClassname().equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN") && isCN500) ||
		     (lowMMUMoid.getClassname().equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN_Far_End") && isCN500) ) {
			return true;
		}
		
		return false;
	}

    /**
     * Whether the low slot MMU is an MMU3_B (near end or far end).
     * @return Boolean
     */
    public Boolean getIsMMU3_B() {
        MOID lowMMUMoid = getMMUMoid(false);
        if (lowMMUMoid != null && 
                (lowMMUMoid.getClassname().compareTo("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B") == 0 ||
                 lowMMUMoid.getClassname().compareTo("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B_Far_End") == 0))
        {
            return true;
        }
        return false;
    }

    /*
     * Whether the low slot MMU has the PDH traffic type.
     */
    private Boolean trafficTypePDH() {
        MOID lowMMUMoid = getMMUMoid(false);
        Boolean isPDH = false;
        try {
            AxxEnum trafficType = (AxxEnum) MgtUtil.getInstance().getAttribute(lowMMUMoid,"TrafficType");
            if (trafficType.getValue().equals(1)) 
                isPDH = true;
        } catch (Exception ex) {
            log.error("Failed to get MMU Traffic Type",ex);
        }
        return isPDH;
    }

    /**
     * If isHighSlot true, then high slot xf is checked. if false then low slot xf capability is
     * checked. Without an unprotected high slot terminal the low slot terminal is checked.
     * 
     * @param highSlot
     *            if this is high slot.
     * @return if xpic is supported.
     */
    public Boolean isXpicSupportedForBitPipe(boolean highSlot) {
        Boolean result = false;
        MOID termMoid;
        if (!highSlot) {
            termMoid = getRLXFMLTNTermMOID();
        } else {
            termMoid = RLMoidHelper.getUnprotHighSlotTerm(getRLXFMLTNTermMOID());
            if (termMoid == null) {
                termMoid = getRLXFMLTNTermMOID();
            }
        }

        if (termMoid != null) {
            TerminalCapabilityManager capabilityManager = TerminalCapabilityManager.getTerminalCapabilityManager();
            result = capabilityManager.xPICSupported(termMoid);
        }
        return result;
    }

    /**
     * Get whether the terminal is a far end MLE terminal.
     * @return boolean value
     */
    public Boolean getIsFarEndMMU() {
        if(getRLXFMLTNTermMOID() != null && "com.ericsson.mlne.im.app.rl.pdh.logical.terminal.xf_mle.RL_XF_MLE_Terminal_Far_End".equals(getRLXFMLTNTermMOID().getClassname())){
            return true;
        }
        return false;
    }

    /**
     * Returns the adaptive modulation possible manual adaptive mode.
     * If the adaptive modulation is not applicable the return not applicable enum.
     * 
     * @return The adaptive modulation possible manual adaptive mode.
     */
    public AxxEnum getAdaptiveManualMode() {
        TerminalCapabilityManager capabilityManager = TerminalCapabilityManager.getTerminalCapabilityManager();
        AxxEnum manMode = capabilityManager.getAdaptiveManualMode(getTerminalMOID());
        if (manMode != null) {
            return manMode;
        }

        return new AxxEnum("NAEnum");
    }

    /**
     * If the high slot fallback output power is set to max
     */
    public Boolean getHighSlotOutputPowerFallbackMax() {
        Integer val = (Integer) getRFAttr("SelectedOutputPowerNoConnection",true);
        if (val != null)
            return val == 0xFE;

        return false;
    }

    public void setHighSlotOutputPowerFallbackMax(Boolean value) {
        if (value) {
            setRFAttr("SelectedOutputPowerNoConnection", 0xFE,true);
        }
    }

    /**
     * If the low slot fallback output power is set to max
     */
    public Boolean getLowSlotOutputPowerFallbackMax() {
        Integer val = (Integer) getRFAttr("SelectedOutputPowerNoConnection",false);
        if (val != null)
            return val == 0xFE;

        return false;
    }

    public void setLowSlotOutputPowerFallbackMax(Boolean value) {
        if (value) {
            setRFAttr("SelectedOutputPowerNoConnection", 0xFE,false);
        }
    }

    /**
     * The power to set the output power to when the RL connection is lost for
     * high slot XF 
     */
    public AxxStepInteger getHighSlotOutputPowerFallback() {
        AxxStepInteger o = getOutputPowerNoConnection(true);
        if (o == null) {
            return dummyInteger();
        }
        return o;
    }

    /**
     * The power to set the output power to when the RL connection is lost for
     * low slot XF 
     */
    public AxxStepInteger getLowSlotOutputPowerFallback() {
        AxxStepInteger o = getOutputPowerNoConnection(false);
        if (o == null) {
            return dummyInteger();
        }
        return o;
    }

    /**
     * The fallback power setters write the step value to SelectedOutputPowerNoConnection,
     * replacing a stored fallback max.
     */
    public void setHighSlotOutputPowerFallback(AxxStepInteger value) {
            setRFAttr("SelectedOutputPowerNoConnection", value.getValue(),true);        
    }

    public void setLowSlotOutputPowerFallback(AxxStepInteger value) {
        setRFAttr("SelectedOutputPowerNoConnection", value.getValue(),false);        
    }

    /**
     * Returns whether the ATPC fallback is enabled for high slot or not
     */
    public Boolean getEnableHighSlotATPCFallback() {
        Integer val = (Integer) getRFAttr("EnableHighSlotATPCFallback",true);
        if(val == null){
          return false;
        } else{
          return val == 3;
        }
    }

    /**
     * Sets whether the ATPC fallback is enabled for high slot or not
     * 
     * @param value
     */
    public void setEnableHighSlotATPCFallback(Boolean value) {
        if (value) {
            setRFAttr("EnableHighSlotATPCFallback", new Integer(3),true);
        } else {
            setRFAttr("EnableHighSlotATPCFallback", new Integer(2),true);
        }
    }

    /**
     * Returns whether the ATPC fallback is enabled for low slot or not
     */
    public Boolean getEnableLowSlotATPCFallback() {
        Integer val = (Integer) getRFAttr("EnableLowSlotATPCFallback",false);
        if(val == null){
          return false;
        } else{
          return val == 3;
        }
    }

    /**
     * Sets whether the ATPC fallback is enabled for low slot or not
     * 
     * @param value
     */
    public void setEnableLowSlotATPCFallback(Boolean value) {
        if (value) {
            setRFAttr("EnableLowSlotATPCFallback", new Integer(3),false);
        } else {
            setRFAttr("EnableLowSlotATPCFallback", new Integer(2),false);
        }
    }

    /**
     * Returns true when the low slot terminal ATPC capability supports fallback.
     */
    public Boolean getATPCFallbackSupported() {
        boolean ret = false;
        AxxEnum NearValue = (AxxEnum) getTermAttr("AtpcCapability", false);
        if (NearValue == null) {
            return false;
        }
        if (((Integer)NearValue.getValue()) >= 6) {
            ret = true;
        }

        return ret;
    }

    /**
     * Returns the high slot Atpc fallback timer
     */
    public AxxStepInteger getHighSlotAtpcFallbackTimer() {
        AxxStepInteger reVal = new AxxStepInteger(15L, 1L, 60L, 1L);
        if (getTerminalCapabilityValue(true) >= 7) {
            Integer val = (Integer) getRFAttr("HighSlotAtpcFallbackTimer",true);
            if (val != null) {
                reVal = new AxxStepInteger(val.longValue(), 1L, 60L, 1L);
            }
        }
        return reVal;
    }

    /**
     * Sets the high slot Atpc fallback timer
     * 
     * @param value
     */
    public void setHighSlotAtpcFallbackTimer(AxxStepInteger value) {
            setRFAttr("HighSlotAtpcFallbackTimer", value,true);
    }

    /**
     * Returns the low slot Atpc fallback timer
     */
    public AxxStepInteger getLowSlotAtpcFallbackTimer() {
        AxxStepInteger reVal = new AxxStepInteger(15L, 1L, 60L, 1L);
        if (getTerminalCapabilityValue(false) >= 7) {
            Integer val = (Integer) getRFAttr("LowSlotAtpcFallbackTimer",false);
            if (val != null) {
                reVal = new AxxStepInteger(val.longValue(), 1L, 60L, 1L);
            }
        }
        return reVal;
    }

    /**
     * Sets the low slot Atpc fallback timer
     * 
     * @param value
     */
    public void setLowSlotAtpcFallbackTimer(AxxStepInteger value) {
            setRFAttr("LowSlotAtpcFallbackTimer", value,false);
    }

    /**
     * 
     * Returns the low slot terminal capability value
     */
    public Integer getLowSlotTermAtpcCapability() {
        return getTerminalCapabilityValue(false);
    }

    /**
     * 
     * Returns the high slot terminal capability value
     */
    public Integer getHighSlotTermAtpcCapability() {
        return getTerminalCapabilityValue(true);
    }

    /**
     * 
     * Returns the terminal capability value, or -1 if not available
     */
    private Integer getTerminalCapabilityValue(boolean highSlot) {
        int reVal = -1;
        AxxEnum val = (AxxEnum) getTermAttr("AtpcCapability",highSlot);
        if (val != null) {
            reVal = (Integer)val.getValue();
        }
        return reVal;
    }

    /**
     * When the stored value, maximum or minimum is 0xFE, the current value is replaced by the
     * maximum, so fallback-to-max shows as full power. A missing maximum or minimum fails inside
     * the try and gives dummyInteger.
     */
    private AxxStepInteger getOutputPowerNoConnection(boolean highSlot) {
        if(!isFarEnd() || getFarEndInContactVal()) {
            try {
                AxxIntStepConstraint stepConstr = new AxxIntStepConstraint("STEP_INTEGER_-100_35_254");
                Integer val = (Integer) getRFAttr("SelectedOutputPowerNoConnection",highSlot);
                Integer max = (Integer) getRFAttr("MaxOutputPower",highSlot);
                Integer min = (Integer) getRFAttr("MinOutputPower",highSlot);
    
                long stepSize = stepConstr.getStepSize();
                
                if (val == null || max == null || min == null || max == 0xFE || min == 0xFE || val == 0xFE) {
                    return new AxxStepInteger(max.longValue(), min.longValue(), max.longValue(), stepSize);
                }
                return new AxxStepInteger(val.longValue(), min.longValue(), max.longValue(), stepSize);
            } catch (Exception e) {
            }
        }
        return dummyInteger();
    }

    /**
     * Returns the dcn only flag but with the MLCN tag.
     */
    public Object getDCN_Only_MLCN() {
        // Aliases so the same values can appear under other form attribute names.
        return getDCN_Only();
    }

    /**
     * Returns the Bit pipe capacity modulation but with a v2 tag.
     */
    public Object getBitPipeCapacityModulationV2() {
        return getBitPipeCapacityModulation();
    }

    /**
     * Returns the list of E1's dynamic bit array value ListOfE1s attribute
     * 
     * @return AxxBitArray
     */

    public AxxBitArray getListOfE1s() {
        MOID terminal = getTerminalMOID();
        ByteArray listOfE1sVal = (ByteArray) getAttribute(terminal, "ListOfE1s");

        //check that the attribute has value
        if (listOfE1sVal != null) {
            byte[] value = (byte[]) listOfE1sVal.getValue();

            //Get the low slot MMU MOID of this radio link(terminal), on the far end if this terminal is a far end one
            MOID lsMMU = RLMoidHelper.getMMUMoid(terminal, isFarEnd(), false);
            //Get the high slot MMU MOID in the same way
            MOID hsMMU = RLMoidHelper.getMMUMoid(terminal, isFarEnd(), true);
            String lsMoi = null;
            String hsMoi = null;

            //Get the MOI of the MMU, we will use these later
            try {
                lsMoi = (String) MgtUtil.getInstance().getMgtService().getAttribute(lsMMU, "Moi");
                // High slot Moi is read only when the high MMU differs from the low one, so an
                // unprotected link labels by the low slot only.
                if (hsMMU != null && !hsMMU.getObjectId().getId().equals(lsMMU.getObjectId().getId()))
                    hsMoi = (String) MgtUtil.getInstance().getMgtService().getAttribute(hsMMU, "Moi");

            } catch (OperationException e) {
                log.error(e);
            } catch (MBeanException e) {
                log.error(e);
            }

            String Moi = null;
            //Getting System Type
            final MOID neMoid = IMUtil.getInstance().getNe(terminal);
            final AxxEnum sysType = ((AxxEnum) getAttribute(neMoid, "SystemType"));
           	String tribName = " - E1 ";
			if (sysType.value() == 2){  
				tribName = " - DS1 ";
			}
            //Splitting the string
            if (hsMoi != null) {
                String[] hsMoiSplit = hsMoi.split("/");
                Moi = tribName + lsMoi + "+" + hsMoiSplit[1] + "/" + 1;
            } else
                Moi = tribName + lsMoi + "/" + 1;

            AxxStepInteger numberOfE1 = new AxxStepInteger(0L, -1L, -1L, 1L);
            //getting total no. of E1 ports supported
            TerminalCapabilityManager capabilityManager = TerminalCapabilityManager.getTerminalCapabilityManager();
            numberOfE1 = capabilityManager.getNumberOfE1s(terminal);
            Integer maxE1s = Integer.parseInt(numberOfE1.getConstraint().getConstraintId());
            //If the constraint gives no count, use the value
            if (maxE1s == 0)
                maxE1s = numberOfE1.value();

            AxxBitArray listOfE1s = new AxxBitArray();
            AxxBitArrayConstraint con = new AxxBitArrayConstraint();

            for (int i = 1; i <= maxE1s; i++) {
                con.addValue(i, i + "", Moi + " " + i);
                con.setEnabled(i, true);
            }

            con.setConstraintId(numberOfE1.getConstraintId());

            listOfE1s.setDynamicConstraint(con);
            // Keeps the node's raw bytes as the value, while the constraint supplies the labels.
            listOfE1s.setValue(value);

            return listOfE1s;
        }
        return null;
    }

    /**
     * List of E1s actual value and desired value differs
     * 
     * @return String
     */
    public String getListOfE1sActualAndDesiredDiffers() {
        // Always empty, so the form never shows a list difference.
        return new String();
    }

    /**
     * Returns if the far end mmu is MMU2_PT2020_Far_End
     * 
     * @return TRUE if MMU2_PT2020_Far_End; FALSE otherwise
     */
    public Boolean getIsFarEndPT2020() {
        Boolean returnValue = false;
        String cls = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_PT2020_Far_End";
        MOID farEndLowSlotMMUMoid = RLMoidHelper.getMMUMoid(getRLXFMLTNTermMOID(), true, false);

        //check that the far end mmu low slot moid exists
        if (farEndLowSlotMMUMoid == null) {
            return returnValue = false;
        }

        //check if the far end mmu low slot moid class is MMU2_PT2020_Far_End
        if (cls.equals(farEndLowSlotMMUMoid.getClassname())) {
            returnValue = true;
        } else {
            returnValue = false;
        }

        return returnValue;
    }

    /**
     * Returns if the far end low slot MMU is an MLCN type (MMU2_CN, MMU_CN_210, MMU_CN_510 or MMU_CN_810).
     */
    public AxxEnum getIsFarEndMLCN() {

        MOID farEndLowSlotMMUMoid = RLMoidHelper.getMMUMoid(getRLXFMLTNTermMOID(), true, false);
        if (farEndLowSlotMMUMoid == null) {
            return new AxxEnum(0, "BOOLEAN"); // False
        }

        final String farEndLowSlotMMUMoidClassName = farEndLowSlotMMUMoid.getClassname();
        if (!"com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN_Far_End".equals(farEndLowSlotMMUMoidClassName)
            && !"com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210_Far_End".equals(farEndLowSlotMMUMoidClassName)
            && !"com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510_Far_End".equals(farEndLowSlotMMUMoidClassName)
            && !"com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_810_Far_End".equals(farEndLowSlotMMUMoidClassName)) {
            return new AxxEnum(0, "BOOLEAN"); // False
        }

        return new AxxEnum(1, "BOOLEAN"); // True

    }

    /**
     * Method used to retrieve the SNMPErrStatusVariant attribute
     */
    @SuppressWarnings("unused")
    private Integer SNMPErrConfigVariant() {
        Integer variant = 0;
        MOID rootMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", moid.getResourceId()));
        variant = (Integer) getAttribute(rootMoid, "SNMPErrStatusVariant");
        return variant;
    }

    /**
     * Returns if ListOfE1Supported is supported
     * 
     * @return TRUE if Supported; FALSE otherwise
     */
    public Boolean getListOfE1Supported() {
        MOID terminal = getTerminalMOID();
        Object supported = getAttribute(terminal, "ListOfE1Supported");
        if (supported instanceof Boolean && !getIsCN500()) {
            return (Boolean) supported;
        }
        return false;
    }

    /**
     * Gets the 'RemoteTxSwitchOver' attribute from the Protection MO.
     * @return <code>Object</code> object which is actually a <code>Boolean</code>
     */
    public Object getRLTxRemoteTxSwitchOver() {
        MOID protectionMoid = getProtectionMOID();
        Object result = null;

        //check that the protection MO exists
        if (protectionMoid == null) {
            return Boolean.FALSE;
        }
        
        try {
            result = context.getManagementServer().getAttribute(protectionMoid, "RemoteTxSwitchOver");
        } catch (OperationException e) {
            log.warn("Failed to get the Tx and Remote Tx Switch Over",e);
            return Boolean.TRUE;
        } catch (MBeanException e) {
            log.warn("Failed to set the Tx and Remote Tx Switch Over",e);
            return Boolean.TRUE;
        }

        // setting the return type of boolean based on the return enum value
        AxxEnum status = (AxxEnum) result;

        if (status == null) {
            return Boolean.TRUE;
        }

        // TRUE only for the enum value 3
        if (status.value() == 3) {
            return Boolean.TRUE;
        }

        return Boolean.FALSE;
    }

    /**
     * Gets the available flag the 'RemoteTxSwitchOver' attribute from the Protection MO.
     * @return <code>Object</code> object which is actually a <code>Boolean</code>
     */
    public Object getRLTxRemoteTxSwitchOverAvailable() {
        MOID protectionMoid = getProtectionMOID();
        Object result = null;

        //check that the protection MO exists
        if (protectionMoid == null) {
            return Boolean.FALSE;
        }
        
        try {
            result = context.getManagementServer().getAttribute(protectionMoid, "RemoteTxSwitchOver");
        } catch (Exception e) {
            return Boolean.FALSE;
        }

        // setting the return type of boolean based on the return enum value
        AxxEnum status = (AxxEnum) result;

        if (status == null || status.value() == 0) {
            return Boolean.FALSE;
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * Maps true to 3 and false to 2. Failures, including a missing Protection MO, are only logged.
     */
    public void setRLTxRemoteTxSwitchOver(Boolean newState) {
        try {
            int newVal = 2;
            if (newState)
                newVal = 3;
            
            context.getManagementServer().setAttribute(getProtectionMOID(), new Attribute("RemoteTxSwitchOver",new AxxEnum(newVal)));
        } catch (Exception e) {
            log.warn("Failed to set the Tx and Remote Tx Switch Over",e);
        }
    }

    /**
     * Raw SlotPosition, which may be null, with no CN virtual numbering.
     */
    public Integer getLowSlotMMUSlotNoInteger(){
        Object o = getMMUAttr("SlotPosition",false);
        return (Integer)o;
    }

    public Integer getHighSlotMMUSlotNoInteger(){
        Object o = getMMUAttr("SlotPosition",true);
        return (Integer)o;
    }

    /**
     * Informs if Frequency duplex is used or not for the low slot.
     */
    public boolean getLowSlotDuplex() {
        return false;
    }

    /**
     * Informs if Frequency duplex is used or not for the low slot.
     */    
    public void setLowSlotDuplex(boolean lowSlotDuplex) {
        // Dummy set
    }

    /**
     * Informs if Frequency duplex is used or not for the high slot.
     */
    public boolean getHighSlotDuplex() {
        return false;
    }

    /**
     * Informs if Frequency duplex is used or not for the high slot.
     */    
    public void setHighSlotDuplex(boolean highSlotDuplex) {
        // Dummy set
    }

    /**
     * The frequency duplex for low slot.
     */
    public AxxDouble getLowSlotDuplexFreq() {
        AxxDoubleConstraint doubleConstraint = new AxxDoubleConstraint();
        doubleConstraint.addRange(-2000.0,2000.0);
        final AxxDouble duplex = new AxxDouble(0.0,doubleConstraint);
        return duplex;
    }

    /**
     * The frequency duplex for low slot.
     */
    public void setLowSlotDuplexFreq(final AxxDouble lowSlotDuplex) {
        // Dummy set
    }

    /**
     * The frequency duplex for high slot.
     */
    public AxxDouble getHighSlotDuplexFreq() {
        AxxDoubleConstraint doubleConstraint = new AxxDoubleConstraint();
        doubleConstraint.addRange(-2000.0,2000.0);
        final AxxDouble duplex = new AxxDouble(0.0,doubleConstraint);
        return duplex;
    }

    /**
     * The frequency duplex for high slot.
     */
    public void setHighSlotDuplexFreq(final AxxDouble highSlotDuplex) {
        // Dummy set
    }

    /**
     * Get the state alternative 'insufficient resources' on the RAU.
     */
    public Integer getRLRAUSlotStateDesc() {
        AxxEnum insufficentResourcesAlarm = (AxxEnum)getRAUAttr("InsufficentResourcesAlarm", false);
        return (Integer)insufficentResourcesAlarm.getValue();
    }

    /**
     * Checks the current output power attribute for Low Slot to know whether the value is -128 or not
     * @return <code>Boolean</code> object, null if the attribute has no value
     */
    public Boolean getIsSupportedLowSlotTxAttenuator() {
        Integer currentOutputPower = (Integer) getRFAttr("CurrentOutputPower", false);
        return (currentOutputPower != null) ? currentOutputPower.intValue() == -128 : null;
    }

    /**
     * Checks the current output power attribute for High Slot to know whether the value is -128 or not
     * @return <code>Boolean</code> object, null if the attribute has no value
     */
    public Boolean getIsSupportedHighSlotTxAttenuator() {
        Integer currentOutputPower = (Integer) getRFAttr("CurrentOutputPower", true);
        return (currentOutputPower != null) ? currentOutputPower.intValue() == -128 : null;
    }

/**
 * Retrieves the IsInNp1Protection flag of the low slot MMU3_B. <br>
 * Attribute - IsInNp1Protection <br>
 * @return false if not an MMU3_B or the flag has no value
 */
    public boolean getIsInNp1Protection() {
      if (getIsMMU3_B()) {
        Object flag = getMMUAttr("IsInNp1Protection", false);
        return flag == null ? false : (Boolean)flag;
      } else {
        return false;
      }
    }

    /**
     * Get the RPS config wizard channel name (String).<br>
     * Attribute - RPSChannelName <br>
     * @return String
     */
    public String getRPSChannelName() {
        MOID mmuMoid = getMMUMoid(false);
        if (mmuMoid != null && getIsMMU3_B()) {
            return (String)getMMUAttr("RPSChannelName", false);
        } else {
        	return "N/A";
        }
    }

    /**
     * Gets the MMU channel polarization (used as XPIC) for low slot MMU.
     */
    public AxxEnum getLowSlotMMUChannelPolarization() {
      return getMMUChannelPolarization(false);
    }

    /**
     * Gets the MMU channel polarization (used as XPIC) for high slot MMU.
     */
    public AxxEnum getHighSlotMMUChannelPolarization() {
      return getMMUChannelPolarization(true);
    }

    /**
     * Sets the MMU channel polarization (used as XPIC) for low slot MMU.
     */
    public void setLowSlotMMUChannelPolarization(AxxEnum polarization) {
      setMMUChannelPolarization(polarization, false);
    }

    /**
     * Sets the MMU channel polarization (used as XPIC) for high slot MMU.
     */
    public void setHighSlotMMUChannelPolarization(AxxEnum polarization) {
      setMMUChannelPolarization(polarization, true);
    }

    /**
     * Gets the MMU channel polarization (used as XPIC) for the requested high/low slot terminal.
     */
    private AxxEnum getMMUChannelPolarization(final boolean isHighSlot) {
        Integer polarization = (Integer) getAttribute(isHighSlot, "Multipreamble.XPICPolarization");
        return polarization == null ? new AxxEnum(0, "MMU_CHANNEL_POLARIZATION") 
                                    : new AxxEnum(polarization.intValue(), "MMU_CHANNEL_POLARIZATION");
    }

    /**
     * Sets the MMU channel polarization (used as XPIC) for the requested high/low slot terminal.
     */
    private void setMMUChannelPolarization(final AxxEnum polarization, final boolean isHighSlot) {
        setAttribute(isHighSlot, "Multipreamble.XPICPolarization", Integer.valueOf(polarization.value()));
    }

    /**
     * Gets the MMU channel Carrier-Id for low slot MMU.
     */
    public AxxEnum getLowSlotMMUCarrierId() {
      return getMMUCarrierId(false);
    }

    /**
     * Gets the MMU channel Carrier-Id for high slot MMU.
     */
    public AxxEnum getHighSlotMMUCarrierId() {
      return getMMUCarrierId(true);
    }    

    /**
     * Sets the MMU channel Carrier-Id for low slot MMU.
     */
    public void setLowSlotMMUCarrierId(final AxxEnum carrierId) {
        setMMUCarrierId(carrierId, false);
    }

    /**
     * Sets the MMU channel Carrier-Id for high slot MMU.
     */
    public void setHighSlotMMUCarrierId(final AxxEnum carrierId) {
        setMMUCarrierId(carrierId, true);
    }

    /**
     * Gets the MMU Carrier-Id for the requested high/low slot terminal.
     */
    private AxxEnum getMMUCarrierId(final boolean isHighSlot) {
        Integer carrierId = (Integer) getAttribute(isHighSlot, "Multipreamble.RadioLinkPreamble");
        return carrierId == null ? new AxxEnum(0, "MMU_CARRIER_ID") 
                : new AxxEnum(carrierId.intValue(), "MMU_CARRIER_ID");
    }

    /**
     * Sets the MMU Carrier-Id for the requested high/low slot terminal.
     */
    private void setMMUCarrierId(final AxxEnum carrierId, final boolean isHighSlot) {
        setAttribute(isHighSlot, "Multipreamble.RadioLinkPreamble", Integer.valueOf(carrierId.value()));
    }

    /**
     * Gets the XPIC recovery enabled state for the low slot.
     * @return Boolean is the low slot enabled
     */
    public Boolean getLowSlotXPICRecoveryEnabled() {
      return getXPICRecoveryEnabled(false);
    }

    public Boolean getHighSlotXPICRecoveryEnabled() {
	return this.getXPICRecoveryEnabled(true);
    }

    /**
     * Raw 2 means recovery is enabled. 3 or a missing value means disabled.
     */
    private Boolean getXPICRecoveryEnabled(boolean isHighSlot) {
	Integer xpicRecoveryEnabled = (Integer) this.getAttribute(isHighSlot, "Multipreamble.XPICRecoveryEnabled");
	return xpicRecoveryEnabled == null ? false : xpicRecoveryEnabled == 2;
    }

    public void setLowSlotXPICRecoveryEnabled(boolean isXpicRecoveryEnabled) {
	this.setXPICRecoveryEnabled(isXpicRecoveryEnabled, false);
    }

    public void setHighSlotXPICRecoveryEnabled(boolean isXpicRecoveryEnabled) {
	this.setXPICRecoveryEnabled(isXpicRecoveryEnabled, true);
    }

    private void setXPICRecoveryEnabled(boolean isXpicRecoveryEnabled, boolean isHighSlot) {
	this.setAttribute(isHighSlot, "Multipreamble.XPICRecoveryEnabled", isXpicRecoveryEnabled ? 2 : 3);
    }

    public Boolean getLowSlotMultipreambleSupported() {
	return this.getMultipreambleSupported(false);
    }

    public Boolean getHighSlotMultipreambleSupported() {
	return this.getMultipreambleSupported(true);
    }

    /**
     * A missing multipreamble capability means not supported.
     */
    private Boolean getMultipreambleSupported(boolean isHighSlot) {
	Boolean isSupported = (Boolean) this.getAttribute(isHighSlot, "Multipreamble.XPICMultipreambleCapability");
	return isSupported == null ? false : isSupported;
    }

    public Boolean getLowSlotXPICRecoverySupported() {
	Object retValue = this.getAttribute(false, "Multipreamble.XPICRecoverySupported");
	return retValue == null ? false : (Boolean) retValue;
    }

    public Boolean getHighSlotXPICRecoverySupported() {
	Object retValue = this.getAttribute(true, "Multipreamble.XPICRecoverySupported");
	return retValue == null ? false : (Boolean) retValue;
    }

    /**
     * Reads an attribute from the MMU of the given slot. No MMU or any read error gives null,
     * which the multipreamble getters turn into their defaults.
     */
    private Object getAttribute(boolean isHighSlot, String attrName) {
	Object retValue = null;
	MOID mmuMoid = this.getMMUMoid(isHighSlot);
	if (mmuMoid != null) {
	    try {
		retValue = MgtUtil.getInstance().getAttribute(mmuMoid, attrName);
	    } catch (Exception e) {

	    }
	}
	return retValue;
    }

    /**
     * A RemoteException goes back to the form, other failures are only logged. A missing MMU MOID
     * is passed through to MgtUtil unchanged.
     */
    private void setAttribute(boolean isHighSlot, String attrName, Object value) {
	try {
	    MgtUtil.getInstance().setAttribute(this.getMMUMoid(isHighSlot), attrName, value);
	} catch (Exception e) {
	    if (e instanceof RemoteException) {
		throw (RemoteException) e;
	    }
	    log.error(e);
	}
    }

    /**
     * Raw 2 means auto-restore is on. Any other or missing value means off.
     */
    public boolean getLowSlotXpicAutoRestore() {
	Integer isAutoRestoreOn = (Integer) this.getAttribute(false, "Multipreamble.XpicAutoRestore");
	return isAutoRestoreOn == null ? false : 2 == isAutoRestoreOn;
    }

    public void setLowSlotXpicAutoRestore(boolean isAuto) {
	this.setAttribute(false, "Multipreamble.XpicAutoRestore", isAuto ? 2 : 3);
    }

    public boolean getHighSlotXpicAutoRestore() {
	Integer isAutoRestoreOn = (Integer) this.getAttribute(true, "Multipreamble.XpicAutoRestore");
	return isAutoRestoreOn == null ? false : 2 == isAutoRestoreOn;
    }

    public void setHighSlotXpicAutoRestore(boolean isAuto) {
	this.setAttribute(true, "Multipreamble.XpicAutoRestore", isAuto ? 2 : 3);
    }

    /**
     * The booster enum's value comes from matching the RF's product number and hardware revision
     * to a RADIOLINK_BOOSTER label, or -1. Its constraint is read per resource through the ContId.
     */
    public AxxEnum getLowSlotRadioLinkBooster() {
	return new AxxEnum(getBoosterAttributes(false), "RADIOLINK_BOOSTER",
		new ContId(resource.getRID().toString()));
    }

    public AxxEnum getHighSlotRadioLinkBooster() {
	return new AxxEnum(getBoosterAttributes(true), "RADIOLINK_BOOSTER",
		new ContId(resource.getRID().toString()));
    }

    /**
     * Raw booster capability of the RF, or -1 when it is absent.
     */
    public Integer getHighSlotBoosterCapability() {
	Integer highSlotBoosterCapability=(Integer) this.getRFAttr("BoosterCapability", true);
	if (highSlotBoosterCapability==null) {
	    return -1;
	}
	return highSlotBoosterCapability;
    }

    public Integer getLowSlotBoosterCapability() {
	Integer lowSlotBoosterCapability=(Integer) this.getRFAttr("BoosterCapability", false);
        if (lowSlotBoosterCapability==null) {
    	    return -1;
    	}
        return lowSlotBoosterCapability;
    }

    public void setLowSlotRadioLinkBooster(AxxEnum ae) {
	setBoosterVlue(ae, false);
    }

    public void setHighSlotRadioLinkBooster(AxxEnum ae) {
	setBoosterVlue(ae, true);
    }

    /**
     * Matches the label "productNumber_hwRevision" built from the two RF strings against the
     * resource's RADIOLINK_BOOSTER constraint. A blank or missing part, or no match, gives -1.
     */
    private int getBoosterAttributes(boolean isHighSlot) {
	String pn = (String) getRFAttr("BoosterProductNumber", isHighSlot);
	String hwr = (String) getRFAttr("BoosterHWRevision", isHighSlot);

	if (pn == null || pn.isEmpty() || hwr == null || hwr.isEmpty()) {
	    return -1;
	}

	ConstraintRepositoryImpl constraintRepository = resource
		.getConstraintRepository();
	AxxEnumConstraint ec = (AxxEnumConstraint) constraintRepository
		.getConstraint("RADIOLINK_BOOSTER");
	for (AxxEnum e : ec.getAxxValueSet()) {
	    if ((pn + "_" + hwr).equals(e.getLabel())) {
		return e.value();
	    }
	}
	return -1;
    }

    /**
     * Splits the chosen label at "_" into product number and hardware revision and writes both to
     * the RF in one message. Only the first two parts are used. A label without "_" has no second
     * part, and the array access throws.
     */
    private void setBoosterVlue(AxxEnum ae, boolean isHighSlot) {
	// take values and insert them
	String[] boosterAttributes = ae.getLabel().split("_");

	int indexBoosterProductNumber = 0;
	int indexBoosterHWRevision = 1;

	AttributeList boosterAttrList = new AttributeList();

	boosterAttrList.add(new Attribute("BoosterProductNumber",
		boosterAttributes[indexBoosterProductNumber]));
	boosterAttrList.add(new Attribute("BoosterHWRevision",
		boosterAttributes[indexBoosterHWRevision]));

	resource.setAttributes(getRFMoid(isHighSlot), boosterAttrList);
    }
}
