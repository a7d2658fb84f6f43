package no.dravivio.mgt;

/**
 * Creates the MBean instances of a resource, from the implementation class configured for
 * the equipment, from the class named in the MOID, or from the MBeanInfo alone.
 */
public interface MBeanFactory
{
	/**
	 * Creates an MBean.
	 * @param moid the MOID of the new MBean
	 * @param params the constructor arguments
	 * @param sigs the constructor parameter types
	 * @return the new MBean
	 */
	Mo create( MOID moid, Object[] params, Class<? extends Object>[] sigs ) throws ReflectionException, MBeanException;

	/**
	 * Sets the equipment the MBeans are created for, which selects the implementation classes.
	 */
	void setEqId( String eqid );

	/**
	 * The equipment id the implementation classes are chosen for.
	 */
	String getEqid();

	/**
	 * The repository of MBean infos the factory works from.
	 */
	MBeanRepository getRepository();

	/**
	 * Replaces that repository.
	 */
	void setRepository( MBeanRepository rep );
}
