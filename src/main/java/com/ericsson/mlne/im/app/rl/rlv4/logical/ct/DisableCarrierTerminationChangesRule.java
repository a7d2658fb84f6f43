/*
 * Triggered by OperStatus, this rule disables the editable carrier-termination fields of a
 * near-end CT when MMUUtil.isMMUOrRauOoS reports its RF unit's MMU or RAU as out of service.
 * Far-end CTs are recognised by an object id starting with "farEnd:" and are left untouched.
 * evaluate only disables fields and returns no attribute list.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.ct;

import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules.AbstractOoSRule;
import com.ericsson.mlne.im.app.rl.common.interfaces.RFUtils;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.ArrayList;
import java.util.List;

import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class DisableCarrierTerminationChangesRule extends AbstractOoSRule {

    @Override
    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
        // Index 2 of the CT MOID selects the RF unit whose status is checked; the far-end test
        // runs first, so no RF lookup is made for far-end CTs.
        if (!isFarEnd((MOID) sourceContext) && MMUUtil.isMMUOrRauOoS(RFUtils.getRfMoid(MOIDUtil.getIndexAt((MOID) sourceContext, 2)))) {
            this.disableAttributes((MOID) sourceContext, constructDisabledAttrNames());
        }

        return null;
    }

    @Override
    public String[] getSourceAttributeNames() {
        return new String[] { "OperStatus" };
    }

    @Override
    public String getDestinationAttributeName() {
        return "Label";
    }

    /**
     * Determine if the CarrierTermination belongs to farEnd.
     * @param moid - ctMoid.
     * @return true if the CarrierTermination belongs to farEnd.
     */
    private boolean isFarEnd(MOID moid) {
        // Same prefix test as FrameIdRule.isFarEnd, applied to the object id's string form.
        return moid.getObjectId().toString().startsWith("farEnd:");
    }

    /**
     * Construct the list of disabled attribute names.
     * @return list of disabled attribute names.
     */
    private List<String> constructDisabledAttrNames() {
        // A new list is built on each call. It covers Label, frame id, ACM, capacity, frequencies,
        // power, alarm thresholds and loop settings, so the CT's configuration fields are disabled
        // together.
        List<String> names = new ArrayList<String>();
        names.add("Label");
        names.add("RadioFrameId");
        names.add("SelectedMinACM");
        names.add("SelectedMaxACM");
        names.add("WantedLicensedCapacity");
        names.add("ReferenceSEC");
        names.add("CarrierID");
        names.add("Polarization");
        names.add("DuplexEnabled");
        names.add("DuplexFreq");
        names.add("TxFrequency");
        names.add("RxFrequency");
        names.add("SelectedMinOutputPower");
        names.add("SelectedMaxOutputPower");
        names.add("TargetInputPowerFarEnd");
        names.add("RfTxAdminStatus");
        names.add("InputAlarmThreshold");
        names.add("BerAlarmThreshold");
        names.add("EnableAutoRemoveLoop");
        names.add("OutputPowerType");
        return names;
    }
}
