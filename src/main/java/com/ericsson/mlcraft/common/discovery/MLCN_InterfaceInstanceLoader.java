/*
 * Configures MLCN interface discovery in the init hook. It first registers the interface class
 * names the loader may produce, then fills two MOC-to-class tables, one for near-end and one for
 * far-end interfaces. Simple MOCs such as E1 or LAN map straight to one class name. SWITCH, RF,
 * RAU IF and TRX IF instead map to a nested MocToClassLut that picks the class by a second string
 * key. The near-end nested tables use exact keys only, while the far-end ones also use
 * regular-expression keys. Every class name that a rule here returns is also among the names
 * registered at the top.
 */
package com.ericsson.mlcraft.common.discovery;

import com.ericsson.mlcraft.common.util.MocToClassLut;

import java.util.regex.Pattern;

public class MLCN_InterfaceInstanceLoader extends InterfaceInstanceLoader {

	/**
	 * Registers the interface classes and the MOC to class rules
	 * for near end and far end interfaces.
	 */
	protected void init() {
		// Registration comes first in the method. Class names are passed as fully qualified
		// strings rather than class literals, so this file compiles without importing any of those
		// interface classes.
		registerPattern("com.ericsson.mlne.im.common.interfaces.Interface");
		registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End");
		registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
		registerPattern("com.ericsson.mlne.im.common.interfaces.E1");
		registerPattern("com.ericsson.mlne.im.common.interfaces.DS1");
		registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.Switch");
		registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End");
		registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End_MC");
		registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End");
		registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
		registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.RF");
		registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End");
		registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
		registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End");
		registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
		registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF");
		registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
		registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
		registerPattern("com.ericsson.mlne.im.common.interfaces.PPP");
		registerPattern("com.ericsson.mlne.im.fa.ethernet_im.PdhIme");
		registerPattern("com.ericsson.mlne.im.fa.ethernet.LanInterface");
		registerPattern("com.ericsson.mlne.im.fa.ethernet.WanInterface");
		registerPattern("com.ericsson.mlne.im.fa.ethernet.LanDcnInterface");
		// Synchronization Interfaces
		registerPattern("com.ericsson.mlne.im.common.interfaces.SyncInput");
		registerPattern("com.ericsson.mlne.im.common.interfaces.SyncOutput");
		// PTPSync is the only registration here that uses the two-argument overload with a null
		// second argument; every other line uses the one-argument form.
		registerPattern("com.ericsson.mlne.im.common.interfaces.PTPSync", null);
		registerPattern("com.ericsson.mlne.im.fa.ces.CES_Server");

		// Flat near-end rules map an exact MOC string directly to a single class name. Adding a
		// new simple interface type takes one rule here plus a matching registration above.
		nearEndMocLut.addRule("E1", "com.ericsson.mlne.im.common.interfaces.E1");
		nearEndMocLut.addRule("DS1", "com.ericsson.mlne.im.common.interfaces.DS1");
		nearEndMocLut.addRule("PPP", "com.ericsson.mlne.im.common.interfaces.PPP");
		nearEndMocLut.addRule("PDH-IME", "com.ericsson.mlne.im.fa.ethernet_im.PdhIme");
		nearEndMocLut.addRule("LAN", "com.ericsson.mlne.im.fa.ethernet.LanInterface");
		nearEndMocLut.addRule("WAN", "com.ericsson.mlne.im.fa.ethernet.WanInterface");
		// Two MOC names can resolve to one class: Site LAN returns the same LanInterface class as
		// LAN.
		nearEndMocLut.addRule("Site LAN", "com.ericsson.mlne.im.fa.ethernet.LanInterface");
		nearEndMocLut.addRule("LAN-DCN", "com.ericsson.mlne.im.fa.ethernet.LanDcnInterface");
		// Synchronization Interfaces
		nearEndMocLut.addRule("Sync Input", "com.ericsson.mlne.im.common.interfaces.SyncInput");
		nearEndMocLut.addRule("Sync Output", "com.ericsson.mlne.im.common.interfaces.SyncOutput");
		// SYNC is a second MOC name for the SyncInput class, next to Sync Input.
		nearEndMocLut.addRule("SYNC", "com.ericsson.mlne.im.common.interfaces.SyncInput");
		nearEndMocLut.addRule("PTP-SYNC", "com.ericsson.mlne.im.common.interfaces.PTPSync");

		// MMU Loading Strategy
		MocToClassLut switchMap = new MocToClassLut();
		switchMap.addRule("CN 500", "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End_MC");
		switchMap.addRule("CN 210", "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End_MC");
		switchMap.addRule("CN 510", "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End_MC");
		switchMap.addRule("MMU CN 710", "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End_MC");
		switchMap.addRule("MMU CN 810", "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End_MC");
		switchMap.addRule("MMU CN 210", "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End_MC");
		switchMap.addRule("MMU CN 510", "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End_MC");
		switchMap.addRule("CN 510 R2 MMU", "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End_MC");
		switchMap.addRule("CN 210 R2 MMU", "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End_MC");

		// Passing a MocToClassLut instead of a class name turns the SWITCH entry into a two-level
		// lookup: first by MOC, then by the nested table's key.
		nearEndMocLut.addRule("SWITCH", switchMap);

		// The RF near-end table uses the same nine exact keys as the switch table, each resolving
		// to RF_Near_End_MC.
		MocToClassLut rfMap = new MocToClassLut();
		rfMap.addRule("CN 500", "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
		rfMap.addRule("CN 210", "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
		rfMap.addRule("CN 510", "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
		rfMap.addRule("MMU CN 710", "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
		rfMap.addRule("MMU CN 810", "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
		rfMap.addRule("MMU CN 210", "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
		rfMap.addRule("MMU CN 510", "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
		rfMap.addRule("CN 510 R2 MMU", "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
		rfMap.addRule("CN 210 R2 MMU", "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
		
		nearEndMocLut.addRule("RF", rfMap);

		// The RAU IF near-end table again uses the same nine exact keys, each resolving to
		// RAU_IF_Near_End_MC.
		MocToClassLut rauIfMap = new MocToClassLut();
		rauIfMap.addRule("CN 500", "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
		rauIfMap.addRule("CN 210", "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
		rauIfMap.addRule("CN 510", "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
		rauIfMap.addRule("MMU CN 710", "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
		rauIfMap.addRule("MMU CN 810", "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
		rauIfMap.addRule("MMU CN 210", "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
		rauIfMap.addRule("MMU CN 510", "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
		rauIfMap.addRule("CN 510 R2 MMU", "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
		rauIfMap.addRule("CN 210 R2 MMU", "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
		
		// RAU IF and TRX IF are given the same table object, so any key added to rauIfMap applies
		// to both MOCs.
		nearEndMocLut.addRule("RAU IF", rauIfMap);
		nearEndMocLut.addRule("TRX IF", rauIfMap);

		// loading strategy for the far end interfaces
		MocToClassLut switchFarEndMap = new MocToClassLut();
		switchFarEndMap.addRule("CN 500", "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
		switchFarEndMap.addRule("CN 210", "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
		switchFarEndMap.addRule("CN 510", "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
		switchFarEndMap.addRule("MMU CN 210", "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
		switchFarEndMap.addRule("MMU CN 510", "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
		switchFarEndMap.addRule("MMU CN 710", "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
		switchFarEndMap.addRule("MMU CN 810", "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
		switchFarEndMap.addRule("CN 510 R2 MMU",
				"com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
		switchFarEndMap.addRule("CN 210 R2 MMU",
				"com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
		// A compiled Pattern goes through a separate addRule overload, so one rule can stand for a
		// family of key strings. The trailing .* lets MMU2 D.* cover any key that begins with MMU2
		// D, whatever follows.
		switchFarEndMap.addRule(Pattern.compile("MMU2 D.*"),
				"com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
		switchFarEndMap.addRule(Pattern.compile("MMU2 H.*"),
				"com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
		switchFarEndMap.addRule(Pattern.compile("MMU3 A.*"),
				"com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");

		farEndMocLut.addRule("SWITCH", switchFarEndMap);

		// The far-end RF table holds fourteen rules: the nine exact keys, the same three MMU2/MMU3
		// patterns as the switch table, and PT2010 and PT2020. All of them return RF_Far_End_MC.
		MocToClassLut rfFarEndMap = new MocToClassLut();
		rfFarEndMap.addRule("CN 500", "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
		rfFarEndMap.addRule("CN 210", "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
		rfFarEndMap.addRule("CN 510", "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
		rfFarEndMap.addRule("MMU CN 810", "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
		rfFarEndMap.addRule("MMU CN 710", "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
		rfFarEndMap.addRule("MMU CN 210", "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
		rfFarEndMap.addRule("MMU CN 510", "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
		rfFarEndMap.addRule("CN 510 R2 MMU", "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
		rfFarEndMap.addRule("CN 210 R2 MMU", "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
		rfFarEndMap.addRule(Pattern.compile("MMU2 D.*"),
				"com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
		rfFarEndMap.addRule(Pattern.compile("MMU2 H.*"),
				"com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
		rfFarEndMap.addRule(Pattern.compile("MMU3 A.*"),
				"com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
		// PT2010 and PT2020 are compiled as Patterns even though they contain no wildcard. They
		// appear only in the RF and RAU IF far-end tables, not in the far-end switch table.
		rfFarEndMap.addRule(Pattern.compile("PT2010"),
				"com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
		rfFarEndMap.addRule(Pattern.compile("PT2020"),
				"com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");

		farEndMocLut.addRule("RF", rfFarEndMap);

		// far end map shared by RAU IF and TRX IF
		MocToClassLut rauIfFarEndMap = new MocToClassLut();
		rauIfFarEndMap.addRule("CN 500", "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
		rauIfFarEndMap.addRule("CN 210", "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
		rauIfFarEndMap.addRule("CN 510", "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
		rauIfFarEndMap.addRule("MMU CN 810", "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
		rauIfFarEndMap.addRule("MMU CN 710", "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
		rauIfFarEndMap.addRule("MMU CN 210", "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
		rauIfFarEndMap.addRule("MMU CN 510", "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
		rauIfFarEndMap.addRule("CN 510 R2 MMU", "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
		rauIfFarEndMap.addRule("CN 210 R2 MMU", "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
		rauIfFarEndMap.addRule(Pattern.compile("MMU2 D.*"),
				"com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
		rauIfFarEndMap.addRule(Pattern.compile("MMU2 H.*"),
				"com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
		rauIfFarEndMap.addRule(Pattern.compile("MMU3 A.*"),
				"com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
		rauIfFarEndMap.addRule(Pattern.compile("PT2010"),
				"com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
		rauIfFarEndMap.addRule(Pattern.compile("PT2020"),
				"com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");

		// As on the near end, RAU IF and TRX IF share one table object. The far-end table gets no
		// flat rules in this method, only the SWITCH, RF, RAU IF and TRX IF entries.
		farEndMocLut.addRule("RAU IF", rauIfFarEndMap);
		farEndMocLut.addRule("TRX IF", rauIfFarEndMap);
		
	}

}
