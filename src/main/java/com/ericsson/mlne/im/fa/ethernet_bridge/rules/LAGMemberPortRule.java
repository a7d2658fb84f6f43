/*
 * Recomputes, for each LAG table row, which switch ports can be ticked in the ListOfMemberPorts
 * bit set, and keeps the row's master port ticked but locked. It reads the rows from the context
 * provider, lets the base class reset default constraints and collect ports not used elsewhere,
 * then walks ports 1 to getNumberOfPorts for each row, building a new constraint and an id string
 * that encodes each port's outcome. Port labels come from LAGUtil's port-to-LAN map and port roles
 * from the SNMP adapter. The new constraint and the updated value are pushed only when the id
 * differs from the one already on the attribute, so repeated evaluation with unchanged ports fires
 * no change.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.fa.ethernet.LAGUtil;
import com.ericsson.mlne.im.fa.ethernet.PortUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.common.val.AxxBitIntegerConstraint;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class LAGMemberPortRule extends AbstractLAGPortsRule {
	/**
	 * Logged by getConnectedInterface when a management query fails.
	 */
	private static final String STR_UNABLE_TO_GET_CONNECTED_INTERFACE_OBJECT = "Unable to conntcted interface object";

	// Instantiates the LAGMemberPortRule with two Source Attributes:
	// ListOfMemberPorts & MasterPort.
	public LAGMemberPortRule() {
		// Both the member list and the master port are sources, so changing the master re-runs
		// this rule; only ListOfMemberPorts is written.
		super(new String[] { "ListOfMemberPorts", "MasterPort" }, "ListOfMemberPorts");
		setReturnSynchronousResult(false);
	}

	public AttributeList evaluate(Object sourceObject, AttributeList attributeList, IContextProvider contextProvider,
			Object userData) {

		// Method: To get all the rows in the Table.
		Object[] rows = contextProvider.getContexts();

		// Without rows from the provider there is nothing to constrain.
		if (rows == null) {
			return null;
		}

		// Method: To initialize constraint of attributes in rows.
		setDefaultConstraints(rows);

		Map<?, ?> availablePorts = new HashMap();
		// Method: To get all available ports in a collection.
		availablePorts = getAvailablePorts(rows);

		for (int i = 0; i < rows.length; i++) {

			Map<?, ?> row = (Map<?, ?>) rows[i];

			// Empty row maps are skipped.
			if (row.size() > 0) {
				// Creating the constraint Id for the DynamicConstraint.
				StringBuffer id = new StringBuffer("PORTS");
				String pd;
				// Retrieving the Row Values.
				AxxEnum masterPort = (AxxEnum) row.get("MasterPort");

				AxxBitInteger originPort = (AxxBitInteger) row.get(getDestinationAttributeName());

				// A row without a ListOfMemberPorts value is left alone.
				if (originPort != null) {

					// Edits go to a clone so originPort stays as it was and can be passed as the
					// old value to propertyValueChange.
					AxxBitInteger memberPort = (AxxBitInteger) originPort.clone();
					// The bit set's text is split on commas into selected port tokens; for example
					// "2,5" gives tokens "2" and "5".
					List<String> selected = Arrays.asList(memberPort.toString().split(","));

					AxxBitIntegerConstraint originalConstraint = (AxxBitIntegerConstraint) memberPort.getConstraint();
					AxxBitIntegerConstraint newConstraint = new AxxBitIntegerConstraint();

					// Iterating through all the possible ports not the ports
					// supported by the bridge.
					int numberOfPorts = LAGUtil.getInstance().getNumberOfPorts();
					// Port 0 is skipped by the check below, so only ports 1 to numberOfPorts
					// inclusive get entries.
					for (int portNumber = 0; portNumber <= numberOfPorts; portNumber++) {

						if (portNumber != 0) {
							Object portRole = ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter().getAttribute(
									"xfBridgePortRole." + portNumber, null);
							// A port whose xfBridgePortRole reads as the Integer 6 is labelled as
							// a Layer1 port and is never enabled by the free-port branch.
							boolean isLayer1Port = (portRole instanceof Integer && ((Integer) portRole).intValue() == 6) ? true
									: false;

							pd = LAGUtil.getInstance().getPorts_lanMap().get(portNumber);
							newConstraint = PortUtil.getConstraint(newConstraint, portNumber,
									Integer.toString(portNumber), (isLayer1Port ? " - Layer1 Port " : " - Switch Port ")
											+ portNumber + " - " + pd);
							// With automatic switch port assignment the selection holds port labels instead of numbers.
							String tmpPortNumber = MLNEUtil.isAutoSwPortAssignmentSupported() ? PortUtil
									.getPortLabel(Integer.valueOf(portNumber)) : Integer.toString(portNumber);
							// Branch order matters: selected ports come first, then ports enabled
							// in the current constraint but not in the default, then the master,
							// then free ports; anything else is disabled. Each branch appends its
							// own marker to the id, so different outcomes give different ids.
							if (selected.contains(tmpPortNumber)) {
								newConstraint = PortUtil.setEnabled(newConstraint,
										portNumber, true);
								memberPort.setBitPos(portNumber);
								id.append("_" + portNumber);

								// On an added row, drop a selected port that was not enabled before
								// unless the original constraint still equals the default one.
								if (!PortUtil.isEnabled(originalConstraint, portNumber)
										&& !samePortsEnabled(originalConstraint, defaultMemberConstraint)
										&& ((AxxMBTableModel) contextProvider).isRowAdded(i)) {
									memberPort.clearBitPos(portNumber);
								}
								// The master is kept ticked but disabled so it cannot be removed
								// from the members; "MASTER" follows its number in the id, for
								// example "_3MASTER".
								if (masterPort.value() == portNumber) {
									newConstraint = PortUtil.setEnabled(newConstraint,
											portNumber, false);
									memberPort.setBitPos(portNumber);
									id.append("MASTER");
								}

							} else if (!PortUtil.isEnabled(defaultMemberConstraint, portNumber)
									&& PortUtil.isEnabled(originalConstraint, portNumber)) {
								newConstraint = PortUtil.setEnabled(newConstraint,
										portNumber, true);
								id.append("_" + portNumber);

							} else if (masterPort.value() == portNumber) {
								newConstraint = PortUtil.setEnabled(newConstraint,
										portNumber, false);
								memberPort.setBitPos(portNumber);
								id.append("_MASTER" + portNumber);
							} else if (availablePorts.containsKey(portNumber)) {
								newConstraint = PortUtil.setEnabled(newConstraint,
										portNumber, !isLayer1Port);
								id.append(isLayer1Port ? "_Layer1Port" : "_" + portNumber);
							} else {
								newConstraint = PortUtil.setEnabled(newConstraint,
										portNumber, false);
							}

							// For ports with connection status as disconnected the ports are disabled.
							if (pd.equals("Disconnected")) {
								newConstraint = PortUtil.setEnabled(newConstraint,
										portNumber, false);
							}
						}
					}

					// Checking whether the new constraints are different from
					// the old constraints and setting it to the Attribute
					// only if there is any difference.
					if ((originalConstraint == null) || (originalConstraint.getConstraintId() == null)
							|| (!(originalConstraint.getConstraintId().equals(id.toString())))) {
						// Example: with ports 2 and 5 selected, master 2, port 7 free and every
						// other port used elsewhere, the id is "PORTS_2MASTER_5_7".
						newConstraint.setConstraintId(id.toString());

						// Setting the new Constraint to as the Dynamic
						// Constraint to the Attribute.
						memberPort.setDynamicConstraint(newConstraint);
						// The row index is passed both as the row and as the event's user data,
						// with the clone as the new value and originPort as the old value.
						propertyValueChange(i, memberPort, originPort, i);
					}
				}
			}
		}
		return null;
	}

	/**
	 * Compares the enabled flag of entries 1 to size minus 1 of the first constraint, ignoring
	 * entry 0, and returns true when all match or when there are no such entries; with
	 * defaultMemberConstraint as the second argument it tells whether a row's constraint still
	 * matches the default.
	 */
	private boolean samePortsEnabled(AxxBitIntegerConstraint originalConstraint,
			AxxBitIntegerConstraint newConstraint) {

		boolean isSame = true;
		for (int i = 1; i < originalConstraint.getEntries().size(); i++) {
			if (originalConstraint.isEnabled(i) != newConstraint.isEnabled(i)) {
				isSame = false;
				break;
			}
		}
		return isSame;
	}

	@SuppressWarnings("unused")
	private String getConnectedInterface(int portNumber) {
		String pn = String.valueOf(portNumber);
		// The NE resource id stored in Env under "EQUIPMENT.MOID" scopes the MBean query.
		RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
		MOIDList l = MgtUtil
				.getInstance()
				.getMgtService()
				.queryMBeans(
						new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort", null, neRID));
		String connectedInterfaceName = "N/A";
		AttRef sPort;
		MOID sPortMoid;
		MOID m;
		try {
			for (int i = 0; i < l.size(); i++) {
				m = l.get(i);
				if (m.getObjectId().getId().contains(pn)) {
					sPort = (AttRef) MgtUtil.getInstance().getMgtService()
							.getAttribute(m, "SwitchPortsConfigAndStatus");
					sPortMoid = sPort.getMoid();
					connectedInterfaceName = (String) MgtUtil.getInstance().getMgtService()
							.getAttribute(sPortMoid, "ConnectedInterfaceName");
					break;
				}
			}
		} catch (OperationException e) {
			Logger.getLogger().error(STR_UNABLE_TO_GET_CONNECTED_INTERFACE_OBJECT, e);
		} catch (MBeanException e) {
			Logger.getLogger().error(STR_UNABLE_TO_GET_CONNECTED_INTERFACE_OBJECT, e);
		}
		return connectedInterfaceName;
	}

}
