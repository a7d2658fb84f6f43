/*
 * Models a near-end switch whose performance counters (elapsed time, ES, SES, BBE, UAS, BB and
 * their ratios) and reset actions are all delegated to a RauIfSwitchHelper built in onCreate. Each
 * far-end variant passes the helper a MOID resolved by getFarEndSwitchMoid. That method looks for
 * a Switch child of the far-end terminal and otherwise falls back to a RAU_IF. The line protection
 * getters return a fixed NAEnum value.
 */
package com.ericsson.mlne.im.app.rl.common.interfaces;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;

public class Switch_Near_End extends Switch {
	private static final long serialVersionUID = -4458792991251095436L;
	/**
	 * Stays null until onCreate runs, so every delegating getter and setter requires onCreate to
	 * have been called first.
	 */
	private RauIfSwitchHelper helper = null;
	/**
	 * Caches only a found far-end Switch. The RAU_IF fallback is never stored here.
	 */
	private MOID farEndSwitchMoid  = null;

	public Switch_Near_End(MBeanInfo getInfo) {
		super(getInfo);
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		// Created after super.onCreate, using this object's resource, context and moid.
		helper= new RauIfSwitchHelper(resource,context,moid);
	}
	
	public AxxEnum getRLLineProtectionStatus(){
		return new AxxEnum("NAEnum");
	}
	
	public AxxEnum getLineProtectionStatus(){
		return new AxxEnum("NAEnum");
	}

	public String getElapsedTime(){
		return helper.getElapsedTime();
	}
	
	public String getES(){
		return helper.getES();
	}

	public String getSES(){
		return helper.getSES();
	}
	
	public String getBBE(){
		return helper.getBBE();
	}
	
	public String getUAS(){
		return helper.getUAS();
	}

	public String getBB(){
		return helper.getBB();
	}
	
	public String getElapsedTimeFarEnd(){
		return helper.getElapsedTimeFarEnd(getFarEndSwitchMoid());
	}
	
	public String getESFarEnd(){
		return helper.getESFarEnd(getFarEndSwitchMoid());
	}

	public String getSESFarEnd(){
		return helper.getSESFarEnd(getFarEndSwitchMoid());
	}
	
	public String getBBEFarEnd(){
		return helper.getBBEFarEnd(getFarEndSwitchMoid());
	}
	
	public String getUASFarEnd(){
		return helper.getUASFarEnd(getFarEndSwitchMoid());
	}

	public String getBBFarEnd(){
		return helper.getBBFarEnd(getFarEndSwitchMoid());
	}
	
	public String getESR(){
		return helper.getESR();
	}
	
	public String getESRFarEnd(){
		return helper.getESRFarEnd(getFarEndSwitchMoid());
	}
	
	public String getSESR(){
		return helper.getSESR();
	}
	
	public String getSESRFarEnd(){
		return helper.getSESRFarEnd(getFarEndSwitchMoid());
	}
	
	public String getBBER(){
		return helper.getBBER();
	}

	public String getBBERFarEnd(){
		return helper.getBBERFarEnd(getFarEndSwitchMoid());
	}
	
	public void setReset(Integer newValue){
		helper.setReset(newValue);
	}
	
	public void setResetFarEnd(Integer newValue){
		helper.setResetFarEnd(newValue,getFarEndSwitchMoid());
	}
	
	public Boolean getFarEndInContact(){
		return helper.getFarEndInContact();
		
	}

	public Boolean getIsHC(){
		// Uses the first MMU ancestor found and reads IsHC from that MMU's terminal rather than
		// from this switch.
		MOIDList list = searchParent(new String[] {"com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU"}, 4);
		MOID mmuMoid = list.get(0);
		MOID termMoid = RelationSearchUtil.getTerminal(mmuMoid);
		return (Boolean)getAttribute(termMoid, "IsHC");
	}
	
	protected MOID getFarEndSwitchMoid(){
			// Once a Switch child is found it is cached and returned on later calls. While none
			// exists, each call repeats both relation lookups.
			if (farEndSwitchMoid == null){
				farEndSwitchMoid = RelationSearchUtil.getChild(helper.getFarEndTermMoid(), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch");
			
				if(farEndSwitchMoid != null){
					return farEndSwitchMoid;
				}
					// no far end switch; fall back to the far end RAU interface
					RelationService relationService = context.getRelationService();

					try {
						// Takes the first RAU_IF found under the far-end terminal and returns it
						// without caching.
						RelationResult [] radioLinkHopsRelationResult = relationService.getReferencedMBeans("*", "parent", helper.getFarEndTermMoid(), "child", new String[] {"com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF"}, 3);
						return radioLinkHopsRelationResult[0].getMOID();
					} catch (RelationNotFoundException re) {
						// On RelationNotFoundException it logs and falls through to return the
						// still-null cached value.
						log.error("Could not find FarEnd Switch or RAU", re);
					}
			}

		return farEndSwitchMoid;
	}
}
