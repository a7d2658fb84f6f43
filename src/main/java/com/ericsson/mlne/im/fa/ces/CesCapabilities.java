/*
 * Builds the selectable CES emulation modes and PSN types. It starts from each enum's full
 * constraint and removes the values whose hardware support bit is clear; emulation modes are also
 * limited by the NE system type. The first label still left becomes the selected value.
 */
package com.ericsson.mlne.im.fa.ces;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class CesCapabilities extends MrBean {
    private static final long serialVersionUID = 3517190630075025604L;
    
    public CesCapabilities(MBeanInfo info) {
        super(info);
    }
    
    /**
     * Reads SystemType from the NE that contains this object. A null attribute fails at unboxing.
     */
    private int getSystemType() {
        MOID neMoid = MgtUtil.getInstance().getNe(moid);
        AxxEnum sysType = (AxxEnum)getAttribute(neMoid, "SystemType");
        return sysType.value();
    }
    
    public AxxEnum getSupportedEmulationModes() {
        AxxEnum result = new AxxEnum("CES_EMULATION_MODE");
        AxxEnumConstraint constraint = (AxxEnumConstraint) result.getConstraint();
        AxxBitInteger supportedEmulationModes =  (AxxBitInteger) resource.getAttribute(moid, "SupportedEmulationModes");      
        // remove the modes not supported by the hardware or the system type
        if ( !supportedEmulationModes.isBitposSet(1) || getSystemType() == 2)
        {
            // Example: with bits 2 and 3 set and system type 1, value 17 goes because bit 1 is
            // clear, 18 goes because of type 1, and only 21 remains, so it becomes the result's
            // value.
            constraint.removeValue(17);
        }
        if ( !supportedEmulationModes.isBitposSet(2) || getSystemType() == 1)
        {
            constraint.removeValue(18);
        }
        if ( !supportedEmulationModes.isBitposSet(3))
        {
            constraint.removeValue(21);
        }
        // If every value was removed, setValue is skipped and the result keeps the value it was
        // created with.
        if (constraint.getLabels().length != 0) {
            result.setValue(constraint.getValue(constraint.getLabels()[0]));
        }
        return result;
    }
    
    public AxxEnum getSupportedPsnTypes() {
        AxxEnum result = new AxxEnum("CES_PSN_TYPE");
        AxxEnumConstraint constraint = (AxxEnumConstraint) result.getConstraint();
        AxxBitInteger supportedPsnType =  (AxxBitInteger) resource.getAttribute(moid, "SupportedPsnTypes");
        // remove the PSN types not supported by the hardware
        if ( !supportedPsnType.isBitposSet(1))
        {
            constraint.removeValue(6);
        }
        if ( !supportedPsnType.isBitposSet(2))
        {
            constraint.removeValue(3);
        }
        // Same rule as for emulation modes: with no PSN type left, the result's value is left
        // unset.
        if (constraint.getLabels().length != 0) {
            result.setValue(constraint.getValue(constraint.getLabels()[0]));
        }
        return result;
    }

}
