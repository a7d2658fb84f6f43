package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.im.app.rl.common.AbstractTerminal;
import com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper;
import com.ericsson.mlne.AC;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.msg.CommunicationException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.il.cyberons.SnmpAdapterFactory;
import no.dravivio.il.snmp.SimplifiedCachedSNMPAdapter;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpProperties;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;

public class RadioTerminal extends AbstractTerminal implements IMC, AC, MLCraftConstants, ConfigureRadioLinkConstants {
	
	/**
	 * Applies capacity, cross-connect, frequency, protection and ATPC fallback changes.
	 */
	@Override
	public AttributeList setAttributes (AttributeList attributeList) throws MBeanException, OperationException {
		final MLCraftFormViewer formViewer = (MLCraftFormViewer) ApplicationManager.getInstance().getApplication("MLCraftFormViewer");
		final AxxFormModel formModel = formViewer.getModel();
		// The caller's list is cloned because entries are removed as they are handled.
		AttributeList atts = (AttributeList) attributeList.clone();
		
		/* if the capacity modulation is changed, keep the transmitter status shown in the form
		 * so that it can be set again after the change. */
		if (atts.getAttribute("TrafficCapMod") != null) {
			// These are read before anything is changed, because the modulation change below can
			// alter the statuses on the node.
			final AxxFormNode lsts = formModel.getNode("NearEndConfig.LowSlotTransmitterStatus");
			final AxxFormNode hsts = formModel.getNode("NearEndConfig.HighSlotTransmitterStatus");
			final Attribute lstsValue = new Attribute("LowSlotTransmitterStatus", lsts.getValue());
			final Attribute hstsValue = new Attribute("HighSlotTransmitterStatus", hsts.getValue());
			
			if((Boolean)getAttribute("FarEndInContact")) {
				if(1 == ((AxxEnum) getLowSlotRAUOperStatus()).value()) atts.add(lstsValue);
				if(1 == ((AxxEnum) getHighSlotRAUOperStatus()).value()) atts.add(hstsValue);
			}
		}
		
		/* terminal capability table
		 * SpectrumEfficiencyClass, MaxRowIndex, RowIndex, DesiredNumberOfE1s and ListOfE1s are set
		 * together in one message. Therefore they are extracted from original attributes list. */
		if (atts.getAttribute("TerminalCapabilityRowIndex") != null 
				|| atts.getAttribute("TerminalCapabilityMaxRowIndex") != null
				|| atts.getAttribute("SpectrumEfficiencyClass") != null
				|| atts.getAttribute("NumberOfE1") != null
				|| atts.getAttribute("ListOfE1s") != null) 
		{
			AttributeList multipleSetAtts = new AttributeList();
			if(atts.getAttribute("SpectrumEfficiencyClass") !=null) {
				multipleSetAtts.add(new Attribute("SpectrumEfficiencyClass", atts.getAttribute("SpectrumEfficiencyClass").getValue()));
				atts.removeAllAttributes("SpectrumEfficiencyClass");
			}
			if (atts.getAttribute("TerminalCapabilityMaxRowIndex") != null) {
				multipleSetAtts.add(new Attribute("MaxRowIndex", atts.getAttribute("TerminalCapabilityMaxRowIndex").getValue()));
				atts.removeAllAttributes("TerminalCapabilityMaxRowIndex");
			}
			if (atts.getAttribute("TerminalCapabilityRowIndex") != null) {
				multipleSetAtts.add(new Attribute("RowIndex", atts.getAttribute("TerminalCapabilityRowIndex").getValue()));
				atts.removeAllAttributes("TerminalCapabilityRowIndex");
			}
			if (atts.getAttribute("NumberOfE1") != null) {
				multipleSetAtts.add(new Attribute("DesiredNumberOfE1s", atts.getAttribute("NumberOfE1").getValue()));
				atts.removeAllAttributes("NumberOfE1");
			}
			if(atts.getAttribute("ListOfE1s") != null) {
				multipleSetAtts.add(new Attribute("ListOfE1s", atts.getAttribute("ListOfE1s").getValue()));
				// ListOfE1s takes precedence: when both are given, DesiredNumberOfE1s is dropped
				// because the two cannot be sent together.
				multipleSetAtts.removeAttribute("DesiredNumberOfE1s");    //Exclude mutually exclusive attribute
				atts.removeAllAttributes("ListOfE1s");
			}
			
			// Form attribute names are renamed to the table column names, for example
			// TerminalCapabilityRowIndex becomes RowIndex. Each one is removed from atts so that
			// it is not set a second time by super.setAttributes.
			convertRowIndexesAndSet(getTerminalMOID(), multipleSetAtts);
		}

		String farEndTermIP = getFarEndIP();
		boolean farendCapModChanged = false;
		AxxEnum farEndProtectionMode = null;
		boolean flstsValue = false;
		boolean fhstsValue = false;
		Set<ArrayList> farEndCrossConnects = new HashSet<ArrayList>();
		SnmpAdapter farEndAdapter = null;

		// The far end is only contacted when a far-end IP is known and is not the all-zero
		// address.
		if(null != farEndTermIP && !"0.0.0.0".equals(farEndTermIP)) {
			Integer farEndMMUSlot = new Integer(0);
			if(atts.getAttribute("TrafficCapMod") != null && isFarEnd()) {
				
				SnmpProperties farEndSnmpProp = (SnmpProperties) resource.getResourceImpl().getProperties().clone();
				farEndSnmpProp.setIp(farEndTermIP);
				farEndSnmpProp.setRetries(0);
				// No retries and a 65 s timeout are used, so the far end gets one long wait
				// instead of repeated requests during the modulation change.
				farEndSnmpProp.setTimeout(65000);	/* 65 sec */
				SnmpAdapterFactory snmpAdapterFactory = (SnmpAdapterFactory) ServiceLocator.getInstance().lookup("SnmpFactory", false);
				
				try {
					farEndAdapter = snmpAdapterFactory.getAdapter(farEndSnmpProp);

					// get the value of LowSlotMMUSlotNo from configRadioLink
					MOIDList configMoids = MgtUtil.getInstance().getMgtService().queryMBeans(
										new MOID("com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink",null,moid.getResourceId()));
					// This finds the ConfigRadioLink whose NearEndConfig refers to this terminal
					// and takes its far-end low slot MMU slot. If none matches, slot 0 is used.
					for (MOID configMoid : configMoids){
						MOID nearEndTerm = ((AttRef)MgtUtil.getInstance().getMgtService().getAttribute(configMoid,"NearEndConfig")).getMoid();
						if (moid.equals(nearEndTerm)){
							farEndMMUSlot=(Integer) MgtUtil.getInstance().getMgtService().getAttribute(configMoid, "FarEndConfig.LowSlotMMUSlotNo");
							break;
						}
					}
								
					final AxxFormNode flsts = formModel.getNode("FarEndConfig.LowSlotTransmitterStatus");
					final AxxFormNode fhsts = formModel.getNode("FarEndConfig.HighSlotTransmitterStatus");
					farEndProtectionMode = (AxxEnum) formModel.getNode("FarEndConfig.ProtectionMode").getValue();
					flstsValue = (Boolean)flsts.getValue();
					fhstsValue = (Boolean)fhsts.getValue();
											
					// get all active far end cross-connects
					SnmpTable xfCrossConnectTable = farEndAdapter.getTable("xfCrossConnectTable", 
						new String[] {"xfCrossConnectName", "xfCrossConnectIf1", "xfCrossConnectIf2", "xfCrossConnectStatus"}, -1, null);
					for(int i=0; i < xfCrossConnectTable.getRowCount(); i++) {
						List<?> row = xfCrossConnectTable.getRow(i);
						if (Integer.valueOf(1).equals(row.get(3))) {
							farEndCrossConnects.add((ArrayList) row);
						}
					}
					
					// The far-end E1 indexes are recomputed from the current and the new capacity
					// modulation before the modulation is applied. The value read back by
					// getAttribute must therefore still be the old one at this point.
					AxxEnum newCapMod = (AxxEnum)((AxxEnum) atts.getAttribute("TrafficCapMod").getValue());
					AxxEnum currentCapMod = (AxxEnum) getAttribute("TrafficCapMod");
					farEndCrossConnects = TerminalCapabilityManager.getTerminalCapabilityManager().adjustCrossConnectE1indexesByCapacityModulation(
						farEndMMUSlot, farEndCrossConnects, newCapMod, currentCapMod, true);	
						
					// The modulation is applied here and removed from atts, so the near-end block
					// below is skipped when the far-end path succeeded. If the adapter lookup
					// throws CommunicationException, TrafficCapMod stays in atts and is handled by
					// the near-end path instead.
					super.setAttribute(atts.getAttribute("TrafficCapMod"));

					farendCapModChanged = true;
					atts.removeAllAttributes("TrafficCapMod");
	
				} catch (CommunicationException e) {
					String warnMsg = "Get Far End SNMP adapter failed (" + farEndSnmpProp.getIp() + "/" + Integer.toString(farEndSnmpProp.getPort()) + ").";
					Logger.getLogger().warn(warnMsg, e);
				}
				
			}
		}

		if(atts.getAttribute("TrafficCapMod") != null) {
			/* Cross-connects that are lost by the capacity modulation change are
			 * written back to the near end cross-connect table afterwards. */
			final SnmpProperties nearEndSnmpProp =  (SnmpProperties)resource.getResourceImpl().getProperties();
			SnmpAdapter nearEndAdapter = ((SimplifiedCachedSNMPAdapter)new SnmpResource(new RID(nearEndSnmpProp.getIp()),nearEndSnmpProp).getAdapter()).getAdapter();

			// save the active cross-connects before the change
			SnmpTable xfCrossConnectTable = nearEndAdapter.getTable("xfCrossConnectTable", 
						new String[] {"xfCrossConnectName", "xfCrossConnectIf1", "xfCrossConnectIf2", "xfCrossConnectStatus"}, -1, null);
			Set<ArrayList> crossConnects = new HashSet<ArrayList>();
			for(int i=0; i < xfCrossConnectTable.getRowCount(); i++) {
				List<?> row = xfCrossConnectTable.getRow(i);
				if (Integer.valueOf(1).equals(row.get(3))) {
					crossConnects.add((ArrayList) row);
				}
			}
			
			// The E1 indexes of the saved cross-connects are adjusted for the new modulation
			// first. Otherwise the comparison with the new table would treat every shifted entry
			// as lost.
			AxxEnum newCapMod = (AxxEnum)((AxxEnum) atts.getAttribute("TrafficCapMod").getValue());
			AxxEnum currentCapMod = (AxxEnum) getAttribute("TrafficCapMod");
			Integer nearendSlot = (Integer) getAttribute("LowSlotMMUSlotNo");
			crossConnects = TerminalCapabilityManager.getTerminalCapabilityManager().adjustCrossConnectE1indexesByCapacityModulation(
					nearendSlot, crossConnects, newCapMod, currentCapMod, false);	
				
			super.setAttribute(atts.getAttribute("TrafficCapMod"));

			atts.removeAllAttributes("TrafficCapMod");
			
			// If far end is in contact, set the transmitter status again.
			if((Boolean)getAttribute("FarEndInContact")) {
				if(1 == ((AxxEnum) getLowSlotRAUOperStatus()).value()) {
					super.setAttribute(atts.getAttribute("LowSlotTransmitterStatus"));
					atts.removeAllAttributes("LowSlotTransmitterStatus");
				}
				if(1 == ((AxxEnum) getHighSlotRAUOperStatus()).value()) {
					super.setAttribute(atts.getAttribute("HighSlotTransmitterStatus"));
					atts.removeAllAttributes("HighSlotTransmitterStatus");
				}
			}
								
			final SnmpTable xfCrossConnectTableNew = nearEndAdapter.getTable("xfCrossConnectTable", 
					 new String[] {"xfCrossConnectName", "xfCrossConnectIf1", "xfCrossConnectIf2", "xfCrossConnectStatus"}, -1, null);
			Set<ArrayList> crossConnectsNew = new HashSet<ArrayList>();
			for(int i=0; i < xfCrossConnectTableNew.getRowCount(); i++) {
				List<?> row = xfCrossConnectTableNew.getRow(i);
				if (Integer.valueOf(1).equals(row.get(3))) {
					crossConnectsNew.add((ArrayList) row);
				}
			}
			
			SnmpTable xfCrossConnectIfTable = nearEndAdapter.getIndexTable("xfCrossConnectIfEntry",null); 
			ArrayList<Integer> ifIndexes = new ArrayList<Integer>();
			for (int i=0 ; i<xfCrossConnectIfTable.getRowCount(); i++) {
				String index = xfCrossConnectIfTable.getRow(i).get(0).toString();
				ifIndexes.add(Integer.valueOf(index));
			}
			
			Set<ArrayList> recoverList = new HashSet<ArrayList>();
			for (ArrayList crossConnect : crossConnects) {
				// Only cross-connects that were active before the change, are no longer active
				// afterwards, and whose two interfaces still both exist in xfCrossConnectIfEntry
				// are written back. Entries whose interfaces vanished with the new capacity are
				// dropped.
				if (!crossConnectsNew.contains(crossConnect) && ifIndexes.contains(crossConnect.get(1)) && ifIndexes.contains(crossConnect.get(2))) {
						recoverList.add(crossConnect);
				}
			}
			
			// New rows are created from xfCrossConnectNextIndex upward, one index per recovered
			// entry. With a next index of 7 and three entries, rows 7, 8 and 9 are written. If the
			// node returns no next index, numbering starts at 0.
			Integer nextIndex = (Integer) nearEndAdapter.getAttribute("xfCrossConnectNextIndex", null) ;
			int index =0;
			if (null != nextIndex) {
				index = nextIndex.intValue();
			}
			for (ArrayList crossConnect : recoverList) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("xfCrossConnectId" + "." + index, index);
				map.put("xfCrossConnectName" + "." + index, crossConnect.get(0));
				map.put("xfCrossConnectIf1" + "." + index, crossConnect.get(1));
				map.put("xfCrossConnectIf2" + "." + index, crossConnect.get(2));
				map.put("xfCrossConnectStatus" + "." + index, new Integer(4));
				
			    // A failure on one row is logged and skipped, so the remaining cross-connects are
			    // still attempted and the index still advances.
			    try {
			    	nearEndAdapter.setAttributes(map, null);
			    } catch (RuntimeException e) {
			    	log.info(e);
			    }			
			    index++;
			}			
		}
		
