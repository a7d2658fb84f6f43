package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import java.util.Arrays;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * The class used for the default rows in the Scheduler Profile Table.
 *
 */
public class SchedulerProfTabRowEditableRule extends EnhancedAbstractDefaultRule implements IMC {

	/**
	 * Scheduler Profile Default Table
	 */
	private static final Integer[] DEFAULT_SCHEDULER_PROFILE_IDS = {1, 2, 3, 4};
	
	/**
	 * Storage Type ReadOnly
	 */
	private static final int STORAGE_TYPE_READONLY = 5;

	/**
	 * The first parameter acts as the row context that gets disabled. It is null while the table
	 * is loading.
	 */
	@Override
	public AttributeList evaluate(Object userData, AttributeList attributes, IContextProvider callback, Object object) {
		//when the table is loading, the userData is null.
		if(userData != null) {
			Attribute profileIdAttr = attributes.getAttribute("SchedulerProfileId");
			Attribute storageTypeAttr = attributes.getAttribute("SchedulerProfileStorageType");
			if(profileIdAttr != null && storageTypeAttr != null) {

				// Parses the displayed value, so the id must print as a plain integer.
				Integer profileId = new Integer(profileIdAttr.getValue().toString());

				// An empty storage type skips the read-only check, but the id below is still
				// locked.
				if(!storageTypeAttr.getValue().equals("")) {
					Integer storageType = storageTypeAttr.getIntValue();
					//If it is default or read-only row
					if (storageType == STORAGE_TYPE_READONLY || Arrays.asList(DEFAULT_SCHEDULER_PROFILE_IDS).contains(profileId)) {
						//Disable "SchedulerProfileName" and "SchedulerProfileMtuQuanta" Fields
						disableAttributes(userData, "SchedulerProfileName", "SchedulerProfileMtuQuanta");
					}
				}
				// The id is locked on every existing row, whatever its storage type.
				disableAttributes(userData, "SchedulerProfileId");
			}
		}
		//else: new primary context instance in Scheduler Profile table will be created.
		return null;
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[] {getDestinationAttributeName()};
	}

	@Override
	public String getDestinationAttributeName() {
		return "SchedulerProfileStorageType";
	}

}
