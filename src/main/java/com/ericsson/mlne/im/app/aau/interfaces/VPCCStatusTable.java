/*
 * Exposes the status of one ATM virtual path cross-connect, reading both sides from this bean's
 * MOID index part. The layout has no VCI: field 1 is side A's ATM index, field 2 its VPI, field 3
 * side B's ATM index and field 4 its VPI. Getters return a field, read one attribute of a related
 * ATM interface or VP cross-connect entry on the same resource, or chain two SNMP reads to name a
 * traffic descriptor.
 */
package com.ericsson.mlne.im.app.aau.interfaces;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public class VPCCStatusTable extends MrBean {
	
	private static final long serialVersionUID = -775422972109857792L;
	
	private static final String ATM_VP_CROSS_CONNECT_ENTRY_CLASS = "com.ericsson.mlne.im.app.aau.interfaces.ATMVpCrossConnectEntry";
	private static final String VPL_RECEIVE_TRAFFIC_DESCR_INDEX = "atmVplReceiveTrafficDescrIndex";
	private static final String TRAFFIC_DESCR_NAME = "xfAtmTrafficDescrName";
	private static final String DOT = ".";

	public VPCCStatusTable(MBeanInfo mbeanInfo) {
		super(mbeanInfo);
	}
	
    public String getSideAATM(){
		
		// Example: an index part of 1.3.0.4.7 gives side A ATM 3, VPI 0 and side B ATM 4, VPI 7;
		// fewer than five fields throws ArrayIndexOutOfBoundsException.
		String[] indexes = MOIDUtil.getIndexPart(moid).split("\\.");
		MOID atmMoid = new MOID("com.ericsson.mlne.im.common.interfaces.ATM", "ATM:" + indexes[1], moid.getResourceId());
		
		return (String)getAttribute(atmMoid, "MocMoi");
    	
    }

    public String getSideAVPI(){
		
		String[] indexes = MOIDUtil.getIndexPart(moid).split("\\.");
		
		return indexes[2];
		
    }
    
    public AxxEnum getA2BStatus(){
        	
		// The VP cross-connect entry uses this bean's full index part; A-to-B reads L2HOperStatus,
		// while B-to-A reads H2LOperStatus.
		MOID vcccMOID = new MOID(ATM_VP_CROSS_CONNECT_ENTRY_CLASS, "ATMVpCrossConnectEntry:" + MOIDUtil.getIndexPart(moid), moid.getResourceId());

    	return (AxxEnum)getAttribute(vcccMOID, "L2HOperStatus");
    	
    }
    
    public String getSideATrafficDesc(){
    	
		String[] indexes = MOIDUtil.getIndexPart(moid).split("\\.");
        SnmpAdapter adapter = ((SnmpResource)this.context.getResource()).getAdapter();
    	// Example: fields 3 and 0 read atmVplReceiveTrafficDescrIndex.3.0, and the returned index
    	// selects the name under xfAtmTrafficDescrName.
    	int descIndex = (Integer) adapter.getAttribute(VPL_RECEIVE_TRAFFIC_DESCR_INDEX
    			+ DOT + indexes[1] + DOT + indexes[2], this.context);
    	String descName = (String) adapter.getAttribute(TRAFFIC_DESCR_NAME
    			+ DOT
    			+ descIndex, this.context);

    	return descName;
    	
    }	

    public String getSideBATM(){
		
		String[] indexes = MOIDUtil.getIndexPart(moid).split("\\.");
		MOID atmMoid = new MOID("com.ericsson.mlne.im.common.interfaces.ATM", "ATM:" + indexes[3], moid.getResourceId());
		
		return (String)getAttribute(atmMoid, "MocMoi");
    	
    }

    public String getSideBVPI(){
		
		String[] indexes = MOIDUtil.getIndexPart(moid).split("\\.");
		
		return indexes[4];
		
    }
    
    public AxxEnum getB2AStatus(){
    	
		MOID vcccMOID = new MOID(ATM_VP_CROSS_CONNECT_ENTRY_CLASS, "ATMVpCrossConnectEntry:" + MOIDUtil.getIndexPart(moid), moid.getResourceId());

    	return (AxxEnum)getAttribute(vcccMOID, "H2LOperStatus");
    	
    }
    
    public String getSideBTrafficDesc(){
    	
		String[] indexes = MOIDUtil.getIndexPart(moid).split("\\.");
        SnmpAdapter adapter = ((SnmpResource)this.context.getResource()).getAdapter();
    	// Side B keys the same lookup by fields 3 and 4.
    	int descIndex = (Integer) adapter.getAttribute(VPL_RECEIVE_TRAFFIC_DESCR_INDEX
    			+ DOT + indexes[3] + DOT + indexes[4], this.context);
    	String descName = (String) adapter.getAttribute(TRAFFIC_DESCR_NAME
    			+ DOT
    			+ descIndex, this.context);

    	return descName;
    	
    }   
    
}
