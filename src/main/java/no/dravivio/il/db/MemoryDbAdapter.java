/*
 * Keeps managed-object attributes in memory, in a map from each MOID to a map of attribute name to
 * value. A read of an attribute that was never stored falls back to a default built from the
 * attribute metadata in the managed resource's MBean container. Complex and table defaults are
 * stored once built, so later reads return the same MOID. A table's rows live as a MOID array
 * under its "rows" attribute, which addRow and deleteRow rewrite and which the row providers and
 * row iterators read back. Once open has been called, after setManagedResource, creation and
 * deletion notifications from the container DB add or drop entries.
 */
package no.dravivio.il.db;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;

import no.dravivio.common.AbstractAxxIterator;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.msg.AxxException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxValue;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.mgt.AbstractGetRowIterator;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributeNotFoundException;
import no.dravivio.mgt.AxxMBTable;
import no.dravivio.mgt.AxxMBTable.RowProvider;
import no.dravivio.mgt.InstanceNotFoundException;
import no.dravivio.mgt.InvalidAttributeValueException;
import no.dravivio.mgt.MBeanAttributeInfo;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.db.DBErrorException;
import no.dravivio.mgt.db.MBeanContainerDB;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.notification.NotificationType;
import no.dravivio.mgt.notification.OCNotification;
import no.dravivio.mgt.notification.ODNotification;

import org.apache.log4j.Logger;

public class MemoryDbAdapter implements DBAdapter, NotificationListener {

   /**
    * Shared by all instances; filled on first use by getManagementServer through the
    * ServiceLocator.
    */
   private static ManagementServer server = null;

   static Logger log = Logger.getLogger( "il.db.MemoryDbAdapter" );

   /**
    * Must be set before open, getDefaultValue, getAttInfo or findMBeans run, since they all reach
    * the container through it.
    */
   private ManagedResource mr;

   /**
    * Structural changes to this outer map happen under a lock on db, and each inner attribute map
    * is written under a lock on itself.
    */
   protected Map<MOID, Map<String, Object>> db = new HashMap<MOID, Map<String, Object>>();

   protected static final String ATT_ROWS = "rows";

   /**
    * Last row index handed out per table by addRow, so the next row can take the following number
    * without a scan. deleteRow leaves it alone, so numbers of deleted rows are not handed out
    * again while an entry exists.
    */
   private HashMap<MOID, Integer> cachedRowIndexes = new HashMap<MOID, Integer>();

   public MemoryDbAdapter()
   {
      super();
   }

   public void setManagedResource( ManagedResource mr )
   {
      this.mr = mr;
   }

   public ManagedResource getManagedResource()
   {
      return mr;
   }

   /**
    * Picks a default by attribute kind: 1 gives a reference MOID and 2 gives a table MOID, and
    * both are stored. Any other kind gets a value chosen by type name, which is returned but not
    * stored. Any exception on the way yields null.
    */
   protected Object getDefaultValue( MOID moid, String attribute )
   {

      MBeanAttributeInfo aInfo = getAttInfo( moid, attribute );
      Object result;
      try
      {
         if ( aInfo == null )
         {
            // no information found, can't do anything, return null
            if ( !AxxMBTable.class.getName().equals( moid.getClassname() ) )
               log.debug( "No attribute info for " + moid + " " + attribute );
            result = null;
         } else if ( aInfo.getKind() == 1 )
         {
            result = getDefaultComplex( moid, attribute, aInfo );
            setAttribute( moid, attribute, result );
         } else if ( aInfo.getKind() == 2 )
         {
            result = getDefaultTable( moid, attribute, aInfo );
            setAttribute( moid, attribute, result );
         } else
         {
            String type = aInfo.getType();
            if ( type.equals( String.class.getName() ) )
               result = "";
            else if ( type.equals( Integer.class.getName() ) )
            {
               // Integer defaults come from the constraint repository for the resource's equipment
               // type. With no constraint under that id the default is 0.
               String cid = aInfo.getConstraintId();
               String eqtype = getManagedResource().getEquipmentType();
               ConstraintRepository rep = ConstraintRepositoryImpl.getInstance( eqtype );
               AxxIntConstraint vc = (AxxIntConstraint)rep.getConstraint( cid );
               int val = 0;
               if ( vc != null )
                  val = ((AxxInteger)vc.getDefaultValue()).value();
               result = new Integer( val );
            } else if ( type.equals( AxxEnum.class.getName() ) )
            {
               // Enum defaults use the default repository instance. With no constraint id the
               // default is the plain Integer 0.
               String constraintId = aInfo.getConstraintId();
               if ( constraintId != null )
               {
                  ConstraintRepository rep = ConstraintRepositoryImpl.getInstance();
                  AxxValueConstraint vc = rep.getConstraint( constraintId );
                  AxxValue defVal = vc.getDefaultValue();
                  result = defVal.getValue();
               } else
               {
                  result = new Integer( 0 );
               }
            } else if ( type.equals( Boolean.class.getName() ) )
               result = Boolean.FALSE;
            else if ( type.equals( MOID.class.getName() ) )
               result = new MOID( "", "", new RID( "" ) );
            else if ( type.equals( Date.class.getName() ) )
               result = new Date( 0 );
            else
            {
               // Any other type is built through its public no-argument constructor, and a failure
               // there ends in the catch below with a null result.
               Class clazz = Class.forName( type );
               result = clazz.newInstance();
            }
         }

      } catch ( Exception e )
      {
         log.error( "getDefaultValue caught exception", e );
         result = null;
      }
      return result;
   }

