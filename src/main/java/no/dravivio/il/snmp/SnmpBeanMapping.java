/*
 * Maps the attribute names of one bean class to their MappingEntry objects, using the inherited
 * Hashtable as the attribute store, and keeps separate, lazily created maps for operation and
 * transformer entries. Adding an attribute or operation entry also points that entry back at this
 * mapping. The root OID comes from setOid or, if that is unset, from the containing attribute's
 * OID. The index count comes from setIndexPattern, which sums a pattern of counts, or else from
 * the number of attributes getIndexAttributes collects in row-index order. Both results are kept
 * in fields after their first use.
 */
package no.dravivio.il.snmp;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import no.dravivio.il.snmp.strategy.IndexEntry;
import no.dravivio.mgt.MappingTransformerEntry;

/**
 * Contains mapping entries for each attribute from the BeanClass
 */
public class SnmpBeanMapping extends Hashtable<String,MappingEntry>
{
    /**
     * Used by getOid as the OID source when no OID was set directly.
     */
    private MappingEntry containingAttribute = null;
    private String beanClassname;
    private String context;
    private Map<String,OperationMappingEntry> operationEntries;
    /**
     * Stays null until the first transformer entry is added; getTransformerEntries then returns
     * null rather than an empty collection.
     */
    private Map<String,MappingTransformerEntry> transformerEntries = null;
    private String oid;
    /**
     * Defaults to an immutable empty set; setParentClasses replaces it outright.
     */
    private Set<String> parentClasses = Collections.emptySet();
    /**
     * Set by setIndexPattern or filled lazily by getNumberOfIndexes. Once set, it is not
     * recomputed when entries change.
     */
    private Integer indexCount = null;
    private String indexPattern = null;
    /**
     * Filled on the first getIndexAttributes call. Entries added afterwards do not change it.
     */
    private String[] indexAtts = null;
    private long delayAfterSet = 0;

    public SnmpBeanMapping(String beanClassname, String context)
    {
        setBeanClassname( beanClassname );
        setContext( context );
    }

    public Collection<MappingEntry> getAttEntries()
    {
        return this.values();
    }

    public MappingEntry getAttributeEntry( String attName )
    {
        return this.get( attName );
    }

    public Collection<MappingTransformerEntry> getTransformerEntries()
    {
        if( transformerEntries != null )
        {
            return transformerEntries.values();
        }
        else
        {
            return null;
        }
    }


    public String getBeanClassname()
    {
        return beanClassname;
    }

    public String getContext()
    {
        return context;
    }

    public MappingEntry getContainingAttribute()
    {
        return containingAttribute;
    }

    public Collection<OperationMappingEntry> getOpEntries()
    {
        if( operationEntries != null )
        {
            return operationEntries.values();
        }
        else
        {
            return null;
        }
    }

    public OperationMappingEntry getOperationEntry( String opName )
    {
        if( operationEntries != null )
        {
            return operationEntries.get( opName );
        }
        else
        {
            return null;
        }
    }

    public void setBeanClassname( String beanClassname )
    {
        this.beanClassname = beanClassname;
    }

    public void setContext( String ctx )
    {
        if( ctx != null )
        {
            // A context "slot" is stored as "<slot>". A null context leaves the previous value,
            // which is null when called from the constructor.
            this.context = "<"+ctx+">";
        }
    }

    public void setContainingAttribute( MappingEntry containingAttribute )
    {
        this.containingAttribute = containingAttribute;
    }

    public void addEntry( MappingEntry attEntry )
    {
        // Keyed by attribute name, so a second entry with the same name replaces the first.
        super.put( attEntry.getAttribute(),attEntry );
        attEntry.setBeanMapping( this );
    }

    public void addEntry( OperationMappingEntry opEntry )
    {
        if( operationEntries == null )
        {
            operationEntries = new HashMap<String, OperationMappingEntry>();
        }
        operationEntries.put( opEntry.getOperationName(),opEntry );
        opEntry.setBeanMapping( this );
    }


