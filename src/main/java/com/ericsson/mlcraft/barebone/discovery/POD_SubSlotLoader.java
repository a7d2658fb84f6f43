/*
 * Registers the SubSlot class and maps the RMM and LC-SFP keys to the same RMM and SFP classes on
 * both near and far end.
 */
package com.ericsson.mlcraft.barebone.discovery;

public class POD_SubSlotLoader extends SubSlotLoader{

	protected void init() {
		registerPattern("com.ericsson.mlne.im.common.physical.SubSlot",null);
		nearEndMocLut.addRule("RMM", "com.ericsson.mlne.im.barebone.npu.RMM");
		nearEndMocLut.addRule("LC-SFP", "com.ericsson.mlne.im.common.physical.SFP");

		farEndMocLut.addRule("RMM", "com.ericsson.mlne.im.barebone.npu.RMM");
		farEndMocLut.addRule("LC-SFP", "com.ericsson.mlne.im.common.physical.SFP");
	}
}
