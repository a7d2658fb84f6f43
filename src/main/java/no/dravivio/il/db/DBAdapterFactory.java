/*
 * Builds the database adapter by loading the class named in the properties by reflection and
 * calling its no-argument constructor, falling back to the in-memory adapter when the property is
 * absent.
 */
package no.dravivio.il.db;

import java.util.Properties;

import no.dravivio.common.Logger;
import no.dravivio.common.msg.AxxException;
import no.dravivio.common.msg.Msg;

/**
 * This factory creates the DBAdapter named by the property "DBResource.db.class".
 */
public class DBAdapterFactory 
{
   private static Logger log = Logger.getLogger( "db.DBAdapterFactory" );
   
   private static String DEFAULT_CLASS = "no.dravivio.il.db.MemoryDbAdapter";
   
   private DBAdapterFactory()
   {
   }
      
   public static  DBAdapter createAdapter( Properties props ) throws AxxException
   {
      try
      {
         String className = props.getProperty( "DBResource.db.class", DEFAULT_CLASS );
         Class clazz = Class.forName( className );
         DBAdapter adapter = (DBAdapter)clazz.newInstance();
         return adapter;
      }
      catch( Exception ex )
      {
         log.fatal( "createAdapter: got exception:", ex );
         // Any failure is logged and rethrown wrapped in an AxxException, such as an unknown
         // class, no usable no-argument constructor, or a class that is not a DBAdapter.
         throw new AxxException( new Msg( 1, -10000, "DBAdapterFactory got exception", ex ) );
      }
   } 
}
