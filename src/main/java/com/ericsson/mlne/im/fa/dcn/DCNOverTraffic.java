/*
 * Exposes the DCN-over-traffic E1Mode as a DCN_E1_MODE enum, with 1 as the "not supported" value.
 * Raw values 2, 3 and 4 are returned unchanged, with 1 removed from the enum's allowed values; a
 * null or any other raw value becomes 1 with the full constraint. The help context is fixed.
 */
package com.ericsson.mlne.im.fa.dcn;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.MBeanInfo;

public class DCNOverTraffic extends MrBean {

    /** Generated serial id. **/
    private static final long serialVersionUID = 1753167233070059821L;
    private static final String E1_MOID_ID = "DCN_E1_MODE";
    private static final Integer DCN_OVERTRAFFIC_NOT_SUPPORTED = 1;
    private static final Integer DCN_OVERTRAFFIC_NOT_CONFIGURED = 2;
    private static final Integer DCN_OVERTRAFFIC_DEDICATED_E1 = 3;
    private static final Integer DCN_OVERTRAFFIC_CHANNELIZED_E1 = 4;

    public DCNOverTraffic(MBeanInfo info) {
        super(info);
    }

    /**
     * Get the E1Mode for the DCNOverTraffic.
     *
     * @return AxxEnum
     */
    public AxxEnum getE1Mode() {
        // The allowed values are taken from the DCN_E1_MODE enum type and returned attached to the
        // result.
        AxxEnumConstraint e1Constraint = (AxxEnumConstraint)(new AxxEnum(E1_MOID_ID)).getConstraint();
        Object ob = resource.getAttribute(moid, "E1Mode");
        Integer e1Mode = null;
        if (ob == null)
            return new AxxEnum(DCN_OVERTRAFFIC_NOT_SUPPORTED.intValue(), e1Constraint);
        else
            e1Mode = (Integer)ob;

        // For example, a raw 3 returns 3 with 1 dropped from the choices, so a configured mode
        // can't be switched back to not supported; a raw 7 returns 1.
        if ((e1Mode.equals(DCN_OVERTRAFFIC_NOT_CONFIGURED))
            || (e1Mode.equals(DCN_OVERTRAFFIC_DEDICATED_E1))
            || (e1Mode.equals(DCN_OVERTRAFFIC_CHANNELIZED_E1))) {
            e1Constraint.removeValue(DCN_OVERTRAFFIC_NOT_SUPPORTED);
            return new AxxEnum(e1Mode.intValue(),e1Constraint);
        } else {
            return new AxxEnum(DCN_OVERTRAFFIC_NOT_SUPPORTED.intValue(), e1Constraint);
        }
    }
    
    @Override
    public String getHelpContext() {
        return "MLTN";
    }
}
