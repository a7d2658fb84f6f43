/*
 * Passes Restore to the inherited showAttributes when either member carrier termination of an XPIC
 * pair reports XPICOperStatus 4. evaluate stores the context and attributes in fields. It resolves
 * the two selected members to carrier termination nodes through an SNMP table and the radio link
 * model, then checks each node's status. isMandatoryAttributesAvailable lets this happen at most
 * once per instance, and only after a Recovery value arrives.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.xpic.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.ICarrierTermNode;

import java.util.ArrayList;
import java.util.Iterator;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStringEnum;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class RestoreButtonVisibilityRule extends EnhancedAbstractDefaultRule implements IMC {

    private static final String XPIC_OPER_STATUS = "XPICOperStatus";
    private static final String SNMP_XF_CT_ENTRY = "xfCarrierTerminationEntry";
    private static final String[] SNMP_XF_CT_ENTRY_COLUMN_NAME = new String[] { "xfCarrierTermDistinguishedName" };
    private static final int XPIC_OPER_STATUS_MUTE = 4;

    private final static Logger log = Logger.getLogger();
    private static final String DEFAULT_XPIC_MEMBER_SELECTION = "<Not Selected>";

    /**
     * Context and attributes of the current evaluation, shared with the helpers; evaluate sets
     * them before any helper runs.
     */
    private Object srcCtx = null;
    private AttributeList attrs = null;
    /**
     * Set on the first gate check that sees a Recovery value, whatever that check returns.
     */
    private boolean isRuleExecuted = false;

    public AttributeList evaluate(Object sourceContext, AttributeList attributes, IContextProvider callback,
            Object userData) {
        srcCtx = sourceContext;
        this.attrs = attributes;
        controlRestoreButtonVisibility(getXpicMemberCts());
        return null;
    }

    private ArrayList<ICarrierTermNode> getXpicMemberCts() {
        // An empty list is returned when either member is unselected, and isDisplay then returns
        // false.
        ArrayList<ICarrierTermNode> cts = new ArrayList<ICarrierTermNode>(32);
        String member1 = getAttrValSafe("Member1", DEFAULT_XPIC_MEMBER_SELECTION);
        String member2 = getAttrValSafe("Member2", DEFAULT_XPIC_MEMBER_SELECTION);
        if (!member1.equals(DEFAULT_XPIC_MEMBER_SELECTION) && !member2.equals(DEFAULT_XPIC_MEMBER_SELECTION)) {
            SnmpResource snmpRes = (SnmpResource) SnmpUtil.getSnmpResource();
            SnmpTable ctSnmpEntryTab = snmpRes.getAdapter().getTable(SNMP_XF_CT_ENTRY,
                    SNMP_XF_CT_ENTRY_COLUMN_NAME, 32, null);
            int rowCnt = ctSnmpEntryTab.getRowCount();
            for (int i = 0; i < rowCnt; i++) {
                // Each row's distinguished name is compared with both member labels, so a row can
                // match either one; the matching row's index value is parsed as the CT number for
                // the model lookup.
                String ctDistinguishedName = (String) ctSnmpEntryTab.getValueAt(i, 0);
                if (ctDistinguishedName.equals(member1) || ctDistinguishedName.equals(member2)) {
                    String idx = (String) ctSnmpEntryTab.getIndexTable().getValueAt(i, 0);
                    cts.add(RadioLinkModelStructure.getInstance().getCT(Integer.parseInt(idx)));
                }
            }
        }
        return cts;
    }

    /**
     * Returns the label of the attribute's string enum, or defaultVal when the attribute is
     * missing or has no value.
     */
    private String getAttrValSafe(String attrName, String defaultVal) {
        Attribute memberAttr = attrs.getAttribute(attrName);
        AxxStringEnum memberStrEnum = memberAttr != null ? (AxxStringEnum) memberAttr.getValue() : null;
        return memberStrEnum != null ? memberStrEnum.getLabel() : defaultVal;
    }

    private void controlRestoreButtonVisibility(ArrayList<ICarrierTermNode> ctList) {
        if (isDisplay(ctList)) {
            showAttributes(srcCtx, getDestinationAttributeName());
        }
    }

    /**
     * Returns true at the first CT whose XPICOperStatus enum value equals 4; a null status is
     * skipped, and any exception is logged and yields false.
     */
    private boolean isDisplay(ArrayList<ICarrierTermNode> cts) {
        try {
            MgtUtil mUtil = MgtUtil.getInstance();
            for (ICarrierTermNode ct : cts) {
                AxxEnum xpicOperStatusEnum = (AxxEnum) mUtil.getAttribute(ct.getMOID(), XPIC_OPER_STATUS);
                if (xpicOperStatusEnum != null && xpicOperStatusEnum.value() == XPIC_OPER_STATUS_MUTE) {
                    return true;
                }
            }
        } catch (Exception e) {
            log.error("Exception in isRestoreButtonDisplay in RestoreButtonVisibilityRule.", e);
            return false;
        }

        return false;
    }

    @Override
    public boolean isMandatoryAttributesAvailable(AttributeList list) {
        Attribute recoveryAttr = list.getAttribute("Recovery");
        boolean isRequiredAttrIncluded = recoveryAttr != null && recoveryAttr.getValue() != null;
        // A call without a Recovery value returns false and leaves the flag unset, so a later call
        // can still pass.
        if (isRuleExecuted || !isRequiredAttrIncluded) {
            return false;
        } else {
            // Both flag terms are already known to be true here, so the result is just the negated
            // MMU check; the flag is set even when that check makes the result false, and every
            // later call then returns false.
            boolean result = !isRuleExecuted && isRequiredAttrIncluded && !isMMUOutOfService(list);
            isRuleExecuted = true;
            return result;
        }
    }

    /**
     * True only when MMUOperStatus is present and its enum value differs from 1. Example: value 2
     * gives true, and an absent status gives false.
     */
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
    public String[] getSourceAttributeNames() {
        return new String[] { "Recovery" };
    }

    @Override
    public String getDestinationAttributeName() {
        return "Restore";
    }

}
