/*
 * Turns a call on a mapped operation into a remote invoke through XmlRpcAdapter. getInvokeParams
 * builds a map, keyed by the public constants, holding the class id, object id, oid pattern and
 * numbers, method id and parameter map. invoke reads that map back and passes the values to
 * adapter.invoke. createEntry builds the OperationEntry from configuration fields, and that entry
 * must have its bean mapping set before either call, since both read it.
 */
package no.dravivio.il.xmlrpc.strategy;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.Logger;
import no.dravivio.il.xmlrpc.XmlRpcAdapter;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public class OperationStrategy implements XmlRpcStrategy {

	public  static final String PARAMMAP= "paramMap";
	public  static final String METHOD = "method";
	public  static final String OIDPATTERN = "oidPattern";
	public  static final String OIDNUMBERS = "oidNumbers";
	public  static final String OID = "oid";
	public  static final String CLAZZID = "clazzId";

	public OperationStrategy() {
		super();
	}
	private static Logger cat =  Logger.getLogger();
	
	public int getStrategyType() {
		return 2;
	}
	
	/**
	 * Invoke the operation. Here we do the mapping of from fw jmx params to XmlRpcParams
	 */
	public Object invoke(Object[] params, XmlRpcAdapter adapter, OperationEntry opEntry) {
		// The map is unpacked by the same keys it was built with; the remote result is not passed
		// on, so callers always get null.
		Map map = getInvokeParams(params, adapter, opEntry);
		String clazzId = (String) map.get(CLAZZID);
		String oid = (String) map.get(OID);
		String oidPattern = (String)map.get(OIDPATTERN);
		String oidNumbers = (String) map.get(OIDNUMBERS);
		String method = (String)map.get(METHOD);
		Map paramMap = (Map)map.get(PARAMMAP);
		adapter.invoke(clazzId, oid, oidPattern, oidNumbers, method , paramMap);
		return null;
	}

	public Map<String, Object> getInvokeParams(Object[] params, XmlRpcAdapter adapter, OperationEntry opEntry) {
		Map<String, Object> retvalue = new HashMap<String, Object>();
		String oid = null;
		String oidPattern = null;
		String oidNumbers = null;
		String method = null;
		String clazzId = null;
		Map paramMap = null;
		// params[0] must be the MOID of the target and params[1] the parameter map; any further
		// positions are ignored.
		MOID invMoid = (MOID)params[0];
		paramMap = (Map)params[1]; 
		clazzId = opEntry.getBeanMapping().getClassId();
		oid = "invoke";
		// The object id is "invoke", followed by the MOID's index part when it has one, e.g. index
		// "3" gives "invoke:3".
		String oidIdx = MOIDUtil.getIndexPart(invMoid);
		if ( oidIdx!=null){
			oid = oid+":"+oidIdx;
		}
		oidPattern = opEntry.getBeanMapping().getOidPattern();
		oidNumbers = opEntry.getBeanMapping().getOidNumbers();

		method = opEntry.getOperationId();
		retvalue.put(CLAZZID, clazzId );
		retvalue.put(OID, oid);
		retvalue.put(OIDPATTERN, oidPattern);
		retvalue.put(OIDNUMBERS, oidNumbers);
		retvalue.put(METHOD, method);
		retvalue.put(PARAMMAP, paramMap);
		return retvalue;
	}

	public OperationEntry createEntry(XmlRpcBeanMapping beanMapping, String operation, Map <String, Map<String,String>>fields )
	{
		OperationEntry entry = null;
		String invokeId = null;
		String paramInfoStr = null;
		if (fields != null) {
			Map operIdMap = (Map) fields.get("operId");
			if (operIdMap!=null){
				invokeId = (String) operIdMap.get("value");
			}
			Map paramInfoMap = (Map) fields.get("paramInfo");
			if ( paramInfoMap!=null){
				paramInfoStr = (String) paramInfoMap.get("value");
			}
		}
		if ( invokeId!=null ){
			String _invokeId = null;
			// The configured operId is translated through ATTID_MAP when it has an entry there,
			// and used unchanged otherwise.
			_invokeId = AbstractXmlRpcMappingStrategy.ATTID_MAP.get(invokeId);
			if (_invokeId == null) {
				_invokeId = invokeId;
			}
			entry = new OperationEntry(operation, _invokeId, paramInfoStr, this);
			
			entry.setOperationName(operation);
		}else{
			// Without an operId no entry is made and null is returned, so callers must allow for a
			// missing operation.
			cat.warn("InvokeId not found for operation "+operation+" in "+beanMapping.getBeanClassname());
		}
	return entry;
	}

}
