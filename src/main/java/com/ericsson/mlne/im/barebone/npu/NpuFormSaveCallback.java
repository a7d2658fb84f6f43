/*
 * Checks and finishes saving of the NPU form. validate first finds the NPUProtectionConfigure list
 * and reads MultipleSyncSupported. It then checks each clock-input enable or disable change
 * against the X1 usage flags read from the management service, and refuses the save on any
 * conflict. A MasterSlot edit is then confirmed through a warning dialog; otherwise the superclass
 * validation decides. postSave publishes whether MasterSlot was saved, clears the loader's query
 * cache in that case, and calls the superclass postSave only when SwitchMode was edited to value
 * 1. npuMoAttrList is set in validate and read in isLicenseValidateNeeded, so validate must run
 * before postSave.
 */
package com.ericsson.mlne.im.barebone.npu;

import com.ericsson.mlcraft.common.discovery.MLNE_Loader;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.Util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.Desktop;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;

public class NpuFormSaveCallback extends FormSaveCallback {

	/**
	 * These four names are read as X1 attributes and also serve as keys in errorMessageStore.
	 */
	private static final String X1_USAGE_SYNCH_SOURCE = "X1_Usage.SynchSource";
	private static final String X1_USAGE_BERT = "X1_Usage.Bert";
	private static final String X1_USAGE_LOOP = "X1_Usage.Loop";
	private static final String X1_USAGE_USED_IN_SERVICE = "X1_Usage.UsedInService";
	private static Logger log = Logger.getLogger();

	/**
	 * Set by validate through fetchNpuAttributeList; null when no list has the
	 * NPUProtectionConfigure class name.
	 */
	private MoAttributeList npuMoAttrList;
	/**
	 * Written in validate from the form node; postSave does not read it and checks the saved lists
	 * instead.
	 */
	private boolean isMasterSlotChanged = false;
	TranslationManager tm = TranslationManager.getInstance();

	/**
	 * Joins messages with a blank line, and an empty first message adds no separator: ("A", "B")
	 * gives "A\n\nB", ("", "B") gives "B".
	 */
	private String addErrorMessage(String errorMessage, String addErrorMessage) {
		if(errorMessage.length()>0) {
			errorMessage = errorMessage + "\n\n";
		}
		errorMessage = errorMessage + addErrorMessage;
		return errorMessage;
	}

	@Override
	public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
		MgtUtil mgtUtil = MgtUtil.getInstance();
		
		// Stays false when no list carries MultipleSyncSupported, which selects the single
		// ClockEnable checks below.
		boolean supportsMultiSync = false;
		boolean valueSet = false;
		
		npuMoAttrList = fetchNpuAttributeList(list);
		
	    // The first MultipleSyncSupported found decides; valueSet breaks the outer loop as well.
	    for (MoAttributeList mal : list) {
	        for (Attribute attr : mal.getAttributeList()) {
				if (attr.getName().equals("MultipleSyncSupported")) {
					supportsMultiSync = attr.getBooleanValue();
					valueSet = true;
					break;
				}
	        }
	        if(valueSet) {
	        	break;
			}
	    }

