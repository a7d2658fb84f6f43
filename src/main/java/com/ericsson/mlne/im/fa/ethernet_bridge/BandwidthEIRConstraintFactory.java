/*
 * Chooses the value constraint for an excess information rate from the NPU type alone. Four listed
 * types get the STEP_DOUBLE_0_10000_064_DEFAULT_MIN id, and every other type keeps the default id.
 * The chosen id is resolved through the shared constraint repository instance.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.common.util.Util;

import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.constrfac.ResourceConstraintFactory;

public class BandwidthEIRConstraintFactory extends ResourceConstraintFactory
{
    public AxxValueConstraint createConstraint(ManagedResource resource, ConstraintRepository repository)
    {
        String coinstraintID = "STEP_DOUBLE_0_1000_064_DEFAULT_MIN";
        String updateConsID = coinstraintID;

        // NPU types with the extended bandwidth range
        int npu_type = Util.getNpuType().value();
        // For example, type 110 switches to the 10000 id, while an unlisted type such as 88 falls
        // through and keeps the 1000 id.
        switch (npu_type) {
            case 87:
                updateConsID = "STEP_DOUBLE_0_10000_064_DEFAULT_MIN";
                break;

            case 97:
                updateConsID = "STEP_DOUBLE_0_10000_064_DEFAULT_MIN";
                break;

            case 107:
                updateConsID = "STEP_DOUBLE_0_10000_064_DEFAULT_MIN";
                break;

            case 110:
                updateConsID = "STEP_DOUBLE_0_10000_064_DEFAULT_MIN";
                break;
        }

        ConstraintRepository rep = ConstraintRepositoryImpl.getInstance();
        return rep.getConstraint(updateConsID);
    }

}
