/*
 * Supplies the multicast configuration intervals as enums whose choices depend on the PTP profile.
 * Each getter first reads the profile of the PTP object on the same resource. For profile value 3,
 * each getter offers one fixed interval. Otherwise each shows the stored value, and the minimum
 * delay request interval is also kept at or above the sync interval.
 */
package com.ericsson.mlne.im.fa.ptp;

import com.ericsson.mlcraft.IMC;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

/**
 * This class is responsible for handling multicast configuration data.
 * It provides methods to initialize the current state of the multicast configuration data.
 */

public class PtpMulticastConfigTable extends PtpClockPortAssociation implements IMC
{
    
    private static final long serialVersionUID = 5692526838306812891L;

    public PtpMulticastConfigTable(MBeanInfo mbInfo)
    {
        super(mbInfo);
        
    }
        
    private boolean isG82751()
    {   
        // Builds the MOID of the PTP bean that shares this row's resource id and reads Profile
        // fresh on every call; anything other than the Integer 3 counts as not G82751.
        MOID ptpMoid = new MOID("com.ericsson.mlne.im.fa.ptp.PTP","PTP",moid.getResourceId());
        Object profile = resource.getAttribute(ptpMoid, "Profile");
        return profile instanceof Integer  && ( (Integer)profile).intValue() == 3; //G82751 is set
    }
    
    /**
     * Trims the enum's own constraint to the given values, installs it as the dynamic constraint
     * and selects the first value, so at least one value must be passed or needVals[0] throws.
     */
    private AxxEnum buildDynamicEnum(AxxEnum data, int ...needVals)
    {
        AxxEnumConstraint originalConst = (AxxEnumConstraint)data.getConstraint();
        originalConst.removeAllBut(needVals);
        data.setDynamicConstraint(originalConst);
        data.setValue(needVals[0]);
        return data;
    }
    
    public AxxEnum getMulticastConfigAnnounceInterval()
    {
        AxxEnum data = new AxxEnum("PTP_ANNOUNCE_INTERVAL");
        if (isG82751())
        {
            return buildDynamicEnum(data, -3);
        } 
        else
        {
            // The stored attribute is cast to Integer, so a value of another type throws
            // ClassCastException.
            data.setValue((Integer)resource.getAttribute(moid, "MulticastConfigAnnounceInterval"));
            return data;
        }
    }
    
    public AxxEnum getMulticastConfigSyncInterval()
    {
        AxxEnum data = new AxxEnum("PTP_SYNC_INTERVAL");
        if (isG82751())
        {
            return buildDynamicEnum(data, -4);
        } 
        else
        {
            data.setValue((Integer)resource.getAttribute(moid, "MulticastConfigSyncInterval"));
            return data;
        }
    }
    
    public AxxEnum getMulticastConfigMinDelayReqInterval()
    {
        AxxEnum minDRIEnum = new AxxEnum("PTP_MULTICAST_CFG_MINDELAYREQ_INTERVAL");
        
        if (isG82751())
        {
            return buildDynamicEnum(minDRIEnum, -4);
        }
        
        
        // Drops every choice below the stored sync interval: with sync -3, the choices -4 and
        // lower are removed and -3 upward remain. If sync is missing or not an Integer, all
        // choices stay.
        AxxEnumConstraint cons = (AxxEnumConstraint) minDRIEnum.getConstraint();
        Object syncIntervalObj = resource.getAttribute(moid, "MulticastConfigSyncInterval");
        if (syncIntervalObj instanceof Integer)
        {
            int synInterval = (Integer) syncIntervalObj;
            
            //Remove values that are less than MulticastConfigSyncInterval
            AxxEnum[] values = cons.getAxxValueSet();
            for (AxxEnum value : values)
            {
                int val = (Integer)value.getValue();
                if (val < synInterval)
                {
                    cons.removeValue(val);
                }
            }

            minDRIEnum.setDynamicConstraint(cons);            
        }

        Object minDRIObj = resource.getAttribute(moid, "MulticastConfigMinDelayReqInterval");
        if (minDRIObj instanceof Integer)
        {
            int minDelayReqInterval = (Integer) minDRIObj;
            // A stored value below the sync interval is shown as the sync interval, so a stored -5
            // with sync -3 shows -3. If no Integer is stored, the enum keeps its default value.
            if (syncIntervalObj instanceof Integer && minDelayReqInterval < ((Integer) syncIntervalObj).intValue())
            {
                minDRIEnum.setValue((Integer) syncIntervalObj);
            }
            else
            {
                minDRIEnum.setValue(minDelayReqInterval);
            }
        }
        
        
        return minDRIEnum;
        
    }
    
}
