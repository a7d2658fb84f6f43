/*
 * Shows one of three transmitter-group attribute sets on the AlarmsAndStatus object, chosen by the
 * ProtectionMode value and by whether the source MOID is the near or far end. It scans the
 * callback contexts for an AlarmsAndStatus MOID and a matching AlarmsAndStatusTerminal MOID. It
 * then checks the NE class name and calls the inherited showAttributes. Near end gets that class
 * name from the eqroot NE lookup; far end reads it from the terminal's NEType attribute. evaluate
 * always returns null, so its effect is only the showAttributes calls.
 */
package com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.AlarmsAndStatus;
import com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.AlarmsAndStatusTerminal;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class ShowTransmitterRuleMLCN extends EnhancedAbstractDefaultRule {

  /**
   * ProtectionMode value that selects the protected attribute sets; any other value selects the
   * unprotected set.
   */
  private final static int HOT = 3;

  /**
   * {@inheritDoc}
   */
  public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {

    // The side is decided only by whether the source object id contains ":farEnd"; any other id,
    // including one with ":nearEnd", takes the near-end branch.
    final boolean isFarEnd = ((MOID) sourceContext).getObjectId().getId().indexOf(":farEnd") >= 0;

    MOID alarmsAndStatusMoid = null;
    MOID alarmsAndStatusTerminalMoid = null;

    if (!isFarEnd) {

      // If several contexts match, the last match in the array wins for each of the two MOIDs.
      for (int i = 0; i < callback.getContexts().length; i++) {
        final MOID moid = (MOID) callback.getContexts()[i];
        if (moid.getClassname().compareTo(AlarmsAndStatus.class.getName()) == 0) {
          alarmsAndStatusMoid = moid;
        }

        else if (moid.getClassname().compareTo(AlarmsAndStatusTerminal.class.getName()) == 0 && moid.getObjectId().getId().indexOf(":nearEnd")>=0) {
          alarmsAndStatusTerminalMoid = moid;
        }
      }

      // The NE is looked up through an "eqroot" MOID built on the resource id of the
      // AlarmsAndStatus context.
      final MOID eqrootMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", alarmsAndStatusMoid.getResourceId()));
      final Attribute protModeAttr = (Attribute)list.getAttribute("ProtectionMode");

      // ProtectionMode arrives as an AxxEnum in the evaluated attribute list; its integer value is
      // compared against HOT.
      final int protMode = ((AxxEnum)protModeAttr.getValue()).value();

      // Near end accepts one NE class name, while the far-end branch below accepts two.
      if (eqrootMoid.getClassname().equals("com.ericsson.mlcn.im.MLCN") && alarmsAndStatusTerminalMoid != null
          && alarmsAndStatusMoid != null) {

        // With protection both the protection group and the switch-mode group id are shown;
        // without it only the no-protection group is shown.
        if (protMode == HOT) {
          this.showAttributes(alarmsAndStatusMoid, "MLCNTransmitterGroupNearEndProtection");
          this.showAttributes(alarmsAndStatusMoid, "MLCN_SWITCH_MODE_NEAR_END_GROUP_ID");
        } else {
          this.showAttributes(alarmsAndStatusMoid, "MLCNTransmitterGroupNearEndNoProtection");
        }

      }
    }

    // If declaration of transmitter group for remote terminal
    else {

      for (int i = 0; i < callback.getContexts().length; i++) {

        final MOID moid = (MOID) callback.getContexts()[i];
        if (moid.getClassname().compareTo(AlarmsAndStatus.class.getName()) == 0) {
          alarmsAndStatusMoid = moid;
        }

        else if (moid.getClassname().compareTo(AlarmsAndStatusTerminal.class.getName()) == 0 && moid.getObjectId().getId().indexOf(":farEnd") >= 0) {
          alarmsAndStatusTerminalMoid = moid;
        }
      }
      
      if (alarmsAndStatusTerminalMoid != null && alarmsAndStatusMoid != null) { 
        // Starts empty so that a failed NEType read matches neither class name and nothing is
        // shown.
        String neTypeClassname = "";
        final Attribute protModeAttr = (Attribute)list.getAttribute("ProtectionMode");
        final int protMode = ((AxxEnum)protModeAttr.getValue()).value();
        try {
          // NEType is read from the far-end terminal itself, not from the eqroot NE as on the near
          // end.
          neTypeClassname = (String) MgtUtil.getInstance().getAttribute(alarmsAndStatusTerminalMoid, "NEType");
        } catch (Exception e) {
          e.printStackTrace();
        }
        if (neTypeClassname.equals("com.ericsson.mlcn.im.MLCN") 
            || neTypeClassname.equals("com.ericsson.mlcn.im.MLCN500")) {

          if (protMode == HOT) {
            this.showAttributes(alarmsAndStatusMoid, "MLCNTransmitterGroupFarEndProtection");
            this.showAttributes(alarmsAndStatusMoid, "MLCN_SWITCH_MODE_FAR_END_GROUP_ID");
          } else {
            this.showAttributes(alarmsAndStatusMoid, "MLCNTransmitterGroupFarEndNoProtection");
          }
        }
        
      }
    }
    return null;
  }

  /**
   * {@inheritDoc}
   */
  public String[] getSourceAttributeNames() {
    // Only a change to ProtectionMode triggers this rule.
    return new String[]{"ProtectionMode"};
  }

  /**
   * {@inheritDoc}
   */
  public String getDestinationAttributeName() {
    return "TransmitterGroup";
  }


}
