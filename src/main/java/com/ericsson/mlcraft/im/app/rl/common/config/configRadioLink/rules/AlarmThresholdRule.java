/*
 * Reuses the protection-mode logic of the base class with a destination naming
 * HighSlotInputAlarmThreshold under the near-end or far-end config. It overrides
 * propertyVisibilityChange so the event targets the MOID reached through the dotted path rather
 * than the config radio link passed in.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;

/**
 * Shows or hides the attribute 'HighSlotInputAlarmThreshold' depending on the
 * protection mode
 * 
 */
public class AlarmThresholdRule extends AbstractProtRule {

    @Override
    public String getDestinationAttributeName() {
        // Depends on isFarEnd, so it is correct only after the base evaluate has set it for the
        // current source.
        return isFarEnd ? "FarEndConfig.HighSlotInputAlarmThreshold" 
                : "NearEndConfig.HighSlotInputAlarmThreshold";
    }

    @Override
    public void propertyVisibilityChange(Object contextId, boolean visible, Object userData) {
        if (Logger.getLogger().isDebugEnabled()) {
            logFiredEvent("propertyVisibilityChange");
        }
        MOID moid = (MOID) contextId;
        // For example, "NearEndConfig.HighSlotInputAlarmThreshold" splits into two parts:
        // NearEndConfig is read from the context to find the target MOID, and
        // HighSlotInputAlarmThreshold is the attribute whose visibility changes.
        String[] attrs = getDestinationAttributeName().split("\\.");
        try {
            // Each segment except the last is followed; an AttRef is unwrapped to its MOID, and
            // any other value is cast directly.
            for (int i = 0; i < attrs.length-1; i++) {
                Object o = MgtUtil.getInstance().getMgtService().getAttribute(moid, attrs[i]);
                if (o instanceof AttRef) {
                    moid = ((AttRef) o).getMoid();
                } else {
                    moid = (MOID) o;
                }
            }
        } catch (Exception e) {
            // On any failure the event falls back to the original context MOID.
            moid = (MOID) contextId;
            Logger.getLogger().error("AlarmThresholdRule failed.", e);
        }
        AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(moid,
                attrs[attrs.length-1], null, new Boolean(visible));
        event.setUserData(userData);
        firePropertyChange(event);
    }

    private void logFiredEvent(String event) {
        // Builds the log label from MBean and destination, or from the rule class name when the
        // MBean is null.
        String rule = getRuleDefinition().getMBean();
        if (rule != null) {
            rule += ":" + getRuleDefinition().getDestination(); 
        } else {
            rule = getRuleDefinition().getRuleClassName();
        }
        Logger.getLogger().debug("fire " + event + "(" + rule + ")");
    }


}
