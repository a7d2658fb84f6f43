/*
 * SFP bean that reports a fixed PLUGIN_UNIT type and the MOC name "SFPo", and finds its ALS
 * reference through nearby interface objects. It reports ALS as supported except under an MMU2_E
 * or MMU2_F parent.
 */
package com.ericsson.mlne.im.common.physical;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.Util;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class SFPo extends SFP implements IMC {

    private static final long serialVersionUID = 1811728054826097267L;
    
    /**
     * Attribute name derived from the ALS class name. It is read from whichever ALS parent getALS
     * finds.
     */
    private static final String ALS = Util.classNameToAttribute("com.ericsson.mlne.im.common.physical.ALS");
    private static final String ALS_PARENTS[] = new String[] {"com.ericsson.mlne.im.common.interfaces.RS", "com.ericsson.mlne.im.fa.ethernet.LanInterface", "com.ericsson.mlne.im.app.rl.sdh.interfaces.Line_RS"};
    
    public SFPo(MBeanInfo info) {
        super(info);
    }

    @Override
    public AxxEnum getType() {
        return new AxxEnum(43, "PLUGIN_UNIT" );
    }
    
    @Override
    public String getMoc() {
        return "SFPo";
    }
    
    public AttRef getALS() {
        // Looks for RS, LanInterface or Line_RS objects below this SFP. The first one found
        // supplies the ALS reference.
        MOIDList alsParents = RelationSearchUtil.getChildren(moid, ALS_PARENTS, 2);
       
        if(alsParents.size() == 0) {
            // Fall back to the RS children of an LTU2_155 module
            final MOID moduleMoid = RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.common.physical.Module");
            if(MgtUtil.getInstance().getMgtService().isInstanceOf(moduleMoid, "com.ericsson.mlne.im.app.ltu.physical.LTU2_155")) {
                alsParents = RelationSearchUtil.getChildren(moduleMoid, "com.ericsson.mlne.im.common.interfaces.RS");
            }
        }

        AttRef als;
        // When no parent is found, an empty AttRef is returned and a warning is logged, so callers
        // never receive null from this method.
        if(alsParents.size() > 0) {
            als = (AttRef)getAttribute(alsParents.get(0), ALS);
        } else {
            als = new AttRef();
            log.warn("Couldn't load ALS on " + moid);
        }
        return als;
    }
    
    @Override
    public Boolean getIsSupportedAls(){
        // Returns true only when neither parent search finds an MMU2_E or an MMU2_F above this
        // SFP.
        final MOID mmu2EMoid = RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_E", 2);
        if((mmu2EMoid == null)&&(RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_F", 2) == null)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Overrides the inherited setting so that this class returns true.
     */
    @Override
    protected boolean isSupportSetAttributesInRepair() {
        return true;
    }
	
}
