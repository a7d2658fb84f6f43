/*
 * Turns one switch port's managed-object id into an ordered list of read-only text rows, each
 * pairing a label key with a derived object id and an attribute name. A constructor fixes the
 * layout key once, and addFieldInfo later reads that key together with the moids list inherited
 * from AttributeGroupHelper. The method takes the first port MOID and chains its object id into
 * four related ids that share one resource id. It then picks three label variants from a global
 * flag and appends the rows of the chosen layout, always in a fixed order.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.common.ethernet.IEthernetLang;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import java.util.List;

import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.RID;

/**
 * Builds the spanning-tree status fields for one switch port. The row set depends on the type
 * passed in: RSTP, the older RSTP layout, or MST CIST.
 */
public class EthernetSwitchPortStatusStpGroup extends AttributeGroupHelper implements IEthernetLang {
	/**
	 * The three keys are compared with String.equals against type, so the match is exact and
	 * case-sensitive. Because the keys are private, a caller of the five-argument constructor must
	 * pass the same literal text to get any rows.
	 */
	private static final String ETHERNET_SWITCH_PORT_STATUS_RSTP = "ETHERNET_SWITCH_PORT_STATUS_RSTP";
	private static final String ETHERNET_SWITCH_PORT_STATUS_RSTP_OLD = "ETHERNET_SWITCH_PORT_STATUS_RSTP_OLD";
	/**
	 * This is the only layout that reads the MstCistPortBase object, and the only one with the
	 * regional root, CIST path cost and disputed rows.
	 */
	private static final String ETHERNET_SWITCH_PORT_STATUS_MST_CIST = "ETHERNET_SWITCH_PORT_STATUS_MST_CIST";
	/**
	 * Stays the RSTP key unless the five-argument constructor supplies another. A type that
	 * matches none of the three keys, or a null type, adds no fields.
	 */
	private String type = "";
	
	/**
	 * Field initializers run right after super returns, so type is first set to the empty string
	 * and then overwritten here. The value passed to addFieldInfo after construction is therefore
	 * the RSTP key.
	 */
	public EthernetSwitchPortStatusStpGroup(String id, String title, MOIDList moids, MBeanContext context) {
		super(id, title, moids, context);
		// With no type given, the group shows the full RSTP row set.
		this.type = EthernetSwitchPortStatusStpGroup.ETHERNET_SWITCH_PORT_STATUS_RSTP;
	}
	
	/**
	 * The type is stored without any check. Passing "rstp" in lower case, or an unknown key,
	 * leaves the group with no rows at all.
	 */
	public EthernetSwitchPortStatusStpGroup(String id, String title, MOIDList moids, MBeanContext context, String type) {
		super(id, title, moids, context);
		this.type = type;
	}
	
	/**
	 * Adds nothing when moids is empty. Only the first MOID is used, and any further ones are
	 * ignored.
	 */
	protected void addFieldInfo(List<FieldInfo> fieldInfo) {

		if (!this.moids.isEmpty()) {
			// The port's object id and resource id are read once here and reused for all four
			// derived MOIDs, so every row addresses the same node.
			MOID ethernetSwitchPortMoid = this.moids.get(0);
			RID rid = ethernetSwitchPortMoid.getResourceId();
			
			// Every MOID below is built from the port's object id and shares its resource id. The
			// ids chain, so a port with object id "3" gives "SwitchportStatus.3", and its RSTP
			// base becomes "RstpPortBase.SwitchportStatus.3".
			MOID switchportStatusMoid = new MOID(
					"com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortStatus",
					"SwitchportStatus." + ethernetSwitchPortMoid.getObjectId().getId(), rid);

			// The RSTP and RSTP_OLD rows are read from this base, apart from forward transitions.
			MOID rstpPortBaseMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.RstpPortBase",
					"RstpPortBase." + switchportStatusMoid.getObjectId().getId(),
					rid);

			// Forward transitions always come from this statistics object, in all three layouts.
			MOID spanningTreePortStatisticsMoid = new MOID(
					"com.ericsson.mlne.im.fa.ethernet_bridge.SpanningTreePortStatistics",
					"SpanningTreePortStatistics." + switchportStatusMoid.getObjectId().getId(), rid);

			// Only the MST CIST layout reads from this base.
			MOID mstCistPortBaseMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.MstCistPortBase",
					"MstCistPortBase." + switchportStatusMoid.getObjectId().getId(),
					rid);

