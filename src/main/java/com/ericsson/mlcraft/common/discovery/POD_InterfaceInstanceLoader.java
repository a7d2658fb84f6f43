/*
 * Sets up interface instance discovery for POD: it registers the interface classes this loader may
 * create and fills two lookup tables keyed by interface type name. Near-end keys such as PPP, LAN
 * and WAN map straight to a class, while RF and RAU IF map to a nested MocToClassLut keyed by the
 * same names the POD slot tables use, such as PT2010. On the far end, SWITCH, RF and RAU IF all go
 * through such nested tables. Every table is built inside init, and nothing else in this class
 * touches them.
 */
package com.ericsson.mlcraft.common.discovery;

import com.ericsson.mlcraft.common.util.MocToClassLut;

import java.util.regex.Pattern;

public class POD_InterfaceInstanceLoader extends InterfaceInstanceLoader {

	protected void init() {

	    registerPattern("com.ericsson.mlne.im.common.interfaces.Interface"); 
	      
	    // Both plain and _MC variants are registered, though the tables below only name the _MC
	    // classes for switch, RF and RAU IF.
	    registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End"); 
	    registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC"); 

	    registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.Switch"); 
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

		// These three classes are the ones the near-end table maps directly by key below.
		registerPattern("com.ericsson.mlne.im.common.interfaces.PPP");
		registerPattern("com.ericsson.mlne.im.fa.ethernet.LanInterface");
		registerPattern("com.ericsson.mlne.im.fa.ethernet.WanInterface");


		nearEndMocLut.addRule("PPP", "com.ericsson.mlne.im.common.interfaces.PPP");

		// LAN, Ethernet Traffic/O&M and Site LAN are three different keys that all give
		// LanInterface.
		nearEndMocLut.addRule("LAN", "com.ericsson.mlne.im.fa.ethernet.LanInterface");
		nearEndMocLut.addRule("Ethernet Traffic/O&M", "com.ericsson.mlne.im.fa.ethernet.LanInterface");
		nearEndMocLut.addRule("WAN", "com.ericsson.mlne.im.fa.ethernet.WanInterface");
		nearEndMocLut.addRule("Site LAN", "com.ericsson.mlne.im.fa.ethernet.LanInterface");


		// Near-end RF goes through a nested table with a single PT2010 rule, the only near-end
		// unit key in the POD slot table.
		MocToClassLut rfMap = new MocToClassLut();
		rfMap.addRule("PT2010", "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
		nearEndMocLut.addRule("RF", rfMap);

		MocToClassLut rauIfMap = new MocToClassLut();
		rauIfMap.addRule("PT2010", "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
		// The RAU IF and MINI-LINK 6363 IF keys share the one rauIfMap object, so any rule added
		// to it applies to both keys.
		nearEndMocLut.addRule("RAU IF", rauIfMap);
    nearEndMocLut.addRule("MINI-LINK 6363 IF", rauIfMap);


		// Far-end switch table: literal rules for the CN names and regex rules for the MMU2 and
		// MMU3 families, all giving Switch_Far_End_MC; unlike the RF and RAU IF far-end tables it
		// has no PT2010 rule.
		MocToClassLut switchFarEndMap = new MocToClassLut();
		switchFarEndMap.addRule("CN 500", "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
		switchFarEndMap.addRule("CN 210", "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
		switchFarEndMap.addRule("CN 510", "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
		
    switchFarEndMap.addRule("MMU CN 210", "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
    switchFarEndMap.addRule("MMU CN 510", "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
    switchFarEndMap.addRule("CN 510 R2 MMU", "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
    switchFarEndMap.addRule("CN 210 R2 MMU", "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
    // MMU2 D.* accepts MMU2 D itself and any longer text that begins with it.
    switchFarEndMap.addRule(Pattern.compile("MMU2 D.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
    switchFarEndMap.addRule(Pattern.compile("MMU2 H.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
    switchFarEndMap.addRule(Pattern.compile("MMU2 K.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
    switchFarEndMap.addRule(Pattern.compile("MMU3 A.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");

		farEndMocLut.addRule("SWITCH", switchFarEndMap);

		// Far-end RF table: the switch table's keys plus PT2010, all giving RF_Far_End_MC.
		MocToClassLut rfFarEndMap = new MocToClassLut();
		rfFarEndMap.addRule("CN 500", "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
		rfFarEndMap.addRule("CN 210", "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
		rfFarEndMap.addRule("CN 510", "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
		rfFarEndMap.addRule("PT2010", "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
		rfFarEndMap.addRule("MMU CN 210", "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
		rfFarEndMap.addRule("MMU CN 510", "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
		rfFarEndMap.addRule("CN 510 R2 MMU", "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
		rfFarEndMap.addRule("CN 210 R2 MMU", "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
		rfFarEndMap.addRule(Pattern.compile("MMU2 D.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
		rfFarEndMap.addRule(Pattern.compile("MMU2 H.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
		rfFarEndMap.addRule(Pattern.compile("MMU2 K.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
		rfFarEndMap.addRule(Pattern.compile("MMU3 A.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
		

		farEndMocLut.addRule("RF", rfFarEndMap); 

		// Same key set as the far-end RF table, all giving RAU_IF_Far_End_MC.
		MocToClassLut rauIfFarEndMap = new MocToClassLut();
		rauIfFarEndMap.addRule("CN 500", "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
		rauIfFarEndMap.addRule("CN 210", "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
		rauIfFarEndMap.addRule("CN 510", "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
		rauIfFarEndMap.addRule("PT2010", "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
    rauIfFarEndMap.addRule("MMU CN 210", "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
    rauIfFarEndMap.addRule("MMU CN 510", "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
    rauIfFarEndMap.addRule("CN 510 R2 MMU", "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
    rauIfFarEndMap.addRule("CN 210 R2 MMU", "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
    rauIfFarEndMap.addRule(Pattern.compile("MMU2 D.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
    rauIfFarEndMap.addRule(Pattern.compile("MMU2 H.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
    rauIfFarEndMap.addRule(Pattern.compile("MMU2 K.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
    rauIfFarEndMap.addRule(Pattern.compile("MMU3 A.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
		farEndMocLut.addRule("RAU IF", rauIfFarEndMap); 
		// As on the near end, both keys share one table object.
		farEndMocLut.addRule("MINI-LINK 6363 IF", rauIfFarEndMap);
		
	}


}
