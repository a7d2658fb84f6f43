/*
 * Reads the boolean LicensingSupported attribute from the evaluated list and fires one visibility
 * change event for the LicenseSettings group. The group is shown when the attribute is true and
 * hidden when it is false. evaluate always returns null, so the event is its only effect. The
 * source and destination names report which attribute is read and which group is set.
 */
package com.ericsson.mlne.im.rules;

import com.ericsson.mlcraft.IMC;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Checks if ME supports software licensing and shows form for licensing if it does.
 */
public class LicensingSupportedRule extends AbstractDefaultRule implements IMC {
    private final String LICENSING_SUPPORTED = "LicensingSupported";

    private final String LICENSE_SETTINGS_GROUP_ID = "LicenseSettings";


    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {

        Attribute licensingAttribute = list.getAttribute(LICENSING_SUPPORTED);
        boolean licensingSupported = licensingAttribute.getBooleanValue();

        // The two branches build the same event and differ only in the TRUE or FALSE visibility
        // value.
        if (licensingSupported) {
            AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(sourceContext, LICENSE_SETTINGS_GROUP_ID,
                                                                                     null, Boolean.TRUE);
            event.setUserData(null);
            firePropertyChange(event);
        } else {
            AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(sourceContext, LICENSE_SETTINGS_GROUP_ID,
                                                                                     null, Boolean.FALSE);
            event.setUserData(null);
            firePropertyChange(event);
        }

        // No attribute values are changed, so no list is returned.
        return null;
    }

    @Override
    public String[] getSourceAttributeNames() {
        return new String[] { LICENSING_SUPPORTED };
    }

    @Override
    public String getDestinationAttributeName() {
        return LICENSE_SETTINGS_GROUP_ID;
    }
}
