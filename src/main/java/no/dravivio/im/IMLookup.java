package no.dravivio.im;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.common.Logger;
import no.dravivio.common.StringUtil;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.im.discovery.EquipmentLocatorMBean;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.Mo;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.TableRef;
import no.dravivio.mgt.funcfac.FunctionFactoryMBean;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.notification.NotificationType;
import no.dravivio.mgt.notification.ODNotification;
import no.dravivio.mgt.notification.filter.TypeFilter;
import no.dravivio.mgt.relation.RelationService;

/**
 * Class IMLookup currently consists mainly of static functions that
 * simplify looking up MBeans from various places within the IM model.
 * Some lookups are served from a local cache of Mo proxies; cache entries
 * are removed when an ODNotification for the corresponding MOID arrives.
 * 
 * <p>
 * Known problems:
 * </p>
 * 
 * <pre>
 * [1] The methods returning single values always return the first 
 *     entry of the query result, even if more entries match.
 * </pre>
 */
public class IMLookup {

	/** logger */
	protected static Logger log = Logger.getLogger("im.IMLookup");

	/** the IM Managementserver we use for querying */
	protected static ManagementServer serv;

	/** RelationService */
	protected static RelationService rs;

	/**
	 * a cache so that we won't have to do AS lookups for every call to the
	 * IMLookup.get* methods that use it
	 */
	private static Map<MOID, Mo> moCache = new HashMap<MOID, Mo>();
	
	
	
	
   /** 
    * Notification listener to delete matching cache entries
    */
   static {
	   // notification type filter
	   TypeFilter typeFilter = new TypeFilter(NotificationType.NT_OBJECT_DELETION);

	   NotificationListener listener = new NotificationListener() {
		   /**
		    * Handle ODNotifications
		    */
		   public void handleNotification(Notification notification, Object hb) {
			   if (notification instanceof ODNotification) {
				   ODNotification not = (ODNotification) notification;
				   // The listener runs on the notification thread while lookups run on caller
				   // threads, so every access to the HashMap goes through this lock.
				   synchronized (moCache) {
					   if (log.isDebugEnabled())
						   log.debug("REMOVE: " + not.getMeMoid());
					   // Entries are keyed by the query MOID passed to lookupAndCreate, so entries
					   // whose cached proxy has getMeMoid as its id are removed as well.
					   moCache.remove(not.getMeMoid());
					   for (Iterator<Mo> it = moCache.values().iterator(); it.hasNext();) {
						   Mo mo = it.next();
						   if (null != mo && mo.getId().equals(not.getMeMoid()))
							   it.remove();
					   }
				   }
			   }
		   }

		   /**
		    * batch handling of notifications
		    */
		   public void handleNotifications(List<Notification> list, Object hb) {
			   // Each entry goes through the single handler, so non-ODNotification entries in a
			   // batch are skipped the same way.
			   for (Iterator<Notification> iter = list.iterator(); iter.hasNext();) {
				   handleNotification(iter.next(), hb);
			   }
		   }
	   };

	   // Register our listener
	   NotificationHandler notifHandler = getClientSideNotificationHandler();
	   // Runs once in the static initializer, so loading the class needs the client notification
	   // handler; a failing lookup here makes the class unusable.
	   notifHandler.addNotificationListener(listener, typeFilter, "IMLookup");
   }
   
   /**
    * Do a cache lookup for a MoID
    * 
    * @param q the MOID to look up
    * 
    * @return a Mo or null
    */
	private static Mo lookupCache(MOID q) {
		Mo rc = null;
		
		synchronized (moCache) {
			rc = moCache.get(q);
		}

		if (log.isDebugEnabled())
			log.debug("LOOKUP: " + q + " -> " + ((null == rc) ? "null" : rc.getId().toString()));

		return rc;
	}
	
	
	/**
	 * Insert an entry into the Mo cache
	 *
	 * @param k key
	 * @param v value
	 */
	private static void insertCache(MOID k, Mo v) {
		synchronized (moCache) {
			if (log.isDebugEnabled())
				log.debug("INSERT: " + k + " -> " + ((null == v) ? "null" : v.getId().toString()));
			moCache.put(k, v);
		}
	}

	/**
	 * Protected constructor, to avoid instantiation. This is a utility class.
	 */
	protected IMLookup() {
		// do nothing
	}

