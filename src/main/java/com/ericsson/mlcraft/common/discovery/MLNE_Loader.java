package com.ericsson.mlcraft.common.discovery;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCache;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCacheIf;
import com.ericsson.mlcraft.common.util.MOIDHelper;
import com.ericsson.mlcraft.common.util.MocToClassLut;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.notification.filter.NeMgtFilter;
import no.dravivio.mgt.query.Loader;
import no.dravivio.mgt.query.QueryPath;
import no.dravivio.mgt.query.QueryPathElement;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;
import no.dravivio.mgt.relation.RoleNotFoundException;

/********************************************************************
 * @excelRowID Loaders
 * 
 * @abr MLNE_Loader
 *  
 * @alias MlcraftLoader
 * 
 * @quickDescription 
 * MLNE_Loader defines methods and functionality that Loaders can reuse to implement their loaders.
 *  
 * It functions as a super class for other JAVA classes that are used for loading managed objects of
 * a particular type.
 *
 * It extends Loader of MlCraft. 
 * 
 * @description
 * <p>MLNE_Loader defines methods and functionality that Loaders can reuse to implement their loaders.
 * All loaders should extend MLNE_Loader and implement the abstract
 * <code>MOIDList handleSearch(QueryPath query)</code>. <br>
 * It handles functionality that the loaders need to retrieve the mBean class based on moc and index,
 * using separate lookup tables for near end and far end objects. <br>
 * Query results are cached per query in a cache shared by all loaders.<br>
 * The entity cache can be set with
 * <code>void setEntityCache(MLNE_EntityCacheIf cache)</code>; otherwise it is taken from
 * MLNE_EntityCache when the resource is set.
 *  
 * 
 * @abbrev loader
 * 
 * @patterns
 * Mapping/configuration pattern, Delegation pattern
 *  
 * @seeAlso 
 * <ul>
 *  <li><a href="SNMP_Loader.html">SNMP loader</a></li>
 *  <li><a href="Loader_Structure.html">ELSM</a></li>
 *  <li><a href="StaticSnmp.html">Static SNMP semantics</a></li>
 *  <li><a href="QueryPath.html">Query path</a></li>
 *  <li>MLNE_EntityCache</li>
 *  <li>axxdoc Loader</li>
 * </ul> 
 * 
 */
public abstract class MLNE_Loader extends Loader implements IMC
{

  protected static Logger log = Logger.getLogger();
  
  /**
   * The SnmpAdapter.
   */
  protected SnmpAdapter snmpAdapter;
  
  /**
   * The MLNE_EntityCacheIf instance with cached modules.
   */
  protected MLNE_EntityCacheIf mltnEntityCache;
  
  /**
   * The RelationService instance.
   */
  protected RelationService    relationService;
  
  
  /**
   * The ManagementServer instance.
   */
  protected ManagementServer      managementServer;
  
  
  private final String ATTR_MOC = "Moc";
  
  private final String STR_LOADER = "Loader ";
  
  protected final static char CLASSNAME_SEPERATOR = '.';

  protected final static char MOID_IDX_SEPERATOR = ':';
  
  
  private final static String    CHASSIS_TYPE = "Type";
    
  private AxxEnum chassisType = null;

  private boolean useCache = true;
  
  static Map<String, List> QueryMBeansKeys = new HashMap<String, List>();
  
  /**
   * Mapping Object's (SNMP OID) class such as Module for example to mBean class
   */
  protected HashMap<Object, String>   mocToClass = new HashMap<Object, String>();
  
  
  protected MocToClassLut nearEndMocLut = new MocToClassLut();
  protected MocToClassLut farEndMocLut  = new MocToClassLut();
  
