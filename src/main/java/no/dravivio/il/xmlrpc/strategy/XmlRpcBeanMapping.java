package no.dravivio.il.xmlrpc.strategy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import no.dravivio.mgt.MappingTransformerEntry;

/**
 * This is the mapping between a xmlrpc bean and the XmlRpcenty.
 * A bean-mapping contains all mappings between attributes in this bean
 * and XmlRpc. 
 *
 */
public class XmlRpcBeanMapping extends Hashtable<String, XmlRpcMappingEntry> {

	private static final long serialVersionUID = -6443053198511600722L;
	private String beanClassname;
	private String context;
	private Map<String, OperationEntry> operationEntries = null;
	private Map<String, MappingTransformerEntry> transformerEntries = null;
	private String classId;
	private String oidPattern;
	private String oidNumbers;
	private String tmnId;
	
	private List<String> parentList = null;
	
	public XmlRpcBeanMapping(String beanClassname, String classId, String tmnId, String oidPattern, String oidNumbers, String context) {
		super();
		this.setBeanClassname(beanClassname);
		this.setClassId(classId);
		this.setTmnId(tmnId);
		this.setOidPattern(oidPattern);
		this.setOidNumbers(oidNumbers);
		this.setContext(context);
	}

	/**
	 * Return a single XmlRpcMappingEntry 
	 */
	public XmlRpcMappingEntry getAttributeEntry(String attName){
		// Holds only attribute entries. Operations and transformers live in separate maps.
		return super.get(attName);
	}

	/**
	 * @return Returns the bean class name.
	 */
	public String getBeanClassname() {
		return beanClassname;
	}
	
	
	/**
	 * @return Returns the context.
	 */
	public String getContext() {
		return context;
	}
	/**
	 * @param beanClassname The bean class name to set.
	 */
	public void setBeanClassname(String beanClassname) {
		this.beanClassname = beanClassname;
	}
	
	public void setOidPattern(String pattern){
		this.oidPattern = pattern;
	}
	
	public String getOidPattern(){
		return oidPattern;
	}
	
	public void setOidNumbers(String numbers){
		this.oidNumbers = numbers;
	}
	
	public String getOidNumbers(){
		return oidNumbers;
	}

	/**
	 * 
	 * @return a collection of the operation map
	 */
	public Collection <OperationEntry> getOpEntries(){
		if (operationEntries!=null){
			return operationEntries.values();
		}
		return null;
	}
	
	/**
	 * Returns the live internal map when one exists, so changes to it affect this mapping.
	 */
	public Map <String, OperationEntry> getOperationsMap(){
		if ( operationEntries==null ){
			return Collections.emptyMap();
		}else{
			return operationEntries;
		}
	}
	public void setOperationsMap(Map <String, OperationEntry> operationEntries ){
		this.operationEntries= operationEntries;
	}

	public Map <String, MappingTransformerEntry> getTransformersMap(){
		if (transformerEntries==null){
			return Collections.emptyMap();
		}else{
			return transformerEntries;
		}
	}
	public void setTransformersMap(Map <String, MappingTransformerEntry> transformerEntries ){
		this.transformerEntries= transformerEntries;
	}

	
	/**
	 * 
	 * @return a collection of the MappingTransformerEntry map
	 */
	public Collection <MappingTransformerEntry> getTransformerEntries(){
		if ( transformerEntries !=null ){
			return transformerEntries.values();
		}
		return null;
	}

	
	
	/**
	 * 
	 * @param opName
	 * @return the entry with the given operation name
	 */
	public OperationEntry getOperationEntry( String opName ){
		if (operationEntries !=null ){
			return operationEntries.get( opName );
		}
		return null;
	}
	
	
	/**
	 * Set the context value, wrapped in angle brackets.
	 * @param ctx The context to set.
	 */
	public void setContext(String ctx) {
		// Null leaves the existing context unchanged. Other values are wrapped, so "a" becomes
		// "<a>".
		if ( ctx!=null){
			this.context = "<"+ctx+">";
		}
	}
	/**
	 * Add an attribute entry to this bean mapping
	 * @param attEntry
	 */
	public void addEntry(XmlRpcMappingEntry attEntry) {
		// An entry with the same attribute name replaces the earlier one. The back-reference is
		// set so strategies can reach the class id and oid data.
		super.put(attEntry.getAttribute(), attEntry);
		attEntry.setBeanMapping(this);
	}

	
	public void addParent(String classRef) {
		if (parentList==null) {
			parentList = new ArrayList<String>();
		}
		parentList.add(classRef);
	}
	
	public List<String> getParents() {
		if (parentList==null) {
			return Collections.emptyList();
		} else {
			return parentList;
		}
		
	}
	
	/**
	 * add a op mapping entry to the xml-rpc-mapping
	 * @param opEntry
	 */
	public void addEntry(OperationEntry opEntry) {
		// The map is created on first add. Duplicate operation names overwrite the earlier entry.
		if ( operationEntries==null){
			operationEntries = new HashMap<String, OperationEntry>();
		}
		operationEntries.put(opEntry.getOperationName(), opEntry);
		opEntry.setBeanMapping(this);
	}

	/**
	 * add a transformer entry
	 * @param transEntry
	 */
	public void addEntry(MappingTransformerEntry transEntry) {
		if (transformerEntries==null){
			transformerEntries = new HashMap<String, MappingTransformerEntry>();
		}
		transformerEntries.put(transEntry.getAttribute(), transEntry);
	}

	/**
	 * @param classId The classId to set.
	 */
	public void setClassId(String classId) {
		this.classId = classId;
	}

	/**
	 * @return Returns the classId.
	 */
	public String getClassId() {
		return classId;
	}

	/**
	 * @param tmnId the tmnId to set.
	 */
	public void setTmnId(String tmnId) {
		this.tmnId = tmnId;
	}

	/**
	 * @return Returns the tmnId.
	 */
	public String getTmnId() {
		return tmnId;
	}

}