	/**
	 * Used for looking up a single MBean of the given class. If there are more
	 * than one of that class registered, only the first will be returned (Use
	 * other forms of the getMO method).
	 * 
	 * <pre>
	 *              NOTE: we give back proxies, not the MO as Java POJO. 
	 * </pre>
	 * 
	 * @param clazz
	 *            Class of managed object
	 * @return a Mo proxy for the ManagementServer instance
	 */
	public static Mo getMo(String clazz) {
		MOID query = new MOID(clazz, null, null);
		MOID match = queryOne(query);
		if (match != null) {
			return createProxy(match);
		}
		return null;
	}

	/**
	 * Used for looking up a single MBean of the given class under a given
	 * resource id. If there is more than one of that class registered, only the
	 * first will be returned (Use other forms of the getMO method).
	 * 
	 * <pre>
	 *              NOTE: we give back proxies, not the MO as Java POJO. 
	 * </pre>
	 * 
	 * @param clazz
	 *            Class of managed object.
	 * @param rid
	 *            Resource id to search under.
	 * @return a Mo proxy for the ManagementServer instance
	 */
	public static Mo getMo(String clazz, RID rid) {
		MOID query = new MOID(clazz, null, rid);
		MOID match = queryOne(query);
		if (match != null) {
			return createProxy(match);
		}
		return null;
	}

	/**
	 * This is a helper function that makes sure to retrieve the Mo from the AS
	 * if it is not found in the local cache
	 * 
	 * @param q
	 *            The query MOID
	 * @param wait
	 *            If the method shall block until the Mo is found
	 * 
	 * @return a Mo or possibly null (if we cannot block and the Mo was not found)
	 */
	protected static Mo lookupAndCreate(MOID q, boolean wait) {
		Mo bean;
		
		bean = lookupCache(q);

		int attemptCount = 0;

		// The loop runs once when wait is false and forever when wait is true until a proxy is
		// created; each failed pass sleeps 500 ms and an interrupt ends the loop with the
		// thread's interrupt status kept.
		while ((null == bean) && (wait || (1 > attemptCount))) {
			MOID match = queryOne(q);
			bean = createProxy(match);

			// A null proxy is cached too, but lookupCache treats null as a miss, so it only
			// overwrites the key and the next call queries again.
			insertCache(q, bean);
			attemptCount++;
			
			if (null == bean) {
				// pause before the next attempt
				try {
					Thread.sleep(500);
				} catch (InterruptedException ie) {
					Thread.currentThread().interrupt();
					break;
				}
			}
		}

		return bean;
	}

	/**
	 * Get the LinkManager.
	 * 
	 * @return a Mo proxy for the ManagementServer instance
	 * 
	 * @deprecated
	 */
	public static Mo getLinkManager() {
		MOID query = new MOID(null, "LinkManager", null);
		return lookupAndCreate(query, false);
	}

	/**
	 * Get the FTP Server. Blocks until it is found.
	 * 
	 * @return a Mo proxy for the ManagementServer instance
	 * 
	 * @deprecated
	 */
	public static Mo getFTPServer() {
		MOID query = new MOID(null, "no.dravivio.ftp.FTP", null);
		return lookupAndCreate(query, true);
	}

	/**
	 * Get the old-style XC-fabric that is a child of an NE, given that NEs moid.
	 * 
	 * @param neMoid the parent NE
	 * 
	 * @return a Mo proxy for the ManagementServer instance that corresponds to
	 * 		the neMoid argument.
	 * 
	 * @deprecated Use xcFabric instead (see getXcFabric)
	 */
	public static Mo getOldXcFabric(MOID neMoid) {
		Mo result = null;
		if (neMoid != null) {
			RID rid = neMoid.getResourceId();
			MOID query = new MOID(null, "xcFabric", rid);
			MOID match = queryOne(query);
			result = createProxy(match);
		}
		return result;
	}

	/**
	 * Get the xcFabric that is a child of an NE, given that NEs moid.
	 * 
	 * @param neMoid the parent NE
	 * 
	 * @return a Mo proxy for the ManagementServer instance that corresponds to
	 * 		the neMoid argument.
	 * 
	 * @deprecated
	 */
	public static Mo getXcFabric(MOID neMoid) {
		Mo result = null;
		if (neMoid != null) {
			RID rid = neMoid.getResourceId();
			MOID query = new MOID(null, "newXcFabric", rid);
			result = lookupAndCreate(query, false);
		}
		return result;
	}

