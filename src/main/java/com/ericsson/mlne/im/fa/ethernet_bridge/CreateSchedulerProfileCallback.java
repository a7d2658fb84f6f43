package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.StringUtils;
import com.ericsson.mlne.im.fa.ethernet_bridge.utils.EthernetQoSUtil;
import com.ericsson.mlne.utils.ValidationFailedException;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;

/**
 * Validation Class of Create Scheduler Profile <br>
 */
public class CreateSchedulerProfileCallback extends FormSaveCallback implements IMC {

	private static int STORAGE_TYPE_READ_ONLY = 5;

	private ApplicationContext appCtx;
	private AxxMBTableModel schedulerProfileTabelModel = null;
	private AxxMBTableModel schedulerProfileParamTabelModel = null;
	private boolean isNewQoSMibSupported = false;

	private ArrayList<AxxInteger> addingProfileIds = null;

	private MOID switchQoSMoid = null;
	private Logger log = Logger.getLogger();
	private ManagementServer mgtService = MgtUtil.getInstance().getMgtService();

	
	/**
	 * Validate the change
	 * @param appContext The Application context.
	 * @param moals The MOAL for the object.
	 * @return <code>true</code> if the creation is valid.
	 */
	@Override
	public boolean validate(ApplicationContext appContext, MoAttributeList[] moals) {
		try {
			// Order matters: the table models and switchQoSMoid must be captured from moals before
			// any table validation reads them.
			initCallbackParams(appContext, moals);
			validateProfileTable();
			validateProfileParamsTable();
		} catch (ValidationFailedException e) {
			showErrorMsg(e.getErrorMsg());
			return false;
		}
		// The form's own save checks run only after the scheduler-specific checks have passed; the
		// first failure stops validation.
		if (!super.validate(appContext, moals)) {
			return false;
		}
		return true;
	}
	
	/**
	 * General initial at Callback
	 */
	private void initCallbackParams(ApplicationContext appContext, MoAttributeList[] moals){
		appCtx = appContext;
		isNewQoSMibSupported = EthernetQoSUtil.isNewQoSMibSupported();
		for (int i = 0; i < moals.length; i++) {
			String moidClassName = moals[i].getMOID().getClassname();
			// Rows of the profile parameter table come from the SchedulerProfileTable MOAL, while
			// the profile list itself comes from the SwitchConfigureQoS MOAL.
			if ("com.ericsson.mlne.im.fa.ethernet_bridge.SchedulerProfileTable".equals(moidClassName)) {
				MoAttributeList schedulerProfileTableAttrList = moals[i];
				schedulerProfileParamTabelModel = (AxxMBTableModel) schedulerProfileTableAttrList.getAttribute(0).getValue();
			} else if ("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchConfigureQoS".equals(moals[i].getMOID().getClassname())) {
				switchQoSMoid = moals[i].getMOID();
				MoAttributeList swtichConfigureQosAttrList = moals[i];
				schedulerProfileTabelModel = (AxxMBTableModel) swtichConfigureQosAttrList.getAttribute(0).getValue();
			}
		}
	}

	/**
	 * Validation for Scheduler Profile Table, including Adding, Deleting, Updating.
	 * @throws ValidationFailedException
	 */
	private void validateProfileTable() throws ValidationFailedException {
		validateProfileTableAddingRows();
		validateProfileTableDeletingRows();
		validateProfileTableEditingRows();		
	}
	
	/**
	 * Validation for Scheduler Profile Table adding row.
	 * @throws ValidationFailedException
	 */
	private void validateProfileTableAddingRows() throws ValidationFailedException {
		// Reset here because validateProfileId appends to this list; without the reset, ids from
		// an earlier validate call would be reported as duplicates.
		addingProfileIds = new ArrayList<AxxInteger>();
		Object[] addedRows = schedulerProfileTabelModel.getAddedRows().entrySet().toArray();
		for (int i = 0; i < addedRows.length; i++) {
			@SuppressWarnings("unchecked")
			Map<Object, Object> addedRow = (Map<Object, Object>) ((Map.Entry) addedRows[i]).getKey();
			AxxString profileName = (AxxString) addedRow.get("SchedulerProfileName");
			AxxInteger profileId = (AxxInteger) addedRow.get("SchedulerProfileId");
			validateProfileName(profileName);
			validateProfileId(profileId);
		}
	}	
	
