package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import no.dravivio.common.val.AxxInteger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * This class is to auto generator the Scheduler Profile Id when add an new entry.
 * First \ check the SchedulerProfileId's values
 * Second \ set ,for the new entry,the minimum value which not in use of SchedulerProfileId .
 */
public class SchedulerProfIdGenerationRule extends AbstractDefaultRule {
	
	
	/**
	 * Maximum available profile id count. 
	 */
	private static final int MAX_PROFILE_ID_NUM = 8;
    
    
    public SchedulerProfIdGenerationRule() {
    	// Both the source and the destination attribute are SchedulerProfileId.
    	super(new String[]{"SchedulerProfileId"}, "SchedulerProfileId");
        setReturnSynchronousResult(false);

    }
    
	public AttributeList evaluate(Object srcObject, AttributeList attrList,
			IContextProvider contextProvider, Object userData) {
		// The SchedulerProfileParameters's rows :
		Object[] profileParamsTableRows = contextProvider.getContexts();
		
		//rows ==null means ,the table not exist contexts rows.
		if(null == profileParamsTableRows || null == attrList)
			return null;
		
		/**
		 * Get the attribute of SchedulerProfileId in attrList .
		 */
		Attribute profileIdAttr = attrList.getAttribute(getDestinationAttributeName());
		// The cast requires the AxxInteger to hold a Long. A missing attribute would throw here.
		Long profileIdLongVal = (Long) ((AxxInteger)profileIdAttr.getValue()).getValue();
		/**
		 * Condition of profileId == 1 , The value 1 in button create for a bulk add event.
		 */
		if(profileIdLongVal != 1) {
			return null;			
		}
		/**
		 * Only handle events without a source context.
		 */
		if(null != srcObject) {
			return null;
		}
		
		// Generate next available Scheduler Profile Id and set it as out parameter
		if (null!=userData){
			// The new id goes out through propertyValueChange only when userData is present, and
			// the rule still returns null.
			ArrayList<AxxInteger> usingProfileIdList=getAllProfileIdInUse(profileParamsTableRows);
			//set the new profile id to SchedulerProfile Parameters 
			propertyValueChange(userData, new AxxInteger(genNextAvailableProfileId(usingProfileIdList)),null, userData);
		}
		return null;
	}
	
	
	/**
	 * get all used Scheduler Profile Id .
	 * 
	 * @param profileParamsTableRows All rows from Scheduler Profile Parameters table.
	 * @return All profile ids that are being used.
	 */
	private ArrayList<AxxInteger> getAllProfileIdInUse(Object[] profileParamsTableRows) {
		ArrayList<AxxInteger> usedProfileIdList = new ArrayList<AxxInteger> ();
		for (int i = 0; i < profileParamsTableRows.length; i++) {
			// Each context row is expected to be a map from attribute name to value. A row without
			// the id key adds null, and the search below skips it.
			LinkedHashMap<String, AxxInteger> row = (LinkedHashMap<String, AxxInteger>) profileParamsTableRows[i];
			AxxInteger currentProfileId = row.get(getDestinationAttributeName());
			usedProfileIdList.add(currentProfileId);
		}

		return usedProfileIdList;

	}
	
	
	/**
	 * generator the next profileId
	 * 
	 * @param usingProfileIdList All profile ids that are being used.
	 * @return The lowest available profile id
	 */
	private int genNextAvailableProfileId(ArrayList<AxxInteger> usingProfileIdList) {
		// Searches from 1 upward. Example: ids {1, 2, 4} in use gives 3, and ids 1 to 7 all in use
		// gives 8, even if 8 is also taken.
		int nextAvailableId = 1;
		boolean isAvailableFound = false;
		
		/**
		 * NOTE: If no id below MAX_PROFILE_ID_NUM is free, MAX_PROFILE_ID_NUM is returned.
		 */
		while(!isAvailableFound && nextAvailableId < MAX_PROFILE_ID_NUM) {
			Boolean present = false;
			for (AxxInteger profileId : usingProfileIdList) {
				if (profileId == null) continue;
				Long usedProfileId = (Long) profileId.getValue();
				if (usedProfileId != null && usedProfileId == nextAvailableId) {
					present = true;
					break;
				}
			}
			if(!present)
				isAvailableFound = true;
			else
			    nextAvailableId++;			
		}
		
		return nextAvailableId;
		
	}
	
	
	
}
