/*
 * Builds an enum constraint under this factory's constraint id whose only allowed value is 1,
 * labelled "Not Configured", without consulting the resource or repository.
 */
package com.ericsson.mlne.im.app.rl.common.physical.mmu;

import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.constrfac.ResourceConstraintFactory;

public class MMUCarrierConstraintFactory extends ResourceConstraintFactory {

	@Override
	public AxxValueConstraint createConstraint(ManagedResource resource,
			ConstraintRepository repository) {
		AxxEnumConstraint con = new AxxEnumConstraint(getConstraintId());
		con.addValue(1, "Not Configured", null);
		return con;
	}

}
