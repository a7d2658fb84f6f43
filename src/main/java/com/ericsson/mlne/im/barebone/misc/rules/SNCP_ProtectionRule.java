/*
 * Sets which nodes are visible on an SNCP protection form: the Active or Passive group, PM
 * counters or a PM-disabled text for the viewed interface and for the protected interface, and one
 * related-tasks node. evaluate reads the viewed interface's MOID from the form address and looks
 * up every node through getFormNode in the open form viewer. It then reads Interface_1,
 * Interface_2 and ProtectedInterface from the SNCP_Protection object, and their PMView and
 * LineType attributes, through MgtUtil. All results are applied as properties on the form nodes.
 */
package com.ericsson.mlne.im.barebone.misc.rules;

import com.ericsson.client.appl.MLCraftFormViewer;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Extensible rule for SncpProtection.
 *
 */
public class SNCP_ProtectionRule extends AbstractDefaultRule {

  /**
   * Node ids for interface 1's performance area: a text node shown when its PM view is off, the
   * group of PM values, and the current and previous 15-minute and 24-hour BBE counters.
   */
  private static final String INTERFACE1_PMVIEW_TEXT_ID = "Interface1_PerformanceViewDisabledText";
  private static final String INTERDACE1_GROUP_ID = "Interface1_X1_PerformanceValues";
  private static final String INTERFACE1_CURRENT_15MIN_BBE_ID = "Interface1_X1Current15MinBBE";
  private static final String INTERFACE1_CURRENT_24H_BBE_ID = "Interface1_X1Current24HBBE";
  private static final String INTERFACE1_PREVIOUS_15MIN_BBE_ID = "Interface1_X1Previous15MinBBE";
  private static final String INTERFACE1_PREVIOUS_24H_BBE_ID = "Interface1_X1Previous24HBBE";

  /**
   * The same set of node ids for interface 2; they are used only on the Passive path.
   */
  private static final String INTERFACE2_PMVIEW_TEXT_ID = "Interface2_PerformanceViewDisabledText";
  private static final String INTERDACE2_GROUP_ID = "Interface2_X1_PerformanceValues";
  private static final String INTERFACE2_CURRENT_15MIN_BBE_ID = "Interface2_X1Current15MinBBE";
  private static final String INTERFACE2_CURRENT_24H_BBE_ID = "Interface2_X1Current24HBBE";
  private static final String INTERFACE2_PREVIOUS_15MIN_BBE_ID = "Interface2_X1Previous15MinBBE";
  private static final String INTERFACE2_PREVIOUS_24H_BBE_ID = "Interface2_X1Previous24HBBE";

  /**
   * The same set for the protected interface; these are set in both modes.
   */
  private static final String SNCP_PMVIEW_TEXT_ID = "SNCP_PerformanceViewDisabledText";
  private static final String SNCP_GROUP_ID = "SNCP_X1_PerformanceValues";
  private static final String SNCP_CURRENT_15MIN_BBE_ID = "SNCP_X1Current15MinBBE";
  private static final String SNCP_CURRENT_24H_BBE_ID = "SNCP_X1Current24HBBE";
  private static final String SNCP_PREVIOUS_15MIN_BBE_ID = "SNCP_X1Previous15MinBBE";
  private static final String SNCP_PREVIOUS_24H_BBE_ID = "SNCP_X1Previous24HBBE";

  /**
   * Ids of the two top-level groups; once the SNCP object's references are read, exactly one of
   * them is made visible.
   */
  private static final String ACTIVE_GROUP_ID = "Active";
  private static final String PASSIVE_GROUP_ID = "Passive";

  private Logger log = Logger.getLogger();

