/*
 * Maps a table-valued MBean attribute to an AxxMBTable MBean whose rows come from an SNMP table.
 * createEntry turns configuration fields into a ComplexTableEntry. get then reads the attribute's
 * table access and row constraint from the server, builds a row provider and creates the table
 * MBean once, returning its MOID on later calls as well. The row provider is held by the table
 * MBean: it reads the SNMP index table to list row MOIDs and walks the SNMP table in batches to
 * return one attribute list per row. Subclasses replace getRowProvider and read the mappingEntry
 * field, which get sets before calling it.
 */
package no.dravivio.il.snmp.strategy;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.AbstractAxxIterator;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.il.snmp.MappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.ValueOrOid;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.SnmpTableIterator;
import no.dravivio.mgt.AbstractGetRowIterator;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTable;
import no.dravivio.mgt.MBeanAttributeInfo;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.RID;

public class ComplexTableStrategy extends AbstractMappingStrategy {
  static Logger log = Logger.getLogger("mgt.snmp.MappingStrategy");
  /**
   * Shared by all instances and filled lazily by getServer; it stays null until a lookup succeeds,
   * so a failed lookup is retried on the next call.
   */
  static ManagementServer server;
  /**
   * Last entry passed to get, kept so that an overridden getRowProvider can read the concrete
   * entry type.
   */
  protected MappingEntry mappingEntry;

  /**
   * The table MBean's MOID as the value: the entry's OID is not read from the element.
   */
  public ValueOrOid getValueOrOid( MOID moid, String attribute, MappingEntry me, boolean suppressNames, SnmpAdapter adapter ) {
    return new ValueOrOid( 0, get( moid, attribute, me, suppressNames, adapter ) );
  }

  /**
   * Returns the table MBean's MOID, or null when no server is found, the entry has no SNMP OID, or
   * querying or creating the table fails. Table access and row constraint come from the parent
   * MBean's attribute info; if that lookup throws, access stays 0 and the constraint stays null.
   */
  public Object get( MOID moid, String attribute, MappingEntry mentry, boolean supressError, SnmpAdapter adapter ) {
    mappingEntry = mentry;
    ComplexTableEntry entry = ( ComplexTableEntry ) mentry;
    MOID tableMoid = null;
    ManagementServer srv = getServer();
    if ( srv == null ) {
      log.error( "Could not connect to Management Server" );
    } else {
      String snmpOid = getOID( moid, attribute, entry, supressError, adapter );
      if ( snmpOid == null ) {
        log.error( "Attribute " + attribute + " has no snmp mapping! moid = " + moid );
      } else {
        String rowClassname = entry.getClassName();
        String oidPrefix = entry.getContext();
        String parentIndex = null;
        int tableAccess = 0;
        AxxIntConstraint rowsConstraint = null;
        try {
          MBeanInfo parentInfo = srv.getMBeanInfo( moid );
          MBeanAttributeInfo attInfo = parentInfo.getAttribute( attribute );
          if ( attInfo != null ) {
            tableAccess = attInfo.getTableAccess();
            String constrId = attInfo.getConstraintId();
            rowsConstraint = ( AxxIntConstraint ) ( Object ) ConstraintRepositoryImpl.getInstance().getConstraint( constrId );
          } else {
            // add and delete is allowed, will fail on server restrictions if not
            tableAccess = 3;
            if ( log.isDebugEnabled() ) {
              log.debug( "Could not find attribute info for " + moid + ":" + attribute + ", table ops set to add/delete" );
            }
          }
        } catch ( Exception e ) {
          // not fatal, server restriction not set for this table
          log.warn( "Could not find bean info for " + moid + ", table operation disabled" , e);
        }
        // The parent index is the text after the first colon of the parent's object id, e.g. 'T:4'
        // gives '4'; with no colon indexOf returns -1 and the whole id is kept.
        if ( entry.hasParentIndex() ) {
          String oid = moid.getObjectId().toString();
          parentIndex = oid.substring( oid.indexOf( ":" ) + 1 );
        }
        AxxMBTable.RowProvider rowProvider = getRowProvider( rowClassname, oidPrefix, snmpOid, parentIndex, rowsConstraint );
        // The table MOID is derived only from the parent and the attribute (see createOid), so
        // repeated calls for the same parent attribute look up the same table.
        tableMoid = new MOID( "no.dravivio.mgt.AxxMBTable", createOid( attribute, moid, entry ), moid.getResourceId() );
        try {
          // check if table already exists in Server
          MOIDList ml = srv.queryMBeans( tableMoid );
          // Only the first call creates the table with this provider and access value; later calls
          // reuse the first match and discard the provider just built.
          if ( ml.size() == 0 ) {
            String signature[] = { AxxMBTable.RowProvider.class.getName(), int.class.getName() };
            Object params[] = { rowProvider, new Integer( tableAccess ) };
            try {
              srv.create( tableMoid, params, signature );
            } catch ( Exception ex ) {
              log.error( "ComplexTableStrategy get moid=" + moid + " attribute=" + attribute, ex );
              return null;
            }
          } else {
            tableMoid = ml.get( 0 );
          }
        } catch ( Exception ex ) {
          log.error( "ComplexTableStrategy get moid=" + moid + " attribute=" + attribute, ex );
          return null;
        }
      }
    }
    return tableMoid;
  }

