/*
 * Managed bean for one network synchronization source entry that maps raw resource integers to
 * display strings and scales the hold-off time. getStatus combines this entry's Status and
 * Interface with the SyncActiveSource of the first POD bean found on the same resource. The
 * resource stores the hold-off time as one hundredth of the value shown, so the getter multiplies
 * by 100 and the setter divides by 100.
 */
package com.ericsson.pod.im;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * This class implements an entry of the network synchronization source table.
 */
public class NetSyncTablePOD extends MrBean
{

	private static final long serialVersionUID = 5234702490598183369L;

	/**Constructor for NetSyncTablePOD*/
	public NetSyncTablePOD(MBeanInfo mi)
	{
		super(mi);
	}
	
	public String getInterface(){
		int ins = ((Integer) resourceGetAttribute(moid, "Interface")).intValue();
		// Interface value 1 means Ethernet, and every other value is shown as Radio.
		if (ins == 1) {
			return "Ethernet";
		} else {
			return "Radio";
		}
	}
	
	public String getStatus() {
		 
		int attr =  ((Integer) resourceGetAttribute(moid, "Status")).intValue();
		int id = ((Integer) resourceGetAttribute(moid, "Interface")).intValue();		 
		
		// Get the Active sync source from POD
		MOID pod_moid = new MOID ("com.ericsson.pod.im.POD","",resource.getRID());
		MOIDList moidList = resource.queryMBeans(pod_moid);
		if (moidList.size() > 0)
		{
			MOID activeSyncSourceMOID = moidList.get(0);
			int activeSyncSource = ((Integer) resourceGetAttribute(activeSyncSourceMOID, "SyncActiveSource")).intValue();
			
			// Status 1 is checked first, so a locked-out entry is reported as Locked Out even when
			// its interface is the active source.
			if (attr == 1) {
				return "Locked Out";
			} else if (id == activeSyncSource) {
				return "Active";	
			} else {
				return "Passive";
			} 
			
		}
		else
		{
			return "Unknown";
		}

	 }

    public AxxStepInteger getHoldOffTime() {
        Integer holdOffTime = ((Integer) resource.getAttribute(this.moid, "HoldOffTime"));
        return new AxxStepInteger(holdOffTime.longValue() * 100L,"STEP_INTEGER_*_2500_300");
    }    

    public void setHoldOffTime(Object holdOffTime) {
        int t = 0;
        if(holdOffTime instanceof AxxStepInteger) {
            t = ((AxxStepInteger)holdOffTime).value() ;
        } else if (holdOffTime instanceof Long) {
            t = ((Long)holdOffTime).intValue();
        } else {
            throw new AttributeOperationException("HoldOffTime", "Invalid type for HoldOffTime: " + holdOffTime.getClass().toString());
        }
        // Integer division truncates, so 2550 is stored as 25 and read back as 2500.
        t = t/100;      
        resource.setAttribute(this.moid, "HoldOffTime", new Integer(t));
    }   

}
