package no.dravivio.mgt;

import java.util.Set;

/**
 * Keeps track of the MBeanInfo objects of the MBeans in the system, and of the class
 * hierarchy of the MBean classes.
 */
public interface MBeanRepository
{
	/**
	 * The static MBeanInfo of the class of the MOID, for the equipment type of its resource.
	 */
	MBeanInfo getMBeanInfo( MOID moid ) throws InstanceNotFoundException, ReflectionException;

	/**
	 * Registers the info; it is looked up by its class name.
	 */
	MBeanInfo registerMBean( MBeanInfo beanInfo ) throws NotCompliantMBeanException;

	/**
	 * Gathers the info of the class by introspection and registers it.
	 */
	MBeanInfo registerMBean( String className )
			throws NotCompliantMBeanException, ReflectionException, IntrospectionException;

	/**
	 * Removes the info registered under the class name.
	 */
	void unRegisterMBean( String className );

	/**
	 * The class names of the classes inheriting from the class.
	 */
	Set<String> getDescendants( String classname );

	/**
	 * As above, for the class of the MOID.
	 */
	Set<String> getDescendants( MOID parent );

	/**
	 * The class names of the classes the class inherits from.
	 */
	Set<String> getAncestors( String classname );

	/**
	 * As above, for the class of the MOID.
	 */
	Set<String> getAncestors( MOID child );

	/**
	 * True when the class of the MOID is the class, or has it among its ancestors.
	 */
	boolean isInstanceOf( MOID name, String className );
}