  /**
   * Set the SNMP adapter used by the relevant loader.
   */
  public void setSnmpAdapter(SnmpAdapter adapter)
  {
    this.snmpAdapter = adapter;
  }
  
  
  /**
   * Returns chassis type as AxxEnum.
   * 
   * @return chassisType as AxxEnum 
   */
  public AxxEnum getChassisType()
  {
    // The chassis type is looked up once and then kept for the lifetime of this loader.
    if( this.chassisType == null){
      StaticSnmpIdxHelper helper = StaticSnmpIdxHelper.instance();
      MOID chassisMoid = null;
      // Chassis instances are searched by any class prefix with the static chassis index; the
      // first match is used.
      MOID searchMoid = new MOID("com.ericsson.mlne.im.barebone.chassis.Chassis" , "*" + MOID_IDX_SEPERATOR + helper.getChassisIdx(), null);
      MOIDList mList = getManagementServer().queryMBeans(searchMoid);
      if(mList.size()>0)// should be anyway true
        chassisMoid = mList.get(0);
      try{
        // If no chassis was found, chassisMoid stays null and is still passed to getAttribute.
        this.chassisType = (AxxEnum) getManagementServer().getAttribute(chassisMoid, CHASSIS_TYPE);
      }catch (MBeanException e)
      {
        throw new RuntimeException(e);
      }
      catch (OperationException e)
      {
       throw new RuntimeException(e);
      }
    }
    return this.chassisType;
  }
  
  /**
   * Returns NPU module index using MOID index of the Chassis object <br>
   * Utility method used by loaders which creates NPU objects. 
   * 
   * @return NPU module index
   */
  protected long getNPUIndex()
  {
    StaticSnmpIdxHelper helper = StaticSnmpIdxHelper.instance();
    long npuIndex = 0;
    MOID chassisMoid = null;
    MOID searchMoid = new MOID("com.ericsson.mlne.im.barebone.chassis.Chassis" , "*" + MOID_IDX_SEPERATOR + helper.getChassisIdx(), null);
    MOIDList mList = getManagementServer().queryMBeans(searchMoid);
    if(mList.size()>0) // should be anyway true
      chassisMoid = mList.get(0);
    try {
      // The NPU slot position is read from the chassis and turned into a module index using the
      // chassis type, since the module index for a slot depends on that type.
      Long slotPosition = (Long) getManagementServer().getAttribute(chassisMoid, "NPUSlotPosition");
      AxxEnum chassiType = getChassisType();
      npuIndex = helper.getModuleIdx(slotPosition.longValue(), chassiType);
    }
    catch (MBeanException e) {
      throw new RuntimeException(e);
    }
    catch (OperationException e) {
      throw new RuntimeException(e);
    }

    return npuIndex;
  }

  /**
   * Set the resource which this loader work against.
   * 
   * @param res Resource.
   */
  public void setResource(ManagedResource res)
  {
    // When the resource is an SNMP resource its adapter replaces any adapter set before; the
    // entity cache is then always reset from the resource id, overriding an earlier setEntityCache
    // call.
    super.setResource(res);
    if (res instanceof SnmpResource)
    {
      this.snmpAdapter = ((SnmpResource) res).getAdapter();
    }
    this.mltnEntityCache = MLNE_EntityCache.instance(res.getRID(), this.snmpAdapter);
  }

  /**
   * Property setter for MLNE_EntityCache instance to be used by the loder.
   * 
   * @param cache MLNE_EntityCache instance storing previously loaded instances of defined MBean classes (eg. Module).
   */
  public void setEntityCache(MLNE_EntityCacheIf cache)
  {
    if (cache == null)
    {
      throw new IllegalArgumentException("Entity cache property cannot be set to null.");
    }
    this.mltnEntityCache = cache;
  }
    

  /**
   * Abstract method that must be overriden in subclass of MLNE_Loader.
   */
  protected abstract MOIDList handleSearch(QueryPath query);
    
