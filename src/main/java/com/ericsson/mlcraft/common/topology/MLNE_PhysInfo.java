/*
 * Describes one physical entity, such as a chassis, module or port, with its numeric entity class
 * and an optional linked interface index. When it is built without moc or moi, the base class's
 * lazy getters call fetchMoc/fetchMoi, which read SNMP attributes through the adapter. moi comes
 * from entPhysicalName. moc for a module or power supply with a parent comes from the parent
 * container's xfContainerReservedDescr, and otherwise from entPhysicalDescr. Both fetches return
 * "" rather than null when nothing is found, so the base getters cache the result and do not fetch
 * again.
 */
package com.ericsson.mlcraft.common.topology;

import no.dravivio.il.snmp.SnmpAdapter;

/**
 * 
 * This class contains all information about an entity on the physical layer, like port/module/chassis/etc <br>
 * <br>
 * Will do some lazy caching for data for moc where it's applicable, like xfContainerReservedDescr<br>
 * 
 * 
 */
public class MLNE_PhysInfo extends MLNE_Info
{
    /**
     * These codes are compared with entPhysicalClass values and match the ENTITY-MIB PhysicalClass
     * enumeration.
     */
    public static final int CLASS_CHASSIS = 3;
    public static final int CLASS_BACKPLANE = 4;
    public static final int CLASS_CONTAINER = 5;
    public static final int CLASS_POWER_SUPPLY = 6;
    public static final int CLASS_FAN = 7;
    public static final int CLASS_MODULE = 9;
    public static final int CLASS_PORT = 10;

    private int physClass;
    /**
     * Holds 0 until setIfChild is called.
     */
    private long ifChild = 0;

    public MLNE_PhysInfo(final Long idx, final String moc, final String moi, final Integer physClass)
    {
        super(idx, moc, moi);
        this.physClass = physClass;
    }

    /**
     * The adapter is only consulted by fetchMoc/fetchMoi, which run only while moc or moi is null.
     */
    public MLNE_PhysInfo(final Long idx, final String moc, final String moi, final Integer physClass, final SnmpAdapter adapter)
    {
        super(idx, moc, moi);
        this.adapter = adapter;
        this.physClass = physClass;
    }

    public MLNE_PhysInfo(final Long idx, final Integer physClass, final SnmpAdapter adapter)
    {
        super(idx, adapter);
        this.physClass = physClass;
    }

    public int getPhyClass()
    {
        return physClass;
    }

    public long getIfChild()
    {
        return ifChild;
    }

    public void setIfChild(final long child)
    {
        ifChild = child;
    }

    @Override
    public String toString()
    {
        // Unlike the base format, this has no field labels and adds the class code; it reads
        // fields directly and triggers no fetch.
        return "[" + idx + "," + moc + "," + moi + "," + physClass + "]";
    }

    @Override
    protected String fetchMoc()
    {
        // Starts empty, so without an adapter, or when no attribute has text, the result is "" and
        // the base getter caches it.
        String result = "";

        if (adapter != null)
        {

            int phyClass = getPhyClass();
            // Modules and power supplies take their moc from the parent container's reserved description
            if ((phyClass == MLNE_PhysInfo.CLASS_MODULE || phyClass == MLNE_PhysInfo.CLASS_POWER_SUPPLY)
                    && getParent() != 0)
            {
                // For example, a module with index 5 and parent 3 reads
                // "xfContainerReservedDescr.3".
                Object value = adapter.getAttribute("xfContainerReservedDescr." + getParent(), null);
                if (value != null && ((String) value).length() > 0)
                {
                    result = (String) value;
                }
            }

            // Fallback for every other class, and for a module or power supply whose container
            // description is missing or empty.
            if (result.equals(""))
            {
                Object value = adapter.getAttribute("entPhysicalDescr." + getIdx(), null);
                if (value != null && ((String) value).length() > 0)
                {
                    result = (String) value;
                }
            }
        }

        return result;
    }

    @Override
    protected String fetchMoi()
    {
        // Same pattern as fetchMoc: "" when there is no adapter or the name is null or empty.
        String result = "";

        if (adapter != null)
        {
            Object value = adapter.getAttribute("entPhysicalName." + getIdx(), null);
            if (value != null && ((String) value).length() > 0)
            {
                result = (String) value;
            }
        }

        return result;
    }

}
