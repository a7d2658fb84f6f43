package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.im.app.rl.common.AbstractTerminal;
import com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper;
import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.licensebuilder.RadioTerminalLicenseBuilder;
import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.licensebuilder.RadioTerminalLicenseBuilderFactory;
import com.ericsson.mlne.AC;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.common.val.AxxEditableEnum;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

/**
 * Radio terminal configuration bean: fading, protection, line protection, traffic capacity,
 * row index, channel spacing, spectrum efficiency and capacity modulation.
 */
public class RadioTerminal extends AbstractTerminal implements IMC, AC, MLCraftConstants, ConfigureRadioLinkConstants {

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
  private static TranslationManager tm = TranslationManager.getInstance();
  private static final long serialVersionUID = -2108990925219252371L;
  private final Map<String, String> illegalIds = new HashMap<>();
  private static final int UNPROT = 2;
  private static final int HOT = 3;
  private static final int WORK = 4;
  private static final int SD = 5;
  private static final int ERB = 6;
  private static final long MAX_TARGET = -30L;
  private static final long STEP = 1L;
  private static final int UNAVAILABLE = 255;
  private static final int POWER_FALLBACK_MAX = 254;
  private static final String ATTR_FADING_RATE_CAPABILITY = "FadingRatesCapability";
  private static final String MSG_YES = "Yes    ";
  private static final String MSG_NO = "No";
  private static final int LINE_PROTECTION_UNPROTECTED = 2;
  private static final int LINE_PROTECTION_SI_LOW_POS = 3;
  private static final int LINE_PROTECTION_SI_HIGH_POS = 4;
  private static final int LINE_PROTECTION_EEP = 5;
  private static final int LINE_PROTECTION_ELP = 6;
  private static final int ATPC_FALLBACK_TIMER_MAX = 60;
  private static final int ATPC_FALLBACK_TIMER_MIN = 1;
  private static final int ATPC_FALLBACK_TIMER_DEF = 15;
  private static final int XPIC_AUTO_RESTORE_ON = 2;
  private static final int XPIC_AUTO_RESTORE_OFF = 3;
  private static final int XPIC_RECOVERY_ENABLE = 2;
  private static final int XPIC_RECOVERY_DISABLE = 3;

  private SnmpAdapter adapter;

