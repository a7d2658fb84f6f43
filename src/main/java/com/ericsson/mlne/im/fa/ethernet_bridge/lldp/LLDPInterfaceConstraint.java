/*
 * Enum constraint for the LLDP interface choice that rejects the placeholder value 0 ("No
 * Available Interface.") and any value that is not an AxxEnum.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.lldp;

import no.dravivio.common.msg.ConstraintViolationException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;

public class LLDPInterfaceConstraint extends AxxEnumConstraint {

    private static final long serialVersionUID = 4645748295198147524L;

    public static final String NO_AVAILABLE_INTERFACE_LABEL = "No Available Interface.";

    public static final int NO_AVAILABLE_INTERFACE = 0;

    public LLDPInterfaceConstraint(String constraintId) {
        super(constraintId);
    }

    @Override
    public void validate(Object val) {
        if (val instanceof AxxEnum) {
            if (((AxxEnum) val).value() == NO_AVAILABLE_INTERFACE) {
                throw new ConstraintViolationException(NO_AVAILABLE_INTERFACE_LABEL);
            }
        } else
            throw new ConstraintViolationException("Can not validate a non-AxxEnum value.");
    }
}
