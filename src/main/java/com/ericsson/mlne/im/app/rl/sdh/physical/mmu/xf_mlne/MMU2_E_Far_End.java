/*
 * Far-end counterpart of the type 23 unit, with the same type value, HC answers and SFP lookup.
 * Its display label carries only the SD suffix and never PtP. The SFP type falls back from the
 * superclass lookup to the SFP child's Moc attribute.
 */
package com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Far_End;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

public class MMU2_E_Far_End extends MMU2_X_Far_End {
	private static final long serialVersionUID = -7058918223014353940L;

	public MMU2_E_Far_End(MBeanInfo mbi) {
		super(mbi);		
	}
	
	@Override
	public AxxEnum getType() {
		return new AxxEnum(23, "PLUGIN_UNIT");		
	}

	@Override
	protected boolean isHcMMU() {
		return true;
	}	
	
	@Override
	public String getTypeInclPtPMode() {
		AxxEnum type = getType();
		String s = type.getLabel();		
		// PtP mode is not consulted on this side, so the result is either the bare type label or
		// the label followed by " SD".
		if(isUnitUnProtectedSD()) {		
			s += " SD";
		}
		
		return s;
	}	
	public String getSFPType ()
	{
		// A non-null result from the superclass lookup is returned as is. Otherwise the SFP
		// child's Moc attribute is read, and a failed read is logged and leaves null.
		MOID sfpMoid = RelationSearchUtil.getChild(moid, "com.ericsson.mlne.im.common.physical.SFP");
		String type = getSFPTypeFromSuperClass(sfpMoid);
		
		if(type != null)
		{
			return type;
		}

		try 
		{
			type = (String) context.getManagementServer().getAttribute(sfpMoid, "Moc");
		} 
		catch (OperationException e) 
		{
			Logger.getLogger().warn(e);
		} 
		catch (MBeanException e) 
		{
			Logger.getLogger().warn(e);
		}

		return type;
	}
	
	@Override
	public Boolean getIsHC(){
		return true;
	}
	
	
	
}
