/*
 * Wraps another XmlRpcAdapter and sends its reads to a ContextCache instead of the wrapped adapter
 * whenever CacheContext.getContext() returns a context. Reads include attribute gets, instance and
 * iterator lookups, and batches. Each CacheContextInfo holds at most one ContextCache, which
 * getCache creates on first use and stores in the info under a fixed key. Every read made under
 * the same context therefore shares one cache, built over the same pass-through adapter. Writes,
 * invokes and all connection, listener, alias and notification methods go straight to the wrapped
 * adapter. Writes and invokes made under an active context are also logged.
 */
package no.dravivio.il.contextcache;

import java.util.List;
import java.util.Map;
import java.util.Set;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.expr.IWhere;
import no.dravivio.common.netw.IPAccessHelper;
import no.dravivio.common.netw.PingReport;
import no.dravivio.common.netw.PingReportListener;
import no.dravivio.il.axxrpc.batch.XmlBatch;
import no.dravivio.il.snmp.TrapListener;
import no.dravivio.il.xmlrpc.XmlRpcAdapter;
import no.dravivio.mgt.AttributesOperationException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.context.CacheContext;
import no.dravivio.mgt.context.CacheContextInfo;
import no.dravivio.mgt.notification.Notification;

/**
 * Cache which is enabled for alignment and discard.
 * The cache will cache all attribute like value operations if this object is active and realign context is present.<br>
 * All other requests will go to underlying pass thru adapter.
 */
public class ContextCachedAdapter implements XmlRpcAdapter
{
	/**
	 * Wrapped adapter that serves every call not routed to a cache; it is also handed to each new
	 * ContextCache so the cache can fetch what it lacks.
	 */
	private XmlRpcAdapter passThru;
	private Logger log = Logger.getLogger();
	/**
	 * When false, the attribute, instance and iterator reads go to passThru even inside a context,
	 * and the invoke and write log lines are skipped.
	 */
	private boolean enable = true;
	
	public ContextCachedAdapter(XmlRpcAdapter passThru)
	{
		this.passThru = passThru;
		
		// Only the exact string "disabled" turns caching off; any other value leaves it on.
		String val = ApplicationRunner.getCurrentProfile().getProperty("ContextCache", "enabled"); 
		if ("disabled".equals(val)) 
		{
			log.info("ContextCache is disabled in current profile.");
			enable = false;
		}
	}
	
	/**
	 * Returns the ContextCache stored in info, creating and storing one if absent. Locking on info
	 * makes the lookup and the store a single step, so two threads sharing one info cannot each
	 * build a cache and overwrite one another's.
	 */
	private ContextCache getCache(CacheContextInfo info)
	{
		ContextCache res = null;
		
		synchronized (info)
    {
    	Object o = info.get("no.dravivio.il.contextcache.ContextCache");
    	
    	// A missing value or a value of another type is replaced by a new cache.
    	if (o instanceof ContextCache)
    	{
    		res = (ContextCache)o;
    	} else
    	{
    		if (log.isDebugEnabled()) log.debug("Cache for info=" + info + " did not exist. Creating.");
    		res = new ContextCache(info, passThru);
    		info.set("no.dravivio.il.contextcache.ContextCache", res);
    	}
    }
		
		return res;
	}
	
  /**
   * Identity, listener, password, connection and lifecycle methods have no cached form and are
   * forwarded unchanged.
   */
  public void addIpAlias(String ip)
  {
	  passThru.addIpAlias(ip);
  }

  public void addPingReportListener(PingReportListener pingReportListener)
  {
    passThru.addPingReportListener(pingReportListener);    
  }

  public void addTrapListener(TrapListener trapListener)
  {
    passThru.addTrapListener(trapListener);
  }

  public void changePassword(String newPassword)
  {
    passThru.changePassword(newPassword);
  }

  public boolean connect() throws Exception
  {
    return passThru.connect();
  }

