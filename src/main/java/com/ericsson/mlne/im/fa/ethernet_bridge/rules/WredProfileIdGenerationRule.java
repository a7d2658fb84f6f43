package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Auto-assigns a WredProfileId to a new WRED profile row: picks the lowest id in 1..31 not held by
 * an existing row, counting deleted rows as free unless they were added again.
 */
public class WredProfileIdGenerationRule extends AbstractDefaultRule {

	private static final int MAX_PROFILE_ID_NUM = 32;
	private Object[] deletedRows = null;
	private Object[] addedRows = null;	

	private static final String SOURCE_ATTRIBUTE = "WredProfileId";
	public WredProfileIdGenerationRule() {
		super(new String[] { SOURCE_ATTRIBUTE }, SOURCE_ATTRIBUTE);
		setReturnSynchronousResult(false);
	}

	/**
	 * Scan through the existing WRED profiles and get the next available profile ID to assign
	 */
	public AttributeList evaluate(Object sourceContext, 
			AttributeList attributes, 
			IContextProvider contextProvider,
			Object userData) {

		Object[] profileTableRows = contextProvider.getContexts(); // all the existing profiles
		AxxMBTableModel tblModel = (AxxMBTableModel) contextProvider;

		// Snapshots of the pending deletions and additions; isRowDeleted and isRowAdded read these
		// fields, so they must be filled before getAllProfileIdInUse runs.
		deletedRows = tblModel.getDeletedRows().entrySet().toArray();
		addedRows = tblModel.getAddedRows().entrySet().toArray();

		if (profileTableRows != null && attributes != null) {

			Attribute wredProfileIdAttr = attributes.getAttribute(getDestinationAttributeName());
			AxxInteger wredProfileIdVal = (AxxInteger) wredProfileIdAttr.getValue();
			// only auto assign when the profile id is still 1
			if (wredProfileIdVal.value() != 1) {
				return null;
			}

			if (sourceContext != null) {
				// a profile is already selected, no need for the auto assign method
				return null;
			}

			// we need to know which WredProfileId values are in use

			if (userData !=  null) {
				ArrayList<AxxInteger> usingProfileIdList = getAllProfileIdInUse(profileTableRows);
				// The result is always between 1 and MAX_PROFILE_ID_NUM; with ids 1..31 all in use
				// it still returns 32.
				int nextAvailableProfileId = genNextAvailableProfileId(usingProfileIdList);

				// The chosen id is pushed through the property change so the table shows it in
				// place of the default 1.
				propertyValueChange(userData, new AxxInteger(nextAvailableProfileId), null,userData);
			}
		}
		return null;
	}

	private ArrayList<AxxInteger> getAllProfileIdInUse(Object[] profileParamsTableRows) {
		// a profile id counts as in use unless its row is deleted and not added again

		ArrayList<AxxInteger> usedProfileIdList = new ArrayList<AxxInteger>();
		for (int i = 0; i < profileParamsTableRows.length; i++) { // row of wred profiles table
			// Rows are read as maps from attribute name to value; a row without a WredProfileId is
			// ignored.
			LinkedHashMap<String, AxxInteger> row = (LinkedHashMap<String, AxxInteger>)profileParamsTableRows[i]; 
			AxxInteger currentProfileId = row.get(getDestinationAttributeName());
			if (currentProfileId==null) continue;
			if (isRowDeleted(currentProfileId.value())) {
				if (!isRowAdded(currentProfileId.value())) {
					continue;
				} else {
					// otherwise, add it into used id list
				}
			}
			usedProfileIdList.add(currentProfileId);
		}

		return usedProfileIdList;
	}





	private boolean isRowDeleted(int row) {
		for (int i = 0; i < deletedRows.length; i++) {
			// The profile row map is the entry key, not its value, in both the deleted and added
			// row maps.
			Map<?, ?> deletedRow = (Map<?, ?>) ((Map.Entry<?, ?>) deletedRows[i]).getKey();
			AxxInteger dw = (AxxInteger) deletedRow.get(SOURCE_ATTRIBUTE);
			if (dw.value() == row) {
				return true;
			}
		}
		return false;
	}

	private boolean isRowAdded(int row) {
		for (int i = 0; i < addedRows.length; i++) {
			Map<?, ?> addedRow = (Map<?, ?>) ((Map.Entry<?, ?>) addedRows[i]).getKey();
			AxxInteger dw = (AxxInteger) addedRow.get(SOURCE_ATTRIBUTE);
			if (dw.value() == row) {
				return true;
			}
		}
		return false;
	}

	/**
	 * scan the profile ids in use to find out the next available profile id
	 * @return the lowest id not in use, at most MAX_PROFILE_ID_NUM
	 */
	private int genNextAvailableProfileId(ArrayList<AxxInteger> usingProfileIdList) {
		int nextAvailableId = 1;

		boolean isAvailableFound = false;
		// The loop stops at MAX_PROFILE_ID_NUM, so 32 itself is never tested against the list.
		// Example: ids 1, 2 and 4 in use give 3.
		while (!isAvailableFound && nextAvailableId < MAX_PROFILE_ID_NUM) {
			Boolean present = false;
			for (AxxInteger profileId : usingProfileIdList) {
				if (profileId==null) continue; //for null
				// The value is compared as a Long; a null inner value is treated as not in use.
				Long usedProfileId = (Long)profileId.getValue();
				if (usedProfileId!=null && usedProfileId == nextAvailableId) {
					present = true;
					break;
				}							
			}						

			if (!present) {
				isAvailableFound = true;
			} else {
				nextAvailableId++;
			}
		}				

		return  nextAvailableId;
	}
}
