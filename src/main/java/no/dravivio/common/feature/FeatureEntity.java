package no.dravivio.common.feature;

import java.util.Set;

/**
 * Implemented by entities which can be controlled through features authorisation.
 */
public interface FeatureEntity
{
	/**
	 * @return The set of feature keys which are associated with the entity.
	 */
	public Set<String> getFeatureKeys ();

	/**
	 * @return true if the entity has feature keys, otherwise false.
	 */
	public boolean hasFeatureKeys ();

	/**
	 * Add a feature to which the enitity is an authority.
	 */
	public boolean addFeatureKey (String featureKey);
}
