/*
 * Exposes the status of one ATM virtual channel cross-connect, reading both sides from
 * dot-separated fields in this bean's MOID index part. Each getter splits the index again, then
 * either returns a field as is, or builds the MOID of a related object on the same resource (ATM
 * interface, VP termination point status or cross-connect entry) and reads one attribute, or
 * chains two SNMP reads to turn a descriptor index into a name. Side A getters use fields 1 to 3,
 * side B getters fields 4 to 6.
 */
package com.ericsson.mlne.im.app.aau.interfaces;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.val.AxxColorEnum;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

/**
 * The index part must have at least seven fields, or the getters throw
 * ArrayIndexOutOfBoundsException; field 0 is not read here.
 */
public class VCCCStatusTable extends MrBean {
	
	private static final long serialVersionUID = -775422972109857792L;
	
	private static final String ATM_VC_CROSS_CONNECT_ENTRY_CLASS = "com.ericsson.mlne.im.app.aau.interfaces.ATMVcCrossConnectEntry";
	private static final String ATM_VP_TP_STATUS_CLASS = "com.ericsson.mlne.im.app.aau.interfaces.AtmVpTpStatus";
	private static final String VCL_RECEIVE_TRAFFIC_DESCR_INDEX = "atmVclReceiveTrafficDescrIndex";
	private static final String TRAFFIC_DESCR_NAME = "xfAtmTrafficDescrName";
	private static final String DOT = ".";

	public VCCCStatusTable(MBeanInfo mbeanInfo) {
		super(mbeanInfo);
	}
	
    public String getSideAATM(){
		
		// Example: an index part of 1.3.0.32.4.0.33 gives side A ATM 3, VPI 0, VCI 32 and side B
		// ATM 4, VPI 0, VCI 33.
		String[] indexes = MOIDUtil.getIndexPart(moid).split("\\.");
		MOID atmMoid = new MOID("com.ericsson.mlne.im.common.interfaces.ATM", "ATM:" + indexes[1], moid.getResourceId());
		
		return (String)getAttribute(atmMoid, "MocMoi");
    	
    }

    public String getSideAVPI(){
		
		String[] indexes = MOIDUtil.getIndexPart(moid).split("\\.");
		
		return indexes[2];
		
    }
    
    public String getSideAVCI(){
		
		String[] indexes = MOIDUtil.getIndexPart(moid).split("\\.");
		
		return indexes[3];
		
    }
    
    public AxxEnum getA2BStatus(){
        	
		// The cross-connect entry shares this bean's full index part, so both direction statuses
		// come from one entry; this direction reads L2HOperStatus.
		MOID vcccMOID = new MOID(ATM_VC_CROSS_CONNECT_ENTRY_CLASS, "ATMVcCrossConnectEntry:" + MOIDUtil.getIndexPart(moid), moid.getResourceId());

    	return (AxxEnum)getAttribute(vcccMOID, "L2HOperStatus");
    	
    }

	public AxxColorEnum getSideAVPVIS() {
		
		String[] indexes = MOIDUtil.getIndexPart(moid).split("\\.");
		// The VP termination point is keyed by ATM index and VPI only, so every channel on the
		// same path reports the same alarm.
		MOID sideAVpTpStatusMoid = new MOID(ATM_VP_TP_STATUS_CLASS, "AtmVpTpStatus:"
				+ indexes[1] + "." + indexes[2], moid.getResourceId());

		// Wrapping the raw alarm value in the XF_SEVERITY constraint yields the AxxColorEnum
		// returned, tied to that value set.
		AxxEnumConstraint severityConstraint = (AxxEnumConstraint) resource
				.getConstraintRepository()
				.getConstraint("XF_SEVERITY");

		AxxColorEnum s = new AxxColorEnum(
				((AxxEnum) getAttribute(sideAVpTpStatusMoid, "VpAisAlarm"))
				.value(), severityConstraint);

		return s;
	}

	public AxxColorEnum getSideAVPRDI() {
		
		String[] indexes = MOIDUtil.getIndexPart(moid).split("\\.");
		MOID sideAVpTpStatusMoid = new MOID(ATM_VP_TP_STATUS_CLASS, "AtmVpTpStatus:"
				+ indexes[1] + "." + indexes[2], moid.getResourceId());

		AxxEnumConstraint severityConstraint = (AxxEnumConstraint) resource
				.getConstraintRepository()
				.getConstraint("XF_SEVERITY");

		AxxColorEnum s = new AxxColorEnum(
				((AxxEnum) getAttribute(sideAVpTpStatusMoid, "VpRdiAlarm"))
				.value(), severityConstraint);

		return s;
	}
    
