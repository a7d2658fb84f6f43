package no.dravivio.mgt;

import java.util.Collection;

import no.dravivio.common.feature.Feature;
import no.dravivio.common.feature.FeatureList;
import no.dravivio.mgt.db.DBErrorException;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationFilter;
import no.dravivio.mgt.notification.NotificationListener;

/**
 * The root of the management framework on the server side. It holds the pool of
 * ManagedResources, keyed by RID, and carries out the management operations on the MBeans
 * of the resource a MOID names. A MOID without RID refers to the default DB resource.
 */
public interface MBeanContainer extends ManagementOperations, NotificationListener
{
	/**
	 * The repository of the static MBean infos.
	 */
	MBeanRepository getMBeanRepository();

	/**
	 * True when the MBean is a TransientDynamicMBean.
	 */
	boolean isTransientMBean( MOID moid );

	/**
	 * Adds a ManagedResource to the pool and initializes it, unless a resource with the same
	 * RID is already registered.
	 */
	void insertMResource( ManagedResource mr ) throws DBErrorException;

	/**
	 * Shuts down the resource and removes it from the pool.
	 */
	void deleteMResource( RID rid ) throws ResourceNotFoundException, DBErrorException;

	/**
	 * The resource with the given RID, or null if there is none; a null RID gives the
	 * default resource.
	 */
	ManagedResource getMResource( RID rid );

	/**
	 * A copy of the pool, with the default resource.
	 */
	Collection<ManagedResource> getMResources();

	/**
	 * The MBeanInfo of the MBean, filtered by the enabled features, or null.
	 */
	MBeanInfo getMBeanInfo( MOID moid );

	/**
	 * Forgets the cached state of the view only user feature, so it is read again.
	 */
	void resetViewOnlyFeatureCache();

	/**
	 * Initializes a created MO and sends an object creation notification.
	 */
	void initialize( Mo bean );

	/**
	 * Deinitializes a deleted MO, sends an object deletion notification and removes its
	 * relations.
	 * @return the object deletion notification sent
	 */
	Notification deinitialize( Mo bean );

	/**
	 * Registers a listener together with its filter and handback object.
	 */
	void addNotificationListener( NotificationListener listener, NotificationFilter filter, Object handback );

	/**
	 * Removes a listener added with addNotificationListener.
	 */
	void removeNotificationListener( NotificationListener listener );

	/**
	 * Describes the notifications the container may send.
	 */
	MBeanNotificationInfo[] getNotificationInfo();

	/**
	 * The feature of the given key, looked up for the MOID; a MOID without RID goes to the default
	 * resource.
	 */
	Feature getFeature( MOID moid, String featureKey );

	/**
	 * The features for the MOID; with onlyEnabled true, only those that are enabled.
	 */
	FeatureList getFeatures( MOID moid, boolean onlyEnabled );

	/**
	 * True when the feature of the key is enabled for the MOID.
	 */
	boolean isEnabled( MOID moid, String featureKey );

	/**
	 * Enables or disables the feature of the key for the MOID.
	 */
	void setFeatureEnabled( MOID moid, String featureKey, boolean enableStatus );
}
