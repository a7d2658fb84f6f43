package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Controls the editable status of table attribute from the priority queuing
 * profile table.
 * The queue set profile with ID 1 is the default queue set profile and its
 * name shall not be possible to change; neither shall the name of a read-only
 * profile.
 *
 * The queue set profile ID is never configurable.
 *
 */
public class QSProfTabRowEditableRule extends EnhancedAbstractDefaultRule implements IMC {

    // Specifies the default queue set profile Id
    private static final int DEFAULT_QUEUESET_PROFILE_ID = 1;
    // Specifies the value of StorageType as readOnly in the range of 1 to 5
    private static final int STORAGE_TYPE_READONLY = 5;

    /**
     * Only rows with both the profile id and storage type present are handled; the id is always
     * locked once they are.
     */
    public AttributeList evaluate(Object userData, AttributeList attributes,
            IContextProvider callback, Object data) {
        if (userData != null) {

            Attribute qSetProfileIdAttr = attributes.getAttribute("QueueSetProfileId");
            Attribute storageTypeAttr = attributes.getAttribute("QueueSetProfileStorageType");

            if (qSetProfileIdAttr != null && storageTypeAttr != null) {
                Integer qSetProfileId = new Integer(qSetProfileIdAttr.getValue().toString());

                // An empty storage type skips the name lock but still locks the id.
                if (!storageTypeAttr.getValue().equals("")) {
                    Integer storageType = ((Integer) storageTypeAttr.getIntValue());

                    // A read-only profile's name is locked whatever its id; otherwise only profile
                    // 1's name is locked.
                    if (storageType == STORAGE_TYPE_READONLY) {
                        disableAttributes(userData, getDestinationAttributeName());
                    } else if (qSetProfileId == DEFAULT_QUEUESET_PROFILE_ID) {
                        // Disables queue set profile name attribute on the
                        // default queue
                        // set profile
                        disableAttributes(userData, getDestinationAttributeName());
                    }
                }

                disableAttributes(userData, "QueueSetProfileId");
            }
        }

        return null;
    }

    public String[] getSourceAttributeNames() {
        return new String[] { getDestinationAttributeName() };
    }

    public String getDestinationAttributeName() {
        return "QueueSetProfileName";
    }
}
