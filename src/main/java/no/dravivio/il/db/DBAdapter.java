package no.dravivio.il.db;

import java.util.Properties;

import no.dravivio.common.msg.AxxException;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributeNotFoundException;
import no.dravivio.mgt.InstanceNotFoundException;
import no.dravivio.mgt.InvalidAttributeValueException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;

/**
 * The storage behind a DBResource: keeps the attribute values of the
 * managed objects of the resource. Made by {@link DBAdapterFactory}.
 */
public interface DBAdapter
{
   /**
    * Sets the resource the adapter stores for; called before open.
    */
   public void setManagedResource( ManagedResource mr );

   /**
    * Comes after setManagedResource. An AxxException reports a storage that cannot be opened.
    */
   public void open( Properties properties ) throws AxxException;

   public void close() throws AxxException;

   public void setAttribute( MOID moid, String attribute, Object value );

   public void setAttributes( MOID moid, AttributeList attrList );

   /**
    * supressError asks the implementation not to report a missing attribute or object as an error.
    */
   public Object getAttribute( MOID moid, String attribute, boolean supressError );

   public AttributeList getAttributes( MOID moid, String[] attributes, boolean supressError );

   /**
    * Adds a row with the given attributes to a table.
    * 
    * @return the MOID of the new row
    */
   public MOID addRow( MOID tableMoid, AttributeList attributes, String rowClassname )
            throws AttributeNotFoundException, InvalidAttributeValueException;

   /**
    * rowClassname names the class of the row, as for addRow. A row that is not stored gives
    * InstanceNotFoundException.
    */
   public void deleteRow( MOID rowMoid, String rowClassname ) throws InstanceNotFoundException;

   /**
    * Finds the stored managed objects matching the MOID; null parts of the
    * MOID match anything.
    */
   public MOIDList findMBeans( MOID moid );
}