  /**
   * Chop the String given by s at the last occurrence (from right) of
   * character c.
   * 
   * Some examples: chopString( "com.ericsson.mlne.pm.core.Tp", '.') returns
   * "Tp". chopString( "com.ericsson.mlne.atm.core:1234:0", ':') returns
   * "0" chopString( "AtmModule", '.') returns
   * "AtmModule".
   * 
   * @param s the string to be chopped
   * 
   * @param c the separation character to chop s with
   * 
   * @return The String containing the chars after the last occurrence of c.
   */
  protected String chopString(String s, char c)
  {
    String retVal = s;

    if (s != null)
    {
      int idx = s.lastIndexOf(c);
      // A separator at position 0 is not treated as a match, so a string starting with c is
      // returned unchanged; a trailing c gives an empty string.
      if ((idx > 0) && (idx < s.length()))
      {
        retVal = s.substring(idx + 1);
      }
    }
    return retVal;
  }
  
  /**
   * Property setter for ManagementServer instance to be used by the loder.
   * 
   * @param server ManagementServer instance implementing the ,,thin'' interface.
   */
  public void setManagementServer(ManagementServer server)
  {
    if (server == null)
    {
      throw new IllegalArgumentException("ManagementServer property cannot be set to null.");
    }
    this.managementServer = server;
  }
  
  
  protected ManagementServer getManagementServer()
  {
      
    // The management server is looked up lazily on first use when none was set.
    if (this.managementServer == null)
    {
      Object o;
      ServiceLocator locator = ServiceLocator.getInstance();      
      o = locator.lookup("ManagementServer", true);
      this.managementServer = (ManagementServer)o;
    }

    return this.managementServer;
  }
  
  /**
   * Property setter for RelationService instance to be used by the loder.
   * 
   * @param relationService RelationService instance implementing the ,,thin'' interface.
   */
  public void setRelationService(RelationService relationService)
  {
    if (relationService == null)
    {
      throw new IllegalArgumentException("RelationService property cannot be set to null.");
    }
    this.relationService = relationService;
  }
  
  /**
   * Returns the RelationService used to update the relations.
   * 
   * @see RelationService
   */
  protected RelationService getRelationService()
  {
      
    // The relation service is looked up lazily on first use when none was set.
    if (this.relationService == null)
    {
      ServiceLocator locator = ServiceLocator.getInstance();      
      this.relationService = (RelationService)locator.lookup("RelationService", true);
    }

    return this.relationService;
  }
  

  /**
   * Returns the value of the specified attribute as that attribute is known by this MBean.
   * 
   * @param moid - the moid of MBean.
   *
   * @param attributeName - the name of the attribute.
   *
   * @return the value of the specified attribute.
   *
   */
  protected Object getAttribute(MOID moid, String attributeName) {
    Object o = null;
    try {
      // Errors are logged and null is returned, so callers must handle a null value.
      o = getManagementServer().getAttribute(moid, attributeName);
    } catch (MBeanException e) {
      log.error("getAttribute() got MbeanException.", e);
    } catch (OperationException e) {
      log.error("getAttribute() got OperationException.", e);
    }
    return o;
  }


  /**
   * Fetches all MBeans of class described in moid
   * 
   * @param moid - description of class to fetch 
   * 
   * @return - return list of MBeans with given moid.
   */
   protected MOIDList getInstancesFromDb(MOID moid)
   {
       return this.resource.getContainerDB().find(moid, (QueryPath) null);
   }
   
   /**
    * Get list of related MBeans found by RelationDB. 
    * The relations searched for are described in query.<br>
    * It is assumed that only one element will be in the <code>query</code> .
    * Which MBeans will be returned is determined by role name <code>toRole</code>.
    * 
    * @param query - describes relations of MBeans to fetch ; it is assumed that only one element will be in the <code>query</code>. 
    * @param toRole - name of roles; determines groups of MBeans returned   
    *  
    * @return - list of MBeans which are related to one of MBean defined in query.
    */
   protected MOIDList getRelatedObjectsFromDb(QueryPath query, String toRole)
   {
  MOIDList relatedMoids = new MOIDList();
  try
  {
    RelationResult [] result = 
   resource.getRelationDB().queryMBeans(query);
    for (int i = 0; i < result.length; i++)
    {
        try
        {
        // Each relation found contributes the MOID that plays toRole; a relation lacking that role
        // is logged and skipped.
        relatedMoids.add(result[i].getRelation().getRole(toRole));
        }
        catch (RoleNotFoundException e)
        {
        // Should never occur
            log.error(e);
        }
    }
  }
  catch (RelationNotFoundException e)
  {
      // If the relation is not found, an empty list is returned.
      log.error(e);
  }
  return relatedMoids;
   }
   
    
  /**
   * Compare MOIDs from <code>newNodes</code> and <code>dbNodes</code> looking
   * for nodes which are not exist in <code>newNodes</code>.
   * If nodes from <code>dbNodes</code> are not found in <code>newNodes</code>
   * than they are removed from information model.
   *
   * @param newNodes  list of MOIDs for the newly created MBeans
   * @param dbNodes   list of MOIDs for old, already existing MBeans
   */
  
