/*
 * Keeps the PTP Domain attribute's value range in step with the selected profile. Each handle
 * method covers one profile case. The disabled case resets the value to 0 and locks editing. The
 * other three pass a constraint id to generalHandleDomainConstraint, which re-wraps the current
 * value under that id only when it differs.
 */
package com.ericsson.mlne.im.fa.ptp.rules;

import no.dravivio.common.val.AxxInteger;
import no.dravivio.mgt.AttributeList;

/**
 * Controls the available options of 'Domain' attribute of 'PTP' MO. with the dependency of 'Profile' attribute.
 * 
 */
public class PtpDomainRule extends AbstractPtpConfigureRule {

    /*
     * (non-Javadoc)
     * 
     * @see com.ericsson.mlne.im.fa.ptp.rules.AbstractPtpConfigureRule#getDestinationAttributeName()
     */
    @Override
    public String getDestinationAttributeName() {
        return "Domain";
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ericsson.mlne.im.fa.ptp.rules.AbstractPtpConfigureRule#handleProfileWithDisabled(no.dravivio.mgt.AttributeList)
     */
    @Override
    protected void handleProfileWithDisabled(AttributeList list) {
        // Domain resets to 0 whatever its current value; null is passed in place of an old value.
        AxxInteger newValue = new AxxInteger(0L);
        propertyValueChange(newValue, null);
        propertyEditStateChange(false, null);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ericsson.mlne.im.fa.ptp.rules.AbstractPtpConfigureRule#handleProfileWithIEEE1588v2(no.dravivio.mgt.AttributeList)
     */
    @Override
    protected void handleProfileWithIEEE1588v2(AttributeList list) {
        // Each profile case differs only in the constraint id handed to the shared helper.
        this.generalHandleDomainConstraint(list, "INTEGER_*_255_0");
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ericsson.mlne.im.fa.ptp.rules.AbstractPtpConfigureRule#handleProfileWithG82651(no.dravivio.mgt.AttributeList)
     */
    @Override
    protected void handleProfileWithG82651(AttributeList list) {
        this.generalHandleDomainConstraint(list, "INTEGER_4_23");
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ericsson.mlne.im.fa.ptp.rules.AbstractPtpConfigureRule#handleProfileWithG82751(no.dravivio.mgt.AttributeList)
     */
    @Override
    protected void handleProfileWithG82751(AttributeList list) {
        this.generalHandleDomainConstraint(list, "INTEGER_24_43");
    }

    private void generalHandleDomainConstraint(final AttributeList list, final String properConstraintId) {
        // Returns quietly when the list, the attribute or an integer value is missing, so a
        // non-integer Domain is left alone.
        if (list == null || list.getAttribute(this.getDestinationAttributeName()) == null || !(list.getAttribute(this.getDestinationAttributeName()).getValue() instanceof AxxInteger)) {
            return;
        }

        AxxInteger oldDomain = (AxxInteger) list.getAttribute(this.getDestinationAttributeName()).getValue();

        // Comparing ids avoids firing a change when the constraint already fits. Example: value 30
        // under INTEGER_4_23 with target INTEGER_24_43 yields a new AxxInteger built from 30 and
        // the new id.
        if (!properConstraintId.equals(oldDomain.getConstraintId())) {
            AxxInteger newDomain = new AxxInteger(oldDomain.value(), properConstraintId);// reuse it.
            propertyValueChange(newDomain, oldDomain);
        }

    }

}