    public String getSideATrafficDesc(){
    	
		String[] indexes = MOIDUtil.getIndexPart(moid).split("\\.");
        // Two SNMP reads chain here: first the VCL receive descriptor index for side A's
        // ATM.VPI.VCI, then the name stored under that index.
        SnmpAdapter adapter = ((SnmpResource)this.context.getResource()).getAdapter();
    	// Example: fields 3, 0 and 32 read atmVclReceiveTrafficDescrIndex.3.0.32; if that gives 5,
    	// the name comes from xfAtmTrafficDescrName.5. A null result fails when unboxed to int.
    	int descIndex = (Integer) adapter.getAttribute(VCL_RECEIVE_TRAFFIC_DESCR_INDEX
    			+ DOT + indexes[1] + DOT + indexes[2] + DOT + indexes[3], this.context);
    	String descName = (String) adapter.getAttribute(TRAFFIC_DESCR_NAME
    			+ DOT
    			+ descIndex, this.context);

    	return descName;
    	
    }	

    public String getSideBATM(){
		
		String[] indexes = MOIDUtil.getIndexPart(moid).split("\\.");
		MOID atmMoid = new MOID("com.ericsson.mlne.im.common.interfaces.ATM", "ATM:" + indexes[4], moid.getResourceId());
		
		return (String)getAttribute(atmMoid, "MocMoi");
    	
    }

    public String getSideBVPI(){
		
		String[] indexes = MOIDUtil.getIndexPart(moid).split("\\.");
		
		return indexes[5];
		
    }
    
    public String getSideBVCI(){
		
		String[] indexes = MOIDUtil.getIndexPart(moid).split("\\.");
		
		return indexes[6];
		
    }
    
    public AxxEnum getB2AStatus(){
    	
		MOID vcccMOID = new MOID(ATM_VC_CROSS_CONNECT_ENTRY_CLASS, "ATMVcCrossConnectEntry:" + MOIDUtil.getIndexPart(moid), moid.getResourceId());

    	// Same cross-connect entry as getA2BStatus, but the opposite direction's H2LOperStatus.
    	return (AxxEnum)getAttribute(vcccMOID, "H2LOperStatus");
    	
    }
    
	public AxxColorEnum getSideBVPVIS() {
		
		String[] indexes = MOIDUtil.getIndexPart(moid).split("\\.");
		// Side B looks up the same VP status using fields 4 and 5.
		MOID sideBVpTpStatusMoid = new MOID(ATM_VP_TP_STATUS_CLASS, "AtmVpTpStatus:"
				+ indexes[4] + "." + indexes[5], moid.getResourceId());

		AxxEnumConstraint severityConstraint = (AxxEnumConstraint) resource
				.getConstraintRepository()
				.getConstraint("XF_SEVERITY");

		AxxColorEnum s = new AxxColorEnum(
				((AxxEnum) getAttribute(sideBVpTpStatusMoid, "VpAisAlarm"))
				.value(), severityConstraint);

		return s;
	}

	public AxxColorEnum getSideBVPRDI() {
		
		String[] indexes = MOIDUtil.getIndexPart(moid).split("\\.");
		MOID sideBVpTpStatusMoid = new MOID(ATM_VP_TP_STATUS_CLASS, "AtmVpTpStatus:"
				+ indexes[4] + "." + indexes[5], moid.getResourceId());

		AxxEnumConstraint severityConstraint = (AxxEnumConstraint) resource
				.getConstraintRepository()
				.getConstraint("XF_SEVERITY");

		AxxColorEnum s = new AxxColorEnum(
				((AxxEnum) getAttribute(sideBVpTpStatusMoid, "VpRdiAlarm"))
				.value(), severityConstraint);

		return s;
	}    
    
    public String getSideBTrafficDesc(){
    	
		String[] indexes = MOIDUtil.getIndexPart(moid).split("\\.");
        SnmpAdapter adapter = ((SnmpResource)this.context.getResource()).getAdapter();
    	// Same two-step lookup as side A, keyed by fields 4, 5 and 6.
    	int descIndex = (Integer) adapter.getAttribute(VCL_RECEIVE_TRAFFIC_DESCR_INDEX
    			+ DOT + indexes[4] + DOT + indexes[5] + DOT + indexes[6], this.context);
    	String descName = (String) adapter.getAttribute(TRAFFIC_DESCR_NAME
    			+ DOT
    			+ descIndex, this.context);

    	return descName;
    	
    }   
    
}