		// With multi-sync each list is searched for an X1_ClockTable table; without it, for a
		// ClockEnable attribute.
		for (MoAttributeList mal : list) {
			if (supportsMultiSync) {
				for (Attribute attr : mal.getAttributeList()) {
					if (attr.getName().equals("X1_ClockTable")) {
						String errorMessage = "";
						HashMap<String, String> errorMessageStore = new HashMap<String, String>();
						AxxTableModel model = (AxxTableModel) attr.getValue();
						// A table attribute with no model is skipped and the search goes on with
						// the next attribute.
						if (model == null){
							continue;
						}
						Map<?, ?> row = null;
						for (int i =0; i< model.getRowCount(); i++) {
							row = model.getRow(i);
							try {
								String clockInputIfName = (String) row.get("ClockInterface");
								int ifIndex = (Integer) row.get("IfIndex");
								
								// The X1 children under this list's MOID are fetched again for
								// every row.
								RelationResult[] relationResultArray = mgtUtil.getRelationService().getReferencedMBeans( "*", "parent", mal.getMOID(), "child",
										new String[] { "com.ericsson.mlne.im.common.interfaces.X1" }, 2);

								for (RelationResult x1 : relationResultArray) {
									MOID x1Moid = x1.getMOID();
									// A row is paired with its X1 by index: Util.getIndex of the
									// X1 moid must equal the row's IfIndex.
									if (Util.getIndex(x1Moid) == ifIndex) {
										Boolean currClockInput = (Boolean) mgtUtil.getMgtService().getAttribute((MOID) row.get("Id"), "ClockEnable");

										// Only rows whose ClockEnable differs from the value
										// currently on the node are checked, so unchanged rows
										// never raise errors.
										if ((Boolean) row.get("ClockEnable") != currClockInput.booleanValue()) {
											TranslationManager tm = TranslationManager.getInstance();
											// Enabling checks service, loop, BERT and synch-source
											// use in that order, and only the first flag that is
											// set is recorded for the row. For example, an X1 in
											// both service and a loop is listed only under
											// UsedInService.
											if ((Boolean) row.get("ClockEnable")) {
												Boolean usedInService = (Boolean) mgtUtil.getMgtService().getAttribute(x1Moid, X1_USAGE_USED_IN_SERVICE);

												if(usedInService) {
													addErrorMessage(errorMessageStore, X1_USAGE_USED_IN_SERVICE, clockInputIfName);
													break;
												}
												
												Boolean usedInLoop = (Boolean) mgtUtil.getMgtService().getAttribute(x1Moid, X1_USAGE_LOOP);

												if(usedInLoop) {
													addErrorMessage(errorMessageStore, X1_USAGE_LOOP, clockInputIfName);
													break;
												}			
												Boolean usedInBert = (Boolean) mgtUtil.getMgtService().getAttribute(x1Moid, X1_USAGE_BERT);

												if(usedInBert) {
													addErrorMessage(errorMessageStore, X1_USAGE_BERT, clockInputIfName);
													break;
												}
												Boolean usedAsSynchSource = (Boolean) mgtUtil.getMgtService().getAttribute(x1Moid, X1_USAGE_SYNCH_SOURCE);

												if(usedAsSynchSource) {
													addErrorMessage(errorMessageStore, X1_USAGE_SYNCH_SOURCE, clockInputIfName);
												}
												break;
											} else {
												// Disabling conflicts only with synch-source use,
												// and its message is appended to errorMessage
												// directly instead of being grouped through the map.
												Boolean usedAsSynchSource = (Boolean) mgtUtil.getMgtService().getAttribute(x1Moid, X1_USAGE_SYNCH_SOURCE);

												if(usedAsSynchSource) {
													errorMessage = addErrorMessage(errorMessage, tm.getFormattedString("$MLCraftCommon.X1_USED_FOR_SYNCH_SOURCE_DISABLE_MULTI", new String[] {clockInputIfName}));
												}
												break;
											}
										}
									}
								}
							} catch (OperationException e) {
								// A failed lookup is only logged, so that row adds no error and
								// the rows after it are still checked.
								Logger.getLogger().warn(e);
							} catch (MBeanException e) {
								Logger.getLogger().warn(e);
							} catch (RelationNotFoundException e) {
								Logger.getLogger().warn(e);
							}
							
						}
						
						// Each usage key becomes one paragraph listing its interfaces; paragraphs
						// follow HashMap iteration order, which is not fixed.
						Iterator<String> it = errorMessageStore.keySet().iterator();
						
						TranslationManager tm = TranslationManager.getInstance();			

						while(it.hasNext()) {
							String usedName = it.next();
							if (usedName.equals("X1_Usage.UsedInService")) {
								errorMessage = addErrorMessage(errorMessage, tm.getFormattedString("$MLCraftCommon.X1_USED_FOR_SERVICE_MULTI",
										new String[] { errorMessageStore.get("X1_Usage.UsedInService") }));

							} else if (usedName.equals("X1_Usage.Loop")) {
								errorMessage = addErrorMessage(errorMessage, tm.getFormattedString("$MLCraftCommon.X1_USED_FOR_LOOP_MULTI",
										new String[] { errorMessageStore.get("X1_Usage.Loop") }));
								
							} else if (usedName.equals("X1_Usage.Bert")) {
								errorMessage = addErrorMessage(errorMessage, tm.getFormattedString("$MLCraftCommon.X1_USED_FOR_BERT_MULTI",
										new String[] { errorMessageStore.get("X1_Usage.Bert") }));
								
							} else if (usedName.equals("X1_Usage.SynchSource")) {
								errorMessage = addErrorMessage(errorMessage, tm.getFormattedString("$MLCraftCommon.X1_USED_FOR_SYNCH_SOURCE_MULTI",
										new String[] { errorMessageStore.get("X1_Usage.SynchSource") }));
							}
						}
						
						// Any collected message blocks the save; otherwise break stops the search
						// of this list after its first X1_ClockTable.
						if(errorMessage.length()>0) {
							appContext.showErrorDialog(errorMessage);
							return false;
						}
						break;
					}
				}
			} else {
				for (Attribute attr : mal.getAttributeList()) {
					if (attr.getName().equals("ClockEnable") && attr.getValue() != null) {
						try {
							// The form value is compared with the ClockEnable currently stored on
							// the same MOID, and only a change is checked.
							Boolean currClockInput = (Boolean) mgtUtil.getMgtService().getAttribute(mal.getMOID(), "ClockEnable");
							if (attr.getBooleanValue() != currClockInput.booleanValue()) {
								String clockInputIfName = (String) mgtUtil.getMgtService().getAttribute(mal.getMOID(), "ClockInterface");
								for (RelationResult r : 
									mgtUtil.getRelationService().getReferencedMBeans(
								             "*", "parent", mal.getMOID(), "child", new String[]{"com.ericsson.mlne.im.common.interfaces.X1"},
								             2)
								           ) {
									// This mode matches the X1 by its MocMoi text equal to the
									// node's ClockInterface name, not by index as the table mode
									// does.
									String mocMoi = (String) mgtUtil.getMgtService().getAttribute(r.getMOID(), "MocMoi");
									if(clockInputIfName.equals(mocMoi)) {
										if (attr.getBooleanValue()) {
											// Same check order as the table mode, but the first
											// conflict shows its own dialog and refuses the save
											// at once.
											Boolean usedInService = (Boolean) mgtUtil.getMgtService().getAttribute(r.getMOID(), X1_USAGE_USED_IN_SERVICE);
											if(usedInService) {	
												appContext.showErrorDialog(tm.getString("$MLCraftCommon.X1_USED_FOR_SERVICE"));
												return false;
											}
											
											Boolean usedInLoop = (Boolean) mgtUtil.getMgtService().getAttribute(r.getMOID(), X1_USAGE_LOOP);
											if(usedInLoop) {	
												appContext.showErrorDialog(tm.getString("$MLCraftCommon.X1_USED_FOR_LOOP"));
												return false;
											}
											
											Boolean usedInBert = (Boolean) mgtUtil.getMgtService().getAttribute(r.getMOID(), X1_USAGE_BERT);
											if(usedInBert) {	
												appContext.showErrorDialog(tm.getString("$MLCraftCommon.X1_USED_FOR_BERT"));
												return false;
											}
											Boolean usedAsSynchSource = (Boolean) mgtUtil.getMgtService().getAttribute(r.getMOID(), X1_USAGE_SYNCH_SOURCE);
											if(usedAsSynchSource) {
												appContext.showErrorDialog(tm.getString("$MLCraftCommon.X1_USED_FOR_SYNCH_SOURCE"));
												return false;
											}
										} else {
											Boolean usedAsSynchSource = (Boolean) mgtUtil.getMgtService().getAttribute(r.getMOID(), X1_USAGE_SYNCH_SOURCE);
											if(usedAsSynchSource) {
												appContext.showErrorDialog(tm.getString("$MLCraftCommon.X1_USED_FOR_SYNCH_SOURCE_DISABLE"));
												return false;
											}
										}
									}
								}
							}
						} catch (MBeanException e) {
							// In this mode a management or relation failure refuses the save,
							// whereas the table mode only logs it.
							log.error(e);
							return false;
						} catch (RelationNotFoundException e) {
							log.error(e);
							return false;
						}
					}
				}
			}

		}
		
