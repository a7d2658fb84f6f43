package com.ericsson.mlne.im.fa.ethernet;

import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.constrfac.ResourceConstraintFactory;

/**
 * Used by the EPL Service Interface method to construct a constraint for the Interface2
 *
 */
public class EplAvailableInterface2Factory extends ResourceConstraintFactory {

    /**
     * Creates a constraint for the second interface in the EPL.
     */
    @Override
    public AxxValueConstraint createConstraint(final ManagedResource resource,
            final ConstraintRepository repository) {
        // Same pattern as the first interface factory, but it builds the constraint for the second
        // EPL interface.
        return EplUtil.getInstance().createInterface2Constriant(super.getConstraintId());
    }

}
