/*
 * Sets up the MLCN interface loader in its init method. It registers a list of interface class
 * names, then fills the near-end and far-end MOC-to-class tables. Simple MOCs map directly to one
 * class name, while SWITCH maps to a nested MocToClassLut that chooses the class by a second
 * string key. Only E1, DS1, PPP, WAN, the four sync names and SWITCH get near-end rules here, and
 * the far-end table gets only SWITCH.
 */
package com.ericsson.mlcraft.common.discovery;

import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.MocToClassLut;

import java.util.regex.Pattern;

/**
 * MLCN Interface Loader. Extends common interface loader.
 * Extended class map to RF interface classes specific for MLCN.
 */
public class MLCN_InterfaceLoader extends InterfaceLoader implements MLCraftConstants {

	/**
	 * Registers the interface classes and the MOC to class rules
	 * for near end and far end interfaces.
	 */
	protected void init() {
		// Every registration in this method uses the two-argument form and passes null as the
		// second argument.
		registerPattern("com.ericsson.mlne.im.common.interfaces.Interface", null);
		registerPattern("com.ericsson.mlne.im.common.interfaces.E1", null);
		registerPattern("com.ericsson.mlne.im.common.interfaces.DS1", null);
		registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.Switch", null);
		registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End", null);
		registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End_MC", null);
		registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End", null);
		registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC", null);
		registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End", null);
		registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC", null);
		registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End", null);
		registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC", null);
		registerPattern("com.ericsson.mlne.im.common.interfaces.PPP", null);
		registerPattern("com.ericsson.mlne.im.fa.ethernet.LanInterface", null);
		registerPattern("com.ericsson.mlne.im.fa.ethernet.WanInterface", null);
		registerPattern("com.ericsson.mlne.im.fa.ethernet.LanDcnInterface", null);
		registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End", null);
		registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC", null);
		registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End", null);
		registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC", null);
		// Synchronization Interfaces
		registerPattern("com.ericsson.mlne.im.common.interfaces.SyncInput", null);
		registerPattern("com.ericsson.mlne.im.common.interfaces.SyncOutput", null);
		registerPattern("com.ericsson.mlne.im.common.interfaces.PTPSync", null);


		// Flat rules map an exact MOC string to one class name. SYNC and Sync Input both resolve
		// to SyncInput.
		nearEndMocLut.addRule("E1", "com.ericsson.mlne.im.common.interfaces.E1");
		nearEndMocLut.addRule("DS1", "com.ericsson.mlne.im.common.interfaces.DS1");
		nearEndMocLut.addRule("PPP", "com.ericsson.mlne.im.common.interfaces.PPP");
		nearEndMocLut.addRule("WAN", "com.ericsson.mlne.im.fa.ethernet.WanInterface");
		// Synchronization Interfaces
		nearEndMocLut.addRule("Sync Input", "com.ericsson.mlne.im.common.interfaces.SyncInput");
		nearEndMocLut.addRule("Sync Output", "com.ericsson.mlne.im.common.interfaces.SyncOutput");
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
		
		nearEndMocLut.addRule("SWITCH", switchMap);

		// loading strategy for the far end interfaces
		MocToClassLut switchMapFar = new MocToClassLut();
		switchMapFar.addRule("CN 500", "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
		switchMapFar.addRule("CN 210", "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
		switchMapFar.addRule("CN 510", "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
		switchMapFar.addRule("MMU CN 710", "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
		switchMapFar.addRule("MMU CN 810", "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
		switchMapFar.addRule("MMU CN 210", "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
		switchMapFar.addRule("MMU CN 510", "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
		switchMapFar.addRule("CN 510 R2 MMU", "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
		switchMapFar.addRule("CN 210 R2 MMU", "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
		// This Pattern rule covers every key beginning with MMU2 D. The near-end table has no
		// pattern rules, so such keys resolve only through the far-end SWITCH lookup.
		switchMapFar.addRule(Pattern.compile("MMU2 D.*"),
				"com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
		switchMapFar.addRule(Pattern.compile("MMU2 H.*"),
				"com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
		switchMapFar.addRule(Pattern.compile("MMU3 A.*"),
				"com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");

		// This is the only far-end rule set in this method, so a far-end lookup for any MOC other
		// than SWITCH finds no entry here.
		farEndMocLut.addRule("SWITCH", switchMapFar);

 
	}

}