		this.isLicenseValidateNeeded();
		// A MasterSlot edit skips super.validate: warning option 0 returns true and any other
		// answer refuses the save.
		isMasterSlotChanged = isMasterSlotChanged(appContext);
		if(isMasterSlotChanged) {
			final int changeWarning = appContext
					.showWarningDialog(
							this.tm.getString("$ETHERNET.SWITCH_PROTECTION_MASTER_SLOT_CHANGE"),
							0);
			if (changeWarning == 0) {
				return true;
			} else {
				return false;
			}
		} else {
			// Without a MasterSlot edit, the superclass validation has the final say.
			if (!super.validate(appContext, list)) {
				return false;
			}					
		}
		return true;
	}

	/**
	 * Collects the clock interface names per usage key, one line per interface.
	 */
	private void addErrorMessage(HashMap<String, String> errorMessageStore, String Usedfield, String clockIfName) {
		// The first interface starts the entry with "\n -name\n", and later ones append "
		// -name\n"; eth1 then eth2 gives "\n -eth1\n -eth2\n".
		if (errorMessageStore.get(Usedfield) == null) {
			errorMessageStore.put(Usedfield, "\n -" + clockIfName + "\n");
		} else {
			String ifnames = errorMessageStore.get(Usedfield);
			ifnames = ifnames + " -" + clockIfName + "\n";
			// Remove followed by put leaves the same result as a plain put replacing the value.
			errorMessageStore.remove(Usedfield);
			errorMessageStore.put(Usedfield, ifnames);
		}
	}
	
	private boolean isLicenseValidateNeeded() {
		// True only when the SwitchMode node was edited in the form and the SwitchMode value in
		// npuMoAttrList is 1.
		boolean hasSwitchModeEdited = NpuCallbackUtil.getInstance().getNode("SwitchMode").isEdited();
		AxxEnum switchModeInGUI = (AxxEnum) this.npuMoAttrList.getAttribute("SwitchMode").getValue();
		return  hasSwitchModeEdited && switchModeInGUI.value() == 1;
	}

	private MoAttributeList fetchNpuAttributeList(MoAttributeList[] lists) {
		for (MoAttributeList list : lists) {
			// The first list with this exact class name wins; null is returned when none has it.
			if ("com.ericsson.mlne.im.barebone.npu.NPUProtectionConfigure".equals(list.getClassname()))
				return list;
		}
		return null;
	}
	
	@Override

	public void postSave(ApplicationContext appContext, MoAttributeList[] moList) {
        
		ApplicationContext globalAc = Desktop.getInstance().getApplicationContext();
	    // The flag goes into the desktop-wide context under "IsMasterNpuChanged", so it is visible
	    // beyond this form's own context.
	    globalAc.add("IsMasterNpuChanged", Boolean.valueOf(isMasterSlotChanged(moList)));

        if (isMasterSlotChanged(moList)) {
            // The cached query results are dropped only when MasterSlot was among the saved
            // attributes.
            MLNE_Loader.clearQueryMBeansCache();
        }
		// Without an edit of SwitchMode to value 1, the superclass postSave is skipped entirely.
		if(!isLicenseValidateNeeded()) {
			return;
		}
		super.postSave(appContext, moList);
	}

	private boolean isMasterSlotChanged(MoAttributeList[] moList) {
		MoAttributeList list = fetchNpuAttributeList(moList);
		// Decides from the saved lists: MasterSlot must be present in the NPUProtectionConfigure
		// list, unlike the overload below, which asks the form node.
		return list != null && list.getAttribute("MasterSlot") != null;
	}
	
	private boolean isMasterSlotChanged(ApplicationContext appContext) {
		return NpuCallbackUtil.getInstance().getNode("MasterSlot").isEdited();
	}
}
