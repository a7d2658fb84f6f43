/*
 * Switches between the ATPCFallbackEnabled and ATPCFallbackNotEnabled attribute groups using a
 * fallback setting read directly from the context MOID. Far-end MC RF objects use the low-slot
 * setting and near-end MC ones the high-slot setting; a value of 3 shows the enabled group and
 * anything else shows the other.
 */
package com.ericsson.mlcraft.im.app.rl.common.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class IsATPCAlarmShowRule extends EnhancedAbstractDefaultRule {

    private static final String ATPC_FALLBACK_ENABLED = "ATPCFallbackEnabled";

    private static final String ATPC_FALLBACK_NOT_ENABLED = "ATPCFallbackNotEnabled";

    @Override
    public AttributeList evaluate(Object sourceContext, AttributeList attributes, IContextProvider contextProvider,
            Object applicationData) {

        Integer enabled = null;
        MOID moid = null;

        // Non-MOID or null contexts leave enabled null, which selects the not-enabled group.
        if (sourceContext instanceof MOID) {
            moid = (MOID) sourceContext;
        }

        if (moid != null) {
            try {
                if (moid.getClassname().equals("com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC")) {
                    enabled = (Integer) MgtUtil.getInstance().getAttribute(moid, "EnableLowSlotATPCFallback");
                } else if (moid.getClassname().equals("com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC")) {
                    enabled = (Integer) MgtUtil.getInstance().getAttribute(moid, "EnableHighSlotATPCFallback");
                }
            } catch (Exception e) {
                // A failed read is only logged as a warning and falls through to the not-enabled
                // group.
                Logger.getLogger().warn(e);
            }

        }

        if (enabled != null && enabled == 3) {
            if (enabled == 3) {
                showAttributes(sourceContext, ATPC_FALLBACK_ENABLED);
                hideAttributes(sourceContext, ATPC_FALLBACK_NOT_ENABLED);
            }

        } else {
            showAttributes(sourceContext, ATPC_FALLBACK_NOT_ENABLED);
            hideAttributes(sourceContext, ATPC_FALLBACK_ENABLED);
        }

        return null;
    }

    /**
     * Reports the mandatory attributes as present because evaluate reads its values from the MOID,
     * not from the list.
     */
    @Override
    public boolean isMandatoryAttributesAvailable(AttributeList attributes) {
        return true;
    }

}