   /**
    * The reference is a MOID of the attribute's declared type in the parent's resource, with the
    * parent's object id and the attribute name joined by a dot. For example, parent "eth0" with
    * attribute "stats" gives object id "eth0.stats".
    */
   private Object getDefaultComplex( MOID moid, String attribute,
            MBeanAttributeInfo aInfo )
   {
      // complex, it's a reference
      MOID new_moid = new MOID( aInfo.getType(), moid.getObjectId().getId()
               + "." + attribute, moid.getResourceId() );
      return new_moid;
   }

   /**
    * Builds a table named like a complex reference but always of class AxxMBTable. For example,
    * parent "card1" with attribute "ports" gives a table with object id "card1.ports". The table
    * is registered in the container DB, and its own attribute map is a TableMap that records the
    * parent MOID and attribute name.
    */
   protected Object getDefaultTable( MOID moid, String attribute,
            MBeanAttributeInfo aInfo )
   {
      MOID tableMoid = new MOID( AxxMBTable.class.getName(), moid.getObjectId()
               .getId()
               + "." + attribute, moid.getResourceId() );

      RowProvider rowProvider = createRowProvider( moid, tableMoid, attribute,
               aInfo );

      // Rows are read back from this adapter through the provider, which yields an empty array
      // when none are stored.
      MOID[] rows = rowProvider.getRows( getManagedResource() );
      int tableAccess = aInfo.getTableAccess();
      int maxRows = aInfo.getTableMaximumRows();
      AxxMBTable table = new AxxMBTable( rowProvider, tableAccess, rows,
               maxRows );
      table.setId( tableMoid );
      // insert table in container db
      MBeanContainerDB contDB = getManagedResource().getContainerDB();
      try
      {
         contDB.insertMBean( table );
         Map tableMap = new TableMap();
         tableMap.put( "parent", moid );
         tableMap.put( "parentAtt", attribute );
         // With a null value nothing is put. The call only installs tableMap as the entry for the
         // table MOID, and only when no entry exists yet.
         setAttribute( tableMoid, null, null, tableMap );
      } catch ( DBErrorException e )
      {
      }

      return tableMoid;

   }

   /**
    * Returns null when the container has no MBeanInfo for the MOID or the info lacks the
    * attribute.
    */
   protected MBeanAttributeInfo getAttInfo( MOID moid, String att )
   {
      MBeanAttributeInfo aInfo = null;
      ManagedResource mgmres = getManagedResource();
      MBeanContainer cont = mgmres.getMBeanContainer();
      MBeanInfo info = null;
      info = cont.getMBeanInfo( moid );

      if ( info != null )
         aInfo = info.getAttribute( att );
      else
         log.debug( "no info for " + moid );
      return aInfo;
   }

   /**
    * Looks up the metadata itself when none is passed and returns null when none is found. The
    * attribute type gives the row class name, and its constraint id selects the integer constraint
    * handed to the provider.
    */
   protected RowProvider createRowProvider( MOID parent, MOID tableMoid,
            String att, MBeanAttributeInfo aInfo )
   {
      if ( aInfo == null )
         aInfo = getAttInfo( parent, att );
      RowProvider rowProvider = null;
      if ( aInfo != null )
      {
         String rowClassName = aInfo.getType();
         String constrId = aInfo.getConstraintId();
         AxxIntConstraint rowsConstraint = (AxxIntConstraint)ConstraintRepositoryImpl
                  .getInstance().getConstraint( constrId );
         rowProvider = new DefaultRowProvider( rowsConstraint, rowClassName,
                  tableMoid );
      }
      return rowProvider;
   }

