/*
 * Blocks editing of a WRED profile row by disabling its listed columns when the row's storage type
 * is the read-only value or its profile id is the default id 1. The rule is driven by
 * WredProfileStorageType, acts only when a context descriptor is given, and always returns null.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class WredProfileTabRowEditableRule extends EnhancedAbstractDefaultRule {

    private static final int DEFAULT_WRED_PROFILE_ID = 1;
    /**
     * Storage type value treated as read-only; it is compared against the attribute's int value,
     * not its raw object.
     */
    private static final int STORAGE_TYPE_READONLY = 5;


    /**
     * Columns disabled together for the row named by the context descriptor, covering both the
     * plain and the byte-based threshold columns.
     */
    private static String[] COLUMNS_TO_DISABLE = {
        "WredProfileName", 
        "WredProfileThresholdLow", 
        "WredProfileThresholdHigh", 
        "WredProfilePMark", 
        "WredProfileGain",
        "WredProfileThresholdLowBytes",
        "WredProfileThresholdHighBytes",
        "WredProfileCurrentUsers"
    };

    public AttributeList evaluate(Object contextDescriptor, AttributeList al, IContextProvider callback, Object userData) {
        if (contextDescriptor != null) {

            Attribute WredProfileStorageType = al.getAttribute(getSourceAttributeNames()[0]);
            Attribute WredProfileIdType = al.getAttribute("WredProfileId");

            // Either attribute missing leaves the row untouched.
            if (WredProfileStorageType == null || WredProfileIdType == null) {
                return null;
            }

            Object wpst = WredProfileStorageType.getValue();
            // The id is parsed from the value's string form, so a value whose text is not an
            // integer throws NumberFormatException here.
            Integer wredProfileId = new Integer(WredProfileIdType.getValue().toString());

            // A storage type held as an empty string skips the check and leaves the row editable.
            // Example: id 1 with any other storage type is disabled; id 3 with storage type 5 is
            // disabled; id 3 with storage type 2 stays editable.
            if (!wpst.equals("")) {
                // if the profile is read only or the default wred profile
                if (WredProfileStorageType.getIntValue() == STORAGE_TYPE_READONLY || (long) wredProfileId.intValue() == (long) DEFAULT_WRED_PROFILE_ID) {
                    // then we block out all editing by disabling the rows.
                    disableAttributes(contextDescriptor, COLUMNS_TO_DISABLE);
                }
            }
        }
        return null;
    }

    @Override
    public String[] getSourceAttributeNames() {
        return new String[] { getDestinationAttributeName() };
    }

    @Override
    public String getDestinationAttributeName() {
        return "WredProfileStorageType";
    }

}
