/*
 * Shows adaptive-modulation alarm and status groups on the AlarmsAndStatus object when IsAdaptive
 * is true. evaluate finds that object and the matching near-end or far-end AlarmsAndStatusTerminal
 * among the callback's contexts, chosen by whether the source id contains :farEnd, and goes on
 * only when both are found. For a far-end source it picks one of four groups from the IsPT2020 and
 * IsAdaptive pair and an MLCN or general group from NEType. For a near-end source it picks groups
 * from the NE class. It only shows groups, never hides them, and returns null.
 */
package com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.AlarmsAndStatus;
import com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.AlarmsAndStatusTerminal;

import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class ShowAdModAttributesRule extends EnhancedAbstractDefaultRule {

    public AttributeList evaluate(final Object sourceContext,
                                  final AttributeList list,
                                  final IContextProvider callback,
                                  final Object userData) {

        boolean isFarEnd = ((MOID) sourceContext).getObjectId().getId().indexOf(":farEnd") >= 0;
        MOID alarmsAndStatusMoid = null;
        MOID alarmsAndStatusTerminalMoid = null;

        // The first source attribute is IsAdaptive; a null or false value skips all the work
        // below.
        Attribute isAdaptiveAttr = list.getAttribute(getSourceAttributeNames()[0]);
        Boolean isAdaptive = (Boolean) isAdaptiveAttr.getValue();
        if (isAdaptive != null && isAdaptive) {
            // Keeps the last match of each kind; a terminal counts only if its id carries :farEnd
            // for a far-end source or :nearEnd for a near-end one.
            for (int i = 0; i < callback.getContexts().length; i++) {
                MOID moid = (MOID) callback.getContexts()[i];
                if (moid.getClassname().compareTo(AlarmsAndStatus.class.getName()) == 0) {
                    alarmsAndStatusMoid = moid;
                } else if (moid.getClassname().compareTo(AlarmsAndStatusTerminal.class.getName()) == 0) {
                    if (isFarEnd) {
                        if (moid.getObjectId().getId().indexOf(":farEnd") >= 0) {
                            alarmsAndStatusTerminalMoid = moid;
                        }
                    } else {
                        if (moid.getObjectId().getId().indexOf(":nearEnd") >= 0) {
                            alarmsAndStatusTerminalMoid = moid;
                        }
                    }
                }
            }
            if (alarmsAndStatusMoid != null && alarmsAndStatusTerminalMoid != null) {
                // The NE is found through an eqroot MOID on the AlarmsAndStatus object's resource
                // id, and only the near-end branch reads it.
                MOID eqrootMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot",
                                                                      alarmsAndStatusMoid.getResourceId()));
                if (isFarEnd) {
                    Attribute isPT2020Att = list.getAttribute("IsPT2020");
                    Boolean isPT2020 = ((Boolean) isPT2020Att.getValue());

                    Attribute isAdaptiveFarEndAtt = list.getAttribute("IsAdaptive");
                    Boolean isAdaptiveFarEnd = ((Boolean) isAdaptiveFarEndAtt.getValue());

                    Attribute neTypeAtt = list.getAttribute("NEType");
                    String neTypeClassname = neTypeAtt.getValue().toString();

                    // Each of the four combinations of PT2020 and adaptive maps to its own far-end
                    // group; when either value is null, none of the four is shown.
                    if (isPT2020 != null && isAdaptiveFarEnd != null) {
                        if ((!isPT2020 && !isAdaptiveFarEnd)) {
                            showAttributes(alarmsAndStatusMoid, "farEndAdaptiveGroup");
                        } else if (!isPT2020 && isAdaptiveFarEnd) {
                            showAttributes(alarmsAndStatusMoid, "farEndAdaptiveAttributeGroup");
                        } else if (isPT2020 && !isAdaptiveFarEnd) {
                            showAttributes(alarmsAndStatusMoid, "farEndAdaptiveGroupPT2020");
                        } else if (isPT2020 && isAdaptiveFarEnd) {
                            showAttributes(alarmsAndStatusMoid, "farEndAdaptiveAttributeGroupPT2020");
                        }
                    }
                    // Both listed MLCN class names share the MLCN far-end alarm group, and any
                    // other NE type gets the general far-end adaptive group.
                    if (neTypeClassname.equals("com.ericsson.mlcn.im.MLCN") || neTypeClassname.equals("com.ericsson.mlcn.im.MLCN500")) {
                        showAttributes(alarmsAndStatusMoid, "MLCN_ADAPTIVE_MOD_FAR_END_ALARMS_GROUP_ID");
                    } else {
                        showAttributes(alarmsAndStatusMoid, "AdaptiveModulationAttributeGroupFarEnd");
                    }
                } else {
                    // Near-end groups depend on the NE class: MLTN gets the mode link, related
                    // tasks and the attribute group, MLCN gets its own alarm group, and any other
                    // class gets nothing.
                    if (eqrootMoid.getClassname().equals("com.ericsson.mltn.im.MLTN")) {
                        showAttributes(alarmsAndStatusMoid, "NearEndAdModModeLink", "RelatedTasks");
                        showAttributes(alarmsAndStatusMoid, "AdaptiveModulationAttributeGroup");
                    } else if (eqrootMoid.getClassname().equals("com.ericsson.mlcn.im.MLCN")) {
                        showAttributes(alarmsAndStatusMoid, "MLCN_ADAPTIVE_MOD_NEAR_END_ALARMS_GROUP_ID");
                    }
                }
            }
        }
        return null;
    }

    @Override
    public String[] getSourceAttributeNames() {
        return new String[] {"IsAdaptive"};
    }

    @Override
    public String getDestinationAttributeName() {
        return "NearOrFarEndAdModAlarmsAndStatusGroup";
    }

}
