/*
 * Row bean for the PTP interface table that derives its displayed values from the target's
 * Capabilities bits. getPtpCapable and getPtpSupported each read bit 0 or bit 1 through the
 * capability position map and turn it into "Yes" or "No". getTsuAssignmentRequest combines those
 * two answers to narrow the TSU assignment choices.
 */
package com.ericsson.mlne.im.fa.ptp;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MBeanInfo;

/**
 * Class for Ptp Interface Table. 
 *
 */

public class PtpInterfaceTable extends MrBean implements IMC
{   
 
    private static final long serialVersionUID = -5373123849830809259L;

    public PtpInterfaceTable(MBeanInfo mbInfo)
    {
        super(mbInfo);
    }

    /**
     * Get the name of Interface Table.
     * @return the unique name.
     */
    public String getName()
    {
        // Joins Type and Name with one space, so Type "A" and Name "3" give "A 3".
        return resource.getAttribute(moid, "Type") + " " + resource.getAttribute(moid, "Name");
    }  

    public AxxEnum getTsuAssignmentRequest()
    {    
        AxxEnum tsuReqEnum = new AxxEnum("PTP_TSU_ASSIGNMENT_REQ");
        AxxEnumConstraint cons = (AxxEnumConstraint)tsuReqEnum.getConstraint();    
        // If both flags are off, only choice 1 is left; if both are on, only choice 2. With one
        // flag on and one off, both choices stay and the stored value is used, or the enum's
        // default if the stored value is not an Integer. Each flag getter re-reads Capabilities,
        // so this method may read it up to four times.
        if (getPtpSupported().equals("No") &&
                getPtpCapable().equals("No")){ 
            cons.removeValue(2);
            tsuReqEnum.setValue(1);              
        }else if (getPtpSupported().equals("Yes") &&
                getPtpCapable().equals("Yes")){
            cons.removeValue(1);
            tsuReqEnum.setValue(2);
        }else{
            Object tsuReqObj = resource.getAttribute(moid, "TsuAssignmentRequest");
            if (tsuReqObj instanceof Integer){
                tsuReqEnum.setValue((Integer)tsuReqObj); 
            }  
        }
        return tsuReqEnum;
    }
    
    public String getPtpCapable()
    {
        ByteArray capabilityBits = (ByteArray) resourceGetAttribute(moid, "Capabilities");

        boolean ptpCapable = BitsWrap.getBitValue(capabilityBits.byteValue(), PtpConstants.getPtpInterfaceCapabilityToPosMapper().get("PtpCapable"));

        return ptpCapable ? "Yes" : "No";
    }
    
    public String getPtpSupported()
    {
        ByteArray capabilityBits = (ByteArray) resourceGetAttribute(moid, "Capabilities");

        boolean ptpSupported = BitsWrap.getBitValue(capabilityBits.byteValue(), PtpConstants.getPtpInterfaceCapabilityToPosMapper().get("PtpSupported"));

        return ptpSupported ? "Yes" : "No";
    }
}
