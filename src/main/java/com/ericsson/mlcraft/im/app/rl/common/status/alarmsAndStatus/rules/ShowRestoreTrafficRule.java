/*
 * Shows the RestoreTraffic attribute on the first AlarmsAndStatus context found, and only when the
 * IsPT2020 source value is false. The rule never hides it, and evaluate always returns null.
 */
package com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.AlarmsAndStatus;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class ShowRestoreTrafficRule extends EnhancedAbstractDefaultRule {

    public AttributeList evaluate(Object any, AttributeList fromAttributeValues, IContextProvider callback, Object obj) {

        MOID alarmsAndStatusMoid = null;

        // Read by the same literal name that getSourceAttributeNames declares.
        Attribute att = fromAttributeValues.getAttribute("IsPT2020");
        Boolean isPT2020 = (Boolean) att.getValue();
        for (int i = 0; i < callback.getContexts().length; i++) {
            MOID moid = (MOID) callback.getContexts()[i];
            if (moid.getClassname().compareTo(AlarmsAndStatus.class.getName()) == 0) {
                alarmsAndStatusMoid = moid;
                // Stops at the first match, so later AlarmsAndStatus contexts are ignored.
                break;
            }
        }
        // With no AlarmsAndStatus context, or with IsPT2020 true, nothing changes.
        if (!isPT2020.booleanValue() && alarmsAndStatusMoid != null) {
            showAttributes(alarmsAndStatusMoid, "RestoreTraffic");
        }  
        return null;
    }

    @Override
    public String[] getSourceAttributeNames() {
        return new String[] { "IsPT2020" };
    }

    @Override
    public String getDestinationAttributeName() {
        return "RestoreTraffic";
    }
}
