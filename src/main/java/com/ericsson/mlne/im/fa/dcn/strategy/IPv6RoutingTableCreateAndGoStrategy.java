/*
 * Adds a route row whose row status is inetCidrRouteStatus. invoke declares six index attributes
 * and hands a RowCreateAndGoEntry to the parent strategy. createIndexPart replaces the inherited
 * index building: it builds the instance suffix from the route's addresses, prefix length and
 * policy, and can strip those attributes from the list.
 */
package com.ericsson.mlne.im.fa.dcn.strategy;

import com.ericsson.mlne.im.common.snmp.MLCraftRowCreateAndGoStrategy;
import com.ericsson.mlne.utils.IPAddressConvertUtil;

import no.dravivio.il.snmp.OperationMappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.strategy.RowCreateAndGoEntry;
import no.dravivio.im.common.IPv6Address;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;

public class IPv6RoutingTableCreateAndGoStrategy extends MLCraftRowCreateAndGoStrategy {

	/**
	 * Placed before both the destination and the next-hop address as their address-type component
	 * of the index.
	 */
	private static final String ipAddrType = "10";
	private static final String instanceSeperator = ".";

	public Object invoke(Object[] params, SnmpAdapter adapter,
			OperationMappingEntry opEntry) {

		// A fresh entry is built on each call, and only the bean mapping is taken from opEntry.
		RowCreateAndGoEntry rowCreateAndGoEntry = new RowCreateAndGoEntry(this, "inetCidrRouteStatus");
		rowCreateAndGoEntry.setIndices(new String[] { "DestinationAddrType", "Destination", "PrefixLength",
				"RoutePolicy", "NextHopAddrType", "NextHop" });
		rowCreateAndGoEntry.setOperationName("AddRow");
		rowCreateAndGoEntry.setSendIndices(false);
		rowCreateAndGoEntry.setBeanMapping(opEntry.getBeanMapping());

		MOID row = (MOID) super.invoke(params, adapter, rowCreateAndGoEntry);

		return row;
	}
	
	protected String createIndexPart(AttributeList alist, String[] indices, boolean removeIndices){
		// Each address is turned into a string and parsed back into a new IPv6Address before it is
		// converted to its decimal index form.
		String destinationIp=  ((IPv6Address)alist.getAttribute("Destination").getValue()).toString();
		String nexthopIp = ((IPv6Address)alist.getAttribute("NextHop").getValue()).toString();
		// The layout is .type.dest.prefix.policy.type.nexthop; a /64 route with policy 0 gives
		// ".10.<dest decimal>.64.0.10.<next-hop decimal>".
		String newIndex = instanceSeperator + ipAddrType
				+ instanceSeperator
				+ IPAddressConvertUtil.convertIpv6AddrToDecimal(new IPv6Address(destinationIp))
				+ instanceSeperator
				+ alist.getAttribute("PrefixLength").getValue().toString() 
				+ instanceSeperator
				+ alist.getAttribute("RoutePolicy").getValue().toString()
				+ instanceSeperator
				+ ipAddrType
				+ instanceSeperator
				+ IPAddressConvertUtil.convertIpv6AddrToDecimal(new IPv6Address(nexthopIp));
		
		// Index attributes are removed from the caller's own list, in the order of indices;
		// otherwise the list is left whole.
		if(removeIndices){
			Attribute att = null;
			for (int i = 0; i < indices.length; i++) {
				att = alist.getAttribute(indices[i]);
				alist.remove(alist.indexOf(att));
			}
		}
		return newIndex;
		
	}

}
