/*
 * Drives software upgrades of the network element selected in the "EQUIPMENT.MOID" environment
 * object through the management server. It reads the current module and SBL revisions, starts
 * module or SBL upgrades by writing attributes of load module and SU_Status rows, then polls those
 * tables and turns what it sees into commit events for registered listeners. upgradeModules and
 * upgradeSbl block the calling thread, sleeping between polls, and return after a finished or
 * aborted state fires a commit-done event, or when a management call throws. Most methods fetch
 * managementServer lazily on first use. fireCommitEvents fans each event out to every listener,
 * and fireCommitEvent maps the event type and progress to one listener callback.
 */
package com.ericsson.client.appl.suwizard.service;

import com.ericsson.client.appl.suwizard.model.ModuleRevision;
import com.ericsson.client.appl.suwizard.model.SblRevision;
import com.ericsson.client.appl.suwizard.model.SoftwareSettings;
import com.ericsson.client.appl.suwizard.model.SoftwareSettings.Activation;
import com.ericsson.client.appl.suwizard.model.SoftwareSettings.Confirmation;
import com.ericsson.client.appl.suwizard.service.SoftwareUpgradeCommitEvent.SoftwareUpgradeCommitEventType;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.ProgressEnum;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.EquipmentCommunicationException;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;

/**
 * Implements ISoftware for one network element at a time. Besides the cached server and the
 * listener list, it holds a failure list that fetchSwModuleUpgradingFailure fills and upgradeSbl
 * passes to isUpgradeFailed on each poll.
 */
public class NeSoftwareUpgrade implements ISoftware {

	/**
	 * Stays null until the first addCommitListener; while it is null, fireCommitEvents returns
	 * without doing anything.
	 */
	protected List<SoftwareUpgradeCommitListener>	commitListeners;
	/**
	 * Null until some method fills it from MgtUtil; each entry point or table helper checks it
	 * before use.
	 */
	private  ManagementServer	 	       managementServer;
	/**
	 * Label for ActiveSblType value 1 in getCurrentSbl.
	 */
	private static final String DEFINED_BY_ERICSSON = "Ericsson";
	/**
	 * Label for ActiveSblType value 2 in getCurrentSbl.
	 */
	private static final String DEFINED_BY_OPERATOR = "Operator";
	private final long   UPGRADE_TIMEOUT = 1800000;
	/**
	 * Columns fetched per row of LoadModuleTable by upgradeModules and cancelModuleUpgrade; each
	 * is then read from the row's MoAttributeList by the same name.
	 */
	private final String[] SW_LM_UPGRADE_TABLE_COLS = {
			"ModuleProdNo",
			"ModuleRev",
			"ModuleDescr",
			"ModuleAdminStatus",
			"ModuleOperStatus",
			"ModuleProgress",
			"ModuleFailure"
	};
	/**
	 * Columns fetched per BoardSoftwareTable row, used to pair a load module with its board's
	 * progress and traffic disturbance.
	 */
	private final String[] SW_BOARD_TABLE_COLS = {
			"SoftwareUpgradeProgress",
			"TrafficDisturbance",
			"ProductNumber"
	};
	/**
	 * PassiveOperStatus value for which upgradeSbl writes nothing and returns at once.
	 */
	private static final int SBL_WAIT_FOR_ACTIVATE = 2;
	
	/**
	 * Overwritten on every poll of upgradeSbl and read right after to fetch SwModuleTable.
	 */
	private MOID suMoid = null;
	/**
	 * Refilled on each SBL poll with the Failure value of every SwModuleTable row, then checked by
	 * isUpgradeFailed.
	 */
	private List<Integer> swModuleUpgradingFailure = new ArrayList<Integer>();
	
	public NeSoftwareUpgrade(){		
	}

	private boolean isSwitchProtection = false;

	/**
	 * Returns the current releases of the load modules that are present on
	 * local boards of the BoardSoftwareTable.
	 * 
	 */
	@Override
	public List<ModuleRevision> getCurrentModules() {
		if (managementServer == null) {
			managementServer = MgtUtil.getInstance().getMgtService();
		}
		// Stays empty if either table cannot be fetched, so callers get an empty list rather than
		// null.
		List<ModuleRevision> revs = new LinkedList<ModuleRevision>();

		AxxMBTableMBean boardSoftwareTable = null;// BoardSoftwareTable
		AxxMBTableMBean loadModuleTable = null;// LoadModuleUpgradeTable

		// Get selected NE's MO id.
		MOID neMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");

		try {
			boardSoftwareTable = getSwBoradTable();

			// Local variable that shadows the suMoid field, so the field is left unchanged here.
			MOID suMoid = new MOID("com.ericsson.mlne.im.common.software.upgrade.SoftwareUpgrade", "SoftwareUpgrade.eqroot", neMoid.getResourceId());
			
			TableRef tableRef = (TableRef) managementServer.getAttribute(suMoid, "LoadModuleUpgradeTable");
			loadModuleTable = (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(), managementServer);

		} catch (Exception e) {
			Logger.getLogger().warn(e);
			// Any failure while fetching either table ends the method with the still empty list.
			return revs;
		}

		// For each load module row the whole board table is scanned for a row with the same
		// ProductNumber, so the number of management calls grows with the product of the two row
		// counts.
		for (MOID moid : loadModuleTable.getRows()) {
			// Need product number, revision and description
			try {
				String prodNo = (String) MgtUtil.getInstance().getAttribute(moid, "ProductNumber");
				// Only modules that are also present in the board software table are listed
				for (MOID bsMoid : boardSoftwareTable.getRows()) {
					String prodNr = (String) MgtUtil.getInstance().getAttribute(bsMoid, "ProductNumber");
					if (prodNo.equals(prodNr)) {
						// A board id such as "x:12.3" is cut to "12", the part between ':' and the
						// first '.'. An id with no '.' is kept whole and treated as local below.
						String swBoardIndex = bsMoid.getObjectId().getId();
						int dotIndex = swBoardIndex.indexOf(".");
						
						if (dotIndex != -1){
							swBoardIndex = swBoardIndex.substring(swBoardIndex.indexOf(":") + 1,
									dotIndex);
						}
						// check the module is local or far end
						if (dotIndex == -1 || !StaticSnmpIdxHelper.instance().isFarEndPhysIdx(Long.parseLong(swBoardIndex)))
						{
							// Only a local board match adds the module. The break then stops the
							// board scan, so each load module row is listed at most once, while a
							// far-end match lets the scan go on.
							String currRel = (String) MgtUtil.getInstance().getAttribute(moid, "CurrentRelease");
							String desc = (String) MgtUtil.getInstance().getAttribute(moid, "Description");
							
							// Modules whose CurrentRelease is null or empty are left out of the
							// result.
							if (currRel != null && !currRel.isEmpty()) {	
								revs.add(new ModuleRevision(prodNo, currRel, desc));
							}
							
							break;
						}
					} 
				}
				

			} catch (Exception e) {
				// A failure on one row is logged and skipped, and the remaining rows are still
				// read.
				Logger.getLogger().warn(e);
			}
		}

		return revs;

	}