  /**
   * Builds '<context><attribute>.<id>'. With an empty parent context, the entry context (if any)
   * is the prefix and the full object id follows, e.g. context 'c.', attribute 'Ports', id '7'
   * gives 'c.Ports.7'. Otherwise the parent context is the prefix and is cut from the front of the
   * id, e.g. context 's.' with id 's.3' gives 's.Ports.3'.
   */
  private String createOid( String attribute, MOID moid, MappingEntry entry ) {
    StringBuffer newOid = new StringBuffer();
    if ( moid.getContext().length() == 0 ) {
      if ( entry.getContext() != null ) {
        newOid.append( entry.getContext() );
      }
      newOid.append( attribute );
      newOid.append( "." );
      newOid.append( moid.getObjectId().getId() );
    } else {
      newOid.append( moid.getContext() );
      newOid.append( attribute );
      newOid.append( "." );
      newOid.append( moid.getObjectId().getId().substring( moid.getContext().length() ) );
    }
    return newOid.toString();
  }

  /**
   * Hook for subclasses; when called from get, mappingEntry already holds the current entry.
   */
  protected AxxMBTable.RowProvider getRowProvider( String rowClassname, String oidPrefix, String snmpOid, String parentIndex, AxxIntConstraint rowsConstraint ) {
    return new ComplexTableRowProvider( rowClassname, oidPrefix, snmpOid, parentIndex, rowsConstraint );
  }


  /**
   * Returns the OID configured on the entry rather than one derived from the MBean; an entry that
   * is not a ComplexTableEntry fails the cast.
   */
  public String getOID( MOID mbean, String attribute, MappingEntry entry, boolean supressError, SnmpAdapter adapter ) {
    String snmpOid = (( ComplexTableEntry ) entry).getSnmpOid();
    if ( log.isDebugEnabled() ) {
      log.debug( "ComplexTableStrategy::getOID(" + mbean + " " + attribute + " " + "snmpOID=" + snmpOid );
    }
    return snmpOid;
  }

  /**
   * Does nothing and reports no error.
   */
  public void set( MOID moid, String attribute, MappingEntry entry, SnmpAdapter adapter, Object value, boolean supressError, Object context ) {
  }

