/*
 * Enables or disables the five security event group attributes on a form when its GlobalSettings
 * value changes. It compares the edited GlobalSettings boolean with the SelectedAllEvents value
 * held in the desktop's global application context. Whether the two are equal is passed to
 * changeAttributesState for the form's managed object.
 */
package com.ericsson.mlne.im.fa.security.syslog;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.Desktop;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * 
 * Rule which enabling and disabling attributes in Security Event Group
 * 
 */

public class SelectAllEventsRule extends EnhancedAbstractDefaultRule {

    private static final String GLOBAL_SETTINGS = "GlobalSettings";

    public SelectAllEventsRule() {
    }

    @Override
    public AttributeList evaluate(Object sourceContext, AttributeList attrList, IContextProvider context, Object userData) {
        // Only form models are handled, and only when the edited list carries GlobalSettings;
        // every path returns null.
        if ((context instanceof AxxFormModel) && ((attrList.getAttribute(GLOBAL_SETTINGS)) != null)) {
            ApplicationContext globalAc = Desktop.getInstance().getApplicationContext();
            Boolean currentVal = (Boolean) globalAc.get("SelectedAllEvents");
            boolean editedVal = attrList.getAttribute(GLOBAL_SETTINGS).getBooleanValue();
            // For example, a stored true and an edited true pass true, while a stored true and an
            // edited false pass false.
            changeAttributesState(((AxxFormModel) context).getMOID(), currentVal == editedVal, getSecurityEventsGroup());
        }
        return null;
    }

    @Override
    public String[] getSourceAttributeNames() {
        return new String[] { GLOBAL_SETTINGS };
    }

    /**
     * Groups attributes which must be disable and enable if GlobalSettings field valued is changed
     * @return Attribute names collection
     */
    private String[] getSecurityEventsGroup() {
        return new String[] { "Tacacs_Events", "Radius_Events", "Local_Auth_Events", "Login_Events", "Protocol_Events"};
    }
}
