package com.ericsson.mlne.im.fa.ethernet;

import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.constrfac.ResourceConstraintFactory;

/**
 * Used by the EPL Service Interface method to construct a constraint for the Interface1
 *
 */
public class EplAvailableInterface1Factory extends ResourceConstraintFactory {

    /**
     * Creates a constraint for the first interface in the EPL.
     */
    @Override
    public AxxValueConstraint createConstraint(final ManagedResource resource,
            final ConstraintRepository repository) {
        // The constraint id comes from this factory's configuration; the resource and repository
        // arguments are not used.
        return EplUtil.getInstance().createInterface1Constriant(super.getConstraintId());
    }
}