			// One header style and one value style are shared by every row, so changing either
			// restyles the whole group.
			LabelOptions headerOptions = new LabelOptions(true, 4, 1.00, null);
			// One ValueOptions instance is reused by every FieldInfo added below, rather than a
			// copy being built for each row.
			ValueOptions valueOptions = new ValueOptions(false, 2, 1.00, null,
					-1, -1, null, false, 0, 100);
			// Evaluated once per call. Only three labels change with this flag, and the attribute
			// each row reads stays the same.
			boolean isAutoSwPortAssignmentSupported = EthernetUtil.isAutoSwPortAssignmentSupported();
			// The upper-case names are locals recomputed on each call, not constants. With the
			// flag true, the port enabled row gets the key ending in _AUTO_SWPORT_ASSIGN, and with
			// it false it gets the plain key.
			String SPANNING_TREE_STP_STATUS_PORT_ENABLED = (isAutoSwPortAssignmentSupported) ? 
					"$ETHERNET.SPANNING_TREE_STP_STATUS_PORT_ENABLED_AUTO_SWPORT_ASSIGN"
					: "$ETHERNET.SPANNING_TREE_STP_STATUS_PORT_ENABLED";
			// This label is used by the port state row in all three layouts.
			String STP_PORT_STATE = (isAutoSwPortAssignmentSupported) ?
					"$ETHERNET.STATUS_STP_PORT_STATE_LABEL_AUTO_SWPORT_ASSIGN" 
					: "$ETHERNET.STATUS_STP_PORT_STATE_LABEL";
			// This label is used by the edge port row in all three layouts.
			String STP_EDGE_PORT = (isAutoSwPortAssignmentSupported) ? 
					"$ETHERNET.STATUS_STP_EDGE_PORT_LABEL_AUTO_SWPORT_ASSIGN" 
					: "$ETHERNET.STATUS_STP_EDGE_PORT_LABEL";
			
