/*
 * Sets whether the MLPPP name and notification fields of a PPP interface row can be edited, and
 * keeps the IPv4 notification flag equal to the PPP Notifications flag. evaluate runs three steps
 * on each change: the MLPPP field states derived from the interface's MOID, then the notification
 * sync, then the notification field states. Both notification steps read Notifications from the
 * same source list. Notifications_IPv4 is disabled in every branch, so it only ever follows the
 * PPP value.
 */
package com.ericsson.mlne.im.fa.dcn.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlne.im.fa.dcn.MLPPPUtil;
import com.ericsson.mlne.utils.IPUtil;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class IPv6PPPConfigureRule extends EnhancedAbstractDefaultRule implements IMC {

	public IPv6PPPConfigureRule() {
		super();
	}

	public AttributeList evaluate(Object sourceContext, AttributeList sourceAttributeList, IContextProvider contextProvider, Object userData) {

		setMlPPPNameStatus(sourceContext, sourceAttributeList);
		// The copy runs before the state step, so the IPv4 flag already holds the PPP value when
		// it is disabled.
		syncIpv4NtfWithPppNtf(sourceContext, sourceAttributeList);
		setIpv4AndIpv6NtfStatus(sourceContext, sourceAttributeList);

		return null;
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[] {"Notifications"};
	}
	
	private void syncIpv4NtfWithPppNtf(Object sourceContext, AttributeList sourceAttributeList){
		
		Boolean ppp_Notification = sourceAttributeList.getAttribute("Notifications").getBooleanValue(); 	
		Attribute ipv4Notification = sourceAttributeList.getAttribute("Notifications_IPv4");
		if (ipv4Notification != null){
			// Notifications_IPv4 may be absent from the list. When it is present and differs, it
			// takes the PPP value.
			if (ipv4Notification.getBooleanValue() != ppp_Notification){
				setAttributeValue(sourceContext, "Notifications_IPv4", null, ppp_Notification);				
			}			
		}			
	}
	private void setIpv4AndIpv6NtfStatus(Object sourceContext, AttributeList sourceAttributeList){
		
		Boolean ppp_Notification = sourceAttributeList.getAttribute("Notifications").getBooleanValue();
		
		// With PPP notifications off, both per-version flags are locked. With them on, only the
		// IPv6 flag becomes editable.
		if (!ppp_Notification) {
			disableAttributes(sourceContext, "Notifications_IPv6", "Notifications_IPv4");	
		}
		else {
			enableAttributes(sourceContext, "Notifications_IPv6");
			disableAttributes(sourceContext, "Notifications_IPv4");
		}
	}	

	
	private void setMlPPPNameStatus(Object sourceContext, AttributeList sourceAttributeList){		
		setMl6PPPNameStatus(sourceContext, sourceAttributeList);
		setMl4PPPNameStatus(sourceContext, sourceAttributeList);
	}
	
    /**
     * Reads Id as a MOID, rebuilds the PPP MOID from it and asks MLPPPUtil for the related MLPPP
     * MOID with the flag true. IPv6_MLPPP is editable only when such a MOID is found.
     */
    private void setMl6PPPNameStatus(Object sourceContext, AttributeList sourceAttributeList) {

        // get PPP Interface id
        MOID pppInterface = (MOID) sourceAttributeList.getAttribute("Id").getValue();

        // get related MLPPP Interface moid
        MOID mlpppInterface = MLPPPUtil.getMlpppMoid(MLPPPUtil.constructPPPMoid(pppInterface), true);

        // if related MLPPP Interface is found, enable IPv6_MLPPP, otherwise disable
        if (mlpppInterface != null) {
            enableAttributes(sourceContext, "IPv6_MLPPP");
        }
        else {
            disableAttributes(sourceContext, "IPv6_MLPPP");
        }

    }
    
    /**
     * The lookup here passes false. Without IPv6 support, the && skips the lookup entirely and
     * IPv4_MLPPP stays enabled.
     */
    private void setMl4PPPNameStatus(Object sourceContext, AttributeList sourceAttributeList) {

        // get PPP Interface id
        MOID pppInterface = (MOID) sourceAttributeList.getAttribute("Id").getValue();

        // disable IPv4_MLPPP only when IPv6 is supported and no related MLPPP Interface is found
        if(IPUtil.isIPv6Supported() && MLPPPUtil.getMlpppMoid(MLPPPUtil.constructPPPMoid(pppInterface), false) == null) {
        	disableAttributes(sourceContext, "IPv4_MLPPP");
        }
        else {
        	enableAttributes(sourceContext, "IPv4_MLPPP");
        }

    }    
}
