/*
 * Exposes an operation as an integer attribute. Reading always gives 0, and writing a non-zero
 * Integer invokes the remote method whose id is that number, with an empty parameter map.
 */
package no.dravivio.il.xmlrpc.strategy;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.il.xmlrpc.XmlRpcAdapter;
import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public class SimpleInvokeOperationStrategy extends AbstractXmlRpcMappingStrategy {

	public XmlRpcMappingEntry createEntry(String mbean, String attribute,
			Map fields) {
		return new XmlRpcMappingEntry(attribute, this);
	}

	public String getAttributeId(MOID mbean, String attribute, XmlRpcMappingEntry entry,
			boolean supressError, XmlRpcAdapter adapter) {
		return "CUSTOM_SINGLE";
	}

	public Object get(MOID moid, String attribute, XmlRpcMappingEntry entry, boolean supressError, XmlRpcAdapter adapter) {
		return new Integer(0);
	}
	
	public void set(MOID moid, String attribute, XmlRpcMappingEntry entry, XmlRpcAdapter adapter, Object value) throws AttributeOperationException {
		if(value instanceof Integer) {
			Integer inv_id = (Integer) value;
			// Zero matches what get returns and triggers no remote call.
			if(inv_id.intValue() == 0) return;
			Map<String, Object> params = new HashMap<String, Object>();
			XmlRpcBeanMapping bm = entry.getBeanMapping();
			String cid = bm.getClassId();
			// The object id is "invoke" or "invoke:<index>", e.g. writing 5 on index "2" calls
			// method "5" on "invoke:2".
			String oid = "invoke";
			if (MOIDUtil.getIndexPart(moid) != null) {
				oid = oid + ":" + MOIDUtil.getIndexPart(moid);
			}
			String opt = bm.getOidPattern();
			String opn = bm.getOidNumbers();
			String mid = inv_id.toString();
			adapter.invoke(cid, oid, opt, opn, mid, params);
		} else {
			// Any value that is not an Integer, null included, is rejected.
			throw new AttributeOperationException("Illegal argument:" + value);
		}
	}

}