  /**
   * Ids of five related-tasks nodes. After a successful evaluation at most one is visible, chosen
   * by whether the viewed interface's PM view and the protected interface's PM view are enabled.
   */
  private static final String RELATEDTASKSFORINTERFACE1_ID = "RelatedTasksForInterface1";
  private static final String RELATEDTASKSFORINTERFACE2_ID = "RelatedTasksForInterface2";
  private static final String RELATEDTASKSFORINTERFACE1ANDSNCP_ID = "RelatedTasksForInterface1AndSNCP";
  private static final String RELATEDTASKSFORINTERFACE2ANDSNCP_ID = "RelatedTasksForInterface2AndSNCP";
  private static final String RELATEDTASKSFORSNCP_ID = "RelatedTasksForSNCP";

  /**
   * {@inheritDoc}
   */
  @Override
  public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {

    // These flags are set only when the viewed interface's PM view is enabled, and they later pick
    // the related-tasks node. At most one can become true, because the Active and Passive branches
    // exclude each other.
    boolean showInterface1 = false;
    boolean showInterface2 = false;
    AxxFormModel formModel = null;
    MOID x1Moid = null;

    // The form model passed as callback carries the viewed interface's MOID in the X1MOID address
    // parameter. With any other callback, x1Moid stays null.
    if (callback instanceof AxxFormModel) {
      formModel = (AxxFormModel) callback;
      String tmp = formModel.getAddress().getParam("X1MOID");
      x1Moid = new MOID(tmp);

    }

    // All nodes are fetched up front, each through its own getFormNode lookup, before it is known
    // whether the source is an SNCP_Protection object.
    AxxFormNode ActiveGroupNode = getFormNode(ACTIVE_GROUP_ID);
    AxxFormNode PassvieGroupNode = getFormNode(PASSIVE_GROUP_ID);

    AxxFormNode interface1PMview = getFormNode(INTERFACE1_PMVIEW_TEXT_ID);
    AxxFormNode interface1Group = getFormNode(INTERDACE1_GROUP_ID);
    AxxFormNode interface1Curr15Min = getFormNode(INTERFACE1_CURRENT_15MIN_BBE_ID);
    AxxFormNode interface1Curr24H = getFormNode(INTERFACE1_CURRENT_24H_BBE_ID);
    AxxFormNode interface1Pre15Min = getFormNode(INTERFACE1_PREVIOUS_15MIN_BBE_ID);
    AxxFormNode interface1Pre24H = getFormNode(INTERFACE1_PREVIOUS_24H_BBE_ID);

    AxxFormNode interface2PMview = getFormNode(INTERFACE2_PMVIEW_TEXT_ID);
    AxxFormNode interface2Group = getFormNode(INTERDACE2_GROUP_ID);
    AxxFormNode interface2Curr15Min = getFormNode(INTERFACE2_CURRENT_15MIN_BBE_ID);
    AxxFormNode interface2Curr24H = getFormNode(INTERFACE2_CURRENT_24H_BBE_ID);
    AxxFormNode interface2Pre15Min = getFormNode(INTERFACE2_PREVIOUS_15MIN_BBE_ID);
    AxxFormNode interface2Pre24H = getFormNode(INTERFACE2_PREVIOUS_24H_BBE_ID);

    AxxFormNode sncpPMview = getFormNode(SNCP_PMVIEW_TEXT_ID);
    AxxFormNode sncpGroup = getFormNode(SNCP_GROUP_ID);
    AxxFormNode sncpCurr15Min = getFormNode(SNCP_CURRENT_15MIN_BBE_ID);
    AxxFormNode sncpCurr24H = getFormNode(SNCP_CURRENT_24H_BBE_ID);
    AxxFormNode sncpPre15Min = getFormNode(SNCP_PREVIOUS_15MIN_BBE_ID);
    AxxFormNode sncpPre24H = getFormNode(SNCP_PREVIOUS_24H_BBE_ID);

    AxxFormNode relatedInterface1 = getFormNode(RELATEDTASKSFORINTERFACE1_ID);
    AxxFormNode relatedInterface2 = getFormNode(RELATEDTASKSFORINTERFACE2_ID);
    AxxFormNode relatedInterface1AndSNCP = getFormNode(RELATEDTASKSFORINTERFACE1ANDSNCP_ID);
    AxxFormNode relatedInterface2AndSNCP = getFormNode(RELATEDTASKSFORINTERFACE2ANDSNCP_ID);
    AxxFormNode relatedSNCP = getFormNode(RELATEDTASKSFORSNCP_ID);

    // Only an MOID of class SNCP_Protection is handled. For any other source context, no node is
    // touched and null is returned.
    MOID moid = sourceContext != null && sourceContext instanceof MOID ? (MOID) sourceContext : null;

    if (moid != null && moid.getClassname().equals("com.ericsson.mlne.im.barebone.misc.SNCP_Protection")) {
      try {
        // Each reference attribute is cast to AttRef and its MOID is taken. A missing or
        // non-reference value throws, and the catch at the end logs it and skips the remaining
        // updates.
        MOID interface1Moid = ((AttRef) MgtUtil.getInstance().getAttribute(moid, "Interface_1")).getMoid();
        MOID interface2Moid = ((AttRef) MgtUtil.getInstance().getAttribute(moid, "Interface_2")).getMoid();
        MOID protectedMoid = ((AttRef) MgtUtil.getInstance().getAttribute(moid, "ProtectedInterface")).getMoid();

        boolean passvie = false;
        // The form is in passive mode only when the viewed interface equals Interface_2. Any other
        // x1Moid, including one matching neither interface, is treated as active and shows
        // Interface_1 data.
        if (x1Moid.equals(interface2Moid)) {
          passvie = true;
          ActiveGroupNode.setProperty("visible", false);
          PassvieGroupNode.setProperty("visible", true);
        } else {
          ActiveGroupNode.setProperty("visible", true);
          PassvieGroupNode.setProperty("visible", false);
        }

        if (!passvie) {
          //Active
          Boolean interface1PMViewEnabled = (Boolean) MgtUtil.getInstance().getAttribute(interface1Moid, "PMView");

          // PMView is unboxed to boolean, so a null value throws into the catch. When it is off,
          // the disabled text replaces the PM value group and showInterface1 stays false.
          if (!interface1PMViewEnabled) {
            interface1PMview.setProperty("visible", true);
            interface1Group.setProperty("visible", false);
          } else {
            Integer lineType = (Integer) MgtUtil.getInstance().getAttribute(interface1Moid, "LineType");
            // The four BBE counters are only ever made visible here, for line types 5 or 7. For
            // any other line type their visibility is left as it was, though showInterface1 is
            // still set.
            if ((lineType.intValue() == 5) || (lineType.intValue() == 7)) {
              interface1Curr15Min.setProperty("visible", true);
              interface1Curr24H.setProperty("visible", true);
              interface1Pre15Min.setProperty("visible", true);
              interface1Pre24H.setProperty("visible", true);
            }
            showInterface1 = true;
          }
        } else {
          //Passive
          Boolean interface2PMViewEnabled = (Boolean) MgtUtil.getInstance().getAttribute(interface2Moid, "PMView");
          // Mirrors the active path, but for Interface_2 and showInterface2.
          if (!interface2PMViewEnabled) {
            interface2PMview.setProperty("visible", true);
            interface2Group.setProperty("visible", false);
          } else {
            Integer lineType = (Integer) MgtUtil.getInstance().getAttribute(interface2Moid, "LineType");
            if ((lineType.intValue() == 5) || (lineType.intValue() == 7)) {
              interface2Curr15Min.setProperty("visible", true);
              interface2Curr24H.setProperty("visible", true);
              interface2Pre15Min.setProperty("visible", true);
              interface2Pre24H.setProperty("visible", true);
            }
            showInterface2 = true;
          }
        }

        // The protected interface is checked in both modes. Its PMView, together with the two show
        // flags, selects the related-tasks node. For example, Passive mode with Interface_2 PMView
        // true and protected PMView true gives showInterface2 true, so only
        // relatedInterface2AndSNCP is shown.
        Boolean protectedPMViewEnabled = (Boolean) MgtUtil.getInstance().getAttribute(protectedMoid, "PMView");
        if (!protectedPMViewEnabled) {
          sncpPMview.setProperty("visible", true);
          sncpGroup.setProperty("visible", false);
          // With SNCP PM off, only the viewed interface's own related-tasks node can appear. If
          // neither interface showed PM values, all five nodes are hidden.
          if (showInterface1) {
            relatedInterface1.setProperty("visible", true);
            relatedInterface2.setProperty("visible", false);
            relatedInterface1AndSNCP.setProperty("visible", false);
            relatedInterface2AndSNCP.setProperty("visible", false);
            relatedSNCP.setProperty("visible", false);
          } else if (showInterface2) {
            relatedInterface1.setProperty("visible", false);
            relatedInterface2.setProperty("visible", true);
            relatedInterface1AndSNCP.setProperty("visible", false);
            relatedInterface2AndSNCP.setProperty("visible", false);
            relatedSNCP.setProperty("visible", false);
          } else {
            relatedInterface1.setProperty("visible", false);
            relatedInterface2.setProperty("visible", false);
            relatedInterface1AndSNCP.setProperty("visible", false);
            relatedInterface2AndSNCP.setProperty("visible", false);
            relatedSNCP.setProperty("visible", false);
          }
        } else {
          Integer lineType = (Integer) MgtUtil.getInstance().getAttribute(protectedMoid, "LineType");
          if ((lineType.intValue() == 5) || (lineType.intValue() == 7)) {
            sncpCurr15Min.setProperty("visible", true);
            sncpCurr24H.setProperty("visible", true);
            sncpPre15Min.setProperty("visible", true);
            sncpPre24H.setProperty("visible", true);
          }
          // With SNCP PM on, the combined node for the viewed interface is shown. If that
          // interface's PM view is off, the SNCP-only node is shown instead.
          if (showInterface1) {
            relatedInterface1.setProperty("visible", false);
            relatedInterface2.setProperty("visible", false);
            relatedInterface1AndSNCP.setProperty("visible", true);
            relatedInterface2AndSNCP.setProperty("visible", false);
            relatedSNCP.setProperty("visible", false);
          } else if (showInterface2) {
            relatedInterface1.setProperty("visible", false);
            relatedInterface2.setProperty("visible", false);
            relatedInterface1AndSNCP.setProperty("visible", false);
            relatedInterface2AndSNCP.setProperty("visible", true);
            relatedSNCP.setProperty("visible", false);
          } else {
            relatedInterface1.setProperty("visible", false);
            relatedInterface2.setProperty("visible", false);
            relatedInterface1AndSNCP.setProperty("visible", false);
            relatedInterface2AndSNCP.setProperty("visible", false);
            relatedSNCP.setProperty("visible", true);
          }
        }
      } catch (Exception e) {
        // Any failure while reading attributes or setting properties stops the remaining updates.
        // Nodes changed before the failure keep their new state.
        log.error(e);
      }
    }
    // Null is returned on every path; the rule acts only through node properties.
    return null;
  }

  /**
   * Finds the node in the model of the form container held by the registered MLCraftFormViewer
   * application. Nothing is cached, so every call repeats the full lookup chain.
   */
  private AxxFormNode getFormNode(String nodeID) {
    MLCraftFormViewer view = (MLCraftFormViewer) ApplicationManager.getInstance().getApplication(MLCraftFormViewer.class);
    AxxFormContainer formContainer = view.getFormContainer();
    AxxFormModel formModel = formContainer.getModel();
    return formModel.getNode(nodeID);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String[] getSourceAttributeNames() {
    // Names Active and Passive as this rule's source attributes; these match the ids of the two
    // top-level group nodes.
    return new String[]{
        "Active",
        "Passive"
    };
  }
}
