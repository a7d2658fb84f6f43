package com.ericsson.client.appl.easymigration.service;

import com.ericsson.client.appl.easymigration.model.CardSetup;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class LtuToLtu2ConfigController extends AbstractConfigConvertController {

	private static String[] SUPPORTED_LTU = new String[] {
		"com.ericsson.mlne.im.app.ltu.physical.LTU_155", 
		"com.ericsson.mlne.im.app.ltu.physical.LTU_155e",
		"com.ericsson.mlne.im.app.ltu.physical.LTU_155_eo",
		"com.ericsson.mlne.im.app.ltu.physical.LTU_B_155"
	};
	
	/**
	 * These are required rules for cards when upgrading them to another card type. 
	 * @param ltuSetups The generated CardSetups
	 */
	protected void validateLtuSetup(List<CardSetup> ltuSetups) {
		for (CardSetup s : ltuSetups) {
			AxxEnum dcc = getAttribute(s.getCard().getMoid(), "DCCMode");
			//we only support the separate dcc
			if (dcc.value() != 2) { 
				s.addInvalidationReason(tm.getString("$EasyMigration.ValidationSingleChannelDcc"));
			}
		}
	}
	
	protected MOIDList getProtectionMoids() {
		MOID searchMoid = new MOID("com.ericsson.mlne.im.app.ltu.misc.LTU155_Protection", "*", getNeMoid().getResourceId());
		return MgtUtil.getInstance().getMgtService().queryMBeans(searchMoid);
	}
	
	protected MOIDList getLtuMoids() {
		// The search is limited to depth 3 under the node, and the loop below still filters by
		// exact class name.
		MOIDList findings = RelationSearchUtil.getChildren(getNeMoid(), SUPPORTED_LTU, 3);
		
		//keep only the supported LTU classes
		for (int i = 0; i < findings.size(); i++) {
			if (!Arrays.asList(SUPPORTED_LTU).contains(findings.get(i).getClassname())) {				
				findings.remove(i);
				// Stepping back keeps the element that moved into the removed index from being
				// skipped.
				i--; //since we are removing one, the next one is now at the same index
			}
		}
		
		return findings;
	}
	
	/**
	 * Returns the other module of the protection pair holding the given MOID, or null if no pair
	 * contains it.
	 */
	protected MOID findPartner(MOIDList protections, MOID alone) {
		for (MOID protection : protections) {
			MOID p1 = (MOID) getAttribute(protection, "Module_1");
			MOID p2 = (MOID) getAttribute(protection, "Module_2");
			// Comparing on alone keeps a null Module_1 or Module_2 from throwing.
			if (alone.equals(p1)) {
				return p2;
			} else if (alone.equals(p2)) {
				return p1;
			}
		}
		return null;
	}
	
	@Override
	public List<CardSetup> getCardSetups() {
		MOIDList protections = getProtectionMoids();
		MOIDList usedLtus = new MOIDList();
		List<CardSetup> setups = new LinkedList<CardSetup>();
		for (MOID moid : getLtuMoids()) {
			// A protected partner was already added with its pair, so it must not produce a second
			// setup.
			if (usedLtus.contains(moid)) {
				continue;
			}
			
			Boolean isProtected = getAttribute(moid, "IsProtected");
			
			// A failed or missing IsProtected read is null and throws when unboxed here.
			if (isProtected) {
				MOID partner = findPartner(protections, moid);
				AxxEnum isActive = getAttribute(moid, "IsActiveRx");
				// IsActiveRx value 1 marks this card active; any other value picks the partner.
				MOID active = (isActive.value() == 1 ? moid : partner);
				
				MOID ls = getLowSlotMoid(moid, partner);
				MOID hs = (ls == moid ? partner : moid);
				
				// Names the pair low slot first, e.g. "A + B" when A sits in the lower slot.
				String fn = String.format("%s + %s", getAttribute(ls, "MocMoi"), getAttribute(hs, "MocMoi"));
				CardSetup s = new CardSetup(fn, ls, hs, active);
				setups.add(s);
				usedLtus.add(moid);
				usedLtus.add(partner);
				
			} else {
				String mocMoi = getAttribute(moid, "MocMoi");
				CardSetup s = new CardSetup(mocMoi, moid);
				setups.add(s);
				usedLtus.add(moid);
			}
		}
		
		// Validation only adds invalidation reasons; invalid setups stay in the returned list.
		validateLtuSetup(setups);
		
		return setups;
	}

	/**
	 * Returns the low slot moid of the two, based on the used slot numbers.
	 * Note that this method may return either one of the moids given in as 
	 * arguments, for any combination of the two.
	 * @param moid The first moid to compare
	 * @param partner The second moid to compare
	 * @return The moid from the two with the lowest slot number
	 */
	private MOID getLowSlotMoid(MOID moid, MOID partner) {
		// On equal slot numbers the partner is returned.
		return StaticSnmpIdxHelper.instance().getSlotNo(Util.getIndex(moid)) 
				< StaticSnmpIdxHelper.instance().getSlotNo(Util.getIndex(partner)) ? moid : partner;
	}
}
