/*
 * PNM plug-in unit model built on NPU_1003: it reports plug-in unit type code 110 and maps its
 * four SFP slots, 1 to 4, onto getSfpType indexes 6 to 9, so SFP1 reads index 6.
 */
package com.ericsson.mlne.im.barebone.npu;

import com.ericsson.mlcraft.IMC;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

/**
 * PNM DATA MODEL

 */
public class PNM_1001 extends NPU_1003 implements IMC{

	private static final long serialVersionUID = 8852233159195935803L;
	
	public PNM_1001(MBeanInfo info){
		super(info);
	}
	
    public AxxEnum getType()
    {
        return new AxxEnum(110, "PLUGIN_UNIT");
    }
    
	@Override
	public String getSFP1Type() {
		return getSfpType(6);
	}

	@Override
	public String getSFP2Type() {
		return getSfpType(7);
	}

	@Override
	public String getSFP3Type() {
		return getSfpType(8);
	}

	public String getSFP4Type() {
		return getSfpType(9);
	}
	

}
