/*
 * Registers the Slot and SubSlot classes and maps the Slot and Sub-slot keys to them the same way
 * in both near-end and far-end tables.
 */
package com.ericsson.mlcraft.barebone.discovery;

public class POD_SlotInstanceLoader extends SlotInstanceLoader{

	protected void init() {
		registerPattern("com.ericsson.mlne.im.common.physical.Slot");
		registerPattern("com.ericsson.mlne.im.common.physical.SubSlot");
		nearEndMocLut.addRule("Slot", "com.ericsson.mlne.im.common.physical.Slot");
		nearEndMocLut.addRule("Sub-slot", "com.ericsson.mlne.im.common.physical.SubSlot");
		farEndMocLut.addRule("Slot", "com.ericsson.mlne.im.common.physical.Slot");
		farEndMocLut.addRule("Sub-slot", "com.ericsson.mlne.im.common.physical.SubSlot");

	}
}
