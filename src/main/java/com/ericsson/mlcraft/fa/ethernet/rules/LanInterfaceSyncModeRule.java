/*
 * For LanVariant 13 or above, rebuilds the EthernetSyncMode constraint from the one the node
 * currently reports, copying every value, label and description unchanged. It pairs that
 * constraint with the form's current sync mode value and compares the result with the form's enum.
 * A value change event is fired only when they differ. Results travel only through that event;
 * evaluate always returns null.
 */
package com.ericsson.mlcraft.fa.ethernet.rules;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class LanInterfaceSyncModeRule extends AbstractDefaultRule {

    /**
     * FORCED_GBIT_ETHERNET_CR1903_RULES_APPLIES.
     */
    public static int FORCED_GBIT_ETHERNET_CR1903_RULES_APPLIES = 13;

    private static final Logger log = Logger.getLogger();

    /**
     * Synchronous results are off, so the value change event is the only way evaluate reports
     * anything.
     */
    public LanInterfaceSyncModeRule() {
        setReturnSynchronousResult(false);
        getRuleDefinition().setDestinationContext("Constraint");
    }

    public AttributeList
            evaluate(
                    Object sourceContext,
                    AttributeList list,
                    IContextProvider callback,
                    Object userData) {

        // A missing LanVariant counts as 0, so the rule then returns at once.
        Object lanVariantAttr = list.getAttribute("LanVariant");
        int lanVariant = 0;
        if (lanVariantAttr != null) {
            lanVariant = list.getAttribute("LanVariant").getIntValue();
        }
        if (lanVariant < FORCED_GBIT_ETHERNET_CR1903_RULES_APPLIES) {
            return null;
        }

        // nothing to do without a sync mode attribute
        Attribute syncModeAttr = list.getAttribute("EthernetSyncMode");
        if (syncModeAttr == null)
            return null;

        // The form's sync mode value is kept as is; only its constraint is replaced.
        AxxEnum syncMode = (AxxEnum) syncModeAttr.getValue();
        // If the node read fails, this returns null, and the rule does nothing.
        AxxEnum supportedSyncMode = getExistedEthernetSyncMode(sourceContext);
        if (supportedSyncMode == null)
            return null;

        // The constraint starts empty and is filled from the node's set in that set's order.
        AxxEnumConstraint newConstraint =
                new AxxEnumConstraint("ETHERNET_SYNC_MODE");

        AxxEnumConstraint supportdedEnumConstraint =
                (AxxEnumConstraint) supportedSyncMode.getConstraint();
        AxxEnum[] valueSet = supportdedEnumConstraint.getAxxValueSet();

        // Values are copied without filtering, so the new constraint matches the node's allowed
        // set exactly.
        for (AxxEnum v : valueSet) {
            newConstraint.addValue(v.value(), v.getLabel(), v.getDescription());
        }

        // Example: if the form holds 3 and the node allows 1, 2 and 3, the new enum is 3 with
        // those three values.
        AxxEnum newSyncMode = new AxxEnum(syncMode.value(), newConstraint);

        // An event fires when the node's constraint differs in string form or in validity from the
        // form's; the old value is passed as null.
        if (!CompareAxxEnum(newSyncMode, syncMode)) {
            AttributeValueChangeEvent ev =
                    new AttributeValueChangeEvent(sourceContext,
                            getDestinationAttributeName(), null, newSyncMode);
            ev.setUserData(null);
            firePropertyChange(ev);

        }

        return null;
    }

    /**
     * Gets currently value of EthernetSyncMode for the given MOID.
     * @param sourceContext Object
     * @return AxxEnum
     */
    private AxxEnum getExistedEthernetSyncMode(Object sourceContext) {
        AxxEnum returnValue = null;
        try {
            // sourceContext must be a MOID; a failed read is logged and yields null.
            returnValue = ((AxxEnum) MgtUtil.getInstance().getMgtService()
                            .getAttribute((MOID) sourceContext, "EthernetSyncMode"));
        } catch (OperationException e) {
            log.error("OperationException when get EthernetSyncMode.", e);
        } catch (MBeanException e) {
            log.error("MBeanException when get EthernetSyncMode.", e);
        }
        return returnValue;
    }
    
    private boolean isSyncOption(AxxEnum v) {
    	// Returns true for every value except 2.
    	return v.value() != 2;
    }

    @Override
    public String[] getSourceAttributeNames() {

        // The rule is triggered by AutoNegotiate and IsLanInterfaceParentAnSFPo, though evaluate
        // reads neither of them.
        String[] attributes =
                {"AutoNegotiate", "IsLanInterfaceParentAnSFPo" };
        return attributes;
    }

    @Override
    public String getDestinationAttributeName() {
        // The name that the value change event fired by evaluate targets.
        return "EthernetSyncMode";
    }

    /**
     * Compares two AxxEnums for similarity. The values and constraints must be
     * equal
     * 
     * @see no.dravivio.common.val.AxxEnum
     * @param e1 {@link AxxEnum}
     * @param e2 {@link AxxEnum}
     * @return true per similarity else false
     */
    private boolean CompareAxxEnum(AxxEnum e1, AxxEnum e2) {

        // The result is true only when both enums are non-null, their values are equal, and their
        // constraints are both null or match in string form and in validity for each value of e1's
        // set.
        boolean res = false;

        // must be non-null and have same value
        if (e1 != null && e2 != null && e1.getValue().equals(e2.getValue())) {

            // try to match the constraints
            AxxEnumConstraint c1 = (AxxEnumConstraint) e1.getConstraint();
            AxxEnumConstraint c2 = (AxxEnumConstraint) e2.getConstraint();
            if (c1 != null && c2 != null) {

                // if identical string representation
                res = c1.toString().equals(c2.toString());
                if (res) {

                    // if values are differently valid then regard as distinct
                    AxxEnum[] values = c1.getAxxValueSet();
                    for (int i = 0; i < values.length; i++) {
                        int testValue = values[i].value();
                        if (c1.isValid(testValue) != c2.isValid(testValue)) {
                            res = false;
                            break;
                        }
                    }
                }
            } else {

                // both constraints must be null
                res = (c1 == null && c2 == null);
            }
        }
        return res;
    }

}
