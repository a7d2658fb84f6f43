package no.dravivio.mgt.impl;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.expr.IWhere;
import no.dravivio.common.feature.Feature;
import no.dravivio.common.feature.FeatureList;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributeNotFoundException;
import no.dravivio.mgt.Batch;
import no.dravivio.mgt.InstanceNotFoundException;
import no.dravivio.mgt.InvalidAttributeValueException;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.QueryExp;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.ShutdownListener;
import no.dravivio.mgt.db.MBeanContainerDB;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.query.QueryPath;
import no.dravivio.mgt.relation.RelationServiceDB;

/**
 * Makes caching easy. Wraps the given ManagedResource. Adding & clearing of
 * the cache have to be done manually, & can then be controlled by whatever is
 * doing it. Attribute reads are answered from the cache when possible; all
 * other calls are delegated to the wrapped resource.
 */
public final class CachedResource implements ManagedResource
{

  private static final Logger log = Logger.getLogger();

  /** The ManagedResource being cached */
  private ManagedResource fallback = null;

  /** The cache-storage */
  private Map<MOID,AttributeList> cache = null;

  /**
   * should a warn-log line be created, when there is insufficient information
   * in the cache to answer a request?
   *
   */
  private final boolean warnOnCacheInsufficient;


  /**
   * Standard constructor. When @getAttributes is unable to find the requested
   * data in the cache, this will produce "warn" log-entries in the logger of
   * this class. If this feels to verbose, use the alternate constructor, & set
   * warnOnCacheInsufficient to false.
   *
   * @param fallback
   *          the fallback maganged resource, being the object being cached
   */
  public CachedResource(ManagedResource fallback)
  {
    // Warn-level logging on cache misses is the default.
    this(fallback, true);
  }

  /**
   * Alternate constructor. Setting warnOnCacheInsufficient to false makes
   * @getAttributes log at debug level instead of warn level when it is unable
   * to find anything in the internal cache.
   *
   * @param fallback
   * @param warnOnCacheInsufficient
   */
  public CachedResource(ManagedResource fallback,
      boolean warnOnCacheInsufficient)
  {
    this.fallback = fallback;
    this.warnOnCacheInsufficient = warnOnCacheInsufficient;
    // Hashtable rejects null keys and values, so putInCache with a null MOID or list throws
    // NullPointerException. Single calls on the map are synchronized.
    cache = new Hashtable<MOID,AttributeList>();
  }

  /**
   * Puts the AttributeList into the cache, with the given MOID as key. NOTE:
   * Does not check equality. Might affect overall heap-consumption when putting
   * stuff equal to the cached instance.
   *
   * @param key
   * @param val
   */
  public void putInCache(MOID key, AttributeList val)
  {
    // Replaces any earlier list for the key. The list is stored as given, so later changes made by
    // the caller show up in cache reads.
    cache.put(key, val);
  }

  /**
   * removes the AttributeList from the cache.
   * 
   * @param key to use for look-up
   * @return the AttributeList removed from the cache or null if no such
   *  value was found.
   */
  public AttributeList removeFromCache(MOID key)
  {
    return cache.remove(key);
  }

  /**
   * Clears the compleete cache.
   */
  public void clearCache()
  {
    cache.clear();
  }

  /** see getAttribute(MOID,String, boolean) */
  public Object getAttribute(MOID moid, String attribute)
  {
    return getAttribute(moid, attribute, false);
  }

  /**
   * Checks to see if the requested attribute-value is in the cache. If it is,
   * it returns the value. If not, it redirects the call to the "resource on
   * fallback" function-call.
   * 
   */
  public Object getAttribute(MOID moid, String attribute, boolean supressError)
  {

    AttributeList list = cache.get(moid);
    // An empty cached list counts as a miss, so a cleared or empty entry always goes to the
    // fallback.
    if (list != null && list.size() > 0)
    {
      Attribute result = list.getAttribute(attribute);
      // Only this one attribute is looked for; a missing name falls through to the fallback, which
      // reads just that value and does not fill the cache.
      if (result != null)
      {
        return result.getValue();
      }
    }
    /* fallback */
    return fallback.getAttribute(moid, attribute, supressError);
  }

  public AttributeList getAttributes(MOID moid, String[] attributes)
  {
    return getAttributes(moid, attributes, false);
  }

  /**
   * Returns the requested attributes from the cache if all of them are found
   * there, otherwise redirects the call to the fallback resource.
   */
  public AttributeList getAttributes(MOID moid, String[] attributes,
      boolean supressError)
  {
    AttributeList list = cache.get(moid);
    if (list != null && list.size() > 0)
    {
      
      boolean failed = false;
      AttributeList result = new AttributeList();
      // Stops at the first missing attribute, so later names are neither looked up nor logged.
      for (int i = 0; i < attributes.length && !failed; i++)
      {
        Attribute next = list.getAttribute(attributes[i]);
        if (next == null)
        {
          if (warnOnCacheInsufficient)
          {
            log.warn("Unable to find attribute '" + attributes[i] +
              "' in cache");
          }
          else if (log.isDebugEnabled())
          {
            log.debug("Unable to find attribute '" + attributes[i] +
              "' in cache");
          }
          // A single miss throws away the partial result, and the fallback is asked for every
          // attribute. The answer is never part cache and part fallback.
          failed = true;
        }
        else
        {
          result.add(next);
        }
      }
      // An empty attributes array gives an empty result straight from the cache, but only when an
      // entry for the moid exists and is not empty.
      if (!failed)
        return result;
    }
    /* fallback */
    return fallback.getAttributes(moid, attributes, supressError);
  }