   public void setAttribute( MOID moid, String attribute, Object value )
   {
      setAttribute( moid, attribute, value, null );
   }

   /**
    * A moid with no entry gets useIfNull as its map when that is given, and a new HashMap
    * otherwise. A null value still creates the entry but leaves the attribute untouched, and an
    * AxxValue is stored as its plain value.
    */
   protected synchronized void setAttribute( MOID moid, String attribute,
            Object value, Map<String, Object> useIfNull )
   {
      Map<String, Object> attributes = db.get( moid );
      if ( attributes == null )
      {
         synchronized ( db )
         {
            if ( useIfNull != null )
               attributes = useIfNull;
            else
               attributes = new HashMap<String, Object>();
            db.put( moid, attributes );
         }

      }
      synchronized ( attributes )
      {
         if ( value != null )
         {
            if ( value instanceof AxxValue )
               value = ((AxxValue)value).getValue();

            attributes.put( attribute, value );

         }
      }
   }

   /**
    * Stores each attribute in list order through setAttribute, so null values are skipped and
    * AxxValues are unwrapped.
    */
   public void setAttributes( MOID moid, AttributeList attrList )
   {
      for ( int i = 0; i < attrList.size(); i++ )
         setAttribute( moid, attrList.getAttribute( i ).getName(), attrList
                  .getAttribute( i ).getValue() );
   }

   /**
    * Null parts of the pattern act as wildcards. The RID and OID are matched as strings.
    */
   public MOIDList findMBeans( MOID moid ) throws OperationException
   {

      String classname = moid.getClassname();
      RID rid = moid.getResourceId();
      String strRid = null == rid ? null : rid.toString();
      OID oid = moid.getObjectId();
      String strOid = null == oid ? null : oid.toString();
      MOIDList rc = findMOIDs( classname, strRid, strOid );
      return rc;
   }

   /**
    * Asks the container DB to create the MOID and reports true only if that call throws nothing.
    * This decides whether findMOIDs returns a match.
    */
   protected boolean created( MOID moid )
   {
      boolean rc = false;
      try
      {
         ManagedResource mr = this.mr;
         mr.getContainerDB().create( moid );
         rc = true;
      } catch ( Exception e )
      {
         // what about handling this exception?
      }
      return rc;
   }

   /**
    * Each null criterion matches anything. For example, cls null, rid "r1" and oid null match
    * every MOID whose resource id string is "r1", whatever its class and object id.
    */
   protected boolean matchMoid( String cls, String rid, String oid,
            MOID candidate )
   {
      boolean rc = false;
      boolean isClassMatch = false;
      boolean isRidMatch = false;
      boolean isOidMatch = false;
      if ( null != cls )
         isClassMatch = cls.equals( candidate.getClassname() );
      else
         isClassMatch = true;
      if ( null != rid )
         isRidMatch = rid.equals( candidate.getResourceId().toString() );
      else
         isRidMatch = true;
      if ( null != oid )
         isOidMatch = oid.equals( candidate.getObjectId().toString() );
      else
         isOidMatch = true;

      rc = isClassMatch && isRidMatch && isOidMatch;
      return rc;
   }

   protected MOIDList findMOIDs( String cls, String rid, String oid )
   {
      Iterator it;
      MOIDList rc = new MOIDList();
      // Holding the db lock keeps create and delete from changing the key set while it is
      // iterated.
      synchronized ( db )
      {
         it = db.keySet().iterator();
         while ( it.hasNext() )
         {
            MOID m = (MOID)it.next();
            if ( matchMoid( cls, rid, oid, m ) )
            {
               boolean createRc = created( m );
               if ( createRc ) rc.add( m );
            }
         }
      }

      return rc;
   }

   /**
    * A stored null is treated like a missing attribute, so it falls through to getDefaultValue,
    * which may itself store a complex or table default.
    */
   public synchronized Object getAttribute( MOID moid, String attribute,
            boolean supressError )
   {
      Object result = null;
      Map<String, Object> attributes = db.get( moid );
      if ( attributes != null )
         result = attributes.get( attribute );

      if ( result == null )
         result = getDefaultValue( moid, attribute );

      return result;

   }