  /**
   * snmpOID and className are required, and a missing one yields null. parentIndexed is true only
   * for the text 'true' in any letter case, and oidName is optional.
   */
  public MappingEntry createEntry( String mbean, String attribute, Map fields ) {
    boolean parentInd = false;
    String snmpOID = readValue( fields, "snmpOID", "value", mbean, attribute, true );
    if ( snmpOID == null ) {
      return null;
    }
    String className = readValue( fields, "className", "value", mbean, attribute, true );
    if ( className == null ) {
      return null;
    }
    String parIndStr = readValue( fields, "parentIndexed", "value", mbean, attribute, false );
    if ( parIndStr != null ) {
      parentInd = parIndStr.equalsIgnoreCase( "true" );
    }
    String oidName = readValue( fields, "oidName", "value", mbean, attribute, false );
    if ( log.isDebugEnabled() ) {
      log.debug( "ComplexTableStrategy: create entry " + mbean + " " + attribute + " " + snmpOID + " " + className + " " + parentInd );
    }
    return new ComplexTableEntry( mbean, attribute, snmpOID, oidName, className, parentInd, this );
  }

  /**
   * Looks up fields[tagname][attrName]. A missing tag returns null and is logged only when
   * mustExist; a tag present without the attribute is logged as an error either way.
   */
  protected String readValue( Map fields, String tagname, String attrName, String mbean, String attribute, boolean mustExist ) {
    Map values = ( Map ) fields.get( tagname );
    if ( values == null ) {
      if ( mustExist ) {
        log.error( this.getClass().getName() + ": " + tagname + " not defined for " + mbean + "." + attribute );
      }
      return null;
    }
    String retval = ( String ) values.get( attrName );
    if ( retval == null ) {
      log.error( "ComplexTableStrategy: snmpOID missing value for " + mbean + "." + attribute );
    }
    return retval;
  }

  protected ManagementServer getServer() {
    if ( server == null ) {
      server = ( ManagementServer ) ServiceLocator.getInstance().lookup( "ManagementServer", false );
    }
    return server;
  }

  /**
   * Implements AxxMBTable.RowProvider interface used on the AxxMBTable side.
   */
  public static class ComplexTableRowProvider implements AxxMBTable.RowProvider {

    protected String tableOid;
    protected String startIndex;
    protected String oidPrefix;
    protected String rowClassname;
    protected AxxIntConstraint rowsConstraint;

    protected transient SnmpAdapter adapter = null;
    /**
     * Row count above which getRows keeps the index table it read in tableCache; smaller tables
     * are not cached.
     */
    protected int CACHE_THRESHOLD = 20;

    public ComplexTableRowProvider( String rowClassname, String oidPrefix, String tableOid, String startIndex, AxxIntConstraint rowsConstraint ) {
      this.tableOid = tableOid;
      this.oidPrefix = oidPrefix;
      this.startIndex = startIndex;
      this.rowClassname = rowClassname;
      this.rowsConstraint = rowsConstraint;
    }

    /**
     * Reads the SNMP index table and makes one row MOID per row from its first column, e.g. prefix
     * 'p.', table OID 't' and index '3' give 'p.t:3'. A cached table for the same OID and start
     * index is handed to getIndexTable, and the result replaces it in the cache when it has more
     * than CACHE_THRESHOLD rows.
     */
    public MOID[] getRows( ManagedResource mr ) {
      SnmpResource resource = ( SnmpResource ) mr;
      RID rid = resource.getRID();
      SnmpAdapter adpt = resource.getAdapter();
      String tblOid = tableOid;
      SnmpTable table = null;
      String hashKey = null;

      // The start index is part of the cache key, so tables read under different parent indexes do
      // not share a cache entry.
      if ( startIndex != null ) {
        hashKey = tblOid + ":" + startIndex;
      } else {
        hashKey = tblOid;
      }

      table = ( SnmpTable ) tableCache.get( hashKey );
      table = adpt.getIndexTable( tblOid, table, startIndex, null );

      // cache
      if ( table.getRowCount() > CACHE_THRESHOLD ) {
        tableCache.put( hashKey, table );
      }

      // The prefix applies only to row ids; the cache key has already been built without it.
      if ( oidPrefix != null ) {
        tblOid = oidPrefix + tblOid;
      }
      MOID[] moids = new MOID[ table.getRowCount() ];
      for ( int i = 0; i < moids.length; i++ ) {
        String id = tblOid + ":" + ( String ) table.getValueAt( i, 0 );
        moids[ i ] = new MOID( rowClassname, id, rid );
      }
      return moids;
    }

