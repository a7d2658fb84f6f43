/*
 * Shows or hides the CustomerBPDU attribute on the port's SwitchPortConfig_UNI object whenever
 * BridgeMode changes. It shows the attribute only when the mode value is 3.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class CustomerBPDUVisibleRule extends EnhancedAbstractDefaultRule implements IMC {

    private static final String CUSTOMER_BPDU = "CustomerBPDU";

    /**
     * Shows the CustomerBPDU attribute when the bridge mode is 3, hides it otherwise.
     */
    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {

        AxxEnum bridgeMode = (AxxEnum) list.getAttribute("BridgeMode").getValue();

        // Get the SwitchPortConfig
        MOID source = null;
        try {
            // The source context is taken as the MOID whose SwitchPortConfig_UNI reference leads
            // to the object whose attribute is shown or hidden.
            source = ((AttRef) MgtUtil.getInstance().getAttribute((MOID) sourceContext, "SwitchPortConfig_UNI")).getMoid();

            if (bridgeMode.value() == 3) {
                showAttributes(source, CUSTOMER_BPDU);
            } else {
                hideAttributes(source, CUSTOMER_BPDU);
            }
        }
        catch (Exception e) {
            // Any failure, such as an unresolved reference, is only logged, and the attribute's
            // visibility stays as it was.
            Logger.getLogger().error(e);
        }

        // The rule produces no attribute values; its only effect is the visibility change.
        return null;
    }

    // source attribute name to trigger this rule
    @Override
    public String[] getSourceAttributeNames() {
        return new String[] { "BridgeMode" };
    }

    // The rules destination
    @Override
    public String getDestinationAttributeName() {
        return CUSTOMER_BPDU;
    }
}
