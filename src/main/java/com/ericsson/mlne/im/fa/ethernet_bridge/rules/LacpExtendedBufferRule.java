/*
 * Hides the LacpExtendedBufferId field of the context when the Ethernet utility reports PQoS
 * support or no extended-buffer support; evaluate always returns null.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class LacpExtendedBufferRule extends EnhancedAbstractDefaultRule implements
		IMC {

	@Override
	public AttributeList evaluate(Object contextCtrl, AttributeList ctx,
			IContextProvider contProvider, Object userData) {
		hideLacpExtendedBuffer(contextCtrl);
		return null;
	}

	private void hideLacpExtendedBuffer(Object contextCtrl) {
		// There is no else branch, so when extended buffers are supported and PQoS is absent the
		// field keeps whatever visibility it already had.
		if(EthernetUtil.isPQoSSupported() || !EthernetUtil.isExtendedBufferSupported()){
			hideAttributes(contextCtrl, getDestinationAttributeName());			
		}
	}
	
	@Override
	public String getDestinationAttributeName() {
		return "LacpExtendedBufferId";
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[] { "LacpExtendedBufferId" };
	}

}
