/*
 * Builds the choices for an ERP ring port interface as an enum constraint. It starts with a
 * placeholder entry of -1 and, when supported, a subring endpoint entry, then adds one entry per
 * connected switch port whose PortRole is 2. A last pass over the LAGs relabels each master port
 * entry and drops the entries of member ports. createConstraint stores the MgtUtil instance in a
 * field before any helper runs. Read failures are logged and only leave entries out.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.erp;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.constrfac.ResourceConstraintFactory;

public class ERPPortInterfaceConstraintFactory extends ResourceConstraintFactory {

	private static final String ETHERNET_SWITCH = "EthernetSwitch";
	private static final String ETHERNET = "Ethernet";
	private static final String LAG_CONFIG_AND_STATUS = "LAGConfigAndStatus";
	private static final String SWITCH_PORTS_CONFIG_AND_STATUS = "SwitchPortsConfigAndStatus";
	private static final String CONSTRAINT_DEFAULT = "<Select>";
	private static final String CONSTRAINT_SUBRING_ENDPOINT = "Subring endpoint";
	/**
	 * Set on each createConstraint call and read by all helper methods, so they must not run
	 * before it is assigned.
	 */
	private MgtUtil mgt;

	@Override
	public AxxValueConstraint createConstraint(
		ManagedResource resource, ConstraintRepository repository) {

		mgt = MgtUtil.getInstance();
		AxxEnumConstraint constr = new AxxEnumConstraint();
		MOID switchMoid = new MOID(
			"com.ericsson.mlne.im.fa.ethernet_bridge." + ETHERNET_SWITCH,
			ETHERNET_SWITCH,
			resource.getRID());

		// The placeholder uses -1 so it does not clash with the subring endpoint value 0.
		constr.addValue(-1, CONSTRAINT_DEFAULT, "");

		if (EthernetUtil.isErpSubringSupported()) {
			constr.addValue(ErpConstants.SUBRING_ENDPOINT, CONSTRAINT_SUBRING_ENDPOINT, "");
		}

		addSwitchPortIfConstraint(constr, switchMoid, resource);
		// LAGs are handled last because they rewrite entries that the switch port step added.
		addLagIfConstraint(constr, switchMoid);

		return constr;

	}

	private void addSwitchPortIfConstraint(
		AxxEnumConstraint constr, MOID switchMoid, ManagedResource resource) {

		MOIDList switchPorts = RelationSearchUtil.getChildren(
			switchMoid, "com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort", 1);

		for (MOID switchPort : switchPorts) {
			MOID switchPortConfig = (MOID)resource.getAttribute(switchPort,
				SWITCH_PORTS_CONFIG_AND_STATUS);
			// Each port has its own try, so a failed read logs and skips only that port.
			try {
				String connectedIfName = (String)mgt.getAttribute(switchPortConfig,
					"ConnectedInterfaceName");
				if (connectedIfName.equals("Disconnected")) {
					continue;
				}
				AxxEnum portRole = (AxxEnum)mgt.getAttribute(switchPortConfig, "PortRole");
				Integer roleValue = (Integer)portRole.getValue();
				if (roleValue != null && roleValue == 2) {
					Integer portId = (Integer)mgt.getAttribute(switchPortConfig, "PortID");
					if (EthernetUtil.isAutoSwPortAssignmentSupported()) {
						constr.addValue(portId, connectedIfName, connectedIfName);
					} else {
						// Without automatic port assignment the label is built from the id, e.g.
						// port 3 gives 'Switch Port3 - ' followed by the name from
						// getConnectedInterface, with an empty description.
						constr.addValue(portId, "Switch Port" + portId + " - "
							+ getConnectedInterface(portId), "");
					}
				}
			} catch (Exception e) {
				Logger.getLogger().error(e);
			}
		}
	}

	/**
	 * Returns the connected interface name of the first switch port whose object id contains the
	 * port number as a whole number, or "N/A" when none matches or a lookup fails. A digit next to
	 * the number rules a match out, so port 1 does not match an id containing 12.
	 */
	private String getConnectedInterface(int portId) {
		String pn = String.valueOf(portId);
		// The search covers every switch port of the equipment's resource, taken from the
		// environment, not only the ports under switchMoid.
		RID neRid = ((MOID)Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
		MOIDList moidList = mgt.getMgtService().queryMBeans(
			new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort", null, neRid));
		String connectedIfName = "N/A";
		try {
			for (int i = 0; i < moidList.size(); i++) {
				MOID m = moidList.get(i);
				if (m.getObjectId().getId().matches("(.*\\D)?" + pn + "(\\D.*)?")) {
					AttRef sPort = (AttRef)mgt.getMgtService().getAttribute(m,
						SWITCH_PORTS_CONFIG_AND_STATUS);
					MOID sPortMoid = sPort.getMoid();
					connectedIfName = (String)mgt.getMgtService().getAttribute(sPortMoid,
						"ConnectedInterfaceName");
					return connectedIfName;
				}
			}
		} catch (OperationException | MBeanException e) {
			Logger.getLogger().error(e);
		}
		return connectedIfName;
	}

	private void addLagIfConstraint(AxxEnumConstraint constr, MOID switchMoid) {
		MOIDList lags = getLags(switchMoid);
		// One try covers all LAGs, so a failure stops the pass for the remaining LAGs.
		try {
			for (MOID lag : lags) {
				AttRef lagAttR = (AttRef)mgt.getAttribute(lag, LAG_CONFIG_AND_STATUS);
				AxxEnum masterPort = (AxxEnum)mgt.getAttribute(lagAttR.getMoid(),
					"MasterPort");

				AxxBitInteger memberPorts = (AxxBitInteger)mgt.getAttribute(lagAttR.getMoid(),
					"ListOfMemberPorts");

				for (AxxEnum v : constr.getAxxValueSet()) {
					// The master entry keeps its value but is removed and added again with 'LAG '
					// before its label, used as both label and description; any other entry is
					// dropped when its label occurs in the text of the member port bit value.
					if (v.value() == masterPort.value()) {
						String newLable = "LAG " + v.getLabel();
						constr.removeValue(v.value());
						constr.addValue(v.value(), newLable, newLable);
					} else if (memberPorts.toString().contains(v.getLabel())) {
						constr.removeValue(v.value());
					}
				}
			}
		} catch (Exception e) {
			Logger.getLogger().error(e);
		}
	}

	private MOIDList getLags(MOID switchMoid) {
		// LAGs are looked up under the Ethernet object of the switch's resource, not under the
		// switch itself.
		MOID ethMoid = new MOID("com.ericsson.mlne.im.fa.ethernet." + ETHERNET, ETHERNET,
			switchMoid.getResourceId());
		return RelationSearchUtil.getChildren(ethMoid,
			"com.ericsson.mlne.im.fa.ethernet_bridge.LAG", 2);
	}

}
