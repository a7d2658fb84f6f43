/*
 * Builds the ReferenceSEC enumeration from the telecom standard value. Value 1 offers eight SEC
 * entries with codes 2 to 9, and any other value offers only code 1, "Not Specified". The
 * constraint id comes from getConstraintId, and the resource and repository arguments are not
 * read.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.ct;

import com.ericsson.mlcraft.common.util.MLNEUtil;

import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.constrfac.ResourceConstraintFactory;

public class ReferenceSECConstraintFactory extends ResourceConstraintFactory {

    @Override
    public AxxValueConstraint createConstraint(ManagedResource resource,
            ConstraintRepository crepo) {
        AxxEnumConstraint cons = new AxxEnumConstraint(getConstraintId());        
        // The standard is read on each call, so each constraint reflects the value current when it
        // is created.
        if(MLNEUtil.getTelecomStandard().value() == 1){
            cons.addValue(2, "SEC-2", "");
            cons.addValue(3, "SEC-4L", "");
            cons.addValue(4, "SEC-4H", "");
            cons.addValue(5, "SEC-5LB", "");
            cons.addValue(6, "SEC-5HB", "");
            cons.addValue(7, "SEC-6LB", "");
            cons.addValue(8, "SEC-6HB", "");
            cons.addValue(9, "SEC-7B", "");
        }else{
            cons.addValue(1, "Not Specified", "");

        }
        return cons;
    }

}
