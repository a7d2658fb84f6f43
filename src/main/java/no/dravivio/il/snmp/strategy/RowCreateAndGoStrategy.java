/*
 * Creates an SNMP table row in one set request. invoke first merges the entry's hidden attributes
 * into the caller's attribute list and builds an OID suffix from the index attributes' values. It
 * then maps the row status OID and each remaining attribute's column OID, all with that suffix, to
 * values, and setAttributes sends them through the adapter and returns a MOID naming the new row.
 * createEntry builds the RowCreateAndGoEntry from configuration, and the index attribute order is
 * computed once and cached on that entry.
 */
package no.dravivio.il.snmp.strategy;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxString;
import no.dravivio.common.val.AxxValue;
import no.dravivio.il.snmp.MappingEntry;
import no.dravivio.il.snmp.OperationMappingEntry;
import no.dravivio.il.snmp.OperationMappingStrategy;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpBeanMapping;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

public class RowCreateAndGoStrategy implements OperationMappingStrategy {

	private static Logger log = Logger.getLogger("il.snmp.RowCreateAndGoStrategy");
	
	/**
	 * params[0] must be the table's MOID and params[1] its AttributeList; the list is changed in
	 * place by init and, when indices are not sent, by createIndexPart.
	 */
	public Object invoke(
			Object[] params,
			SnmpAdapter adapter,
			OperationMappingEntry opEntry) {
		
		init(params, adapter, opEntry);
		
		RowCreateAndGoEntry entry = (RowCreateAndGoEntry)opEntry;
		MOID tableMoid = (MOID) params[0];
		String context = tableMoid.getContext();
		AttributeList attributes = (AttributeList) params[1];
		SnmpBeanMapping beanMapping = entry.getBeanMapping();

		String[] indices = getIndices(entry);
		boolean sendIndices = entry.isSendingIndices();
		if(log.isDebugEnabled())log.debug("sendIndices was "+sendIndices);
		
		String rowStatusOid = entry.getRowStatusOid();
		if (log.isDebugEnabled())
			log.debug("Row create, rowClass=" + beanMapping.getBeanClassname() + ", rowStatusOid="
				+ rowStatusOid
				+ ", indices=" + printStrArr(indices)
				+ ", values=" + attributes);
		
		
		// When sendIndices is false the index attributes are removed here, so the loop below does
		// not also write them as columns.
		String oidAppend = createIndexPart(attributes, indices, !sendIndices);

		Integer createVal = (Integer) entry.getRowStatusCreateValue();
		
		Map varbinds = new HashMap();
		varbinds.put(rowStatusOid + oidAppend, createVal);
		
		Iterator i = attributes.iterator();
		while (i.hasNext()) {
			Attribute att = (Attribute) i.next();
			String attname = att.getName();
			try {
				// An attribute whose mapping entry is not an IndexEntry throws ClassCastException
				// here and is skipped without a log line.
				IndexEntry indexEntry = (IndexEntry) 
						beanMapping.getAttributeEntry(attname);
					// Names not found as given are tried again with the table's context in front.
					if (indexEntry == null && context != null) {
						attname = context + attname;
						indexEntry = (IndexEntry) 
							beanMapping.getAttributeEntry(attname);
					}
					if (indexEntry != null) {
						
						
						String rootOid = indexEntry.getSnmpOid();
						
						
						// AxxValue wrappers are unwrapped so the adapter gets the plain value.
						Object adval = toAdapterVal(att.getValue());
						varbinds.put(rootOid + oidAppend, adval);
					
					}else
						
						log.warn("Could not find index mapping entry for attribute "
							+ attname + "[" + beanMapping.getBeanClassname() + "]"
							+ "(" + adapter.getIp() + ")");
			}catch (ClassCastException cce ) {
			
			}
			
			}
		

		return setAttributes(adapter, tableMoid, entry, oidAppend, varbinds);
	}
	
	
	/**
	 * A null result from the adapter becomes an OperationException. Otherwise the row ID is the
	 * table entry's OID prefix, ':', and the suffix without its leading dot, so prefix "1.2.3" and
	 * suffix ".3.97" give "1.2.3:3.97", with the context in front when the table MOID has one.
	 */
	protected Object setAttributes(
			SnmpAdapter adapter,
			MOID tableMoid, 
			RowCreateAndGoEntry entry,
			String oidAppend,
			Map varbinds) {
		
		MOID result = null;
		if (log.isDebugEnabled()) 
			log.debug("values to adapter: " + varbinds);
	
		Map adapterResult = 	adapter.setAttributes((HashMap)varbinds, this);
		
		if (log.isDebugEnabled())
			log.debug("adapter result: " + adapterResult);
		
		if (adapterResult != null) {
			MappingEntry containingAtt = entry.getBeanMapping().getContainingAttribute();
			String tableOid = "";
			// Without a ComplexTableEntry the prefix stays empty and nothing comes before the ':'
			// except any context.
			if (containingAtt instanceof ComplexTableEntry) {
				tableOid = ((ComplexTableEntry) containingAtt).getOidPrefix();
			}else {
				Class contClass = containingAtt == null ? null : containingAtt.getClass();
				String name = contClass == null ? null : contClass.getName();
				log.debug("Could not find table entry oid after row added! Use getRows() on table mbean");
				log.debug("Entry was of type "+name+"!!!!");
			}
			
			String context = tableMoid.getContext();
			String rowid = tableOid + ":" + oidAppend.substring(1);
			if (context != null)
				rowid = context + rowid;
			result = new MOID(entry.getBeanMapping().getBeanClassname(), rowid, tableMoid.getResourceId());
		}
		else{
			throw new OperationException("Row creation failed. Check parameters and config");
		}
		return result;
	}
	