  @Override
  public Map<String, ArrayList<String>> retrieveLicenseAttributes() {
    // The builder is chosen from the MMU of the near end, since false is passed to getMMUMoid. All
    // license groups are built before the map is returned.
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

  public RadioTerminal(final MBeanInfo info) {
    super(info);

    // Keys and values are the same string, so the map is used only as a set of disallowed terminal
    // IDs.
    illegalIds.put("TRMA", "TRMA");
    illegalIds.put("TRMB", "TRMB");
    illegalIds.put("SMMA", "SMMA");
    illegalIds.put("SMMB", "SMMB");
    illegalIds.put("AAAA", "AAAA");
    illegalIds.put("BBBB", "BBBB");
  }

  public Boolean getFadingRatesSupported() {
    final MOID terminal = getTerminalMOID();
    // The MMU lookup only gates the check; its MOID is not used further, but with no MMU fading
    // rates are reported as unsupported.
    final MOID lowMMUMoid = terminal != null ? RLMoidHelper.getMMUMoid(terminal, isFarEnd(), false) : null;

    if (lowMMUMoid != null) {
      try {
        // Throws a ClassCastException if the attribute is not an AttRef, and a
        // NullPointerException if it is null; neither is caught by the handlers below.
        final MOID fadingCapMoid = ((AttRef) getAttribute(terminal, ATTR_FADING_RATE_CAPABILITY)).getMoid();

        // A null capability reference gives an empty list, so the loop finds nothing and the
        // result is false.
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

  public Object getBERThreshold() {
    AxxEnum berThreshold = null;
    final MOID terminal = getTerminalMOID();
    berThreshold = (AxxEnum) getAttribute(terminal, "BerAlarmThreshold");
    return berThreshold;
  }

  public void setBERThreshold(final AxxEnum val) {
    setTermAttr("BerAlarmThreshold", val, false);
  }

  public AxxEnum getFadingRates() {
    if (getFadingRatesSupported()) {
      try {
        final MOID terminal = getTerminalMOID();
        AxxEnum value = (AxxEnum) getAttribute(terminal, "FadingRates");

        // Wraps the raw integer in a FADING_RATE enum only to get the full constraint with labels;
        // the current value itself is kept unchanged in the returned enum.
        AxxEnum fadingRate = new AxxEnum(((Integer) value.getValue()).intValue(), "FADING_RATE");
        final MOID fadingCapMoid = ((AttRef) getAttribute(terminal, ATTR_FADING_RATE_CAPABILITY)).getMoid();
        final AttributeList attrlist = context.getManagementServer().getAttributes(fadingCapMoid, null);

        final String[] atts = attrlist.getNames();
        AxxEnumConstraint constr = (AxxEnumConstraint) fadingRate.getConstraint().clone();
        AxxEnumConstraint newConstr = new AxxEnumConstraint();
        // keep only the fading rates whose capability is set; enum values start at 2
        for (int i = 0; i < atts.length; i++) {
          Attribute attr = attrlist.getAttribute(i);
          if (attr.getBooleanValue()) {
            // Rebuilds the enum with only the fading rates whose capability flag is true.
            // Capability attribute i maps to enum value i + 2, so the first capability maps to
            // value 2. The label and description come from the full FADING_RATE constraint, cloned
            // so the shared constraint is not touched.
            newConstr.addValue(i + 2, constr.getLabel(i + 2), constr.getDescription(i + 2));
          }
        }

        return new AxxEnum(fadingRate.value(), newConstr);
      }
      catch (MBeanException e) {
        Logger.getLogger().error(e);
      }
      catch (OperationException e) {
        Logger.getLogger().error(e);
      }
    }
    // Reached when fading rates are unsupported or either lookup fails; callers get value 0 with
    // the NAEnum constraint rather than null.
    return new AxxEnum(0, "NAEnum");
  }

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
    // Works on a clone, so changing access and removing attributes for the far end does not alter
    // the shared info from the superclass.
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

      // TrafficCapMod is restricted only when the far-end terminal has exactly this class name.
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
    return getRLXFMLTNTermMOID();
  }

  public Object getFarEndTerminalMOID() {
    return getRealFarEndMOID();
  }

  public Boolean getNotifications() {
    // True only when Notifications has enum value 2; a missing or other value gives false.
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
    // A missing ID is returned as an empty string, never null.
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
    try {
      final AxxEnum oldProtMode = getProtectionModeVal();
      // Only four transitions act: unprotected to any protected mode, any protected mode back to
      // unprotected, working to hot standby, and hot standby to working. Every other pair,
      // including an unchanged mode, does nothing.
      if (oldProtMode.value() == UNPROT
        && (newProtMode.value() == HOT || newProtMode.value() == WORK
          || newProtMode.value() == SD || newProtMode.value() == ERB)) {
        // When the protected terminal cannot be created, the method returns and nothing more is
        // done for this mode change.
        final boolean success = createProtectedTerminal(newProtMode);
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
        // Value 4 is the WORK constant; moving from hot standby to working only rewrites the
        // attribute and creates or removes no terminals.
        context.getManagementServer().setAttribute(getRLXFMLTNTermMOID(),
          new Attribute("Protection", new AxxEnum(4, "PROTECTION_MODE")));
      }
    }
    catch (RemoteException e) {
      // RemoteException is rethrown so the caller sees it; any other failure is only logged, and
      // the caller gets no sign that the mode was not applied.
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
    final Object o = getTermAttr("LineProtection", false);
    if (o == null) {
      return "";
    }
    AxxEnum lineProtEnum = (AxxEnum) o;

    // While a line protection mode is active, the unprotected option is removed from the
    // constraint, so the choice list no longer offers going back to unprotected. The constraint
    // object from the returned enum is changed in place.
    if (lineProtEnum.value() != LINE_PROTECTION_UNPROTECTED) {
      ((AxxEnumConstraint) lineProtEnum.getConstraint()).removeValue(LINE_PROTECTION_UNPROTECTED);
    }
    return lineProtEnum;
  }

  /**
   * Updates the constraint, the current value is not changed.
   */
  private AxxEnum getLineProtModeEx(AxxEnum currentLineProtEnum) {
    final int protMode = getProtectionModeVal().value();
    // On a terminal that is not short-haul and runs in working mode, both SI position options are
    // removed; the selected value is kept even if it is one of them.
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
    final Object lowSlotRAUMocMoi = getRAUAttr("MocMoi", false);
    final String lowSlotRAUMocMoiStr = lowSlotRAUMocMoi == null ? "" : (String) lowSlotRAUMocMoi;
    // A missing MocMoi attribute becomes an empty string, so the terminal counts as not
    // short-haul.
    return lowSlotRAUMocMoiStr.contains("RAU") || lowSlotRAUMocMoiStr.contains("MINI-LINK 6363");
  }

  /**
   * Setter for line protection mode
   */
  public void setLineProtectionMode(final AxxEnum newVal) {
    setTermAttr("LineProtection", newVal, false);

    // verify that EEP was actually applied
    if (newVal != null && newVal.value() == LINE_PROTECTION_EEP) {
      final Object o = getTermAttr("LineProtection", false);
      // If the read-back value is null or not an enum, nothing is checked and no error is raised.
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
      // Finds the far-end terminal by going up to the hop and back down to its far-end child,
      // instead of using the near-end terminal MOID directly.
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
    final Object o = getTermAttr("CapacityModulation", false);
    if (o == null) {
      return new AxxEditableEnum(new AxxEnum("NAEnum"));
    }
    return o;
  }
  
  public Integer getTerminalCapabilityMaxRowIndex() {
    // Row index values are read only with bit-pipe support or channel spacing without bit-pipe
    // support; otherwise -1 is returned, which is also returned when the attribute is missing.
    if (getBitPipeSupport() || getChannelSpacingNotBitpipeSupport()) {
      final Integer row = (Integer) getTermAttr("MaxRowIndex", false);
      if (row != null) {
        return row;
      }
    }
    return -1;
  }

  /**
   * Left empty, so a row index set through this signature is ignored; the overload taking a MOID
   * does the write.
   */
  public void setTerminalCapabilityMaxRowIndex(Integer row) {
  }
  
  public void setTerminalCapabilityMaxRowIndex(final MOID terminal, final Integer row) {
    try {
      context.getManagementServer().setAttribute(terminal, new Attribute("MaxRowIndex", row));
    }
    catch (Exception e) {
      Logger.getLogger().error("Failed to set the Row index on terminal", e);
    }
  }

  public Integer getTerminalCapabilityRowIndex() {
    if (getBitPipeSupport() || getChannelSpacingNotBitpipeSupport()) {
      final Integer row = (Integer) getTermAttr("RowIndex", false);
      if (row != null) {
        return row;
      }
    }
    return new Integer(-1);
  }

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
  
  public Object getSpectrumEfficiencyClass() {
    AxxEnum sec = new AxxEnum("NAEnum");
    if (getBitPipeSupport() || getChannelSpacingNotBitpipeSupport()) {
      final TerminalCapabilityManager capabilityManager = TerminalCapabilityManager
        .getTerminalCapabilityManager();
      sec = capabilityManager.getSpectrumEfficiencyClass(getTerminalMOID());
    }
    return sec;
  }
  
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

  private Boolean isSDH() {
    MOID mmuMoid = getMMUMoid(false);
    if (mmuMoid != null) {
      try {
        AxxEnum trafficType = (AxxEnum) MgtUtil.getInstance().getAttribute(mmuMoid,
          "TrafficType");
        // Traffic type value 1 counts as non-SDH. Any other value, a null type, a missing MMU or a
        // failed read all count as SDH.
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
  
  public Object getBitPipeCapacityModulation() {
    // Returns an editable NAEnum when the support checks fail, matching what getTrafficCapMod
    // returns for a missing value.
    AxxEnum capacity = new AxxEditableEnum(new AxxEnum("NAEnum"));
    if (getBitPipeSupport() || getChannelSpacingNotBitpipeSupport()) {
      final TerminalCapabilityManager capabilityManager = TerminalCapabilityManager
        .getTerminalCapabilityManager();
      // The SDH capacity table is used only on MMU3_B with SDH traffic; every other terminal uses
      // the general capacity modulation.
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

  public void setMinBitPipeCapacityModulation(AxxEnum newEnum) {
    // Forwards to a setter with an empty body, so this call has no effect; the same is true of
    // setChannelSpacing and setMinCapacityModulation.
    setBitPipeCapacityModulation(newEnum);
  }

  public Object getMinCapacityModulation() {
    return getBitPipeCapacityModulation();
  }

  public void setMinCapacityModulation(AxxEnum newEnum) {
  }
}
