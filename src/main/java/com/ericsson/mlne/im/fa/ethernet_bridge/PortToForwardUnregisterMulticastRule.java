/*
 * Rule that derives PortToForwardUnregisterMulticast from ListOfMemberPorts using the
 * VLanPortsRule logic. It applies only on resources whose VLAN config object does not report
 * unregistered multicast support. evaluate reads that flag for the resource of the table model's
 * MOID. It returns null when the flag is true or the MOID is null.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Rule that controls the PortToForwardUnregisterMulticast attribute from the list of member ports.
 * 
 */
public class PortToForwardUnregisterMulticastRule extends VLanPortsRule {

	private final static String LIST_OF_MEMBER_PORTS = "ListOfMemberPorts";
	private final static String PORTS_TO_FORWARD_MULTICAST = "PortToForwardUnregisterMulticast";

	public PortToForwardUnregisterMulticastRule() {
		super(new String[] { LIST_OF_MEMBER_PORTS }, PORTS_TO_FORWARD_MULTICAST);
		setReturnSynchronousResult(false); // Return asynchronous result
	}

	/**
	 * Applies the member ports rule only when unregistered multicast is not supported.
	 */
	@Override
	public AttributeList evaluate(final Object sourceContext, final AttributeList inAtts,
			IContextProvider contextProvider, final Object userData) {
		// The context provider is cast to AxxMBTableModel, so any other provider type throws
		// ClassCastException.
		final MOID moid = ((AxxMBTableModel) contextProvider).getMOID();
		if (moid != null) {
			final boolean isMulticastSupported = isUnregisteredMulticastSupported(moid);
			if (!isMulticastSupported) {
				return super.evaluate(sourceContext, inAtts, contextProvider, userData);
			}
			return null;
		}
		return null;
	}

	private boolean isUnregisteredMulticastSupported(MOID moid) {
		// Reads the flag from the VlanConfigAndStatus object with id "*:1" on the same resource as
		// the table MOID.
		final MOID searchBean = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.VlanConfigAndStatus", "*:1", moid
				.getResourceId());
		Boolean supported = null;
		try {
			supported = (Boolean) MgtUtil.getInstance().getAttribute(searchBean, "UnregisteredMulticastSupported");
		} catch (Exception e) {
			Logger.getLogger().warn(e);
		}
		// A failed lookup or a null value counts as unsupported, so the member ports rule then
		// applies.
		return supported != null && supported;
	}
}
