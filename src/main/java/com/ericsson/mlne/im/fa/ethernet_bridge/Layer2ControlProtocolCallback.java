/*
 * Checks a Layer 2 control protocol form before it is saved. Each submitted attribute list goes
 * through up to three checks. The first warns when LACP is set to disposition 1 on a port whose
 * LAG is in Active mode. The second rejects a malformed tunneling MAC fragment. The third asks for
 * confirmation when the customer BPDU disposition changes. Declining a dialog or a read error
 * stops the save; otherwise the superclass validation decides.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;
import com.ericsson.mlne.im.fa.ethernet.LAGUtil;
import com.ericsson.mlne.im.fa.ethernet.PortUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;

@SuppressWarnings("unchecked")
public class Layer2ControlProtocolCallback extends FormSaveCallback {
	/**
	 * Returns false only when the user declines a warning. A missing attribute, or one whose value
	 * is not a table model, passes without checks.
	 */
	private boolean checkLACPProtocol(ApplicationContext appContext, Attribute layer2Table)
	{
		if (null != layer2Table && layer2Table.getValue() instanceof AxxMBTableModel)
		{
			AxxMBTableModel tableModel = (AxxMBTableModel) layer2Table.getValue();
			// Enable protocol
			Map editedMap = tableModel.getEditedRows();
			Iterator iter = editedMap.keySet().iterator();
			while (iter.hasNext())
			{
				Map row = (Map) iter.next();
				MOID protocolEntryMoid = (MOID) row.get("Id");
				AxxEnum disposition = ((AxxEnum) row.get("Disposition"));
				
				// Sub-index 2 of the entry MOID holds the protocol id and sub-index 1 the port.
				// Protocol 3 is the one Layer2ProtocolTable names as LACP.
				int subIndex = Util.getSubIndex(protocolEntryMoid, 2);
				int LACP = 3;
				if ((subIndex == LACP) && (disposition.value() == 1))
				{
					int port = Util.getSubIndex(protocolEntryMoid, 1);
					// The LAG configuration object is addressed by the port number taken from the
					// edited row.
					MOID lagMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.LAGConfigAndStatus", 
							"LAG Configure:"+port, protocolEntryMoid.getResourceId());
					try {
						Object lacpMode = MgtUtil.getInstance().getAttribute(lagMoid, "LACPMode");
						int LACP_MODE_ACTIVE = 1;
						if (lacpMode instanceof AxxEnum && ((AxxEnum)lacpMode).value() == LACP_MODE_ACTIVE)
						{
							//Display correct text for attribute "LACPMode" in warning dialog for layer 2 protocol
							boolean isAutoSwPortAssignmentSupported = EthernetUtil.isAutoSwPortAssignmentSupported();
		            		// With automatic switch port assignment, the port is shown through
		            		// PortUtil.getPortLabel and the matching message key is used;
		            		// otherwise it is shown as its plain number.
		            		String unit = isAutoSwPortAssignmentSupported ? PortUtil.getPortLabel(Integer.valueOf(port)) : String.valueOf(port);		                		
		            		String LAYER_2_PROTOCOL_LACP_ENABLE_WARN = isAutoSwPortAssignmentSupported ? "$ETHERNET.LAYER_2_PROTOCOL_ENABLE_LACP_WARN_MESSAGE_AUTO_SWPORT_ASSIGN" : "$ETHERNET.LAYER_2_PROTOCOL_ENABLE_LACP_WARN_MESSAGE";
                    
							int choose = appContext.showWarningDialog(
									TranslationManager.getInstance().getFormattedString(LAYER_2_PROTOCOL_LACP_ENABLE_WARN, new Object[] { unit }), 
									ApplicationContext.TYPE_YES_NO);
							// Any answer other than 0 counts as No, and the check stops at the
							// first declined row.
							if (choose != 0)
								return false;
						}
					}catch (Exception e){
						// Rows whose LAG mode cannot be read are not checked
					}
				}
			}
		}
		return true;
	}
	
	public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
		for(MoAttributeList moAttributeList: list)
		{
			Attribute protocolTable = moAttributeList.getAttribute("Layer2ProtocolTable");
			// The LACP warning runs only when LAGUtil reports LACP support; the MAC check below
			// runs regardless.
			if (LAGUtil.getInstance().isLACPSupported())
			{
				if (null != protocolTable)
				{
					if (!checkLACPProtocol(appContext, protocolTable))
						return false;
				}
			}
			
			//Check if MAC addresses are correct
			if(!validateMACAddress(moAttributeList))
			{
				appContext.showErrorDialog(TranslationManager.getInstance().getString("$ETHERNET.ERROR_INVALID_MAC_ADDRESS"));
				return false;
			}
			
			Attribute newCustomerBPDU = moAttributeList.getAttribute("CustomerBpduDispositionProviderMode");
			if(newCustomerBPDU!=null){
				try {
					// The new value is compared with the value currently read through MgtUtil, so
					// the warning appears only on a real change.
					AxxEnum oldCustomerBPDU = (AxxEnum)MgtUtil.getInstance().getAttribute(moAttributeList.getMOID(),"CustomerBpduDispositionProviderMode");
					// break leaves the whole loop, so once the BPDU value is unchanged or
					// confirmed, any later attribute lists are not checked before super.validate.
					if(newCustomerBPDU.getValue().equals(oldCustomerBPDU))
						break;
	                //Display correct text for attribute "CustomerBpduDispositionProviderMode" in warning dialog
	                String CONFIG_CUSTOMER_BPDU_WARN = EthernetUtil.isAutoSwPortAssignmentSupported() ? "$ETHERNET.CONFIG__CUSTOMER_BPDU_WARN_AUTO_SWPORT_ASSIGN" : "$ETHERNET.CONFIG__CUSTOMER_BPDU_WARN";
					TranslationManager tm = TranslationManager.getInstance();
					int res = appContext.showWarningDialog(tm.getString(CONFIG_CUSTOMER_BPDU_WARN), tm.getString("$ETHERNET.LAYER_2_CONTROL_PROTOCOL"),ApplicationContext.TYPE_YES_NO);
					if (res != 0)
						return false;
					else
						break;
				} catch (Exception e) {
					Logger.getLogger().error(e);
					// A failure while reading the current value is logged and blocks the save.
					return false;
				}
			}
		}
		if(!super.validate(appContext, list))
			return false;

		return true;
	}
	
	/**
	 * Checks that the editable part of the tunneling MAC address has the form XX:XX.
	 */
	protected boolean validateMACAddress(MoAttributeList list)
	{
		Attribute attribute = list.getAttribute("TunnelingMacDestAddressEditablePart");
		if ( attribute == null)
			return true;
		 String value = attribute.getValue().toString();
		 // The check is case-insensitive and the pattern must cover the whole string: "0a:1F"
		 // passes, but "0A1F" and "0A:1F:22" fail.
		 Pattern p = Pattern.compile("^[0-9A-F]{2}:[0-9A-F]{2}$", Pattern.CASE_INSENSITIVE);
		 Matcher m = p.matcher(value); 
	     if (m.matches()) 
	    	 return true;
	    else
	    	 return false;
	}
}
