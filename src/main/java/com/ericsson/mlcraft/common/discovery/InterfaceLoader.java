/*
 * Maps the network element's interface MIB objects to information-model classes and builds the
 * tree of interfaces and physical entities found during discovery. It also adds SNCP protection
 * and cross-connect relations for E1/DS1 interfaces. The constructor fills the inherited near-end
 * and far-end MOC look-up tables, and findClass refines their answer for interfaces whose index
 * lies in the SXU range. getParent and getChildren parse the numeric index from ids of the form
 * "MOC:index" and read the shared entity cache. They handle SXU interface types first, then fall
 * back to cache parents, ports, interfaces or the module in the slot. getRelatedMBeans reads
 * per-interface SNMP attributes to add the SNCP and cross-connect relations.
 */
package com.ericsson.mlcraft.common.discovery;

import com.ericsson.mlcraft.common.topology.MLNE_IfInfo;
import com.ericsson.mlcraft.common.topology.MLNE_PhysInfo;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.MocToClassLut;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;

import java.util.Collection;
import java.util.regex.Pattern;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.query.QueryPath;

/**
 * InterfaceLoader
 * 
 * Discovery will get interfaces of the given moid and build the
 * parent/child relations between interfaces and physical entities.
 *
 */
public class InterfaceLoader extends MLNE_RelationLoader implements MLCraftConstants {
	/** name of the MIB object defining snc/p is reliable */
	private static final String XF_SNCP_IF_RELIABLE = "xfSncpIfReliable";
	
	/** name of the MIB object defining working interface (if reliability is 1 or 2) */
	private static final String XF_SNCP_UNRELIABLE_INTERFACE_1 = "xfSncpUnreliableInterface1";

	/**
	 * MIB object read per interface as "xfCrossConnectIfId.<index>" in createXcRelations; a
	 * non-zero value names the Traffic_Routing instance the interface is related to.
	 */
	private static final String XF_CROSS_CONNECT_IF_ID = "xfCrossConnectIfId";
		
