/*
 * Passes an XPIC pair page's editable attributes to the inherited disableAttributes when the MMU
 * is out of service, meaning MMUOperStatus is present with an enum value other than 1. The rule
 * passes its availability check at most once per instance, so this is done at most once.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.xpic.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class XpicPairPageEditabilityRule extends EnhancedAbstractDefaultRule implements IMC {

    private static final String SNMP_XF_LI_MAPPING_ENTRY = "xfLIMappingEntry";
    private static final String[] SNMP_XF_LI_MAPPING_ENTRY_COLUMNS = new String[] {
            "liEntLogicalIndex", "liIfIndex", "xfLIIfDescr" };

    private final static Logger log = Logger.getLogger();

    private MOID xpicPairMoid = null;
    /**
     * Set only when the inherited availability check first returns true; calls before that do not
     * use up the single pass.
     */
    private boolean isRuleExecuted = false;

    public AttributeList evaluate(Object sourceContext, AttributeList attributes, IContextProvider callback,
            Object userData) {
        xpicPairMoid = (MOID) sourceContext;
        disablePageWhenMmuOos(attributes);
        return null;
    }

    private void disablePageWhenMmuOos(final AttributeList attributes) {
        if (isMMUOutOfService(attributes)) {
            // All seven attributes go to the inherited disableAttributes in one call, including
            // Restore and AutoRestore, which other rules show or change the state of.
            disableAttributes(xpicPairMoid, "AdminStatus", "Member1",
                    "Member2",
                    "XpicPairId", "Recovery", "AutoRestore", "Restore");
        }
    }

    private boolean isMMUOutOfService(final AttributeList attributes) {
        boolean result = false;
        Object attrValue = attributes.getValue("MMUOperStatus");
        if (null != attrValue) {
            AxxEnum operStatus = (AxxEnum) attrValue;
            result = operStatus != null && operStatus.value() != 1;
        }
        return result;
    }

    @Override
    public boolean isMandatoryAttributesAvailable(AttributeList list) {
        if (!isRuleExecuted && super.isMandatoryAttributesAvailable(list)) {
            isRuleExecuted = true;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String[] getSourceAttributeNames() {
        return new String[] { "Recovery" };
    }

    @Override
    public String getDestinationAttributeName() {
        return "Member1";
    }

}
