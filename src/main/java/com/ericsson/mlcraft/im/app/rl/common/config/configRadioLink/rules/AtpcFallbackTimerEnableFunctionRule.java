/*
 * Decides whether the high-slot and low-slot ATPC fallback timer fields are shown for a terminal.
 * Each timer is shown when its slot's capability value is at least 7 and its fallback is enabled,
 * and hidden otherwise. For a far-end context, the show step also calls ifSupportedByNearEnd,
 * which reads the matching near-end object's capabilities through MgtUtil.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlcraft.im.app.rl.common.rules.RLAbstractRule;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class AtpcFallbackTimerEnableFunctionRule extends RLAbstractRule{
	


	private String EnableHighSlotATPCFallback = "EnableHighSlotATPCFallback";
	private String EnableLowSlotATPCFallback = "EnableLowSlotATPCFallback";
	private String LowSlotTermAtpcCapability = "LowSlotTermAtpcCapability";
	private String HighSlotTermAtpcCapability = "HighSlotTermAtpcCapability";

	public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
		// All four values are unboxed in the conditions below, so a missing attribute or a null
		// value ends evaluate with a NullPointerException before any visibility change.
		Boolean ATPCEnableHS = (Boolean)list.getAttribute(EnableHighSlotATPCFallback).getValue();
		Boolean ATPCEnableLS = (Boolean)list.getAttribute(EnableLowSlotATPCFallback).getValue();
		Integer ATPCCapabilityHS = (Integer)list.getAttribute(HighSlotTermAtpcCapability).getValue();
		Integer ATPCCapabilityLS = (Integer)list.getAttribute(LowSlotTermAtpcCapability).getValue();
		MOID moid = (MOID)sourceContext;
		// A context without "farEnd", or with it at position 0, takes the near-end branch.
		if(moid.toString().indexOf("farEnd")<=0){
			if(ATPCCapabilityHS >= 7 && ATPCEnableHS){
				showAttribute(moid, "HighSlotAtpcFallbackTimer");
			}
			if(ATPCCapabilityLS >= 7 && ATPCEnableLS){
				showAttribute(moid, "LowSlotAtpcFallbackTimer");
			}
			if(ATPCCapabilityHS < 7 || !ATPCEnableHS){
				hideAttribute(moid, "HighSlotAtpcFallbackTimer");
			}
			if(ATPCCapabilityLS < 7 || !ATPCEnableLS){
				hideAttribute(moid, "LowSlotAtpcFallbackTimer");
			}
		}else{
			// The near-end object is found by rewriting the far-end identifier, so "...:farEnd..."
			// becomes "...:nearEnd...". The hide checks below ignore near-end support, so when the
			// far end qualifies but the near end does not, neither call is made for that slot.
			MOID NearEndMoid = new MOID(moid.toString().replace("farEnd", "nearEnd"));
			if(ifSupportedByNearEnd(NearEndMoid) && ATPCCapabilityHS >= 7 && ATPCEnableHS){
				showAttribute(moid, "HighSlotAtpcFallbackTimer");
			}
			if(ifSupportedByNearEnd(NearEndMoid) && ATPCCapabilityLS >= 7 && ATPCEnableLS){
				showAttribute(moid, "LowSlotAtpcFallbackTimer");
			}
			if(ATPCCapabilityHS < 7 || !ATPCEnableHS){
				hideAttribute(moid, "HighSlotAtpcFallbackTimer");
			}
			if(ATPCCapabilityLS < 7 || !ATPCEnableLS){
				hideAttribute(moid, "LowSlotAtpcFallbackTimer");
			}
		}
		return null;
	}

	private boolean ifSupportedByNearEnd(MOID NearEndMoid) {
		boolean reVal = false;
		try {
			Integer ATPCCapabilityHS = (Integer)MgtUtil.getInstance().getAttribute(NearEndMoid, HighSlotTermAtpcCapability);
			Integer ATPCCapabilityLS = (Integer)MgtUtil.getInstance().getAttribute(NearEndMoid, LowSlotTermAtpcCapability);
			// Either slot is enough: HS 7 with LS 3 gives true. Any exception from the lookup, or
			// from unboxing a null, leaves the result false.
			if(ATPCCapabilityHS >= 7 || ATPCCapabilityLS >= 7){
				reVal = true;
			}
		} catch (Exception e) {
		}
		return reVal;
	}

	@Override
	public String getDestinationAttributeName() {
		return "HighSlotAtpcFallbackTimer";
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[] {EnableHighSlotATPCFallback,EnableLowSlotATPCFallback,LowSlotTermAtpcCapability,HighSlotTermAtpcCapability};
	}
}
