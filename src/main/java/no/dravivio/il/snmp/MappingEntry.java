package no.dravivio.il.snmp;

import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.MOID;

/**
 * A MappingEntry represents a single entry in the SNMP mapping. Each
 * MappingEntry has an associated MappingStrategy.
 * <br>
 *
 * @see MappingStrategy
 */

public class MappingEntry {

	private SnmpBeanMapping beanMapping;
	private String attribute;
	private String context;
	private MappingStrategy mappingStrategy;
	private String timeout = null;

	/**
	 * Constructs a MappingEntry associated with a specific attribute
	 * and a mapping strategy.
	 *
	 * @param mbean The classname of the MBean (not used).
	 * @param attribute The attribute name which requires mapping.
	 * @param strategy The mapping strategy of this entry.
	 */
	public MappingEntry(String mbean, String attribute, MappingStrategy strategy) {
		this(attribute,strategy);
	}

	public MappingEntry(String attribute, MappingStrategy strategy) {
		this.attribute = attribute;
		this.mappingStrategy = strategy;
	}

	/**
	 * Only the attribute and strategy are copied; bean mapping, context and timeout start unset.
	 */
	public MappingEntry(MappingEntry entry) {
		this.attribute = entry.attribute;
		this.mappingStrategy = entry.mappingStrategy;
	}

	/**
	 * Returns the attribute name.
	 *
	 * @return The name of the attribute.
	 */
	public String getAttribute() {
		return attribute;
	}

	public void setTimeout(String timeout) {
		this.timeout = timeout;
	}

	public String getTimeout() {
		return timeout;
	}

	public SnmpBeanMapping getBeanMapping() {
		return beanMapping;
	}

	public void setBeanMapping(SnmpBeanMapping beanMapping) {
		this.beanMapping = beanMapping;
	}

	public String getMBean() {
		// This throws NullPointerException when no bean mapping has been set.
		return this.beanMapping.getBeanClassname();
	}

	/**
	 * Simply delegates to the getOID method of the mappingStrategy.
	 * @see MappingStrategy
	 *
	 */
	public String getOID(MOID bean, String attribute,
			boolean supressError, SnmpAdapter adapter) {
		return mappingStrategy.getOID(bean, attribute, this, supressError, adapter);
	}

	/**
	 * Simply delegates to the getValueOrOid method of the mappingStrategy.
	 * @see MappingStrategy
	 *
	 */
	public ValueOrOid getValueOrOid(MOID bean, String attribute,
			boolean supressError, SnmpAdapter adapter) {
		return mappingStrategy.getValueOrOid(bean, attribute, this, supressError, adapter);
	}

	/**
	 * Simply delegates to the get method of the mappingStrategy.
	 * @see MappingStrategy
	 *
	 */
	public Object get(MOID bean, String attribute,
			boolean supressError, SnmpAdapter adapter) {
		return mappingStrategy.get(bean, attribute, this, supressError, adapter);
	}

	/**
	 * Simply delegates to the set method of the mappingStrategy.
	 * @see MappingStrategy
	 *
	 */
	public void set(MOID bean, String attribute, SnmpAdapter adapter,
		Object value, boolean supressError, Object context) throws AttributeOperationException {
		mappingStrategy.set(bean, attribute, this, adapter, value,
			supressError, context);
	}

	public String getContext() {
		// A context of its own takes priority; otherwise the bean mapping must be set, or this
		// throws NullPointerException.
		if (context != null) {
			return context;
		} else {
			return beanMapping.getContext();
		}
	}

	public void setContext(String context) {
		// An empty string clears the context so that the bean mapping's one is used; any other
		// value is stored wrapped in angle brackets, for example "x" becomes "<x>". A null
		// argument throws NullPointerException.
		if (context.equals("")) {
			this.context = null;
		} else {
			this.context = "<" + context + ">";
		}
	}


	public String getSnmpOid() {
		return null;
	}

	public String[] getSnmpOids() {
		return null;
	}
}
