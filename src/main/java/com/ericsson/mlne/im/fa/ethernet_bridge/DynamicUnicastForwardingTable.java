/*
 * Exposes a dynamic unicast forwarding entry, deriving VLAN ID and MAC address from the instance
 * id via VLANUtility and rendering the source port according to whether automatic switch port
 * assignment is supported.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;
import com.ericsson.mlne.im.fa.ethernet.PortUtil;

import no.dravivio.im.common.MacAddress;
import no.dravivio.mgt.DefaultDynamicMBean;
import no.dravivio.mgt.MBeanInfo;

public class DynamicUnicastForwardingTable extends DefaultDynamicMBean
		implements IMC {

	private static final long serialVersionUID = 1L;

	public DynamicUnicastForwardingTable(MBeanInfo info) {
		super(info);
	}

	public Integer getVlanId() {
		return VLANUtility.getVlanId(getId());
	}

	public MacAddress getMacAddress() {
		return VLANUtility.getMacAddress(getId());
	}

	public String getSourcePort() {
		int sourcePort = ((Integer)resourceGetAttribute(this.moid,
			"SourcePort")).intValue();

		if (EthernetUtil.isAutoSwPortAssignmentSupported()) {
			// With auto assignment, port 0 shows as N/A and other ports as their label; without it
			// the raw number is shown, so 5 becomes "5".
			if (sourcePort == 0) {
				return "N/A";
			} else {
				return PortUtil.getPortLabel(Integer.valueOf(sourcePort));
			}
		} else {
			return Integer.toString(sourcePort);
		}
	}




}
