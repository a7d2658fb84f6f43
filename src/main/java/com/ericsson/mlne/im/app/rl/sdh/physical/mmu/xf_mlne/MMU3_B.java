package com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Near_End;

import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.OperationException;

/**
 * Near-end plugin unit that always reports itself as an HC MMU with plugin unit type 69.
 */
public class MMU3_B extends MMU2_X_Near_End {

	private static final long serialVersionUID = -6262755497459881780L;
	private static Logger log = Logger.getLogger();
	private static final String UNKNOWN_SFP = "Unknown SFP on MMU3B";
	
        /**
         * Constructor
         * @param info
         */
        public MMU3_B(MBeanInfo info) {
            super(info);
            
        }

        /**
         * Return the type of this plugin unit.
         */
        @Override
        public AxxEnum getType() {
           return new AxxEnum(69, "PLUGIN_UNIT");
        }
       
        @Override
        protected boolean isHcMMU() {
        		return true;
        }

		/* (non-Javadoc)
		 *	get the SFP type connected to the MMU
		 */
		public String getSFPType() {
			// Tries the superclass lookup first and falls back to the SFP child's Moc attribute;
			// returns null if both fail, since the exceptions are only logged.
			final MOID sfpMoid = RelationSearchUtil.getChild(moid, "com.ericsson.mlne.im.common.physical.SFP");
			String type;
	        type = getSFPTypeFromSuperClass(sfpMoid);
	        if (type != null) {
	        	return type;
	        }
	        try {
	        	type = (String) context.getManagementServer().getAttribute(sfpMoid, "Moc");
	        } catch (OperationException e) {
	        	log.error("getSFPType: OperationException in MMU3_B:" + e.toString());
	        } catch (MBeanException e) {
	        	log.error("getSFPType: MBeanException in MMU3_B:" + e.toString());
	        }
	        return type;
		}
		
		/**
		 * Returns the type label extended with the traffic mode,
		 * missing SFP and unprotected SD suffixes.
		 */
		@Override
		public String getTypeInclPtPMode() {
			AxxEnum type = getType();
			String s = type.getLabel();
			
			// Traffic type 1 is treated as PDH throughout this class; any other value takes the
			// SDH branch.
			if (!this.getTrafficType().getValue().equals(1)){
				/* SDH mode */
				if(!isSFPInserted(getSFPType())) {
					s += " noSFP";
				}
				if(isUnitUnProtectedSD()) {
					s += " SD";
				}
			}else{
				/* PDH mode */
				s += " PDH";
			    // " SD" is appended after " PDH", giving labels such as "<label> PDH SD".
			    if(isUnitUnProtectedSD()) {
				    s += " SD";
			    }
			}
			return s;
			
		}
		