  protected void removeObsoleteNodes(MOIDList newNodes, MOIDList dbNodes)
  {
    // Lookups go through a set built from the new nodes so each db node is checked in constant
    // time.
    HashSet<Object> newNodesSet = new HashSet<Object>(newNodes);
    Iterator i = dbNodes.iterator();
    while (i.hasNext())
    {
        MOID moid = (MOID)i.next();
        if (!newNodesSet.contains(moid))
        {
      if (log.isInfoEnabled())
      {
        log.info("Removing non existing node " + moid + " from information model.");
      }
        // Delete database node
      try
      {
        // The node is deleted from the information model first; only if that succeeds are cached
        // query results holding it dropped. Failures are logged at debug level and the loop goes
        // on with the next node.
        getManagementServer().delete(moid);
        
        QueryMBeansCache.removeCache(moid);
        
        
      }
      catch (Exception e) 
      {
      Logger.getLogger().debug(e);
      }
    
        }
    }
  }

  /**
   * Clear the class level cache for queryMBeans operation.
   */
  public static void clearQueryMBeansCache()
  {
    QueryMBeansCache.clearCache();
  }
  
  public static void clearCacheByMoid(MOID moid)
  {
    QueryMBeansCache.clearCacheByMoid(moid);
  }

  /**
   * Removes all cached query results stored by the loader with the given class name.
   */
  public static void clearCacheByLoader(String loader)
  {
    QueryMBeansCache.clearCacheByLoader(loader);
  }

  /**
   * Caches results from queryMBeans on query base. <tt>QueryMBeansCache</tt>
   * provides static methods to add/remove query result from loader to cache database.
   * This static database is shared between all NE loaders.
   * <p> <tt>QueryMBeansCache</tt> implements interface <tt>NotificationListener</tt> via witch
   * it must be added to NotificationHandler to be able to receive <tt>ReConnect</tt> notification. 
   * It is done in constructor <tt>QueryMBeansCache</tt>. 
   * </p>
   * <p>Population of <tt>QueryMBeansCache</tt> is done in queryMBeans.
   * After execution of handleSearch, the result is added to cache with unique query description. <br>
   * <tt>QueryMBeansCache</tt> has to be accessed before  handleSearch to retrieve the result
   * and after handleSearch to populate database with fresh data retrieved by handleSearch. </p>
   * <p>
   * Example how QueryMBeansCache could be used by loader:<br>
   * <code>
   *  public MOIDList queryMBeans( QueryPath query )<br>
   *  {<br>
   *  MOIDList mOIDList = null;<br>
   *  String hashKey = "";<br>
   *  hashKey = QueryMBeansCache.getHashKey(query);<br>
   *  mOIDList = QueryMBeansCache.getCache(hashKey);<br>
   *  if (mOIDList != null)<br>
   *  {<br>
   *    if (log.isDebugEnabled())<br>
   *     log.debug("Loader "+this.getClass().getName()+" loading from moid cache with query " + query);<br>
   *    return mOIDList;<br>
   *  }<br>
   *  MOIDList m = handleSearch(query);<br>
   *  // Place query result into QueryMBeansCache<br>
   *  QueryMBeansCache.putCache(hashKey,m);<br>
   *  return m;<br>
   *  }<br>
   *  </code>
   * </p>
   * 
   *
   */
  private static class QueryMBeansCache implements NotificationListener
  {
      
