/*
 * Watches the CopyNeDataToFe flag on a far-end carrier terminal tab, and when the flag is true it
 * disables the far-end general, detail and alarm/notification groups. The flag is both the source
 * and the destination attribute, and the mandatory-attribute check passes for any list. The rule
 * only ever disables: a false flag re-enables nothing, and evaluate always returns null.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.ct;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class CopyNeDataToFarEndRule extends EnhancedAbstractDefaultRule {

    private static final String COPY_NE_DATA_TO_FE = "CopyNeDataToFe";

    private static final String[] DISABLE_GROUPS = {"FarEndGeneral", "FarEndDetail", "FarEndAlarmAndNotif"};

    public AttributeList evaluate(Object source, AttributeList list, IContextProvider callback, Object userData) {
        if (source instanceof MOID) {
            MOID sourceMoid = (MOID) source;
            // contains matches "farEnd" anywhere in the object id, not only as a prefix.
            if (sourceMoid.getObjectId().getId().contains("farEnd")) { //FE tab only
                if (getCopyNeDataToFe(list)) {
                    disableAttributes(source, DISABLE_GROUPS);
                }
            }
        }
        return null;
    }

    private Boolean getCopyNeDataToFe(AttributeList list) {
        Attribute attr = list.getAttribute(COPY_NE_DATA_TO_FE);
        // A missing attribute or a null value counts as false.
        return (attr != null && attr.getValue() != null) ? (Boolean) attr.getValue() : Boolean.FALSE;
    }

    @Override
    public String[] getSourceAttributeNames() {
        return new String[] { COPY_NE_DATA_TO_FE };
    }

    @Override
    public boolean isMandatoryAttributesAvailable(AttributeList list) {
        // Passes for any list, including one without CopyNeDataToFe; getCopyNeDataToFe treats that
        // case as false.
        return true;
    }

    @Override
    public String getDestinationAttributeName() {
        return COPY_NE_DATA_TO_FE;
    }

}