			// Rows appear in the order they are added, so reordering these calls reorders the
			// form.
			if(ETHERNET_SWITCH_PORT_STATUS_RSTP.equals(type)){
				// The RSTP layout adds 19 rows, all of kind FieldInfo.TEXT, with null as the fifth
				// argument. With port object id "3", most of them read attributes of
				// "RstpPortBase.SwitchportStatus.3".
				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.SPANNING_TREE_PROTOCOL_TYPE",
						rstpPortBaseMoid, "ProtocolType", null, headerOptions, valueOptions));
				
				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.SPANNING_TREE_FORCE_VERSION",
						rstpPortBaseMoid, "ForceVersion", null, headerOptions, valueOptions));

				// Port enabled and port state go through a handler class named by string. A
				// mistyped name only shows up at run time.
				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, SPANNING_TREE_STP_STATUS_PORT_ENABLED,
						rstpPortBaseMoid, "AdministrativeBridgePortState", null, headerOptions, valueOptions, 
						"com.ericsson.mlne.im.fa.ethernet_bridge.handlers.StpPortStatusAttributeGroupHandler"));
				
				// This row uses the same handler class as the port enabled row. These two are the
				// only rows in each layout that pass an eighth, handler argument.
				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, STP_PORT_STATE,
						rstpPortBaseMoid, "PortState", null, headerOptions, valueOptions, 
						"com.ericsson.mlne.im.fa.ethernet_bridge.handlers.StpPortStatusAttributeGroupHandler"));

				// Port number and port priority come from two separate attributes, PortIdentifier
				// and PortPriority, and are shown as two rows.
				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_STP_PORT_ID_NUMBER_LABEL",
						rstpPortBaseMoid, "PortIdentifier", null, headerOptions, valueOptions));
				
				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_STP_PORT_ID_PRIORITY_LABEL",
						rstpPortBaseMoid, "PortPriority", null, headerOptions, valueOptions));
				
				// The operational path cost is shown here. Only the MST CIST layout also shows
				// PortPathCost.
				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_STP_PATH_COST_LABEL",
						rstpPortBaseMoid, "OperPortPathCost", null, headerOptions, valueOptions));

				// The four designated rows (root, cost, bridge, port) stay next to each other, in
				// the same order, in all three layouts.
				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_STP_DESIGNATED_ROOT_ID",
						rstpPortBaseMoid, "PortDesignatedRoot", null, headerOptions, valueOptions));
				
				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_STP_DESIGNATED_COST_LABEL",
						rstpPortBaseMoid, "PortDesignatedCost", null, headerOptions, valueOptions));
				
				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_STP_DESIGNATED_BRIDGE_ID",
						rstpPortBaseMoid, "PortDesignatedBridge", null, headerOptions, valueOptions));
				
				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_STP_DESIGNATED_PORT_ID",
						rstpPortBaseMoid, "PortDesignatedPort", null, headerOptions, valueOptions));

				// This is the one RSTP row that reads from the statistics MOID instead of the RSTP
				// base.
				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_STP_FORWARD_TRANSITIONS_LABEL",
						spanningTreePortStatisticsMoid, "ForwardTransitions", null, headerOptions, valueOptions));
				
				// The edge port row takes the flag-chosen label, so it is one of the three rows
				// whose key changes with auto switch-port assignment.
				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, STP_EDGE_PORT,
						rstpPortBaseMoid, "PortOperEdgePort", null, headerOptions, valueOptions));
				
				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_STP_POINT_TO_POINT_UP_STATUS_LABEL",
						rstpPortBaseMoid, "PortOperPointToPoint", null, headerOptions, valueOptions));
				
				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_STP_UP_TIME_LABEL",
						rstpPortBaseMoid, "PortUptime", null, headerOptions, valueOptions));
				
				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_STP_PORT_ROLE_LABEL",
						rstpPortBaseMoid, "PortRole", null, headerOptions, valueOptions));
				
				// This row and the two after it close the RSTP layout and are absent from
				// RSTP_OLD.
				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.SPANNING_TREE_PORT_MAC_ENABLED",
						rstpPortBaseMoid, "PortMacEnabled", null, headerOptions, valueOptions));
				
				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.SPANNING_TREE_PORT_MAC_OPERATIONAL",
						rstpPortBaseMoid, "PortMacOperational", null, headerOptions, valueOptions));

				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.SPANNING_TREE_PORT_TOPOLOGY_CHANGE_ACK",
						rstpPortBaseMoid, "PortTopologyChangeAck", null, headerOptions, valueOptions));

			}else if(ETHERNET_SWITCH_PORT_STATUS_RSTP_OLD.equals(type)){
				// The older RSTP layout adds 15 rows. It starts at ForceVersion with no protocol
				// type row and otherwise follows the RSTP order up to PortRole.
				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.SPANNING_TREE_FORCE_VERSION",
						rstpPortBaseMoid, "ForceVersion", null, headerOptions, valueOptions));

				// Same flag-chosen label and handler class as the RSTP port enabled row, read from
				// the same RstpPortBase object.
				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, SPANNING_TREE_STP_STATUS_PORT_ENABLED,
						rstpPortBaseMoid, "AdministrativeBridgePortState", null, headerOptions, valueOptions, 
						"com.ericsson.mlne.im.fa.ethernet_bridge.handlers.StpPortStatusAttributeGroupHandler"));
				
				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, STP_PORT_STATE,
						rstpPortBaseMoid, "PortState", null, headerOptions, valueOptions, 
						"com.ericsson.mlne.im.fa.ethernet_bridge.handlers.StpPortStatusAttributeGroupHandler"));
				
				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_STP_PORT_ID_NUMBER_LABEL",
						rstpPortBaseMoid, "PortIdentifier", null, headerOptions, valueOptions));

				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_STP_PORT_ID_PRIORITY_LABEL",
						rstpPortBaseMoid, "PortPriority", null, headerOptions, valueOptions));

				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_STP_PATH_COST_LABEL",
						rstpPortBaseMoid, "OperPortPathCost", null, headerOptions, valueOptions));

				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_STP_DESIGNATED_ROOT_ID",
						rstpPortBaseMoid, "PortDesignatedRoot", null, headerOptions, valueOptions));

				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_STP_DESIGNATED_COST_LABEL",
						rstpPortBaseMoid, "PortDesignatedCost", null, headerOptions, valueOptions));

				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_STP_DESIGNATED_BRIDGE_ID",
						rstpPortBaseMoid, "PortDesignatedBridge", null, headerOptions, valueOptions));

				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_STP_DESIGNATED_PORT_ID",
						rstpPortBaseMoid, "PortDesignatedPort", null, headerOptions, valueOptions));

				// Even in the older layout, forward transitions are read from
				// "SpanningTreePortStatistics.SwitchportStatus.<id>" rather than from the RSTP
				// base.
				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_STP_FORWARD_TRANSITIONS_LABEL",
						spanningTreePortStatisticsMoid, "ForwardTransitions", null, headerOptions, valueOptions));

				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, STP_EDGE_PORT,
						rstpPortBaseMoid, "PortOperEdgePort", null, headerOptions, valueOptions));

				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_STP_POINT_TO_POINT_UP_STATUS_LABEL",
						rstpPortBaseMoid, "PortOperPointToPoint", null, headerOptions, valueOptions));

				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_STP_UP_TIME_LABEL",
						rstpPortBaseMoid, "PortUptime", null, headerOptions, valueOptions));

				// PortRole is the last row of the older layout, so the port MAC and topology
				// change ack rows never appear for it.
				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_STP_PORT_ROLE_LABEL",
						rstpPortBaseMoid, "PortRole", null, headerOptions, valueOptions));
				
			}else if(ETHERNET_SWITCH_PORT_STATUS_MST_CIST.equals(type)){
				// The MST CIST layout adds 22 rows. Its first 16 mirror the RSTP order but read
				// "MstCistPortBase.SwitchportStatus.<id>", for example
				// "MstCistPortBase.SwitchportStatus.3" for port object id "3".
				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.SPANNING_TREE_PROTOCOL_TYPE",
						mstCistPortBaseMoid, "ProtocolType", null, headerOptions, valueOptions));

				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.SPANNING_TREE_FORCE_VERSION",
						mstCistPortBaseMoid, "ForceVersion", null, headerOptions, valueOptions));

				// Uses the same handler class as the RSTP layouts, now paired with the MST CIST
				// object id.
				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, SPANNING_TREE_STP_STATUS_PORT_ENABLED,
						mstCistPortBaseMoid, "AdministrativeBridgePortState", null, headerOptions, valueOptions,
						"com.ericsson.mlne.im.fa.ethernet_bridge.handlers.StpPortStatusAttributeGroupHandler"));

				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, STP_PORT_STATE,
						mstCistPortBaseMoid, "PortState", null, headerOptions, valueOptions,
						"com.ericsson.mlne.im.fa.ethernet_bridge.handlers.StpPortStatusAttributeGroupHandler"));

				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_STP_PORT_ID_NUMBER_LABEL",
						mstCistPortBaseMoid, "PortIdentifier", null, headerOptions, valueOptions));

				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_STP_PORT_ID_PRIORITY_LABEL",
						mstCistPortBaseMoid, "PortPriority", null, headerOptions, valueOptions));

				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_STP_PATH_COST_LABEL",
						mstCistPortBaseMoid, "OperPortPathCost", null, headerOptions, valueOptions));

				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_STP_DESIGNATED_ROOT_ID",
						mstCistPortBaseMoid, "PortDesignatedRoot", null, headerOptions, valueOptions));

				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_STP_DESIGNATED_COST_LABEL",
						mstCistPortBaseMoid, "PortDesignatedCost", null, headerOptions, valueOptions));

				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_STP_DESIGNATED_BRIDGE_ID",
						mstCistPortBaseMoid, "PortDesignatedBridge", null, headerOptions, valueOptions));

				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_STP_DESIGNATED_PORT_ID",
						mstCistPortBaseMoid, "PortDesignatedPort", null, headerOptions, valueOptions));

				// This is the one MST CIST row not read from the MST CIST base.
				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_STP_FORWARD_TRANSITIONS_LABEL",
						spanningTreePortStatisticsMoid, "ForwardTransitions", null, headerOptions, valueOptions));

				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, STP_EDGE_PORT,
						mstCistPortBaseMoid, "PortOperEdgePort", null, headerOptions, valueOptions));

				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_STP_POINT_TO_POINT_UP_STATUS_LABEL",
						mstCistPortBaseMoid, "PortOperPointToPoint", null, headerOptions, valueOptions));

				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_STP_UP_TIME_LABEL",
						mstCistPortBaseMoid, "PortUptime", null, headerOptions, valueOptions));

				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_STP_PORT_ROLE_LABEL",
						mstCistPortBaseMoid, "PortRole", null, headerOptions, valueOptions));
				
				// From here on, rows differ from RSTP. The regional root and CIST path cost rows
				// are inserted before the MAC rows.
				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_STP_REGIONAL_ROOT_ID",
						mstCistPortBaseMoid, "PortRegionalRootId", null, headerOptions, valueOptions));

				// PortPathCost is a separate attribute from the OperPortPathCost shown in the path
				// cost row above.
				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_STP_CIST_PATH_COST",
						mstCistPortBaseMoid, "PortPathCost", null, headerOptions, valueOptions));
				
				// Here the MAC and topology change ack rows come after the CIST-only rows, whereas
				// in RSTP they end the list.
				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.SPANNING_TREE_PORT_MAC_ENABLED",
						mstCistPortBaseMoid, "PortMacEnabled", null, headerOptions, valueOptions));

				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.SPANNING_TREE_PORT_MAC_OPERATIONAL",
						mstCistPortBaseMoid, "PortMacOperational", null, headerOptions, valueOptions));

				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.SPANNING_TREE_PORT_TOPOLOGY_CHANGE_ACK",
						mstCistPortBaseMoid, "PortTopologyChangeAck", null, headerOptions, valueOptions));
				
				// PortDisputed is the final row and exists only in this layout. It brings the MST
				// CIST total to 22.
				fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_STP_DISPUTED",
						mstCistPortBaseMoid, "PortDisputed", null, headerOptions, valueOptions));
			}
			
		}
	}
}