    /**
     * Loading the nested class creates one instance whose constructor registers it for ReConnect
     * notifications; the instance is kept alive only through that registration.
     */
    static
    {
      new QueryMBeansCache();
    }
    
    
    private QueryMBeansCache()
    {
      ServiceLocator sl = ServiceLocator.getInstance();
      Object obj = sl.lookup("NotificationHandler", true);
      NotificationHandler nh = (NotificationHandler)obj;
          // The handback string "ReConnect" is what handleNotification checks before clearing the
          // cache.
          nh.addNotificationListener(this, new NeMgtFilter(MOID.NULL, 13), "ReConnect");
    }
    
    /**
     * Shared by every loader in the process: maps query hash key to the MOIDs found for it.
     */
    private static Hashtable<String,MOIDList> queryMBeansHash = new Hashtable<String,MOIDList>(3001);

    /**
     * Clear the queryMBeans result database for all loaders.<br>
     * <code>QueryMBeansCache</code> must be registered as a notification listener for <code>ReConnect</code> in
     * NotificationHandler to be able to receive notifications.
     */
    public static synchronized void clearCache()
    {
      queryMBeansHash.clear();
    }

    private static synchronized String getHashKey(QueryPath query)
    {
      // The key is the query text followed by relation type, role from and role to of each
      // element, so two queries with the same text but different relation roles get different
      // cache entries.
      String hashKey = query.toString();
      QueryPathElement[] queryPathElement = query.getQueryPathElements();
      for (int i = 0; i < queryPathElement.length; i++)
      {
        hashKey = hashKey +queryPathElement[i].getRelationType()
                          +queryPathElement[i].getRoleFrom()
                          +queryPathElement[i].getRoleTo();
      }
       
      return hashKey;
    }
    
    /**
     * Gets cached QueryMBeans result from query hashkey.
     * 
     * @param hashKey as key in the queryMBeansHash of the result to be returned
     * @return cached result
     * @see QueryMBeansCache
     */
    private static synchronized MOIDList getCache(String hashKey)
    {
      return queryMBeansHash.get(hashKey);
    }

    /**
     * Adds <code>mOIDList</code> to the database using
     * <code>hashKey</code> as key. If <code>mOIDList</code>
     * hasn't any element them <code>mOIDList</code> won't be added to the
     * database. This means that this query will be processed by handleSearch anyway.
     * 
     * @param hashKey as key in the queryMBeansHash of the result to be returned
     * @param mOIDList as a value of the result if couple <hashKey,mOIDList> to be stored
     * @see QueryMBeansCache
     */
    private static synchronized void putCache(String hashKey, MOIDList mOIDList)
    {
      // Null or empty results are never stored, so a query that found nothing always goes to
      // handleSearch again on the next call.
      if ( (mOIDList != null) && (mOIDList.size() > 0) )
        queryMBeansHash.put(hashKey, mOIDList);
    }

    /**
     * Removes every cached result that contains the given moid.
     */
    private static synchronized void removeCache(MOID moid)
    {
      Iterator<Map.Entry<String, MOIDList>> i = queryMBeansHash.entrySet().iterator();
      while (i.hasNext())
      {
    Map.Entry<String, MOIDList> cache = i.next();
    // Any cached query result that contains the moid is dropped whole, since it may now list a
    // deleted object.
    if ( cache.getValue().contains(moid) ) 
    {
      i.remove();
    }
    
      }
      
    }

