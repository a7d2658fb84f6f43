/*
 * Creates an EPL service row through the inherited create-and-go call, but keeps
 * DefaultUserPriority, TrustedPort and MappingType out of the creation request and writes them
 * afterwards on the new object. The two interface attributes are removed and not written at all.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.strategy;

import com.ericsson.mlne.im.common.snmp.MLCraftRowCreateAndGoStrategy;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.il.snmp.OperationMappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;

public class EplServiceRowCreateAndGoStrategy extends MLCraftRowCreateAndGoStrategy {
	
	// Attribute id's.
	private static final String LAN_ID = "Interface1"; 
	private static final String WAN_ID = "Interface2"; 
	
	@Override
	public Object invoke(Object[] params, SnmpAdapter adapter,
			OperationMappingEntry opEntry) {
		// params[1] must be an AttributeList; it is changed in place, so the caller's list loses
		// these attributes.
		AttributeList attributes = (AttributeList)params[1];
		Attribute defaultUserPriority = attributes.getAttribute("DefaultUserPriority");
		attributes.removeAttribute("DefaultUserPriority");
		Attribute trustedPort = attributes.getAttribute("TrustedPort");
		attributes.removeAttribute("TrustedPort");
		Attribute mappingType = attributes.getAttribute("MappingType");
		attributes.removeAttribute("MappingType");
		
		// Interface1 and Interface2 are removed before creation and, unlike the three attributes
		// saved above, are not set afterwards.
		if ( attributes.getAttribute(LAN_ID) != null )
		{
			attributes.removeAttribute(LAN_ID);
		}
		if ( attributes.getAttribute(WAN_ID) != null )
		{
			attributes.removeAttribute(WAN_ID);
		}
		MOID eplMoid = (MOID)super.invoke(params, adapter, opEntry);
		// The saved attributes are set only when creation returned a MOID; an MBeanException stops
		// the remaining sets, is logged, and the MOID is still returned.
		if (eplMoid != null) {
			try{
				if(defaultUserPriority != null) {
					MgtUtil.getInstance().getMgtService().setAttribute(eplMoid, defaultUserPriority);
				}
				if(trustedPort != null) {
					MgtUtil.getInstance().getMgtService().setAttribute(eplMoid, trustedPort);
				}
				if(mappingType!= null) {
					MgtUtil.getInstance().getMgtService().setAttribute(eplMoid, mappingType);
				}
			}catch (MBeanException e) {
				Logger.getLogger().error(e);
			}
		}
		
		
		return eplMoid;
	}
	
}
