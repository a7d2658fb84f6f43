/*
 * Row bean of the static multicast forwarding table. Its VLAN id, MAC address and receive port are
 * derived from the row id through VLANUtility.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.im.common.MacAddress;
import no.dravivio.mgt.DefaultDynamicMBean;
import no.dravivio.mgt.MBeanInfo;

public class StaticMulticastForwardingTable extends DefaultDynamicMBean {
	private static final long serialVersionUID = 1L;

	public StaticMulticastForwardingTable(MBeanInfo info) {
		super(info);
	}

	public Integer getVlanId() {
		return VLANUtility.getVlanId(getId());
	}

	public MacAddress getMacAddress() {
		return VLANUtility.getMacAddress(getId());
	}

	public Integer getReceivePort() {
		return VLANUtility.getReceivePort(getId());
	}

	/**
	 * Each read attaches the UNI/I-NNI member pass constraint to the stored EgressPorts value,
	 * which StaticFilteringPortsRule later narrows for each VLAN.
	 */
	public AxxBitInteger getEgressPorts() {
		AxxBitInteger bitInteger = (AxxBitInteger)super.defaultGetObject("EgressPorts");
		
		AxxValueConstraint con = ConstraintRepositoryImpl.getInstance(getContainerId()).getConstraint("UNI_INNI_MEMBER_PASS_FACTORY");
		bitInteger.setDynamicConstraint(con);
		
		return bitInteger;
	}
	
}