	/**
	 * init runs inside the constructor, so the look-up tables are full before any lookup. An
	 * override of init in a subclass runs before that subclass's own field initializers, as Java
	 * always does for calls made from a superclass constructor.
	 */
	public InterfaceLoader() {
		init();
	}
	/**
	 * init
	 * 
	 * Create look-up tables for moc to im-moid translations. The rules could be
	 * 1 to 1, moc class to im class with a regexp or no string matching at all.
	 * The two rules could be chained by adding the look-up as a rule to another
	 * look-up.
	 * 
	 */
	protected void init() {
		// Registration and the MOC rules further down are separate lists, and a class may appear
		// in one but not the other. For example PwAttref is registered but has no MOC rule, while
		// Np1Switch and IMA_Group have MOC rules but are not registered here.
		registerPattern("com.ericsson.mlne.im.common.interfaces.Interface",null);

		registerPattern("com.ericsson.mlne.im.app.ltu.interfaces.MS_RS",null);
		registerPattern("com.ericsson.mlne.im.app.ltu.interfaces.Line_Section",null);
		registerPattern("com.ericsson.mlne.im.app.ltu.interfaces.MSP",null);
		registerPattern("com.ericsson.mlne.im.common.interfaces.VC_4",null);
		registerPattern("com.ericsson.mlne.im.common.interfaces.VC_12",null);
		registerPattern("com.ericsson.mlne.im.app.ltu.interfaces.APS",null);
		registerPattern("com.ericsson.mlne.im.app.ltu.interfaces.STS_1",null);
		registerPattern("com.ericsson.mlne.im.app.ltu.interfaces.VT_1_5",null);
		registerPattern("com.ericsson.mlne.im.common.interfaces.E1",null);
		registerPattern("com.ericsson.mlne.im.common.interfaces.E2",null);
		registerPattern("com.ericsson.mlne.im.common.interfaces.E3",null);
		registerPattern("com.ericsson.mlne.im.common.interfaces.DS1",null);
		registerPattern("com.ericsson.mlne.im.common.interfaces.DS2",null);
		registerPattern("com.ericsson.mlne.im.common.interfaces.DS3",null);
		registerPattern("com.ericsson.mlne.im.fa.traffic_routing.X1_Overview", null);
		registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.MUX12",null);
		registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.MUX23",null);
		registerPattern("com.ericsson.mlne.im.app.rl.rlv4.interfaces.RLP_IF",null);
		registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.Switch", null);
		registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End",null);
		registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End_MC",null);
		registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End",null);
		registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC",null);
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.interfaces.xf_mle.Switch_XF_MLE",null);
		registerPattern("com.ericsson.mlne.im.common.interfaces.Bridge",null);
		registerPattern("com.ericsson.mlne.im.app.rl.sdh.interfaces.Radio_RS",null);
		registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End",null);
		registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC",null);
		registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.RFWrap",null);
		registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End",null);
		registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC",null);
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.interfaces.xf_mle.RF_XF_MLE",null);
		registerPattern("com.ericsson.mlne.im.app.rl.sdh.interfaces.Line_RS_Near_End",null);
		registerPattern("com.ericsson.mlne.im.app.rl.sdh.interfaces.Line_RS_Far_End",null);
		registerPattern("com.ericsson.mlne.im.app.rl.sdh.interfaces.LPS",null);
		registerPattern("com.ericsson.mlne.im.common.interfaces.PPP",null);
		registerPattern("com.ericsson.mlne.im.fa.ethernet.LanInterface",null);
		registerPattern("com.ericsson.mlne.im.fa.ethernet.L3VlanInterface",null);
		registerPattern("com.ericsson.mlne.im.common.interfaces.InverseMultiplexer",null);
		registerPattern("com.ericsson.mlne.im.common.interfaces.HDLC",null);
		registerPattern("com.ericsson.mlne.im.fa.soam.MIPs",null);
		registerPattern("com.ericsson.mlne.im.common.interfaces.IMGroup",null);
		registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End",null);
		registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC",null);
		registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End",null);
		registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC",null);
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.interfaces.xf_mle.RAU_IF_XF_MLE",null);
		
		registerPattern("com.ericsson.mlne.im.app.ltu.interfaces.LTU_RS",null);
		registerPattern("com.ericsson.mlne.im.app.ltu.interfaces.LTU_MS",null);
		
		registerPattern("com.ericsson.mlne.im.app.sxu.interfaces.SXU_RS",null);
		registerPattern("com.ericsson.mlne.im.app.sxu.interfaces.SXU_MS",null);
		
		registerPattern("com.ericsson.mlne.im.app.ltu.interfaces.LTU2_VC4",null);
		registerPattern("com.ericsson.mlne.im.app.ltu.interfaces.LTU2_VC12",null);
		registerPattern("com.ericsson.mlne.im.common.interfaces.PTPSync",null);
		
	    registerPattern("com.ericsson.mlne.im.app.sxu.interfaces.AU4_VC4",null);
	    registerPattern("com.ericsson.mlne.im.app.sxu.interfaces.AU4",null);
	    registerPattern("com.ericsson.mlne.im.app.sxu.interfaces.VC4",null);
	    registerPattern("com.ericsson.mlne.im.app.sxu.interfaces.VCG_VC_3",null);
	    registerPattern("com.ericsson.mlne.im.app.sxu.interfaces.VCG",null);
	    registerPattern("com.ericsson.mlne.im.app.sxu.interfaces.VCG_VC_4",null);
	    registerPattern("com.ericsson.mlne.im.app.sxu.interfaces.VCG_VC_12",null);
	    registerPattern("com.ericsson.mlne.im.app.sxu.interfaces.TU_3",null);
	    registerPattern("com.ericsson.mlne.im.app.sxu.interfaces.TU_12",null);
		registerPattern("com.ericsson.mlne.im.app.sxu.interfaces.E1Intern", null);
		registerPattern("com.ericsson.mlne.im.app.sxu.interfaces.VC12",null);
		
		registerPattern("com.ericsson.mlne.im.fa.ces.CES_Server",null);
		registerPattern("com.ericsson.mlne.im.fa.ces.Pseudo_Wire",null);
		registerPattern("com.ericsson.mlne.im.fa.ces.PwAttref",null);
		registerPattern("com.ericsson.mlne.im.fa.ethernet.LanCesServerInterface",null);
		
		// Near-end rules key on the exact MOC string of a cache interface entry and give an IM
		// class name. For example an entry with MOC "LTU2_RS" resolves to the LTU_RS class.
		// Several keys may share a target, and keys may contain spaces, slashes or dashes, as in
		// "MS/RS" and "VC-4".
		nearEndMocLut.addRule("MS", "com.ericsson.mlne.im.common.interfaces.MS");
		nearEndMocLut.addRule("RS", "com.ericsson.mlne.im.common.interfaces.RS");
		nearEndMocLut.addRule("LTU2_RS", "com.ericsson.mlne.im.app.ltu.interfaces.LTU_RS");
		
		nearEndMocLut.addRule("LTU2_MS", "com.ericsson.mlne.im.app.ltu.interfaces.LTU_MS");
		nearEndMocLut.addRule("AU-4", "com.ericsson.mlne.im.app.sxu.interfaces.AU4");
		nearEndMocLut.addRule("VCG", "com.ericsson.mlne.im.app.sxu.interfaces.VCG");
		nearEndMocLut.addRule("VCG-VC-4", "com.ericsson.mlne.im.app.sxu.interfaces.VCG_VC_4");
		nearEndMocLut.addRule("VCG-VC-3", "com.ericsson.mlne.im.app.sxu.interfaces.VCG_VC_3");
        nearEndMocLut.addRule("VCG-VC-12", "com.ericsson.mlne.im.app.sxu.interfaces.VCG_VC_12");
        nearEndMocLut.addRule("TU-3", "com.ericsson.mlne.im.app.sxu.interfaces.TU_3");
        nearEndMocLut.addRule("TU-12", "com.ericsson.mlne.im.app.sxu.interfaces.TU_12");
		nearEndMocLut.addRule("E1Intern", "com.ericsson.mlne.im.app.sxu.interfaces.E1Intern");
		
		
		nearEndMocLut.addRule("MS/RS", "com.ericsson.mlne.im.app.ltu.interfaces.MS_RS");
		nearEndMocLut.addRule("MSP", "com.ericsson.mlne.im.app.ltu.interfaces.MSP");
		// "VC-4" maps to the common VC_4 class here, but for SXU-range indexes of type 209
		// findClass replaces that result with the SXU VC4 class.
		nearEndMocLut.addRule("VC-4", "com.ericsson.mlne.im.common.interfaces.VC_4");
		nearEndMocLut.addRule("VC-12", "com.ericsson.mlne.im.common.interfaces.VC_12");
        nearEndMocLut.addRule("Line/Section", "com.ericsson.mlne.im.app.ltu.interfaces.Line_Section");
		nearEndMocLut.addRule("APS", "com.ericsson.mlne.im.app.ltu.interfaces.APS");
		nearEndMocLut.addRule("STS-1", "com.ericsson.mlne.im.app.ltu.interfaces.STS_1");
		nearEndMocLut.addRule("VT1.5", "com.ericsson.mlne.im.app.ltu.interfaces.VT_1_5");
		
		nearEndMocLut.addRule("SYNC", "com.ericsson.mlne.im.common.interfaces.SyncInput");
		/*
		 * When needed, the SNCP class will be inserted in between basic 
		 * interfaces in InterfaceLoader
		 */
		nearEndMocLut.addRule("E1", "com.ericsson.mlne.im.common.interfaces.E1");
		nearEndMocLut.addRule("E2", "com.ericsson.mlne.im.common.interfaces.E2");
		nearEndMocLut.addRule("E3", "com.ericsson.mlne.im.common.interfaces.E3");
		nearEndMocLut.addRule("DS1", "com.ericsson.mlne.im.common.interfaces.DS1");
		nearEndMocLut.addRule("DS2", "com.ericsson.mlne.im.common.interfaces.DS2");
		nearEndMocLut.addRule("DS3", "com.ericsson.mlne.im.common.interfaces.DS3");
		// J1 resolves to the DS1 class, but its object id is built from the MOC, as in "J1:17". So
		// getRelatedMBeans, which tests the id prefix, does not add SNCP or cross-connect
		// relations for it.
		nearEndMocLut.addRule("J1", "com.ericsson.mlne.im.common.interfaces.DS1");
		nearEndMocLut.addRule("IMA Group", "com.ericsson.mlne.im.common.interfaces.IMA_Group");
				
		nearEndMocLut.addRule("MUX12", "com.ericsson.mlne.im.app.rl.common.interfaces.MUX12");
		nearEndMocLut.addRule("MUX23", "com.ericsson.mlne.im.app.rl.common.interfaces.MUX23");
		nearEndMocLut.addRule("Bridge", "com.ericsson.mlne.im.common.interfaces.Bridge");
		
		nearEndMocLut.addRule("LINE RS", "com.ericsson.mlne.im.app.rl.sdh.interfaces.Line_RS");		
		nearEndMocLut.addRule("RADIO RS", "com.ericsson.mlne.im.app.rl.sdh.interfaces.Radio_RS");
		nearEndMocLut.addRule("PPP", "com.ericsson.mlne.im.common.interfaces.PPP");
		
		nearEndMocLut.addRule("E1 Inverse Multiplexer", "com.ericsson.mlne.im.common.interfaces.InverseMultiplexer");
		nearEndMocLut.addRule("HDLC", "com.ericsson.mlne.im.common.interfaces.HDLC");
		nearEndMocLut.addRule("MIPs", "com.ericsson.mlne.im.fa.soam.MIPs");
		nearEndMocLut.addRule("IM Group", "com.ericsson.mlne.im.common.interfaces.IMGroup");
		
	    nearEndMocLut.addRule("PTP-SYNC", "com.ericsson.mlne.im.common.interfaces.PTPSync");
	    
	    // Interfaces with this MOC are skipped by getChildren when listed directly under a
	    // Radio_RS parent.
	    nearEndMocLut.addRule("N+1 Switch", "com.ericsson.mlne.im.app.rps.interfaces.Np1Switch");
	    
	    //CES
	    nearEndMocLut.addRule("CES-Server", "com.ericsson.mlne.im.fa.ces.CES_Server");
	    nearEndMocLut.addRule("CES-PW", "com.ericsson.mlne.im.fa.ces.Pseudo_Wire");
        nearEndMocLut.addRule("LAN-CES-Server", "com.ericsson.mlne.im.fa.ethernet.LanCesServerInterface");
        
		// The far-end table gets only four rules: LINE RS, LPS, SWITCH and RLP IF. LINE RS and LPS
		// give the same classes as the near-end rules for those keys.
		farEndMocLut.addRule("LINE RS", "com.ericsson.mlne.im.app.rl.sdh.interfaces.Line_RS");		
		
		nearEndMocLut.addRule("LPS", "com.ericsson.mlne.im.app.rl.sdh.interfaces.LPS");
		farEndMocLut.addRule("LPS", "com.ericsson.mlne.im.app.rl.sdh.interfaces.LPS");
		
		/*
		 * Traffic routing (switching)
		 */
		MocToClassLut switchMap = new MocToClassLut();
		// Nested table chained under the near-end "SWITCH" key. Its rules are compiled regular
		// expressions, most with a trailing ".*" so that any text with that prefix matches, plus
		// two plain strings. The rule ending in "4.*" is the only one giving Switch_XF_MLE; all
		// others give Switch_Near_End_MC.
		switchMap.addRule(Pattern.compile("MMU2 4.*"), "com.ericsson.mlne.im.app.rl.pdh.interfaces.xf_mle.Switch_XF_MLE"); //MMU2 4
		switchMap.addRule(Pattern.compile("MMU2 B.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End_MC"); //MMU2 B
		switchMap.addRule(Pattern.compile("MMU2 C.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End_MC"); //MMU2 C
		switchMap.addRule(Pattern.compile("MMU CN 710"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End_MC");
		switchMap.addRule(Pattern.compile("MMU CN 810"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End_MC");
		// Plain-string rules use the String overload of addRule instead of a compiled Pattern.
		switchMap.addRule("CN 210 R2 MMU", "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End_MC");
        switchMap.addRule("CN 510 R2 MMU", "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End_MC");
		switchMap.addRule(Pattern.compile("MMU2 D.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End_MC"); //MMU2 D
		switchMap.addRule(Pattern.compile("MMU2 E.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End_MC"); //MMU2 E
		switchMap.addRule(Pattern.compile("MMU2 F.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End_MC"); //MMU2 F
		switchMap.addRule(Pattern.compile("MMU2 H.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End_MC"); //MMU2 H
		switchMap.addRule(Pattern.compile("MMU2 K.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End_MC"); //MMU2 K		
		switchMap.addRule(Pattern.compile("MMU3 A.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End_MC"); //MMU3 A		
		switchMap.addRule(Pattern.compile("MMU3 B.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End_MC"); //MMU3 B
		// The value for "SWITCH" is the nested table rather than a class name, so the MOC alone
		// does not fix the class; the nested rules decide it.
		nearEndMocLut.addRule("SWITCH", switchMap);
		
		/*
		 * RLP IF (switching)
		 */
		MocToClassLut rlpIfMap = new MocToClassLut();
		// All three patterns give RLP_IF, so every text they accept resolves to the same class.
		rlpIfMap.addRule(Pattern.compile("MMU4 A.*"), "com.ericsson.mlne.im.app.rl.rlv4.interfaces.RLP_IF"); //MMU4 A
		rlpIfMap.addRule(Pattern.compile("MMU 1002.*"), "com.ericsson.mlne.im.app.rl.rlv4.interfaces.RLP_IF");
		rlpIfMap.addRule(Pattern.compile("MMU 1001.*"), "com.ericsson.mlne.im.app.rl.rlv4.interfaces.RLP_IF");
		nearEndMocLut.addRule("RLP IF", rlpIfMap);

		
		/*
		 * For far end
		 */
		MocToClassLut switchMapFar = new MocToClassLut();
		// Far-end switch table. Unlike the near-end one it has no rule for Switch_XF_MLE, and
		// every rule gives Switch_Far_End_MC.
		switchMapFar.addRule(Pattern.compile("MMU2 B.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC"); //MMU2 B
		switchMapFar.addRule(Pattern.compile("MMU2 C.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC"); //MMU2 C
		switchMapFar.addRule(Pattern.compile("MMU CN 710"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
		switchMapFar.addRule(Pattern.compile("MMU CN 810"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
		switchMapFar.addRule("CN 210 R2 MMU", "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
        switchMapFar.addRule("CN 510 R2 MMU", "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
		switchMapFar.addRule(Pattern.compile("MMU2 D.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC"); //MMU2 D
		switchMapFar.addRule(Pattern.compile("MMU2 E.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC"); //MMU2 E
		switchMapFar.addRule(Pattern.compile("MMU2 F.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC"); //MMU2 F
		switchMapFar.addRule(Pattern.compile("MMU2 H.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC"); //MMU2 H
		switchMapFar.addRule(Pattern.compile("MMU2 K.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC"); //MMU2 K
		switchMapFar.addRule(Pattern.compile("MMU3 A.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC"); //MMU3 A
		switchMapFar.addRule(Pattern.compile("MMU3 B.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC"); //MMU3 B
		// This broad pattern overlaps each of the eleven pattern rules above, which all share its
		// prefix. Since every far-end switch rule gives the same class, the order in which they
		// match cannot change the result.
		switchMapFar.addRule(Pattern.compile("MMU.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
		
		farEndMocLut.addRule("SWITCH", switchMapFar);
		
		// Same three patterns and target as the near-end RLP IF table, registered under the
		// far-end "RLP IF" key.
		MocToClassLut rlpIfFarEndMap = new MocToClassLut();
		rlpIfFarEndMap.addRule(Pattern.compile("MMU4 A.*"), "com.ericsson.mlne.im.app.rl.rlv4.interfaces.RLP_IF"); //MMU4 A
		rlpIfFarEndMap.addRule(Pattern.compile("MMU 1002.*"), "com.ericsson.mlne.im.app.rl.rlv4.interfaces.RLP_IF");
		rlpIfFarEndMap.addRule(Pattern.compile("MMU 1001.*"), "com.ericsson.mlne.im.app.rl.rlv4.interfaces.RLP_IF");
		farEndMocLut.addRule("RLP IF", rlpIfFarEndMap);
	}

	/**
	 * getParent - get corresponding parent for the iterator implementation 
	 * 
	 * Look up parent for the index of the MO. Parent can be either physical
	 * entity or higher interface like STS, SNCP or MUX
	 * 
	 * @param node Child interface that needs parent
	 * @return MOID Parent interface or physical entity as moid
	 */
	@Override
	protected MOID getParent(MOID node) {
		// The index is everything after the first colon, for example "VC-4:700" gives 700. An id
		// without a colon is parsed whole, because indexOf returns -1, and non-numeric text throws
		// NumberFormatException.
		OID oid = node.getObjectId();
		long idx = Long.parseLong(oid.getId().substring(oid.getId().indexOf(":") + 1));
			
		// Cache parent of this index; it may be null. It is used both by the SXU branches and by
		// the generic interface fallback further down.
		MLNE_IfInfo ifs = mltnEntityCache.getIfParent(idx);
		
		// SXU rules apply only to indexes in the SXU range. Each branch keys on the type encoded
		// in the index and often on the child's class name. A branch that does not return lets
		// control fall through to the later checks and, last, to the port, interface and module
		// fallbacks.
		if ( StaticSnmpIdxHelper.instance().isSxuIfIdx(idx) ) {
			int sxuIfType = StaticSnmpIdxHelper.instance().getIfType(idx);
			// For type 212 the parent is always an LTU_MS, whatever the child's class. Its id is
			// built from the cache parent's MOC and index, for example "MS:500", and is not looked
			// up first.
			if ( 212 == sxuIfType && null != ifs) {
				// LTU_MS
				MOID ifMoid = new MOID("com.ericsson.mlne.im.app.ltu.interfaces.LTU_MS", ifs.getMoc() + ":" + ifs.getIdx(), resource.getRID());
				return ifMoid;
			}
			// For type 214 the child's class picks the parent class: SXU_MS hangs under SXU_RS,
			// and LTU_MS under LTU_RS, both with the cache parent's MOC and index. Any other class
			// falls through to the generic lookups.
			if ( 214 == sxuIfType ) {
				if (node.getClassname().equalsIgnoreCase("com.ericsson.mlne.im.app.sxu.interfaces.SXU_MS")) {
					if (null != ifs) {
						MOID  ifMoid = new MOID("com.ericsson.mlne.im.app.sxu.interfaces.SXU_RS", ifs.getMoc() + ":" + ifs.getIdx(), resource.getRID());
						return ifMoid;
					}
				}
				else if (node.getClassname().equalsIgnoreCase("com.ericsson.mlne.im.app.ltu.interfaces.LTU_MS")) {
					if (null != ifs) {
						MOID  ifMoid = new MOID("com.ericsson.mlne.im.app.ltu.interfaces.LTU_RS", ifs.getMoc() + ":" + ifs.getIdx(), resource.getRID());
						return ifMoid;
					}
				}
			}
			if ( 209 == sxuIfType ) {
				if (node.getClassname().equalsIgnoreCase("com.ericsson.mlne.im.app.ltu.interfaces.LTU2_VC4")) {
					// An LTU2_VC4 hangs under LTU_MS only when the container DB holds no MSP on
					// this resource. With an MSP present nothing is returned here and the port,
					// interface or module fallback runs.
					MOID searchMoid = new MOID("com.ericsson.mlne.im.app.ltu.interfaces.MSP", null, resource.getRID());
					MOIDList res_list = resource.getContainerDB().find(searchMoid, (QueryPath) null);
					
					if (res_list.size() == 0 && null != ifs) {
						// ifs is checked for null first, as in the type 212 and 214 branches.
						MOID ifMoid = new MOID("com.ericsson.mlne.im.app.ltu.interfaces.LTU_MS", "MS:" + ifs.getIdx(), resource.getRID());
					    return ifMoid;
					}
				}
				else {
					// Non-LTU type-209 objects form a chain. AU4_VC4 hangs under SXU_MS
					// "MS:<parent index>", and any other class, such as the SXU VC4 that findClass
					// gives, hangs under an AU4_VC4 with its own index. For example "VC-4:700"
					// gets the parent "AU4_VC4:700".
					if (node.getClassname().equalsIgnoreCase("com.ericsson.mlne.im.app.sxu.interfaces.AU4_VC4")) {
						MOID ifMoid = new MOID("com.ericsson.mlne.im.app.sxu.interfaces.SXU_MS", "MS:" + ifs.getIdx(), resource.getRID());
					    return ifMoid;
					}
					else {
					        MOID  ifMoid = new MOID("com.ericsson.mlne.im.app.sxu.interfaces.AU4_VC4", "AU4_VC4:" + idx, resource.getRID());
					        return ifMoid;
				    }	
				}
			}
			// Types 208 and 220 share this branch. LTU2_VC12 hangs under LTU2_VC4 "VC-4:<parent
			// index>", and every other class is attached to an SXU3_B module.
			if ( 208 == sxuIfType || 220 == sxuIfType) {
				MOID searchMoid = null;
				if (node.getClassname().equalsIgnoreCase("com.ericsson.mlne.im.app.ltu.interfaces.LTU2_VC12")) {
					if (null != ifs) {
						MOID ifMoid = new MOID("com.ericsson.mlne.im.app.ltu.interfaces.LTU2_VC4", "VC-4:" + ifs.getIdx(), resource.getRID());
						return ifMoid;
					}
				}
				else {
					searchMoid = new MOID("com.ericsson.mlne.im.app.sxu.physical.SXU3_B", null, resource.getRID());
					MOIDList res_list = resource.getContainerDB().find(searchMoid, (QueryPath) null);
					// If there is more than one SXU, loop through the list to find the one
					// which has the same slot number as this interface.
					long slotNo = StaticSnmpIdxHelper.instance().getSlotNo(Util.getIndex(node));
					// With zero SXU3_B instances the loop below finds none and the generic
					// lookups below run.
					if (res_list.size() == 1 ) {
					 // With exactly one SXU3_B it is returned without comparing slots.
					 return res_list.get(0);
					} else {
					   // With several candidates the first one whose slot matches the interface's
					   // slot is returned. When none matches, the generic lookups below run.
					   for (MOID sxu_mo : res_list) {
					 	  long slotNo_SXU = StaticSnmpIdxHelper.instance().getSlotNo(Util.getIndex(sxu_mo));
					 	  if (slotNo_SXU == slotNo)
					 		  return sxu_mo;
					 	 
					   }
					}
				}
			}
			
			// A type-222 interface finds its VCG through its own ConfigVcgIfIndexEgress value: 42,
			// for instance, leads to a search for "VCG:42". A value of 0, or no VCG found, returns
			// null at once, so this type never reaches the port or module fallback.
			if(StaticSnmpIdxHelper.instance().getIfType(idx) == 222) {
					int vcg_index = (Integer) getAttribute(new MOID("com.ericsson.mlne.im.app.sxu.interfaces.VCG_VC_3", oid.toString(), resource.getRID()), "ConfigVcgIfIndexEgress");
					if (vcg_index != 0) {
					   MOID searchMoid = new MOID("com.ericsson.mlne.im.app.sxu.interfaces.VCG", "VCG" + ":" + vcg_index, resource.getRID());
					   MOIDList res_list = resource.getContainerDB().find(searchMoid, (QueryPath) null);
					   if (res_list.size() > 0 ) {
					 	  return res_list.get(0);
					   }
					}
					return null;
					
			}

			// Same VCG lookup for type 223, reading the attribute through the VCG_VC_4 class; it
			// likewise returns null rather than falling back.
			if(StaticSnmpIdxHelper.instance().getIfType(idx) == 223) {
					int vcg_index = (Integer) getAttribute(new MOID("com.ericsson.mlne.im.app.sxu.interfaces.VCG_VC_4", oid.toString(), resource.getRID()), "ConfigVcgIfIndexEgress");
					if (vcg_index != 0) {
					   MOID searchMoid = new MOID("com.ericsson.mlne.im.app.sxu.interfaces.VCG", "VCG" + ":" + vcg_index, resource.getRID());
					   MOIDList res_list = resource.getContainerDB().find(searchMoid, (QueryPath) null);
					   if (res_list.size() > 0 ) {
					 	  return res_list.get(0);
					   }
					}
					return null;
					
			}

			// Same VCG lookup for type 221, reading the attribute through the VCG_VC_12 class.
			// getChildren builds the reverse link by matching this attribute against the VCG's
			// index.
			if(StaticSnmpIdxHelper.instance().getIfType(idx) == 221) {
					int vcg_index = (Integer) getAttribute(new MOID("com.ericsson.mlne.im.app.sxu.interfaces.VCG_VC_12", oid.toString(), resource.getRID()), "ConfigVcgIfIndexEgress");
					if (vcg_index != 0) {
					   MOID searchMoid = new MOID("com.ericsson.mlne.im.app.sxu.interfaces.VCG", "VCG" + ":" + vcg_index, resource.getRID());
					   MOIDList res_list = resource.getContainerDB().find(searchMoid, (QueryPath) null);
					   if (res_list.size() > 0 ) {
					 	  return res_list.get(0);
					   }
					}
					return null;
					
			}			

		}
		
		
		// Generic fallbacks in order: the cache's physical parent as a Port, then the cache's
		// parent interface, then the module in the slot. The first query that returns anything
		// wins, and only the first result is used.
		MLNE_PhysInfo phys = mltnEntityCache.getPhysParentFromIfIdx(idx);
		if (phys != null)	{
			// The Port id is the physical entity's "MOC:index" from the cache. The management
			// server is queried so that only objects that actually exist are returned.
			MOID searchMoid = new MOID("com.ericsson.mlne.im.common.physical.Port", phys.getMoc() + ":" + phys.getIdx(), 
																		resource.getRID());
			MOIDList mList = getManagementServer().queryMBeans(searchMoid);
			if (mList.size() > 0)
				return mList.get(0);
		}
		
		// Searched under the common Interface class with the cache parent's "MOC:index", so any
		// registered interface subclass at that id can match.
		if (ifs!= null) {
			MOID searchMoid = new MOID("com.ericsson.mlne.im.common.interfaces.Interface", ifs.getMoc() + ":" + ifs.getIdx(),
					resource.getRID());
			MOIDList mList = getManagementServer().queryMBeans(searchMoid);
			if (mList.size() > 0)
				return mList.get(0);
		}

		// No port or interface parent found: fall back to the module in the interface's slot.
		long slotNo = StaticSnmpIdxHelper.instance().getSlotNo(Util.getIndex(node));

		// Any MBeanException from the chassis or module queries makes the method return null
		// instead of propagating.
		try {

			AxxEnum chassisType = null;
			// Normally only one Chassis shall be found since the potential multi-shelf node shall
			// have several instances same amount as the amount of shelves
			MOIDList mList = getManagementServer().queryMBeans(new MOID("com.ericsson.mlne.im.barebone.chassis.Chassis", null, node.getResourceId()));
			// Without a chassis the module index cannot be computed, so there is no parent.
			if (mList.size() <= 0)
				return null;		
			
			// The chassis Type is read from the first chassis only. StaticSnmpIdxHelper needs it,
			// together with the slot number, to compute the module index.
			chassisType = (AxxEnum) getManagementServer().getAttribute(mList.get(0) , "Type");
			
			long moduleIdx = StaticSnmpIdxHelper.instance().getModuleIdx(slotNo, chassisType);
			// The wildcard MOC "*:" matches a module of any MOC with that index, for example
			// "*:3". Anything other than exactly one hit returns null.
			MOID searchMoid = new MOID("com.ericsson.mlne.im.common.physical.Module", "*:" + Long.toString(moduleIdx), node.getResourceId());
			MOIDList list = MgtUtil.getInstance().getMgtService().queryMBeans(searchMoid);
			if (list.size() != 1)
				return null;
			return list.get(0);
		} catch (MBeanException e) {
			return null;
		}
	}
	
	/**
	 * getChildren
	 * 
	 * Get children for parent entity in iterator implementation
	 * 
	 * Child interfaces will added to the parent
	 * 
	 * @param parent MO of object that children should be got for
	 * @return Interface list
	 */
	@Override
	protected MOIDList getChildren(MOID parent) 
	{
	  // The same MOID serves as the index source and as the parent recorded in the generic
	  // relations.
	  return getChildren(parent, parent);	
	}
	
	/**
	 * mibParent supplies the index and is the parent in the SXU branches and in findClass;
	 * imParent is the parent of generic relations and is used for the class checks. Each path
	 * builds the child MOIDs, adds their relations through addParentChild and returns the
	 * collected result.
	 */
	private MOIDList getChildren(MOID mibParent, MOID imParent) 
	{
		MOIDList m = new MOIDList();
		// Get parent index from moc
		long parentIdx = Long.parseLong(chopString(mibParent.getObjectId().getId(), ':'));
			
		// SXU-range parents follow their own rules. Types 209 (LTU2_VC4), 214, 212 and 220 return
		// their own lists, and 223, 222 and 221 return an empty one. An AU4_VC4 parent switches to
		// its parent's index, and any other parent falls through to the generic loop.
		if ( StaticSnmpIdxHelper.instance().isSxuIfIdx(parentIdx) ) {
			if ( StaticSnmpIdxHelper.instance().getIfType(parentIdx) == 209 && imParent.getClassname().equals("com.ericsson.mlne.im.app.ltu.interfaces.LTU2_VC4")) {
        		// Every cache child of an LTU2_VC4 becomes an LTU2_VC12 with id "VC-12:<index>",
        		// whatever its MOC.
        		Collection<MLNE_IfInfo> children = mltnEntityCache.getIfChildren(parentIdx, true);
        		for (MLNE_IfInfo ifInfo : children) {
    			   long ifIdx = ifInfo.getIdx();

    			   MOID ifMoid = null;  
    			     
        		   ifMoid = new MOID("com.ericsson.mlne.im.app.ltu.interfaces.LTU2_VC12", "VC-12:" + ifIdx, resource.getRID());
        		   
        		   m.addAll(addParentChild(mibParent, ifMoid));
           		   
    		    }
        		return m;
        		
        		
        	}
			else {
				// Under an SXU_MS each cache child becomes an AU4_VC4 with the child's own index.
				// Under an LTU_MS only children whose MOC is exactly "MSP" or "VC-4" are kept, and
				// the rest are skipped.
				if ( StaticSnmpIdxHelper.instance().getIfType(parentIdx) == 214) { /* MS parent */
					Collection<MLNE_IfInfo> children = mltnEntityCache.getIfChildren(parentIdx, true);
					for (MLNE_IfInfo ifInfo : children) {
					   long ifIdx = ifInfo.getIdx();

					   MOID ifMoid = null;
					     
					   if (imParent.getClassname().equals("com.ericsson.mlne.im.app.sxu.interfaces.SXU_MS")) {
						   ifMoid = new MOID("com.ericsson.mlne.im.app.sxu.interfaces.AU4_VC4", "AU4_VC4:" + ifIdx, resource.getRID());
					   }
					   else {
						   if (imParent.getClassname().equals("com.ericsson.mlne.im.app.ltu.interfaces.LTU_MS")) {
							   if (ifInfo.getMoc().equals("MSP")) {
		           	               ifMoid = new MOID("com.ericsson.mlne.im.app.ltu.interfaces.MSP", "MSP" + ":" + ifIdx, resource.getRID());
							   }
							   else {
								   if (ifInfo.getMoc().equals("VC-4")) {
					           	          ifMoid = new MOID("com.ericsson.mlne.im.app.ltu.interfaces.LTU2_VC4", "VC-4" + ":" + ifIdx, resource.getRID());	
								   }
								   else
									   continue;
							   }
						   }  
					   }
					   m.addAll(addParentChild(mibParent, ifMoid));
				   }
				   return m;
				}
				
			    else {
			    	// Only children with MOC "VC-4" become LTU2_VC4 objects; other MOCs are
			    	// ignored.
			    	if ( StaticSnmpIdxHelper.instance().getIfType(parentIdx) == 212 ) { /* VC-4 children of a LINE parent */
			    		Collection<MLNE_IfInfo> children = mltnEntityCache.getIfChildren(parentIdx, true);
			    		for (MLNE_IfInfo ifInfo : children) {
						   long ifIdx = ifInfo.getIdx();

						   MOID ifMoid = null; 
						   
						   if (ifInfo.getMoc().equals("VC-4")) {
						             ifMoid = new MOID("com.ericsson.mlne.im.app.ltu.interfaces.LTU2_VC4", "VC-4" + ":" + ifIdx, resource.getRID());		    
							         m.addAll(addParentChild(mibParent, ifMoid));
						   }
						  
			    		}
			    		return m;
			    	}
			    	
			    	
				    else {
				        // The VCG's VCGVcType value picks the member class to scan: 1 gives
				        // VCG_VC_12, 2 gives VCG_VC_3 and 3 gives VCG_VC_4. Each member whose
				        // ConfigVcgIfIndexEgress equals this VCG's index becomes a child, so a VCG
				        // at index 42 of type 2 collects every VCG_VC_3 whose attribute is 42. Any
				        // other type yields an empty list.
				        if ( StaticSnmpIdxHelper.instance().getIfType(parentIdx) ==  220) { /*This is an VCG */
				        	AxxEnum vcg_type = (AxxEnum) getAttribute(mibParent, "VCGVcType");
				        	int    vcg_int_type = (Integer) vcg_type.getValue();
				        	
				        	switch(vcg_int_type) {
				        	case 1: {
				        		MOIDList vcg_candidates = getManagementServer().queryMBeans(
                                            new MOID("com.ericsson.mlne.im.app.sxu.interfaces.VCG_VC_12", null, resource.getRID()));
				        		for(MOID vcg_moid : vcg_candidates) {
				        			int vcg_index = (Integer) getAttribute(vcg_moid, "ConfigVcgIfIndexEgress");
				        			// The int attribute is widened to long for the comparison with
				        			// parentIdx.
				        			if ( vcg_index == parentIdx) 
				        			   m.addAll(addParentChild(mibParent, vcg_moid));
				        		}
				        		return m;
				        	}
				        	case 2: {
				        		MOIDList vcg_candidates = getManagementServer().queryMBeans(
                                          new MOID("com.ericsson.mlne.im.app.sxu.interfaces.VCG_VC_3", null, resource.getRID()));
			        			for(MOID vcg_moid : vcg_candidates) {
			        				int vcg_index = (Integer) getAttribute(vcg_moid, "ConfigVcgIfIndexEgress");
			        				if ( vcg_index == parentIdx) 
				        			   m.addAll(addParentChild(mibParent, vcg_moid));
			        			}
			        		    return m;
				        	}
				            case 3: {
				        		MOIDList vcg_candidates = getManagementServer().queryMBeans(
                                         new MOID("com.ericsson.mlne.im.app.sxu.interfaces.VCG_VC_4", null, resource.getRID()));
				        		for(MOID vcg_moid : vcg_candidates) {
				        			int vcg_index = (Integer) getAttribute(vcg_moid, "ConfigVcgIfIndexEgress");
				        			if ( vcg_index == parentIdx) 
				        			   m.addAll(addParentChild(mibParent, vcg_moid));
				        		}
				        		return m;
				        		
				        	}
				            default:
				        	  return m;
				            }
				        	
				        }
                        else {
                        	// As parents, types 223, 222 and 221 have no children here; their
                        	// relation to a VCG is built from the VCG side in the branch above.
                        	if (StaticSnmpIdxHelper.instance().getIfType(parentIdx) ==  223) { /* VC-4-Xv */
                                return m;
                            }
                            else {
                        	    if (StaticSnmpIdxHelper.instance().getIfType(parentIdx) ==  222) { /*  TU-3 (VCG-TU-3) */
                              	   return m;
                            	}
                                else {
                        	        if (StaticSnmpIdxHelper.instance().getIfType(parentIdx) == 221) { /* VC12-Xv */
                        		         return m;
                        	        }
                        	        else 
                        		      if ( mibParent.getClassname().equalsIgnoreCase("com.ericsson.mlne.im.app.sxu.interfaces.AU4_VC4") )  {
                        			     // An AU4_VC4 lists the cache children of whatever
                        			     // getParent returns for it. If that is "MS:500", the
                        			     // children of index 500 are classified by the generic
                        			     // loop below, with the AU4_VC4 still as mibParent.
                        			     MOID au4_vc4_parent = getParent(mibParent);
                        			     parentIdx = Long.parseLong(chopString(au4_vc4_parent.getObjectId().getId(), ':'));
                        		      }
                                }
                            }
                        }
				     }
				 }
			    }
			
		}
		// The generic path builds each child id as "MOC:index", for example MOC "E1" and index 17
		// give "E1:17". Null cache entries are skipped, and children for which findClass returns
		// null are left out.
		Collection<MLNE_IfInfo> children = mltnEntityCache.getIfChildren(parentIdx, true);
		for (MLNE_IfInfo ifInfo : children) {
			if (null == ifInfo)
				continue;
			// The substring test drops any MOC that contains "N+1 Switch", not only an exact
			// match, when the parent is a Radio_RS.
			if (MgtUtil.getInstance().getMgtService().isInstanceOf(imParent, "com.ericsson.mlne.im.app.rl.sdh.interfaces.Radio_RS")) {
				/* Don't show 'N+1 Switch' Interfaces directly under RadioRS. */
				if(ifInfo.getMoc().indexOf("N+1 Switch") != -1)
					continue;
			}

			long ifIdx = ifInfo.getIdx();
			String ifMoc = ifInfo.getMoc();
			OID ifOid = new OID(ifMoc + ':' + ifIdx);
			// Classification uses the MIB parent, so findClass can pick SXU classes from the
			// parent's class.
			String className = findClass(mibParent, ifOid);
			if (className != null) {
				MOID ifMoid = null;
								    
				ifMoid = new MOID(className, ifOid.getId(), resource.getRID());
                
				// An X1 child of an X1 parent is inserted as the SNCP class
				if ((getManagementServer().isInstanceOf(mibParent, "com.ericsson.mlne.im.common.interfaces.X1")) &&
						(getManagementServer().isInstanceOf(ifMoid, "com.ericsson.mlne.im.common.interfaces.X1"))) {
					// The child keeps its object id and resource and changes only its class, to
					// E1_SNCP under an E1 parent or DS1_SNCP under a DS1 parent. An X1 parent that
					// is neither keeps the class findClass chose.
					if (getManagementServer().isInstanceOf(mibParent, "com.ericsson.mlne.im.common.interfaces.E1")) {
						ifMoid = new MOID("com.ericsson.mlne.im.common.interfaces.E1_SNCP",
								ifMoid.getObjectId().toString(), ifMoid.getResourceId());
						}
					else if (getManagementServer().isInstanceOf(mibParent, "com.ericsson.mlne.im.common.interfaces.DS1")) {
						ifMoid = new MOID("com.ericsson.mlne.im.common.interfaces.DS1_SNCP",
								ifMoid.getObjectId().toString(), ifMoid.getResourceId());
						}
				}
				m.addAll(addParentChild(imParent, ifMoid));
			}
		}
		return m;
	}
		
	/**
	 * getSncpIndex
	 * 
	 * @param e1Index SNMP interface index
	 * @return SNCP index, or null if the interface is not SNCP protected
	 */
	private String getSncpIndex(String e1Index) {
		// The attribute is read as "xfSncpIfReliable.<index>". A missing value or 0 means no
		// protection and gives null. Otherwise the value itself becomes the SNCP index, so 5
		// yields "5". A value that is not an Integer throws ClassCastException.
		String sncpIndex = null;
		Object xfSncpIfReliableAttribute = snmpAdapter.getAttribute(XF_SNCP_IF_RELIABLE + "." + e1Index, null);
		if (xfSncpIfReliableAttribute != null
				&& ((Integer) xfSncpIfReliableAttribute).intValue() != 0/* SncpReliability = none */) {
			sncpIndex = String.valueOf(xfSncpIfReliableAttribute);
		}
		return sncpIndex;
	}

	/**
	 * Callers pass a non-null sncpIndex. An SNCP index equal to the interface's own index gives
	 * "if_role_p". Otherwise the index is compared with "xfSncpUnreliableInterface1.<sncpIndex>":
	 * interface "17" with SNCP "5" and a stored 17 gives "if_role_1".
	 */
	private String getInterfaceRole(String e1Index, String sncpIndex) {
		String ifRole = null;

		if (sncpIndex.equals(e1Index)) {
			ifRole = "if_role_p";
		} else {
			Object o1 = snmpAdapter.getAttribute(XF_SNCP_UNRELIABLE_INTERFACE_1 + "." + sncpIndex, null);
			String if1Idx = String.valueOf(o1);
			// Assumption: the parent SNCP must exist, otherwise if_role_2 will
			// be set always.
			if (if1Idx.equals(e1Index)) {
				ifRole = "if_role_1";
			} else {
				ifRole = "if_role_2";
			}
		}

		return ifRole;
	}

	/**
	 * getInterfaceRole
	 * 
	 * SNMP index values for the wanted attributes to get the interface role for E1/DS1 
	 * Input for this method is the SNMP interface index
	 * 
	 * @param e1Index SNMP interface index
	 * @return Role for E1 if any
	 */
	protected String getInterfaceRole(String e1Index) {
		// Returns null when getSncpIndex finds no protection, so callers must handle a null role.
		String ifRole = null;
		String sncpIndex = getSncpIndex(e1Index);
		if (sncpIndex != null) {
			ifRole = getInterfaceRole(e1Index, sncpIndex);
		}

		return ifRole;
	}

	/**
	 * createSncpRelations
	 * 
	 * Relates the interface to its SNCP protection, if any.
	 * 
	 * @param e1Moid MO of the interface
	 * @param e1Idx Index of the I/F in the MIB 
	 * @return created relations
	 */
	protected MOIDList createSncpRelations(MOID e1Moid, String e1Idx)
	{
		// The SNCP object is addressed as "SNCP:<sncpIndex>", for example "SNCP:5". The relation
		// carries the computed interface role, the fixed "xc_role" and the relation type
		// "MLCCrossRelation". An unprotected interface returns an empty list.
		MOIDList m = new MOIDList();
		String sncpIndex = getSncpIndex(e1Idx);
		if (sncpIndex != null) {
			String ifRole = getInterfaceRole(e1Idx, sncpIndex);
					
			MOID sncpMoid = new MOID("com.ericsson.mlne.im.barebone.misc.SNCP_Protection", "SNCP:" + sncpIndex, resource.getRID());
				m.addAll(addRelation(e1Moid, sncpMoid, ifRole, "xc_role", "MLCCrossRelation"));
			}	
		return m;
	}
	
	/**
	 * createXcRelations
	 * 
	 * Relates the interface to its cross connect, if any.
	 * 
	 * @param e1Moid MO of the interface
	 * @param e1Idx Index of the I/F in the MIB
	 * @return created relations
	 */
	protected MOIDList createXcRelations(MOID e1Moid, String e1Idx)
	{
		// A missing or 0 "xfCrossConnectIfId.<index>" value adds nothing. A value of 9 links the
		// interface to "Traffic_Routing:9" with the fixed role "if_role".
		MOIDList m = new MOIDList();
 		Object o = snmpAdapter.getAttribute(XF_CROSS_CONNECT_IF_ID + "." + e1Idx, null);
		if (o != null && ((Integer) o).intValue() != 0) {
			String xcIdx = String.valueOf(o);
			// create e1 -- traffic routing relation
				
			MOID sncpMoid = new MOID("com.ericsson.mlne.im.barebone.misc.Traffic_Routing", "Traffic_Routing:" + xcIdx, resource.getRID());
				m.addAll(addRelation(e1Moid, sncpMoid, "if_role", "xc_role", "MLCCrossRelation"));
			}
		return m;
	}

	/**
	 * getRelatedMBeans
	 * 
	 * For E1/DS1 interfaces this implementation checks if they are SNCP protected
	 * or have cross connects.
	 * 
	 * @param query query whose first element is the interface
	 * @return MBeans related to the query 
	 */
	@Override
	protected MOIDList getRelatedMBeans(QueryPath query)
	{
		// Only the first query element is considered. The prefix test is on the whole object id
		// string, so it also accepts any id that merely begins with "E1" or "DS1", such as one
		// built from the E1Intern MOC.
		MOIDList m = new MOIDList();
		
		String idx = null;
		MOID from = query.getQueryPathElements()[0].getElementMOID();
		if (from.getObjectId().toString().startsWith("E1") || from.getObjectId().toString().startsWith("DS1")) {
			String s = from.getObjectId().getId();
			String sa[] = s.split(":");
			// The index is the last colon-separated part, so "E1:17" gives "17"; an id without a
			// colon adds no relations. SNCP relations are added before cross-connect ones.
			if (sa.length > 1) {
				idx = sa[sa.length-1];
			}
			if(idx!=null)
			{
				m.addAll(createSncpRelations(from, idx));
				m.addAll(createXcRelations(from, idx));
			}
		}
		return m;
	}
	
	/**
	 * The base class result is kept unless it is non-null and the index is in the SXU range. In
	 * that case types 209 with a "VC-4" id, 213 and 214 are replaced. "VC-4:700" of type 209,
	 * which the MOC table maps to the common VC_4, becomes the SXU VC4 class.
	 */
	@Override
	protected String findClass(MOID parent, OID oid) {
		// Let the base class do it's job
		String className = super.findClass(parent, oid);

		// The index is parsed only after the base class has found a class, so an unmapped MOC
		// returns null without any parsing.
		if ( null != className) {
			// Check if special handling should be done for this interface type
			long idx = Long.parseLong(oid.getId().substring(oid.getId().indexOf(":") + 1));

			if (StaticSnmpIdxHelper.instance().isSxuIfIdx(idx) ) {
				int sxuIfType = StaticSnmpIdxHelper.instance().getIfType(idx);
				if (209 == sxuIfType && oid.toString().startsWith("VC-4") ) {
					// VC4 in SXU chassis
					return "com.ericsson.mlne.im.app.sxu.interfaces.VC4";
				}
				if (213 == sxuIfType) {
					// RSOH class for SXU chassis
					return "com.ericsson.mlne.im.app.sxu.interfaces.SXU_RS";
				}
				// The result depends on the parent's class, which getChildren supplies from its
				// MIB parent. getParent reverses this mapping: an SXU_MS child goes back to SXU_RS
				// and an LTU_MS child to LTU_RS.
				if (214 == sxuIfType) {
					// MS(OH) for SXU chassis, otherwise LTU
				    if (parent.getClassname().equalsIgnoreCase("com.ericsson.mlne.im.app.sxu.interfaces.SXU_RS")) {
				    	return "com.ericsson.mlne.im.app.sxu.interfaces.SXU_MS";    	
				    }
				    else {
				    	return "com.ericsson.mlne.im.app.ltu.interfaces.LTU_MS";
				    }
				}
			}
		}
		return className;
	}
}
