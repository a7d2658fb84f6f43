/*
 * Shows LowSlotAtpcMaxOutputPower and its Tx attenuator control when isATPC is true. The property
 * is then disabled for a far-end MMU of one specific class, or when the low-slot RAU's operational
 * status is 3 or 2. Both checks fetch current values through MgtUtil.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;

public class LowSlotMaxOutputPwrRule extends AbstractATPCRule {

    @Override
    public String getDestinationAttributeName() {
        return "LowSlotAtpcMaxOutputPower";
    }

    @Override
    protected void update(final MOID moid, final int protMode, final boolean isATPC) {
        propertyVisibilityChange(moid, isATPC, null);
        controlForTxAttenuator(moid, isATPC, null);

        // Stays null if the TerminalMOID lookup throws, and is still passed to
        // RLMoidHelper.getMMUMoid below.
        MOID terminalMoid = null;
        boolean lowSlotRAUOutOfService = false;
        try {
            terminalMoid = (MOID) MgtUtil.getInstance().getAttribute(moid, "TerminalMOID");

            final AxxEnum operStatusEnum = (AxxEnum) MgtUtil.getInstance().getAttribute(moid, "LowSlotRAUOperStatus");
            final int lowSlotOperStatus = ((Integer) operStatusEnum.getValue()).intValue();
            lowSlotRAUOutOfService = lowSlotOperStatus == 3 || lowSlotOperStatus == 2;
        } catch (final Exception x) {
            Logger.getLogger().warn(x);
        }

        final MOID farEndMoid = RLMoidHelper.getMMUMoid(terminalMoid, isFarEnd, false);

        // isFarEnd is an inherited field, not a parameter, and the null check covers no MMU being
        // returned.
        if (isFarEnd && farEndMoid != null && farEndMoid.getClassname()
                .contains("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_PT2020_Far_End")) {
            propertyStateChange(moid, false, null);
        }

        if (lowSlotRAUOutOfService) {
            propertyStateChange(moid, false, null);
        }
    }
}
