/*
 * ANSI variant of the SMU2 unit. It reports plug-in type 16 and offers a narrower set of modes
 * than its parent.
 */
package com.ericsson.mlne.im.app.rl.pdh.physical.smu.xf_mle;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.mgt.MBeanInfo;

public class SMU2_ANSI extends SMU2 {

    private static final long serialVersionUID = -5801065246960360242L;

    public SMU2_ANSI(MBeanInfo info) { 
        super(info);       
    }
    
    @Override
    public AxxEnum getType(){
        return new AxxEnum(16, "PLUGIN_UNIT");
    }
    
    @Override
    public AxxEnum getPCUMode(){
        int pcuMode = (Integer)resource.getAttribute(moid, ATTR_SMU_MODE);
        AxxEnum pcuEnum = new AxxEnum();
        AxxEnumConstraint con = (AxxEnumConstraint)ConstraintRepositoryImpl.getInstance(this.getContainerId()).getConstraint(SMU_CONSTRAINT); 
        con.removeValue(5);
        if(pcuMode == 1){
            con.removeValue(4);
        }else if(pcuMode == 4){
            con.removeValue(1);
        }else{
            con.removeValue(1);
            con.removeValue(4);
        }
        
        pcuEnum.setDynamicConstraint(con);
        pcuEnum.setValue(pcuMode);
        return pcuEnum;
    }
}