  public XmlBatch executeBatch(XmlBatch batch)
  {
  	XmlBatch res = null;
  	CacheContextInfo info;
  	
  	// Batches go to the cache whenever a context exists, without consulting enable, so a profile
  	// with ContextCache disabled still routes batches through the cache inside a context.
  	if ((info = CacheContext.getContext()) != null)
  	{
  		res = getCache(info).executebatch(batch);
  	} else
  	{
  		res = passThru.executeBatch(batch);
  	}
  	
  	return res;
  }

  public Map<String, Object> getAttributes(String clazzId, String oid, String oidPattern, String oidNumbers)
  {
  	Map<String, Object> res = null;
    CacheContextInfo info;
  	
  	// The other reads follow this same rule: cache only when a context is present and caching is
  	// enabled, else passThru. The context is looked up on every call, so a context set or cleared
  	// between two calls takes effect on the next one.
  	if (((info = CacheContext.getContext()) != null) && enable)
  	{
  		res = getCache(info).getAttributes(clazzId, oid, oidPattern, oidNumbers);
  	} else
  	{
  		res = passThru.getAttributes(clazzId, oid, oidPattern, oidNumbers);
  	}
  	
  	return res;
  }

  public Map<String, Object> getAttributes(String clazzId, String oid, String oidPattern, String oidNumbers, boolean suppressError)
  {
  	Map<String, Object> res = null;
    CacheContextInfo info;
  	
  	if (((info = CacheContext.getContext()) != null) && enable)
  	{
  		res = getCache(info).getAttributes(clazzId, oid, oidPattern, oidNumbers, suppressError);
  	} else
  	{
  		res = passThru.getAttributes(clazzId, oid, oidPattern, oidNumbers, suppressError);
  	}
  	
  	return res;
  }

  public Map<String, Object> getAttributes(String clazzId, String oid, String oidPattern, String oidNumbers, String[] attributes, boolean suppressError)
  {
  	Map<String, Object> res = null;
    CacheContextInfo info;
  	
  	if (((info = CacheContext.getContext()) != null) && enable)
  	{
  		res = getCache(info).getAttributes(clazzId, oid, oidPattern, oidNumbers, attributes, suppressError);
  	} else
  	{
  		res = passThru.getAttributes(clazzId, oid, oidPattern, oidNumbers, attributes, suppressError);
  	}
  	
  	return res;
  }

  public AxxIterator getInstances(String clazzId) throws AttributesOperationException
  {
  	AxxIterator res = null;
    CacheContextInfo info;
  	
  	if (((info = CacheContext.getContext()) != null) && enable)
  	{
  		res = getCache(info).getInstances(clazzId);
  	} else
  	{
  		res = passThru.getInstances(clazzId);
  	}
  	
  	return res;
  }

  public AxxIterator getInstances(String clazzId, String filter, String filterPtrn, String filterNbrs) throws AttributesOperationException
  {
  	AxxIterator res = null;
    CacheContextInfo info;
  	
  	if (((info = CacheContext.getContext()) != null) && enable)
  	{
  		res = getCache(info).getInstances(clazzId, filter, filterPtrn, filterNbrs);
  	} else
  	{
  		res = passThru.getInstances(clazzId, filter, filterPtrn, filterNbrs);
  	}
  	
  	return res;
  }

  public AxxIterator getInstances(String clazzId, String contFromOid, String filter, String filterPtrn, String filterNbrs) throws AttributesOperationException
  {
  	AxxIterator res = null;
    CacheContextInfo info;
  	
  	if (((info = CacheContext.getContext()) != null) && enable)
  	{
  		res = getCache(info).getInstances(clazzId, contFromOid, filter, filterPtrn, filterNbrs);
  	} else
  	{
  		res = passThru.getInstances(clazzId, contFromOid, filter, filterPtrn, filterNbrs);
  	}
  	
  	return res;
  }

  public String getIp()
  {
    return passThru.getIp();
  }

  public Set<String> getIpAliases()
  {
    return passThru.getIpAliases();
  }

