/*
 * Forms the shared base for PTP configuration rules. evaluate reads Profile from the attribute
 * list and dispatches to one of four subclass handlers, while helpers build narrowed enum values,
 * choose defaults and forward value and edit-state changes. evaluate stores the source MOID and
 * user data in fields first, and the helpers read those fields, so they are only meaningful during
 * or after evaluate on the same instance. When the SNMP clock port table already has rows, the
 * general group is disabled and a warning is shown, and no profile handling runs.
 */
package com.ericsson.mlne.im.fa.ptp.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.UIUtils;

import java.util.Arrays;

import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * The abstract base class for the parameter relation rules of the PTP configuration. The profile attribute
 * must exist in {@link AttributeList}. Otherwise, method evaluate will be quiet.
 */
public abstract class AbstractPtpConfigureRule extends EnhancedAbstractDefaultRule implements IMC {

    protected MOID srcMoid;
    protected Object userData;
    /**
     * These four attributes are enabled or disabled together by profile, and their count also sets
     * the minimum list size that evaluate acts on.
     */
    private final String[] EDITABLE_STATUS_ATTRIBUTES = { "DeviceType", "MessageTransportMode", "ClockRole", "Domain" };

    protected abstract void handleProfileWithDisabled(AttributeList list);

    protected abstract void handleProfileWithIEEE1588v2(AttributeList list);

    protected abstract void handleProfileWithG82651(AttributeList list);

    protected abstract void handleProfileWithG82751(AttributeList list);

    /**
     * Returns an empty array, so this rule names no source attributes of its own.
     */
    public String[] getSourceAttributeNames() {
        return new String[0];
    }

    /**
     * Constraint configurations are implemented in the overridable profile handlers.
     */
    public final AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
        srcMoid = (MOID) sourceContext;
        this.userData = userData;
        // Proceeds only when Profile is present and the list holds more than four attributes; for
        // example, a list of exactly those four editable attributes plus nothing else is ignored.
        if (list != null && list.getAttribute("Profile") != null && list.size() > EDITABLE_STATUS_ATTRIBUTES.length) {
            if (hasClockPortExisted()) {
                disableAttributes(sourceContext, "PTPGeneralGroup");
                showAttributes(sourceContext, "ClockPortExistWarning");
                return null;
            }

            final AxxEnum profile = (AxxEnum) list.getAttribute("Profile").getValue();
            // Profile 0 disables the four editable attributes, while 1, 2 and 3 enable them before
            // calling their handler; any other value changes nothing.
            switch (profile.value()) {
            case 0:
                disableAttributes(sourceContext, EDITABLE_STATUS_ATTRIBUTES);
                handleProfileWithDisabled(list);
                break;
            case 1:
                enableAttributes(sourceContext, EDITABLE_STATUS_ATTRIBUTES);
                handleProfileWithIEEE1588v2(list);
                break;
            case 2:
                enableAttributes(sourceContext, EDITABLE_STATUS_ATTRIBUTES);
                handleProfileWithG82651(list);
                break;
            case 3:
                enableAttributes(sourceContext, EDITABLE_STATUS_ATTRIBUTES);
                handleProfileWithG82751(list);
                break;
            default:
                break;
            }
        }

