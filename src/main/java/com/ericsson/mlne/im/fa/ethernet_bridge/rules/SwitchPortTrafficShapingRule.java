package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.fa.ethernet_bridge.utils.EthernetQoSUtil;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Drives the Switch Port QoS form: shows the "noUNI" note when all three QoS tables are empty,
 * otherwise shows the traffic shaping group only with extended buffer support and the old QoS MIB.
 */
public class SwitchPortTrafficShapingRule extends EnhancedAbstractDefaultRule implements IMC
{
	private final String TRAFFIC_SHAPING_TABLE = Util
			.classNameToAttribute("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortTrafficShapingTable");
	private final String TRAFFIC_SHAPING_TABLE_GROUP = TRAFFIC_SHAPING_TABLE + "Group";
	private final String USER_PRIORITY_CONFIG_TABLE = Util
			.classNameToAttribute("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortUserPriorityConfigTable");
	private final String POLICING_TABLE = Util
			.classNameToAttribute("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortPolicingTable");

	public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider contextProvider,
			Object userData)
	{
		// The AxxContext Id from the SwitchPort form is in Object[] context = contextProvider.getContexts();
		MOID switchPortQoS = (MOID)(contextProvider.getContexts())[0];

		// Determine whether Extended Buffer is supported on any lan or not
		Boolean extendedBufferSupportedOnAnyLan = (Boolean)list.getValueSafe("IsExtendedBufferSupportedOnAnyLAN",
				Boolean.class);

		// Get tableModels. If no data is present in Traffic Shaping, user priority configuration and Policing table,
		// show the "noUNI" note and hide the tables.
		AxxMBTableModel trafficShapingTable = (AxxMBTableModel)list.getValueSafe(TRAFFIC_SHAPING_TABLE,
				AxxMBTableModel.class);
		AxxMBTableModel userPriorityTable = (AxxMBTableModel)list.getValueSafe(USER_PRIORITY_CONFIG_TABLE,
				AxxMBTableModel.class);
		AxxMBTableModel policingTable = (AxxMBTableModel)list.getValueSafe(POLICING_TABLE, AxxMBTableModel.class);

		// If the group node exists then use TRAFFIC_SHAPING_TABLE_GROUP as name else make 1 as suffix.
		String trafficShapingTableGroupName = UIUtils.getFormNodeByName(TRAFFIC_SHAPING_TABLE_GROUP) != null
				? TRAFFIC_SHAPING_TABLE_GROUP
				: TRAFFIC_SHAPING_TABLE_GROUP + "1";

		// getValueSafe results are dereferenced directly, so all three table models must be
		// present in the list or this throws.
		if (trafficShapingTable.getRowCount() == 0 && userPriorityTable.getRowCount() == 0
				&& policingTable.getRowCount() == 0)
		{
			showAttributes(sourceContext, "noUNI");
			hideAttributes(sourceContext, "tables");
		}
		else
		{
			// Unboxes the Boolean; a missing IsExtendedBufferSupportedOnAnyLAN value would throw
			// here.
			if (extendedBufferSupportedOnAnyLan && !EthernetQoSUtil.isNewQoSMibSupported())
			{
				// Show/hide here target the form's MOID context, while the empty case uses
				// sourceContext.
				showAttributes(switchPortQoS, trafficShapingTableGroupName);
			}
			else
			{
				hideAttributes(switchPortQoS, trafficShapingTableGroupName);
			}

		}
		// Only visibility is changed; no attribute values are returned.
		return null;
	}

	@Override
	public String getDestinationAttributeName()
	{
		return TRAFFIC_SHAPING_TABLE;
	}

	@Override
	public String[] getSourceAttributeNames()
	{
		// Re-evaluated only when the extended buffer flag changes.
		return new String[] { "IsExtendedBufferSupportedOnAnyLAN" };
	}

}
