/*
 * Configures a module loader for this equipment type: init passes a fixed list of fully qualified
 * module class names to the inherited registerPattern, each with a null second argument, then
 * fills the inherited mocToClass map from type labels to the class that should represent each
 * label. The registered names fall into near-end units (NPU, LTU, MMU and RAU variants), their
 * far-end counterparts, ANSI variants and SFP modules. In the map nearly every label resolves to
 * the generic Port class; only STM1, User Input and User Output resolve to dedicated classes.
 */
package com.ericsson.mlcraft.common.discovery;

/**
 * Adds no fields of its own; only init is overridden, and the lists it supplies are consumed by
 * ModuleLoader.
 */
public class MLCS_ModuleLoader extends ModuleLoader {
	
	/**
	 * Only registers and puts, with no lookups; calling it again passes the same patterns again
	 * and rewrites the same map entries with identical values.
	 */
	protected void init() {
		// The generic physical Module class is registered ahead of the specific board classes that
		// follow.
		registerPattern("com.ericsson.mlne.im.common.physical.Module", null);
		
        // Variants from the barebone npu package, plus the LTU_12x2 class from the app ltu
        // package.
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU1_B",null);	
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU3",null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU3_B",null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU2",null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU_8x2",null);
        registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_12x2", null);
		
		// Near-end MMU2 classes: B, C and D come from the pdh package while E and F come from the
		// sdh package, so each name must match its package exactly.
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B", null);
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C", null);
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D", null);
		registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_E", null);
		registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_F", null);	
		
        // RAU classes sit in the rl.common package rather than under pdh or sdh.
        registerPattern("com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC", null);
		registerPattern("com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_XF_MLE", null);

		// Far-end classes mirror the near-end ones; MMU2_Far_End is taken from the xf_mle package,
		// unlike its neighbours in xf_mlne.
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_Far_End", null);
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_Far_End", null);		
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_Far_End", null);
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_Far_End", null);

		registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_E_Far_End", null);
		registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_F_Far_End", null);
		registerPattern("com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End", null);		

			
		// ANSI variants are registered separately from their base classes, e.g. NPU2 and NPU2_ANSI
		// are two distinct entries.
		registerPattern("com.ericsson.mlne.im.barebone.npu.NPU1_B_ANSI", null);
		registerPattern("com.ericsson.mlne.im.barebone.npu.NPU2_ANSI", null);
		registerPattern("com.ericsson.mlne.im.barebone.npu.NPU1_ANSI", null);
		
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_ANSI", null);		
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_ANSI", null);
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_ANSI", null);
		
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_ANSI_Far_End", null);		
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_ANSI_Far_End", null);
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_ANSI_Far_End", null);
		// MMU2_X_Far_End is the only MMU class here taken from the rl.common package.
		registerPattern("com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Far_End", null);

		// SFP modules
		registerPattern("com.ericsson.mlne.im.common.physical.SFPo", null);
		registerPattern("com.ericsson.mlne.im.common.physical.SFPe", null);
		
		// Far-end SFP classes live in the sdh mmu package, while SFP_Unknown sits with the
		// near-end SFP classes in common.physical.
		registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFPe_Far_End", null);
		registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFPo_Far_End", null);
		registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFP_Far_End", null);
		registerPattern("com.ericsson.mlne.im.common.physical.SFP_Unknown", null);
		
        // H, K, MMU3_A and CS follow the same near-end then far-end pairing as the earlier MMU2
        // entries.
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_H",null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_K",null);
		
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_H_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_K_Far_End", null);
		
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A",null);
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A_Far_End", null);
		
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS",null);
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS_Far_End", null);
		
		// Port types mapped to their physical classes
		mocToClass.put("E1",		"com.ericsson.mlne.im.common.physical.Port");
		mocToClass.put("E2",		"com.ericsson.mlne.im.common.physical.Port");
		mocToClass.put("E3", 		"com.ericsson.mlne.im.common.physical.Port");	
		mocToClass.put("DS1", 		"com.ericsson.mlne.im.common.physical.Port");
		mocToClass.put("DS3", 		"com.ericsson.mlne.im.common.physical.Port");
		mocToClass.put("MUX12",		"com.ericsson.mlne.im.common.physical.Port");
		mocToClass.put("MUX23",		"com.ericsson.mlne.im.common.physical.Port");		
		mocToClass.put("RAU",		"com.ericsson.mlne.im.common.physical.Port");	
		mocToClass.put("TRX",		"com.ericsson.mlne.im.common.physical.Port");
		mocToClass.put("MINI-LINK 6363", "com.ericsson.mlne.im.common.physical.Port");
		mocToClass.put("V.24",		"com.ericsson.mlne.im.common.physical.Port");
		mocToClass.put("DIG",		"com.ericsson.mlne.im.common.physical.Port");	
		// Keys are matched as exact strings, so "STM-1 Port" goes to the generic Port while "STM1"
		// goes to STM1Port; both labels are kept.
		mocToClass.put("STM-1 Port", "com.ericsson.mlne.im.common.physical.Port");
		mocToClass.put("STM1",		"com.ericsson.mlne.im.common.physical.STM1Port");
		mocToClass.put("OC-3",		"com.ericsson.mlne.im.common.physical.Port");
		mocToClass.put("RF",		"com.ericsson.mlne.im.common.physical.Port"); 
		
		// User Input and User Output are the only labels besides STM1 that map to a class other
		// than Port.
		mocToClass.put("User Input", "com.ericsson.mlne.im.common.physical.User_Input");
		mocToClass.put("User Output", "com.ericsson.mlne.im.common.physical.User_Output");
			
		// The remaining labels, including slash forms such as TR/LAN, also map to Port; every key
		// in this method is unique, so no put overwrites an earlier one.
		mocToClass.put("O&M",		"com.ericsson.mlne.im.common.physical.Port");		
		mocToClass.put("LAN",		"com.ericsson.mlne.im.common.physical.Port");		
		mocToClass.put("LAN-DCN",		"com.ericsson.mlne.im.common.physical.Port");		
		mocToClass.put("Bridge",	"com.ericsson.mlne.im.common.physical.Port");		
		mocToClass.put("AUX",	"com.ericsson.mlne.im.common.physical.Port");		
		mocToClass.put("TR",	"com.ericsson.mlne.im.common.physical.Port");		
		mocToClass.put("TR/LAN",	"com.ericsson.mlne.im.common.physical.Port");	
		mocToClass.put("TR/SITE-LAN",	"com.ericsson.mlne.im.common.physical.Port");		
	}
}
