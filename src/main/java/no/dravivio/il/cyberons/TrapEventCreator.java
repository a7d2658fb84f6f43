/*
 * Converts a received trap PDU into a TrapEvent that carries MIB names and Java values for its
 * variable bindings. For v1 traps, it builds a key from the enterprise OID, specific trap type and
 * binding count, and remembers the resolved names under that key. Later traps with the same key
 * skip the numeric MIB lookup and convert each binding by name. The adapter factory is fetched
 * once at construction, and the equipment id doubles as the converter type.
 */
package no.dravivio.il.cyberons;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.as.ServiceLocator;
import no.dravivio.il.snmp.SnmpValueConverter;
import no.dravivio.il.snmp.Trap;
import no.dravivio.il.snmp.TrapEvent;

import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.smi.VariableBinding;

public class TrapEventCreator {

	
	private static MIBContainer mibs = MIBContainer.getInstance();
	
	/**
	 * The cached array itself is passed to setVariableOids for every trap with that key.
	 */
	private Map<String, String[]> variableBindingListOIDs = new HashMap<String, String[]>(); 
	private SnmpAdapterFactory adapterFactory;
	
	public TrapEventCreator() {
		ServiceLocator locator = ServiceLocator.getInstance();
		adapterFactory = (SnmpAdapterFactory) locator.lookup("SnmpFactory", false);
	}
	
	public TrapEvent createTrapEvent(String eqId, PDU trapPdu) {
		Trap trap = new Trap();
		// Only v1 traps add to this key; for other PDUs it stays empty and no cache slot is used.
		StringBuffer cacheKey = new StringBuffer();
		String[] oids = null;
		boolean add_oids = true;
    	if (trapPdu instanceof PDUv1) {
    		mapTrapv1Fields((PDUv1)trapPdu, trap, eqId, cacheKey);
		}
    	
    	// Non-v1 PDUs leave the key empty, so they always resolve names afresh.
    	oids = (cacheKey.length() == 0) ? null : variableBindingListOIDs.get(cacheKey.toString());
    	add_oids = oids == null;
    	
    	VariableBinding vb [] = trapPdu.toArray();
    	
    	if (add_oids) {
    		oids = new String [vb.length];	
    	}
    	
    	Object [] values = new Object [vb.length];
            
    	// The equipment id is used as the type key for the factory's per-type converter memo.
    	SnmpValueConverter valueConverter = adapterFactory.getValueConverter(eqId); 
    	
    	for (int i=0; i < vb.length; i++) {
    		if (add_oids) {
    			DictionaryEntry node = mibs.lookupOID(eqId, OID_toString(vb[i].getOid().getValue()));
    			// Bindings unknown to the MIB keep their dotted numeric OID as the name.
    			oids[i] = (node == null) ? OID_toString(vb[i].getOid().getValue()) :   node.getName();
    			values[i] =  valueConverter.convertToJava(eqId, vb[i]);	    			
    		} else {
    			// Converts by the cached name; a numeric name stored for an unknown binding is
    			// passed to the name lookup as it is.
    			values[i] = valueConverter.convertToJava(eqId, oids[i] , vb[i]);
    		}
    	}
    	
    	if (add_oids && cacheKey.length() > 0) {
    		variableBindingListOIDs.put(cacheKey.toString(), oids);
    	}
    	
		trap.setVariableOids(oids);
		trap.setVariableValues(values);
        
        TrapEvent trapEvent = new TrapEvent(this, eqId, trap);
		return trapEvent;
	}	
	
	private char dot = '.';
	/**
	 * Masking to a long prints each sub-identifier as unsigned, so a stored -1 prints as
	 * 4294967295; {1,3,6} gives "1.3.6".
	 */
	private String OID_toString(int[] value) {
        StringBuffer oidToStringBuffer = new StringBuffer(30);
        for (int i = 0; i < value.length; i++) {
            oidToStringBuffer.append(0xFFFFFFFFL & value[i]);
            if ((i + 1) != value.length) {
                oidToStringBuffer.append(dot);
            }
        }
        return oidToStringBuffer.toString() ;
    }	
	
    private void mapTrapv1Fields(PDUv1 trapv1Pdu, Trap trap, String eqId, StringBuffer cacheKey) {
    	String enterpriseOIDStr = "";
    	enterpriseOIDStr = OID_toString(trapv1Pdu.getEnterprise().getValue());
        
    	trap.setSpecificTrapType(trapv1Pdu.getSpecificTrap());
    	trap.setGenericTrapType(trapv1Pdu.getGenericTrap());
        
    	// Enterprise "1.3.6.1.4.1.9", specific type 5 and 3 bindings give "1.3.6.1.4.1.9-5-3".
    	cacheKey.append(enterpriseOIDStr).append("-");
    	cacheKey.append(trap.getSpecificTrapType()).append("-");
    	cacheKey.append(trapv1Pdu.toArray().length);
    	mibs.lookupOID(eqId, enterpriseOIDStr);

    	trap.setEnterprise(enterpriseOIDStr);
    	// Multiplying by 10 turns hundredths of a second into milliseconds: 12345 becomes 123450,
    	// which Date reads as milliseconds since the epoch.
    	trap.setTimeStamp(new Date(trapv1Pdu.getTimestamp() * 10L));
    	
    	String agentIPAddress = trapv1Pdu.getAgentAddress().toString();
    	trap.setAgentIPAddress(agentIPAddress);
    	// Both addresses take the agent address carried in the v1 PDU.
    	trap.setSenderIPAddress(agentIPAddress);
	}	
}