    /**
     * Delegates to getRows through the outer instance, so a subclass override such as a filtering
     * getRows also governs this iterator.
     */
    private class GetRowIterator extends AbstractGetRowIterator {
      public MOID[] fetchRows( ManagedResource mr ) {
        return ComplexTableRowProvider.this.getRows( mr );
      }

      public GetRowIterator( ManagedResource mr, String[] datafields ) {
        super( mr, datafields );
      }
    }

    public AxxIterator getRowIterator( ManagedResource mr, String[] datafields ) {
      return new GetRowIterator( mr, datafields );
    }

    /**
     * Per-provider cache keyed by table OID plus an optional ':startIndex'; entries are never
     * removed in this class.
     */
    private HashMap tableCache = new HashMap();

    public String getRowClassname() {
      return rowClassname;
    }

    public AxxIntConstraint getRowsConstraint() {
      return rowsConstraint;
    }

    /**
     * Turns batches from an SnmpTableIterator into AttributeList rows and adds an Id MOID built
     * the same way as in getRows.
     */
    private class IndexedIterator extends AbstractAxxIterator {

      public IndexedIterator( SnmpTableIterator sti, RID rid ) {
        this.sti = sti;
        this.rid = rid;
      }

      private SnmpTableIterator sti;
      private RID rid;

      /**
       * Returns null once the underlying iterator yields no table. Each row j maps every column
       * name to its value, and the Id comes from row j of the index table; when there is no index
       * table, rows carry no Id. The consistency checks only log, and only when debug is on.
       */
      public Object[] next_n( int i ) {
        SnmpTable st = sti.next_n_table( i );
        if ( log.isDebugEnabled() && st != null ) {
          log.debug( "sti returned: " + st.print_table() );
        }
        if ( st == null ) {
          return null;
        }

        SnmpTable stidx = st.getIndexTable();

        if ( log.isDebugEnabled() ) {
          if ( tableOid == null ) {
            log.error( "tableOid == null" );
          }
          if ( stidx == null ) {
            log.error( "stidx==null" );
          }
          if ( stidx != null && st.getRowCount() != stidx.getRowCount() ) {
            log.error( "st.getRows(): " + st.getRowCount() +
                " but stidx.getRows(): " + stidx.getRowCount() );
          }
        }
        Object[] objs = new Object[ st.getRowCount() ];
        for ( int j = 0; j < st.getRowCount(); j++ ) {
          AttributeList hm = new AttributeList();
          for ( int k = 0; k < st.getColumnCount(); k++ ) {
            hm.add( st.getColumnName( k ), st.getValueAt( j, k ) );
          }
          if ( stidx != null ) {
            StringBuffer id = new StringBuffer();
            if ( oidPrefix != null ) {
              id.append( oidPrefix );
            }
            id.append( tableOid );
            id.append( ":" );
            id.append( stidx.getValueAt( j, 0 ) );
            hm.add( "Id", new MOID( rowClassname, id.toString(), rid ) );
          }
          if ( log.isDebugEnabled() ) {
            log.debug( "obj[" + j + "] = " + hm );
          }
          objs[ j ] = hm;
        }
        return objs;
      }


      public boolean hasNext() {
        return sti.hasNext();
      }


      public int size() {
        return sti.size();
      }

      public void close() {
        sti.close();
      }
    }


    /**
     * The iterator's bean MOID uses the prefix as its object id; when a start index is set, it is
     * passed through the overload that takes it.
     */
    public AxxIterator getAttributes( ManagedResource mr, String[] datafields ) {
      SnmpResource resource = ( SnmpResource ) mr;
      RID rid = resource.getRID();
      MOID bean = new MOID( rowClassname, oidPrefix, rid );
      SnmpTableIterator sti;
      if ( startIndex == null ) {
        sti = resource.getIterator( bean, tableOid, datafields, false );
      } else {
        sti = resource.getIterator( bean, tableOid, datafields, startIndex, false );
      }
      return new IndexedIterator( sti, rid );
    }
  }
}
