/*
 * Registers the Slot and SubSlot classes and maps the near-end names "Slot" and "Sub-slot" to
 * those two classes.
 */
package com.ericsson.mlcraft.barebone.discovery;

public class MLCN_SlotInstanceLoader extends SlotInstanceLoader {

    @Override
    protected void init() {
        registerPattern("com.ericsson.mlne.im.common.physical.Slot");
        registerPattern("com.ericsson.mlne.im.common.physical.SubSlot");

        nearEndMocLut.addRule("Slot", "com.ericsson.mlne.im.common.physical.Slot");
        nearEndMocLut.addRule("Sub-slot", "com.ericsson.mlne.im.common.physical.SubSlot");
    }
}