        // Every path returns null; the handlers report their effects through the property change
        // calls instead.
        return null;
    }

    private boolean hasClockPortExisted() {
        SnmpTable clockPortTable = ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter().getIndexTable("xfPtpClockPortEntry", null);
        // A missing table is treated the same as an empty one.
        return clockPortTable != null && clockPortTable.getRowCount() > 0;
    }

    /**
     * create a new AxxEnum instance with valid value and with constraints. If the input parameter validValuesInNewEnum is not specified, then returned AxxEnum instance
     * will have the default value and the constraint of oldEnum.
     *
     * @param oldEnum source value of AxxEnum
     * @param defaultVal value of default value
     * @param validValuesInNewEnum valid values constraint that set to returned AxxEnum instance
     * @return instance of AxxEnum with specified default value and constraints
     */
    protected AxxEnum createNewEnum(AxxEnum oldEnum, final int defaultVal, final int... validValuesInNewEnum) {
        boolean isValidDefaultVal = false;
        // The parameter is rebound to a fresh enum holding defaultVal under the old constraint id,
        // and that enum is returned as-is when no valid values are given.
        oldEnum = new AxxEnum(defaultVal, oldEnum.getConstraintId());

        if (validValuesInNewEnum == null || validValuesInNewEnum.length < 1)
            return oldEnum;

        AxxEnumConstraint oldConst = (AxxEnumConstraint) oldEnum.getConstraint();
        // Builds a constraint with the same id that keeps only the listed values, in the given
        // order, copying their labels and descriptions.
        AxxEnumConstraint newConst = new AxxEnumConstraint(oldConst.getConstraintId());
        for (Integer val : validValuesInNewEnum) {
            newConst.addValue(val, oldConst.getLabel(val), oldConst.getDescription(val));
            if (!isValidDefaultVal) {
                isValidDefaultVal = defaultVal == val;
            }
        }
        // If defaultVal is not among the valid values, the first listed value wins; for example,
        // defaultVal 0 with values 3 and 2 gives 3, limited to {3, 2}.
        return new AxxEnum(isValidDefaultVal ? defaultVal : validValuesInNewEnum[0], newConst);
    }

    protected int fetchEnumDefaultValue(final String destName, final AxxEnum uiInputEnum) {
        return fetchEnumDefaultValue(destName, uiInputEnum.value());
    }

    protected int fetchEnumDefaultValue(final String destName, final int uiInputVal) {
        int properDefaultVal = uiInputVal;
        // Keeps the UI value while the user has edited the destination node. Otherwise it takes
        // the value currently held for srcMoid, so an unedited field follows the managed value
        // rather than the form.
        if (!getNode(destName).isEdited()) {
            AxxEnum mibData = (AxxEnum) getAttribute(srcMoid, destName);
            properDefaultVal = mibData.value();
        }
        return properDefaultVal;
    }

    protected AxxFormNode getNode(String attrName) {
        return UIUtils.getFormNodeByName(attrName);
    }

    /**
     * Any lookup failure is logged and turned into null, so callers get null instead of an
     * exception.
     */
    protected Object getAttribute(MOID moid, String attribute) {
        try {
            return MgtUtil.getInstance().getAttribute(moid, attribute);
        } catch (Exception e) {
            Logger.getLogger().error(e);
            return null;
        }
    }

    public void propertyValueChange(Object newValue, Object oldValue) {
        // Suppresses the forward only for equal enums whose constraint labels also match. Equal
        // non-enum values are still forwarded, and so is an equal enum with a narrowed constraint,
        // so a new set of choices reaches the form even when the selected value is unchanged.
        if (newValue != null && newValue.equals(oldValue)) {
            if (newValue instanceof AxxEnum && oldValue instanceof AxxEnum && isEnumEquals((AxxEnum) newValue, (AxxEnum) oldValue)) {
                return;
            }
        }
        super.propertyValueChange(srcMoid, newValue, oldValue, userData);
    }

    private boolean isEnumEquals(AxxEnum val1, AxxEnum val2) {
        if (!val1.equals(val2))
            return false;

        String[] val1Labels = ((AxxEnumConstraint) val1.getConstraint()).getLabels();
        String[] val2Labels = ((AxxEnumConstraint) val2.getConstraint()).getLabels();

        // Compares the label arrays element by element, so the same labels in a different order
        // count as different.
        if (Arrays.equals(val1Labels, val2Labels))
            return true;

        return false;
    }

    public void propertyEditStateChange(Object newValue, Object oldValue) {
        // Callers pass null as oldValue, so any non-null new state such as false is always
        // forwarded.
        if (newValue == null || newValue.equals(oldValue))
            return;
        super.propertyEditStateChange(srcMoid, newValue, oldValue, userData);
    }
}
