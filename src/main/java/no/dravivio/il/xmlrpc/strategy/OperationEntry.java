/*
 * Describes one mapped operation: its name, the remote method id and a comma-separated list of
 * parameter classes. Calls are handed to the OperationStrategy given at construction, which
 * receives the entry itself so it can read the method id and the bean mapping. The bean mapping is
 * attached afterwards through setBeanMapping.
 */
package no.dravivio.il.xmlrpc.strategy;

import java.util.Map;

import no.dravivio.il.xmlrpc.XmlRpcAdapter;

public class OperationEntry {
	private String operationName;
	private String invokeId;
	private String paramClasses;
	/**
	 * Cache filled on the first call to getParameterClasses; it stays null while paramClasses is
	 * null.
	 */
	private String[] parameterClassesResolved = null;
	private XmlRpcBeanMapping beanMapping;
	private OperationStrategy mappingStrategy;
	private String context;
	
	public OperationEntry(String operationName, String invokeId, String paramClasses,
			OperationStrategy mappingStrategy) {
		super();
		this.operationName = operationName;
		this.invokeId = invokeId;
		this.paramClasses = paramClasses;
		this.mappingStrategy = mappingStrategy;
	}

	public XmlRpcBeanMapping getBeanMapping() {
		return beanMapping;
	}

	public String getOperationName() {
		return operationName;
	}
	
	public String getOperationId() {
		return invokeId;
	}
	
	
	public String[] getParameterClasses() {
		// Splits once on commas without trimming, e.g. "a,b" gives ["a","b"]; later calls return
		// the same array.
		if (parameterClassesResolved==null && paramClasses!=null) {
			parameterClassesResolved = paramClasses.split(",");
		}
		return parameterClassesResolved;
	}

	public void setBeanMapping(XmlRpcBeanMapping beanMapping) {
		this.beanMapping = beanMapping;
	}

	public void setOperationName(String operationNameValue) {
		operationName = operationNameValue;	
	}
	
	public Object invoke(Object[] params, XmlRpcAdapter adapter) {
		return mappingStrategy.invoke(params, adapter, this);
	}
	
	public Map getInvokeParams(Object[] params, XmlRpcAdapter adapter) {
		return mappingStrategy.getInvokeParams(params, adapter, this);
	}

	/**
	 * @return Returns the context.
	 */
	public String getContext() {
		return context;
	}
	/**
	 * @param context The context to set.
	 */
	public void setContext(String context) {
		// An empty string clears the context; any other value is stored in angle brackets, e.g.
		// "x" becomes "<x>".
		if ( context.equals("") ){
			this.context =null;
		}else{
			this.context = "<"+context+">";
		}
	}
	
	
}
