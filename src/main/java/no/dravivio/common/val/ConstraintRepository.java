package no.dravivio.common.val;

import no.dravivio.common.config.ConfigContainer;

/**
 * A thread safe repository for AxxValueConstraint objects
 * 
 */

public interface ConstraintRepository extends ConfigContainer {

	/**
	 * Get a constraint
	 * @param id the constraint id
	 * @return the constraint
	 */
	AxxValueConstraint getConstraint(String id);
	
}
