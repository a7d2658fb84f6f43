/*
 * Identifies one cached table by local DN, object LDN, type and duration, and serves as the key
 * into the header-to-table map. A header built from query filters finds a stored table whenever
 * all four values match, because equals and hashCode both read all four fields.
 */
package com.ericsson.mlne.im.fa.ethernet.ethpm.cache;

import java.util.Objects;

/**
 * Map key for a table; any field may be null.
 */
public class PmDataTableHeader implements Cloneable
{
    /**
     * The setters below change these fields; changing one while the header is a map key alters its
     * hash, so get can no longer find that entry.
     */
    private String localDn = null;
    private String objLdn  = null;
    private String type    = null;
    private Long duration = null;

    public PmDataTableHeader(String localDn, String objLdn, String type, Long duration)
    {
        this.localDn = localDn;
        this.objLdn = objLdn;
        this.type = type;
        this.duration = duration;
    }
    /**
     * An all-null header hashes to 0 and equals only another all-null header.
     */
    public PmDataTableHeader(){
        this(null,null,null,null);
    }

    @Override
    public int hashCode()
    {
        // Sums the field hashes, so swapping field values gives the same hash.
        int hash = 0;
        if (localDn != null)
        {
            hash = hash + localDn.hashCode();
        }
        if (objLdn != null)
        {
            hash = hash + objLdn.hashCode();
        }
        if (type != null)
        {
            hash = hash + type.hashCode();
        }
        if (duration != null)
        {
            // Example: a header holding only duration 15 hashes to 15, since a Long whose value
            // fits in 32 bits hashes to that value.
            hash = hash + duration.hashCode();
        }
        return hash;
    }

    public String getLocalDn()
    {
        return localDn;
    }

    public void setLocalDn(String localDn)
    {
        this.localDn = localDn;
    }

    public String getObjLdn()
    {
        return objLdn;
    }

    public void setObjLdn(String objLdn)
    {
        this.objLdn = objLdn;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public Long getDuration()
    {
        return duration;
    }

    public void setDuration(Long duration)
    {
        this.duration = duration;
    }

    @Override
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        // Null fields print as null, e.g. localDn:a,objLdn:null,type:t,duration:900.
        buffer.append("localDn:").append(localDn).append(",").append("objLdn:").append(objLdn).append(",").append("type:").append(type).append(",").append("duration:")
                .append(duration);
        return buffer.toString();
    }

    @Override
    public boolean equals(Object obj)
    {
        // The exact class check means an instance of a subclass never equals a header.
        if (obj != null && obj.getClass() == PmDataTableHeader.class)
        {
            // Equality compares every field; any field may be null.
            PmDataTableHeader other = (PmDataTableHeader) obj;
            return Objects.equals(localDn, other.localDn) && Objects.equals(objLdn, other.objLdn)
                    && Objects.equals(type, other.type) && Objects.equals(duration, other.duration);
        }
        else
        {
            return false;
        }
    }
    
    @Override
    protected Object clone() throws CloneNotSupportedException {
    	// Builds a new header from the same field values instead of calling super.clone, so this
    	// never actually throws CloneNotSupportedException.
    	PmDataTableHeader header = new PmDataTableHeader(this.localDn,this.objLdn,this.type,this.duration);
    	return header;
    }

}
