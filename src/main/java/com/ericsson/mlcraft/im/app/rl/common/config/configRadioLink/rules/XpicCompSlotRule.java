/*
 * Keeps the low and high slot XPIC companion slot fields of the radio link form consistent with
 * XPIC recovery support, the MMU type, the Xpic flag and the protection mode. evaluate first
 * picks, per slot, whether the multipreamble or the plain companion slot field is shown, then
 * narrows that by MMU type, and for a near-end context hands off to updateXpicComPos. That method
 * rewrites the enumerated choices of the plain companion slot nodes in the active form: protected
 * modes drop both slot numbers, 1+0 offers the other slot, and the remembered previous mode lets
 * it react to switching to or from ERLB. evaluate sets formViewer, so it must run before
 * updateXpicComPos.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper;
import com.ericsson.mlne.utils.MMUUtil;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class XpicCompSlotRule extends EnhancedAbstractDefaultRule {

  // =================================================================================================
  // Constants
  // =================================================================================================

  /**
   * Attribute holding the radio terminal MOID
   */
  private static final String TERMINAL_MOID = "TerminalMOID";

  /**
   * High slot multipreamble companion slot attribute
   */
  private static final String HIGH_SLOT_MULTIPREAMBLE_COMPANION_SLOT = "HighSlotMultipreambleCompanionSlot";

  /**
   * Low slot multipreamble companion slot attribute
   */
  private static final String LOW_SLOT_MULTIPREAMBLE_COMPANION_SLOT = "LowSlotMultipreambleCompanionSlot";

  /**
   * Attribute holding the reference to the MO of the Low Slot
   */
  private static final String LOWSLOTMMU = "LowSlotMMUMocMoi";

  /**
   * Attribute holding the reference to the MO of the High Slot
   */
  private static final String HIGHSLOTMMU = "HighSlotMMUMocMoi";

  /**
   * string "not applicable" in protection mode
   */
  private static final String NA = "not applicable";

  /**
   * string "1+0" in protection mode
   */
  private static final String ONEPLUSZERO = "1+0";

  /**
   * string "1+1" in protection mode
   */
  private static final String ONEPLUSONE = "1+1";

  /**
   * string "Enhanced Radio Link Bonding" in protection mode
   */
  private static final String ERLB = "Enhanced Radio Link Bonding";

  // =================================================================================================
  // Variables
  // =================================================================================================
  private String cachedmode = "unavailable";

  /**
   * Refreshed by each evaluate call that gets past its early returns and read by updateXpicComPos;
   * it stays null until then. cachedmode likewise carries the last protection mode label between
   * evaluations, starting at "unavailable".
   */
  private MLCraftFormViewer formViewer = null;

  // =================================================================================================
  // Implementation
  // =================================================================================================

  public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider contextProvider,
      Object userData) {
    Attribute xpic = list.getAttribute("Xpic");
    if ((xpic == null) || (xpic.getValue() == null)) { // initial access
      return null;
    }
    // check is multipreamble companion slot needs to be filtered out
    if (sourceContext == null) { // No MO to look for => no MMUs to be checked.
      return null;
    }
    // Each flag defaults to false when its attribute or that attribute's value is absent.
    Attribute isLowSlotXpicRecoverySupportedAttr = list.getAttribute("LowSlotXPICRecoverySupported");
    Attribute isHighSlotXpicRecoverySupportedAttr = list.getAttribute("HighSlotXPICRecoverySupported");

    boolean isLowSlotXpicRecoverySupported = false;
    if ((isLowSlotXpicRecoverySupportedAttr != null) && (isLowSlotXpicRecoverySupportedAttr.getValue() != null)) {
      isLowSlotXpicRecoverySupported = isLowSlotXpicRecoverySupportedAttr.getBooleanValue();
    }

    boolean isHighSlotXpicRecoverySupported = false;
    if ((isHighSlotXpicRecoverySupportedAttr != null) && (isHighSlotXpicRecoverySupportedAttr.getValue() != null)) {
      isHighSlotXpicRecoverySupported = isHighSlotXpicRecoverySupportedAttr.getBooleanValue();
    }
    // For each slot exactly one of the two companion slot fields is made visible: the
    // multipreamble one when recovery is supported, otherwise the plain one. The MMU check below
    // may hide the chosen one again.
    changeAttributesVisibility(sourceContext, isLowSlotXpicRecoverySupported,
        LOW_SLOT_MULTIPREAMBLE_COMPANION_SLOT);
    // mutipreamble options needs to b filtered out depending on supported-ness
    changeAttributesVisibility(sourceContext, !isLowSlotXpicRecoverySupported,
        "LowSlotXpicCompanionSlot");
    changeAttributesVisibility(sourceContext, isHighSlotXpicRecoverySupported,
        HIGH_SLOT_MULTIPREAMBLE_COMPANION_SLOT);
    changeAttributesVisibility(sourceContext, !isHighSlotXpicRecoverySupported,
        "HighSlotXpicCompanionSlot");
    // Looked up here so that updateXpicComPos, called later in this same evaluation, edits the
    // form currently showing Xpic.
    formViewer = UIUtils.getActiveFormViewer("Xpic");
    boolean xpicEnabled = xpic.getBooleanValue();
    MOID radioTerminalMoid = getTerminalMoid(list);
    // Without a terminal MOID the MMU type can't be checked, so the visibility set above stays as
    // it is.
    if (radioTerminalMoid != null) {
      // A context whose object id contains ":farEnd" resolves the far end terminal's MMU; only the
      // low slot MMU is used for the type check.
      boolean isFarEnd = ((MOID) sourceContext).getObjectId().getId().indexOf(":farEnd") >= 0;
      MOID mmuMoid = RLMoidHelper.getMMUMoid(radioTerminalMoid, isFarEnd, false);
      Attribute protModeAttr = list.getAttribute("ProtectionMode");
      // With no protection mode value, the visibility set above is kept.
      if ((protModeAttr != null) && (protModeAttr.getValue() != null)) {
        int protMode = ((AxxEnum) protModeAttr.getValue()).value();
        // On this MMU type the chosen companion slot field is shown only when the protection mode
        // value is 6, the MMU also matches CN510_R2 and Xpic is on. On any other MMU it simply
        // follows Xpic.
        if (MMUUtil.mmuIsCNX10(mmuMoid)) {
          boolean showCompSlot = protMode == 6
              && MMUUtil.mmuIsCN510_R2(mmuMoid) && xpicEnabled;
          changeAttributesVisibility(sourceContext, showCompSlot, (isLowSlotXpicRecoverySupported
              ? LOW_SLOT_MULTIPREAMBLE_COMPANION_SLOT : "LowSlotXpicCompanionSlot"));
          changeAttributesVisibility(sourceContext, showCompSlot, (isHighSlotXpicRecoverySupported
              ? HIGH_SLOT_MULTIPREAMBLE_COMPANION_SLOT : "HighSlotXpicCompanionSlot"));
        } else {
          changeAttributesVisibility(sourceContext, xpicEnabled, (isLowSlotXpicRecoverySupported
              ? LOW_SLOT_MULTIPREAMBLE_COMPANION_SLOT : "LowSlotXpicCompanionSlot"));
          changeAttributesVisibility(sourceContext, xpicEnabled, (isHighSlotXpicRecoverySupported
              ? HIGH_SLOT_MULTIPREAMBLE_COMPANION_SLOT : "HighSlotXpicCompanionSlot"));

        }
      }

    }
    String lowSlotMmuMocMoi;
    String lowSlot;
    // The low slot number is the text after the last "/" of LowSlotMMUMocMoi; for example "a/b/10"
    // gives "10", and slots 10 and 13 skip the constraint update. A missing attribute or value
    // throws NullPointerException, which is caught and ends the evaluation in the same way.
    try {
      Attribute lowSlotMmu = list.getAttribute(LOWSLOTMMU);
      lowSlotMmuMocMoi = (String) lowSlotMmu.getValue();
      lowSlot = lowSlotMmuMocMoi.substring(lowSlotMmuMocMoi.lastIndexOf("/") + 1);
      if ("10".equals(lowSlot) || "13".equals(lowSlot)) {
        return null;
      }
    } catch (NullPointerException e) {
      return null;
    }
    // Constraint rewriting runs only when the context is a MOID whose object id has no "farEnd"
    // anywhere in it.
    if (sourceContext instanceof MOID && !((MOID) sourceContext).getObjectId().toString().contains("farEnd")) {
      updateXpicComPos(list);
    }
    return null;

  }

  /**
   * reset xpicComPos according to protection mode
   *
   * @param list
   */
  private void updateXpicComPos(AttributeList list) {

    // Protection mode and companion positions come from the live form model, while the slot
    // MOC/MOI strings come from the attribute list.
    AxxFormModel formModel = formViewer.getModel();
    AxxFormNode mode = formModel.getNode("ProtectionMode");
    AxxFormNode lowMmuXpicPos = formModel.getNode("LowSlotXpicCompanionSlot");
    AxxFormNode highMmuXpicPos = formModel.getNode("HighSlotXpicCompanionSlot");
    Attribute lowSlotMmu = list.getAttribute(LOWSLOTMMU);
    Attribute highSlotMmu = list.getAttribute(HIGHSLOTMMU);
    String lowSlotMMUMocMoi;
    String highSlotMMUMocMoi;
    String lowSlot = null;
    String highSlot = null;
    int lowSlotNumber = 0;
    int highSlotNumber = 0;
    AxxEnum lowSlotXpicPos = null;
    AxxEnum highSlotXpicPos = null;
    int lowXpicPosVal = 0;
    int highXpicPosVal = 0;

    AxxEnum protectionValue = (AxxEnum) mode.getValue();
    // With no protection mode selected the method returns before cachedmode is updated, so the
    // next call still compares against the older mode.
    if (protectionValue == null) {
      return;
    }

    // Slot numbers are parsed only when both MMU references exist and the high one is non-empty;
    // otherwise both stay 0. For example, "x/3" and "x/4" give lowSlotNumber 3 and highSlotNumber
    // 4. A non-numeric suffix makes Integer.valueOf throw NumberFormatException, which propagates
    // out of evaluate.
    if ((lowSlotMmu != null) && (highSlotMmu != null) && !highSlotMmu.getValue().toString().equals("")) {
      lowSlotMMUMocMoi = (String) lowSlotMmu.getValue();
      lowSlot = lowSlotMMUMocMoi.substring(lowSlotMMUMocMoi.lastIndexOf("/") + 1);
      lowSlotNumber = Integer.valueOf(lowSlot);
      highSlotMMUMocMoi = (String) highSlotMmu.getValue();
      highSlot = highSlotMMUMocMoi.substring(highSlotMMUMocMoi.lastIndexOf("/") + 1);
      highSlotNumber = Integer.valueOf(highSlot);
    }
    // Each position stays 0 unless its slot node holds a value.
    if ((lowMmuXpicPos != null) && (lowMmuXpicPos.getValue() != null)) {
      lowSlotXpicPos = (AxxEnum) lowMmuXpicPos.getValue();
      lowXpicPosVal = (Integer) lowSlotXpicPos.getValue();
    }
    if ((highMmuXpicPos != null) && (highMmuXpicPos.getValue() != null)) {
      highSlotXpicPos = (AxxEnum) highMmuXpicPos.getValue();
      highXpicPosVal = (Integer) highSlotXpicPos.getValue();
    }
    String protectionMode = protectionValue.getLabel();
    // Changes happen only when the user edited the protection mode node and its label does not
    // contain "not applicable".
    if (mode.isEdited() && !protectionMode.contains(NA)) {
      // Any mode without "1+0" or ERLB in its label is treated as protected. A position pointing
      // at the other slot of the pair is reset to 0, otherwise it is kept; in both cases both slot
      // numbers are removed from the choices. For example, with low slot 3, high slot 4 and low
      // position 4, the low position becomes 0 with 3 and 4 no longer offered.
      if (!protectionMode.contains(ONEPLUSZERO) && !protectionMode.contains(ERLB)) {
        if ((lowSlotMmu != null) && (highSlotMmu != null)) {
          if (lowXpicPosVal == highSlotNumber) {
            setXpicInProtected(lowSlotXpicPos, lowSlotNumber, highSlotNumber, 0, lowMmuXpicPos);
          } else {
            setXpicInProtected(lowSlotXpicPos, lowSlotNumber, highSlotNumber, lowXpicPosVal, lowMmuXpicPos);
          }
          if (highXpicPosVal == lowSlotNumber) {
            setXpicInProtected(highSlotXpicPos, lowSlotNumber, highSlotNumber, 0, highMmuXpicPos);
          } else {
            setXpicInProtected(highSlotXpicPos, lowSlotNumber, highSlotNumber, highXpicPosVal, highMmuXpicPos);
          }
        }
      }
      // In 1+0 only the low slot node changes: the high slot number and label are added back to
      // its choices and its current position is kept.
      if (protectionMode.contains(ONEPLUSZERO)) {
        setXpicUnprotected(lowSlotXpicPos, highSlotNumber, highSlot, lowXpicPosVal, lowMmuXpicPos);
      }
      // react to a change between ERLB and 1+1/1+0 since the last evaluation
      if (!cachedmode.equals("unavailable")) {
        // The transition from 1+1 or 1+0 to ERLB adds each slot's partner back to the other's
        // choices, and the transition from ERLB to 1+1 repeats the protected reset. While
        // cachedmode is still "unavailable", no transition is checked.
        if ((cachedmode.contains(ONEPLUSONE) || cachedmode.contains(ONEPLUSZERO))
            && protectionMode.contains(ERLB)) {
          setXpicUnprotected(lowSlotXpicPos, highSlotNumber, highSlot, lowXpicPosVal, lowMmuXpicPos);
          setXpicUnprotected(highSlotXpicPos, lowSlotNumber, lowSlot, highXpicPosVal, highMmuXpicPos);
        }
        if (cachedmode.contains(ERLB) && protectionMode.contains(ONEPLUSONE) && (lowSlotMmu != null)
            && (highSlotMmu != null)) {
          if (lowXpicPosVal == highSlotNumber) {
            setXpicInProtected(lowSlotXpicPos, lowSlotNumber, highSlotNumber, 0, lowMmuXpicPos);
          } else {
            setXpicInProtected(lowSlotXpicPos, lowSlotNumber, highSlotNumber, lowXpicPosVal, lowMmuXpicPos);
          }
          if (highXpicPosVal == lowSlotNumber) {
            setXpicInProtected(highSlotXpicPos, lowSlotNumber, highSlotNumber, 0, highMmuXpicPos);
          } else {
            setXpicInProtected(highSlotXpicPos, lowSlotNumber, highSlotNumber, highXpicPosVal, highMmuXpicPos);
          }
        }
      }
    }
    // Stored on every call that passes the null check, whether or not the mode was edited, so the
    // next evaluation compares against the last label seen.
    cachedmode = protectionMode;
  }

  /**
   * remove both slot numbers from XpicComPos constraints when protected
   *
   * @param cons constraint selected from
   * @param lowSlotNum low slot number of HW
   * @param highSlotNum high slot number of HW
   * @param val value should be set as
   */
  private void setXpicInProtected(AxxEnum cons, int lowSlotNum, int highSlotNum, int val,
      AxxFormNode MmuXpicPos) {
    // When the node has no value, updateXpicComPos never set cons, so returning here avoids
    // reading its constraint.
    if (MmuXpicPos.getValue() == null) {
      return;
    }
    AxxEnumConstraint posConstarint = (AxxEnumConstraint) cons.getConstraint();
    // Works on a clone, so the constraint of the current value is not edited here; the new value
    // is created with that clone and then set on the node.
    AxxEnumConstraint tempConstraint = (AxxEnumConstraint) posConstarint.clone();
    AxxEnum newXpicPos = new AxxEnum(val, tempConstraint);
    tempConstraint.removeValues(new int[] {lowSlotNum, highSlotNum});
    MmuXpicPos.setValue(newXpicPos);

  }

  /**
   * add other slot's number to XpicComPos constraints when 1+0
   *
   * @param cons constraint selected from
   * @param highSlotNum high slot number of HW
   * @param highSlotLabel high slot name of HW
   * @param val value should be set as
   */
  private void setXpicUnprotected(AxxEnum cons, int highSlotNum, String highSlotLabel, int val,
      AxxFormNode MmuXpicPos) {
    if (MmuXpicPos.getValue() == null) {
      return;
    }
    AxxEnumConstraint posConstarint = (AxxEnumConstraint) cons.getConstraint();
    AxxEnumConstraint tempConstraint = (AxxEnumConstraint) posConstarint.clone();
    // Parameter names say high slot, but updateXpicComPos also passes the low slot number and
    // label here for the high slot node, so this adds whichever partner slot it is given.
    tempConstraint.addValue(highSlotNum, highSlotLabel, null);
    AxxEnum newXpicPos = new AxxEnum(val, tempConstraint);
    MmuXpicPos.setValue(newXpicPos);

  }

  /**
   * Get method for the TerminalMoid attribute
   *
   * @param list
   * @return null if terminal moid attribute is not present.
   */
  private MOID getTerminalMoid(AttributeList list) {
    MOID moid;
    Attribute moidObj = list.getAttribute(TERMINAL_MOID);
    // A missing TerminalMOID attribute yields null, which makes evaluate skip the MMU type check.
    moid = moidObj != null ? (MOID) moidObj.getValue() : null;
    return moid;
  }

  @Override
  public String getDestinationAttributeName() {
    // Declared as the destination although evaluate changes visibility of all four companion slot
    // fields and may reset both plain ones.
    return "LowSlotXpicCompanionSlot";
  }

  @Override
  public String[] getSourceAttributeNames() {
    // Changes to either Xpic or TerminalMOID trigger a new evaluation.
    return new String[] {"Xpic", TERMINAL_MOID};
  }
}
