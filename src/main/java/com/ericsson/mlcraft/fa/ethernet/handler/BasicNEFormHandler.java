package com.ericsson.mlcraft.fa.ethernet.handler;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MOID;

/**
 * This handler is a customization of the BasicNE form.
 * The purpose for this handler is to remove redundancy
 * access IP addresses (IPv4 or IPv6).
 * 
 */
public class BasicNEFormHandler implements IFormHandler {
	
	private static final String IPV6_GROUP = "IPv6Group";
	private static final String IPV4_GROUP = "IPv4Group";
	
	@Override
	public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
		
		removeRedundancyIPGroup(form);		
	}
	
	public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {
		
		//Do nothing
	}

	/**
	 * Remove redundancy access IP addresses (IPv4 or IPv6).
	 * 
	 * @param form The BasicEquipment form.
	 */
	private void removeRedundancyIPGroup(AxxFormContainer form) {
		
		boolean isIPv6Supported = false;
		AxxFormModel formModel = form.getModel();
		// The attribute is read from the NE root of the form's object, not from the form's object
		// itself.
		MOID eqroot = IMUtil.getInstance().getNe(formModel.getMOID());
		MgtUtil mgtUtil = MgtUtil.getInstance();
		
		try {
			// The cast unboxes the result, so a null attribute value throws here and is caught
			// below, leaving both IP groups on the form.
			isIPv6Supported = (Boolean) mgtUtil.getAttribute(eqroot, "IsIPv6Supported");
			
			// Remove IPv4AccessIP on IPv6 node
			if (isIPv6Supported) {
				AxxFormNode ipv4Group = formModel.getNode(IPV4_GROUP);
				
				// A form without the group is left as it is; only one of the two groups is ever
				// removed.
				if (ipv4Group != null)
					formModel.remove(ipv4Group);
			}
			// Remove IPv6AccessIP on IPv4 node
			else {
				AxxFormNode ipv6Group = formModel.getNode(IPV6_GROUP);
				
				if (ipv6Group != null)
					formModel.remove(ipv6Group);
			}
		}
		catch (Exception e) {
			// Any failure, including a non-Boolean attribute, is only logged and the form loads
			// unchanged.
			Logger.getLogger().error("Couldn't remove redundancy IP address group.", e);
		}
	}
}
