package no.dravivio.im.discovery;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.Mo;

/**
 * Management interface of the EquipmentLocator: finds equipment by the values of its properties,
 * such as the IP addresses it answers on.
 */
public interface EquipmentLocatorMBean extends Mo {

    /**
     * Records that the equipment has the property value.
     */
    public void addProperty(String propertyName, Object propertyValue, MOID eqRoot);

    /**
     * Removes the property value from the equipment.
     */
    public void removeProperty(String propertyName, Object propertyValue, MOID eqRoot);

    /**
     * Removes every property of the equipment.
     */
    public void removeEquipment(MOID eqRoot);

    /**
     * @return the equipment with the property value; empty, never null, if there is none
     */
    public MOIDList getEquipments(String propertyName, Object propertyValue);
}
