package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import no.dravivio.common.val.AxxInteger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * This rule to set the new created qsetProfileId of the queue set profile
 * function.
 *
 */
public class QSetProfileIdGenerationRule extends AbstractDefaultRule {

    /** Specifies the max number of QueueSetProfileId */
    private static final int MAX_PROFILE_ID_NUM = 32;

    /**
     * Constructor.
     */
    public QSetProfileIdGenerationRule() {
        // Source and destination are the same attribute, and the new id is published through
        // propertyValueChange, not returned.
        super(new String[] { "QueueSetProfileId" }, "QueueSetProfileId");
        setReturnSynchronousResult(false);
    }

    @SuppressWarnings("unchecked")
    public AttributeList evaluate(Object sourceContext, AttributeList attributes,
            IContextProvider contextProvider, Object userData) {

        Object[] profileParamsTableRows = contextProvider.getContexts();
        if (profileParamsTableRows == null || attributes == null) {
            return null;
        }

        // Gets destination attribute QueueSetProfileId (dataType: AxxInteger)
        Attribute qSetProfileIdAttr = attributes.getAttribute(getDestinationAttributeName());
        Long qSetProfileIdLongVal = (Long) ((AxxInteger) qSetProfileIdAttr.getValue()).getValue();
        // Acts only on a new row still holding the starting id 1, so existing ids are never
        // renumbered.
        if (qSetProfileIdLongVal != 1L) {
            return null;
        }

        // Check source attribute is null in order to avoid to consider value change from scratch
        if (sourceContext != null) {
            return null;
        }

        if (userData != null) {
            // Gets all existing QueueSetProfileIds
            ArrayList<AxxInteger> usingProfileIdList = getAllProfileIdInUse(profileParamsTableRows);
            // Sets incremental value as the default QueueSetProfileId
            propertyValueChange(userData, new AxxInteger(genNextAvailableProfileId(usingProfileIdList)),
                    null, userData);
        }

        return null;
    }

    /**
     * Get all usable/used @QueueSetProfileId from the queueSetProfileTable
     *
     * @param profileParamsTableRows
     */
    @SuppressWarnings("unchecked")
    private ArrayList<AxxInteger> getAllProfileIdInUse(Object[] profileParamsTableRows) {
        //Initialize the container of used queueSetProfileId
        ArrayList<AxxInteger> usedProfileIdList = new ArrayList<AxxInteger>();

        for (int i = 0; i < profileParamsTableRows.length; i++) {
            // Each row must be a LinkedHashMap holding an AxxInteger under QueueSetProfileId, or
            // the casts fail; a missing id adds null.
            LinkedHashMap<String, AxxInteger> row = (LinkedHashMap<String, AxxInteger>) profileParamsTableRows[i];
            // Gets the AxxInteger QueueSetProfileId from this row
            AxxInteger currentProfileId = row.get(getDestinationAttributeName());
            usedProfileIdList.add(currentProfileId);
        }

        return usedProfileIdList;
    }

    /**
     * Generate an incremental ID of the next available profile index.
     *
     * @param usingProfileIdList
     * @return the next available profile id
     */
    private int genNextAvailableProfileId(ArrayList<AxxInteger> usingProfileIdList) {
        // Start from the first profile ID
        int nextAvailableId = 1;
        boolean isAvailableFound=false;
        // Searches the unique available ID
        while (!isAvailableFound && nextAvailableId < MAX_PROFILE_ID_NUM) {
            Boolean present = false;
            for (AxxInteger profileId : usingProfileIdList) {
                if (profileId == null) {
                    continue;
                }
                Long usedProfileId = (Long) profileId.getValue();
                // Long compared with int unboxes, so the value compare is numeric.
                if (usedProfileId != null && (usedProfileId == nextAvailableId)) {
                    present = true;
                    break;
                }
            }
            if(!present){
                isAvailableFound=true;
            }else{
                nextAvailableId++;
            }

        }

        return nextAvailableId;
    }
}
