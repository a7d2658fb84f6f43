/*
 * Wraps an inverse multiplexer managed object as a bean whose NearEndStatus and FarEndStatus bit
 * fields are turned into readable text. The constructor fills two static maps from bit position to
 * status name. Each status getter reads its attribute through the inherited resource and passes
 * it, with the matching map, to interpretStatusBits, which joins the names of the set bits with
 * "<br>".
 */
package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlcraft.common.util.BitsWrap;

import java.util.HashMap;

import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

/**
 * Model bean for Inverse Multiplexer.
 */
public class InverseMultiplexer extends Interface {
	private static final long serialVersionUID = 1251339846515597351L;
	
	private static final String LIMITER = "<br>";
	/**
	 * Shared by all instances; each constructor call puts the same keys again, so the contents
	 * never change. The near map holds positions 0 to 10 and the far map holds 0 to 7.
	 */
	private static HashMap<Integer, String> posToNearStatus = new HashMap<Integer, String>();
	private static HashMap<Integer, String> posToFarStatus = new HashMap<Integer, String>();
	
    /**
     * Creates a new InverseMultiplexer
     * 
     * @param info Information on this MoBean
     */
    public InverseMultiplexer(MBeanInfo info) {
    	super(info);
		posToNearStatus.put(new Integer(0), "No MultiFrame");
		posToNearStatus.put(new Integer(1), "Wrong MacAddress");
		posToNearStatus.put(new Integer(2), "Unsupported MuxScheme");
		posToNearStatus.put(new Integer(3), "Link Degraded");
		posToNearStatus.put(new Integer(4), "Delay Too High");
		posToNearStatus.put(new Integer(5), "Delay Too Low");
		posToNearStatus.put(new Integer(6), "Unsupported Protocol");
		posToNearStatus.put(new Integer(7), "No Control Frame Received");
		posToNearStatus.put(new Integer(8), "Duplicated Link");
		posToNearStatus.put(new Integer(9), "Remote Accept Data Not Received");
		posToNearStatus.put(new Integer(10), "Rx Data Not Received");
		
		posToFarStatus.put(new Integer(0), "No MultiFrame");
		posToFarStatus.put(new Integer(1), "Wrong MacAddress");
		posToFarStatus.put(new Integer(2), "Unsupported MuxScheme");
		posToFarStatus.put(new Integer(3), "Link Degraded");
		posToFarStatus.put(new Integer(4), "Delay Too High");
		posToFarStatus.put(new Integer(5), "Delay Too Low");
		posToFarStatus.put(new Integer(6), "Unsupported Protocol");
		posToFarStatus.put(new Integer(7), "No Control Frame Received");
    }

    public Object getNearEndStatus() {
    	ByteArray bits = (ByteArray) resource.getAttribute(getMoid(), "NearEndStatus");
    	return interpretStatusBits(bits, posToNearStatus);
    }
    
    public Object getFarEndStatus() {
    	ByteArray bits = (ByteArray) resource.getAttribute(getMoid(), "FarEndStatus");
    	return interpretStatusBits(bits, posToFarStatus);
    }
    
    private String interpretStatusBits(ByteArray bits, HashMap<Integer, String> map) {
    	String ret = "";
    	
    	int bitsLen = bits.length() * 8;
    	int mapLen = map.size();
    	// Only positions below both the bit count and the map size are tested, e.g. a 2-byte near
    	// status checks min(16, 11) = 11 bits and a 1-byte far status checks 8.
    	int len = bitsLen < mapLen ? bitsLen : mapLen;
    	for (int i = 0; i < len; i++) {
    		boolean result = BitsWrap.getBitValue(bits.byteValue(), i);
    		if (result)
    			ret += (map.get(i) + LIMITER);
    	}

    	// Drops the trailing separator, so "Link Degraded<br>" becomes "Link Degraded".
    	if (ret.endsWith(LIMITER))
    		ret = ret.substring(0, ret.length() - LIMITER.length());
    	
    	// If no tested bit is set, the result is "OK" instead of an empty string.
    	if (ret.length() == 0)
    		ret = ret + "OK";
    	
    	return ret;
    }
    
    private MOID getMoid() {
    	return this.moid;
    }
	
	@Override
	public String getMoi(){
	    String res = super.getMoi();
	    return "IM "+res;
	}
	
	public AttRef getX1() {
    	// Wraps the first match that searchParent returns when it searches from this object's MOID
    	// for the X1 class with argument 2.
    	return new AttRef (searchParent(moid, new String[]{"com.ericsson.mlne.im.common.interfaces.X1"}, 2).get(0));
    }
	

}
