/*
 * Fires state change events that mark the low and high slot output power fallback attributes when
 * ATPC fallback is enabled and the matching fallback max flag is off, then hands over to the base
 * ATPC rule. Before that, it fills in LowSlotPowerMode and HighSlotPowerMode from the source MO
 * when the incoming list lacks them, so the base evaluate receives both modes. The destination
 * name depends on the inherited isFarEnd flag.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.rule.event.AttributeStateChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class SlotOutputPwrFallbackRule extends AbstractATPCRule
{
    // The logger
    private static final Logger log = Logger.getLogger();

    @Override
    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
        ManagementServer server = MgtUtil.getInstance().getMgtService();

        Attribute lowSlotOutputPowerModeAttr = list.getAttribute("LowSlotPowerMode");
        Attribute highSlotOutputPowerModeAttr = list.getAttribute("HighSlotPowerMode");

        // A failed read is only logged; the mode then stays missing from the list and evaluation
        // carries on.
        if (lowSlotOutputPowerModeAttr == null || lowSlotOutputPowerModeAttr.getValue() == null) {
            // The "LowSlotPowerMode" value wasn't passed in, so read the
            // current value from the source context MO.
            try {
                lowSlotOutputPowerModeAttr = new Attribute("LowSlotPowerMode", server.getAttribute((MOID) sourceContext, "LowSlotPowerMode"));
                // The attribute is added to the caller's own list, so the read value is visible to
                // super.evaluate and to the caller afterwards.
                list.add(lowSlotOutputPowerModeAttr);
            } catch (OperationException e) {
                log.error(e);
            } catch (MBeanException e) {
                log.error(e);
            }
        }

        if (highSlotOutputPowerModeAttr == null || highSlotOutputPowerModeAttr.getValue() == null) {
            // The "HighSlotPowerMode" value wasn't passed in, so read the
            // current value from the source context MO.
            try {
                highSlotOutputPowerModeAttr = new Attribute("HighSlotPowerMode", server.getAttribute((MOID) sourceContext, "HighSlotPowerMode"));
                list.add(highSlotOutputPowerModeAttr);
            } catch (OperationException e) {
                log.error(e);
            } catch (MBeanException e) {
                log.error(e);
            }
        }

        try {
        	MOID moid = (MOID) sourceContext;

            Attribute enableLowSlotATPCFallbackAttr = list.getAttribute("EnableLowSlotATPCFallback");
            Attribute lowSlotOutputPowerFallbackMaxAttr = list.getAttribute("LowSlotOutputPowerFallbackMax");
            // All four flags must be present. A missing attribute or null value throws, which is
            // caught below, so neither event fires even if the high slot flags were fine.
            boolean enableLowSlotATPCFallback = (Boolean) enableLowSlotATPCFallbackAttr.getValue();
            boolean lowSlotOutputPowerFallbackMax = (Boolean) lowSlotOutputPowerFallbackMaxAttr.getValue();
        	
            Attribute enableHighSlotATPCFallbackAttr = list.getAttribute("EnableHighSlotATPCFallback");
            Attribute highSlotOutputPowerFallbackMaxAttr = list.getAttribute("HighSlotOutputPowerFallbackMax");
            boolean enableHighSlotATPCFallback = (Boolean) enableHighSlotATPCFallbackAttr.getValue();
            boolean highSlotOutputPowerFallbackMax = (Boolean) highSlotOutputPowerFallbackMaxAttr.getValue();

            // Example: enable true with max false fires LowSlotOutputPowerFallback with TRUE,
            // while max true or enable false fires nothing.
            if( enableLowSlotATPCFallback && !lowSlotOutputPowerFallbackMax) {
        		final AttributeStateChangeEvent event = new AttributeStateChangeEvent(moid, "LowSlotOutputPowerFallback", null, Boolean.TRUE);
                event.setUserData(null);
                firePropertyChange(event);
            }
                        
            if( enableHighSlotATPCFallback && !highSlotOutputPowerFallbackMax) {
        		final AttributeStateChangeEvent event = new AttributeStateChangeEvent(moid, "HighSlotOutputPowerFallback", null, Boolean.TRUE);
                event.setUserData(null);
                firePropertyChange(event);
            }
            
        } catch (NullPointerException e) {
        	log.error(e);
        } catch (Exception e) {
        	log.error(e);        	
        }

        // Runs whether or not the fallback events fired or an exception was caught, and its result
        // is returned unchanged.
        return super.evaluate(sourceContext, list, callback, userData);
    }


    public String getDestinationAttributeName()
    {
        return isFarEnd ? "FAR_ATPC_OUTPUT_POWER_FALLBACK" : "NEAR_ATPC_OUTPUT_POWER_FALLBACK";
    }


    public String[] getSourceAttributeNames()
    {
        // Only the two enable flags trigger the rule; the max flags and power modes are read but
        // do not start it.
        return new String[] {
                 "EnableLowSlotATPCFallback",
                 "EnableHighSlotATPCFallback"
        };
    }

}
