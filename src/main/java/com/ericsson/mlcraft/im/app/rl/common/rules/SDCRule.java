/*
 * Keeps the MMUSdcPath control and its neighbours in step with the radio unit's admin status, the
 * supply voltage, and the SDC operational and DADE calibration status. evaluate acts only when the
 * callback is an AxxFormModel. It stores the form's MOID in rauMoid and the source MOID in
 * modemSDCMoid, and the private helpers read these fields, so they are valid only after evaluate
 * has set them. When SDC is supported it enables or disables three controls and rebuilds the
 * MMUSdcPath value set, firing a value change only if the value or its set differs. It always
 * returns null.
 */
package com.ericsson.mlcraft.im.app.rl.common.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class SDCRule extends EnhancedAbstractDefaultRule {

    /**
     * Both fields are overwritten on each evaluate with an AxxFormModel callback and keep the last
     * form's context between calls.
     */
    private MOID modemSDCMoid;
    private MOID rauMoid = null;

    @Override
    public String getDestinationAttributeName() {
        return "MMUSdcPath";
    }

    @Override
    public String[] getSourceAttributeNames() {
        return new String[] { "MMUSdcDadeStatus", "MMUSdcAdminStatus" };
    }

    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback,
                Object userData) {
        if (callback instanceof AxxFormModel) {

            final AxxFormModel model = (AxxFormModel) callback;
            rauMoid = model.getMOID();
            modemSDCMoid = (MOID) sourceContext;
            
            // An IsMMUSdcSupported value that is false or unreadable leaves every control
            // untouched.
            if (isSdcSupported()) {
                boolean isTrxAdminStateEnabled = isTrxAdminStatusEnabled();
                boolean isDadeCalibrated = isDadeCalibrated();
                boolean isSdcOperStatusEnabled = isSdcOperStatusEnabled();
                // getRauSupplyPower returns -1 when the voltage cannot be read, which never equals
                // 3, so that case counts as unmet.
                boolean isM48vRauPowerSupply = getRauSupplyPower() == 3;

                // Each control needs more than the one before: admin status alone, then supply and
                // operational status too, then DADE calibration as well.
                updateCtrlState(sourceContext, "MMUSdcAdminStatus", isTrxAdminStateEnabled);
                updateCtrlState(sourceContext, "MMUSdcDadeStart", isTrxAdminStateEnabled && isM48vRauPowerSupply && isSdcOperStatusEnabled);
                updateCtrlState(sourceContext, "MMUSdcPath",
                        isTrxAdminStateEnabled && isM48vRauPowerSupply && isSdcOperStatusEnabled && isDadeCalibrated);
                // Value 1 is dropped from the path choices only when the operational status is
                // enabled and DADE is calibrated.
                updateSDCPathCtrlValues(sourceContext, list, isSdcOperStatusEnabled && isDadeCalibrated);
            }

            return null;
        }
        return null;
    }

    private boolean isTrxAdminStatusEnabled() {
        // Only AdminStatus value 1 counts as enabled, and an unreadable value counts as disabled.
        AxxEnum val = (AxxEnum) getValue(rauMoid, "AdminStatus");
        return val != null && val.value() == 1;
    }

    private void updateCtrlState(Object sourceContext, String attribute, boolean enable) {
        if (enable) {
            enableAttributes(sourceContext, attribute);
        } else {
            disableAttributes(sourceContext, attribute);
        }
    }

    private boolean isSdcOperStatusEnabled() {
        final int SDC_OPER_STATUS_ENABLED = 2;
        
        // Only status 2 counts as enabled, and a null value gives false.
        AxxEnum sdcOperStatusEnum = (AxxEnum) getValue(modemSDCMoid, "MMUSdcOperStatus");

        if (sdcOperStatusEnum != null) {
            return (sdcOperStatusEnum.value() == SDC_OPER_STATUS_ENABLED);
        }
        return false;
    }

    /**
     * Any exception is swallowed and gives null, so callers treat a failed read the same as a
     * missing value.
     */
    private Object getValue(MOID moid, String attribute) {
        Object res = null;
        try {
            res = MgtUtil.getInstance().getAttribute(moid, attribute);

        } catch (Exception e) {
        }
        return res;
    }

    private boolean isSdcSupported() {
        final boolean MMUISSDCSUPPORTED_INITIAL_VALUE = false;

        Boolean res = (Boolean) getValue(modemSDCMoid, "IsMMUSdcSupported");
        return res == null ? MMUISSDCSUPPORTED_INITIAL_VALUE : res.booleanValue();
    }

    private boolean isDadeCalibrated() {
        AxxEnum res = (AxxEnum) getValue(modemSDCMoid, "MMUSdcDadeStatus");
        // Only DADE status 2 counts as calibrated.
        return res != null && (res.value() == 2);
    }

    private void updateSDCPathCtrlValues(Object sourceContext, AttributeList list, boolean ignoreValueOther) {
        final Attribute attr = list.getAttribute("MMUSdcPath");
        AxxEnum sdcPath = attr != null ? (AxxEnum) list.getAttribute("MMUSdcPath").getValue() : null;
        
        AxxEnum newSdcPath, oldSdcPath;
        // With no path value in the list, no event is fired.
        if (sdcPath != null) {
            oldSdcPath = sdcPath;
            newSdcPath = updateConstraints(sdcPath, ignoreValueOther);
            attributeValueChangeEv(sourceContext, oldSdcPath, newSdcPath);
        }
    }

    private void attributeValueChangeEv(Object sourceContext, AxxEnum oldSdcPath, AxxEnum newSdcPath) {
        // A null new value means updateConstraints found nothing changed.
        if (newSdcPath != null) {
            final AttributeValueChangeEvent event = new AttributeValueChangeEvent(sourceContext,
                                                                                  getDestinationAttributeName(),
                                                                                  oldSdcPath,
                                                                                  newSdcPath);
            event.setUserData(newSdcPath);
            firePropertyChange(event);
        }
    }

    // Builds the SDC path value set, leaving out value 1 when requested; returns null if nothing changed
    private AxxEnum updateConstraints(AxxEnum sdcPath, boolean ignoreValueOther) {
        final AxxEnumConstraint newConstraint = new AxxEnumConstraint("MMUSdcPath");

        final AxxEnum originalEnum = new AxxEnum(1, "SDC_PATH");
        // The full value set comes from the constraint of a fresh SDC_PATH enum, cloned before it
        // is read.
        AxxEnumConstraint constraint = (AxxEnumConstraint) ((AxxEnumConstraint) originalEnum.getConstraint()).clone();

        final AxxEnum[] valueSet = constraint.getAxxValueSet();
        for (int i = 0; i < valueSet.length; i++) {
            if (!ignoreValueOther || valueSet[i].value() != 1) {
                newConstraint.addValue(valueSet[i].value(),
                                       valueSet[i].getLabel(),
                                       valueSet[i].getDescription());
            }
        }

        final int currentVal = sdcPath.value();

        // The new enum starts at 2 and takes the current value only if the reduced set still
        // allows it. For example, current value 1 with ignoreValueOther true becomes 2, which
        // differs and so is returned.
        final AxxEnum newSdcPath = new AxxEnum(2, newConstraint);

        final AxxEnumConstraint tmpConstraint = (AxxEnumConstraint) newSdcPath.getConstraint();
        if (tmpConstraint.isValid(currentVal)) {
            newSdcPath.setValue(sdcPath.value());
        }

        return compareAxxEnum(sdcPath, newSdcPath) ? null : newSdcPath;
    }

    private boolean compareAxxEnum(AxxEnum first, AxxEnum second) {
        boolean result = false;
        if (first != null && second != null) {
            if (first.getValue().equals(second.getValue())) {
                AxxEnumConstraint firstConstraint = (AxxEnumConstraint) first.getConstraint();
                AxxEnumConstraint secondConstraint = (AxxEnumConstraint) second.getConstraint();
                if (firstConstraint != null && secondConstraint != null) {
                    // Constraints are compared by their string form; two null constraints count as
                    // equal, and one null as different.
                    result = firstConstraint.toString().equals(secondConstraint.toString());
                } else
                    result = firstConstraint == null && secondConstraint == null;
            }
        }
        return result;
    }

    private int getRauSupplyPower() {
        MOID mmuMoid = RelationSearchUtil.getParent( rauMoid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");

        // A missing MMU or voltage value gives -1, since getValue can return null.
        AxxEnum voltage = mmuMoid != null ? (AxxEnum) getValue(mmuMoid, "RauSupplyVoltage") : null;
        return voltage != null ? voltage.value() : -1;

    }
}
