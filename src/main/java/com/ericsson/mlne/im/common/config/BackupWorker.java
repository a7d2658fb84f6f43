/*
 * Waits in the background for a configuration backup to finish, then updates the form on the Swing
 * event thread. doInBackground polls ConfigStatus until it is no longer 1 and stores the final
 * value in a field. done() reads that field after the background work ends, shows success text or
 * an error dialog, and then re-enables the form nodes named in attrs.
 */
package com.ericsson.mlne.im.common.config;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.util.SnmpUtil;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;

/**
 * A swing worker class that waits for a running backup to finish and then updates the form.
 * 
 */
public class BackupWorker<T, V> extends SwingWorker<T, V> {

	/**
	 * A raw ConfigStatus of 3 is reported with a generic error text.
	 */
	private static final int UPLOAD_FAILED = 3;

	private String[] attrs = null;
	private AxxEnum configStatus = null;
	private MOID moid = null;
	private MLCraftFormViewer viewer = null;

	public BackupWorker(MOID moid, String[] attributes, MLCraftFormViewer viewer) {
		this.moid = moid;
		this.attrs = attributes;
		this.viewer = viewer;
	}

	/**
	 * Runs on the event thread after doInBackground ends. If it ended by throwing, configStatus is
	 * still null, so only the progress group is hidden and the nodes are re-enabled.
	 */
	@Override
	protected void done() {
		AxxFormModel formModel = viewer.getModel();
		// Hide the processing animation
		formModel.getNode("ProgressGroup").setProperty("visible", false);
		// 2 is the successful status
		if (this.configStatus != null && this.configStatus.value() == 2) {
			formModel.getNode("StatusText").setProperty("text", "Backup finished!");
		} else if (this.configStatus != null) {
			// On failure the raw Integer is read through the SNMP resource. For example, 3 gives
			// the generic text, and 57 (at least 50) gives the FTP_STATUS label for 57.
			formModel.getNode("StatusText").setProperty("text", "");
			ManagedResource mr = SnmpUtil.getSnmpResource();
			Integer configStatus = (Integer) mr.getAttribute(this.moid, "ConfigStatus");
			String failStr = null;
			if (configStatus.intValue() == UPLOAD_FAILED) {
				failStr = "Unknow error. ";
			}
			else {
				// statuses from 50 on are FTP errors
				if (configStatus.intValue() >= 50) {
					AxxEnumConstraint constr = (AxxEnumConstraint) mr.getConstraintRepository().getConstraint("FTP_STATUS");
					failStr = constr.getLabel(configStatus);
				}
			}
			formModel.getNode("StatusGroup").setProperty("visible", false);
			JOptionPane.showMessageDialog(null, failStr, "Restore/Backup Configuration", JOptionPane.ERROR_MESSAGE);
		}
		// Runs on every path, so the nodes in attrs are enabled again whatever the outcome.
		changeNodesStatus(formModel, attrs, "enabled", true);

	}

	/**
	 * Turns an AxxEnum, String or Integer value into an AxxEnum; any other type yields null.
	 */
	private AxxEnum getConfigStatus() throws Exception {
		Object configStatusObject = MgtUtil.getInstance().getAttribute(this.moid, "ConfigStatus");
		AxxEnum configStatus = null;
		if (configStatusObject instanceof AxxEnum) {
			configStatus = (AxxEnum) configStatusObject;
		}
		else if (configStatusObject instanceof String) {
			configStatus = new AxxEnum((String) configStatusObject);
		}
		else if (configStatusObject instanceof Integer) {
			configStatus = new AxxEnum(((Integer) configStatusObject).intValue());
		}
		return configStatus;
	}

	@Override
	protected T doInBackground() throws Exception {
		// A 3-second initial wait, then a check every 2 seconds. A backup that finishes in 5
		// seconds is seen after two checks.
		Thread.sleep(3000);
		AxxEnum configStatus = getConfigStatus();
		// 1 means the backup is still running
		while (configStatus.value() == 1) {
			Thread.sleep(2000);
			configStatus = getConfigStatus();
		}
		// Stored in the field only when polling ends, for done() to read.
		this.configStatus = configStatus;
		return null;
	}

	private void changeNodesStatus(AxxFormModel formModel, String[] attributes, String property, Object value) {
		for (String attr : attributes) {
			AxxFormNode node = formModel.getNode(attr);
			if (node != null) {
				node.setProperty(property, value);
			}
		}

	}

}
