/*
 * Reports LAG traffic counters by summing one status counter over the LAG's member switch ports.
 * Each getter first calls getLagMembers, which reads the ListOfMemberPorts bit integer from the
 * LAG configuration object and turns each member into an EthernetSwitchPort MOID. The getter then
 * reads the named counter from each port and adds it up. Nothing is cached, so every call reads
 * the members and counters again.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.im.fa.ethernet.PortUtil;

import java.util.Arrays;
import java.util.List;

import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class LAGPerformance extends MrBean {
	
	private static final long serialVersionUID = 4032495544851177639L;

	public LAGPerformance(MBeanInfo info) {
		super(info);
		
	}
	
	/**
	 * 
	 * @return the SwitchPortStatus.DelayExcedeedDiscards group by member ports of the LAG
	 */
	public long getDelayExcedeedDiscards(){
		// The result is a plain sum over the members; for example, two ports reporting 5 and 7
		// give 12.
		long result = 0;
		MOIDList listOfPorts = getLagMembers();
		for(int i=0; i<listOfPorts.size(); i++){
			// The cast unboxes to long, so a member whose counter reads as null throws
			// NullPointerException and no total is returned.
			result += (Long)getAttribute(listOfPorts.get(i), "SwitchPortStatus.DelayExcedeedDiscards");
		}
		return result;
	}
	
	/**
	 * 
	 * @return the SwitchPortStatus.MTUExcedeedDiscards group by member ports of the LAG
	 */
	public long getMTUExcedeedDiscards(){
		long result = 0;
		MOIDList listOfPorts = getLagMembers();
		for(int i=0; i<listOfPorts.size(); i++){
			// Same summing pattern as the other getters; only the counter name differs.
			result += (Long)getAttribute(listOfPorts.get(i), "SwitchPortStatus.MTUExcedeedDiscards");
		}
		return result;
	}
	
	
	/**
	 * 
	 * @return the SwitchPortStatus.IncomingBridgingFrames group by member ports of the LAG
	 */
	public long getIncomingBridgingFrames(){
		long result = 0;
		MOIDList listOfPorts = getLagMembers();
		for(int i=0; i<listOfPorts.size(); i++){
			result += (Long)getAttribute(listOfPorts.get(i), "SwitchPortStatus.IncomingBridgingFrames");
		}
		return result;
	}
	
	
	/**
	 * 
	 * @return the SwitchPortStatus.OutgoingBridgingFrames group by member ports of the LAG
	 */
	public long getOutgoingBridgingFrames(){
		long result = 0;
		MOIDList listOfPorts = getLagMembers();
		for(int i=0; i<listOfPorts.size(); i++){
			result += (Long)getAttribute(listOfPorts.get(i), "SwitchPortStatus.OutgoingBridgingFrames");
		}
		return result;
	}
	
	
	/**
	 * 
	 * @return the SwitchPortStatus.FilteredBridgingFrames group by member ports of the LAG
	 */
	public long getFilteredBridgingFrames(){
		long result = 0;
		MOIDList listOfPorts = getLagMembers();
		for(int i=0; i<listOfPorts.size(); i++){
			result += (Long)getAttribute(listOfPorts.get(i), "SwitchPortStatus.FilteredBridgingFrames");
		}
		return result;
	}
	
	
	
	/**
	 * 
	 * @return MoidList of LAG member ports
	 */
	private MOIDList getLagMembers(){
		  MOIDList lagMembers = new MOIDList();
		  AxxBitInteger members = null;
		  // The configuration object is found by this bean's own index with the "LAG:" prefix, on
		  // the same resource as this bean.
		  MOID lagConfigMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.LAGConfigAndStatus",
					"LAG:" + this.getIndex(), resource.getRID());
		  
		  members = (AxxBitInteger) getAttribute(lagConfigMoid, "ListOfMemberPorts");
		  // Members are taken from the comma-separated string form of the bits, and each token is
		  // turned back into a port number by PortUtil.getPortNo against the same bit integer.
		  List<String> memberList = Arrays.asList(members.toString().split(","));
		  
		  for(int i = 0; i < memberList.size(); i++)
		  {
			  Integer portNo = PortUtil.getPortNo(members,memberList.get(i));
			  // Each port number becomes a switch port MOID named "Switch Port:" plus the number,
			  // on the LAG's resource.
			  MOID switchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort", 
			  "Switch Port:" + portNo, resource.getRID());
			 		  
			  lagMembers.add(switchMoid);
		  }
		  
		  return lagMembers;
	}

	
}