	/**
	 * Adds the entry's hidden attributes to params[1] so they are sent with the caller's values;
	 * invoke runs it before anything else.
	 */
	public void init(Object[] params, SnmpAdapter adapter, OperationMappingEntry opEntry) {
		
		AttributeList atts = ((RowCreateAndGoEntry)opEntry).getHiddenAttributes();
		if(atts != null){
			AttributeList attributes = (AttributeList) params[1];
			attributes.addAll(atts);
		}
	}
	
	/**
	 * Computes the ordered index attribute names on first use and caches them on the entry for
	 * later calls.
	 */
	protected final String[]
 	      getIndices(RowCreateAndGoEntry entry) {
		SnmpBeanMapping beanMapping = entry.getBeanMapping();
		String[] indices = entry.getIndices();
		if (indices == null) {
			indices = createIndices(beanMapping);
			entry.setIndices(indices);
		}
		return indices;
	}	
	
	/**
	 * Collects IndexEntry attributes whose row index is not -1 and orders their names by ascending
	 * row index. Gaps are closed, so indices 1 and 3 give a two-element array; of two entries
	 * sharing a row index only the last one seen stays, and with no index entries the result is
	 * null.
	 */
	protected final String[] createIndices(SnmpBeanMapping beanMapping) {
		String[] indices = null;
		Map indiceMap = new HashMap();
		
		Iterator i = beanMapping.getAttEntries().iterator();
		while (i.hasNext()) {
			Object obj = i.next();
			if (obj instanceof IndexEntry) {
				IndexEntry entry = (IndexEntry) obj;
				int index = entry.getRowIndex();
				if (index != -1)
					indiceMap.put(new Integer(index), entry.getAttribute());
			}
		}
		
		if (indiceMap.isEmpty()) {
			log.warn("No indices defined for "
					+ beanMapping.getBeanClassname());
		}
		else {
			indices = new String[indiceMap.size()];

			Iterator keys = new TreeSet(indiceMap.keySet()).iterator();
			int idx = 0;
			while (keys.hasNext()) 
				indices[idx++] = (String) indiceMap.get(keys.next());
		}
		return indices;
	}
	
