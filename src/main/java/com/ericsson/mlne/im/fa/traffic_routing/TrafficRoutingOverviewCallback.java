/*
 * Form save callback that snapshots the cross-connect table's edited rows before saving. After
 * saving, it broadcasts them in a TrafficRoutingNameChangedNotification with a fresh sequence
 * number. preSave must run before postSave, or the notification carries null.
 */
package com.ericsson.mlne.im.fa.traffic_routing;

import com.ericsson.mlcraft.common.license.FormSaveCallback;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.SequenceNumberGenerator;

public class TrafficRoutingOverviewCallback extends FormSaveCallback {
	  /**
	   * Shared between the two hooks and replaced on each preSave.
	   */
	  Map<String, Object> editedTableRows = null;
	  public TrafficRoutingOverviewCallback() {
		  super();
	}
	  
	@Override
	public void postSave(ApplicationContext appContext, MoAttributeList[] moList) {
		
		NotificationHandler nh = MgtUtil.getInstance().getNotificationHandler();
		 // When no notification handler exists, nothing is sent.
		 if (nh != null) {
			 nh.handleNotification(new TrafficRoutingNameChangedNotification(this,
			 		SequenceNumberGenerator.getInstance().getSequnceNumber(), editedTableRows),"Traffic Routing Name Changed");
		}	

	}

	@Override
	@SuppressWarnings("unchecked")
	public void preSave(ApplicationContext appContext, MoAttributeList[] moList) {
		// The first attribute list must hold a "CrossConnectTable" attribute whose value is a
		// table model. Its edited rows are copied into a new map, so the snapshot is a separate
		// map from the one the model returned.
		AxxTableModel crossConnectTableModel = (AxxTableModel)
		moList[0].getAttribute("CrossConnectTable").getValue();
		editedTableRows = new HashMap<String,Object>(crossConnectTableModel.getEditedRows());
	}

}
