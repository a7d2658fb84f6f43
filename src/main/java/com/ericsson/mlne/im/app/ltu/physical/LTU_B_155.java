/*
 * Plug-in unit variant of LTU_155 that reports type 31 and operating mode 4 and allows migration
 * to LTU2.
 */
package com.ericsson.mlne.im.app.ltu.physical;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class LTU_B_155 extends LTU_155 implements IMC {
	
	private static final long serialVersionUID = -8995846128271775405L;

	/**
	 * Serves both as the operating mode and as the depth limit of the VC_4 search in getVC4Moid.
	 */
	private static final int  EV_LTU_B_155=4;
	
	public LTU_B_155(MBeanInfo info) {
        super(info);
    }
	
	@Override
    public AxxEnum getType(){
        return new AxxEnum(31, "PLUGIN_UNIT");
    }
	
	@Override
	public void getVC4Moid(){
		
		// Stores the result in the inherited VC4_MOID field rather than returning it.
		VC4_MOID = RelationSearchUtil.getChild( moid, 
	                "com.ericsson.mlne.im.common.interfaces.VC_4", 
	                EV_LTU_B_155 );
	}
	
	 
	@Override
	public int getOperatingMode(){
		return EV_LTU_B_155;
	}
	
    @Override
    public boolean isCardSupportingMigrationToLtu2(){
      return true;
    }

    
}