   /**
    * A null or empty name array gives an empty list. Results follow the order of the names given,
    * and "Id" yields the MOID itself.
    */
   public AttributeList getAttributes( MOID moid, String[] attributes,
            boolean supressError )
   {
      AttributeList retvalue = new AttributeList();
      if ( attributes == null || attributes.length == 0 )
         return retvalue;

      for ( int i = 0; i < attributes.length; i++ )
      {
         Object value;
         String attName = attributes[i];
         if ( attName.equals( "Id" ) )
            value = moid; // no need to call getAttribute for Id ?
         else
            value = getAttribute( moid, attName, supressError );

         Attribute a = new Attribute( attName, value );
         retvalue.add( a );
      }

      return retvalue;

   }

   /**
    * A row's object id is the table's object id, a colon and an index. With no cached index the
    * search starts at the current row count. For example, three rows in table "card1.ports" try
    * "card1.ports:3" and then step upward while that id is already listed. With a cached index of
    * 3, the new row is "card1.ports:4" straight away.
    */
   public synchronized MOID addRow( MOID tableMoid, AttributeList attributes,
            String rowClassname ) throws AttributeNotFoundException,
            InvalidAttributeValueException
   {

      MOID[] rows = (MOID[])getAttribute( tableMoid, ATT_ROWS, false );
      MOIDList rowList = new MOIDList( rows );

      String tbloid = tableMoid.getObjectId().getId();
      MOID rowMoid = null;
      RID rid = tableMoid.getResourceId();
      // get cached row length
      int idx = 0;
      if ( cachedRowIndexes.containsKey( tableMoid ) )
      {
         Integer index = cachedRowIndexes.get( tableMoid );
         idx = index.intValue();
         // add new index to last one
         idx++;
         // we can be shure that this idx is not used.
         rowMoid = new MOID( rowClassname, tbloid + ":" + idx, rid );
      }

      else
      {

         // No cached data, we need to iterate through list of
         // MOIDs and generate a new MOID that doesn't exist:
         idx = rowList.size();
         rowMoid = new MOID( rowClassname, tbloid + ":" + idx, rid );
         while ( rowList.contains( rowMoid ) )
         {
            ++idx;
            rowMoid = new MOID( rowClassname, tbloid + ":" + idx, rid );
         }

      }
      // add or update cache index
      cachedRowIndexes.put( tableMoid, new Integer( idx ) );

      // The row's attributes are stored before the table's row array is replaced with the extended
      // copy.
      rowList.add( rowMoid );
      MOID[] newRows = rowList.toMOIDArray();
      setAttributes( rowMoid, attributes );
      setAttribute( tableMoid, ATT_ROWS, newRows );
      return rowMoid;
   }

   /**
    * Finds the table from the row's object id: the part before the last colon, as class AxxMBTable
    * in the row's resource, so "card1.ports:4" maps to "card1.ports". Only the table's row array
    * changes; the row's own attribute map and the row index cache stay as they are.
    */
   public void deleteRow( MOID rowMoid, String rowClassname )
            throws InstanceNotFoundException
   {
      if ( rowMoid == null )
         throw new IllegalArgumentException( "Cannot delete row with null MOID!" );

      // the table's oid is the row's oid up to the last ':'
      RID rid = rowMoid.getResourceId();
      String oid = rowMoid.getObjectId().getId();
      int idx = oid.lastIndexOf( ':' );
      String tbloid = null;
      if ( idx != -1 )
      {
         tbloid = oid.substring( 0, idx );
      }
      // okay, we now have the table's oid
      MOID tableMOID = new MOID( AxxMBTable.class.getName(), tbloid, rid );
      // get the current rows from the table
      MOID[] rows = (MOID[])getAttribute( tableMOID, ATT_ROWS, false );
      MOIDList moidList = new MOIDList( rows );

      // The row array is rewritten only when the row was actually listed, so deleting an unknown
      // row changes nothing.
      if ( moidList.remove( rowMoid ) )
      {
         rows = moidList.toMOIDArray();
         setAttribute( tableMOID, ATT_ROWS, rows );
      }

   }

   /**
    * Looks up the server on first call and reuses the static field afterwards.
    */
   protected static ManagementServer getManagementServer()
   {
      if ( server == null )
      {
         ServiceLocator locator = ServiceLocator.getInstance();
         server = (ManagementServer)locator.lookup( "ManagementServer", false );
      }
      return server;
   }

   /**
    * Reads rows through the enclosing adapter, so rows added by addRow or removed by deleteRow
    * show up on the next call.
    */
   class DefaultRowProvider implements RowProvider
   {
      private AxxIntConstraint constraint;

      private String rowClassname;

      private MOID tableMoid;

      DefaultRowProvider( AxxIntConstraint constraint, String rowClassname,
               MOID tableMoid )
      {
         this.constraint = constraint;
         this.rowClassname = rowClassname;
         this.tableMoid = tableMoid;
      }

