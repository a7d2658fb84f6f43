package no.dravivio.mgt;

import java.util.Set;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.feature.Feature;
import no.dravivio.common.feature.FeatureList;
import no.dravivio.mgt.notification.NotificationFilter;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.query.QueryPath;

/**
 * The ManagementServer is the access point for clients of the management framework.
 * Every operation on an MBean goes through it: attribute access, operations, creation,
 * deletion and queries are checked against the caller's permissions and handed on to the
 * resource that holds the MBean. It also gives the static MBean info, the features of a
 * resource and the class hierarchy of the registered MBeans.
 */
public interface ManagementServer extends ManagementOperations
{
	/**
	 * Calls the named operation on the MBean. sigs gives the class name of each entry of args, so
	 * the two arrays go in step.
	 */
	Object invoke( MOID moid, String method, Object[] args, String[] sigs )
			throws OperationException, MBeanException;

	/**
	 * Reads one attribute of the MBean.
	 */
	Object getAttribute( MOID moid, String attribute ) throws OperationException, MBeanException;

	/**
	 * Writes one attribute of the MBean; the Attribute carries both the name and the new value.
	 */
	void setAttribute( MOID moid, Attribute attribute ) throws OperationException, MBeanException;

	/**
	 * Reads the named attributes in one call.
	 */
	AttributeList getAttributes( MOID moid, String[] attributes ) throws OperationException, MBeanException;

	/**
	 * Writes all the attributes of the list in one call.
	 */
	void setAttributes( MOID moid, AttributeList attributes ) throws OperationException, MBeanException;

	/**
	 * Creates an MBean. params and sigs are the constructor arguments and their class names.
	 * @return the MOID of the created MBean
	 */
	MOID create( MOID moid, Object[] params, String[] sigs ) throws OperationException, MBeanException;

	/**
	 * Deletes the MBean of the MOID.
	 */
	void delete( MOID moid ) throws OperationException;

	/**
	 * Finds the MOIDs the query path selects.
	 */
	MOIDList queryMBeans( QueryPath qp );

	/**
	 * Finds the MOIDs matching the MOID.
	 */
	MOIDList queryMBeans( MOID moid );

	/**
	 * Deprecated. Unlike the other queryMBeans forms, it gives an iterator rather than a MOIDList.
	 */
	@Deprecated
	AxxIterator queryMBeans( MOID moid, QueryExp exp );

	/**
	 * Executes the operations of the batch, per resource.
	 */
	void executeBatch( Batch batch );

	/**
	 * Get the equipment type of the resource, or null if it is not found.
	 */
	String getEquipmentType( RID rid );

	/**
	 * Returns the MBeanInfo of the MBean, limited to the attributes the caller may read.
	 */
	MBeanInfo getMBeanInfo( MOID moid );

	/**
	 * Registers an MBean class by its name. The exceptions tell why the class could not be loaded,
	 * inspected or accepted.
	 */
	MBeanInfo registerMBean( String className )
			throws ReflectionException, NotCompliantMBeanException, IntrospectionException;

	/**
	 * Registers an MBean class from an MBeanInfo that is already made.
	 */
	MBeanInfo registerMBean( MBeanInfo beanInfo );

	/**
	 * Removes the registration of the class.
	 */
	void unRegisterMBean( String className );

	/**
	 * The handback is passed back to the listener with each notification that the filter lets
	 * through.
	 */
	void addNotificationListener( NotificationListener listener, NotificationFilter filter, Object handback )
			throws IllegalArgumentException;

	/**
	 * Removes the listener added by addNotificationListener.
	 */
	void removeNotificationListener( NotificationListener listener );

	MBeanNotificationInfo[] getNotificationInfo();

	/**
	 * Returns the features of the resource of the MOID together with the features of
	 * the default resource.
	 */
	FeatureList getFeatures( MOID moid, boolean onlyEnabled );

	/**
	 * Returns the feature, or a disabled feature if it is not installed.
	 */
	Feature getFeature( MOID moid, String featureKey );

	/**
	 * Turns the feature on or off for the resource of the MOID.
	 */
	void setFeatureEnabled( MOID moid, String featureKey, boolean enableStatus );

	/**
	 * Tells whether the feature is enabled for the resource of the MOID.
	 */
	boolean isEnabled( MOID moid, String featureKey );

	/**
	 * Class names of all MBean classes below the given class.
	 */
	Set<String> getDescendants( String classname );

	/**
	 * Class names of all MBean classes below the class of the MOID, in the class hierarchy of
	 * its resource.
	 */
	Set<String> getDescendants( MOID m );

	/**
	 * Class names of all MBean classes above the given class.
	 */
	Set<String> getAncestors( String classname );

	/**
	 * Class names of all MBean classes above the class of the MOID.
	 */
	Set<String> getAncestors( MOID child );

	/**
	 * True when the class of the MOID is the given class or one of its descendants.
	 */
	boolean isInstanceOf( MOID moid, String className );

	/**
	 * True when the caller may do the operation on the MBean; name is the attribute or
	 * the method.
	 */
	boolean isAuthorized( MOID moid, ManagementOperations.OperationType opType, String name, Object[] args );
}