	/**
	 * To check the Scheduler Profile Name is empty or invalid. And it should be unique.
	 * @param profileName
	 * @throws ValidationFailedException
	 */
	private void validateProfileName(AxxString profileName) throws ValidationFailedException {
		if (profileName == null || StringUtils.isEmpty(profileName.toString())){
			throw new ValidationFailedException("The Scheduler Profile Name is empty or invalid.");
		}
		Pattern profileNamePattern = Pattern.compile("^[0-9a-zA-Z\\-\\.\\_ ]+$");
		Matcher matcher = profileNamePattern.matcher(profileName.toString());
		if (matcher.matches() == false){
			throw new ValidationFailedException("The Scheduler Profile Name '" + profileName.toString() + "' constains invalid characters.");
		}
		ArrayList<String> existingProfileNames = getExistingProfileNames();
		// A name counts as duplicate only if it appears twice among the non-deleted rows; the name
		// being checked is itself already one of those rows, so one occurrence is expected.
		if (existingProfileNames.indexOf(profileName.value()) != existingProfileNames.lastIndexOf(profileName.value())){
			throw new ValidationFailedException("The Scheduler Profile Name '" + profileName.toString() + "' must be unique.");
		}
	}
	
	/**
	 * Get the names of all Scheduler Profiles in the table that are not being deleted.
	 * @return all Scheduler Profile Names
	 */
	private ArrayList<String> getExistingProfileNames() {
		ArrayList<String> existingProfileNames = new ArrayList<String>();
		if (schedulerProfileTabelModel != null) {
			Map<?, ?>[] allRows = schedulerProfileTabelModel.getRows();
			Map<?, ?> deletedRows = schedulerProfileTabelModel.getDeletedRows();		
			for (int i = 0; i < allRows.length; i++) {
				if (!deletedRows.containsValue(allRows[i])) {
					AxxString profilename = (AxxString) allRows[i].get("SchedulerProfileName");
					existingProfileNames.add(profilename.value());
				}
			}
		}
		return existingProfileNames;
	}
	
	/**
	 * Validation the Scheduler Profile ID, It should be unique.
	 * @param profileId
	 * @throws ValidationFailedException
	 */
	private void validateProfileId(AxxInteger profileId) throws ValidationFailedException {
		ArrayList<AxxInteger> existingProfileIds = getExistingProfileIds();
		for (AxxInteger existingProfileId : existingProfileIds) {
			// Compares the wrapped int values, not the AxxInteger objects, so equal ids in
			// different wrapper objects are still caught.
			if (existingProfileId.value() == profileId.value()){
				throw new ValidationFailedException("The Scheduler Profile Id '" + profileId+ "' must be unique.");
			}
		}
		// addingProfileIds is reset at the start of each adding-row pass, so this only catches two
		// added rows that share an id within one save.
		if (addingProfileIds.contains(profileId)){
			throw new ValidationFailedException("The adding Scheduler Profile Id '" + profileId+ "' must be unique.");
		}else{
			addingProfileIds.add(profileId);
		}
	}
	
	/**
	 * Get the Ids of all Scheduler Profiles in the table that are neither being deleted nor being added.
	 * @return all Scheduler Profile Ids.
	 */
	private ArrayList<AxxInteger> getExistingProfileIds() {
		ArrayList<AxxInteger> existingProfileIds = new ArrayList<AxxInteger>();
		if (schedulerProfileTabelModel != null) {
			Map<?, ?>[] allRows = schedulerProfileTabelModel.getRows();
			Map<?, ?> deletedRows = schedulerProfileTabelModel.getDeletedRows();
			Map<?, ?> addedRows = schedulerProfileTabelModel.getAddedRows();
			for (int j = 0; j < allRows.length; j++) {
				// A row counts as existing only when it is neither deleted nor among the added
				// rows; the added-row test compares string forms, so rows that print the same are
				// treated as the same row.
				if (!deletedRows.containsValue(allRows[j]) && !addedRows.toString().contains(allRows[j].toString())) {
					AxxInteger existId = (AxxInteger) allRows[j].get("SchedulerProfileId");
					existingProfileIds.add(existId);
				}
			}
		}
		return existingProfileIds;
	}
	
