package com.ericsson.mlne.im.fa.ethernet_bridge;

import java.util.Map;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.gui.table.PropertyConstraint;

/**
 * Class that changes the labels of the "TrustedPort" and "PortRole" properties.
 *
 */
public class SwitchPortUserPriorityConfigTableModel extends AxxMBTableModel {

	@Override
	public void setConstraints(Map constraints) {
		// Change the name for the "Trusted Port" attribute:
		PropertyConstraint ob = (PropertyConstraint) constraints.get("TrustedPort");
		// Assumes both constraints are present in the map; a missing key gives a
		// NullPointerException.
		ob.setUserLabel("Trusted Priority");

		ob = (PropertyConstraint) constraints.get("PortRole");
		ob.setUserLabel("Role");

		// Labels are changed before the parent sees the constraints, so it gets the new labels.
		super.setConstraints(constraints);
	}
}
