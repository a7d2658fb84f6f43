package no.dravivio.mgt;

/**
 * An MBean that gives its own MBeanInfo and answers attribute access and operations itself,
 * instead of having its getter and setter methods looked up by the MBeanContainer.
 */
public interface DynamicMBean
{
	/**
	 * The MBean answers this itself by attribute name; no getter method is looked up.
	 */
	Object getAttribute( String attribute ) throws OperationException, MBeanException;

	void setAttribute( Attribute attribute ) throws OperationException, MBeanException;

	AttributeList getAttributes( String[] attributes ) throws OperationException, MBeanException;

	/**
	 * Sets the attributes.
	 * @return the attributes that were set
	 */
	AttributeList setAttributes( AttributeList attributes ) throws OperationException, MBeanException;

	/**
	 * Invokes an operation of the MBean.
	 * @param actionName the name of the operation
	 * @param params the arguments
	 * @param signature the class names of the parameters
	 */
	Object invoke( String actionName, Object[] params, String[] signature ) throws OperationException, MBeanException;

	/**
	 * This describes the attributes and operations the MBean answers to.
	 */
	MBeanInfo getMBeanInfo();
}