	/**
	 * Fetches the SBL currently used in the Network element.
	 * 
	 */
	@Override
	public SblRevision getCurrentSbl() {

		if (managementServer == null) {
			managementServer = MgtUtil.getInstance().getMgtService();
		}
		try {// SU_Status

			// All three Active* values come from the single "Su_Status" row of the selected
			// element.
			MOID suStatMoid = getSUStatusMOID();
			String activeProdNo = (String) managementServer.getAttribute(suStatMoid, "ActiveProdNo");
			String activeRelRev = (String) managementServer.getAttribute(suStatMoid, "ActiveRelRev");
			AxxEnum activeSBLType = ((AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(suStatMoid, "ActiveSblType"));
			String definedBy = "Unknown";

			// Value 1 gives "Ericsson", 2 gives "Operator", and any other value or a null type
			// leaves "Unknown".
			if (null != activeSBLType && ((Integer) activeSBLType.getValue()).intValue() == 1) {
				definedBy = DEFINED_BY_ERICSSON;
			} else if (null != activeSBLType && ((Integer) activeSBLType.getValue()).intValue() == 2) {
				definedBy = DEFINED_BY_OPERATOR;
			}

			return new SblRevision(activeProdNo, activeRelRev, definedBy);
			
		} catch (OperationException e) {
			Logger.getLogger().warn(e);
		} catch (MBeanException e) {
			Logger.getLogger().warn(e);
		}		
	
		// Reached only after a logged management error. The error text goes into the product
		// number and revision fields, so callers get a displayable value instead of null.
		return new SblRevision("Error", "in getting current SBL", "");
	}

	/**
	 * Returns exactly what getCurrentModules returns; nothing specific to the SBL is read.
	 */
	@Override
	public List<ModuleRevision> getRevisionsOfCurrentSbl() {
		// If the NE cannot tell which Modules are deployed for each SBL then
		// return current modules.
		// FIXME:there seems to be a logical error here. If revision is the same
		// it should still be possible
		// but not with current implementation!
		return getCurrentModules();
	}

	@Override
	public void confirmUpgrade() {
		// MlcraftClient -> Backend.
		// TODO: implement this feature. Call MLNE

	}

	@Override
	public void activateUpgrade() {
		// MlcraftClient -> Backend.
		// TODO: implement this feature. Call MLNE

	}

	/**
	 * Writes the target revision and activation to each matching LoadModuleTable row once, then
	 * polls every 2 seconds. Each poll reports every local board row of each module as a task
	 * progress event and stops on abort or completion. It is matched to requested modules by
	 * description and product number only.
	 */
	@Override
	public void upgradeModules(ModuleRevision... modules) {
		
		AxxMBTableMBean swLmUpgradeTable = null;//LoadModuleTable
		// These three lists are rebuilt each poll and stay aligned: entry i in each belongs to the
		// same matched local board row.
		List<Integer> upgradingSwLmUpgradeAdminStausListList = new ArrayList<Integer>();
		List<Integer> upgradingSwLmUpgradeOperStausList = new ArrayList<Integer>();
		List<Integer> upgradingSwLmUpgradeFailureList = new ArrayList<Integer>();
		String swLmUpgradeProductNumber = null;
		String swLmUpgradeDescr = null;
		Integer upgradingSwLmUpgradeOperStaus = 0;
		Integer upgradingSwLmUpgradeIndex = 0;
		
		AxxMBTableMBean swBoardTable = null;
		// Holds the progress of the last board row matched in this run and is compared with 100
		// when deciding whether the upgrade has finished.
		Integer swProgress = 0;
		Integer swBoardTrafficDisturbance = 0;
		
		// Ensures the upgrade start is written and prepareCommit is fired only on the first pass.
		boolean isFirstUpgrade = true;
		boolean isFirstRunning = true;
		
		try {
			while (true) {
				
				// Cleared so that only rows seen in the current poll decide abort, failure and
				// completion.
				upgradingSwLmUpgradeAdminStausListList.clear();
				upgradingSwLmUpgradeOperStausList.clear();
				upgradingSwLmUpgradeFailureList.clear();
				try {
					//start the upgrade of the selected modules on the first pass
					if (isFirstUpgrade) {
						// Fetched here for the start pass and again below for every status poll,
						// so each poll sees fresh row values.
						swLmUpgradeTable = getSwLmUpgradeTable();					
						for (ModuleRevision module : modules) {
							// A new iterator is taken for every requested module because the
							// previous one has already been run to the end.
							AxxIterator<?> iter = swLmUpgradeTable.getRowIterator(SW_LM_UPGRADE_TABLE_COLS);
							while (iter.hasNext()) {
								// Rows are taken one at a time, and an empty batch is skipped.
								Object[] swLmUpgradeTableCol = iter.next_n(1);
								if (swLmUpgradeTableCol.length > 0) {
									MoAttributeList swLmUpgradeTableColAtts = (MoAttributeList) swLmUpgradeTableCol[0];
									swLmUpgradeDescr = (String) swLmUpgradeTableColAtts.getAttribute("ModuleDescr").getValue();
									swLmUpgradeProductNumber = (String) swLmUpgradeTableColAtts.getAttribute("ModuleProdNo").getValue();
									// The revision is not compared here, because the requested
									// revision is the one startModuleUpgrade writes.
									if (module.getUnitName().equals(swLmUpgradeDescr) && module.getProductNumber().equals(swLmUpgradeProductNumber)) {
										// Rows whose admin status is already 1 are not written
										// again.
										if (swLmUpgradeTableColAtts.getAttribute("ModuleAdminStatus").getIntValue() != 1) {
											startModuleUpgrade(swLmUpgradeTableColAtts, module);
										}
									}
								}
							}
						}
						//fire commit event - enter commit page
						fireCommitEvents(SoftwareUpgradeCommitEvent.prepareCommit(this, new TaskInfo("30")));
						// After announcing the commit page with "30", the thread waits 30 seconds
						// before the first status poll.
						Thread.sleep(30000);
						isFirstUpgrade = false;
					}
					
					if (isFirstRunning) {
						//fire commit event - commit starts
						fireCommitEvents(new SoftwareUpgradeCommitEvent(this, new TaskInfo(null), SoftwareUpgradeCommitEvent.SoftwareUpgradeCommitEventType.COMMIT_PROGRESS, 0.0));
						isFirstRunning = false;
					}
					
					// Both tables are fetched anew on every poll rather than reused.
					swLmUpgradeTable = getSwLmUpgradeTable();
					swBoardTable = getSwBoradTable();

					for (ModuleRevision module : modules) {
						
						AxxIterator<?> iterStatus = swLmUpgradeTable.getRowIterator(SW_LM_UPGRADE_TABLE_COLS);	
						while (iterStatus.hasNext()) {
							Object[] swLmUpgradeTableCol = iterStatus.next_n(1);
							if (swLmUpgradeTableCol.length > 0) {
								MoAttributeList swLmUpgradeTableColAtts = (MoAttributeList) swLmUpgradeTableCol[0];
								swLmUpgradeDescr = (String) swLmUpgradeTableColAtts.getAttribute("ModuleDescr").getValue();
								swLmUpgradeProductNumber = (String) swLmUpgradeTableColAtts.getAttribute("ModuleProdNo").getValue();
								if (module.getUnitName().equals(swLmUpgradeDescr) && module.getProductNumber().equals(swLmUpgradeProductNumber)) {
																		
									AxxIterator<?> iterModule = swBoardTable.getRowIterator(SW_BOARD_TABLE_COLS);								
									while (iterModule.hasNext()) {
										Object[] swBoardSoftwareTableCol = iterModule.next_n(1);
										if (swBoardSoftwareTableCol.length > 0) {
											MoAttributeList swBoardTableAtts = (MoAttributeList) swBoardSoftwareTableCol[0];
																					
											//remove module index which is not correspond with the upgrading module
											String moduleProductNumAtts = (String)swBoardTableAtts.getAttribute("ProductNumber").getValue();
											// Board rows with no product number are skipped before
											// the comparison.
											if (moduleProductNumAtts != null && !moduleProductNumAtts.equals("")) {
												if (moduleProductNumAtts.compareTo(swLmUpgradeProductNumber) == 0) {	
													// Filter out far end		
													if (!isFarEndIndex(swBoardTableAtts.getMOID())) {
														// find swBoard module Col(SoftwareUpgradeProgress, TrafficDisturbance) whose product number matches this module
														swProgress = swBoardTableAtts.getIntegerValue("SoftwareUpgradeProgress", null);
														swBoardTrafficDisturbance = swBoardTableAtts.getIntegerValue("TrafficDisturbance", null);
														// The task id shown to listeners is the load module
														// row index, not the board row index.
														upgradingSwLmUpgradeIndex = Util.getIndex(swLmUpgradeTableColAtts.getMOID());
														upgradingSwLmUpgradeOperStaus = (Integer)swLmUpgradeTableColAtts.getAttribute("ModuleOperStatus").getValue();
														
														// Fires one task progress event per local board row,
														// using the load module's oper status and the
														// board's progress.
														refreshProgressTableRow(upgradingSwLmUpgradeIndex, swLmUpgradeDescr, 
																((String)swLmUpgradeTableColAtts.getAttribute("ModuleRev").getValue()),
																upgradingSwLmUpgradeOperStaus, swBoardTrafficDisturbance, swProgress, false);
														upgradingSwLmUpgradeAdminStausListList.add((Integer)swLmUpgradeTableColAtts.getAttribute("ModuleAdminStatus").getValue());
														upgradingSwLmUpgradeOperStausList.add(upgradingSwLmUpgradeOperStaus);
														upgradingSwLmUpgradeFailureList.add((Integer)swLmUpgradeTableColAtts.getAttribute("ModuleFailure").getValue());
													}
												}
											} 
										}
									}
								} 
							}
						}
					}	
					// Only fires a fail event when one applies; it returns nothing, so this call
					// does not end the method.
					isUpgradeFailed(upgradingSwLmUpgradeOperStausList, upgradingSwLmUpgradeFailureList);
					// Any matched row with admin status 2 ends the run with a commit-done event.
					if (isModuleUpgradeAborted(upgradingSwLmUpgradeAdminStausListList)) {	
						//fire commit event - commit finish
						fireCommitEvents(SoftwareUpgradeCommitEvent.createCommitDone(this));
						return;
					}
					// Needs every matched oper status to be 3 and the last progress to be 100. If
					// no row matched, the empty list counts as finished, but swProgress still
					// holds its earlier value (0 at first), so the run does not end.
					if (isUpgradeFinished(upgradingSwLmUpgradeOperStausList) && swProgress == 100) {
						//fire commit event - commit finish
						fireCommitEvents(SoftwareUpgradeCommitEvent.createCommitDone(this));
						return;
					}
					// Poll interval between status reads.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					fireCommitEvents(SoftwareUpgradeCommitEvent.createFail(this, new TaskInfo(e.toString())));
					Logger.getLogger().error("Error in Module upgrade", e);
				} catch (NullPointerException e) {
					//ignore, then try again after the poll interval
					try {
						Thread.sleep(2000);
					} catch (InterruptedException ie) {
						fireCommitEvents(SoftwareUpgradeCommitEvent.createFail(this, new TaskInfo(ie.toString())));
						Logger.getLogger().error("Error in Module upgrade", ie);
					}
				}

			}
		} catch (OperationException e) {
			// Management errors from the table reads end the method after logging, and no commit
			// event is fired for them.
			Logger.getLogger().error("Error in Module upgrade", e);
		} catch (MBeanException e) {
			Logger.getLogger().error("Error in Module upgrade", e);
		} catch (ClassNotFoundException e) {
			Logger.getLogger().error("Error in Module upgrade", e);
		}
		
	}


	/**
	 * Starts an upgrade of the passive SBL release unless it is already waiting for activation. It
	 * then polls SwModuleTable every 5 seconds, reporting each module row, and ends on global
	 * state 2 or passive admin status 2.
	 */
	@Override
	public void upgradeSbl(SblRevision sbl) {
		if (managementServer == null) {
			managementServer = MgtUtil.getInstance().getMgtService();
		}
		int currentStatus = 0;
		MOID suStatMoid = getSUStatusMOID();
		SnmpResource resource = getSnmpResource();

		try{
			// The passive release is the index opposite the active one: active 1 gives passive 2,
			// and any other active value gives 1.
			int passiveIdx = getPassiveIdx(resource);
			// Example: with passive index 2 this addresses the SU_Status row "2" on the selected
			// element's resource.
			MOID passiveSuStatusMoid = new MOID("com.ericsson.mlne.im.barebone.misc.SU_Status", "" + passiveIdx, suStatMoid.getResourceId());
			currentStatus = ((Integer) managementServer.getAttribute(passiveSuStatusMoid, "PassiveOperStatus")).intValue();
			// When the passive release already has status 2, nothing is written, no event is fired
			// and the method returns.
			if (currentStatus != SBL_WAIT_FOR_ACTIVATE){
				startSBLUpgrade(sbl, passiveSuStatusMoid);
				
				//fire commit event - enter commit page
				fireCommitEvents(SoftwareUpgradeCommitEvent.prepareCommit(this, new TaskInfo("30")));
				// Waits 30 seconds after announcing the commit page, as the module upgrade does.
				Thread.sleep(30000);
				
				boolean isFirstRunning = true;
				boolean isSBLWaitForActivate = false;

				MOID selectedNE = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
				TableRef tableRef = null;
				AxxMBTableMBean moduleTable = null;
				MOID[] moduleRowMoid = null;
				
				while(true){	
					if (isFirstRunning) {
						//fire commit event - commit starts
						fireCommitEvents(new SoftwareUpgradeCommitEvent(this, new TaskInfo(null), SoftwareUpgradeCommitEvent.SoftwareUpgradeCommitEventType.COMMIT_PROGRESS, 0.0));
						isFirstRunning = false;
					}
					// Each poll starts with a 5-second wait, so the first status read comes 35
					// seconds after the start was written.
					Thread.sleep(5000);
					try{
						this.suMoid = new MOID("com.ericsson.mlne.im.common.software.upgrade.SoftwareUpgrade", "SoftwareUpgrade.eqroot", selectedNE.getResourceId());
						tableRef = (TableRef) MgtUtil.getInstance().getMgtService().getAttribute(this.suMoid, "SwModuleTable");
						moduleTable = (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(), managementServer);
						moduleRowMoid = moduleTable.getRows();
						for (MOID module : moduleRowMoid) {	
							
							String moduleOid = module.getObjectId().toString();
							// The row index is the text after the last '.', so an object id ending
							// in ".7" gives 7.
							String moduleIndex = moduleOid.substring(moduleOid.lastIndexOf(".")+1);
							String description = (String) MgtUtil.getInstance().getMgtService().getAttribute(module, "Description");
							AxxEnum oper = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(module, "OperStatus");
							int operStatus = oper.value();
							String revision = (String) MgtUtil.getInstance().getMgtService().getAttribute(module, "Revision");
							ProgressEnum progressEnum = (ProgressEnum) MgtUtil.getInstance().getMgtService().getAttribute(module, "Progress");
							int pregress = progressEnum.getProgressContext().getProgressStatus();
							
							AxxEnum td = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(module,"TrafficDisturbance");
							int trafficDisturbance = td.value();
							
							// With the SBL flag set, the oper status label comes from
							// SW_LOAD_MODULE_OPER_STATUS.
							refreshProgressTableRow(Integer.valueOf(moduleIndex), description, revision, operStatus, trafficDisturbance, pregress, true);

							// Read again for every module row, so a state change is seen within
							// the same poll.
							Object value = MgtUtil.getInstance().getMgtService().getAttribute(selectedNE, "SoftwareUpgrade");
							if (value != null && (value instanceof AttRef)) {

								MOID suMoid = ((AttRef) value).getMoid();
								AxxEnum state = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(suMoid, "SwGlobalState");

								// Global state 2 marks the upgrade as done for this loop; once
								// set, the flag is never cleared.
								if (state != null && state.value() == 2) {

									isSBLWaitForActivate = true;
								}
							}

							// Every module row is then reported with oper status 3 and progress
							// 100, which fires commitTaskDone for each row before the commit-done
							// event.
							if(isSBLWaitForActivate){
								for(MOID activeModule : moduleRowMoid){
									String activeMoudleOid = activeModule.getObjectId().toString();
									String activeMoudleIndex = activeMoudleOid.substring(activeMoudleOid.lastIndexOf(".")+1);
									String activeMoudleDescription = (String) MgtUtil.getInstance().getMgtService().getAttribute(activeModule, "Description");	
									String activeMoudleRevision = (String) MgtUtil.getInstance().getMgtService().getAttribute(activeModule, "Revision");
									AxxEnum activeMoudleTD = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(activeModule, "TrafficDisturbance");
									int activeMoudleTrafficDisturbance = activeMoudleTD.value();
									refreshProgressTableRow(Integer.valueOf(activeMoudleIndex), activeMoudleDescription, activeMoudleRevision, 
											3, activeMoudleTrafficDisturbance, 100, true);

								}
								//fire commit event - commit finish
								fireCommitEvents(SoftwareUpgradeCommitEvent.createCommitDone(this));
								return;
							}

							// Failure values of all rows are refreshed first and then checked
							// together with the passive release's oper status.
							fetchSwModuleUpgradingFailure(moduleRowMoid);
							isUpgradeFailed(getSWRleaseOperStatus(passiveSuStatusMoid), swModuleUpgradingFailure);
							// Passive admin status 2 ends the run with a commit-done event, even
							// if it is seen while handling the first module row.
							currentStatus = ((Integer) managementServer.getAttribute(passiveSuStatusMoid, "PassiveAdminStatus")).intValue();
							if (currentStatus == 2) {
								
								//fire commit event - commit finish
								fireCommitEvents(SoftwareUpgradeCommitEvent.createCommitDone(this));
								return;
							}
						}
					} catch (NullPointerException e){
						//ignore, then try again
					} catch (EquipmentCommunicationException e) {
					}
					
				} 					
			}
		} catch (OperationException e) {
			// These errors end the method after logging, and no commit event is fired.
			Logger.getLogger().error("Error in SBL upgrade", e);
		} catch (MBeanException e) {
			Logger.getLogger().error("Error in SBL upgrade", e);
		} catch (ClassNotFoundException e) {
			Logger.getLogger().error("Error in SBL upgrade", e);
		} catch (InterruptedException e) {
			Logger.getLogger().error("Error in SBL upgrade", e);
		}	
		
	}
	
	/**
	 * Maps one event to one callback. COMMIT_PROGRESS calls commitStarted only at exactly 0.0 and
	 * commitDone only at exactly 1.0, and calls nothing for other values. TASK_PROGRESS calls
	 * commitTaskStarted at 0.0, commitTaskDone at 1.0 and commitTaskProgress otherwise. An
	 * unlisted type is dropped.
	 */
	private synchronized void fireCommitEvent(SoftwareUpgradeCommitEvent ce, SoftwareUpgradeCommitListener cl) {
		SoftwareUpgradeCommitEventType cet = ce.getEventType();
		double progress = ce.getProgress();
		
		if (cet == SoftwareUpgradeCommitEventType.COMMIT_FAILED) {
			cl.commitFailed(ce);
		}
		else if (cet == SoftwareUpgradeCommitEventType.COMMIT_WARNING) {
			cl.commitWarning(ce);
		}
		else if (cet == SoftwareUpgradeCommitEventType.COMMIT_PROGRESS) {
			if (progress == 0.0) {
				cl.commitStarted(ce);
			}
			else if (progress == 1.0) {
				cl.commitDone(ce);
			}
		}
		else if (cet == SoftwareUpgradeCommitEventType.TASK_PROGRESS) {
			if (progress == 0.0) {
				cl.commitTaskStarted(ce);
			}
			else if (progress == 1.0) {
				cl.commitTaskDone(ce);
			}
			else {
				cl.commitTaskProgress(ce);
			}
		}
		else if (cet == SoftwareUpgradeCommitEventType.PREPARE_COMMIT) {
			cl.prepareCommit(ce);
		}
	}

	/**
	 * The list is created on first use; adding the same listener twice makes it receive each event
	 * twice.
	 */
	public void addCommitListener(SoftwareUpgradeCommitListener listener) {
		if (commitListeners == null) {
			commitListeners = new LinkedList<SoftwareUpgradeCommitListener>();
		}
		commitListeners.add(listener);
	}

	/**
	 * Removes one occurrence of the listener; does nothing if no listener was ever added.
	 */
	public void removeCommitListener(SoftwareUpgradeCommitListener listener) {
		if (commitListeners != null) {
			commitListeners.remove(listener);
		}
	}
	
	/**
	 * Synchronized on this instance, so events fired from different threads reach listeners one at
	 * a time.
	 */
	protected synchronized void fireCommitEvents(SoftwareUpgradeCommitEvent ce) {
		if (commitListeners == null) {
			return;
		}
		for (SoftwareUpgradeCommitListener cl : commitListeners) {
			fireCommitEvent(ce,cl);
		}
	}
	
	/**
	 * Reads ActiveFtp from the element's SoftwareUpgrade object; any exception along the way,
	 * including a missing reference, gives null.
	 */
	private Integer getFtpId() {
		try {
			
			ManagementServer server = MgtUtil.getInstance().getMgtService();
			MOID neMoid = (MOID) Env.getInstance().getObject(
					"EQUIPMENT.MOID");
			Object value = server.getAttribute(neMoid, "SoftwareUpgrade");
			MOID suMoid = ((AttRef) value).getMoid();
			AxxEnum ftp = (AxxEnum) server.getAttribute(suMoid, "ActiveFtp");
			return (Integer) ftp.value();
			
		}	catch(Exception e)	{
		}

		return null;
	}

	@Override
	public SoftwareSettings getUpgradeSettings() {
		
		
		// Activation and confirmation are fixed values here; only the FTP id is read from the
		// element.
		SoftwareSettings us = new SoftwareSettings(Activation.IMMEDIET, Confirmation.AUTOMATIC, getFtpId());
		
		return us;
	}

	@Override
	public void setUpgradeSettings(SoftwareSettings settings) {
		try 
		{
			ManagementServer server = MgtUtil.getInstance().getMgtService();
			MOID neMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
			Object value = server.getAttribute(neMoid, "SoftwareUpgrade");
			MOID suMoid = ((AttRef) value).getMoid();

			// A null FTP id leaves the element's ActiveFtp unchanged.
			if (settings.getSoftwareUpgradeFtpId()!= null) {
				server.setAttribute(suMoid,	new Attribute("ActiveFtp", new AxxEnum(settings.getSoftwareUpgradeFtpId().intValue())));
			}
			
			// Only SPECIFIC_DATE writes the chosen activation time; any other activation writes a
			// Date one millisecond before the epoch.
			if (settings.getActivation().equals(Activation.SPECIFIC_DATE)) {
				server.setAttribute(suMoid, new Attribute("SwBootTime", settings.getActivationTime().getTime()));
			}else {
				server.setAttribute(suMoid, new Attribute("SwBootTime",new Date(-1)));
			}
			
			// 1=user activation, 2=Immediate
			if (settings.getConfirmation().equals(Confirmation.AUTOMATIC)) {
				server.setAttribute(suMoid, new Attribute("ActivationType", new AxxEnum(2, "ACTIVATION_TYPE")));
			}else {
				server.setAttribute(suMoid, new Attribute("ActivationType", new AxxEnum(1, "ACTIVATION_TYPE")));
			}	
			
		}
		catch (OperationException e) {
			Logger.getLogger().warn(e);

		} catch (MBeanException e) {

			Logger.getLogger().warn(e);
		}

	}
	
	@Override
	public void cancelSBLUpgrade(){
		if (managementServer == null) {
			managementServer = MgtUtil.getInstance().getMgtService();
		}
		
		SnmpResource resource = getSnmpResource();
		int passiveIdx = getPassiveIdx(resource);
		// Addresses the passive SU_Status row, chosen the same way as in upgradeSbl.
		MOID passiveSuStatusMoid = new MOID("com.ericsson.mlne.im.barebone.misc.SU_Status", "" + passiveIdx, getSUStatusMOID().getResourceId());
		
		try {
			int currentAdminStatus = (Integer) managementServer.getAttribute(passiveSuStatusMoid, "PassiveAdminStatus");
			// Unless the passive admin status is 5, value 2 is written to the row's
			// ActiveAdminStatus.
			if (currentAdminStatus != 5) {
				managementServer.setAttribute(passiveSuStatusMoid, new Attribute("ActiveAdminStatus", 2));/*2:Abort, 3:Activate*/
			}
			
		} catch (OperationException e) {
			Logger.getLogger().warn(e);
		} catch (MBeanException e) {
			Logger.getLogger().warn(e);
		}
	}
	
	/**
	 * Unlike upgradeModules, this matches rows on product number, description and revision, so a
	 * module whose row already shows another revision is not cancelled.
	 */
	@Override
	public void cancelModuleUpgrade(ModuleRevision ... modules) {
		if (managementServer == null) {
			managementServer = MgtUtil.getInstance().getMgtService();
		}
		AxxMBTableMBean swLmUpgradeTable = null;
					
		try {
			
			swLmUpgradeTable = getSwLmUpgradeTable();
						
			for (ModuleRevision module : modules) {
				AxxIterator<?> iter = swLmUpgradeTable.getRowIterator(SW_LM_UPGRADE_TABLE_COLS);
				while (iter.hasNext()) {
					Object[] swLmUpgradeTableCol = iter.next_n(1);
					if (swLmUpgradeTableCol.length > 0) {
						//Filter
						MoAttributeList swLmUpgradeTableColAtts = (MoAttributeList) swLmUpgradeTableCol[0];
						if (module.getProductNumber().equals(swLmUpgradeTableColAtts.getAttribute("ModuleProdNo").getValue()) 
								&& module.getUnitName().equals(swLmUpgradeTableColAtts.getAttribute("ModuleDescr").getValue())
								&& module.getRevision().equals(swLmUpgradeTableColAtts.getAttribute("ModuleRev").getValue())) {
							// Rows with admin status 3 are left as they are; every other matching
							// row gets admin status 2.
							if(((Integer)swLmUpgradeTableColAtts.getAttribute("ModuleAdminStatus").getValue()).intValue() != 
									3) {
								// Rebuilds the row MOID under the LoadModuleTable class from the
								// iterated row's object id and resource id, so the write goes to
								// that same row.
								MOID loadModuleTable = new MOID("com.ericsson.mlne.im.barebone.misc.LoadModuleTable", swLmUpgradeTableColAtts.getMOID().getObjectId().toString(), swLmUpgradeTableColAtts.getMOID().getResourceId());
								managementServer.setAttribute(loadModuleTable, new Attribute("ModuleAdminStatus", 2));	
							}
						}
					}
				}
			}
		} catch (OperationException e) {
			Logger.getLogger().error("Error when cancel Module Upgrade", e);
		} catch (MBeanException e) {
			Logger.getLogger().error("Error when cancel Module Upgrade", e);
		} catch (ClassNotFoundException e) {
			Logger.getLogger().error("Error when cancel Module Upgrade", e);
		}
		
	}
	
	/**
	 * Depends on "EQUIPMENT.MOID" being set in the environment; it only builds the MOID and makes
	 * no call to the element.
	 */
	private MOID getSUStatusMOID(){
		MOID neMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
		return new MOID("com.ericsson.mlne.im.barebone.misc.SU_Status", "Su_Status", neMoid.getResourceId());
	}

	/**
	 * Returns the first SnmpResource in the container, or null when there are no resources or none
	 * of them is SNMP.
	 */
	private static SnmpResource getSnmpResource() {
		MBeanContainer c = (MBeanContainer) ServiceLocator.getInstance().lookup("MBeanContainer", false);
		Collection<ManagedResource> resources = c.getMResources();
		if (resources != null) {
			Iterator<ManagedResource> iterator = resources.iterator();
			while (iterator.hasNext()) {
				ManagedResource resource = iterator.next();
				if (resource instanceof SnmpResource) {
					return (SnmpResource) resource;
				}
			}
		}
		return null;
	}
	
	private int getPassiveIdx(SnmpResource resource){
		// Reads the active release index through the SNMP adapter rather than the management
		// server.
		int xfSwActiveReleaseIndex = ((Integer) resource.getAdapter().getAttribute("xfSwActiveRelease", true, null)).intValue();
		
		return xfSwActiveReleaseIndex == 1 ? 2 : 1;
	}
	
	/**
	 * Does nothing if the revision or either of its fields is null. Product number and revision
	 * are written before admin status 1, so the row holds the target when activation is requested.
	 * Errors are logged, not thrown, so upgradeSbl goes on polling anyway.
	 */
	private void startSBLUpgrade(SblRevision sbl, MOID passiveSuStatusMoid ){
		if (managementServer == null) {
			managementServer = MgtUtil.getInstance().getMgtService();
		}
		if (sbl != null && sbl.getProductNumber() != null && sbl.getRevision() != null) {
			try {
				managementServer.setAttribute(passiveSuStatusMoid, new Attribute(
						"PassiveProdNo", sbl.getProductNumber()));
				managementServer.setAttribute(passiveSuStatusMoid, new Attribute(
						"PassiveRelRev", sbl.getRevision()));
				managementServer.setAttribute(passiveSuStatusMoid, new Attribute(
						"PassiveAdminStatus", 1)); /*1:Activate, 2:Abort*/
				
			} catch (OperationException e) {
				Logger.getLogger().error("Error when start SBL Upgrade", e);
			} catch (MBeanException e) {
				Logger.getLogger().error("Error when start SBL Upgrade", e);
			}
		}
		
	}

	/**
	 * Writes the revision before admin status 1, so the row names the target revision when it is
	 * set to activate. Errors are only logged.
	 */
	private void startModuleUpgrade(MoAttributeList atts, ModuleRevision module){
		if (managementServer == null) {
			managementServer = MgtUtil.getInstance().getMgtService();
		}
		MOID loadModuleTable = new MOID("com.ericsson.mlne.im.barebone.misc.LoadModuleTable", atts.getMOID().getObjectId().toString(), atts.getMOID().getResourceId());
		try {
			managementServer.setAttribute(loadModuleTable, new Attribute("ModuleRev", module.getRevision()));
			managementServer.setAttribute(loadModuleTable, new Attribute("ModuleAdminStatus", 1)); /*1:Activate, 2:Abort*/
		} catch (OperationException e) {
			Logger.getLogger().error("Error in start Module Upgrade", e);
		} catch (MBeanException e) {
			Logger.getLogger().error("Error in start Module Upgrade", e);
		} 
		
	}
	
	private boolean isFarEndIndex(MOID moid){
		String indStr = moid.getObjectId().getId();
		// Expects an id holding ':' before '.', as in "x:12.3" giving 12; an id without a '.' is
		// treated as local.
		if (indStr.indexOf(".") == -1) {
			return false;
		}
		indStr = indStr.substring(indStr.indexOf(":") + 1, indStr
				.indexOf("."));
		// A non-numeric text between ':' and '.' makes this constructor throw
		// NumberFormatException to the caller.
		Integer entPhysicalIndex = new Integer(indStr);
		
		return StaticSnmpIdxHelper.instance().isFarEndPhysIdx((long) entPhysicalIndex.intValue());
	}
	
	/**
	 * True only when every entry is 3, so an empty list also returns true.
	 */
	private boolean isUpgradeFinished(List<Integer> operStatusList){
		
		for(int i = 0; i < operStatusList.size(); i++){
			if (operStatusList.get(i).intValue() != 0x03 ) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * To check AdminStatus is abort
	 * @param upgradingSwLmUpgradeAdminStausListList
	 */
	private boolean isModuleUpgradeAborted(List<Integer> upgradingSwLmUpgradeAdminStausListList){
		
		for(int i = 0; i < upgradingSwLmUpgradeAdminStausListList.size(); i++){
			if (upgradingSwLmUpgradeAdminStausListList.get(i).intValue() == 2 ) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * To check whether the upgrade result is failed
	 * 
	 * @param operStatusList
	 * @param upgradingSwLmUpgradeFailureList
	 */
	private void isUpgradeFailed(List<Integer> operStatusList, List<Integer> upgradingSwLmUpgradeFailureList){
		
		int upgradingOperStatus = 0;
		int upgradingSwLmUpgradeFailure = 0;
		
		if (upgradingSwLmUpgradeFailureList != null) {
			for (int i = 0; i < upgradingSwLmUpgradeFailureList.size(); i++) {
				upgradingSwLmUpgradeFailure = (Integer) upgradingSwLmUpgradeFailureList.get(i).intValue();
				if (upgradingSwLmUpgradeFailure != 3) {
					//fire commit event - commit failed
					fireCommitEvents(SoftwareUpgradeCommitEvent.createFail(this, new TaskInfo(getConstraintLabelStr(
							upgradingSwLmUpgradeFailure, "SW_LM_UPGRADE_FAILURE"))));
					return;
				}
			}
		}
		
		for(int i = 0; i < operStatusList.size(); i++){
			upgradingOperStatus = operStatusList.get(i).intValue();
			if (upgradingOperStatus == 0x05 || upgradingOperStatus >= 0x32) {
				
				//fire commit event - commit failed
				fireCommitEvents(SoftwareUpgradeCommitEvent.createFail(this, new TaskInfo(getOperStatusStr(
						upgradingOperStatus, false))));
				return;
			}
		}
		
	}

	/**
	 * Reaches BoardSoftwareTable through the element that owns the SU_Status MOID.
	 */
	private AxxMBTableMBean getSwBoradTable() throws OperationException, MBeanException, ClassNotFoundException {
		if (managementServer == null) {
			managementServer = MgtUtil.getInstance().getMgtService();
		}
		
		TableRef swBoardTableRef = (TableRef) managementServer.getAttribute(IMUtil.getInstance().getNe(getSUStatusMOID()), "BoardSoftwareTable");
		
		return  (AxxMBTableMBean) MBeanProxy.createInstance(swBoardTableRef.getMoid(), managementServer);
	}
	
	/**
	 * Reads the LoadModuleTable attribute of SU_Status, which is not the LoadModuleUpgradeTable
	 * that getCurrentModules uses.
	 */
	private AxxMBTableMBean getSwLmUpgradeTable() throws OperationException, MBeanException, ClassNotFoundException {
		if (managementServer == null) {
			managementServer = MgtUtil.getInstance().getMgtService();
		}
		
		TableRef swLmUpgradeTableRef = (TableRef) managementServer.getAttribute(getSUStatusMOID(), "LoadModuleTable");
		
		return  (AxxMBTableMBean) MBeanProxy.createInstance(swLmUpgradeTableRef.getMoid(), managementServer);
	}
	
	/**
	 * Get enum label value from constraint
	 * 
	 * @param value
	 * @param constraintId
	 * @return
	 */
	private String getConstraintLabelStr(int value, String constraintId) {
		// Builds a one-entry constraint from the enum's translated label and looks the same value
		// up again, so the result is that translated label.
		AxxEnum LabelAxxEnum = new AxxEnum(value, constraintId);
		AxxEnumConstraint labelConstraint = new AxxEnumConstraint();
		labelConstraint.addValue(((Integer) LabelAxxEnum.getValue()).intValue(), TranslationManager.getInstance().getString(LabelAxxEnum.getLabel()), null);
		
		return labelConstraint.getLabel((Integer)LabelAxxEnum.getValue());
	}
	
	/**
	 * The flag only selects which constraint id the label is looked up in.
	 */
	private String getOperStatusStr(Integer upgradingLmSwOperstatus, boolean isSBLUpgrade) {
		
		if(isSBLUpgrade){
			
			return getConstraintLabelStr(upgradingLmSwOperstatus, "SW_LOAD_MODULE_OPER_STATUS");
		} else {
			
			return getConstraintLabelStr(upgradingLmSwOperstatus, "SW_LM_UPGRADE_OPER_STATUS");
		}
	}
	
	/**
	 * Oper status 3 always reports progress 1.0, so a finished module fires commitTaskDone
	 * whatever its progress column says. Otherwise progress is scaled from percent: 45 becomes
	 * 0.45 as a float widened to double, 0 fires commitTaskStarted, and 100 gives exactly 1.0 and
	 * fires commitTaskDone.
	 */
	private void refreshProgressTableRow(int upgradingModuleIndex, String moduleDescription, 
			String upgradingRevision, int upgradingOperStatus, int trafficDisturbance, int upgradingProgress, boolean isSBLUpgrade) {
		
		if (upgradingOperStatus == 0x03) {
			
			// report full progress when the upgrading module has finished
			fireCommitEvents(SoftwareUpgradeCommitEvent.createTaskProgress(this, new TaskInfo(
					 upgradingModuleIndex + "", moduleDescription, upgradingRevision,
					 getOperStatusStr(upgradingOperStatus, isSBLUpgrade), 
					 getConstraintLabelStr(trafficDisturbance, "TRAFFIC_DISTURBANCE")), (double) 1));
		} else {

			fireCommitEvents(SoftwareUpgradeCommitEvent.createTaskProgress(this, new TaskInfo(
					 upgradingModuleIndex + "", moduleDescription, upgradingRevision,
					 getOperStatusStr(upgradingOperStatus, isSBLUpgrade), 
					 getConstraintLabelStr(trafficDisturbance, "TRAFFIC_DISTURBANCE")), 
					 Float.parseFloat(upgradingProgress + "") / 100));
		}
	}

	/**
	 * Get SW Release Oper Status from SU_Status
	 * 
	 * 
	 * @throws MBeanException
	 * @throws OperationException
	 */
	private ArrayList<Integer> getSWRleaseOperStatus(MOID passiveSuStatusMoid)throws OperationException, MBeanException {

		if (managementServer == null) {
			managementServer = MgtUtil.getInstance().getMgtService();
		}

		// Wrapped in a one-element list so upgradeSbl can reuse isUpgradeFailed, which takes a
		// list of oper statuses.
		int swReleaseOperStatus = (Integer) managementServer.getAttribute(passiveSuStatusMoid, "PassiveOperStatus");
		ArrayList<Integer> swReleaseOperStatusList = new ArrayList<Integer>();
		swReleaseOperStatusList.add(swReleaseOperStatus);
		return swReleaseOperStatusList;
	}
	
	/**
	 * get SwModuleUpgradingFailure from the given module rows
	 * 
	 * @param moduleRowMoid
	 */
	private void fetchSwModuleUpgradingFailure(MOID[] moduleRowMoid) {
		
		try{
			// Cleared first, so an exception part way leaves only the values read before it, and a
			// later check sees fewer entries.
			swModuleUpgradingFailure.clear();
			for (MOID module : moduleRowMoid) {	
				
				AxxEnum failureEnum = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(module, "Failure");
				int failure = failureEnum.value();
				swModuleUpgradingFailure.add(Integer.valueOf(failure));
			}
		} catch (Exception e) {
			Logger.getLogger().error("Error in SBL upgrade", e);
		}
	}
}
