/*
 * Decides which ATM range fields and hint elements on the form are editable or visible. The
 * decision depends on cross-connect membership, the AAU's administrative status and the MaxVciBits
 * value. evaluate sends every outcome as a property change event that carries the caller's
 * userData, and it always returns null. Its state change events only ever disable fields. Its
 * visibility events either show one hint element or hide the two activation hints.
 */
package com.ericsson.mlne.im.rules;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeStateChangeEvent;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class ATMConfigureRule extends AbstractDefaultRule {

    /**
     * The MaxVciBits value that makes an activation hint visible instead of hiding both hints.
     */
    private static final int UNDEFINED = 0;

    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
        // A cross-connect member gets VPIRange and VCIRange disabled and the crossConnect element
        // shown. Evaluation then continues, so the status checks below may send further events for
        // the same fields.
        if (list.getAttribute("MemberOfCrossConnect").getBooleanValue()) {

            AttributeStateChangeEvent event1 = new AttributeStateChangeEvent(sourceContext, "VPIRange", null, false);
            event1.setUserData(userData);
            firePropertyChange(event1);
            AttributeStateChangeEvent event2 = new AttributeStateChangeEvent(sourceContext, "VCIRange", null, false);
            event2.setUserData(userData);
            firePropertyChange(event2);
            AttributeVisibilityChangeEvent visible = new AttributeVisibilityChangeEvent(sourceContext, "crossConnect",
                    null, true);
            visible.setUserData(userData);
            firePropertyChange(visible);
        }

        /* For entire Notification attribute group */
        try {
            // The status comes from the tree selection. If the rule runs for the selected object
            // itself, its AAU parent found through RelationSearchUtil is used when one exists, and
            // otherwise the selected object. For any other source the selected object is read
            // directly.
            MOID selectMoid = new MOID(ApplicationManager.getInstance().getContext()
                    .getContext("ManagementTree.selected.moid"));
            MOID aau = null;
            if (selectMoid.compareTo((MOID) sourceContext) == 0) {
                MOID pMoid = RelationSearchUtil.getParent(selectMoid,
                        "com.ericsson.mlne.im.app.aau.physical.AAU", 2);
                if (pMoid != null) {
                    aau = pMoid;
                } else {
                    aau = selectMoid;
                }
            } else {
                aau = selectMoid;
            }

            AxxEnum status = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(aau, "AdminStatus");
            // Only AdminStatus enum value 1 counts as in service.
            Boolean isInService = status.value() == 1;
            /* if parent is out of service the event is fired */

            if (!isInService) {
                // When the AAU is out of service, VPIRange, VCIRange and Notifications are
                // disabled and the outOfService element is shown. The activation hints are not
                // touched in this branch.
                AttributeStateChangeEvent event4 = new AttributeStateChangeEvent(sourceContext, "VPIRange", null, false);
                event4.setUserData(userData);
                firePropertyChange(event4);
                AttributeStateChangeEvent event5 = new AttributeStateChangeEvent(sourceContext, "VCIRange", null, false);
                event5.setUserData(userData);
                firePropertyChange(event5);
                AttributeStateChangeEvent event6 = new AttributeStateChangeEvent(sourceContext, "Notifications", null,
                        false);
                event6.setUserData(userData);
                firePropertyChange(event6);
                AttributeVisibilityChangeEvent visible = new AttributeVisibilityChangeEvent(sourceContext,
                        "outOfService", null, true);
                visible.setUserData(userData);
                firePropertyChange(visible);
            } else {
                // Stays null if the read fails. In that case no activation hint event is sent.
                Integer maxVciBits = null;
                try {
                    maxVciBits = (Integer) MgtUtil.getInstance().getMgtService()
                            .getAttribute((MOID) sourceContext, "MaxVciBits");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                if (maxVciBits != null) {

                    // When MaxVciBits is 0, exactly one activation hint is shown. The user name
                    // view_user gets notActivate. Every other case gets needActivate, including a
                    // failed user name read, where userType stays empty.
                    if (maxVciBits.intValue() == UNDEFINED) {
                        String userType = "";
                        try {
                            MOID neMoid = MgtUtil.getInstance().getNe((MOID) sourceContext);
                            userType = MgtUtil.getInstance().getAttribute(neMoid, "UserName").toString();
                        } catch (Exception e) {
                            Logger.getLogger().warn(e);
                        }

                        String attrName = "needActivate";

                        if (userType.toString().equals("view_user")) {
                            attrName = "notActivate";
                        }

                        AttributeVisibilityChangeEvent visible = new AttributeVisibilityChangeEvent(sourceContext,
                                attrName, null, true);
                        visible.setUserData(userData);
                        firePropertyChange(visible);
                    } else {
                        // Any nonzero MaxVciBits hides both activation hints.
                        AttributeVisibilityChangeEvent inVisible1 = new AttributeVisibilityChangeEvent(sourceContext,
                                "needActivate", null, false);
                        inVisible1.setUserData(userData);
                        firePropertyChange(inVisible1);
                        AttributeVisibilityChangeEvent inVisible2 = new AttributeVisibilityChangeEvent(sourceContext,
                                "notActivate", null, false);
                        inVisible2.setUserData(userData);
                        firePropertyChange(inVisible2);
                    }
                }
            }
        } catch (OperationException e) {
            // Errors reading the selection or status are only logged. Events already sent before
            // the error stay in effect.
            Logger.getLogger().warn(e);
        } catch (MBeanException e) {
            Logger.getLogger().warn(e);
        }
        // Nothing is returned; every result was sent as an event above.
        return null;
    }

    @Override
    public String getDestinationAttributeName() {
        // MemberOfCrossConnect is both the destination and the only source attribute of this rule.
        return "MemberOfCrossConnect";
    }

    @Override
    public String[] getSourceAttributeNames() {
        return new String[] { "MemberOfCrossConnect" };
    }

}
