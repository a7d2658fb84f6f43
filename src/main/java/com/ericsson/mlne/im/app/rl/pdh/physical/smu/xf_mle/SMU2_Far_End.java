/*
 * Far-end counterpart of the SMU2 unit. It derives from the common SMU base rather than from SMU2,
 * and adds a single equipment-summary alarm read.
 */
package com.ericsson.mlne.im.app.rl.pdh.physical.smu.xf_mle;

import com.ericsson.mlne.im.app.rl.pdh.physical.smu.common.SMU;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;

public class SMU2_Far_End extends SMU {

    private static final long serialVersionUID = -4336401325262847636L;
    
    public SMU2_Far_End(MBeanInfo info)  { 
        super(info);       
    }
    
    @Override
    public AxxEnum getType(){
        return new AxxEnum(15, "PLUGIN_UNIT");
    }
      
    /**
     * Wraps the EquipmentStatusSummary value as an XF_SEVERITY enum. If that read throws an
     * MBeanException, the result is 0.
     */
    public AxxEnum getSummaryAlarm() {
        int esSum = 0;
        try {
            AxxEnum ae = (AxxEnum)context.getManagementServer().getAttribute(moid, "EquipmentStatusSummary" );  
            esSum = ae.value();
        } catch (MBeanException e) {
            Logger.getLogger().error(e);
        }  
        return new AxxEnum(esSum, "XF_SEVERITY");
    }

}
