/*
 * Holds the SNMP settings for one equipment type: loader, discovery and root classes, root OID,
 * version, bulk row count, MIB lists, signature maps and an identification function. Most getters
 * call ensureInitialized before reading; the trap class getters, getType and getIdFunction do not.
 * Credentials are read from the inherited container under the keys "AUTH", "user" and "pass"
 * rather than from fields.
 */
package no.dravivio.il.snmp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import no.dravivio.common.config.ConfigContainerImpl;

import org.apache.log4j.Logger;

public class SnmpConfigEntry extends ConfigContainerImpl
{
  private String eqLoaderClass;
  private String eqRootClass;
  private String eqRootOid;
  private String discoveryClass;
  private String userName;
  private String password;
  private String authentication;
  private String snmpversion;
  private String alarmStatusLoaderClass;
  private String bulkNumRows;
  /**
   * Adapter name mapped to its MIB list. getMibs casts each value to ArrayList, so the collections
   * stored here must be ArrayLists.
   */
  private Map mibs = new HashMap();
  private List<Map<String,String>> sigOids = new ArrayList<Map<String,String>>();
  private Collection defaultmib;
  private IdentificationFunction idFunction = null;
  private Logger log = Logger.getLogger("il.snmp.SnmpConfigEntry");
  private String trapMapperClass;
  private String trapSyncerClass;

  public String getSnmpversion()
  {
      ensureInitialized();
      return snmpversion;
  }
  public String getBulNumRows()
  {
      ensureInitialized();
      return bulkNumRows;
  }
  public String getAuthentication()
  {
      ensureInitialized();
      // Reads the container entry "AUTH"; the authentication field set by setAuthentication is not
      // consulted.
      return (String)get("AUTH");
  }
  public String getUsername()
  {
      ensureInitialized();
      return (String)get("user");
  }
  public String getPassword()
  {
      ensureInitialized();
      return (String)get("pass");
  }
  public void setBulkNumRows(String newRowsNum)
  {
      this.bulkNumRows = newRowsNum;
  }
  public void setSnmpversion(String newVersion)
  {
      this.snmpversion = newVersion;
  }
  public void setAuthentication(String auth)
  {
      this.authentication = auth;
  }
  public String getDiscoveryClass()
  {
    ensureInitialized();
    return discoveryClass;
  }

  public String getEqLoaderClass()
  {
    ensureInitialized();
    return eqLoaderClass;
  }

  public String getAlarmStatusLoaderClass()
  {
      ensureInitialized();
      return alarmStatusLoaderClass;
  }

  /**
   * Returns a new list with the default MIBs first, then those for the named adapter. Either part
   * is skipped when missing, so an unknown adapter with no defaults gives an empty list.
   */
  public Collection getMibs(String adapter)
  {
        ensureInitialized();
        ArrayList retValue = new ArrayList();
        if(defaultmib != null)
        {
            Iterator iter = defaultmib.iterator();
            while(iter.hasNext())
            {
                retValue.add(iter.next());
            }
        }
        ArrayList list = (ArrayList) mibs.get(adapter);
        if(list != null)
        {
            Iterator iter = list.iterator();
            while(iter.hasNext())
            {
                retValue.add(iter.next());
            }
        }
        return retValue;
  }

    public String getType()
    {
        // The type is the id of this container's own identifier.
        return getId().getId();
    }

  public void addSignature( String oid, String val )
  {
      // The first call creates signature 0. Every later oid/value pair added this way goes into
      // that same first map, whereas addSignature(Map) appends a separate signature.
      if(sigOids.isEmpty())
         sigOids.add( new HashMap<String,String>() );
      sigOids.get( 0 ).put( oid, val );
  }

  public void addSignature( Map<String,String> signature )
  {
      sigOids.add( signature );
  }

  public Map<String,String> getSignature()
  {
    ensureInitialized();
    // Only the first signature is returned. With no signatures added, get(0) throws
    // IndexOutOfBoundsException.
    return sigOids.get( 0 );
  }

  public List<Map<String,String>> getSignatures()
  {
    ensureInitialized();
    return sigOids;
  }
  public void setMibs(String adapter,Collection mibs)
  {
    this.mibs.put(adapter,mibs);
  }
  public void setMibs(Collection mibs)
  {
    this.defaultmib = mibs;
  }



  public void setDiscoveryClass(String discoveryClass)
  {
    this.discoveryClass = discoveryClass;
  }
  public void setEqLoaderClass(String eqLoaderClass)
  {
    this.eqLoaderClass = eqLoaderClass;
  }
  public void setAlarmStatusLoaderClass(String alarmStatusLoaderClass)
  {
      this.alarmStatusLoaderClass = alarmStatusLoaderClass;
  }
  
  public void setIdentificationFunction( String classname,Properties props)
  {
     try {
     	// The class must have a public no-argument constructor and implement
     	// IdentificationFunction. On any failure the error is logged and idFunction keeps its
     	// previous value, initially null.
     	Class cl = Class.forName(classname);
     	IdentificationFunction funct = (IdentificationFunction) cl.newInstance();
     	funct.init(props);
     	// Assigned only after init succeeds, so a function whose init throws is never installed.
     	idFunction = funct;
     } catch ( Exception e ) {
        log.error( "Failed to create id function '"+classname+"'",e );
     }
  }
  
  public IdentificationFunction getIdFunction()
  {
      return idFunction;
  }
  public String getEqRootClass()
  {
	  ensureInitialized();
	  return eqRootClass;
  }
  
  public void setEqRootClass(String eqRootClass)
  {
	  this.eqRootClass = eqRootClass;
  }
  
  public String getEqRootOid()
  {
	  ensureInitialized();
	  return eqRootOid;
  }
  
  public void setEqRootOid(String eqRootOid)
  {
	  this.eqRootOid = eqRootOid;
  }

  public void setTrapMapperClass( String trapMapperClass )
  {
      this.trapMapperClass = trapMapperClass;
  }

  public String getTrapMapperClass()
  {
      return trapMapperClass;
  }

  public void setTrapSyncerClass( String trapSyncerClass )
  {
      this.trapSyncerClass = trapSyncerClass;
  }

  public String getTrapSyncerClass()
  {
      return trapSyncerClass;
  }
}
