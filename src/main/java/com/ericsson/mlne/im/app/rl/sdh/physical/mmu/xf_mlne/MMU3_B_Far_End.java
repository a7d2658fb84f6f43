/*
 * Models the far-end MMU3_B plugin unit and derives its display label and loop-module code from
 * related managed objects. It reads the SFP child for the SFP type and the RAU and RAU_IF children
 * for operational status. It also reads the near-end MMU3_B on the same hop for the traffic type.
 * getTrafficType feeds getIsHC, getTypeInclPtPMode and getLoopsMmuType, so each of these repeats
 * the hop lookup. Failed management calls are logged, and the values they leave null count as
 * disabled in later checks.
 */
package com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Far_End;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public class MMU3_B_Far_End extends MMU2_X_Far_End 
{

	private static final long serialVersionUID = -7092436759952529668L;
	private static Logger log = Logger.getLogger();
	/**
	 * getTypeInclPtPMode compares the SFP type with this exact text, so only this text adds "
	 * noSFP"; a type of "NO SFP" adds nothing.
	 */
	private static final String UNKNOWN_SFP = "Unknown SFP on MMU3B";
	/**
	 * Constructor
	 * @param info
	 */
	public MMU3_B_Far_End(MBeanInfo info)
	{
		super(info);    	   	   	
	}
	
	@Override
	protected boolean isHcMMU() {
		// Because this is fixed to true, getLoopsMmuType chooses its branch only by isFarEndMMU
		// and the traffic type.
		return true;
	}
	
	
	/**
	 * The unit is HC unless its traffic type is PDH.
	 */
	@Override
	public Boolean getIsHC() 
	{
		Boolean isHC = false;
		
		// The value comes from the near-end unit. A value of 1 gives false; the fallback value 0
		// that getTrafficType uses after a failed lookup gives true.
		final Integer trafficType = this.getTrafficType().value();
		if (trafficType == null || !trafficType.equals(1))
			isHC = true;
		
		return isHC;
	}
	
	/* (non-Javadoc)
	 *	get the SFP type connected to the MMU
	 */
	public String getSFPType() {

		final MOID sfpMoid = RelationSearchUtil.getChild(moid, "com.ericsson.mlne.im.common.physical.SFP");
		// A non-null result from the superclass wins. Otherwise the SFP child's "Moc" attribute is
		// used, and null is returned if that read throws.
		String type = getSFPTypeFromSuperClass(sfpMoid);
		if (type != null) {
	       	return type;
	    }
		try {
        	type = (String) context.getManagementServer().getAttribute(sfpMoid, "Moc");
        } catch (OperationException e) {
        	log.error("getSFPType: OperationException in MMU3_B_Far_End:" + e.toString());
        } catch (MBeanException e) {
        	log.error("getSFPType: MBeanException in MMU3_B_Far_End:" + e.toString());
        }
        return type;
	}
	
	/**
	 * Returns the type label extended with the traffic mode,
	 * unknown SFP and unprotected SD suffixes.
	 */
	@Override
	public String getTypeInclPtPMode() {
		final AxxEnum type = getType();
		String s = type.getLabel();
		
		// Traffic type 1 takes the PDH path, as in getIsHC; for example, with an unknown SFP and
		// an unprotected SD unit the result is the label followed by " noSFP SD".
		if (!this.getTrafficType().getValue().equals(1)){
			/* SDH mode */
			if(getSFPType().compareTo(UNKNOWN_SFP) == 0) {
				s += " noSFP";
			}
			if(isUnitUnProtectedSD()) {
				s += " SD";
			}
		}else{
			/* PDH mode */
		    s += " PDH";
		    if(isUnitUnProtectedSD()) {
			    s += " SD";
		    }
		}
		return s;
	}
	
	/**
	 * Return the type of this plugin unit.
	 */
    @Override
    public AxxEnum getType() {
       return new AxxEnum(69, "PLUGIN_UNIT");
    }
    
    @Override
    public AxxEnum getLoopsMmuType()
    {
    	
    	
		final AxxEnum oper = (AxxEnum) getAttribute("OperStatus"); 
		// The unit's own OperStatus of 1 selects the loops-enabled half below; any other value
		// selects the other half.
		final boolean loopsEnabled = (oper.value() == 1);
    	AxxEnum ret = null;
		/* 0 for isAuthorized, 1 for non authorized */
		int viewUserFeature = isAuthorized() ? 0 : 1; 
		
		
    	final MOID rauMoid = RelationSearchUtil.getChild(moid, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU");
		AxxEnum rauOpeStatus = null;
    	try {
        	rauOpeStatus = (AxxEnum) context.getManagementServer().getAttribute(rauMoid, "OperStatus");
        } catch (OperationException e) {
        	log.error("getLoopsMmuType: OperationException in MMU3_B_Far_End:" + e.toString());
        } catch (MBeanException e) {
        	log.error("getLoopsMmuType: MBeanException in MMU3_B_Far_End:" + e.toString());
        }
        // A failed lookup leaves rauOpeStatus null, and the RAU then counts as disabled.
        boolean opeStatusEnable = (rauOpeStatus != null && rauOpeStatus.value() == 1);
    	
        final MOID mmuIfMoid = RelationSearchUtil.getChild(moid, "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF");
        AxxEnum mmuIfOpeStatus = null;
        try {
			mmuIfOpeStatus = (AxxEnum)  context.getManagementServer().getAttribute(mmuIfMoid, "OperStatus");
		} catch (OperationException e) {
        	log.error("getLoopsMmuType: OperationException in MMU3_B_Far_End:" + e.toString());
		} catch (MBeanException e) {
        	log.error("getLoopsMmuType: MBeanException in MMU3_B_Far_End:" + e.toString());
		}
        // Statuses other than 2 count as enabled; a failed lookup counts as disabled.
        boolean mmuIfopeStatusEnable = (mmuIfOpeStatus != null && mmuIfOpeStatus.value() != 2);
		
		int mmuRxIfOpeStatusOffset = 0;
		mmuRxIfOpeStatusOffset = opeStatusEnable? 0:1;
		if (mmuRxIfOpeStatusOffset==0) {
			mmuRxIfOpeStatusOffset = mmuIfopeStatusEnable? 0:18;
		}else {
			mmuRxIfOpeStatusOffset = mmuIfopeStatusEnable? 1:2;
		}
		
		int mmuhcifOpeStatusOffset = 0;
		if (mmuRxIfOpeStatusOffset==0) {
			mmuhcifOpeStatusOffset = mmuIfopeStatusEnable? 0:23;
		}else {
			mmuhcifOpeStatusOffset = mmuIfopeStatusEnable? 21:22;
		}
		
		int mmuhcptpifOpeStatusOffset = 0;
		if (mmuRxIfOpeStatusOffset==0) {
			mmuhcptpifOpeStatusOffset = mmuIfopeStatusEnable? 0:8;
		}else {
			mmuhcptpifOpeStatusOffset = mmuIfopeStatusEnable? -9:-8;
		}
		
		final Boolean isPDH = this.getTrafficType().getValue().equals(1);
		
		if(loopsEnabled)
		{

			//HC SDH equipment loop 
			if (isHcMMU() && isFarEndMMU() && !isPDH){
				// With PtP mode on, the code is 14 for an authorized user and 15 for an
				// unauthorized user, and RAU status plays no part.
				if(isPtPModeEnabled())
					ret = new AxxEnum(14 + viewUserFeature, "LOOPS_MODULE_TYPE");
				else{
					// Without PtP, an authorized user gets 16 when the RAU is enabled and 17 when
					// it is disabled; an unauthorized user always gets 17.
					if(viewUserFeature == 0) viewUserFeature = opeStatusEnable ? 0 : 1;
					ret = new AxxEnum(16 + viewUserFeature, "LOOPS_MODULE_TYPE");
				}
			}//MMU HC PDH equipment loop
			else if (isHcMMU() && isFarEndMMU() && isPDH){
					if(viewUserFeature == 0) {
							// For example, an authorized user gets 20 with the RAU enabled and 18
							// with it disabled; an unauthorized user gets 8.
							viewUserFeature = opeStatusEnable ? 0 : -2;
							ret = new AxxEnum(20 + viewUserFeature, "LOOPS_MODULE_TYPE");
						}else {
							ret = new AxxEnum(8, "LOOPS_MODULE_TYPE");
						}
			}
			else{
					// This is reached when isFarEndMMU is false; ret stays null and the method
					// returns null.
					log.error(/* no loc */"LoopsMmuType not supported.");
			}
		}else{
			
			//MMU HC SDH 
			if (isHcMMU() && isFarEndMMU() && !isPDH){
					// When loops are disabled, neither authorization nor RAU status matters; only
					// PtP mode chooses between 15 and 17.
					if(isPtPModeEnabled())
						ret = new AxxEnum(15, "LOOPS_MODULE_TYPE");
					else
						ret = new AxxEnum(17, "LOOPS_MODULE_TYPE");
			}
			//MMU HC PDH
			else if (isHcMMU() && isFarEndMMU() && isPDH){
				// PDH with loops disabled always yields 18.
				ret = new AxxEnum(18, "LOOPS_MODULE_TYPE");
			}

			else{
				log.error(/* no loc */"LoopsMmuType not supported.");
		    }
		}
		
		return ret;
    }
    
	/**
	 * Returns the traffic type of the near end MMU3_B on the same hop.
	 * 
	 * @return PDH (or) SDH
	 */
	@Override
	public AxxEnum getTrafficType()
    {
    	// The traffic type is read from the near-end MMU3_B on the same hop, not from this unit.
    	// The path runs from the terminal to its parent hop, then to the hop's near-end terminal,
    	// then to that terminal's MMU3_B child, taking the first match at each step.
    	AxxEnum trafficType = null;
    	final MOID terminalMoid = getTerminalMoid();
        MOIDList list = searchRelation(terminalMoid, "AXXRelation", "child", "parent", new String[] { "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop" }, 1);
        // This takes the first hop found by the relation search.
        final MOID hop = list.get(0);
        
        list = searchChildren(hop, new String[] {  "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Near_End" }, 1);
        
        // When the hop has no near-end terminal, the method returns null. When the MMU search or
        // the attribute read throws, it falls back to value 0, which the callers treat as non-PDH.
        if (list.size() > 0) {
        	try{
        		final MOID nerEndTerm = list.get(0);
        		final MOIDList MMUList = searchChildren(nerEndTerm, new String[] { "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B"}, 3);
				trafficType = (AxxEnum) MgtUtil.getInstance().getAttribute(MMUList.get(0), "TrafficType");
            } catch (Exception ex) {
            	trafficType =  new AxxEnum(0,"MMU_TRAFFIC_TYPE");
            }
        }
        return trafficType;
    }
	
}