    /**
     * This method we use to remove an element from cache.
     * Every time we commit something in db it is possible that we get some instances of
     * a class that is loaded in our cache. If we type a filter with *:* we end up with
     * a set of moids that is already commited in the cache. This method removes it if 
     * there is something about that class in cache.
     * Here we parse and match every class that we have in cache with the class of an
     * instance, if it matches by extention we remove that element from the cache.
     * 
     * @param moid
     */
    private static synchronized void clearCacheByMoid(MOID moid)
    {
      String moidClass = moid.getClassname();
      
      ServiceLocator locator = ServiceLocator.getInstance();
      ManagementServer managementServer = (ManagementServer)locator.lookup("ManagementServer", true);

      boolean removeable = false;
      
      Iterator<Map.Entry<String, MOIDList>> i = queryMBeansHash.entrySet().iterator();
      while (i.hasNext())
      {
        Map.Entry<String, MOIDList> cache = i.next();
        Iterator e = cache.getValue().iterator();
        while (e.hasNext())
        {
          MOID m = (MOID)e.next();
          // An entry is dropped if any of its MOIDs is an instance of the given moid's class,
          // including subclasses as judged by the management server.
          if (managementServer.isInstanceOf(m, moidClass))
          {
            removeable = true;
          }
        }
        if (removeable)
        {
          i.remove();
          // The flag is reset per entry so one match does not cause the following entries to be
          // removed.
          removeable = false; 
        }
        
      }
      
    }

    /**
     * Removes the cached results whose keys were stored for the given loader and empties its key list.
     */
    public static synchronized void clearCacheByLoader(String loader)
    {

      Iterator j = QueryMBeansKeys.keySet().iterator();
      while (j.hasNext())
      {
        String key = (String)j.next();
        Object value = QueryMBeansKeys.get(key);
        // Only the list stored under exactly this loader name is used; the cached results its keys
        // point to are removed, then the list is emptied but kept in the map.
        if (key.equals(loader))
        {
          List mbeansKeys = (List) value;
          for (int i = 0; i < mbeansKeys.size(); i++)
          {
            String queryMBeansKey = (String) mbeansKeys.get(i);
            queryMBeansHash.remove(queryMBeansKey);
          }
          if (QueryMBeansKeys.get(key).size() > 0)
            QueryMBeansKeys.get(key).clear();
        }
      }

    }
    
    /**
     * Handle notification.
     * Clears the cache when the notification was registered with the <code>ReConnect</code> handback.
     */
    public void handleNotification(Notification notification,Object handback)
    {
      // Only notifications delivered with the "ReConnect" handback clear the cache; any other
      // handback is ignored.
      if (handback != null && handback.toString().equals("ReConnect"))
      {
        clearCache();
      }

    }

    /**
     * Batched notifications are ignored, so only single notifications can clear the cache.
     */
    public void handleNotifications(java.util.List<Notification> notifications, Object handback) {
    }
    
  }

  
  /** 
   * Gets answer to Query from cache if available in cache, otherwise calls handleSearch and stores result.
   * @param query  query submitted
   * @return List of found MOIDs
   * @see QueryMBeansCache
   */
  public MOIDList queryMBeans(QueryPath query)
  {
    MOIDList mOIDList = null;
    String hashKey = "";
    
    // With caching off the hash key stays empty and nothing is read from or written to the shared
    // cache.
    if (useCache == true)
    {
        hashKey = QueryMBeansCache.getHashKey(query);
        mOIDList = QueryMBeansCache.getCache(hashKey);
    
        if (mOIDList != null)
        {
          if (log.isDebugEnabled())
           log.debug("Loader "+this.getClass().getName()+" loading from moid cache with query " + query);
          return mOIDList;
        }
    }
    
    if (log.isDebugEnabled())
      log.debug("Loader "+this.getClass().getName()+" loading with query " + query);
    
    MOIDList m = handleSearch(query);
    
    if (useCache == true)
    {
      // The result is stored under the hash key and the key is also recorded against this loader's
      // class name, so clearCacheByLoader can later drop exactly the entries this loader produced.
      QueryMBeansCache.putCache(hashKey,m);
      
      
      // Key lists are keyed by the concrete subclass name, not by instance; all instances of one
      // loader class share one list, and the same key may be appended more than once.
      String loaderName = this.getClass().getName();
      synchronized (QueryMBeansCache.class) {
      if (!QueryMBeansKeys.containsKey(loaderName))
      {
        List keylist = new ArrayList();
        keylist.add(hashKey);
        QueryMBeansKeys.put(loaderName, keylist);
      }
      else
      {
        List keylist = QueryMBeansKeys.get(loaderName);
        keylist.add(hashKey);
        QueryMBeansKeys.put(loaderName, keylist);
      }
      }
    }
    
    return m;
  }


