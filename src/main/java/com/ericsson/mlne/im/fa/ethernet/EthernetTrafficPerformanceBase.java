/*
 * Reads Ethernet traffic counters for one MO directly from the SNMP adapter, using a translated
 * MOID and per-attribute OID prefixes from oidMapping, and returns them as strings with "Invalid"
 * for absent or invalidated data. The packet loss ratio is computed from those strings. Interval
 * elapsed time is either read directly for 24h classes or adjusted for the gap between recorded
 * and polled node time, then cached.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlne.im.fa.ethernet.utils.translator.IMOIDTranslator;
import com.ericsson.mlne.im.fa.ethernet.utils.translator.OIDTools;
import com.ericsson.mlne.im.fa.ethernet.utils.translator.PMDirectionMOIDTranslator;
import com.ericsson.mlne.im.fa.ethernet.utils.translator.SuffixMOIDTranslator;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.Logger;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

/**
 *  Traffic performance measurement parent class
 *
 */

public class EthernetTrafficPerformanceBase extends EthernetPMClassBase {

	private static final Logger CAT = Logger.getLogger(EthernetTrafficPerformanceBase.class);
	/**
	 * Maps attribute names to OID prefixes; a counter name without an entry reads as null and so
	 * as "Invalid".
	 */
	protected Map<String,String> oidMapping = new HashMap<String,String>();
	protected IMOIDTranslator localTranslator = null;
	
	protected String direction ="";
	public static final String  DIRECTION_TX = "Tx";
	public static final String  DIRECTION_RX = "Rx";
	    
	private static final long serialVersionUID = 1L;
	public EthernetTrafficPerformanceBase(MBeanInfo info) {
	    super(info);
	    localTranslator = new SuffixMOIDTranslator(".1");
	    direction = DIRECTION_TX;
	}
	
	public String getOctets() {
        Object val = getTranslatedMOValue("Octets");
        return nullOrDefault(val, "Invalid");
    }

    public String getUnicastPkts() {
        Object val = getTranslatedMOValue("UnicastPkts");
        return nullOrDefault(val, "Invalid");
    }

    public String getMulticastPkts() {
        Object val = getTranslatedMOValue("MulticastPkts");
        return nullOrDefault(val, "Invalid");
    }

    public String getBroadcastPkts() {
        Object val = getTranslatedMOValue("BroadcastPkts");
        return nullOrDefault(val, "Invalid");
    }
    
    public String getDiscards() {
        Object val = getTranslatedMOValue("Discards");
        return nullOrDefault(val, "Invalid");
    }
    
    public String getErrors() {
        Object val = getTranslatedMOValue("Errors");
        return nullOrDefault(val, "Invalid");
    }
	
	/**
	 * String counters are parsed back to numbers; "Invalid" or any non-digit text becomes -1
	 * before getRatio.
	 */
	public String getPacketLossRatio() {
        long d = LongOrNagetive(getDiscards());
        long up = LongOrNagetive(getUnicastPkts());
        long mp = LongOrNagetive(getMulticastPkts());
        long bp = LongOrNagetive(getBroadcastPkts());
        long e = LongOrNagetive(getErrors());
        return getRatio(direction,up, mp, bp, d, e);
    }


    /**
     * Returns null when the attribute has no OID mapping, ValidData could not be read, or
     * ValidData is 2. Only otherwise is the counter fetched, using its prefix plus the translated
     * MOID's OID.
     */
    protected Object getTranslatedMOValue(String moName) {
        MOID translated = moid;
        if (localTranslator != null) {
        	translated = localTranslator.translate(moid);
        }
        SnmpResource snmpResource = (SnmpResource) resource;
        SnmpAdapter snmpAdapter = snmpResource.getAdapter();
        Object validValue  = snmpAdapter.getAttribute(oidMapping.get("ValidData") + "." + OIDTools.getOID(translated), null);
        
        // a ValidData value of 2 marks the interval data as invalid
        if( oidMapping.get(moName) != null && validValue != null && ((Integer)validValue).intValue() != 2){
        	Object val = snmpAdapter.getAttribute(oidMapping.get(moName) + "." + OIDTools.getOID(translated), null);
            return val;
        }else{
        	return null; 
        }
    }
    
    @Override
	protected long getElapsedTimeInMilliSecondByMOID(MOID moid, String attributeName) {
		MOID translatedMoid = new PMDirectionMOIDTranslator().translate(moid);
		// For 24h classes, the current node time is recorded under the direction-translated MOID,
		// and the device's ElapsedTime seconds are returned as milliseconds. A missing or non-Long
		// value ends in -1.
		if(moid.getClassname().indexOf("24h") != -1){
        	currentTime.put(translatedMoid, getNodeTime());
        	try {
        		Long elapsedTime = (Long)getTranslatedMOValue("ElapsedTime");
    	   		return elapsedTime * 1000;
    		} catch (Exception e) {
    			return -1;
    		}
        }else{
			syncTime(moid);
			// Without a retrieve, the previously cached elapsed value is returned and bufferTime
			// is refreshed.
			if(!retrieve){
				bufferTime = getNodeTime();
				return elapsedMap.get(translatedMoid).longValue();
			}else{
				try {
					Long elapsedTime = (Long)getTranslatedMOValue("ElapsedTime");
					elapsedTime = elapsedTime * 1000;
	   		  		long polledTime = getNodeTime();
	   		  		// Shifts the device value by the gap between the node time stored for this
	   		  		// MOID and the time just polled. For example, 300 s gives 300000 ms; stored
	   		  		// 1000000 and polled 1002000 add 2000 ms, giving 302000.
	   		  		elapsedTime -= currentTime.get(translatedMoid) - polledTime;
	   		  		elapsedMap.put(translatedMoid,elapsedTime);
	   		  		return elapsedTime;
	   		  	} catch (Exception e) {
	   		  		CAT.error(e);
	   		  		return -1;
	   		  	}finally{
	   		  		// bufferTime is updated even when the read fails.
	   		  		bufferTime = getNodeTime();
	   		  	}
			}
		}
	}
    
    public String getDirection() {
		return direction;
	}
	public int getIntervalNumber() {
		return 0;
	}
    
    protected String nullOrDefault(Object o, String deft) {
        return (o == null ? deft : o.toString());
    }
    
    protected Long LongOrNagetive(String number){
    	if(number.trim() == null){
    		return -1L;
    	}
    	number=number.trim();
		if(number.matches("\\d*")){
			return Long.parseLong(number);
		}else{
			return -1L;
		}
	}

}
