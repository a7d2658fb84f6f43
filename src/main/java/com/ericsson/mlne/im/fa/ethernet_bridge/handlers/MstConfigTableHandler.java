/*
 * Relabels the PortEnable and PortState columns of the MSTI port table and gives them other
 * tooltips, but only while automatic switch-port assignment is supported; otherwise both handler
 * calls do nothing. installHandler changes the labels in the UI attribute metadata, fills the
 * static tooltip map and then registers that map with TableManager on the event thread under
 * "AV-MstiPortTable". uninstallHandler puts back the default labels and clears the temporary
 * tooltips, so the two calls are meant to be paired.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.handlers;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import java.util.HashMap;

import javax.swing.SwingUtilities;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.gui.table.TableManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ui.UIAttributeInfo;
import no.dravivio.mgt.ui.UIAttributeInfoSet;

/**
 * Changes MST Config GUI when AutoSwPortAssignment feature is enabled. Changes
 * column names and tool tips in MstiPortTable
 * 
 */
public class MstConfigTableHandler implements IFormHandler, IMC {

	/**
	 * Static, so every instance of this handler writes into and registers the same map from
	 * attribute name to tooltip resource key.
	 */
	private static HashMap<String, String> attrToTooltip = new HashMap<String, String>();

	private AxxFormModel model;

	@Override
	public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
		model = form.getModel();

		if (EthernetUtil.isAutoSwPortAssignmentSupported()) {
			changeColumnNames(true);
			changeColumnTooltips();
			// The map is filled by changeColumnTooltips before this task is queued, so it already
			// holds both entries when the event thread registers it.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					TableManager.getInstance().setTempTooltips("AV-" + "MstiPortTable", attrToTooltip);
				}
			});
		}
	}

	@Override
	public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {
		if (EthernetUtil.isAutoSwPortAssignmentSupported()) {
			changeColumnNames(false);
			TableManager.getInstance().clearTempTooltips();
		}
	}

	/**
	 * The metadata is found through a MOID built from the table class name and the resource ID of
	 * the form's MOID, so only that resource's table changes; true selects the AUTO_SWPORT_ASSIGN
	 * label keys and false restores the plain ones.
	 */
	public void changeColumnNames(Boolean useNewColumnNames) {
		MOID tableMOID = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.MstiPortTable", null,
				model.getMOID().getResourceId());

		UIAttributeInfoSet uiInfo = MgtUtil.getInstance().getUIAttInfo(tableMOID, false);

		if (useNewColumnNames) {
			UIAttributeInfo attrInfo = uiInfo.get("PortEnable");
			attrInfo.setUserLabel("$ETHERNET.SPANNING_TREE_ADMIN_BRIDGE_PORT_STATE_AUTO_SWPORT_ASSIGN");
			attrInfo = uiInfo.get("PortState");
			attrInfo.setUserLabel("$ETHERNET.STATUS_STP_PORT_STATE_LABEL_AUTO_SWPORT_ASSIGN");

		} else {
			UIAttributeInfo attrInfo = uiInfo.get("PortEnable");
			attrInfo.setUserLabel("$ETHERNET.SPANNING_TREE_ADMIN_BRIDGE_PORT_STATE");
			attrInfo = uiInfo.get("PortState");
			attrInfo.setUserLabel("$ETHERNET.STATUS_STP_PORT_STATE_LABEL");
		}
	}

	public void changeColumnTooltips() {
		attrToTooltip.put("PortEnable", "$EthernetTooltips.MSTI_PORT_ENABLE_AUTO_SWPORT_ASSIGN");
		attrToTooltip.put("PortState", "$EthernetTooltips.MSTI_PORT_STATE_AUTO_SWPORT_ASSIGN");
	}
}
