package no.dravivio.il.xmlrpc;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.RID;

import org.apache.commons.collections4.Transformer;

/**
 * This transformer maps xml-rpc attributes to stratum Moid-attributes.
 */
public class AdapterValueTransformer implements Transformer
{
	private String bcn;
	private RID rid;
	
	private Map<String, String> a2n;
	private Map<String, String> a2t;
	
	private XmlRpcResource res;

	/**
	 * Entry constructor.
	 * @param bcn Name of the base class for specified Soid.
	 * @param a2n Attribute to Name mapping.
	 * @param a2t Attribute to Type mapping.
	 * @param resource XML-RPC Resource for type conversion.
	 */
	public AdapterValueTransformer(String bcn, Map<String, String> a2n, Map<String, String> a2t, XmlRpcResource resource)
	{
	  this.bcn = bcn;
	  this.a2n = a2n;
	  this.a2t = a2t;
		rid = resource.getRID();
		res = resource;
	}
	
	/**
	 * Expects a map from XML-RPC attribute keys to values; the id is read from "Id" or, failing
	 * that, "0", and a missing id fails with a null pointer.
	 */
	public Object transform(Object arg0)
	{
		Map<String, Object> adapter_values = (Map<String, Object>) arg0;
		
		XmlRpcOID a_id = (XmlRpcOID) adapter_values.get("Id");
		if (a_id == null) a_id = (XmlRpcOID) adapter_values.get("0");
		
		MOID r_id = new MOID(bcn, a_id.getObjectId(), rid);
		
		MoAttributeList rc = new MoAttributeList(r_id);
		// Id is always set
		rc.add("Id", r_id);
		
		if (a2n != null && a2t != null)
		{
			Set<Map.Entry<String, Object>> entries = adapter_values.entrySet();
			Iterator<Map.Entry<String, Object>> entryIter = entries.iterator();
			
			while (entryIter.hasNext())
			{
				Map.Entry<String, Object> next_entry = entryIter.next();
				String key = next_entry.getKey();
				String attName = a2n.get(key);
				
				// Keys without a name mapping are dropped, and a mapped "Id" is skipped so the
				// MOID added above is not overwritten.
				if (attName != null && !attName.equals("Id"))
				{
					Object attValue = next_entry.getValue();
					String attType = a2t.get(key);
					attValue = res.convertToJava(attType, attValue);
					rc.add(attName, attValue);
				}
			}
		}
		return rc;
	}
}