  public ConstraintRepositoryImpl getConstraintRepository()
  {
    return fallback.getConstraintRepository();
  }

  public void addFeature(Feature feature)
  {
    fallback.addFeature(feature);
  }

  public MOID addRow(MOID tableMoid, AttributeList attrList,
      String rowClassname) throws AttributeNotFoundException,
      InvalidAttributeValueException
  {
    return fallback.addRow(tableMoid, attrList, rowClassname);
  }

  public AxxIterator addRows(MOID tableMoid, List<AttributeList> attrLists,
      String rowClassname) throws AttributeNotFoundException,
      InvalidAttributeValueException
  {
    return fallback.addRows(tableMoid, attrLists, rowClassname);
  }

  public MOID create(String beanClassName, String context, AttributeList atts)
  {
    return fallback.create(beanClassName, context, atts);
  }

  public void delete(MOID moid)
  {
    // The cached entry for a deleted moid is not removed and can still answer attribute reads.
    fallback.delete(moid);
  }

  public Object invoke(MOID moid, String methodName, AttributeList params)
  {
    return fallback.invoke(moid, methodName, params);
  }

  public void deleteRow(MOID rowMoid, String rowClassname)
      throws InstanceNotFoundException
  {
    fallback.deleteRow(rowMoid, rowClassname);
  }

  public AxxIterator deleteRows(MOIDList rowMoids, String rowClassname)
      throws InstanceNotFoundException
  {
    return fallback.deleteRows(rowMoids, rowClassname);
  }

  public AxxIterator editRows(MoAttributeList[] setParams)
  {
    return fallback.editRows(setParams);
  }

  public int getMultipleOperationsSize()
  {
    return fallback.getMultipleOperationsSize();
  }

  public MBeanContainerDB getContainerDB()
  {
    return fallback.getContainerDB();
  }

  public NotificationHandler getNotificationHandler()
  {
    return fallback.getNotificationHandler();
  }

  public String getEquipmentType()
  {
    return fallback.getEquipmentType();
  }

  public String getEquipmentTypeVersion()
  {
    return fallback.getEquipmentTypeVersion();
  }

  public FeatureList getFeatures(boolean onlyEnabled)
  {
    return fallback.getFeatures(onlyEnabled);
  }

  public AxxIterator getIterator(String beanClassName, String context,
      IWhere where, String[] attNames)
  {
    return fallback.getIterator(beanClassName, context, where, attNames);
  }

  public MBeanContainer getMBeanContainer()
  {
    return fallback.getMBeanContainer();
  }

  public RelationServiceDB getRelationDB()
  {
    return fallback.getRelationDB();
  }

  public RID getRID()
  {
    return fallback.getRID();
  }

  public String getUserLabel()
  {
    return fallback.getUserLabel();
  }

  public void init(Properties properties, MBeanContainer cont)
  {
    fallback.init(properties, cont);
  }

  public Properties getProperties()
  {
    return fallback.getProperties();
  }

  public boolean isConnected()
  {
    return fallback.isConnected();
  }

  public boolean getPrivacy()
  {
    return fallback.getPrivacy();
  }

  public MOIDList queryMBeans(MOID moid)
  {
    return fallback.queryMBeans(moid);
  }

  public MOIDList queryMBeans(QueryPath qp)
  {
    return fallback.queryMBeans(qp);
  }

  public void setAttribute(MOID moid, String attribute, Object value)
  {
    // Writes go only to the wrapped resource; a cached entry for this moid keeps its old values
    // until it is replaced, removed or cleared.
    fallback.setAttribute(moid, attribute, value);
  }

  public void setAttributes(MOID moid, AttributeList attrList)
  {
    // As with setAttribute, the cache is left unchanged.
    fallback.setAttributes(moid, attrList);
  }

  public void setFeatureEnabled(String featureKey, boolean enabled)
  {
    fallback.setFeatureEnabled(featureKey, enabled);
  }

  public void setUserLabel(String userLabel)
  {
    fallback.setUserLabel(userLabel);
  }

  public void shutdown(boolean removeActiveAlarms)
  {
    fallback.shutdown(removeActiveAlarms);
  }

  public void startup()
  {
    fallback.startup();
  }

  public String toString()
  {
    // Gives the wrapped resource's text, so in logs this wrapper looks just like the resource it
    // caches.
    return fallback.toString();
  }

  public ManagedResource getResourceImpl()
  {
    // Returns the wrapped resource, not this wrapper, so callers that unwrap skip the cache.
    return fallback;
  }

  public void executeBatch(Batch batch)
  {
    fallback.executeBatch(batch);
  }

  public String[] getMappedAttributes(MOID moid, String[] attributes)
  {
    return fallback.getMappedAttributes(moid, attributes);
  }

  public AxxIterator queryMBeans(MOID moid, QueryExp query)
  {
    return fallback.queryMBeans(moid, query);
  }

  public boolean exists(MOID moid)
  {
    return fallback.exists(moid);
  }

  public void addShutdownListener(ShutdownListener shutdownListener)
  {
    fallback.addShutdownListener(shutdownListener);
  }

  public void removeShutdownListener(ShutdownListener shutdownListener)
  {
    fallback.removeShutdownListener(shutdownListener);
  }

  public long getDelayAfterSet(MOID moid)
  {
    return fallback.getDelayAfterSet(moid);
  }



}
