/*
 * Reports the SFP equipment alarm state as one severity. getAlarmStatus follows the
 * EquipmentStatus reference held by this bean's managed object and fetches ten status attributes
 * in one request. It returns the largest of their values as an XF_SEVERITY enum. Failures are
 * logged, and the result then stays 0.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

/**
* Bean for the SFP status and configuration.
*/
public class SFPStatusandConfig extends MrBean {


    private static final long serialVersionUID = 9104369580499257879L;
    protected static Logger log = Logger.getLogger();

    public SFPStatusandConfig(MBeanInfo info) {
        super(info);
    }

    /**
     * Gets the highest severity among the equipment status attributes.
     * 
     * @return highestSeverity
     */    
    public AxxEnum getAlarmStatus() {
        
        String [] stsList = {"InRepair","HighTemperature", "HardwareError",
                            "WrongSoftware", "Inaccessible", "UnsupportedUnitType", "WrongPosition",
                            "IncompatibeUnits", "WrongNPUSoftware", "BrPressed"
                            };
            
            // highSev starts at 0, so if the lookup throws before the loop runs, the method
            // reports severity 0.
            int val=0, highSev = 0;
            try
            {
               MOID stsMoid = (MOID) validateResponse(resource.getAttribute(moid, "EquipmentStatus")); 
               AttributeList  stsAttrList = context.getManagementServer().getAttributes(stsMoid, stsList);
               
               for (int i=0; i<stsList.length; i++)
               {
                   // Keeps a running maximum; for example, values 0, 2 and 1 leave highSev at 2.
                   val = ((AxxEnum)stsAttrList.getValue(stsList[i])).value();   
                   if (val > highSev)
                   {
                       highSev = val;
                   }
                }
            }
            catch (MBeanException e)
            {
                log.error(e);
            } 
            catch (OperationException e)
            {
                log.error(e);
            }
            
            
            return new AxxEnum(highSev, "XF_SEVERITY");
    }
    
    
    
}
