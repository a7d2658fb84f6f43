package com.ericsson.mlne.im.fa.soam;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOIDUtil;

/**
 * Bean for a loopback reply of a MEP.
 */
public class LoopbackReply extends MrBean {

    /** <code>serialVersionUID</code> - for serialization */
	private static final long serialVersionUID = -5463407336404254886L;
	
	/**
     * Constructs a LoopbackReply
     * @param info - bean info
     */
    public LoopbackReply(final MBeanInfo info) {
        super(info);
    }
    
    /**
     * Fish out the moi
     * @return moi
     */
    public String getMocMoi() {
    	return "MEP " + MOIDUtil.getIndexPart(moid).replace(".", "/");
    }
    
    /** 
     * @return latest sent packet number
     */
    public Integer getPacketSentNumber() {
    	// counts for latest sent loopback packets for the specific MEP.
    	final SnmpAdapter adapter = ((SnmpResource)resource).getAdapter();
    	// Reads dot1agCfmMepNextLbmTransId for every MEP, then picks this one's row by its index
    	// string.
    	final SnmpTable table = adapter.getTable("dot1agCfmMepEntry", new String[]{"dot1agCfmMepNextLbmTransId"}, -1, null);
    	
    	String nextLBMTransID = null;
    	String indexPart = MOIDUtil.getIndexPart(moid);
    	final SnmpTable indexTable = table.getIndexTable();
    	Object transId = null;
    	String indexStr = null;
        for (int i = 0; i < indexTable.getRowCount(); i++) {
        	indexStr = indexTable.getValueAt(i, 0).toString();
        	transId = table.getValueAt(i, 0);
        	if (indexPart.equals(indexStr) && transId != null) {
        		nextLBMTransID = transId.toString();
        		break;
        	}
        }
        
        // Parsed before the null check, so a missing or non-numeric attribute throws even when no
        // row matched.
        final long identifierFirstLBMSent = Long.parseLong(resource.getAttribute(moid, "IdentifierFirstLBMSent").toString());
        
        if (nextLBMTransID == null) return 0;
        
        // Sent count = next transaction id minus the first one sent, e.g. 1010 - 1000 = 10.
        return (int) (Long.parseLong(nextLBMTransID) - identifierFirstLBMSent);
    }
}
