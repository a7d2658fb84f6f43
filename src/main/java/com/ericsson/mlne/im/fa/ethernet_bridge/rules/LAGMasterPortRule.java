package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import com.ericsson.mlne.im.fa.ethernet.LAGUtil;
import com.ericsson.mlne.im.fa.ethernet.PortUtil;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.event.AttributeStateChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Rebuilds the MasterPort choice list per row from the ports still free plus the port the row
 * already uses.
 */
public class LAGMasterPortRule extends AbstractLAGPortsRule {
	// Constructs the LAGMasterPortRule with the two source attributes:
	// ListOfMemberPorts & MasterPort.
	public LAGMasterPortRule() {
		super(new String[] { "ListOfMemberPorts", "MasterPort" }, "MasterPort");
		// Results are sent through property change events instead of the return value.
		setReturnSynchronousResult(false);
	}

	public AttributeList evaluate(Object source, AttributeList att, IContextProvider contextProvider, Object userData) {

		Object[] rows = contextProvider.getContexts();

		// No rows means nothing to constrain.
		if (rows == null) {
			return null;
		}

		Map<?, ?> memberPorts = new HashMap();

		// Method: To initialize constraint of attributes in rows.
		setDefaultConstraints(rows);

		// Method: To get all available ports in a collection.
		memberPorts = getAvailablePorts(rows);

		// Empty rows are skipped.
		for (int i = 0; i < rows.length; i++) {
			Map<?, ?> row = (Map<?, ?>) rows[i];

			// Refreshing the values of the rules..
			if (row.size() > 0) {
				// The constraint id lists every offered port, for example PORTS_2_5 when ports 2
				// and 5 are offered, so a changed port set changes the id.
				String pd;
				// Creating the constraint Id for the default constraint.
				StringBuffer id = new StringBuffer("PORTS");

				// Retrieving the Attribute to be updated.
				AxxEnum port = (AxxEnum) row.get(getDestinationAttributeName());

				if (port != null) {

					Integer selectedPort = (Integer) port.getValue();
					AxxEnumConstraint originalConstraint = (AxxEnumConstraint) port.getConstraint();
					AxxEnumConstraint newConstraint = new AxxEnumConstraint();

					// Building the AxxEnumConstraint which will be set to the
					// Attribute as new constraints.
					// Iterating through all the possible ports not the ports
					// supported by the bridge.
					int numberOfPorts = LAGUtil.getInstance().getNumberOfPorts();
					// Entry 0 is the "<Select source>" placeholder, hence the loop runs from 0 up
					// to and including the port count.
					for (int portNumber = 0; portNumber <= numberOfPorts; portNumber++) {
						if (portNumber == 0) {
							newConstraint.addValue(portNumber, "<Select source>", "");
						} else if (memberPorts.containsKey(portNumber) || portNumber == selectedPort) {
							Object portRole = ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter().getAttribute(
									"xfBridgePortRole." + portNumber, null);
							// Ports whose bridge port role reads 6 (layer 1 ports) are never
							// offered as master.
							if (!(portRole instanceof Integer && ((Integer) portRole).intValue() == 6)) {
								pd = LAGUtil.getInstance().getPorts_lanMap().get(portNumber);
								// Disconnected ports are left out.
								if (!pd.equals("Disconnected")) {
									newConstraint = PortUtil.getConstraint(newConstraint, portNumber, "Switch Port "
											+ portNumber + " - " + pd, "");
									id.append("_" + portNumber);
								}
							}
						}
					}

					// Check for the state of the Row during Edit Attribute
					// operation. Disable the dropdown for rows that are not
					// newly added.
					boolean isAdded = ((AxxMBTableModel) contextProvider).isRowAdded(i);
					// The master port can be chosen only on a newly added row.
					if (!isAdded) {
						propertyStateChange(row, false, null);
					}
					// Checking whether the new constraints are different from
					// the old constraints and setting it to the Attribute
					// only if there is any difference.
					if ((originalConstraint == null) || (originalConstraint.getConstraintId() == null)
							|| (!(originalConstraint.getConstraintId().equals(id.toString())))) {
						newConstraint.setConstraintId(id.toString());

						// Setting the Dynamic Constraint to the Attribute.
						port.setDynamicConstraint(newConstraint);
						propertyValueChange(i, port, null, null);
					}
				}
			}
		}

		return null;
	}

	/**
	 * Fires a state change that disables the named attribute of the given object.
	 */
	protected void disableAttribute(MOID moid, String attributeName) {
		AttributeStateChangeEvent event = new AttributeStateChangeEvent(moid, attributeName, null, Boolean.FALSE);
		event.setUserData(null);
		this.firePropertyChange(event);
	}

}