		/* Far end cross-connects and transmitter status are recovered here. */
		if(farendCapModChanged && farEndAdapter != null) {

			setFarEndLowSlotTransmitterStatus(flstsValue);
			// The far-end high slot status is restored only when the far-end protection mode read
			// from the form is not 2.
			if(farEndProtectionMode.value() != 2) { // only set HS if not unprotected
				setFarEndHighSlotTransmitterStatus(fhstsValue);
			}

			SnmpTable xfCrossConnectTableNew = farEndAdapter.getTable("xfCrossConnectTable", 
	                 new String[] {"xfCrossConnectName", "xfCrossConnectIf1", "xfCrossConnectIf2", "xfCrossConnectStatus"}, -1, null);
			// Unlike the near-end pass, every row is collected here, whatever its status. A saved
			// cross-connect that is present again in any status is therefore not recreated.
			Set<ArrayList> crossConnectsNew = new HashSet<ArrayList>();
			for(int i=0; i < xfCrossConnectTableNew.getRowCount(); i++) {
				crossConnectsNew.add((ArrayList) xfCrossConnectTableNew.getRow(i));
			}
			
			SnmpTable xfCrossConnectIfTable = farEndAdapter.getIndexTable("xfCrossConnectIfEntry",null); 
			ArrayList<Integer> ifIndexes = new ArrayList<Integer>();
			for (int i=0 ; i<xfCrossConnectIfTable.getRowCount(); i++) {
				String index = xfCrossConnectIfTable.getRow(i).get(0).toString();
				ifIndexes.add(Integer.valueOf(index));
			} 
			
			Set<ArrayList> recoverList = new HashSet<ArrayList>();
			for (ArrayList crossConnect : farEndCrossConnects) {
				if (!crossConnectsNew.contains(crossConnect) && ifIndexes.contains(crossConnect.get(1)) && ifIndexes.contains(crossConnect.get(2))) {
						recoverList.add(crossConnect);
				}
			}
			
			Integer nextIndex = (Integer) farEndAdapter.getAttribute("xfCrossConnectNextIndex", null) ;
			int index =0;
			if (null != nextIndex) {
				index = nextIndex.intValue();
			}
			for (ArrayList crossConnect : recoverList) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("xfCrossConnectId" + "." + index, index);
				map.put("xfCrossConnectName" + "." + index, crossConnect.get(0));
				map.put("xfCrossConnectIf1" + "." + index, crossConnect.get(1));
				map.put("xfCrossConnectIf2" + "." + index, crossConnect.get(2));
				map.put("xfCrossConnectStatus" + "." + index, new Integer(4));
				
			    try {
			    	farEndAdapter.setAttributes(map, null);
			    } catch (RuntimeException e) {
			    	log.info(e);
			    }			
			    index++;
			}			
		}

		if (atts.getAttribute("FarEndModulation") != null) {
			super.setAttribute(atts.getAttribute("FarEndModulation"));
			atts.removeAllAttributes("FarEndModulation");
		}
		
		if (atts.getAttribute("Modulation") != null) {
			super.setAttribute(atts.getAttribute("Modulation"));
			atts.removeAllAttributes("Modulation");
		}
		
		if (atts.getAttribute("Capacity") != null) {
			super.setAttribute(atts.getAttribute("Capacity"));
			atts.removeAllAttributes("Capacity");
		}
		/* Low and high slot Rx/Tx frequencies are converted into step number attributes
		 * and set on the RF instance, Rx and Tx in the same message. */
		AxxStepDouble copyFromLowSlotTxFrequencyInHop = null;
		AxxStepDouble copyFromLowSlotRxFrequencyInHop = null;
		
		AxxEnum protectionModeInNode = (AxxEnum) getProtectionMode();
		Attribute protectionInPage = atts.getAttribute("ProtectionMode");
		AxxEnum protectionModeInChanging = null;
		if (protectionInPage != null){
			protectionModeInChanging =(AxxEnum) protectionInPage.getValue(); 
		}
		// These four flags are true when the node is already in mode 5 or 3 and no mode change is
		// requested, or when the request changes to mode 5 or 3. In those cases low slot
		// frequencies are also copied to the high slot.
		boolean changingWhenSDMode = protectionModeInChanging == null && protectionModeInNode !=null && protectionModeInNode.value() ==5;
		boolean changingWhenHotMode = protectionModeInChanging == null && protectionModeInNode !=null && protectionModeInNode.value() ==3;
		boolean changingWithChangeToSDMode = protectionModeInChanging !=null && protectionModeInChanging.value() ==5;
		boolean changingWithChangeToHotMode = protectionModeInChanging !=null && protectionModeInChanging.value() ==3;
		
		if (atts.getAttribute("LowSlotTxFrequency") != null || atts.getAttribute("LowSlotRxFrequency") != null) {
			AttributeList lowSlotMultipleSetRxTxAtts = new AttributeList ();
			MOID lowSlotRfMoid = RLMoidHelper.getRFMoid(getRLXFMLTNTermMOID(), isFarEnd(), false);
			if (lowSlotRfMoid != null) {
				MOID rf = new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RF", lowSlotRfMoid.getObjectId()
						.getId(), lowSlotRfMoid.getResourceId());
				
				//get corresponding multiple attributes to set to RF.
				Attribute lowSlotTxFrequency = atts.getAttribute("LowSlotTxFrequency");
				if (lowSlotTxFrequency != null && lowSlotTxFrequency.getValue() instanceof AxxStepDouble) {			
					Attribute currentStepNumberTx =  getTxFrequencyOidAttr (rf, Double.valueOf(((AxxStepDouble)lowSlotTxFrequency.getValue()).doubleValue()), isFarEnd());
					lowSlotMultipleSetRxTxAtts.add(currentStepNumberTx);
					if(changingWhenSDMode || changingWhenHotMode || changingWithChangeToSDMode || changingWithChangeToHotMode)
						copyFromLowSlotTxFrequencyInHop = (AxxStepDouble)lowSlotTxFrequency.getValue();
					atts.removeAllAttributes("LowSlotTxFrequency");
				}
				
				Attribute lowSlotRxFrequency = atts.getAttribute("LowSlotRxFrequency");
				if (lowSlotRxFrequency != null && lowSlotRxFrequency.getValue() instanceof AxxStepDouble) {
					Attribute currentStepNumberRx =  getRxFrequencyOidAttr (rf, Double.valueOf(((AxxStepDouble) lowSlotRxFrequency.getValue()).doubleValue()), isFarEnd());
					lowSlotMultipleSetRxTxAtts.add(currentStepNumberRx);
					if(changingWhenSDMode || changingWithChangeToSDMode || changingWhenHotMode || changingWithChangeToHotMode)
						copyFromLowSlotRxFrequencyInHop = (AxxStepDouble)lowSlotRxFrequency.getValue();
					atts.removeAllAttributes("LowSlotRxFrequency");
				}
				
				// Rx and Tx step numbers go to the RF entry in one message. The list may be empty
				// if neither value was an AxxStepDouble.
				resourceSetAttributes(rf, lowSlotMultipleSetRxTxAtts);
			}
		}
		if(atts.getAttribute("HighSlotTxFrequency") != null || atts.getAttribute("HighSlotRxFrequency") != null 
				|| copyFromLowSlotTxFrequencyInHop != null || copyFromLowSlotRxFrequencyInHop != null
				|| changingWithChangeToSDMode || changingWithChangeToHotMode) {
			
			AttributeList highSlotMultipleSetRxTxAtts = new AttributeList();
			MOID highSlotRfMoid = null;
			// With protection mode 2 on the node, the high slot RF is looked up by the unprotected
			// helper instead of getRFMoid.
			if(protectionModeInNode != null && protectionModeInNode.value()== 2){
				highSlotRfMoid = RLMoidHelper.getUnprotHighSlotRF(getRLXFMLTNTermMOID());
			}
			else 
				highSlotRfMoid = RLMoidHelper.getRFMoid(getRLXFMLTNTermMOID(), isFarEnd(), true);
			if(highSlotRfMoid != null) {
				MOID rf = new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RF", highSlotRfMoid.getObjectId()
					.getId(), highSlotRfMoid.getResourceId());
			
				Attribute highSlotTxFrequency = atts.getAttribute("HighSlotTxFrequency");
				// A copied low slot value overrides any high slot Tx frequency that was sent, and
				// the sent one is discarded.
				if(copyFromLowSlotTxFrequencyInHop != null){
					Attribute currentStepNumberTx =  getTxFrequencyOidAttr (rf, Double.valueOf((copyFromLowSlotTxFrequencyInHop).doubleValue()), isFarEnd());
					highSlotMultipleSetRxTxAtts.add(currentStepNumberTx);
					atts.removeAllAttributes("HighSlotTxFrequency");
				}else{
					if(highSlotTxFrequency != null && highSlotTxFrequency.getValue() instanceof AxxStepDouble){
						Attribute currentStepNumberTx =  getTxFrequencyOidAttr (rf, Double.valueOf(((AxxStepDouble)highSlotTxFrequency.getValue()).doubleValue()), isFarEnd());
						highSlotMultipleSetRxTxAtts.add(currentStepNumberTx);
						atts.removeAllAttributes("HighSlotTxFrequency");
					}
				}
				Attribute highSlotRxFrequency = atts.getAttribute("HighSlotRxFrequency");
				if(copyFromLowSlotRxFrequencyInHop != null){
					Attribute currentStepNumberRx =  getRxFrequencyOidAttr (rf, Double.valueOf((copyFromLowSlotRxFrequencyInHop).doubleValue()), isFarEnd());
					highSlotMultipleSetRxTxAtts.add(currentStepNumberRx);
				}else{
					if(highSlotRxFrequency != null && highSlotRxFrequency.getValue() instanceof AxxStepDouble){
						Attribute currentStepNumberRx =  getRxFrequencyOidAttr (rf, Double.valueOf(((AxxStepDouble)highSlotRxFrequency.getValue()).doubleValue()), isFarEnd());
						highSlotMultipleSetRxTxAtts.add(currentStepNumberRx);
						atts.removeAllAttributes("HighSlotRxFrequency");
					}
				}

				/* if no high slot frequency is set here and the node has none,
				 * use the corresponding low slot frequency of the node */
				if(changingWhenSDMode || changingWithChangeToSDMode || changingWhenHotMode || changingWithChangeToHotMode){
					// The step number attributes are found by name: RFCurrentStepNumber for Rx and
					// CurrentStepNumber for Tx, as produced by the OidAttr helpers.
					Attribute highSlotRxFreq = highSlotMultipleSetRxTxAtts.getAttribute("RFCurrentStepNumber");
					Attribute highSlotTxFreq = highSlotMultipleSetRxTxAtts.getAttribute("CurrentStepNumber");
					if(highSlotRxFreq == null){
						AxxStepDouble highSlotRxFrequencyInNode = (AxxStepDouble) getHighSlotRxFrequency();
						// A node value of 0 means the high slot has no frequency yet.
						if(highSlotRxFrequencyInNode.value() == 0){//high slot frequency is empty
							Attribute lowSlotRxFreqInNode = getRxFrequencyOidAttr (rf, Double.valueOf(((AxxStepDouble) getLowSlotRxFrequency()).doubleValue()), isFarEnd());
							highSlotMultipleSetRxTxAtts.add(lowSlotRxFreqInNode);
						}
					}
				if(highSlotTxFreq == null){
					AxxStepDouble highSlotTxFrequencyFromNode = (AxxStepDouble) getHighSlotTxFrequency();
					if(highSlotTxFrequencyFromNode.value() == 0){//high slot frequency is empty
						Attribute	lowSlotTxFreqInNode = getTxFrequencyOidAttr (rf, Double.valueOf(((AxxStepDouble) getLowSlotTxFrequency()).doubleValue()), isFarEnd());
						highSlotMultipleSetRxTxAtts.add(lowSlotTxFreqInNode);
					}
				}
				}
		
				resourceSetAttributes(rf, highSlotMultipleSetRxTxAtts);
			}
		}
		
		//This attribute is not set together with others. It's single item.
		if (atts.getAttribute("ProtectionMode") != null) {
			super.setAttribute(atts.getAttribute("ProtectionMode"));
			atts.removeAllAttributes("ProtectionMode");
		}		
		modifyOutputPowerMode(atts);
		// The power mode attributes are always removed, whether or not modifyOutputPowerMode used
		// them.
		atts.removeAllAttributes("LowSlotPowerMode");
		atts.removeAllAttributes("HighSlotPowerMode");
	    
	    // Low Slot ATPC fallback attributes are written to the RF entry in one message.
	    Attribute atpcFallbackEnable = atts.getAttribute("EnableLowSlotATPCFallback");
	    Attribute atpcFallbackTimer = atts.getAttribute("LowSlotAtpcFallbackTimer");
	    Attribute atpcFallbackOutput = atts.getAttribute("LowSlotOutputPowerFallback");
	    Attribute atpcFallbackOutputmax = atts.getAttribute("LowSlotOutputPowerFallbackMax");
	    // The enable flag alone does not trigger this write. It is only sent together with a timer
	    // or output power change.
	    if(atpcFallbackTimer != null || atpcFallbackOutput != null || atpcFallbackOutputmax != null)
	    {
	        HashMap<String,Object> values = new HashMap<String,Object>();
	        MOID rfMoid= getRFMoid(false);
	        if (atpcFallbackOutput != null) {
			     values.put("xfRFAtpcFallbackOutputPower" + "."+ MOIDUtil.getIndexPart(rfMoid), atpcFallbackOutput.getValue());	
			     atts.removeAllAttributes("LowSlotOutputPowerFallback");
	        }
		// When the max flag is true, it overrides any explicit fallback output power, because it
		// writes the same key after it.
		if (atpcFallbackOutputmax != null && ((Boolean) atpcFallbackOutputmax.getBooleanValue()).booleanValue()) {
		     values.put("xfRFAtpcFallbackOutputPower" + "."+ MOIDUtil.getIndexPart(rfMoid), 254);	
		     atts.removeAllAttributes("LowSlotOutputPowerFallbackMax");
		}
		if(atpcFallbackTimer != null) {
		     values.put("xfRFAtpcFallbackTimer" + "."+ MOIDUtil.getIndexPart(rfMoid), atpcFallbackTimer.getValue());	
		     atts.removeAllAttributes("LowSlotAtpcFallbackTimer");
		}
		if(atpcFallbackEnable != null) {
		     Boolean isAtpcFallbackEnable = (Boolean) atpcFallbackEnable.getBooleanValue();
		     values.put("xfRFAtpcFallbackEnable" + "."+ MOIDUtil.getIndexPart(rfMoid), (isAtpcFallbackEnable.booleanValue() ? new Integer (3) : new Integer(2)));	
	             atts.removeAllAttributes("EnableLowSlotATPCFallback");
		} else {
		     Integer fallbackEnableInNode = (Integer) resource.getAttribute(rfMoid, "EnableLowSlotATPCFallback") ;
		     values.put("xfRFAtpcFallbackEnable" + "."+ MOIDUtil.getIndexPart(rfMoid), fallbackEnableInNode);	
		}
	        getAdapter().setAttributes(values,null,false);
	    }
		
		// High Slot Fallback attributes
		Attribute atpcHighFallbackEnable = atts.getAttribute("EnableHighSlotATPCFallback");
		Attribute atpcHighFallbackTimer = atts.getAttribute("HighSlotAtpcFallbackTimer");
		Attribute atpcHighFallbackOutput = atts.getAttribute("HighSlotOutputPowerFallback");
		Attribute atpcHighFallbackOutputmax = atts.getAttribute("HighSlotOutputPowerFallbackMax");
		if(atpcHighFallbackTimer != null || atpcHighFallbackOutput != null || atpcHighFallbackOutputmax != null)
		{
			HashMap<String,Object> values = new HashMap<String,Object>();
			MOID rfMoid= getRFMoid(true);
			if (atpcHighFallbackOutput != null) {
				values.put("xfRFAtpcFallbackOutputPower" + "."+ MOIDUtil.getIndexPart(rfMoid), atpcHighFallbackOutput.getValue());
				atts.removeAllAttributes("HighSlotOutputPowerFallback");
			}
			if (atpcHighFallbackOutputmax != null && ((Boolean) atpcHighFallbackOutputmax.getBooleanValue()).booleanValue()) {
				values.put("xfRFAtpcFallbackOutputPower" + "."+ MOIDUtil.getIndexPart(rfMoid), 254);
				atts.removeAllAttributes("HighSlotOutputPowerFallbackMax");
			}
			if(atpcHighFallbackTimer != null) {
				values.put("xfRFAtpcFallbackTimer" + "."+ MOIDUtil.getIndexPart(rfMoid), atpcHighFallbackTimer.getValue());	
				atts.removeAllAttributes("HighSlotAtpcFallbackTimer");
			}
			if(atpcHighFallbackEnable != null) {
				Boolean isAtpcFallbackEnable = (Boolean) atpcHighFallbackEnable.getBooleanValue();
				values.put("xfRFAtpcFallbackEnable" + "."+ MOIDUtil.getIndexPart(rfMoid), (isAtpcFallbackEnable.booleanValue() ? new Integer (3) : new Integer(2)));
				atts.removeAllAttributes("EnableHighSlotATPCFallback");
			} else { // keep the enable state read from the node
				Integer fallbackEnableInNode = (Integer) resource.getAttribute(rfMoid, "EnableHighSlotATPCFallback") ;
				values.put("xfRFAtpcFallbackEnable" + "."+ MOIDUtil.getIndexPart(rfMoid), fallbackEnableInNode);
			}
			getAdapter().setAttributes(values,null,false);
		}

		
		// Attributes not consumed above are set individually by the superclass.
		return super.setAttributes(atts);
	}
	
}