		@Override
		public AxxEnum getLoopsMmuType()
		{
			// Loops are enabled only when this unit's OperStatus value is 1.
			AxxEnum oper = (AxxEnum) getAttribute("OperStatus"); 
			final boolean loopsEnabled = (oper.value() == 1);
			AxxEnum ret = null;
			
			/* 0 for isAuthorized, 1 for non authorized */
			int viewUserFeature = isAuthorized() ? 0 : 1; 
			
	    	final MOID rauMoid = RelationSearchUtil.getChild(moid, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU");
			AxxEnum rauOpeStatus = null;
	    	try {
	        	rauOpeStatus = (AxxEnum) context.getManagementServer().getAttribute(rauMoid, "OperStatus");
	        } catch (OperationException e) {
	        	log.error("getLoopsMmuType: OperationException in MMU3_B:" + e.toString());
	        } catch (MBeanException e) {
	        	log.error("getLoopsMmuType: MBeanException in MMU3_B:" + e.toString());
	        }
	        // The RAU is enabled only when its OperStatus is 1. If the lookup threw, rauOpeStatus
	        // is still null here and the RAU counts as disabled.
	        boolean opeStatusEnable = (rauOpeStatus != null && rauOpeStatus.value() == 1);
	        
	        final MOID mmuIfMoid = RelationSearchUtil.getChild(moid, "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF");
	        AxxEnum mmuIfOpeStatus = null;
	        try {
				mmuIfOpeStatus = (AxxEnum) context.getManagementServer().getAttribute(mmuIfMoid, "OperStatus");
			} catch (OperationException e) {
	            Logger.getLogger().warn(e);
			} catch (MBeanException e) {
	            Logger.getLogger().warn(e);
			}
	        // For the interface, any status other than 2 counts as enabled. As with the RAU, a
	        // failed lookup leaves this null, and the interface then counts as disabled.
	        boolean mmuIfopeStatusEnable = (mmuIfOpeStatus != null && mmuIfOpeStatus.value() != 2);
			
			// Rx offset: RAU and interface both enabled gives 0, only the interface down gives 18,
			// RAU down gives 1 if the interface is up and 2 if it is down.
			int mmuRxIfOpeStatusOffset = 0;
			mmuRxIfOpeStatusOffset = opeStatusEnable? 0:1;
			if (mmuRxIfOpeStatusOffset==0) {
				mmuRxIfOpeStatusOffset = mmuIfopeStatusEnable? 0:18;
			}else {
				mmuRxIfOpeStatusOffset = mmuIfopeStatusEnable? 1:2;
			}
			
			// These offsets key off the Rx offset, so they differ only when the Rx offset is 0 or
			// not. For example, RAU down and interface up gives an Rx offset of 1, so this one is
			// 21.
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
				//MMU HC unprotected
				if (isHcMMU() && !isFarEndMMU() && !isPDH){
					// An unauthorised user sees 6 when no SFP is inserted, otherwise 1 + 1 = 2. An
					// authorised user sees 13 or 1.
					if(!isSFPInserted(getSFPType())){
						if(viewUserFeature == 1)
							ret = new AxxEnum(6, "LOOPS_MODULE_TYPE");
						else
							ret = new AxxEnum(13, "LOOPS_MODULE_TYPE");
					}else if(viewUserFeature == 1){
						ret = new AxxEnum(1 + viewUserFeature, "LOOPS_MODULE_TYPE");
					}else{
						ret = new AxxEnum(1, "LOOPS_MODULE_TYPE");
					}
				}
				//MMU HC PDH unprotected
				else if (isHcMMU() && !isFarEndMMU() && isPDH){
					if(viewUserFeature == 1){
						ret = new AxxEnum(6, "LOOPS_MODULE_TYPE");
					}else{
						ret = new AxxEnum(3, "LOOPS_MODULE_TYPE");
					}
				}
				else{
						// Unreachable for this class while isHcMMU is true and this is the near
						// end; ret stays null.
						log.error(/* no loc */"LoopsMmuType not supported.");
				}
			}else{
				//MMU HC unprotected
				if (isHcMMU() && !isFarEndMMU() && !isPDH){
					String sfpType = getSFPType();
					// Only the unknown-SFP text yields 12 here. "NO SFP" and a null SFP type
					// yield 2.
					if (UNKNOWN_SFP.equals(sfpType)){
						ret = new AxxEnum(12, "LOOPS_MODULE_TYPE");
					}
					else{
						ret = new AxxEnum(2, "LOOPS_MODULE_TYPE");
					}
				}
				//MMU HC PDH unprotected
				else if (isHcMMU() && !isFarEndMMU() && isPDH){
							// An authorised user gets 20 with the RAU enabled and 18 with it
							// disabled; an unauthorised user always gets 8.
							if(viewUserFeature == 0) {
								viewUserFeature = opeStatusEnable ? 0 : -2;
								ret = new AxxEnum(20 + viewUserFeature, "LOOPS_MODULE_TYPE");
							}else {
								ret = new AxxEnum(8, "LOOPS_MODULE_TYPE");
							}
				}
				else{
					log.error(/* no loc */"LoopsMmuType not supported.");
				}
			}
			return ret;
		}
		
		/**
		 * The argument is ignored: getSFPType is called again for each comparison, so each call
		 * repeats the management lookups. A null SFP type counts as inserted.
		 */
		private boolean isSFPInserted(String sfpType){
			if(UNKNOWN_SFP.equals(getSFPType()) || "NO SFP".equals(getSFPType()))
				return false;
			else
				return true;
		}
		
