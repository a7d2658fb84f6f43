package no.dravivio.mgt;

import no.dravivio.common.user.UserContext;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.relation.RelationService;

/**
 * The context an MBean runs in: the resource that holds it and the services of the
 * management framework. The MBeanContainer hands it to the MBean before each operation.
 * @see DefaultMo#setContext(MBeanContext)
 */
public interface MBeanContext
{
	/**
	 * Returns the ManagedResource that holds the MBean.
	 */
	ManagedResource getResource();

	/**
	 * The handler the MBean sends its notifications through.
	 */
	NotificationHandler getNotificationHandler();

	/**
	 * The management server the MBean is reached through.
	 */
	ManagementServer getManagementServer();

	/**
	 * The service that keeps the relations between MBeans.
	 */
	RelationService getRelationService();

	/**
	 * Returns the context of the user the operation runs for.
	 */
	UserContext getUserContext();
}
