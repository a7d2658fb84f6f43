/*
 * Near-end unit variant that reports plugin unit type 24 and answers true to both isHcMMU and
 * getIsHC. It builds its display type from the type label plus optional PtP and SD suffixes. The
 * SFP type comes from the superclass lookup on the SFP child, falling back to that child's Moc
 * attribute read from the management server.
 */
package com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Near_End;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

public class MMU2_F extends MMU2_X_Near_End implements IMC {

	private static final long serialVersionUID = 2574897923696597235L;

	public MMU2_F(MBeanInfo mbi) {		
		super(mbi);		
	}
	
	@Override
	public AxxEnum getType() {
		return new AxxEnum(24, "PLUGIN_UNIT");		
	}

	@Override
	protected boolean isHcMMU() {
		return true;
	}
			
	@Override
	public String getTypeInclPtPMode() {
		AxxEnum type = getType();
		// PtP is checked before SD, so with both flags set the label ends in " PtP SD"; with
		// neither it is the bare type label.
		String s = type.getLabel();		
		if(isPtPModeEnabled()) {
			s += " PtP";
		}
		if(isUnitUnProtectedSD()) {		
			s += " SD";
		}
		return s;
	}
	
	public String getSFPType ()
	{
		// The superclass lookup wins when it returns non-null. Only then is the management server
		// queried, and a failed query is logged as a warning and returns null.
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
