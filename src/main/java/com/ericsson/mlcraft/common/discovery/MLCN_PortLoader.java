/*
 * Configures MLCN port discovery by filling the near-end and far-end lookup tables inherited from
 * PortLoader, with no other state of its own. Each table maps a port label to either a fully
 * qualified class name or a nested MocToClassLut. The nested tables take a second lookup step,
 * keyed by compiled regular expressions. The whole setup runs inside init(), so the tables are
 * only complete once the superclass has called that hook.
 */
package com.ericsson.mlcraft.common.discovery;

import com.ericsson.mlcraft.common.util.MocToClassLut;

import java.util.regex.Pattern;

/**
 * Port Loader for MLCN
 * 
 */
public class MLCN_PortLoader extends PortLoader {

	/**
	 * Called by PortLoader as its setup hook; the rules are only added here, so anything that
	 * reads nearEndMocLut or farEndMocLut before this runs finds them without the MLCN entries.
	 */
	@Override
	protected void init() {
		// Registers the physical Port class name with a null second argument, leaving that
		// optional part of the registration unset.
		registerPattern("com.ericsson.mlne.im.common.physical.Port", null);
		
		// Plain port labels map straight to one class name, with no second-level table; these
		// exist only on the near-end side.
		nearEndMocLut.addRule("E1", "com.ericsson.mlne.im.common.interfaces.E1");
		nearEndMocLut.addRule("DS1", "com.ericsson.mlne.im.common.interfaces.DS1");
		nearEndMocLut.addRule("LAN", "com.ericsson.mlne.im.fa.ethernet.LanInterface");
		// "Sync Input" and "SYNC" both resolve to SyncInput, so two spellings of the label reach
		// one class, while "Sync Output" has its own class.
		nearEndMocLut.addRule("Sync Input", "com.ericsson.mlne.im.common.interfaces.SyncInput");
		nearEndMocLut.addRule("Sync Output", "com.ericsson.mlne.im.common.interfaces.SyncOutput");
		nearEndMocLut.addRule("SYNC", "com.ericsson.mlne.im.common.interfaces.SyncInput");
		
		// Second-level table for near-end interface ports; it is filled completely here and then
		// attached under three labels further down.
		MocToClassLut rauIfMap = new MocToClassLut();
		rauIfMap.addRule(Pattern.compile("CN 500"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
		rauIfMap.addRule(Pattern.compile("CN 210"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
		rauIfMap.addRule(Pattern.compile("CN 510"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
		rauIfMap.addRule(Pattern.compile("MMU CN 710"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");		
		rauIfMap.addRule(Pattern.compile("MMU CN 810"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");		
		rauIfMap.addRule(Pattern.compile("MMU CN 210"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
		rauIfMap.addRule(Pattern.compile("MMU CN 510"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
		rauIfMap.addRule(Pattern.compile("CN 510 R2 MMU"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
		rauIfMap.addRule(Pattern.compile("CN 210 R2 MMU"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
		// The patterns ending in ".*" accept any trailing text after the given prefix, whereas the
		// others carry no wildcard.
		rauIfMap.addRule(Pattern.compile("MINI-LINK 6651 MMU.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
		rauIfMap.addRule(Pattern.compile("MMU 6651/1.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
		rauIfMap.addRule(Pattern.compile("MMU 6651/2.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
		rauIfMap.addRule(Pattern.compile("MMU 6366/1.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
		
		// The same rauIfMap object is registered under "RAU IF", "TRX IF" and "MINI-LINK 6363 IF".
		// A rule added to it therefore changes all three labels at once; a label that needs
		// different behaviour must get its own table.
		nearEndMocLut.addRule("RAU IF", rauIfMap);
		nearEndMocLut.addRule("TRX IF", rauIfMap);
		nearEndMocLut.addRule("MINI-LINK 6363 IF", rauIfMap);

		// Near-end RF table; it lists the same patterns as rauIfMap but points them at
		// RF_Near_End_MC.
		MocToClassLut rfMap = new MocToClassLut();
		rfMap.addRule(Pattern.compile("CN 500"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
		rfMap.addRule(Pattern.compile("CN 210"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
		rfMap.addRule(Pattern.compile("CN 510"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
		rfMap.addRule(Pattern.compile("MMU CN 710"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");		
		rfMap.addRule(Pattern.compile("MMU CN 810"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");		
		rfMap.addRule(Pattern.compile("MMU CN 210"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
		rfMap.addRule(Pattern.compile("MMU CN 510"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
		rfMap.addRule(Pattern.compile("CN 510 R2 MMU"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
		rfMap.addRule(Pattern.compile("CN 210 R2 MMU"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
		rfMap.addRule(Pattern.compile("MINI-LINK 6651 MMU.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
		// From here on, each 6651/6366 pattern is added twice, once for RF_Near_End_MC and once
		// for RFWrap. How two rules under an equal pattern are kept or resolved is decided by
		// MocToClassLut, so reordering or removing either line can change the result for those
		// units.
		rfMap.addRule(Pattern.compile("MINI-LINK 6651 MMU.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RFWrap");
		rfMap.addRule(Pattern.compile("MMU 6651/1.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
		rfMap.addRule(Pattern.compile("MMU 6651/1.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RFWrap");
		rfMap.addRule(Pattern.compile("MMU 6651/2.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
		rfMap.addRule(Pattern.compile("MMU 6651/2.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RFWrap");
		rfMap.addRule(Pattern.compile("MMU 6366/1.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
		rfMap.addRule(Pattern.compile("MMU 6366/1.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RFWrap");
		
		// Only the single label "RF" uses rfMap, unlike the interface table, which is shared by
		// three labels.
		nearEndMocLut.addRule("RF", rfMap);
		
		// Far-end interface table; it has every near-end interface pattern plus the MMU2 D, MMU2
		// H, MMU3 A, PT2010 and PT2020 entries, which exist only on the far-end side.
		MocToClassLut rauIfFarEndMap = new MocToClassLut();
		rauIfFarEndMap.addRule(Pattern.compile("MMU2 D.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
		rauIfFarEndMap.addRule(Pattern.compile("MMU2 H.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
		rauIfFarEndMap.addRule(Pattern.compile("MMU3 A.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
		rauIfFarEndMap.addRule(Pattern.compile("CN 500"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
		rauIfFarEndMap.addRule(Pattern.compile("CN 210"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
		// PT2010 and PT2020 have no wildcard, in contrast to the MMU2/MMU3 prefixes above them.
		rauIfFarEndMap.addRule(Pattern.compile("PT2010"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
		rauIfFarEndMap.addRule(Pattern.compile("PT2020"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
		rauIfFarEndMap.addRule(Pattern.compile("CN 510"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
		rauIfFarEndMap.addRule(Pattern.compile("MMU CN 710"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");		
		rauIfFarEndMap.addRule(Pattern.compile("MMU CN 810"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");		
		rauIfFarEndMap.addRule(Pattern.compile("MMU CN 210"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
		rauIfFarEndMap.addRule(Pattern.compile("MMU CN 510"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
		rauIfFarEndMap.addRule(Pattern.compile("CN 510 R2 MMU"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
		rauIfFarEndMap.addRule(Pattern.compile("CN 210 R2 MMU"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
		rauIfFarEndMap.addRule(Pattern.compile("MINI-LINK 6651 MMU.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
		rauIfFarEndMap.addRule(Pattern.compile("MMU 6651/1.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
		rauIfFarEndMap.addRule(Pattern.compile("MMU 6651/2.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
		rauIfFarEndMap.addRule(Pattern.compile("MMU 6366/1.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
		
		// As on the near end, one far-end table object is shared by the three interface labels, so
		// the near-end and far-end label sets stay symmetric; adding a label to one side without
		// the other leaves that label unresolved on the missing side.
		farEndMocLut.addRule("RAU IF", rauIfFarEndMap);
		farEndMocLut.addRule("TRX IF", rauIfFarEndMap);
		farEndMocLut.addRule("MINI-LINK 6363 IF", rauIfFarEndMap);

		// Far-end RF table with the same pattern list as rauIfFarEndMap, all pointing at
		// RF_Far_End_MC; unlike rfMap it adds no RFWrap rules.
		MocToClassLut rfFarEndMap = new MocToClassLut();
		rfFarEndMap.addRule(Pattern.compile("MMU2 D.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
		rfFarEndMap.addRule(Pattern.compile("MMU2 H.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
		rfFarEndMap.addRule(Pattern.compile("MMU3 A.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
		rfFarEndMap.addRule(Pattern.compile("CN 500"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
		rfFarEndMap.addRule(Pattern.compile("CN 210"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
		rfFarEndMap.addRule(Pattern.compile("PT2010"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
		rfFarEndMap.addRule(Pattern.compile("PT2020"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
		rfFarEndMap.addRule(Pattern.compile("CN 510"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
		rfFarEndMap.addRule(Pattern.compile("MMU CN 710"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");		
		rfFarEndMap.addRule(Pattern.compile("MMU CN 810"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");		
		rfFarEndMap.addRule(Pattern.compile("MMU CN 210"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
		rfFarEndMap.addRule(Pattern.compile("MMU CN 510"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
		rfFarEndMap.addRule(Pattern.compile("CN 510 R2 MMU"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
		rfFarEndMap.addRule(Pattern.compile("CN 210 R2 MMU"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
		rfFarEndMap.addRule(Pattern.compile("MINI-LINK 6651 MMU.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
		rfFarEndMap.addRule(Pattern.compile("MMU 6651/1.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
		rfFarEndMap.addRule(Pattern.compile("MMU 6651/2.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
		rfFarEndMap.addRule(Pattern.compile("MMU 6366/1.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
		// Attaching "RF" last completes the far-end side, giving it four labels against ten on the
		// near-end side, which also holds the six plain labels.
		farEndMocLut.addRule("RF", rfFarEndMap);
	}

}
