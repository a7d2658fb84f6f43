/*
 * Reports the state of a PDH-IME X1 extension: the operational status as an enum, and the near-end
 * and far-end status as readable text built from bit fields. Each status getter reads a byte array
 * from the resource and passes it to interpretStatusBits together with a bit-position-to-label
 * table. The two static tables are shared by every instance and are filled by the constructor, so
 * a status getter must not be called before the first instance has been built. getX1Index works
 * out which E1 or DS1 interface matches this object's index.
 */
package com.ericsson.mlne.im.fa.ethernet_im;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * The PdhImeX1ExtensionStatus class is the status class for a PDH-IME X1 extension.
 */  
public class PdhImeX1ExtensionStatus extends MrBean
{

	private static final long serialVersionUID = -8788460426285832788L;
	/**
	 * Separator placed between labels in the status text; "<br>" is an HTML line break, so each
	 * active condition shows on its own line.
	 */
	private static final String LIMITER = "<br>";

	/* Constructors -----------------------------------------------------------*/
	
	/**
     * Creates a new PdhImeX1ExtensionStatus.
     * @param info The bean info.
     */
    public PdhImeX1ExtensionStatus(MBeanInfo info)
    {
    	super(info);
    	// Key = bit position in NearEndStatus, value = label shown when that bit is set; later
    	// constructions put the same pairs again, which leaves the table unchanged.
    	posToNearEndStatus.put(new Integer(0), "Unknown"); 
    	posToNearEndStatus.put(new Integer(1), "Wrong PDH-IME Address");
    	posToNearEndStatus.put(new Integer(2), "Link Degraded");
    	posToNearEndStatus.put(new Integer(3), "Delay Too High");
    	posToNearEndStatus.put(new Integer(4), "Delay Too Low");
    	posToNearEndStatus.put(new Integer(5), "No Multiframe");
    	posToNearEndStatus.put(new Integer(6), "Unsupported Protocol");
    	posToNearEndStatus.put(new Integer(7), "No Control Frame Received");
    	posToNearEndStatus.put(new Integer(8), "Duplicated Link");
    	posToNearEndStatus.put(new Integer(9), "Remote Accept Data Not Received");
    	posToNearEndStatus.put(new Integer(10), "Rx Data Not Received");

    	// The far-end table has 8 positions (0 to 7), against 11 for the near end, so far-end bits
    	// above 7 are never read.
    	posToFarEndStatus.put(new Integer(0), "Unknown");
    	posToFarEndStatus.put(new Integer(1), "Wrong PDH-IME Address");
    	posToFarEndStatus.put(new Integer(2), "Link Degraded");
    	posToFarEndStatus.put(new Integer(3), "Delay Too High");
    	posToFarEndStatus.put(new Integer(4), "Delay Too Low");
    	posToFarEndStatus.put(new Integer(5), "No Multi Frame");
    	posToFarEndStatus.put(new Integer(6), "Unsupported Protocol");
    	posToFarEndStatus.put(new Integer(7), "No Control Frame Received");

    }

    public Object getOperStatus()
    {
    	Integer op = (Integer)resource.getAttribute(getMoid(), "OperStatus");
    	// An int from the resource is wrapped in the IF_OPER_STATUS enum type; a missing value
    	// makes intValue() throw NullPointerException.
    	return new AxxEnum(op.intValue(), "IF_OPER_STATUS");
    }
    
    private static HashMap<Integer, String> posToNearEndStatus = new HashMap<Integer, String>();
    public Object getNearEndStatus()
    {
    	ByteArray bits = (ByteArray)resource.getAttribute(getMoid(), "NearEndStatus");
    	return interpretStatusBits(bits, posToNearEndStatus);
	}

    private static HashMap<Integer, String> posToFarEndStatus = new HashMap<Integer, String>();
    public Object getFarEndStatus()
    {
    	ByteArray bits = (ByteArray)resource.getAttribute(getMoid(), "FarEndStatus");
    	return interpretStatusBits(bits, posToFarEndStatus);	}
    
    public Object getX1Index()
    {
    	String oid = moid.getObjectId().getId().toString();
    	// The index is the text between the first ':' and the last '.' of the object id, so an id
    	// such as "X:12.1" gives 12; text that is not a number there throws NumberFormatException.
    	int idx = Integer.parseInt(oid.substring(oid.indexOf(":") + 1, oid.lastIndexOf(".")));
    	
    	// E1:idx
    	MOID searchMoid = new MOID("com.ericsson.mlne.im.common.interfaces.E1", "E1:" + idx, moid.getResourceId());
    	MOIDList mlist = context.getManagementServer().queryMBeans(searchMoid);
    	// The E1 interface is tried first, and DS1 only when no E1 object with that index exists;
    	// the first match found is returned.
    	if (mlist.isEmpty())
    	{
    		// DS1:idx
    		searchMoid = new MOID("com.ericsson.mlne.im.common.interfaces.DS1", "DS1:" + idx, moid.getResourceId());
    		mlist = context.getManagementServer().queryMBeans(searchMoid);
    	}
    	return mlist.get(0);
    }
    
    private MOID getMoid()
    {
    	return moid;
    }
    
    private String interpretStatusBits(ByteArray bits, HashMap<Integer, String> map)
    {
    	String ret = "";
    	// Only min(bytes × 8, table size) positions are checked: with one byte and the 11-entry
    	// near-end table, positions 8 to 10 are skipped.
    	int bitsLen = bits.length()*8;
    	int mapLen = map.size();
    	int len = bitsLen < mapLen ? bitsLen : mapLen;
    	for (int i = 0; i < len; i++)
    	{
    		boolean result = BitsWrap.getBitValue(bits.byteValue(), i);
    		if (result)
    		{
    			// Each set bit appends its label and the separator, so near-end bits 2 and 5 give
    			// "Link Degraded<br>No Multiframe<br>" before the trim below.
    			ret += map.get(i) + LIMITER;
    		}
    	}

    	if (ret.endsWith(LIMITER))
    	{
    		ret = ret.substring(0, ret.length() - LIMITER.length());
    	}
    	
    	// When no checked bit is set the text stays empty, and "OK" is returned instead.
    	if (ret.length() == 0)
    	{
    		ret += "OK";
    	}
    	return ret;
    	
    }
    
}