  /**
   * Returns moc of Module with <code>moid</code>.
   * 
   * The module's moc is either retrieved from matching the slot info in the moid with the chassis type,
   * or from querying the module's parent (instead of the module itself) for its module information.
   * 
   * @param moid the moid of the object whose module is looked up
   * 
   * @return moc of the module
   */
  public String getModuleMoc(MOID moid)
  {
    String moduleMoc = "";
    
    long moidIdx = MOIDHelper.Instance().getIdx(moid);
    // A slot number of -1 means the object is not in a physical slot, so the slot search is
    // skipped.
    long moduleSlot = StaticSnmpIdxHelper.instance().getSlotNo(moidIdx);

    if (moduleSlot != -1)
    {    
      // The module is inserted in a slot. 
      // Find the physical module object in IM and check the moc attribute
      
      // create search moid, <i>Instances operation on subclasses are handled by IM</i>
      chassisType = getChassisType();
      long moduleIdx = StaticSnmpIdxHelper.instance().getModuleIdx(moduleSlot, chassisType);
      MOID searchMoid = new MOID("com.ericsson.mlne.im.common.physical.Module", "*" + MOID_IDX_SEPERATOR + moduleIdx, resource.getRID());

      MOIDList mList = this.getManagementServer().queryMBeans(searchMoid);
      
      // The slot path is used only when exactly one module matches; zero or several matches fall
      // through to the parent search.
      if(mList.size() == 1) {
        // found one
        try {
          moduleMoc = (String)this.getManagementServer().getAttribute(mList.get(0), ATTR_MOC);   
          return moduleMoc;
        } catch (MBeanException e) {
          log.error(e);
        } catch(OperationException e) {
          log.error(e);
        }
      }
      
    }
    
    if (moduleMoc.equals(""))
    {
      try
      {
        // The module is not inserted in a slot. 
        // Loaders that have objects contained by vitual modules can call this method 
        // to find the module moc for those objects. 
        // Find the parent module (parent of the virtual module) in IM and check the moc attribute
        
          String [] toClass = {"com.ericsson.mlne.im.common.physical.Module"};

          // The parent module is found by following the "child" to "parent" relation toward Module
          // classes.
          RelationResult [] result = 
         getRelationService().getReferencedMBeans("AXXRelation", "child", 
            moid, "parent", toClass, 5);
          if ( result.length > 0 )
          {
            MOID moduleMoid = result[0].getMOID();
            try
          {
              // One more step up is tried: if the found module has its own parent module, that
              // parent's moc is used; a failure here keeps the first module.
              result = this.getRelationService().getReferencedMBeans("AXXRelation", "child",
                 moduleMoid, "parent", toClass, 5);
            if ( result.length > 0 )
               moduleMoid = result[0].getMOID();
            }
          catch (Exception e) // no parent - this is assumed physical module 
            {
            }
          Object o = getAttribute( moduleMoid, ATTR_MOC );
          // A moc that is not a String leaves the result empty and is logged.
          if ( o instanceof String)
          {
            moduleMoc = (String)o;
          }
          else
          {
            log.error("MLNE_Loader failed to cast MOC to string for moid:" + moduleMoid);
          }
          }
      }
      catch (RelationNotFoundException e)
      {
        Logger.getLogger().warn(e);
      }      
    }
    
    return moduleMoc;
  }
  

  /**
   * Without a parent no module can be looked up, so a complex mapping is never attempted.
   */
  private boolean needToCheckParentModule(MOID parent, String moc, boolean isFarEnd)
  {
    if (parent != null) {
      if (isFarEnd) {
        return farEndMocLut.hasComplexMapping(moc);
      } else {
        return nearEndMocLut.hasComplexMapping(moc);
      } 
    }
    else {
      return false;
    } 
  }

  
  

