/*
 * Adapts the PDH X1 assignment page for layer 2: the reconfiguration flag comes from
 * "Reconfiguration", and the page never counts as layer 1.
 */
package com.ericsson.client.appl.ETHWizard.pages;

public class AssignX1Page extends com.ericsson.client.appl.PDHWizard.pages.AssignX1Page {
	
	@Override
	protected boolean getReconfigurationStatus() {
		boolean l2ReconfigStatus = (Boolean)get("Reconfiguration");
		return l2ReconfigStatus;
	}
	
	@Override
	protected boolean isLayer1() {
		return false;
	}
}
