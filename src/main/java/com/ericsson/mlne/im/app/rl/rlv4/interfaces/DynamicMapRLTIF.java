/*
 * Represents a radio link termination interface that maps to either an RLP interface or a bonding
 * interface. The choice comes from the Moc attribute of the generic Interface MBean that shares
 * this object id and resource id. getRLTMapIFType does that lookup, and getMapIF, getSummaryAlarm
 * and getMoc each call it and branch on the result.
 */
package com.ericsson.mlne.im.app.rl.rlv4.interfaces;

import com.ericsson.mlne.im.common.interfaces.Interface;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.RID;

public class DynamicMapRLTIF extends Interface {

    private static final long serialVersionUID = 6955216729218319851L;
	
	/**
	 * NULL is chosen when the Moc value is neither of the two known strings.
	 */
	private enum rlMapIFType {RLP, RLB, NULL}

    public DynamicMapRLTIF(MBeanInfo info) {
        super(info);
    }

    /**
     * For a bonding mapping the RadioLinkBonding MOID reuses this object id as is, while the
     * RLP_IF MOID prefixes it with "RLP IF:"; for any other type the AttRef wraps a null MOID.
     */
    public AttRef getMapIF() {
        MOID mapIFTypeMOID = null;
        String oid = moid.getObjectId().toString();
        RID rid = moid.getResourceId();

        // Each call to getRLTMapIFType reads Moc again, so this branch chain can read it twice.
        if (getRLTMapIFType() == rlMapIFType.RLB ){
        	mapIFTypeMOID = new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.bonding.RadioLinkBonding", oid, rid);
        }
        else if (getRLTMapIFType() == rlMapIFType.RLP){
            mapIFTypeMOID = new MOID("com.ericsson.mlne.im.app.rl.rlv4.interfaces.RLP_IF", "RLP IF:" + oid, rid);
        } 
        return new AttRef(mapIFTypeMOID);
    }
    
    public AxxEnum getSummaryAlarm()
    {
    	MOID mapRLTIFMoid = null;
    	// A severity of 0 is returned when the query finds nothing or the attribute read fails.
    	AxxEnum summaryAlarm = new AxxEnum(0, "XF_SEVERITY");

        if (getRLTMapIFType() == rlMapIFType.RLB){
        	// The query pattern is "*:" followed by this object id, under the same resource id.
        	mapRLTIFMoid = new MOID("com.ericsson.mlne.im.app.rl.rlv4.interfaces.BondingIF", "*:" + moid.getObjectId().toString(), moid.getResourceId());
        }
        else if (getRLTMapIFType() == rlMapIFType.RLP){
        	mapRLTIFMoid = new MOID("com.ericsson.mlne.im.app.rl.rlv4.interfaces.RLP_IF", "*:" + moid.getObjectId().toString(), moid.getResourceId());
        }
        
    	MOIDList result = MgtUtil.getInstance().getMgtService().queryMBeans(mapRLTIFMoid);

        if (!result.isEmpty()) {
        	try {
	    		// Only the first matching MBean's SummaryAlarm is used.
	    		summaryAlarm = (AxxEnum) MgtUtil.getInstance().getAttribute(result.get(0), "SummaryAlarm");
	    	} catch (Exception e) { 
	    		log.error(e);
	    	}
        }
        return summaryAlarm;	
    }
    
    @Override
    public String getMoc() {
        // The class name reported is the enum constant name, so RLP, RLB or NULL.
        return getRLTMapIFType().toString();
    }
    
    /**
     * Reads Moc through resource from a generic Interface MOID built from this MBean's own object
     * id and resource id.
     */
    private rlMapIFType getRLTMapIFType(){
    	MOID interfaceMOID = 
    			new MOID("com.ericsson.mlne.im.common.interfaces.Interface", 
    					moid.getObjectId().toString(), 
    					moid.getResourceId());
    	String rltMapIFName = ((String)resource.getAttribute(interfaceMOID, "Moc"));
    	if (rltMapIFName.equals("RLP IF")){
    		return rlMapIFType.RLP;
    	}
    	else if (rltMapIFName.equals("BONDING IF")){
    		return rlMapIFType.RLB;
    	}
    	return rlMapIFType.NULL;
    }
}
