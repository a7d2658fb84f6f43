package no.dravivio.il.xmlrpc.strategy;

import no.dravivio.il.xmlrpc.XmlRpcAdapter;
import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.MOID;

/**
 * Defines an mapping entry, which contains information about the attribute in
 * NorthWare and the TMN and the strategy for how to get the id for a value and
 * how to get the value for an id.
 */
public class XmlRpcMappingEntry {
	// Attribute inforemation

	private String attribute;

	/**
	 * Set after construction through setBeanMapping; getMBean and getContext dereference it, so
	 * they fail until it is set.
	 */
	private XmlRpcBeanMapping beanMapping;

	/**
	 * Stored already wrapped in angle brackets, or null when the attribute uses the bean mapping
	 * context.
	 */
	private String context;

	private XmlRpcMappingStrategy mappingStrategy;

	/**
	 * Creates a new XmlRpcMappingEntry from an old XmlRpcMappingEntry
	 * 
	 * @param entry
	 *            the entry to copy from
	 */
	public XmlRpcMappingEntry(final XmlRpcMappingEntry entry) {
		// Only the attribute and strategy are copied; the bean mapping and context start unset and
		// must be set again on the copy.
		this.attribute = entry.attribute;
		this.mappingStrategy = entry.mappingStrategy;
	}

	/**
	 * Creates a new mapping for the given attribute
	 * 
	 * @param attribute
	 *            the attribute name
	 * @param strategy
	 *            the strategy to use for this attribute
	 */
	public XmlRpcMappingEntry(final String attribute,
			final XmlRpcMappingStrategy strategy) {
		this.attribute = attribute;
		this.mappingStrategy = strategy;
	}

	/**
	 * Returns the attribute for which this mapping exists
	 * 
	 * @return attribute name
	 */
	public String getAttribute() {
		return this.attribute;
	}

	/**
	 * Returns the beanmapping of the bean in which this attribute exists
	 * 
	 * @return the beanmapping
	 */
	public XmlRpcBeanMapping getBeanMapping() {
		return beanMapping;
	}

	/**
	 * Returns the class name of the bean (same as bean mapping class name)
	 * 
	 * @return the class name of the bean
	 */
	public String getMBean() {
		return beanMapping.getBeanClassname();
	}

	/**
	 * Returns the id of the attribute
	 * 
	 * @param bean
	 *            the bean to use
	 * @param attname
	 *            the attribute to use
	 * @param supressError
	 *            wheter to supress any error messages generated
	 * @param adapter
	 *            the XML-RPC adapter to use for XML-RCP communication
	 * @return the id of the attribute
	 */
	public String getAttributeId(final MOID bean, final String attname,
			final boolean supressError, final XmlRpcAdapter adapter) {
		// Each accessor passes this entry to the strategy, so one strategy instance can serve many
		// entries.
		return mappingStrategy.getAttributeId(bean, attname, this,
				supressError, adapter);
	}

	/**
	 * Returns the name of the NW attribute type associated with the attribute
	 * mapping.
	 * 
	 * @return the type
	 */
	public String getAttributeType() {
		return mappingStrategy.getAttributeType(this);
	}

	/**
	 * Returns a ValueOrId object containing the id and value of the attribute
	 * 
	 * @param bean
	 *            the bean to use
	 * @param attname
	 *            the attribute to use
	 * @param supressError
	 *            wheter to supress any error messages generated
	 * @param adapter
	 *            the XML-RPC adapter to use for XML-RCP communication
	 * @return the ValueOrId object (or null)
	 */
	public ValueOrId getValueOrId(final MOID bean, final String attname,
			final boolean supressError, final XmlRpcAdapter adapter) {
		return mappingStrategy.getValueOrId(bean, attname, this, supressError,
				adapter);
	}

	/**
	 * Returns the value of the attribute
	 * 
	 * @param bean
	 *            the bean to use
	 * @param attname
	 *            the attribute to use
	 * @param supressError
	 *            wheter to supress any error messages generated
	 * @param adapter
	 *            the XML-RPC adapter to use for XML-RCP communication
	 * @return the id of the attribute. The type of the object depends on the
	 *         attribute type specified in the config.xml
	 */
	public Object get(final MOID bean, final String attname,
			final boolean supressError, final XmlRpcAdapter adapter) {
		return mappingStrategy.get(bean, attname, this, supressError, adapter);
	}

	/**
	 * Sets the value of the attribute
	 * 
	 * @param bean
	 *            the bean to use
	 * @param attribute
	 *            the attribute to use
	 * @param adapter
	 *            the XML-RPC adapter to use for XML-RCP communication
	 * @param value
	 *            the value to set. The type of the object depends on the
	 *            attribute type specified in the config.xml
	 * @throws AttributeOperationException
	 *             if the attribute can't be set
	 */
	public void set(final MOID bean, final String attribute,
			final XmlRpcAdapter adapter, final Object value)
			throws AttributeOperationException {
		mappingStrategy.set(bean, attribute, this, adapter, value);
	}

	/**
	 * Returns the context of this attribute (if defifined)
	 * 
	 * @return the context of this attribute
	 */
	public String getContext() {
		// An attribute context overrides the bean mapping context; with none, the call falls
		// through to the bean mapping.
		if (context != null) {
			return context;
		}
		return beanMapping.getContext();
	}

	/**
	 * Set the context of this attribute, if the attribute context is different
	 * from the beanmapping context
	 * 
	 * @param context
	 *            the context to set
	 */
	public void setContext(final String context) {
		// An empty string clears the override; a null argument throws here rather than clearing
		// it.
		if (context.equals("")) {
			this.context = null;
		} else {
			// Wrapped to match the key form used by XmlRpcMappingTable.addMapping, e.g. "ctx"
			// becomes "<ctx>".
			this.context = "<" + context + ">";
		}
	}

	/**
	 * @param beanMapping
	 *            The beanMapping to set.
	 */
	public void setBeanMapping(final XmlRpcBeanMapping beanMapping) {
		this.beanMapping = beanMapping;
	}

	/**
	 * Always returns null.
	 */
	public String getMapping() {
		return null;
	}
}