	/**
	 * @return The OID for the index part, ie: .1.1.
	 */
	protected String createIndexPart(AttributeList alist, String[] indices, boolean removeIndices) {
		// Concatenates the OID form of each index attribute's value in index order; an index
		// attribute missing from the list raises IllegalArgumentException. For example Integer 3
		// then String "ab" give ".3.97.98".
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < indices.length; i++) {
			Attribute att = alist.getAttribute(indices[i]);
			if (att == null)
				throw new IllegalArgumentException("Attribute " + indices[i] +
					" not found in addRow; is index and mandatory");
			sb.append(toOid(att.getValue()));
			if (removeIndices)
				alist.remove(alist.indexOf(att));
		}
		return sb.toString();
	}
	
	protected Object toAdapterVal(Object o) {
		Object result;
		
		if (o instanceof AxxValue) {
			result = ((AxxValue) o).getValue();
		}else {
			result = o;
		}		
			
		return result;
	}
	
	/**
	 * Reads the "snmpOID" section: "rowStatus" is required, "value" is the create value and falls
	 * back to 4 when missing or not an integer, and "sendIndices" is true only for "yes" or "true"
	 * in any case. Without a row status OID the method logs and returns null.
	 */
	public OperationMappingEntry createEntry(
			SnmpBeanMapping beanMapping,
			String operation, Map fields) {
		RowCreateAndGoEntry entry = null;
		String rowStatusOid = null;
		Map fieldMap = (Map) fields.get("snmpOID");
		Integer createValue = null;
		boolean sendIndices = false;
		if (fieldMap != null) {
			rowStatusOid = (String) fieldMap.get("rowStatus");
			try { 
				createValue = Integer.valueOf((String) fieldMap.get("value"));
			}catch(NumberFormatException nfe) {
				createValue = new Integer(4);
			}
			
			String indStr = (String) fieldMap.get("sendIndices");
			sendIndices = indStr != null && 
					("yes".equalsIgnoreCase(indStr)      ||
					 "true".equalsIgnoreCase(indStr) );
		}
		
		if (rowStatusOid != null) {
			entry = new RowCreateAndGoEntry(this, rowStatusOid, createValue, sendIndices);
			entry.setOperationName(operation);
		}
		else
			RowCreateAndGoStrategy.log.warn("RowStatus not found for operation "
				+ operation + " in " + beanMapping.getBeanClassname());
		
		// Each "hiddenAttribute" subsection gives a name, a class, a constructor parameter class
		// ("sign") and a string argument; class java.lang.Integer, sign java.lang.String and arg
		// "5" yield an Integer 5. Any failure is logged and that attribute left out.
		Map attMap = (Map)fields.get("hiddenAttribute");
		if(attMap != null && entry !=null){
			
			AttributeList hiddenAttributes = new AttributeList();
			
			Iterator iter = attMap.keySet().iterator();
			
			while(iter.hasNext()){
				Map attParams = (Map)attMap.get((String)iter.next());
			
				String attName  = (String)attParams.get("name");
				String attClass = (String)attParams.get("class");
				String attSign  = (String)attParams.get("sign");
				String attArg   = (String)attParams.get("arg");
				
				try{
					Class cl = Class.forName(attClass);
					Constructor c = cl.getConstructor(Class.forName(attSign));
					Attribute newAtt = new Attribute(attName, c.newInstance(attArg));
					hiddenAttributes.add(newAtt);
				}catch(Exception ex){
					log.error("Caught "+ex.getClass().getName()+" when creating hidden atts"
						+ " for " + beanMapping.getBeanClassname(),ex);
				}
			}
			entry.setHiddenAttributes(hiddenAttributes);
		}
		return entry;
	}
	//////////////////////////////////////////////////////////////////////////
	//////////////////////  UTILITY METHODS  /////////////////////////////////
	//////////////////////////////////////////////////////////////////////////
		
	protected String toOid(Object o) {
		// Types are matched by exact class name, so subclasses fall to the last branch and become
		// '.' plus toString(). Strings give one sub-identifier per byte of getBytes() in the
		// default charset, with no length prefix.
		String cname = o.getClass().getName();
		String result;
		
		if (cname.equals("java.lang.Integer")) 
			result =  new StringBuffer(".").append(((Integer) o).intValue()).toString();
		else if (cname.equals("java.lang.Long"))
			result = new StringBuffer(".").append(((Long) o).longValue()).toString();
		else if (cname.equals("java.lang.String"))
			result = toOid(((String) o).getBytes());
		else if (cname.equals("no.dravivio.common.val.AxxString"))
			result = toOid(((AxxString) o).toString().getBytes());
		else if (cname.equals("no.dravivio.common.val.AxxValue"))
			result = "." + ((AxxValue) o).getValue().toString();
		else if (cname.equals("no.dravivio.common.val.AxxEnum"))
			result = "." + ((AxxValue) o).getValue().toString();
		else if (cname.equals("no.dravivio.im.common.ByteArray") || 
				 cname.equals("no.dravivio.im.common.MacAddress"    )) {
			try {
				// ByteArray and MacAddress are read through a reflective byteValue() call; on
				// failure the value falls back to '.' plus toString().
				Method byteValue = o.getClass().getMethod("byteValue");
				Object res = byteValue.invoke(o);
				result = toOid((byte[])res);
			}catch(Exception ex) {
				log.error("toOid caught "+ex.getClass().getName()+" for ByteArray! "+ex.getMessage(), ex);
				result = "." + o.toString();
			}
		}
		else 
			result = "." + o.toString();
		return result;
	}
	
	protected String toOid(byte[] bytes) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			sb.append('.');
			// Masking with 0xff makes bytes unsigned, so byte -1 becomes ".255" rather than ".-1".
			sb.append(String.valueOf(0xff & bytes[i]));
		}
		return sb.toString();
	}
	
	protected final String
		printStrArr(String[] str) {
		// Used only for debug logging; null prints a fixed message instead of throwing.
		if (str != null) {
			StringBuffer sb = new StringBuffer();
			sb.append("[");
			for (int i = 0; i < str.length; i++) {
				sb.append(str[i]);
				if (i < str.length - 1) sb.append(",");
			}
			sb.append("]");
			return sb.toString();
		}
		else
			return "String[] was null";
	}	
}
