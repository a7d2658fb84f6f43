/*
 * Holds the identity attributes of one managed element, its localDn, userLabel and swVersion,
 * together with a map of PmDataManagedObject entries keyed by string. Callers add objects through
 * the map returned by getPmDataManagedObjectsMap, since no other method changes it.
 */
package com.ericsson.mlne.im.fa.ethernet.ethpm.xml.data;

import java.util.HashMap;
import java.util.Map;

public class PmDataManagedElement {

    private String localDn = null;

    private String  userLabel = null;

    private String  swVersion = null;

    private Map<String, PmDataManagedObject> pmDataManagedObjectsMap = new HashMap<String, PmDataManagedObject>();

    public Map<String, PmDataManagedObject> getPmDataManagedObjectsMap()
    {
        return pmDataManagedObjectsMap;
    }

    public String getUserLabel()
    {
        return userLabel;
    }

    public void setUserLabel(String userLabel)
    {
        this.userLabel = userLabel;
    }

    public String getSwVersion()
    {
        return swVersion;
    }

    public void setSwVersion(String swVersion)
    {
        this.swVersion = swVersion;
    }

    public String getLocalDn()
    {
        return localDn;
    }

    public void setLocalDn(String localDn)
    {
        this.localDn = localDn;
    }

    /**
     * Prints the three attributes, then for each map key a marker line with the key followed by
     * that object's own text; with an empty map only the attribute line appears.
     */
    public String toString()
    {
        StringBuffer b = new StringBuffer();

        b.append("PmDataManagedElement(localDn=");
        b.append(localDn).append(",userLabel=");
        b.append(userLabel).append(",swVersion=");
        b.append(swVersion).append(")\n");

        if (pmDataManagedObjectsMap.size() > 0)
        {
            for ( String s : pmDataManagedObjectsMap.keySet() )
            {
                b.append(">>>>>>>>>>>>>>>>>>>>>>").append(s).append("\n");
                b.append(pmDataManagedObjectsMap.get(s));
            }
        }

        return b.toString();

    }

}
