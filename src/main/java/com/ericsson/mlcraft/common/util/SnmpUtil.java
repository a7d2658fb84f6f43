package com.ericsson.mlcraft.common.util;

import java.util.Collection;
import java.util.Iterator;

import no.dravivio.common.as.ServiceLocator;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.ManagedResource;

/**
 * Utility for Snmp support
 */
public class SnmpUtil {

    /**
     * find the SNMP resource among the resources of the MBean container
     * 
     * @return ManagedResource, the SNMP resource, or null if there is none
     */
    public static ManagedResource getSnmpResource() {
        // Scans the resources registered in the container and returns the first SNMP one, or null
        // when there is none.
        MBeanContainer c = (MBeanContainer) ServiceLocator.getInstance().lookup("MBeanContainer", false);
        Collection<ManagedResource> resources = c.getMResources();
        if (resources != null) {
            Iterator<ManagedResource> iterator = resources.iterator();
            while (iterator.hasNext()) {
                ManagedResource resource = iterator.next();
                if (resource instanceof SnmpResource) {
                    return resource;
                }
            }
        }
        return null;
    }

}