	/**
	 * Get the device associated with a particular NE
	 * 
	 * @param neMoid
	 *            NE moid to search device for.
	 * @return the Mo Device
	 * 
	 * @deprecated
	 */
	public static Mo getDevice(MOID neMoid) {
		Mo result = null;
		if (neMoid != null) {
			RID rid = neMoid.getResourceId();
			MOID query = 
				new MOID("no.dravivio.im.tech.device.Device", null, rid);
			MOID match = queryOne(query);
			// A missing class match falls back to a lookup by name; getBridge tries the two forms
			// in the opposite order.
			if (match == null) {
				// look for a root level Device mo by name
				query = new MOID(null, "device", rid);
				match = queryOne(query);						
			}
			result = createProxy(match);
		}
		return result;
	}

	/**
	 * Get the "shelf" mo associated with the provided NE moid.
	 * 
	 * @param neMoid
	 *            NE moid to search shelf for.
	 * @return the Mo shelf
	 */
	public static Mo getShelf(MOID neMoid) {
		Mo result = null;
		if (neMoid != null) {
			RID rid = neMoid.getResourceId();
			MOID query = new MOID("no.dravivio.im.tech.shelf.Shelf", null, rid);
			MOID match = queryOne(query);
			result = createProxy(match);
		}
		return result;
	}

	/**
	 * Get the SdhStructureManager associated with the NeEntity with the
	 * provided NeEntity moid.
	 * 
	 * @param neMoid
	 *            NE moid of Mo for which to find SdhStructureManager
	 * @return a Mo
	 * 
	 * @deprecated
	 */
	public static Mo getSdhStructureManager(MOID neMoid) {
		Mo result = null;
		if (neMoid != null) {
			RID rid = neMoid.getResourceId();
			MOID query = new MOID(null, "sdhStructureManager", rid);
			result = lookupAndCreate(query, false);
		}
		return result;
	}

	/**
	 * Get the DataCollector Mo associated with the NeEntity mo.
	 * 
	 * @param neMoid
	 *            NE moid of the Mo for which to find dataCollector
	 * @return a Mo
	 * @deprecated {@link #getPmDataCollector(RID rid)}
	 */
	public static Mo getPmDataCollector(MOID neMoid) {
		Mo result = null;
		if (neMoid != null) {
			RID rid = neMoid.getResourceId();
			result = getPmDataCollector(rid);
		}
		return result;
	}
	
	/**
	 * Get the DataCollector Mo associated with the given resource id.
	 * 
	 * @param rid
	 *            ResourceID
	 * @return a Mo
	 * @deprecated
	 */
	public static Mo getPmDataCollector(RID rid) {
		Mo result = null;
		if (rid != null) {
			MOID query = new MOID(null, "pmDataCollector", rid);
			MOID match = queryOne(query);
			result = createProxy(match);
		}
		return result;
	}

	/**
	 * Get the SwDownload referenced by the device of the NeEntity mo.
	 * 
	 * @param neMoid
	 *            NE moid of the Mo for which to find SwDownload
	 * @return the MOID of the SwDownload, or null
	 * 
	 * @deprecated
	 */
	public static MOID getSwDownload(MOID neMoid) {
		MOID result = null;
		if (neMoid != null) {
			RID rid = neMoid.getResourceId();
			MOID query = new MOID(null, "device", rid);
			MOID deviceMoid = queryOne(query);
			String swDownloadAtt = "SwDownload";
			ManagementServer ms = getMS();

			try {
				// deviceMoid may be null when no device is found, and a missing attribute makes
				// swDownload null; in either case the result stays null.
				AttRef swDownload = (null == deviceMoid) ? null : (AttRef) ms.getAttribute(
						deviceMoid, swDownloadAtt);
				if (null != swDownload)
					result = swDownload.getMoid();
			} catch (OperationException e) {
				log.error(e);
			} catch (MBeanException e) {
				log.error(e);
			}
		}
		return result;
	}

