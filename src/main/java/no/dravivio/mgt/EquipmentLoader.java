package no.dravivio.mgt;

/**
 * Builds the MBeans of a piece of equipment in its ManagedResource, once the resource is
 * registered in the MBeanContainer.
 */
public interface EquipmentLoader
{
	/**
	 * Loads the equipment of the resource.
	 * @param rid the resource to load the MBeans in
	 * @param equipmentType the type of equipment, naming the description to load
	 * @return the MOID of the root of the equipment tree
	 */
	MOID load( RID rid, String equipmentType );
}
