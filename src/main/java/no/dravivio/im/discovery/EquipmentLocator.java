/*
 * Keeps a two-way index between equipment roots and the property name/value pairs registered for
 * them. equipmentMap is keyed by root, then property name; propertyMap is keyed by property name,
 * then value. Adds and removes update both maps, so lookups from either side agree. Updates are
 * synchronized on the instance, while the two query methods read without that lock.
 */
package no.dravivio.im.discovery;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import no.dravivio.common.DoubleKeyMultiMap;
import no.dravivio.common.Logger;
import no.dravivio.mgt.DefaultDynamicMBean;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class EquipmentLocator extends DefaultDynamicMBean implements EquipmentLocatorMBean {

    private static Logger log = Logger.getLogger();
    private DoubleKeyMultiMap equipmentMap;
    private DoubleKeyMultiMap propertyMap;

    public EquipmentLocator(MBeanInfo info) {
        super(info);
        this.equipmentMap = new DoubleKeyMultiMap();
        this.propertyMap = new DoubleKeyMultiMap();
    }


    public synchronized void addProperty(String propertyName, Object propertyValue, MOID eqRoot) {
        if (log.isDebugEnabled()) log.debug("addProperty:" + propertyName + ":" + propertyValue + ":" + eqRoot);
        equipmentMap.put(eqRoot, propertyName, propertyValue);
        propertyMap.put(propertyName, propertyValue, eqRoot);
    }

    public synchronized void removeProperty(String propertyName, Object propertyValue, MOID eqRoot) {
        if (log.isDebugEnabled()) log.debug("removeProperty:" + propertyName + ":" + propertyValue + ":" + eqRoot);
        equipmentMap.remove(eqRoot, propertyName, propertyValue);
        propertyMap.remove(propertyName, propertyValue, eqRoot);
    }

    public synchronized void removeEquipment(MOID eqRoot) {
        if (log.isDebugEnabled()) log.debug("removeEquipment:" + eqRoot);
        Map propertyNameMap = equipmentMap.get(eqRoot);
        // An unknown root is a no-op.
        if (propertyNameMap == null) return;
        Iterator it = propertyNameMap.keySet().iterator();
        while (it.hasNext()) {
            Object propertyName = it.next();
            Map ipsForPropertyName = propertyMap.get(propertyName);
            if (ipsForPropertyName == null) continue;
            // Every value under this property name is tried, not only this root's, and iteration
            // runs over a copy since removing may change the map returned by get.
            Map copy = new HashMap(ipsForPropertyName);
            Iterator it2 = copy.keySet().iterator();
            while (it2.hasNext()) {
                Object propertyValue = it2.next();
                propertyMap.remove(propertyName, propertyValue, eqRoot);
            }
        }
        // Dropped last, after its property names were used to clean propertyMap.
        equipmentMap.remove(eqRoot);
    }

    public MOIDList getEquipments(String propertyName, Object propertyValue) {
        MOIDList list = new MOIDList();
        // No match yields an empty list rather than null.
        Set set = propertyMap.get(propertyName, propertyValue);
        if (set != null) {
            list.addAll(set);
        }
        return list;
    }

    public Set getProperties(MOID eqRoot, String propertyName) {
        return equipmentMap.get(eqRoot, propertyName);
    }

}
