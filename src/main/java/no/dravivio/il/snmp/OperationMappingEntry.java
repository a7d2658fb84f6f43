/*
 * Binds one operation name to a bean mapping and a context, and hands invocation to the
 * OperationMappingStrategy given at construction, passing itself so the strategy can read those
 * settings.
 */
package no.dravivio.il.snmp;

public class OperationMappingEntry {
	private String operationName;
	private SnmpBeanMapping beanMapping;
	private OperationMappingStrategy mappingStrategy;
	private String context;
	
	public OperationMappingEntry(OperationMappingStrategy s) {
		mappingStrategy = s;
	}
	
	/**
	 * @return Returns the beanMapping.
	 */
	public SnmpBeanMapping getBeanMapping() {
		return beanMapping;
	}
	/**
	 * @return Returns the operationName.
	 */
	public String getOperationName() {
		return operationName;
	}
	
	/**
	 * @param beanMapping The beanMapping to set.
	 */
	public void setBeanMapping(SnmpBeanMapping beanMapping) {
		this.beanMapping = beanMapping;
	}
	
	/**
	 * @param operationNameValue The operationName to set.
	 */
	public void setOperationName(String operationNameValue) {
		operationName = operationNameValue;
	}
	
	public Object invoke(Object[] params, SnmpAdapter adapter) {
		return mappingStrategy.invoke(params, adapter, this);
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		// An empty context becomes null and any other is wrapped, e.g. "ctx" becomes "<ctx>"; a
		// null argument throws NullPointerException.
		if (context.equals("")) {
			this.context = null;
		} else {
			this.context = "<" + context + ">";
		}
	}
}
