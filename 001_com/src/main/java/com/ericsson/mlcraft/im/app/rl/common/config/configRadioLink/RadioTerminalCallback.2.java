package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlcraft.common.util.cache.CrossConnectCacheManager;
import com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper;
import com.ericsson.mlcraft.im.app.rl.common.utils.SpectrumDiagValidationHelper;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;
import com.ericsson.mlne.utils.MMUUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.NeDiscovery;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.EquipmentDiscovery;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;

/**
 * Save callback for the radio link terminal form. It checks the near-end and far-end attribute
 * lists against the live values on the management server and shows the dialogs that can stop a
 * save.
 */
public class RadioTerminalCallback extends FormSaveCallback implements IMC, ConfigureRadioLinkConstants {
	private static Logger log = Logger.getLogger();

	private  static TranslationManager tm      = TranslationManager.getInstance();

	/**
	 * This flag is shared by every instance of the class, and validateNearEndTerminal resets it to
	 * false at the start of each run.
	 */
	private static Boolean MMU2FPromptShown = false;

	protected ManagementServer mgtServer;

	protected ApplicationContext appContext;

	// Validates the near-end and far-end terminal settings before they are saved
	protected boolean validateNearEndTerminal(final MoAttributeList nearEndAttrList, final MoAttributeList farEndAttrList) throws  OperationException, MBeanException{

		boolean ret = true;
		// The reset has to happen before any check so that a prompt shown during an earlier
		// validation does not carry over into this one.
		MMU2FPromptShown = false;

		Boolean isMlCs = null;
		// When the IsMMU2CS attribute is missing, getAttribute gives null and the
		// NullPointerException is swallowed. isMlCs then stays null and the plain
		// NearEndID/FarEndID branch is used.
		try {
		 isMlCs = (Boolean) nearEndAttrList.getAttribute("IsMMU2CS").getValue();
		} catch (NullPointerException e) {
		}
		if(isMlCs != null && isMlCs){
			Object nearEndIdMlCs = nearEndAttrList.getAttribute("NearEndIDMLCS").getValue();
			// If the MLCS id has no value, the matching Holder attribute is used in its place.
			if (null == nearEndIdMlCs) {
				nearEndIdMlCs = nearEndAttrList.getAttribute("NearEndIDMLCSHolder").getValue();
			}
			// In the MLCS branch a null id is skipped. In the plain branch below, a null id fails
			// validation.
			if ((nearEndIdMlCs != null) && (!isNearEndIdValid(nearEndIdMlCs.toString(), appContext))) {
				ret = false;
			}

			Object farEndIdMlCs = nearEndAttrList.getAttribute("FarEndIDMLCS").getValue();
			if (null == farEndIdMlCs) {
				farEndIdMlCs = nearEndAttrList.getAttribute("FarEndIDMLCSHolder").getValue();
			}
			if ((farEndIdMlCs != null) && (!isFarEndIdValid(farEndIdMlCs.toString(), appContext))) {
				ret = false;
			}
		} else {
			Object nearEndId = nearEndAttrList.getAttribute("NearEndID").getValue();
			if ((nearEndId == null) || (!isNearEndIdValid(nearEndId.toString(), appContext))) {
				ret = false;
			}
		Object farEndId = nearEndAttrList.getAttribute("FarEndID").getValue();
		if ((farEndId == null) || (!isFarEndIdValid(farEndId.toString(), appContext))) {
				ret = false;
			}
		}
		Attribute protMode = nearEndAttrList.getAttribute("ProtectionMode");
		AxxEnum protModeValue = null;
		if(protMode != null){
			protModeValue = (AxxEnum) protMode.getValue();
		}
		// This is the protection mode currently on the device. protModeValue is the mode being
		// saved, so comparing the two tells whether the mode is being changed.
		AxxEnum currentProtModeValue = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(nearEndAttrList.getMOID(),"ProtectionMode");

		if(!validateXpicWithProtection(appContext, nearEndAttrList, "Xpic", "ProtectionMode") ||
		   !validateXpicWithProtection(appContext, farEndAttrList, "Xpic", "ProtectionMode")){
			// Option type 2 is passed. Only a result of 0 lets validation go on, and any other
			// answer cancels the save.
			final int res = appContext.showWarningDialog(tm.getString("$MLCraftCommon.PROT_MODE_CHANGE_WITH_XPIC_ENABLE"), tm.getString("$MLCraftCommon.RL_CONF_WARN"), 2);
			if(res != 0){
				return false;
			}
		}

		if(protMode != null && !validateHighSlotParameter(nearEndAttrList))
			return false;


		// A change is rejected when neither the old nor the new mode is 2. For example, going from
		// 3 to 4 fails, while 3 to 2 and 2 to 4 are allowed. This forces a protected-to-protected
		// change to go through mode 2.
		if ((protMode != null) && ( currentProtModeValue!= null) && (protModeValue.value() != currentProtModeValue.value())){

			if (2 != protModeValue.value() && 2 != currentProtModeValue.value() ){
				String errorProt = protModeValue.getLabel() + " or " + currentProtModeValue.getLabel();
				appContext.showMessageDialog(tm.getString("$MLCraftCommon.RL_CONF_INFO"), tm.getFormattedString(
					                       "$MLCraftCommon.PROT_MODE_CHANGE_ERR", new String[]{errorProt}));
                return false;
			}
		}

		if ((null != protModeValue) && (null != currentProtModeValue)) {
			// These checks run only when going from mode 2 to mode 3, 4, 5 or 6. In that case the
			// high slot has to be free of services, sync, loops and BERT.
			if ((3 == protModeValue.value() || 4 == protModeValue.value() || 5 == protModeValue.value() || 6 == protModeValue.value()) &&
					(2 == currentProtModeValue.value())) {
				MOID terminalMoid = nearEndAttrList.getMOID();
				int lowSlotNo = (Integer)mgtServer.getAttribute(terminalMoid, "LowSlotMMUSlotNoInteger");
				int highSlotNo = (Integer)mgtServer.getAttribute(terminalMoid, "HighSlotMMUSlotNoInteger");
				MOID highRauIf = null;
				MOID lowRauIf = null;
				//Get low slot and high slot RAU_IF
				if ( (0 != lowSlotNo) && (0 != highSlotNo) ){
					String lowSlotRAUIFOid = "*:"+StaticSnmpIdxHelper.instance().getRauIfNearEndIdx(lowSlotNo);
					MOIDList lowRauIFMOIDList = mgtServer.queryMBeans(new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF",lowSlotRAUIFOid, terminalMoid.getResourceId()));
					if (null != lowRauIFMOIDList && 0 != lowRauIFMOIDList.size()) {
                        lowRauIf = (MOID) lowRauIFMOIDList.get(0);
					}
					String highSlotRAUIFOid = "*:"+StaticSnmpIdxHelper.instance().getRauIfNearEndIdx(highSlotNo);
					MOIDList highRAUIFMOIDList = mgtServer.queryMBeans(new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF",highSlotRAUIFOid, terminalMoid.getResourceId()));
					if (null != highRAUIFMOIDList && 0 != highRAUIFMOIDList.size()) {
                        highRauIf = (MOID) highRAUIFMOIDList.get(0);
					}
				}
				if ((null != lowRauIf) && (null != highRauIf)) {

					//Check if where LLF function is in use for the RL
					MOIDList eplList = mgtServer.queryMBeans(new MOID("com.ericsson.mlne.im.fa.ethernet.EplStatusandConfig", "*:*", lowRauIf.getResourceId()));
					Iterator<MOID> eplIt = eplList.iterator();
					while (eplIt.hasNext()) {
						MOID eplMoid = eplIt.next();
						AxxEnum eplLLFEnable = (AxxEnum) mgtServer.getAttribute(eplMoid, "LlfEnable");
						// Only EPLs with LlfEnable equal to 1 are handled here.
						if (1 == (Integer)eplLLFEnable.getValue()) {
							//Get WAN MOI value in the EPL where LLF function is in use for the RL
							AxxEnum wanID = (AxxEnum) mgtServer.getAttribute(eplMoid, "Interface2");
							String slotInfo = wanID.toString();
							// Interface2 is split by position. The WAN Moi is the text between the
							// first space and the first "(", and the index is the text inside the
							// parentheses. For a value shaped like "WAN 1/2(7)", the Moi is "1/2"
							// and the index is "7".
							String wanMoi = slotInfo.substring(slotInfo.indexOf(" ")+1, slotInfo.indexOf("("));
							String wanIndex = slotInfo.substring(slotInfo.indexOf("(")+1, slotInfo.indexOf(")"));

							//Set WAN WaitToRestore and HoldOffTime
							final MOIDList wanList = MgtUtil.getInstance().getMgtService().queryMBeans(
									new MOID("com.ericsson.mlne.im.fa.ethernet.WanStatusAndConfig", "WanStatusAndConfig.WAN:" + wanIndex, lowRauIf.getResourceId()));
							// Only the first matching WAN is used. An empty query result would
							// throw here.
							final MOID wanMoid = (MOID) wanList.iterator().next();

							MOIDList rlImeMoidList = mgtServer.queryMBeans(new MOID("com.ericsson.mlne.im.fa.ethernet_im.RLIme", "", lowRauIf.getResourceId()));
							Iterator<MOID> rlImeIt = rlImeMoidList.iterator();
							boolean noFound = true;
							MOID rlImeMoid = null;
							// The loop stops at the first RLIme whose Moi equals the WAN Moi. If
							// none matches, noFound stays true and nothing is set.
							while (rlImeIt.hasNext()&& noFound) {
								//Find the RLIme whose Moi matches the WAN
								rlImeMoid = rlImeIt.next();
								String moi = (String) mgtServer.getAttribute(rlImeMoid, "Moi");
								if (moi.equals(wanMoi)) {
									noFound = false;
								}
							}
							if (!noFound) {

								TableRef serviceConnectionTableRef = (TableRef) mgtServer.getAttribute(rlImeMoid, "RLIMELinkConnectionTable");

								try {
									AxxMBTableMBean serviceConnectionTable = (AxxMBTableMBean) MBeanProxy.createInstance(serviceConnectionTableRef.getMoid(),  mgtServer);
									String[] fields = { "ImGroupIndx", "IfNamePacketLink" };
									AxxIterator<?> it = serviceConnectionTable.getRowIterator(fields );
									while (it.hasNext()) {
										Object[] o = it.next_n(1);
										if (o.length > 0) {
											MoAttributeList assignedPacketLinkList = (MoAttributeList) o[0];

											String rlImeIndex = assignedPacketLinkList.getAttribute("ImGroupIndx").getValue().toString();

											//Get the RLIME index
											int idxStopPos = rlImeIndex.lastIndexOf(".")+1;
											rlImeIndex = rlImeIndex.substring(idxStopPos);
											if (rlImeIndex.equals(Util.getIndexString(rlImeMoid))) {
												String ifName =  assignedPacketLinkList.getAttribute("IfNamePacketLink").getValue().toString();
												final String radioSlotInfo = (String) mgtServer.getAttribute(lowRauIf, "Moi");
												// The WAN timers are changed only when the packet
												// link name contains the low-slot RAU Moi.
												if (ifName.contains(radioSlotInfo)) {
													// HoldOffTime and WaitToRestore are both written to
													// the device as 1.0 while validation is still
													// running, so they stay changed even if a later
													// check cancels the save.
													Attribute holdOffTimeValue = new Attribute("HoldOffTime", new AxxStepDouble(1.0,"") );
													mgtServer.setAttribute(wanMoid, holdOffTimeValue );
													Attribute waitToRestoreValue = new Attribute("WaitToRestore", new AxxStepDouble(1.0,"") );
													mgtServer.setAttribute(wanMoid, waitToRestoreValue );
												}
											}
										}
									}
								} catch (OperationException e) {
									log.error("serviceConnectionTable", e);
								} catch (ClassNotFoundException e) {
									log.error(e);
								}
							}
						}
					}

					//Check if sync status is Candidate or Nominee for the high modem
					MOIDList x1List = RelationSearchUtil.getChildren(highRauIf, "com.ericsson.mlne.im.common.interfaces.X1");
					// Both the high RAU_IF and each of its X1 children are checked for a Candidate
					// or Nominee sync status.
					if (isSyncCandidateNominee(mgtServer, highRauIf) || isSyncCandidateNominee(mgtServer, x1List)) {
						appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
			                       tm.getString("$MLCraftCommon.PROT_MODE_CHANGE_SYNC_USED_ERR"));
						return false;
					}

					//Check if X1s of high modem is used by PDH RL
					List<String> x1IndexListOfHighModem = new ArrayList<String>(x1List.size());
					String x1OID;
					for(MOID x1: x1List) {
						x1OID = x1.getObjectId().getId();
						// The X1 index is the object id after its first colon. For example,
						// "X1:12" gives "12". The tables below are compared against these strings.
						x1IndexListOfHighModem.add(x1OID.substring(x1OID.indexOf(":")+1));
					}
					final SnmpAdapter adapter = getAdapter(highRauIf.getResourceId());
					final SnmpTable xfBridgeIMLinkTable = adapter.getIndexTable("xfBridgeIMLinkEntry", null);
					if (xfBridgeIMLinkTable.getColumnCount() > 0) {
						List<?> ifIndexListInBridgeIMLinkTable = xfBridgeIMLinkTable.getColumn(0);
						String index;
						for(int startIndex = 0; startIndex < ifIndexListInBridgeIMLinkTable.size(); startIndex++) {
							index = (String)ifIndexListInBridgeIMLinkTable.get(startIndex);
							// Bridge rows are matched on the part before the first dot. For
							// example, "12.3" is compared as "12".
							if (x1IndexListOfHighModem.contains(index.substring(0, index.indexOf(".")))) {
								appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
					                       tm.getString("$MLCraftCommon.PROT_MODE_CHANGE_X1_OF_HIGH_MODEM_USED_IN_PDHIME_ERR"));
								return false;
							}
						}
					}


					//Check if X1s of high modem is used on DCN E1 For overTraffic
					SnmpTable dcnE1Table = adapter.getTable("xfDcnE1Entry", new String[] {"xfDcnE1IfIndexOrZero"}, -1, null);
					if (dcnE1Table.getColumnCount() > 0) {
						List<?> ifIndexListInDCNE1Table = dcnE1Table.getColumn(0);
						Object index;
						for(int startIndex = 0; startIndex < ifIndexListInDCNE1Table.size(); startIndex++) {
							index = ifIndexListInDCNE1Table.get(startIndex);
							if (x1IndexListOfHighModem.contains(index.toString())) {
								appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
					                       tm.getString("$MLCraftCommon.PROT_MODE_CHANGE_X1_OF_HIGH_MODEM_USED_IN_DCN_OVER_TRAFFIC_ERR"));
								return false;

							}
						}
					}

					//Check if X1s of high modem is used on SNCP
					SnmpTable sncpTable = adapter.getTable("xfSncpEntry", new String [] {"xfSncpUnreliableInterface1", "xfSncpUnreliableInterface2"}, -1, null);
					// Every column of every SNCP row is compared, so a match on either unreliable
					// interface blocks the change.
					for(int sncpRowIndex = 0 ; sncpRowIndex < sncpTable.getRowCount() ; sncpRowIndex++) {
						List<?> sncpIndexes = sncpTable.getRow(sncpRowIndex);
						for(Object sncpIndex : sncpIndexes) {
							if (x1IndexListOfHighModem.contains(sncpIndex.toString())) {
								appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
					                       tm.getString("$MLCraftCommon.PROT_MODE_CHANGE_X1_OF_HIGH_MODEM_USED_IN_SNCP_GROUP_ERR"));
								return false;
							}
						}
					}

					//Check if X1s of high modem is used on Traffic Traffic Configuration In Traffic Routing view
					SnmpTable crossConnectTable = CrossConnectCacheManager.getInstance().getCrossConnectTable();
					for(int crossConnIndex = 0; crossConnIndex < crossConnectTable.getRowCount(); crossConnIndex ++){
						List<?> crossConnInterfaces = crossConnectTable.getRow(crossConnIndex);
						for(Object crossConnInterface : crossConnInterfaces){
							if(x1IndexListOfHighModem.contains(crossConnInterface.toString())){
								appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
					                       tm.getString("$MLCraftCommon.X1_OF_HIGH_MODEM_USED_IN_TRAFFIC_ROUTING_ERR"));
								return false;
							}
						}
					}

					//Check same status of Enable Connection for Lower and Higher Slot
					final boolean lowConnectionStatus = (Boolean) mgtServer.getAttribute(lowRauIf, "EnableConnection");
					final boolean highConnectionStatus = (Boolean) mgtServer.getAttribute(highRauIf, "EnableConnection");
					if (lowConnectionStatus != highConnectionStatus) {
						appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
			                       tm.getString("$MLCraftCommon.PROT_MODE_CHANGE_PTP_ERR"));
						return false;
					}
					//Check PTP Config is set as "Not Connected" for Higher Slot
					final int highRauConnectTo = ((AxxEnum) mgtServer.getAttribute(highRauIf, "ConnectTo")).value();
					// A ConnectTo value other than 0 on the high slot blocks the change.
					if (0 != highRauConnectTo) {
						appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
			                       tm.getString("$MLCraftCommon.PROT_MODE_CHANGE_PTP_CONFIG_ERR"));
						return false;
					}
				} else {
					// Only the RAU_IF block above is skipped here. The slot usage, loop and BERT
					// checks below still run.
					log.error("One of RAU IF objects is not found!");
				}

				//Get Near End (Low-Slot) Terminal
				MOID unprotLowSlotTermMoid =null;
				String index = nearEndAttrList.getMOID().getObjectId().getId();
				// The hop id is rebuilt from the terminal id by keeping the text from the first
				// colon up to, but not including, the last colon. For example, "T:1:2" becomes
				// ":1", which gives the hop "Radio_Link_Hop:1".
				index = index.substring(index.indexOf(":"));
				index = index.substring(0,index.lastIndexOf(":"));
				MOID hopMoid = new MOID("com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop", "Radio_Link_Hop" + index, nearEndAttrList.getMOID().getResourceId());
				String className = "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal";
				MOIDList searchList = RelationSearchUtil.getChildren (hopMoid, className, 1);
				// The first child terminal is taken as the low-slot terminal. An empty search
				// result would throw here.
				unprotLowSlotTermMoid = (MOID) searchList.get(0);


				//Get High-Slot Terminal
				MOID unprotHighSlotTermMoid = RLMoidHelper.getUnprotHighSlotTerm(unprotLowSlotTermMoid);

				MOIDList lowSlotX1List  = RelationSearchUtil.getChildren(unprotLowSlotTermMoid, "com.ericsson.mlne.im.common.interfaces.X1", 6);
				MOIDList highSlotX1List = RelationSearchUtil.getChildren(unprotHighSlotTermMoid, "com.ericsson.mlne.im.common.interfaces.X1", 6);

				Boolean lowSlotInUse = false;
				Boolean highSlotInUse = false;
				Boolean lowSlotX1IsTesting = false;
				Boolean highSlotX1IsTesting = false;
				Boolean highSlotLoopUsed = false;
				Boolean lowSlotLoopUsed = false;


				// Check if any X1 of each slot is used in service
				for(int x1Index = 0; x1Index< lowSlotX1List.size(); x1Index++){
					try {
						lowSlotInUse = (Boolean)mgtServer.getAttribute((MOID) lowSlotX1List.get(x1Index), "X1_Usage.UsedInService");
						if (true == lowSlotInUse){
							break;
							}
						} catch (MBeanException e) {
							log.error(e);
						} catch (OperationException e) {
							log.error(e);
						}
					}

				for(int x1Index = 0; x1Index< highSlotX1List.size(); x1Index++){
					try {
						highSlotInUse = (Boolean)mgtServer.getAttribute((MOID) highSlotX1List.get(x1Index), "X1_Usage.UsedInService");
						if (true == highSlotInUse){
							break;
							}
						} catch (MBeanException e) {
							log.error(e);
						} catch (OperationException e) {
							log.error(e);
						}
					}
				// check if any slot is testing
				highSlotX1IsTesting = ifX1IsTesting(!highSlotInUse, highSlotX1List);
				lowSlotX1IsTesting = ifX1IsTesting(!lowSlotInUse,lowSlotX1List);

				//check if any loops used in slots
				highSlotLoopUsed = slotLoopsUsed(!highSlotInUse, highSlotX1List, unprotHighSlotTermMoid);
				lowSlotLoopUsed = slotLoopsUsed(!lowSlotInUse, lowSlotX1List, unprotLowSlotTermMoid);

				// If both slots have used the loops, then can't change the protection mode.
				if(highSlotLoopUsed && lowSlotLoopUsed){
					appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
				                       tm.getString("$MLCraftCommon.PROT_MODE_CHANGE_LOOPS_USED_IN_BOTH_SLOT_ERR"));
					return false;
				}else if(highSlotLoopUsed){
					appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
				                       tm.getString("$MLCraftCommon.PROT_MODE_CHANGE_LOOPS_USED_IN_HIGH_SLOT_ERR"));
					return false;
				}else if(lowSlotLoopUsed){
					appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
				                       tm.getString("$MLCraftCommon.PROT_MODE_CHANGE_LOOPS_USED_IN_LOW_SLOT_ERR"));
					return false;
				}

				// If X1 BERT in both slot has started, then can't change the protection mode.
				if (highSlotX1IsTesting && lowSlotX1IsTesting){
					appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
				                       tm.getString("$MLCraftCommon.PROT_MODE_CHANGE_BERT_RUNNING_IN_BOTH_SLOT_ERR"));
					return false;
				}else if(highSlotX1IsTesting){
					appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
				                       tm.getString("$MLCraftCommon.PROT_MODE_CHANGE_BERT_RUNNING_IN_HIGH_SLOT_ERR"));
					return false;
				}else if(lowSlotX1IsTesting){
					appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
				                       tm.getString("$MLCraftCommon.PROT_MODE_CHANGE_BERT_RUNNING_IN_LOW_SLOT_ERR"));
					return false;
				}
			}
		}

		if (null != protModeValue && null != currentProtModeValue) {
			if ((2 == protModeValue.value()) && (2 != currentProtModeValue.value())) {
				final int res = appContext.showWarningDialog(tm.getString("$MLCraftCommon.SPLIT_PROT_WARN"), tm.getString("$MLCraftCommon.RL_CONF_WARN"), 2);
				if(res != 0){
					return false;
				}
			} else {
				if ((null != protModeValue) && (null != currentProtModeValue)) {
					if (protModeValue.value() != currentProtModeValue.value()) {
						appContext.showMessageDialog(tm.getString("$MLCraftCommon.PROT_MODE_CHANGE_MSG"));
					}
				}
			}

		}

		// For any mode other than 2, the low-slot capacity/modulation value must also exist in the
		// high slot's enum constraint.
		if (null != protModeValue && protModeValue.value() != 2){
			Attribute capModAttribute = nearEndAttrList.getAttribute("TrafficCapMod");
			Attribute hsCapModAttribute = nearEndAttrList.getAttribute("HighSlotTrafficCapMod");
			if(capModAttribute != null && hsCapModAttribute != null){
				AxxEnum capMod = (AxxEnum) capModAttribute.getValue();
				AxxEnum hsCapMod = (AxxEnum) hsCapModAttribute.getValue();
				AxxEnumConstraint newConstr = (AxxEnumConstraint) hsCapMod.getConstraint();
				AxxEnum oldEnum = new AxxEnum(capMod.value(), newConstr);
				try{
					// The value is rebuilt against the high-slot constraint. An
					// IllegalArgumentException from getDescription is taken to mean the value is
					// not allowed there.
					oldEnum.getDescription();
				}catch(IllegalArgumentException e){
					appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
		                       tm.getString("$MLCraftCommon.CAP_MOD_NOT_VALID"));
					return false;
				}
			}
		}

		Boolean bitPipeSupported = false;
		Attribute bitPipe = nearEndAttrList.getAttribute("BitPipeSupport");
		if(bitPipe != null){
		  bitPipeSupported = bitPipe.getBooleanValue();
		}

		Boolean xpicSupported = false;
		Attribute xpicAttribute = nearEndAttrList.getAttribute("Xpic");
		if(xpicAttribute != null){
			xpicSupported = xpicAttribute.getBooleanValue();
		}

		boolean ChannelSpacingNotBitpipeSupport = false;
		try {
			ChannelSpacingNotBitpipeSupport = (Boolean) nearEndAttrList.getAttribute("ChannelSpacingNotBitpipeSupport").getValue();
		} catch (NullPointerException e) {
			ChannelSpacingNotBitpipeSupport = false;
		}

		if(!bitPipeSupported && xpicSupported){
			Boolean currentXPIC = (Boolean)mgtServer.getAttribute(nearEndAttrList.getMOID(), "Xpic");
			// This is true when XPIC is on now or is being turned on by this save.
			if(currentXPIC || (!currentXPIC && (Boolean)nearEndAttrList.getAttribute("Xpic").getValue())){
				if(isCapModChangedWhenXPICEnabled(nearEndAttrList, "TrafficCapMod")){
					return false;
				}

				if(isCapModChangedWhenXPICEnabled(nearEndAttrList, "BitPipeCapacityModulation")){
					return false;
				}

				if(isTXFreqChangedWhenXPICEnabled(nearEndAttrList, "LowSlotTxFrequency")){
					return false;
				}

				if(isTXFreqChangedWhenXPICEnabled(nearEndAttrList, "HighSlotTxFrequency")){
					return false;
				}
			}
		}

		// Far-end TX frequency must not change while far-end XPIC is enabled
		Boolean farendbitPipeSupported = false;
		Attribute farendbitPipe = farEndAttrList.getAttribute("BitPipeSupport");
		if(farendbitPipe != null && farendbitPipe.getValue()!=null){
		  farendbitPipeSupported = farendbitPipe.getBooleanValue();
		}

		Boolean farendXpicSupported = false;
		Attribute farendXpicAttribute = farEndAttrList.getAttribute("Xpic");
		if(farendXpicAttribute != null && farendXpicAttribute.getValue()!=null){
			farendXpicSupported = farendXpicAttribute.getBooleanValue();
		}

		if(!farendbitPipeSupported && farendXpicSupported){
			Boolean currentFarendXPIC = (Boolean)mgtServer.getAttribute(farEndAttrList.getMOID(), "Xpic");
			if(currentFarendXPIC || (!currentFarendXPIC && (Boolean)farEndAttrList.getAttribute("Xpic").getValue())){
				// The far-end frequencies are read from the near-end list, and only the far-end
				// XPIC state decides whether they are checked.
				if(isTXFreqChangedWhenXPICEnabled(nearEndAttrList, "FarEndLowSlotTxFrequency")){
					return false;
				}

				if(isTXFreqChangedWhenXPICEnabled(nearEndAttrList, "FarEndHighSlotTxFrequency")){
					return false;
				}
			}
		}


		final MOID networkElement = MgtUtil.getInstance().getNe(nearEndAttrList.getMOID());

		final Attribute xpicAttr = nearEndAttrList.getAttribute("Xpic");
		final boolean xpic = xpicAttr != null ? (Boolean) xpicAttr.getValue() : false;


		if (!MMUUtil.isCN210_510(networkElement)) {
			if(xpic){
				if(!checkXPICCompanion(appContext, nearEndAttrList, false)){
					return false;
				}
				// For the protected modes 3 to 6, the XPIC companion is checked a second time with
				// the flag set to true.
				if(null != protModeValue && ((3 == protModeValue.value())|| (4 == protModeValue.value())|| (5  == protModeValue.value()) || (6  == protModeValue.value()))) {
					if(!checkXPICCompanion(appContext, nearEndAttrList, true))
						return false;
				}
			}
			final AxxEnum chassiType = (AxxEnum) mgtServer.getAttribute(networkElement, "ChassisType");

			// This check applies only to mode 2 when XPIC is supported, and is skipped on chassis
			// types 5, 17, 23 and 24. The multipreamble flag selects which companion slot
			// attribute is compared.
			if(xpicSupported && null != protModeValue  && (2 == protModeValue.value()) && chassiType.value() != 5
					&& chassiType.value() != 17 && chassiType.value() != 24 && chassiType.value()!=23 ) {
				Boolean lowSlotMultipreambleSupported = nearEndAttrList.getAttribute("LowSlotMultipreambleSupported").getBooleanValue();
				final AxxEnum currentLowCompSlot = (AxxEnum) mgtServer.getAttribute(nearEndAttrList.getMOID(), lowSlotMultipreambleSupported ? "LowSlotMultipreambleCompanionSlot" : "LowSlotXpicCompanionSlot");

				Attribute comSlotAttrObj = nearEndAttrList.getAttribute(lowSlotMultipreambleSupported ? "LowSlotMultipreambleCompanionSlot" : "LowSlotXpicCompanionSlot");
				AxxEnum compSlotAttr = null;
				if (comSlotAttrObj != null) {
					compSlotAttr = (AxxEnum) comSlotAttrObj.getValue();
				}

				if(null != compSlotAttr){
					final int newCompanionSlot = compSlotAttr.value();
					if(currentLowCompSlot.value() != newCompanionSlot){

						int lowSlotPosition = ((Integer) mgtServer.getAttribute(nearEndAttrList.getMOID(), "LowSlotMMUSlotNoInteger")).intValue();

						// A warning is shown only when the new companion slot is the pair slot of
						// the low slot.
						if(newCompanionSlot == Util.getPairSlot(lowSlotPosition)){
							final int res = appContext.showWarningDialog(tm.getString("$MLCraftCommon.RECONFIG_TO_PROTECTION_WARN"), tm.getString("$MLCraftCommon.RL_CONF_WARN"), 2);
							if(res != 0){
								return false;
							}
						}
					}
				}
			}
			final Boolean isPT2010 = (Boolean) mgtServer.getAttribute(nearEndAttrList.getMOID(), "IsPT");
			if(!isPT2010) {
				final Attribute trafficCapModAttr =  nearEndAttrList.getAttribute("TrafficCapMod");
				final AxxEnum trafficCapMod = trafficCapModAttr != null ? (AxxEnum) trafficCapModAttr.getValue() : null;
				boolean nearEndUsedE1Removed = false;
				boolean farEndUsedE1Removed = false;

				if(trafficCapMod != null){
					final Attribute terminal = nearEndAttrList.getAttribute("TerminalMOID");
					if (terminal != null) {
						final MOID terminalMOID = (MOID) terminal.getValue();
						AxxEnum currentTrafficCapMod = null;
						try {
							final MOID radioTerminal = nearEndAttrList.getMOID();
							currentTrafficCapMod = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(radioTerminal, "TrafficCapMod");
						} catch (MBeanException e) {
							log.error(e);
						} catch (OperationException e) {
							log.error(e);
						}

						nearEndUsedE1Removed = TerminalCapabilityManager.getTerminalCapabilityManager().interfaceInUseIsRemoved(terminalMOID, trafficCapMod, currentTrafficCapMod);
					}
				}

				final MLCraftFormViewer formViewer = ((MLCraftFormViewer) (Object) appContext.getDesktopWindow());
				final AxxFormModel formModel = formViewer.getModel();
				boolean farCapacityModulationEditable = false;

				// On these MMU types the far-end change is tracked on BitPipeCapacityModulation.
				// Other types use TrafficCapMod if the form has that node.
				if(isMmu3B(nearEndAttrList.getMOID(), true) || isMMU4_A(nearEndAttrList.getMOID(), true) || isMMU_1002(nearEndAttrList.getMOID(), true) || isMMU_1001(nearEndAttrList.getMOID(), true)) {
					farCapacityModulationEditable = formModel.getNode("FarEndConfig.BitPipeCapacityModulation").isEdited();
				} else {
					if (null != formModel.getNode("FarEndConfig.TrafficCapMod")) {
						farCapacityModulationEditable = formModel.getNode("FarEndConfig.TrafficCapMod").isEdited();
					}
				}
				// The far end is contacted only when it is reported as in contact and its
				// capacity/modulation field was edited in the form.
				if((nearEndAttrList.getAttribute("FarEndInContact")).getBooleanValue() && farCapacityModulationEditable) { //Dialog should be appeared when Traffic change Far End is enabled on attributes and Far End is Reachable.
					final String ip = (String) MgtUtil.getInstance().getMgtService().invoke(nearEndAttrList.getMOID(), "getFarEndIP", null, null);
					String userName = SnmpUtil.getSnmpResource().getProperties().getProperty("User");
					String password = SnmpUtil.getSnmpResource().getProperties().getProperty("Password");
					EquipmentDiscovery d = null;
					if(!Util.isRemoteSNMPServiceReachable(ip)) {
						appContext.showMessageDialog(
								tm.getString("$MLCraftCommon.RL_CONF_WARN"),
								"Far end IP " + ip
										+ " is unreachable.Please fix it first");
						return false;
					}
					// Any exception from discovery is swallowed and leaves d as null, which is
					// then handled as a failed discovery.
					try {
						d = NeDiscovery.getInstance().discover(ip,
								password, userName, password);
					} catch (Exception ex) {
					}
					// A failed discovery cancels the save unless ChannelSpacingNotBitpipeSupport
					// is true.
					if ((d == null || (d != null && !d.discover())) && !ChannelSpacingNotBitpipeSupport) {
						appContext.showMessageDialog(
								tm.getString("$MLCraftCommon.RL_CONF_WARN"),
								"The far end password must be identical to current user password.");
						return false;
					}
					final Attribute nearEndTermAttr = nearEndAttrList.getAttribute("TerminalMOID");

					if (nearEndTermAttr != null) {
						final MOID nearEndTerminal = (MOID) nearEndTermAttr.getValue();
						MOID farEndRadioTerminal = null;

						farEndRadioTerminal = farEndAttrList.getMOID();

						AxxEnum farEndtrafficCapMod = null;

						if (isMmu3B(farEndAttrList.getMOID(), true) || isMMU4_A(farEndAttrList.getMOID(), true) || isMMU_1002(farEndAttrList.getMOID(), true) || isMMU_1001(farEndAttrList.getMOID(), true)) {
							farEndtrafficCapMod = (AxxEnum) farEndAttrList.getAttribute("BitPipeCapacityModulation").getValue();
						} else if (farEndAttrList.getAttribute("TrafficCapMod") != null) {
							farEndtrafficCapMod = (AxxEnum) farEndAttrList.getAttribute("TrafficCapMod").getValue();
						}
						if(farEndtrafficCapMod != null){

							AxxEnum currentTrafficCapMod = null;
							try {
								currentTrafficCapMod = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(farEndRadioTerminal, "TrafficCapMod");
							} catch (MBeanException e) {
								log.error(e);
							} catch (OperationException e) {
							log.error(e);
							}

							farEndUsedE1Removed = TerminalCapabilityManager.getTerminalCapabilityManager().interfaceInUseIsRemoved(nearEndTerminal, farEndtrafficCapMod, currentTrafficCapMod);
						}
					}
				}

				if(nearEndUsedE1Removed || farEndUsedE1Removed){
					String tribType = (String)MgtUtil.getInstance().getMgtService().getAttribute(nearEndAttrList.getMOID(), "TribName");
					final int res = appContext.showWarningDialog(tm.getFormattedString("$MLCraftCommon.BIT_PIPE_USED_E1_OR_DS1_REMOVED_WARN", new Object[]{tribType}), tm.getString("$MLCraftCommon.RL_CONF_WARN"), 2);
					if(res != 0){
						// Declining this warning only clears ret. Validation goes on to the later
						// checks, and their own dialogs can still be shown.
						ret = false;
					}
				}
			}
		}
		final MOID ne = MgtUtil.getInstance().getNe(nearEndAttrList.getMOID());
		if(MMUUtil.isCN510(ne) || MMUUtil.isCN810(ne) ){
			try {
				final Boolean hasSalve = (Boolean) MgtUtil.getInstance().getAttribute(ne, "HasSlave");
				// Any exception here is swallowed, including a null currentProtModeValue. The
				// notification is simply left out in that case.
				final Boolean unprotected = currentProtModeValue.value() == 2;
				if(hasSalve && unprotected){
					xpicNotificationForCN510(nearEndAttrList, farEndAttrList);
				}

			} catch (Exception e) {
			}
		}

	    //When changing to protection mode 3 and mode 5 is among the allowed values, show the HSB/SD info message
		if (null != protModeValue && null != currentProtModeValue) {
			// The info message is shown only when changing to mode 3 from another mode and the
			// constraint lists 5 as an allowed value.
			if (3 == protModeValue.value() && (3 != currentProtModeValue.value())){
				final AxxEnumConstraint protConstraint = (AxxEnumConstraint)protModeValue.getConstraint().clone();
		        final AxxEnum[] valueSet = protConstraint.getAxxValueSet();

		        int protConstraintValue = 0;
		        for(int i = 0; i < valueSet.length; i++){
		        	protConstraintValue = (Integer) valueSet[i].getValue();
		            if (5 == protConstraintValue){
		                appContext.showMessageDialog(tm.getString("$MLCraftCommon.RL_CONF_INFO"), tm.getString("$MLCraftCommon.PROT_MODE_CHANGE_HSBSD_MSG"));
		                // This early return skips the spectrum scan check below and ignores any
		                // false already stored in ret.
		                return true;
		            }
		        }
			}
		}

		// An ongoing spectrum scan blocks the save. Because this is the last check, it is reached
		// only when no earlier check has returned.
		if (SpectrumDiagValidationHelper.isScanOngoing(nearEndAttrList.getMOID())) {
		    appContext.showErrorDialog("The Spectrum Diagnostics is ongoing.\n Please wait or cancel the process and then save the changes.");
		    return false;
		}

		return ret;

	}


    /**
     * This accepts every far-end list without checking anything.
     */
    protected boolean validateFarEndBitPipe(MoAttributeList list) throws OperationException, MBeanException
    {
       return true;
    }

}