	/**
	 * Get the Bridge associated with the NeEntity mo.
	 * 
	 * @param neMoid
	 *            NE moid of the Mo for which to find Bridge
	 * @return a Mo proxy for the ManagementServer instance
	 * 
	 * @deprecated
	 */
	public static Mo getBridge(MOID neMoid) {
		Mo result = null;
		if (neMoid != null) {
			RID rid = neMoid.getResourceId();
			MOID query = new MOID(null, "bridge", rid);
			MOID match = queryOne(query);
			if (match == null) {
				// look for a Bridge mo by class
				query = new MOID("no.dravivio.im.tech.bridge.Bridge", null, rid);
				match = queryOne(query);						
			}
			result = createProxy(match);
		}
		return result;
	}

	/**
	 * Get the NeEntities
	 * 
	 * @return list of MOIDs
	 * @deprecated
	 */
	public static MOIDList getNeRoots() {
		MOID query = new MOID(null, "eqroot", null);
		MOIDList result = query(query);
		return result;
	}

	/**
	 * Find the NeEntity to which a mo belongs, given its rid
	 * 
	 * @param rid
	 *            mo to find the NeEntity for
	 * @return moid of NeEntity MBean
	 * @deprecated
	 */
	public static MOID getNeMoid(RID rid) {
		MOID query = new MOID(null, "eqroot", rid);
		MOID result = queryOne(query);
		return result;
	}

	/**
	 * Find the NeEntity to which a mo belongs, given its moid
	 * 
	 * @param moid
	 *            mo to find the NeEntity for
	 * @return moid of NeEntity MBean
	 * @deprecated 
	 */
	public static MOID getNeMoid(MOID moid) {
		// A null moid returns null without querying; otherwise the result is whatever the eqroot
		// query under its resource id finds.
		MOID result = moid;
		if (result != null) {
			MOID query = new MOID(null, "eqroot", moid.getResourceId());
			result = queryOne(query);
		}
		return result;
	}

	/**
	 * Is this moid managed by IM.
	 * 
	 * @param moid
	 *            Mo to find the NeEntity for
	 * @return true if an NeEntity MBean is found for the moid
	 */
	public static boolean isManaged(MOID moid) {
		MOID eqRoot = getNeMoid(moid);
		return (eqRoot != null);
	}

	/**
	 * get the NotificationHandler on the client side
	 * 
	 * @return the Client-Side NotificationHandler
	 */
	public static NotificationHandler getClientSideNotificationHandler() {
		ServiceLocator locator = ServiceLocator.getInstance();
		return (NotificationHandler) locator.lookup("ClientNotificationHandler",	true);
	}

	/**
	 * get the ManagementServer (a simple cache)
	 * 
	 * @return the ManagementServer
	 */
	public static ManagementServer getMS() {
		if (serv == null) {
			ServiceLocator sl = ServiceLocator.getInstance();
			serv = (ManagementServer) sl.lookup("ManagementServer", true);
		}
		return serv;
	}

	/**
	 * Get the RelationService
	 * 
	 * @return the RelationService
	 */
	public static RelationService getRS() {
		if (rs == null) {
			ServiceLocator sl = ServiceLocator.getInstance();
			rs = (RelationService) sl.lookup("RelationService", true);
		}
		return rs;
	}

	/**
	 * Get the label associated with the NE corresponding to the given MOID
	 * 
	 * @param moid
	 *            Mo to get the label for.
	 * @return the label of the corresponding NE.
	 */
	public static String getNeLabel(MOID moid) {
		MOID neMoid = getNeMoid(moid);
		String label;

		if (neMoid != null) {
			try {
				label = (String) getMS().getAttribute(
						neMoid, "Label");
			} catch (OperationException e) {
				// If the Label attribute cannot be read, the NE resource id stands in for it.
				label = neMoid.getResourceId().getId();
			} catch (MBeanException e) {
				label = neMoid.getResourceId().getId();
			}
		} else {
			// Without an NE the label falls back to the moid's own resource id; a null moid throws
			// here.
			label = moid.getResourceId().getId();
		}
		return label;
	}

	/**
	 * Return the first MBean associated with a particular query.
	 * 
	 * @param query
	 *            search moid
	 * 
	 * @return the first MOID that results from the query.
	 */
	public static MOID queryOne(MOID query) {
		ManagementServer mgtService = getMS();
		MOIDList list = mgtService.queryMBeans(query);
		MOID result = null;
		// Only the first match is used, so when several MBeans match, the server's list order
		// decides the result.
		if (!list.isEmpty())
			result = list.get(0);

		return result;
	}