    public void addEntry( MappingTransformerEntry transEntry )
    {
        if( transformerEntries == null )
        {
            transformerEntries = new HashMap<String, MappingTransformerEntry>();
        }
        transformerEntries.put( transEntry.getAttribute(),transEntry );
    }

    /**
     * Sets the contained object's/list of objects' root OID.
     * @param oid oid to set
     */
    public void setOid( String oid )
    {
        this.oid = oid;
    }

    /**
     * Retuns the contained object's/list of objects' root OID.
     * If it is not set, it will be retrieved from the containingAttribute's value OID.
     * @return the contained object's/list of objects' root OID.
     */
    public String getOid()
    {
        String l_oid = this.oid;
        if( l_oid == null )
        {
            MappingEntry conEntry = getContainingAttribute();
            if( conEntry != null )
            {
                // Derived on each call when no OID is set; with neither an OID nor a containing
                // attribute, the result is null.
                l_oid = conEntry.getOID( null, null, true, null );
            }
        }
        return l_oid;
    }

    public void setParentClasses(Set<String> parentClasses)
    {
        this.parentClasses = parentClasses;
    }

    public Set<String> getParentClasses()
    {
        return parentClasses;
    }

    public void setIndexPattern(String n_idx )
    {
          if( n_idx != null )
          {
              try
              {
                // Example: "2+3+1" splits into 2, 3 and 1, giving indexCount 6. If any part is not
                // a number, the exception is caught after printing the class name and pattern, and
                // neither field changes, because both are assigned only after every part has
                // parsed.
                String[] parts = n_idx.split( "\\+" );
                int cnt = 0;
                for( int i=0;i<parts.length;i++)
                {
                    int next = Integer.parseInt( parts[i] );
                    cnt += next;
                }
                indexPattern = n_idx;
                indexCount = new Integer( cnt );
              }catch(NumberFormatException nex )
              {
                  System.out.println(beanClassname+":"+n_idx);
              }
          }
    }

    public String getIndexPattern()
    {
        return indexPattern;
    }

    public int getNumberOfIndexes()
    {
        if( indexCount == null )
        {
            // Without a pattern, the count is the number of index attributes, e.g. 2 when two
            // IndexEntry attributes carry row indexes.
            indexCount = new Integer( getIndexAttributes().length );
        }
        return indexCount;
    }

    public String[] getIndexAttributes()
    {
        if( indexAtts == null )
        {
            String[] indices = null;
            Map<Integer,String> indiceMap = new HashMap<Integer, String>();
            Iterator<MappingEntry> i = this.getAttEntries().iterator();

            while( i.hasNext() )
            {
                MappingEntry obj = i.next();

                if( obj instanceof IndexEntry )
                {
                    IndexEntry entry = (IndexEntry) obj;
                    int index = entry.getRowIndex();
                    // Entries with row index -1 are left out. If two entries share a row index,
                    // only one of them is kept.
                    if( index != -1 )
                    {
                        indiceMap.put( new Integer( index ),  entry.getAttribute() );
                    }
                }

            }
            if( indiceMap.isEmpty() )
            {
                indexAtts = new String[0];
            }
            else
            {
                indices = new String[indiceMap.size()];
                // The TreeSet sorts row indexes ascending. For example, row index 2 for "slot" and
                // 0 for "shelf" give ["shelf","slot"]; gaps between indexes collapse.
                Iterator<Integer> keys =
                    new TreeSet<Integer>( indiceMap.keySet() ).iterator();
                int idx = 0;
                while( keys.hasNext() )
                {
                   indices[idx++] = indiceMap.get( keys.next() );
                }
                indexAtts = indices;
            }
        }
        return indexAtts;
    }

    public void setDelayAfterSet(long delay)
    {
        this.delayAfterSet = delay;
    }

    public long getDelayAfterSet()
    {
        return this.delayAfterSet;
    }

  }
