/*
 * Builds a bit-integer constraint with one labelled entry for each eligible port of a resource's
 * Ethernet switch. createConstraint walks the port children found by getSwitchPorts. For each port
 * it reads the config-and-status object through the local getAttribute helper. It adds an entry
 * through PortUtil for every port that is neither a mirror port nor "Disconnected". Ports whose
 * PortRole value is 6 are added but disabled.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.fa.ethernet.PortUtil;

import java.util.Iterator;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxBitIntegerConstraint;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.constrfac.ResourceConstraintFactory;

/**
 * Builds constraints for the loop alarms member ports.
 * 
 */
public class LoopAlarmsMemberPortsFactory extends ResourceConstraintFactory implements IMC {

	@Override
	public AxxBitIntegerConstraint createConstraint(ManagedResource resource, ConstraintRepository repository) {
		AxxBitIntegerConstraint con = new AxxBitIntegerConstraint(getConstraintId());
		MOIDList switchPorts = getSwitchPorts(resource.getRID());
		Iterator<?> it = switchPorts.iterator();
		while (it.hasNext()) {
			MOID switchPort = (MOID) it.next();
			// The port's SwitchPortsConfigAndStatus attribute holds the MOID of its config object,
			// and every later attribute read goes to that object.
			MOID switchPortConfig = (MOID) resource.getAttribute(switchPort, "SwitchPortsConfigAndStatus");

			String connectedInterfaceName = (String) getAttribute(switchPortConfig, "ConnectedInterfaceName");

			AxxEnum portRole = (AxxEnum) getAttribute(switchPortConfig, "PortRole");
			boolean isLayer1Port = ((Integer) portRole.getValue()).intValue() == 6 ? true : false;

			AxxEnum lagUsage = (AxxEnum) getAttribute(switchPortConfig, "LagUsage");
			// A LagUsage value of 2 is checked before the Layer 1 role, so a port matching both is
			// labelled " - LAG ".
			String portName = lagUsage.value() == 2 ? " - LAG " : isLayer1Port ? " - Layer1 Port " : " - Switch Port ";
			String index = MOIDUtil.getIndexPart(switchPortConfig);

			// Ports failing this test get no entry at all; isMirrorPort treats a PortRole value of
			// 3 as a mirror port.
			if (!isMirrorPort(switchPortConfig) && !"Disconnected".equals(connectedInterfaceName)) {
				// The index doubles as the numeric bit and its key; e.g. index "5", LagUsage 2 and
				// connected name N give the label " - LAG 5 - N".
				con = PortUtil.getConstraint(con, Integer.parseInt(index), index, portName + index + " - "
						+ connectedInterfaceName);

				// Layer 1 ports stay in the constraint but are marked disabled.
				if (isLayer1Port)
					con = PortUtil.setEnabled(con, index, false);
			}
		}
		return con;
	}

	private MOIDList getSwitchPorts(RID rid) {
		final MOID switchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch", "EthernetSwitch", rid);

		// Searches for EthernetSwitchPort children under the switch object named EthernetSwitch on
		// the given resource.
		return RelationSearchUtil.getChildren(switchMoid, "com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort", 1);
	}

	private boolean isMirrorPort(MOID switchPortConfigMoid) {
		AxxEnum roleEnum = (AxxEnum) getAttribute(switchPortConfigMoid, "PortRole");
		// A missing role counts as not a mirror port.
		return (roleEnum != null && roleEnum.value() == 3);
	}

	/**
	 * Logs any lookup exception and returns null instead of throwing.
	 */
	private Object getAttribute(MOID moid, String attrName) {
		try {
			return MgtUtil.getInstance().getAttribute(moid, attrName);
		} catch (Exception e) {
			Logger.getLogger().error(e);
		}
		return null;
	}
}