	/**
	 * Find the first MBean of the given class under the given resource id.
	 * 
	 * @param classname
	 *            class of the MBean
	 * @param rid
	 *            resource id to search under
	 * @return a MOID
	 */
	public static MOID queryOne(String classname, RID rid) {
		MOID query = new MOID(classname, null, rid);
		MOID result = queryOne(query);

		return result;
	}

	/**
	 * Upper level MBean search.
	 * 
	 * @param query
	 *            search moid
	 * 
	 * @return MOIDList the MOIDList of MBeans matching the query.
	 */
	public static MOIDList query(MOID query) {
		ManagementServer mgtService = getMS();
		MOIDList result = mgtService.queryMBeans(query);
		return result;
	}

	/**
	 * Create a proxy object to access the MBean with the given MOID
	 * 
	 * @param moid
	 *            MOID that proxy will represent.
	 * 
	 * @return a Mo proxy, or null if moid is null or the proxy could not be created.
	 */
	public static Mo createProxy(MOID moid) {
		Mo proxy = null;
		if (moid != null) {
			ManagementServer mgtService = getMS();
			try {
				proxy = MBeanProxy.createInstance(moid, mgtService);
			} catch (ClassNotFoundException e) {
				log.error("Failed creating proxy for " + moid, e);				
			}
		}
		return proxy;
	}


	/**
	 * Retrieves the slot number for the given object id.
	 * 
	 * @param moid the moid to retrieve the slot number for.
	 * @return returns the slot number if possible, -1 otherwise
	 */
	public static int getSlot(MOID moid) {
		int slot = -1;
		try {
			String oid = moid.getObjectId().getId();
			// Takes the object id text after the first ':' and the part before the first '.', e.g.
			// "x:3.7" gives slot 3; any failure yields -1.
			String idx = StringUtil.substringFrom(oid, ':', 1);
			String slotStr = StringUtil.substring(idx, '.', 1);
			slot = Integer.parseInt(slotStr);
		} catch (NumberFormatException nfe) {
			// ignore
		} catch (Exception e) {
			// Ignore
		}
		return slot;
	}

	/**
	 * Retrieves the port number for the given object id.
	 * 
	 * @param moid the moid to retrieve the port number for.
	 * @return returns the port number if possible, -1 otherwise
	 * @deprecated 
	 */
	public static int getPort(MOID moid) {
		int port = -1;
		try {
			String oid = moid.getObjectId().getId();
			String idx = StringUtil.substringFrom(oid, ':', 1);
			// For "x:3.7" this keeps "3.7" and then the part after '.', giving port 7; a missing
			// part gives -1.
			String slotPortStr = StringUtil.substring(idx, '.', 2);
			String portStr = StringUtil.substringFrom(slotPortStr, '.', 1);
			port = Integer.parseInt(portStr);
		} catch (NumberFormatException nfe) {
			// ignore
		} catch (Exception e) {
			// Ignore
		}
		return port;
	}

	/**
	 * Gets the content of the discovery table wrapped in a proxy object. It is
	 * then possible to access the discovery table contents with 'normal' mbean
	 * invocations.
	 * 
	 * @return a AxxMBTableMBean instance matching the discovery table
	 */
	public static AxxMBTableMBean getDiscoveryTable() {
		AxxMBTableMBean entries = null;
		try {
			MOID moid =
				MOID.createMOID("MOID[no.dravivio.im.discovery.Discovery,"
						+ "Discovery,DBResource]");
			ManagementServer server = getMS();
			
			TableRef ref = (TableRef) server.getAttribute(moid, "Entries");
			
			// Use a proxy with the AxxMBTableMBean interface
			entries = (AxxMBTableMBean) MBeanProxy.createInstance(ref.getMoid(), server);
			
		} catch (Exception e) {
			log.error("Could not retrieve discovery table", e);
		}
		return entries;
	}

	/**
	 * Get the SQLGW Mo
	 * 
	 * @return a Mo proxy for the ManagementServer instance
	 * 
	 * @deprecated
	 */
	public static Mo getSqlGateway() {
		return createProxy(queryOne(new MOID(null, "SQLGW", null)));
	}

