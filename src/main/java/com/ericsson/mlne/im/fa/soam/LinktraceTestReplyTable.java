/*
 * Reads one linktrace reply row. Index fields are parsed from the row's MOID, and every other
 * value is read live from resource for that MOID on each getter call. Flags map 1 to true, and
 * byte values become colon-separated strings.
 */
package com.ericsson.mlne.im.fa.soam;

import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.im.fa.soam.utils.SOAMUtil;

import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOIDUtil;

/**
 * Bean for a row of linktrace replies.
 */
public class LinktraceTestReplyTable extends MrBean {

    /** <code>serialVersionUID</code> - for serialization */
	private static final long serialVersionUID = -7726426985549923846L;
	
	/**
     * Constructs a LinktraceTestReplyTable
     * @param info - bean info
     */
    public LinktraceTestReplyTable(final MBeanInfo info) {
        super(info);
    }
	
    /**
     * @return SequenceNumber
     */
    public int getSequenceNumber() {
        final String moidIdx = MOIDUtil.getIndexPart(moid);
        // Takes the fourth dot-separated index component, so in an index a.b.c.12.2 the sequence
        // number is 12. Fewer than four components throws ArrayIndexOutOfBoundsException, and a
        // non-numeric one throws NumberFormatException.
        return Integer.parseInt(moidIdx.split("\\.")[3]);
    }
    
    /**
     * @return ReceiveOrder
     */
    public int getReceiveOrder() {
        final String moidIdx = MOIDUtil.getIndexPart(moid);
        // Takes the fifth component, which is 2 in the example above.
        return Integer.parseInt(moidIdx.split("\\.")[4]);
    }
    
    /**
     * @return LTMForwarded
     */
    public boolean getLTMForwarded() {
    	final Object ltmForwarded = resource.getAttribute(moid, "LTMForwarded");
    	// Only an Integer equal to 1 gives true, while 2, any other number, null or a non-Integer
    	// value give false.
    	if (ltmForwarded instanceof Integer) {
    		if (((Integer)ltmForwarded).intValue() == 1) {
    			return true;
    		}
    		return false;
    	}
		return false;
    }
    
    /**
     * @return TerminalMEP
     */
    public boolean getTerminalMEP() {
    	// Uses the same 1-means-true mapping as LTMForwarded.
    	final Object terminalMEP = resource.getAttribute(moid, "TerminalMEP");
    	if (terminalMEP instanceof Integer) {
    		if (((Integer)terminalMEP).intValue() == 1) {
    			return true;
    		}
    		return false;
    	}
		return false;
    }
    
    /**
     * @return LastEgressIdentifier
     */
    public String getLastEgressIdentifier() {
    	ByteArray lastEgressIdentifier = (ByteArray) resource.getAttribute(moid, "LastEgressIdentifier");
    	return SOAMUtil.convertToMacAddress(lastEgressIdentifier, ":");
    }
    
    /**
     * @return NextEgressIdentifier
     */
    public String getNextEgressIdentifier() {
    	ByteArray nextEgressIdentifier = (ByteArray) resource.getAttribute(moid, "NextEgressIdentifier");
    	return SOAMUtil.convertToMacAddress(nextEgressIdentifier, ":");
    }
    
    /**
     * @return IngressPortID
     */
    public String getIngressPortID() {
    	final ByteArray lastEgressIdentifier = (ByteArray) resource.getAttribute(moid, "IngressPortID");
    	// Each space in the ByteArray's string form becomes a colon, and a null attribute value
    	// throws NullPointerException here.
    	return lastEgressIdentifier.toString().replace(' ', ':');
    }
    
    /**
     * @return EgressPortID
     */
    public String getEgressPortID() {
    	final ByteArray nextEgressIdentifier = (ByteArray) resource.getAttribute(moid, "EgressPortID");
    	return nextEgressIdentifier.toString().replace(' ', ':');
    }
}