		/* (non-Javadoc)
		 * 	see if the unit is set in Np+1 protection group
		 */
	    public boolean getIsInNp1Protection() {
	    	
	        final String indexStr = getIndexString();
	        final SnmpAdapter adapter = ((SnmpResource) resource.getResourceImpl()).getAdapter();
	        // A unit is in Np+1 when its index string appears as a row index in the RPS channels
	        // table.
	        final SnmpTable rpsIndexTable = adapter.getTable("xfRpsChannelsTable", new String[] {
	            "xfRpsChannelsPriority"}, Integer.MAX_VALUE, null).getIndexTable();

	        for (int rowNum = 0; rowNum < rpsIndexTable.getRowCount(); rowNum++) {
	            final List<?> cols = rpsIndexTable.getRow(rowNum);
	            final String rowIndex = (String) cols.get(0);
	            if (rowIndex.equals(indexStr)) {
	                return true;
	            }
	        }
	        /*Unit is not in the Np+1 group,check if the unit is protected */
	        final String rowIdx = MOIDUtil.getIndexPart(moid);
	        
	        // For odd slots only, the slot pairs with the even slot just below it. For example,
	        // slot 5 is checked against slot 4.
	        long slotNo = StaticSnmpIdxHelper.instance().getSlotNo(Long.valueOf(rowIdx));
	        if (slotNo%2==1){
		        final long neighbourSlotNo = slotNo -1;
				final MOID slotMoid = new MOID("com.ericsson.mlne.im.common.physical.Slot", "Slot:"+StaticSnmpIdxHelper.instance().getSlotIdx(slotNo), 
			        							   resource.getRID());
				final MOID neighbourSlotMoid = new MOID("com.ericsson.mlne.im.common.physical.Slot", "Slot:"+StaticSnmpIdxHelper.instance().getSlotIdx(neighbourSlotNo), 
						 										resource.getRID());
				AxxEnum unitPtype = null;
				
				try {
			            unitPtype = (AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute(slotMoid, "UnitProtectionType");
			            final int iUnitPType = (Integer) unitPtype.getValue();
			            // Only unit protection types 2 and 4 defer to the neighbour slot's
			            // IsUnitNp1Protected flag.
			            if (iUnitPType != 4 && iUnitPType != 2) {
			            	return false;
			            }
			            return (Boolean)MgtUtil.getInstance().getMgtService().getAttribute(neighbourSlotMoid,
					                "IsUnitNp1Protected");
		        } catch (OperationException e) {
		        	log.error("getIsInNp1Protection: OperationException in MMU3_B:" + e.toString());
		        } catch (MBeanException e) {
		        	log.error("getIsInNp1Protection: MBeanException in MMU3_B:" + e.toString());
		        }
	        }
	        // Reached for even slots, for lookup failures and when no table row matched.
	        return false;
	    }
	    
    /**
     * Returns the RPS channel name of the unit, looked up in the
     * xfRpsChannelsEntry table, or N/A if the unit is not in an
     * Np+1 protection group.
     * 
	 * @return RPS channel name 
	 */
	
	public String getRPSChannelName()
	{
		if (!getIsInNp1Protection()) {
			return "N/A";
		}
	    final String indexStr = getIndexString();
	    final SnmpAdapter adapter = ((SnmpResource) resource.getResourceImpl()).getAdapter();

	        // This queries xfRpsChannelsEntry, while getIsInNp1Protection queries
	        // xfRpsChannelsTable. N/A is returned when no row matches either.
	        final SnmpTable rpsIndexTable = adapter.getTable("xfRpsChannelsEntry", new String[] {
	                "xfRpsChannelsPriority"}, Integer.MAX_VALUE, null).getIndexTable();

	        for (int rowNum = 0; rowNum < rpsIndexTable.getRowCount(); rowNum++) {
	            final List<?> cols = rpsIndexTable.getRow(rowNum);
	            final String rowIndex = (String) cols.get(0);

	            if (rowIndex.equals(indexStr)) {
	                final MOID rpsTableMoid = new MOID("com.ericsson.mlne.im.app.rps.physical.RPSChannelTable", 
	                									"xfRpsChannelsEntry" + ":" + indexStr, 
	                									moid.getResourceId());
	            	return (String) resource.getAttribute(rpsTableMoid, "ChannelName");
	            }
	        }
	        return "N/A";
	}
	
	
	
	/**
	 * The unit is HC unless its traffic type is PDH.
	 */
	@Override
	public Boolean getIsHC() 
	{
		Boolean isHC = false;
		
		final Integer trafficType = this.getTrafficType().value();
		// A null traffic type counts as HC; only a value of 1, meaning PDH, is non-HC.
		if (trafficType == null || !trafficType.equals(1))
			isHC = true;
		
		return isHC;
	}
	
	@Override
	public Boolean getIsRFPCountersSupported()
	{
		return true;
	}
	
	@Override
	public String getHelpContext() {  
	    return /* no loc */null;
	}
}
