/*
 * Resolves parent and child links for sub-slot physical objects. init fills a near-end and a
 * far-end lookup table that map a reported module description to an implementing class name.
 * getParent finds the Module that holds a sub-slot through the physical-parent entry in
 * mltnEntityCache. getChildren works out the physical index of the one Module seated in the
 * sub-slot. Both methods look up Module MBeans on the management server by an object id of the
 * form moc:index, so they depend on those Module instances already being registered.
 */
package com.ericsson.mlcraft.barebone.discovery;

import com.ericsson.mlcraft.common.discovery.MLNE_RelationLoader;
import com.ericsson.mlcraft.common.topology.MLNE_PhysInfo;
import com.ericsson.mlcraft.common.util.MocToClassLut;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;

import java.util.regex.Pattern;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OID;

public class SubSlotLoader extends MLNE_RelationLoader {

	public SubSlotLoader() {
		this.init();
	}

	protected void init() {
		this.registerPattern("com.ericsson.mlne.im.common.physical.SubSlot", null);

		// rauMap is the target of the near-end RAU, TRX and MINI-LINK 6363 rules below, so those
		// descriptions are split further by the patterns listed here. For example, "MMU2 B..." or
		// "MMU CN 710" gives RAU_Near_End_MC, while "MMU2 4..." or "ATU MMU2" gives RAU_XF_MLE.
		MocToClassLut rauMap = new MocToClassLut();
		rauMap.addRule(Pattern.compile("MMU2 4.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_XF_MLE");
		rauMap.addRule(Pattern.compile("ATU MMU2"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_XF_MLE");
		rauMap.addRule(Pattern.compile("MMU2 B.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
		rauMap.addRule(Pattern.compile("ATU MMU2 B"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
		rauMap.addRule(Pattern.compile("MMU2 C.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
		rauMap.addRule(Pattern.compile("MMU CN 710"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
		rauMap.addRule(Pattern.compile("MMU CN 810"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
		rauMap.addRule(Pattern.compile("MMU2 D.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
		rauMap.addRule(Pattern.compile("MMU2 E.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
		rauMap.addRule(Pattern.compile("MMU2 F.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
		rauMap.addRule(Pattern.compile("MMU3 A.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
		rauMap.addRule(Pattern.compile("MMU3 B.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
		rauMap.addRule(Pattern.compile("MMU4 A.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
		rauMap.addRule(Pattern.compile("MMU 1002.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
		rauMap.addRule(Pattern.compile("MMU 1001.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
		rauMap.addRule(Pattern.compile("PNM 1001 SC.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
		rauMap.addRule(Pattern.compile("MINI-LINK 6651 MMU.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
		rauMap.addRule(Pattern.compile("MMU 6651/1.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
		rauMap.addRule(Pattern.compile("MMU 6651/2.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
		rauMap.addRule(Pattern.compile("MMU 6366/1.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
		rauMap.addRule(Pattern.compile("MMU 6366/4.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");

		this.nearEndMocLut.addRule(Pattern.compile("RAU.*"), rauMap);
		this.nearEndMocLut.addRule(Pattern.compile("TRX.*"), rauMap);
		this.nearEndMocLut.addRule(Pattern.compile("MINI-LINK 6363.*"), rauMap);
		// Plain-string rules sit beside the Pattern rules and cover descriptions that are reported
		// as exactly these words.
		this.nearEndMocLut.addRule("RMM", "com.ericsson.mlne.im.barebone.npu.RMM");
		this.nearEndMocLut.addRule("SFPe", "com.ericsson.mlne.im.common.physical.SFPe");
		this.nearEndMocLut.addRule("SFPo", "com.ericsson.mlne.im.common.physical.SFPo");
		this.nearEndMocLut.addRule("SFP Unknown", "com.ericsson.mlne.im.common.physical.SFP_Unknown");

		// "SFP(\\+|)" accepts "SFP" with or without a "+", so "SFP+ 10GBASE-T" takes the second
		// alternative and maps to SFPe.
		this.nearEndMocLut.addRule(Pattern.compile("SFP(\\+|).*electrical.*|SFP(\\+|).*BASE-T.*"), "com.ericsson.mlne.im.common.physical.SFPe");
		// A description such as "SFP 1310nm", which ends in a wavelength, is classed as optical.
		this.nearEndMocLut.addRule(Pattern.compile("SFP.*nm"), "com.ericsson.mlne.im.common.physical.SFPo");
		this.nearEndMocLut.addRule(Pattern.compile("unidentifiable"), "com.ericsson.mlne.im.common.physical.SFP_Unknown");

		// The same pattern goes into both tables, so an STM1e SFP is classed SFPe whichever end
		// reports it.
		Pattern sfpe = Pattern.compile("SFP.*STM1e");
		this.nearEndMocLut.addRule(sfpe, "com.ericsson.mlne.im.common.physical.SFPe");
		this.farEndMocLut.addRule(sfpe, "com.ericsson.mlne.im.common.physical.SFPe");

		// The lookahead after "SFP " or "SFP+ " rejects text that starts with "Unknown" or
		// contains "STM1e". "SFP Unknown" and "SFP 155 STM1e" therefore fall to their own rules.
		// "SFP 1310nm" matches here and becomes SFPo on the near end and SFPo_Far_End on the far
		// end.
		Pattern sfpo = Pattern.compile("SFP(\\+|) (?!Unknown|.*STM1e).*");
		this.nearEndMocLut.addRule(sfpo, "com.ericsson.mlne.im.common.physical.SFPo");
		this.farEndMocLut.addRule(sfpo, "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFPo_Far_End");

		// On the far end, RAU, TRX and 6363 descriptions go straight to RAU_Far_End, with no
		// per-model split through rauMap.
		this.farEndMocLut.addRule(Pattern.compile("RAU.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End");
		this.farEndMocLut.addRule(Pattern.compile("TRX.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End");
		this.farEndMocLut.addRule(Pattern.compile("MINI-LINK 6363.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End");
		this.farEndMocLut.addRule("SFPe", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFPe_Far_End");
		this.farEndMocLut.addRule("SFPo", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFPo_Far_End");
		this.farEndMocLut.addRule("SFP Unknown", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFP_Far_End");
		this.farEndMocLut.addRule("SFP", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFP_Far_End");
	}

	/**
	 * Returns null for a null node, for a node with no cached physical parent, or when no matching
	 * Module is registered.
	 */
	protected MOID getParent(MOID node) {
		if (!node.isNull()) {
			// The numeric physical index is taken from the object id with chopString on ':'. A
			// non-numeric result makes parseLong throw NumberFormatException.
			long nodeIdx = Long.parseLong(chopString(node.getObjectId().toString(), ':'));
			MLNE_PhysInfo phy = this.mltnEntityCache.getPhysParent(nodeIdx);
			if (phy != null) {
				// The Module id is the cached parent's moc and index joined by ':', looked up in
				// the node's own resource. If several Modules match, the first one is returned.
				MOID searchMoid = new MOID("com.ericsson.mlne.im.common.physical.Module", phy.getMoc() + ':' + phy.getIdx(), node.getResourceId());
				MOIDList mList = this.getManagementServer().queryMBeans(searchMoid);
				if (mList.size() > 0) {
					return mList.get(0);
				}
			}
		}
		return null;
	}

	protected MOIDList getChildren(MOID parent) {
		MOIDList m = new MOIDList();
		OID oid = parent.getObjectId();

		// The index is the text after the first ':' of the parent id, so "SubSlot:1234" gives
		// 1234. The cache must hold an entry for that index, because phy is used without a check.
		long index = Long.parseLong(oid.getId().substring(oid.getId().indexOf(":") + 1));
		MLNE_PhysInfo phy = this.mltnEntityCache.getPhysInfo(index);
		String moi = phy.getMoi();
		StaticSnmpIdxHelper helper = StaticSnmpIdxHelper.instance();
		long slotNo = helper.getSlotNo(Util.getIndex(parent));
		// idx is the last dot-separated element of the cached moi, so "x.y.3" gives 3. The
		// near-end branch uses it as the sub-slot position.
		Long idx = Long.parseLong(moi.substring(moi.lastIndexOf(".") + 1));
		//get parent Physical Index
		long parentIdx = Util.getIndex(parent);

		//if Far-End
		if (StaticSnmpIdxHelper.instance().isFarEndPhysIdx(parentIdx)) {
			// For a far-end parent, the module index is built from the slot number, the physical
			// prefix and the sub-slot type instead of from the moi position.
			long physPrefix = StaticSnmpIdxHelper.instance().getPhysPrefix(parentIdx);
			long subSlotType = StaticSnmpIdxHelper.instance().getPhysSubSlotType(parentIdx);
			long farendModuleIdx = StaticSnmpIdxHelper.instance().getFarEndModuleIdx(slotNo, physPrefix, subSlotType);
			// The "*:" id matches a Module with that index under any moc. A link is added only
			// when exactly one Module matches; zero or several matches leave the result empty.
			MOIDList farEndModuleList = this.managementServer.queryMBeans(new MOID("com.ericsson.mlne.im.common.physical.Module", "*:" + farendModuleIdx, this.resource.getRID()));
			if (farEndModuleList.size() == 1) {
				m.addAll(this.addParentChild(parent, farEndModuleList.get(0)));
			}
		} else {
			// The near-end module index depends on the slot, the moi position and the chassis
			// type.
			long moduleIdx = helper.getSubModuleIdx(slotNo, idx, this.getChassisType());
			MOIDList mList = this.managementServer.queryMBeans(new MOID("com.ericsson.mlne.im.common.physical.Module", "*:" + moduleIdx, this.resource.getRID()));
			if (mList.size() == 1) {
				m.addAll(this.addParentChild(parent, mList.get(0)));
			}
		}

		return m;
	}
}
