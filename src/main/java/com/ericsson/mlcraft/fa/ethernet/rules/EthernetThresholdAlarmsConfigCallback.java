/*
 * Checks the four bandwidth-utilization thresholds of the first attribute list whose object class
 * is EthernetThresholdAlarmsConfig. Each failing threshold adds one translated line: its label
 * followed by "must be between 1 and 100". Any failure shows all of these lines in one error
 * dialog and makes validate return false. If no list has that class, validate also returns false.
 */
package com.ericsson.mlcraft.fa.ethernet.rules;

import com.ericsson.mlcraft.common.license.FormSaveCallback;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MoAttributeList;

public class EthernetThresholdAlarmsConfigCallback extends FormSaveCallback {
	
	protected static Logger log = Logger.getLogger();
	protected static MgtUtil mgtUtil = MgtUtil.getInstance();
	
	@Override
	public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
		
		for (MoAttributeList attributeList : list) {
			if (attributeList.getMOID().getClassname().equals("com.ericsson.mlne.im.fa.ethernet.EthernetThresholdAlarmsConfig")) {
				String val = ""; 
				String lable;
				int min = 1; 
				int max = 100;
				if (!validateBandwidth("Pm15mRxBandwidthUtilizationThreshold", attributeList, min, max)) {
					lable = TranslationManager.getInstance().getString("$ETHERNET.RX_15M_BANDWIDTH");
					val = val.concat( lable + " must be between " + min + " and " + max+ "\n");
				}
				if (!validateBandwidth("Pm15mTxBandwidthUtilizationThreshold", attributeList, min, max)) {
					lable = TranslationManager.getInstance().getString("$ETHERNET.TX_15M_BANDWIDTH");
					val = val.concat( lable + " must be between " + min + " and " + max+ "\n");
				}
				if (!validateBandwidth("Pm24hRxBandwidthUtilizationThreshold", attributeList, min, max)) {
					lable = TranslationManager.getInstance().getString("$ETHERNET.RX_24H_BANDWIDTH");
					val = val.concat( lable + " must be between " + min + " and " + max+ "\n");
				}
				if (!validateBandwidth("Pm24hTxBandwidthUtilizationThreshold", attributeList, min, max)) {
					lable = TranslationManager.getInstance().getString("$ETHERNET.TX_24H_BANDWIDTH");
					val = val.concat( lable + " must be between " + min + " and " + max+ "\n");
				}

				// Errors for all four thresholds are gathered before anything is shown, so the
				// user sees every bad value at once.
				if (!val.isEmpty()) {
					ShowError(appContext, val);
					return false;
				}
				return true;
			}
		}
		// Reached only when no list matched the class name, so a save without that object is
		// refused.
		return false;
	}
	
	/**
	 * Fails when the attribute is absent or has no value. Otherwise it passes for values from 1
	 * through 100 inclusive, so 0 and 101 fail while 1 and 100 pass.
	 */
	private Boolean validateBandwidth(String attribute, MoAttributeList list, int min, int max) {
		Attribute attr = list.getAttribute(attribute);
		if (attr != null) {
			if (attr.getValue() != null) {
			Integer discard = attr.getIntValue();
				if (discard >= 1 && discard <= 100) {
					return true;
				}
			} 
		}
		return false;
	}

	private void ShowError(ApplicationContext appContext,String inString){
		TranslationManager tm = TranslationManager.getInstance();
		appContext.showErrorDialog(tm.getString("Ethernet - Configure Queues"), tm.getString(inString));
	}
	
}
