/*
 * Controls the visibility of its destination property from the side-A SNCP status and the side-B
 * interface type. It only ever turns visibility on, never off, and always returns null.
 */
package com.ericsson.mlne.im.fa.traffic_routing.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.MLNE;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class X1_OverviewSNCPSideARule extends EnhancedAbstractDefaultRule implements IMC {

    private static final String[] SOURCES = { "SNCPStatusSideA" };

    private static final String DESTINATION = "CONFIGURE_SNCP_LEFT";

    public X1_OverviewSNCPSideARule() {
        // Hands the destination name and the single source attribute name to the base class.
        super(DESTINATION, SOURCES);
    }

    @Override
    public AttributeList evaluate(Object sourceContext, AttributeList involvedAttributes, IContextProvider callback,
            Object userData) {

        // A node that is CN_R2 but matches none of the four listed types gets no visibility change
        // at all.
        if (MLNEUtil.isType(MLNE.NodeType.CN_R2) && !MLNEUtil.isType(MLNE.NodeType.CN_710, MLNE.NodeType.CN_810,
                MLNE.NodeType.CN_810_R2, MLNE.NodeType.ML6651_2)) {
            return null;
        }
        AxxEnum isEnabled = (AxxEnum) involvedAttributes.getAttribute("SNCPStatusSideA").getValue();
        AxxEnum interfaceTypeSideB = (AxxEnum) involvedAttributes.getAttribute("InterfaceTypeSideB").getValue();
        // The two checks together show the destination unless the status is 0 and the side-B
        // interface type is 7. For example, status 0 with type 7 makes no call, so the visibility
        // stays as it was.
        if (!isEnabled.getValue().equals(0)) {
            propertyVisibilityChange(sourceContext, true, userData);
        }
        if (isEnabled.getValue().equals(0) && !interfaceTypeSideB.getValue().equals(7)) {
            propertyVisibilityChange(sourceContext, true, userData);
        }
        return null;
    }

}
