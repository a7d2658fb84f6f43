/*
 * Sets up POD interface discovery at the interface-loader level: it registers interface classes,
 * each with a null second argument, and adds a small set of lookup rules. The near-end table names
 * only PPP and WAN directly, and the far-end table has only a SWITCH entry backed by a nested
 * per-model table. Unlike POD_InterfaceInstanceLoader, it adds no LAN, RF or RAU IF rules, though
 * it does register RF and RAU IF classes.
 */
package com.ericsson.mlcraft.common.discovery;

import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.MocToClassLut;

import java.util.regex.Pattern;

/**
 * POD Interfaces loader.
 *
 */
public class POD_InterfaceLoader extends InterfaceLoader implements MLCraftConstants {

	protected void init() {
	  registerPattern("com.ericsson.mlne.im.common.interfaces.Interface", null);

	    registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.Switch", null);
	    registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End", null);
	    registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC", null);

	    registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End", null);
	    registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC", null);

	    registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End", null);
	    registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC", null);

		registerPattern("com.ericsson.mlne.im.common.interfaces.PPP",null);
		registerPattern("com.ericsson.mlne.im.fa.ethernet.LanInterface",null);
		registerPattern("com.ericsson.mlne.im.fa.ethernet.WanInterface",null);

		

		registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End", null);
		registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC", null);
		registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End", null);
		registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC", null);

		// Only PPP and WAN get near-end rules; LanInterface is registered above, but no key here
		// maps to it.
		nearEndMocLut.addRule("PPP", "com.ericsson.mlne.im.common.interfaces.PPP");

    nearEndMocLut.addRule("WAN", "com.ericsson.mlne.im.fa.ethernet.WanInterface");


		// Same far-end switch rules as POD_InterfaceInstanceLoader: literal CN names plus the MMU2
		// and MMU3 regex families, each giving Switch_Far_End_MC, with no PT2010 rule.
		MocToClassLut switchMapFar = new MocToClassLut();
		switchMapFar.addRule("CN 500", "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
		switchMapFar.addRule("CN 210", "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
		switchMapFar.addRule("CN 510", "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
    switchMapFar.addRule("MMU CN 210", "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
    switchMapFar.addRule("MMU CN 510", "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
    switchMapFar.addRule("CN 510 R2 MMU", "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
    switchMapFar.addRule("CN 210 R2 MMU", "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
    switchMapFar.addRule(Pattern.compile("MMU2 D.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
    switchMapFar.addRule(Pattern.compile("MMU2 H.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
    switchMapFar.addRule(Pattern.compile("MMU2 K.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
    switchMapFar.addRule(Pattern.compile("MMU3 A.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
		farEndMocLut.addRule("SWITCH", switchMapFar); 
		
		
	}
}