	/**
	 * Get the NotificationGateway Mo
	 * 
	 * @return a Mo proxy for the ManagementServer instance
	 * 
	 * @deprecated
	 */
	public static Mo getNotificationGateway() {
		Mo bean = createProxy(queryOne(new MOID(null, "NotificationGateway",
				null)));
		return bean;
	}

	/**
	 * Get a named (dynamic) MO
	 * 
	 * @param m
	 *            Mo
	 * @return a Mo proxy for the ManagementServer instance
	 * 
	 * @deprecated
	 */
	public static Mo getDynamicMoLabelMBean(MOID m) {
		Mo bean = createProxy(queryOne(new MOID(null, "dynamicMoLabel", m
				.getResourceId())));
		return bean;
	}

	/**
	 * Get the FunctionFactoryMBean
	 * 
	 * @return a Mo proxy for the ManagementServer instance
	 */
	public static Mo getFunctionFactoryMBean() {
		MOID query = new MOID(null, "FunctionFactory", null);
		return lookupAndCreate(query, false);
	}

	/**
	 * Get MBean by its alias in FunctionFactory
	 * 
	 * @param alias
	 *            the alias to resolve
	 * @param rid
	 *            NeEntity's resource id
	 * @return moid
	 * 
	 * @deprecated
	 */
	public static MOID getMBeanByAlias(String alias, RID rid) {
		// The cast fails if the cached Mo proxy does not implement FunctionFactoryMBean, and a
		// null proxy is passed on as null.
		FunctionFactoryMBean funcFactory = (FunctionFactoryMBean) getFunctionFactoryMBean();
		return getMBeanByAlias(alias, rid, funcFactory);
	}

	/**
	 * Get MBean by its alias in FunctionFactory. If clients have to call this
	 * often then they should use this method with the FunctionFactoryMBean as
	 * argument, so they don't have to do the IM lookup for it.
	 * 
	 * This method will log a warning if the alias does not resolve to an
	 * MBean class for the current equipment type.
	 * 
	 * @param alias
	 *            the alias to resolve
	 * @param rid
	 *            NeEntity's resource id
	 * @param funcFactory
	 *            the FunctionFactoryMBean to use
	 * @return moid
	 * 
	 * @deprecated
	 * 
	 */
	public static MOID getMBeanByAlias(String alias, RID rid,
			FunctionFactoryMBean funcFactory) {
		MOID moid = null;
		try {
			ManagementServer server = getMS();
			String eqType = server.getEquipmentType(rid);
			String mBeanClass = (String) funcFactory.getValue(alias, eqType);
			// An empty or null class is only logged; a MOID is still built with it and returned.
			if (null == mBeanClass || 0 == mBeanClass.length()) {
				log.warn("MBeanAlias '" + alias + "' for resource "
						+ rid.toString() + " resolves to " + mBeanClass);
			}
			moid = new MOID(mBeanClass, null, rid);
		} catch (Exception e) {
			log.error("Could not resolve MBeanAlias: " + alias, e);
		}
		return moid;
	}

	/**
	 * Deletes the MBean with the given MOID
	 * 
	 * @param moid
	 *            MOID to delete
	 */
	public static void deleteMO(MOID moid) {
		ManagementServer server = getMS();
		server.delete(moid);
	}

	/**
	 * Get the EquipmentLocator
	 * 
	 * @return a EquipmentLocatorMBean instance
	 * 
	 * @deprecated 
	 */
	public static EquipmentLocatorMBean getEquipmentLocator() {
		Mo bean = createProxy(queryOne(new MOID(null, "EquipmentLocator", null)));
		return (EquipmentLocatorMBean) bean;
	}

	/**
	 * Find equipment that matches a given property and value. See
	 * {@link EquipmentLocatorMBean#getEquipments(String, Object)}.
	 * 
	 * @param property
	 *            the name of the property to match.
	 * @param value
	 *            the desired Object value.
	 * 
	 * @return the MOIDs of the Equipment that match the property and value.
	 */
	public static MOIDList getEquipmentsWithProperty(String property,
			Object value) {
		EquipmentLocatorMBean bean = getEquipmentLocator();
		// Throws NullPointerException when no EquipmentLocator is found, because
		// getEquipmentLocator may return null.
		return bean.getEquipments(property, value);
	}
}