      /**
       * Reads with errors suppressed and turns a missing row array into an empty one, so callers
       * never get null.
       */
      public MOID[] getRows( ManagedResource mgmres )
      {
         Object retVal = MemoryDbAdapter.this.getAttribute( tableMoid, ATT_ROWS, true );
         MOID[] result = (MOID[])retVal;
         if ( result == null )
         {
            result = new MOID[0];
         }

         return result;
      }

      public AxxIterator getRowIterator( ManagedResource mgmres,
               String[] fields )
      {
         return new GetRowIterator( mgmres, fields );
      }

      /**
       * Lets the shared row-iterator base fetch its rows through this provider's getRows.
       */
      private class GetRowIterator extends AbstractGetRowIterator
      {

         @Override
         public MOID[] fetchRows( ManagedResource mgmres )
         {
            return DefaultRowProvider.this.getRows( mgmres );
         }

         public GetRowIterator( ManagedResource mr, String[] fields )
         {
            super( mr, fields );
         }

      }

      public String getRowClassname()
      {
         return rowClassname;
      }

      public AxxIntConstraint getRowsConstraint()
      {
         return constraint;
      }

      /**
       * Takes a snapshot of the rows at call time, so rows added later are not seen by the
       * returned iterator.
       */
      public AxxIterator getAttributes( ManagedResource mgmres, String[] fields )
      {
         MOID[] rows = getRows( mgmres );
         RowIterator iter = new RowIterator( rows, fields, mgmres );
         return iter;
      }

   }

   /**
    * Each next_n call returns a single row, whatever n is: an AttributeList of the requested
    * fields, read through the managed resource.
    */
   static class RowIterator extends AbstractAxxIterator
   {
      private MOID[] rows;

      private String[] fields;

      private ManagedResource mr;

      private int cursor = 0;

      public RowIterator( MOID[] rows, String[] fields, ManagedResource mr )
      {
         super();
         this.fields = fields;
         this.mr = mr;
         this.rows = rows;

      }

      /**
       * Throws NoSuchElementException once every row has been returned.
       */
      public Object[] next_n( int n )
      {
         if ( cursor >= size() )
            throw new NoSuchElementException( "Reached end of iterator" );

         MOID rowMoid = rows[cursor];
         AttributeList row = mr.getAttributes( rowMoid, fields );
         cursor++;
         return new Object[] { row };

      }

      public boolean hasNext()
      {
         return size() - cursor > 0;
      }

      public int size()
      {
         // A null row array counts as empty.
         return rows == null ? 0 : rows.length;
      }

      public void close()
      {
      }

   }

   /**
    * Registers this adapter for container DB notifications, which keep db in step with object
    * creation and deletion.
    */
   public void open( Properties properties ) throws AxxException
   {
      ManagedResource mgmres = getManagedResource();
      MBeanContainerDB mbeanDB = mgmres.getContainerDB();
      mbeanDB.addNotificationListener( this );
   }

   public void close() throws AxxException
   {
   }

   /**
    * Marks the attribute maps that belong to tables created by getDefaultTable.
    */
   static class TableMap extends HashMap
   {

   }

   /**
    * A creation adds an empty entry, a deletion drops the entry with all of its attributes, and
    * any other notification type is ignored.
    */
   public void handleNotification( Notification notification, Object handback )
   {
      // type 0: object created, type 1: object deleted
      if ( notification.getTypeId() == NotificationType.NT_OBJECT_CREATION )
      {
         OCNotification ocn = (OCNotification)notification;
         MOID moid = (MOID)ocn.getSource();
         this.create( moid );
      } else if ( notification.getTypeId() == NotificationType.NT_OBJECT_DELETION )
      {
         ODNotification odn = (ODNotification)notification;
         MOID moid = (MOID)odn.getSource();
         this.delete( moid );
      }

   }

   public void delete( MOID moid )
   {
      synchronized ( db )
      {
         db.remove( moid );
      }

   }

   /**
    * An existing entry is kept, so a repeated creation notification does not wipe stored
    * attributes.
    */
   public void create( MOID moid )
   {
      if ( db.get( moid ) == null )
      {
         synchronized ( db )
         {
            HashMap map = new HashMap();
            db.put( moid, map );
         }
      }

   }

   /**
    * Handles each notification in list order, one by one.
    */
   public void handleNotifications( List notifications, Object handback )
   {
      Iterator iter = notifications.iterator();
      while ( iter.hasNext() )
      {
         Notification element = (Notification)iter.next();
         this.handleNotification( element, handback );
      }

   }

}
