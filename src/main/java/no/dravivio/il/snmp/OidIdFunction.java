package no.dravivio.il.snmp;

import java.util.Properties;

/**
 * Connection id function that return the value of an oid, or null if not supported.
 * The oid should be configured over the property <i>oid</i> 
 */

public class OidIdFunction implements IdentificationFunction {
	
	private String oid;

	public void init(Properties props) {		
		oid = props.getProperty("oid");
	}

	
	public String getIdentificationString(SnmpAdapter adapter) {
		String result = null;
		// The value of the oid set in init is returned as a string. It is null if the attribute is
		// missing or no oid was configured.
		Object val = adapter.getAttribute(oid, null);
		
		if(val != null){		
			result =  val.toString();
		}
		return result;
	}
}
