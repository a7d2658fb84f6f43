package no.dravivio.mgt.impl;

import no.dravivio.common.user.DefaultUserContext;
import no.dravivio.common.user.UserContext;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.relation.RelationService;

/**
 * This is a helper class for passing around one object containing a collection
 * of common objects.
 * 
 * @see no.dravivio.mgt.MBeanContext
 * @see no.dravivio.mgt.DefaultMo
 * 
 */
public class MBeanContextImpl implements MBeanContext
{
	private ManagedResource managedResource = null;

	private NotificationHandler notificationHandler = null;

	private ManagementServer managementServer = null;

	private RelationService relationService = null;

	/**
	 * Every field starts as null; the setters must be called before the getters are used.
	 */
	public MBeanContextImpl()
	{
	}

	public MBeanContextImpl(ManagedResource resource,
			NotificationHandler handler, ManagementServer mgmtServer,
			RelationService relService)
	{
		this.managedResource = resource;
		this.notificationHandler = handler;
		this.managementServer = mgmtServer;
		this.relationService = relService;
	}

	public void setResource(ManagedResource mr)
	{
		managedResource = mr;
	}

	/**
	 * Returns the ManagedResource object for this MBeanContext.
	 * 
	 * @return ManagedResource object
	 */
	public ManagedResource getResource()
	{
		// Unwraps the stored resource. For a CachedResource this returns the wrapped resource, so
		// the cache is skipped. Throws NullPointerException if no resource has been set.
		return managedResource.getResourceImpl();
	}

	/**
	 * Returns the NotificationHandler object for this MBeanContext.
	 * 
	 * @return NotificationHandler object
	 */
	public NotificationHandler getNotificationHandler()
	{
		return notificationHandler;
	}

	public void setNotificationHandler(NotificationHandler handler)
	{
		this.notificationHandler = handler;
	}

	/**
	 * Returns the ManagementServer object for this MBeanContext.
	 * 
	 * @return ManagementServer object
	 */
	public ManagementServer getManagementServer()
	{
		return managementServer;
	}

	public void setManagementServer(ManagementServer server)
	{
		this.managementServer = server;
	}

	/**
	 * Returns the RelationService object for this MBeanContext.
	 * 
	 * @return Relation service object
	 */
	public RelationService getRelationService()
	{
		return relationService;
	}

	public void setRelationService(RelationService service)
	{
		this.relationService = service;
	}
	
	public UserContext getUserContext()
	{
		// Not stored in this context; it is looked up from DefaultUserContext on every call.
		return DefaultUserContext.getUserContext();
	}
}
