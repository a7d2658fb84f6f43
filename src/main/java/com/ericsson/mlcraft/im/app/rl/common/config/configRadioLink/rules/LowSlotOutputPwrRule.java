/*
 * Shows LowSlotOutputPower and its Tx attenuator control only while isATPC is false, the inverse
 * of the max output power rule, and leaves its enabled state alone.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import no.dravivio.mgt.MOID;

public class LowSlotOutputPwrRule extends AbstractATPCRule {

    @Override
    public String getDestinationAttributeName() {
        return "LowSlotOutputPower";
    }

    @Override
    protected void update(final MOID moid, final int protMode, final boolean isATPC) {
        boolean isNeedToShow = !isATPC;
        propertyVisibilityChange(moid, isNeedToShow, null);
        controlForTxAttenuator(moid, isNeedToShow, null);

    }
}