	/**
	 * Validation for Scheduler Profile Table deleting row.
	 * @throws ValidationFailedException
	 */
	private void validateProfileTableDeletingRows() throws ValidationFailedException {
		Object[] deletedRows = schedulerProfileTabelModel.getDeletedRows().entrySet().toArray();
		for (int i = 0; i < deletedRows.length; i++) {
			@SuppressWarnings("unchecked")
			Map<Object, Object> deletedRow = (Map<Object, Object>) ((Map.Entry) deletedRows[i]).getKey();
			int storageType = (Integer) deletedRow.get("SchedulerProfileStorageType");
			AxxString profileName = (AxxString) deletedRow.get("SchedulerProfileName");
			AxxInteger profileId = (AxxInteger) deletedRow.get("SchedulerProfileId");
			Integer profileCurrentUsers = (Integer) deletedRow.get("SchedulerProfileCurrentUsers");
			valiteDefaultProfile(storageType, profileName);
			validateInUseProfileIsModified(profileId, profileCurrentUsers, profileName);
		}
	}
	
	/**
	 * Validate the Scheduler Profile is not a default (read-only) one, which is not allowed to be deleted.
	 * @throws ValidationFailedException
	 */
	private void valiteDefaultProfile(int storageType, AxxString profileName) throws ValidationFailedException {
		// Rows whose storage type equals STORAGE_TYPE_READ_ONLY (5) are default profiles and
		// cannot be deleted.
		if (storageType == STORAGE_TYPE_READ_ONLY) {
			throw new ValidationFailedException("The Scheduler Profile '" + profileName.toString() + "' is a default profile, not allowed to delete.");
		}
	}

	/**
	 * Validate In Using Profile Is Modified
	 * @param profileId
	 * @param profileCurrentUsers
	 * @param profileName
	 * @throws ValidationFailedException
	 */
	private void validateInUseProfileIsModified(AxxInteger profileId, Integer profileCurrentUsers, AxxString profileName) throws ValidationFailedException {
		// A profile is locked when it is the one selected on the switch, or when its current-users
		// count is above zero.
		if (getSelectedSchedulerProfileId() == profileId.value()) {
			throw new ValidationFailedException("The Scheduler Profile '" + profileName.toString() + "' is in use, not allowed to delete or edit.");
		} else if (profileCurrentUsers.intValue() > 0) {
			throw new ValidationFailedException("The Scheduler Profile '" + profileName.toString() + "' is in use, not allowed to delete or edit.");
		}
	}

