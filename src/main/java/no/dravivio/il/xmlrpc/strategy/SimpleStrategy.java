/*
 * Maps a bean attribute one to one onto a remote attribute. createEntry reads attId, classId and
 * typeId from the configuration into a SimpleEntry. get and set then resolve the class id (the
 * entry's override, else the bean mapping's), the attribute id and the oid pattern and numbers.
 * They call adapter.getAttributes or adapter.setAttributes for the MOID's object id.
 */
package no.dravivio.il.xmlrpc.strategy;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.Logger;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.il.xmlrpc.XmlRpcAdapter;
import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.InstanceNotFoundException;
import no.dravivio.mgt.MOID;

public class SimpleStrategy extends AbstractXmlRpcMappingStrategy {
	
	public SimpleStrategy() {
		super();
		// Fills the shared static map on every construction; each known type name maps to itself,
		// so repeated puts leave it unchanged.
		TYPEID_MAP.put(TYPE_LONG, TYPE_LONG);
		TYPEID_MAP.put(TYPE_BOOL, TYPE_BOOL);
		TYPEID_MAP.put(TYPE_DATE, TYPE_DATE);
		TYPEID_MAP.put(TYPE_IP, TYPE_IP);
		TYPEID_MAP.put(TYPE_MAC, TYPE_MAC);
		TYPEID_MAP.put(TYPE_DUS, TYPE_DUS);
		TYPEID_MAP.put(TYPE_DUC, TYPE_DUC);
		TYPEID_MAP.put(TYPE_PATH, TYPE_PATH);
		TYPEID_MAP.put(TYPE_BARR, TYPE_BARR);
	
	}

	private static Logger log = Logger.getLogger();
	
	private static final String TYPE_LONG = "Long";
	
	private static final String TYPE_BOOL = "Boolean";
	 
	private static final String TYPE_DATE = "Date";
	
	private static final String TYPE_IP = "IPAddress";
	
	private static final String TYPE_MAC = "MacAddress";
	
	private static final String TYPE_DUS = "Duration_Seconds";
	
	private static final String TYPE_DUC = "Duration_Centis";
	
	private static final String TYPE_PATH = "PathTrace";
	
	private static final String TYPE_BARR = "ByteArray";

	private static final Map<String, String> TYPEID_MAP = new HashMap<String, String>();

	/**
	 * Create an entry that contains the attId that is used when calling XmlRpc for get and set.   
	 */
	public XmlRpcMappingEntry createEntry(String mbean, String attribute,
			Map<String, Map<String, String>> fields) {
		String attId = null;
		String claId = null;
		String typeId = null;
		XmlRpcMappingEntry entry = null;
		// Each of the three settings is read from the "value" key of its own field map.
		attId = readValue(fields, "attId", "value" ,mbean, attribute, false, log);
		claId = readValue(fields, "classId", "value", mbean, attribute, false, log);
		typeId = readValue(fields, "typeId", "value", mbean, attribute, false, log);
		if (log.isDebugEnabled()) {
			log.debug("create entry "+mbean+" "+attribute+" "+attId+"["+typeId+"]");
		}
		String _attId = null;
		// An attId listed in ATTID_MAP is replaced by its mapped id; ids not listed pass through
		// unchanged.
		_attId = AbstractXmlRpcMappingStrategy.ATTID_MAP.get(attId);
		if (_attId == null) {
			_attId = attId;
		}
		String _typeId = null;
		// Type names fall back to themselves, so with the identity map filled above the stored
		// type is the configured one; a null typeId stays null.
		if (typeId != null)  {
			_typeId = TYPEID_MAP.get(typeId);
			if (_typeId == null) {
				_typeId = typeId;
			}
		}
		entry = new SimpleEntry(mbean, attribute, _typeId, _attId, claId, this);
		return entry;
	}

	public Object get(MOID moid, String attribute, XmlRpcMappingEntry entry, boolean supressError, XmlRpcAdapter adapter) {
		// The cast requires the entry to be a SimpleEntry as made by createEntry.
		String clId = ((SimpleEntry)entry).getOverrideClassId();
		if(clId == null) {
			clId = entry.getBeanMapping().getClassId();
		}
		String attrId = entry.getAttributeId(moid, attribute, supressError, adapter);
		String oidp = entry.getBeanMapping().getOidPattern();
		String oidn = entry.getBeanMapping().getOidNumbers();
		String[] attr = new String[]{attrId};
		// Fetches just this one attribute; the result map is keyed by attribute id, with any
		// remote error text under "ERROR".
		Map result = adapter.getAttributes(clId, moid.getObjectId().getId(), oidp, oidn, attr, false);
		Object value = result.get(attrId);
		// A missing value becomes an exception only when errors are not suppressed and an error
		// text came back. Error text containing 20010 raises InstanceNotFoundException and any
		// other error text raises RemoteException. Otherwise null is returned.
		if(value == null && !supressError) {
			Object err = result.get("ERROR");
			if(err != null) {
				String errStr = String.valueOf(err);
				if(errStr.indexOf("20010") != -1) {
					throw new InstanceNotFoundException(errStr, moid);
				} else {
					throw new RemoteException(errStr);
				}
			}
		}
		return value;
	}

	public void set(MOID moid, String attribute, XmlRpcMappingEntry entry, XmlRpcAdapter adapter, Object value) throws AttributeOperationException {
		String clId = ((SimpleEntry)entry).getOverrideClassId();
		if(clId == null) {
			clId = entry.getBeanMapping().getClassId();
		}
		// Here the id lookup always passes supressError as true.
		String attrId = entry.getAttributeId(moid, attribute, true, adapter);
		String oidp = entry.getBeanMapping().getOidPattern();
		String oidn = entry.getBeanMapping().getOidNumbers();
		Map<String, Object> attrMap = new HashMap<String, Object>();
		attrMap.put(attrId, value);
		adapter.setAttributes(clId, moid.getObjectId().getId(), oidp, oidn, attrMap);
	}
	
	
	public String getAttributeId(MOID mbean, String attribute,
			XmlRpcMappingEntry entry, boolean supressError,
			XmlRpcAdapter adapter) {
		return ((SimpleEntry)entry).getAttributeId();
	}

	public String getAttributeType(XmlRpcMappingEntry entry) {
		return ((SimpleEntry)entry).getAttributeType();
	}

}
