package no.dravivio.il.snmp;

import java.util.Map;

/**
 * This interface is used to handle different ways of doing an operation. 
 * 
 */
public interface OperationMappingStrategy {
	
	/**
	 * ome is the entry being invoked, which gives the strategy access to its bean mapping and
	 * context.
	 */
	public Object invoke(Object[] params, SnmpAdapter adapter, OperationMappingEntry ome);
	
	public OperationMappingEntry createEntry(SnmpBeanMapping mapping, String operationName, Map params);
}
