package com.ericsson.mlne.im.fa.ethernet_bridge;

import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;

/**
 * Implementation of 'RstpBridgeBase'
 * 
 * 
 */
public class RstpBridgeBase extends StpBridgeBase {

    private static final long serialVersionUID = 518681552443582165L;

    /**
     * Constructor.
     */
    public RstpBridgeBase(MBeanInfo info) {
        super(info);
    }

    /**
     * The relation between these values must always be :
     * ( BridgeForwardDelay - 1 ) * 2 >= BridgeMaxAge . When both are changed,
     * the one that keeps this relation valid against the current max age is
     * set first.
     * 
     * @param attributes
     *            AttributeList
     * @return The set attributes
     * @throws MBeanException
     */
    @Override
    public AttributeList setAttributes(AttributeList attributes) throws MBeanException {

        Attribute formForwardDelay = attributes.getAttribute("BridgeForwardDelay");
        Attribute formMaxAge = attributes.getAttribute("BridgeMaxAge");
        // Only when both are edited is one written ahead of the rest, so no intermediate state
        // breaks the relation.
        if (formForwardDelay != null && formMaxAge != null) {
            AxxStepInteger nodeMaxAge = (AxxStepInteger)getAttribute(moid, "BridgeMaxAge");
            AxxStepInteger formForwardDelayValue = (AxxStepInteger)formForwardDelay.getValue();
            Long formForwardDelayLongValue = (Long)formForwardDelayValue.getValue();
            // Example: with forward delay 15 and current max age 20, 2*(15-1)=28 >= 20, so forward
            // delay goes first; otherwise max age is lowered first.
            if (2 * (formForwardDelayLongValue - 1) >= nodeMaxAge.value()) {
                setAttribute(formForwardDelay);
                attributes.remove(formForwardDelay);
            } else {
                setAttribute(formMaxAge);
                attributes.remove(formMaxAge);
            }
        }
        // The attribute set early has been removed, so the remaining one is set here.
        return super.setAttributes(attributes);
    }

}
