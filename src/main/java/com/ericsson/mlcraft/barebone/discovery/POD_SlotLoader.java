/*
 * Maps slot contents reported for a POD to model classes. The near-end table knows only the PT2010
 * unit and an Unsupported key, while the far-end table covers the units that may sit at the other
 * end of the link. Only the Slot class is registered.
 */
package com.ericsson.mlcraft.barebone.discovery;

import java.util.regex.Pattern;

/**
 * Slot loader for POD
 * </br>
 * Specifies which slots to use in near and far-end
 * 
 *
 */
public class POD_SlotLoader extends SlotLoader {

	protected void init() {
		registerPattern("com.ericsson.mlne.im.common.physical.Slot",null);

		// The same PT2010 key gives a different class on each side; the far-end rule is added
		// further down.
		nearEndMocLut.addRule("PT2010", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_POD_1_0");


		// Plain CN 500, CN 210 and CN 510 share one far-end class, while the R2 and MMU-prefixed
		// names below get per-model classes.
		farEndMocLut.addRule("CN 500", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN_Far_End");
		farEndMocLut.addRule("CN 210", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN_Far_End");
		farEndMocLut.addRule("CN 510", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN_Far_End");
		
		farEndMocLut.addRule("CN 510 R2", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510_Far_End");
		farEndMocLut.addRule("CN 210 R2", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210_Far_End");
		
		farEndMocLut.addRule("MMU CN 510", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510_Far_End");
		farEndMocLut.addRule("MMU CN 210", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210_Far_End");
		farEndMocLut.addRule("CN 510 R2 MMU", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510_Far_End");
		farEndMocLut.addRule("CN 210 R2 MMU", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210_Far_End");
		farEndMocLut.addRule("MMU2 D", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_Far_End");
		farEndMocLut.addRule("MMU2 H", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_H_Far_End");
		farEndMocLut.addRule("MMU2 K", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_K_Far_End");
		farEndMocLut.addRule("MMU3 A", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A_Far_End");

		// A compiled regex: RAU.* accepts any text beginning with RAU, so every such variant maps
		// to one class.
		farEndMocLut.addRule(Pattern.compile("RAU.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End");

    // MINI-LINK 6363 variants map to the same class as RAU ones.
    farEndMocLut.addRule(Pattern.compile("MINI-LINK 6363.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End");


		farEndMocLut.addRule("PT2010", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_POD_1_0_Far_End");

		nearEndMocLut.addRule("Unsupported", "com.ericsson.mlne.im.common.physical.Unsupported");
		
	}
}
