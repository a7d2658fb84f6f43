package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.im.fa.ethernet.PortUtil;

import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * The LAG class implements the behavior of an Ericsson Link Aggregation Group. This class has the responsibility to
 * provide status information for a LAG group i.e. the status of all the ports included in the aggregation group.
 *
 */
public class LAG extends MrBean implements MLCraftConstants, IAttributeGroupProvider {
	private static final long serialVersionUID = -2954883561962464901L;
	private static final String SWITCH_PORT_DETAILS_GROUP = "LAG_AND_SWITCH_PORT_PERF_GROUP";

	IAttributeGroupHelper switchPortPerformanceGroup = null;

	/**
	 * The constructor to create this class for delivering operational parameters
	 * @param info	MBeanInfo object
	 */
	public LAG(MBeanInfo info) {
		super(info);
	}

	/**
	 * The method returns the label of the object, the label is assembled of the MOTYPE and the instance no
	 * @return
	 *		the assembled label
	 */
	public String getLabel() {
		String retVal = PortUtil.getPortLabel("LAG", Integer.toString(getIndex()));
		if(MLNEUtil.isAutoSwPortAssignmentSupported())
		{
			String[] parts = retVal.split(" ");
			// Only the first and third space-separated parts of the port label are kept, so the
			// label must contain at least three words or this throws
			// ArrayIndexOutOfBoundsException.
			retVal = parts[0] + " " + parts[2];
		}
		return retVal;
	}

	public String getTitle(String id) {
		// The group helper is rebuilt on every call, so the member list always reflects the
		// current ListOfMemberPorts value.
		initStatusGroup(id);
		if (id.equals(SWITCH_PORT_DETAILS_GROUP)) {
			// Any id other than SWITCH_PORT_DETAILS_GROUP yields null here and in getFieldInfo.
			return switchPortPerformanceGroup.getTitle();
		}
		return null;
	}
	
	public List<FieldInfo> getFieldInfo(String id) {
		initStatusGroup(id);
		if(id.equals(SWITCH_PORT_DETAILS_GROUP)){
			return switchPortPerformanceGroup.getFieldInfo();
		}
		return null;
	}

	@Override
	public MOID getProvider() {
		return moid;
	}
	
	/**
	 * The method initializes the status group
	 * @param id
	 *            group ID
	 */
	private synchronized void initStatusGroup(String id) {
		MOIDList m = null;
		if (id.equals(SWITCH_PORT_DETAILS_GROUP)) {
			m = getMemberSwitchPortMOIDs();
			switchPortPerformanceGroup = new SwitchPortPerformanceGroup(id, m, moid, getContext());
		}
	}


	/**
	 * Builds one EthernetSwitchPort MOID per set bit in ListOfMemberPorts, named "Switch Port:"
	 * plus the 1-based port number. Returns an empty list when the attribute is null.
	 */
	public MOIDList getMemberSwitchPortMOIDs(){
		MOIDList memberList = new MOIDList();
		AxxBitInteger memberPorts = (AxxBitInteger)getAttribute("LAGConfigAndStatus.ListOfMemberPorts");
		MOID switchMoid = RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch", 1);
		int numberOfSwitchPorts = (Integer)getAttribute(switchMoid, "BridgeConfigAndStatus.NumBridgePorts");
		if(memberPorts != null){
			//searching for portIds
			boolean[] portArray = convertToPortArray(memberPorts.byteValue());
			// The loop is capped by both the switch's NumBridgePorts and the bit array length, so
			// bits beyond the switch's real port count are ignored.
			for(int i=0; i<numberOfSwitchPorts && i<portArray.length; i++){
				if(portArray[i]){
					//creating switchport moid, the search for MLCraft port involves a lot of processing
					MOID searchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort", "Switch Port:"
							+ Integer.toString(i + 1), resource.getRID());
					memberList.add(searchMoid);
				}
			}
		}
		return memberList;
	}

	/**
	 * Expands each byte into eight flags. For each byte, the mask walks from 128 down to 1 while j
	 * runs from 7 down to 0, and the flag is stored at index i*8+j-1.
	 */
	public boolean[] convertToPortArray(byte[] bitIntegerArray){
		boolean[] memberPorts = new boolean[bitIntegerArray.length*8];
		for(int i=0; i<bitIntegerArray.length; i++){
			int mask = 128;
			for(int j=7; j>=0; j--){
				// The mask is at most 128 and byte & int promotes the byte with sign extension, so
				// the result stays within 0..128 and a set high bit still counts as > 0.
				if((bitIntegerArray[i] & mask) > 0){
					//this means that the j-th bit for the i-th byte is set
					memberPorts[(i*8)+j-1] = true;
				}
				mask = mask>>1;
			}
		}
		return memberPorts;
	}
	
	/**
	 * The method forwards the "clear counters" triggered from the SwitchTable to all ports included in LAG group. 
	 * @param o
	 */ 
	public void setClearLAGcounters(Integer o) {
		MOIDList m = null;
		m = getMemberSwitchPortMOIDs();
		for (MOID port : m) {
			MOID lanStatusMoid = null;
			try {
				MOID portStatusMoid = new MOID(
						"com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortsConfigAndStatus",
						"SwitchPortsConfigAndStatus." + port.getObjectId(),
						port.getResourceId());
				MOID interfaceMOID = (MOID) MgtUtil.getInstance()
						.getMgtService().getAttribute(portStatusMoid, "ConnectedInterfaceMoid");

				lanStatusMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.EthernetInterfacePm",
						interfaceMOID.getObjectId().toString(),
						interfaceMOID.getResourceId());

				MgtUtil.getInstance().setAttribute(lanStatusMoid,"ClearCounters",o);

			} catch (Exception e) {
				// lanStatusMoid is still null in the log when the failure happens before the
				// interface MOID is resolved.
				Logger.getLogger().error("Failed to set ClearCounters on interface " + lanStatusMoid, e);
			}
		}
	}
}