  /**
   * Finds mBean class matching to the <code>OID</code>.
   * <p>
   * The moc is retrieved from the registered class lookup table  
   * uses a subclass of <code>MocToClassLut</code> and finds a mapping to mBean class. 
   * Far end objects are looked up in the far end table, all others in the near end table.
   * </p>
   * <p>
   * The far end terminal is hard coded by SNMP drivers in SNMP ,,simply indexed'' tables 
   * and thus cannot be handled according to other than static SNMP semantics.  
   * </p>
   * 
   * @param parent
   * @param oid
   * 
   * @return mBean class matching to the <code>oid</code>
   */
  protected String findClass(MOID parent, OID oid)
  {
    StaticSnmpIdxHelper ssih     = StaticSnmpIdxHelper.instance();
    // The OID id is read as "moc:idx": text before the first ':' is the moc, text after it must
    // parse as a long, so an id without ':' or with a non-numeric tail throws here before the null
    // check below is reached.
    long                idx      = Long.parseLong((oid.getId().substring(oid.getId().indexOf(":") + 1)));
    String              moc      = oid.getId().substring(0, oid.getId().indexOf(":"));
    String              moduleMoc;
    String []           searchPath;
    // An index counts as far end only when it is a static index and is either a physical index in
    // the far end range or an interface index in the far end range; this flag picks which lookup
    // table is used for the whole search.
    boolean             isFarEnd = (ssih.isStaticIdx(idx) &&
           ( (ssih.isPhyIdx(idx) && ssih.isFarEndPhysIdx(idx)) ||
             (ssih.isIfIdx(idx)  && ssih.isFarEndIfIdx(idx)) ) );
  
    if (moc == null) return null;
    
    // A two-level search path (module moc, then object moc) is built only when a parent is given
    // and the table reports a complex mapping for this moc; otherwise the moc alone is looked up.
    if (needToCheckParentModule(parent, moc, isFarEnd) ) {
      // getModuleMoc returns an empty string when no module is found, so the search path may start
      // with "" in that case.
      moduleMoc = getModuleMoc(parent); 
      
      searchPath = new String[2];
      searchPath[0] = moduleMoc;
      searchPath[1] = moc;
    } else {
      searchPath = new String[1];
      searchPath[0] = moc;
    }
    
    if (isFarEnd) {
      return farEndMocLut.findClass(searchPath);
    } else {
      return nearEndMocLut.findClass(searchPath);
    }
  }  

  /**
   * Enable/disable the query result caching. The cache is default enabled.
   * @param arg
   */
  public void setUseCache(boolean arg)
  {
    useCache = arg;
  }
  
  /**
   * Finds mBean class matching to the <code>moc</code>.
   * <p>
   * For module Moc. For other Mocs findClass(MOID parent, OID oid) method should be used instead.
   * </p>
   * @param moduleName Module Moc
   * @return the MBean class matching to the <code>moc</code>.
   */
  public String findClass(String moduleName)
  {
    return nearEndMocLut.findClass(new String[]{moduleName});
  }
  
  /** 
   * Gets the type of the far end terminal pointed by an SNMP index term 
   * @param terminalIdx
   * @param contex
   */
  protected Integer getTerminalType(String terminalIdx, Object contex) {
    // If the terminal type is not available, the RLT NE type attribute is read instead, without
    // the context.
    Integer termType = (Integer)snmpAdapter.getAttribute("xfTermType." + terminalIdx, contex);
    if (termType == null) {
    //(TMA - STRUCTURED_IF_SPLITTER) 
      String rltNeType  = (String)snmpAdapter.getAttribute("xfRLTNeType." + terminalIdx,null);    
      if(rltNeType != null) {
        // Any non-null RLT NE type yields terminal type 7, since every string contains the empty
        // string.
        if(rltNeType.contains("")) {
            termType = Integer.valueOf(7);
        }
      }  
    }
    return termType;

  }  
}