  /**
   * The iterator is whatever the cache or passThru returns; it is not copied or wrapped here.
   */
  public AxxIterator getIterator(String classId, String ptrn, String numbers, IWhere where, boolean instancesOnly, RID rid)
  {
  	AxxIterator res = null;
    CacheContextInfo info;
  	
  	if (((info = CacheContext.getContext()) != null) && enable)
  	{
  		res = getCache(info).getIterator(classId, ptrn, numbers, where, instancesOnly, rid);
  	} else
  	{
  		res = passThru.getIterator(classId, ptrn, numbers, where, instancesOnly, rid);
  	}
  	
  	return res;
  }

  public Integer getRole()
  {
    return passThru.getRole();
  }

  public MOID getRootMoid()
  {
    return passThru.getRootMoid();
  }

  public Set<Integer> getUdpPorts()
  {
    return passThru.getUdpPorts();
  }

  public String getUser()
  {
    return passThru.getUser();
  }

  public void handlePingReport(PingReport pingReport)
  {
    passThru.handlePingReport(pingReport);
  }

  public Object invoke(String clazzId, String oid, String oidPattern, String oidNumbers, String method, Map<String, Object> paramMap) throws AttributesOperationException
  {
  	// Invokes are never served from the cache; under an active context they are logged as a
  	// warning and still forwarded unchanged.
  	if (CacheContext.getContext() != null && enable)
  	{
  		log.warn("Invoke encountered in realign context: " + clazzId + "/" + oid + "/" + oidPattern + "/" + oidNumbers + "/" + method);
  	}
  	return passThru.invoke(clazzId, oid, oidPattern, oidNumbers, method, paramMap);
  }

  public boolean isConnected()
  {
    return passThru.isConnected();
  }

  public void login(String user, String passw) throws Exception
  {
    passThru.login(user, passw);
  }

  public void logout()
  {
    passThru.logout();
  }

  public Map<String, Object> multipleGetAttributes(String clazzId, String[] oids, String oidPattern, String oidNumbers)
  {
  	Map<String, Object> res = null;
    CacheContextInfo info;
  	
  	if (((info = CacheContext.getContext()) != null) && enable)
  	{
  		res = getCache(info).multipleGetAttributes(clazzId, oids, oidPattern, oidNumbers);
  	} else
  	{
  		res = passThru.multipleGetAttributes(clazzId, oids, oidPattern, oidNumbers);
  	}
  	
  	return res;
  }

  public void removeIpAlias(String ip)
  {
    passThru.removeIpAlias(ip);
  }

  public void removeTrapListener(TrapListener trapListener)
  {
    passThru.removeTrapListener(trapListener);
  }

  public void setAccessHelper(IPAccessHelper accessHelper)
  {
    passThru.setAccessHelper(accessHelper);
  }

  public Map<String, Object> setAttributes(String clazzId, String oid, String oidPattern, String oidNumbers, Map<String, Object> attrMap) throws AttributesOperationException
  {
  	// Writes are never cached; under an active context this logs at fatal level and then still
  	// forwards the write to passThru.
  	if (CacheContext.getContext() != null && enable)
  	{
  		log.fatal("SetAttributes encountered in realign context: " + clazzId + "/" + oid + "/" + oidPattern + "/" + oidNumbers);
  	}
  	return passThru.setAttributes(clazzId, oid, oidPattern, oidNumbers, attrMap);
  }

  public void setIpAliases(Set<String> ipAliases)
  {
    passThru.setIpAliases(ipAliases);
  }

  public void setRootMoid(MOID moid)
  {
  	// Same handling as setAttributes: logged under an active context, then forwarded.
  	if (CacheContext.getContext() != null && enable)
  	{
  		log.fatal("SetRootMoid encountered in realign context: " + moid);
  	}
    passThru.setRootMoid(moid);
  }

  public void shutdown()
  {
    passThru.shutdown();
  }

  /**
   * Notifications are forwarded whether or not a context is present.
   */
  public void handleNotification(Notification notification, Object handback)
  {
    passThru.handleNotification(notification, handback);
  }

  public void handleNotifications(List<Notification> notifications, Object handback)
  {
    passThru.handleNotifications(notifications, handback);
  }
}