	/**
	 * Get the Scheduler Profile Id currently in use on the switch.
	 * @return Scheduler Profile Id
	 * @throws ValidationFailedException
	 */
	private int getSelectedSchedulerProfileId() throws ValidationFailedException {
		// Stays -1 only if no branch assigns it; -1 never equals a real profile id, so nothing
		// would be treated as selected.
		int profileIdInUse = -1;
		try {
			if (isNewQoSMibSupported) {
				profileIdInUse = ((AxxEnum) mgtService.getAttribute(switchQoSMoid, "QosSchedulerProfiles")).value();
			} else {
				// With the older MIB, the selected profile lives on the first
				// BridgeConfigAndStatus MBean of the same resource as the switch QoS MOID.
				MOIDList switches = mgtService.queryMBeans(new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.BridgeConfigAndStatus", "*", switchQoSMoid.getResourceId()));
				MOID bridgeConfigAndStatusMoid = switches.get(0);
				AxxEnum profileInUseInt = (AxxEnum) mgtService.getAttribute(bridgeConfigAndStatusMoid, "SchedulerProfiles");
				profileIdInUse = profileInUseInt.value();
			}
			return profileIdInUse;
		} catch (OperationException e) {
			log.error(e);
			throw new ValidationFailedException("Exception during validation. Validation failed.");
		} catch (MBeanException e) {
			log.error(e);
			throw new ValidationFailedException("Exception during validation. Validation failed.");
		}
	}

	/**
	 * Validation for Scheduler Profile Table editing rows.
	 * @throws ValidationFailedException
	 */
	private void validateProfileTableEditingRows() throws ValidationFailedException {		
		Object[] editedRows = schedulerProfileTabelModel.getEditedRows().entrySet().toArray();
		for (int i = 0; i < editedRows.length; i++) {
			@SuppressWarnings("unchecked")
			Map<Object, Object> editedRow = (Map<Object, Object>) ((Map.Entry) editedRows[i]).getKey();
			AxxString profileName = (AxxString) editedRow.get("SchedulerProfileName");
			AxxInteger profileId = (AxxInteger) editedRow.get("SchedulerProfileId");
			Integer profileCurrentUsers = (Integer) editedRow.get("SchedulerProfileCurrentUsers");
			validateProfileName(profileName);
			validateInUseProfileIsModified(profileId, profileCurrentUsers, profileName);
		} 
	}
	
	/**
	 * Validation for Scheduler Profile Params Table, only the edited records are checked.
	 * @throws ValidationFailedException
	 */
	private void validateProfileParamsTable() throws ValidationFailedException {
		validateProfileParamsTableEditingdRows();
	}
	
	/**
	 * Validate the rows that are edited in Scheduler Profile Params Table.
	 * @throws ValidationFailedException
	 */
	private void validateProfileParamsTableEditingdRows() throws ValidationFailedException {
		Object[] editedRows = schedulerProfileParamTabelModel.getEditedRows().entrySet().toArray();	
		Boolean isWeighSumValidChecked=false;
		for (int i = 0; i < editedRows.length; i++) {
			@SuppressWarnings("unchecked")
			Map<Object, Object> editedRow = (Map<Object, Object>) ((Map.Entry) editedRows[i]).getKey();
			Integer tc = Integer.parseInt(editedRow.get("TC").toString());
			Object weightObj = editedRow.get("Weight");
			
			// Passing false only for the first edited row means the sum over all rows is computed
			// at most once per save.
			validateWeight(weightObj, tc, isWeighSumValidChecked);
			isWeighSumValidChecked=true;
			
			Object typeObj = editedRow.get("SchedulerType");
			if (typeObj instanceof AxxEnum) {
				AxxEnum type = (AxxEnum) typeObj;
				validateSchedulerType(type, tc);
			}
		}
	}

	/**
	 * Validate Weight params. When "isWeighSumValidChecked" is "false" and the new QoS MIB is not supported,
	 * the sum of all rows' numeric weights must be 100.
	 * @param weightObj
	 * @param tc
	 * @param isWeighSumValidChecked
	 * @throws ValidationFailedException
	 */
	private void validateWeight(Object weightObj, Integer tc, boolean isWeighSumValidChecked) throws ValidationFailedException {
		if (weightObj instanceof Integer) {
			int weight = (Integer) weightObj;
			if (!(weight >= 1 && weight <= 100)) {
				throw new ValidationFailedException("The Weight Parameter must in range of 1 ~ 100.");
			}
		}
		if (!isWeighSumValidChecked && !isNewQoSMibSupported) {
			Map<?, ?>[] allRows = schedulerProfileParamTabelModel.getRows();
			boolean allWeightIsNA = true;
			int weightSum = 0;
			for (int i = 0; i < allRows.length; i++) {
				Object weightObjTemp = allRows[i].get("Weight");
				// Only Integer weights count; any other value is treated as not applicable. If
				// every weight is like that, the sum check is skipped. Example: 40 + 60 with the
				// rest non-numeric gives 100 and passes.
				if (weightObjTemp.getClass().equals(Integer.class)) {
					weightSum += (Integer) weightObjTemp;
					allWeightIsNA = false;
				}
			}
			if (!(weightSum == 100) && !(allWeightIsNA == true)) 
				throw new ValidationFailedException("The Weight parameters total sum are " + weightSum + ".The sum of the Weight parameters must always be 100%");
		}
	}

	/**
	 * Validate Scheduler Type params against the scheduler types of the neighbouring TCs.
	 * @param type
	 * @param tc
	 * @throws ValidationFailedException
	 */
	private void validateSchedulerType(AxxEnum type, Integer tc) throws ValidationFailedException {
		final int SCHEDULER_TYPE_SP = 1; 
		final int SCHEDULER_TYPE_WFQ = 2;
		final int SCHEDULER_TYPE_DWRR = 3;
		Integer[] orderedTypes = getAllTcTypesInOrder();	
		// TC 7 has no next TC, so it is excluded here to keep tc + 1 inside the 8-entry array.
		if (tc != 7 && type.value() == SCHEDULER_TYPE_SP) {
			// A strict-priority TC must not sit directly below a DWRR TC; the message depends on
			// which MIB is in use.
			if (orderedTypes[tc + 1] == SCHEDULER_TYPE_DWRR) {
				String errorMsg = isNewQoSMibSupported ? "The 'Deficit Weighted Round Robin' must be in lower TCs" : "The 'Weight Fair Queuing' must be contiguous";
				throw new ValidationFailedException(errorMsg);
			}
		}
		if (!isNewQoSMibSupported) {
			int numOfWfq = 0;
			for (int i = 0; i < orderedTypes.length; i++) {
				if (orderedTypes[i] == SCHEDULER_TYPE_WFQ) {
					numOfWfq++;
				}
			}
			// Zero or one WFQ entry is contiguous by definition.
			if (numOfWfq <= 1) {
				return;
			}
			// Every WFQ entry must have a WFQ neighbour. Example: types at TC 2 and 3 pass, but TC
			// 2 and 5 fail.
			for (int i = 0; i < orderedTypes.length; i++) {
				if (orderedTypes[i] == SCHEDULER_TYPE_WFQ) {
					if (i == 0 && orderedTypes[i + 1] != SCHEDULER_TYPE_WFQ) {
						throw new ValidationFailedException("The 'Weight Fair Queuing' must be contiguous");
					}
					if (i == 7 && orderedTypes[i - 1] != SCHEDULER_TYPE_WFQ) {
						throw new ValidationFailedException("The 'Weight Fair Queuing' must be contiguous");
					}
					if (i != 0 && i != 7 && orderedTypes[i + 1] != SCHEDULER_TYPE_WFQ && orderedTypes[i - 1] != SCHEDULER_TYPE_WFQ) {
						throw new ValidationFailedException("The 'Weight Fair Queuing' must be contiguous");
					}
				}
			}
		} else if (tc != 0 && type.value() == SCHEDULER_TYPE_DWRR) {
			if (orderedTypes[tc - 1] != SCHEDULER_TYPE_DWRR) {
				throw new ValidationFailedException("The 'Deficit Weighted Round Robin' must be in lower TCs");
			}
		}

	}

	/**
	 * Collect the scheduler type of every TC, indexed by TC number.
	 * @return  orderedTypes
	 * 			--Use to validate the scheduler types are in sequence.
	 * 
	 * */
	private Integer[] getAllTcTypesInOrder() {
		// Indexed by TC number 0..7; a TC with no row stays null.
		Integer[] orderedTypes = new Integer[8];
		Map<?, ?>[] allRows = schedulerProfileParamTabelModel.getRows();
		for (int i = 0; i < allRows.length; i++) {
			int tcNum = Integer.parseInt(allRows[i].get("TC").toString());
			int typeIntVal = ((AxxEnum) allRows[i].get("SchedulerType")).value();
			orderedTypes[tcNum] = typeIntVal;
		}
		return orderedTypes;
	}

	/**
	 * Show error message in popup panel.
	 * @param errorMsg
	 */
	private void showErrorMsg(String errorMsg) {
		// A null message shows no dialog, but validate still returns false.
		if (null == errorMsg) {
			return;
		}
		appCtx.showErrorDialog("Create Scheduler Profile Error", errorMsg);
	}

}
