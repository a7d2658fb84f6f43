/*
 * After a form fetch, reselects the MulticastGroupTable row for the group ID stored under
 * IGMP_SELECTED_MLTI_GRP_ID in the application context, keyed by Protocol, VlanId and VlanInnerTag
 * with "_"; with no stored ID it does nothing.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.common.util.UIUtils;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.IFormPostFetch;

/**
 * Restores the selected multicast group row after the form has been fetched.
 * 
 */
public class MulticastGroupTablePostFetch implements IFormPostFetch {
	public void postFetch(AxxFormModel mdl, ApplicationContext appCtx) {
		final Object valueObj = appCtx.get("IGMP_SELECTED_MLTI_GRP_ID");
		if(valueObj != null){
			UIUtils.restoreRowSelection("MulticastGroupTable", 
					valueObj.toString(), 
					"_",
					"Protocol", "VlanId", "VlanInnerTag");
		}
	}
}
