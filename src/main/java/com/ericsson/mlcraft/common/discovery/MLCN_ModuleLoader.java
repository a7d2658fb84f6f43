/*
 * Sets up the module loader inside init() by registering class names and filling the inherited
 * mocToClass map from reported names to class names. Many of the registered names are the module
 * classes that MLCN_ModuleInstanceLoader's rules map to. Most keys in the map lead to the generic
 * Port class. "RMM" leads to Module, and a few names lead to classes of their own.
 */
package com.ericsson.mlcraft.common.discovery;

/**
 * Keeps no state of its own; registerPattern and mocToClass come from ModuleLoader.
 */
public class MLCN_ModuleLoader extends ModuleLoader {

    @Override
    protected void init() {
        // The generic Module class is registered next to the specific variants, and mocToClass
        // below sends "RMM" to it.
        registerPattern("com.ericsson.mlne.im.common.physical.Module", null);
        
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN_Far_End", null);
        
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_710", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_810", null);

        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_710_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_810_Far_End", null);

        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510_Far_End", null);

        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_H_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_K_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_POD_1_0_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_PT2020_Far_End", null);
        
        // RAU_Near_End_MC is the class each rauModem rule in MLCN_ModuleInstanceLoader leads to,
        // and RAU_Far_End is the far-end target. RAU_Near_End is registered here as well.
        registerPattern("com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC", null);
        registerPattern("com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End", null);
        
        registerPattern("com.ericsson.mlne.im.barebone.npu.CN_710", null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.CN_810", null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.CN_810_R2", null);
        
        registerPattern("com.ericsson.mlne.im.app.etu.physical.LAN_CN_710", null);

        registerPattern("com.ericsson.mlne.im.app.ltu.physical.E1_CN_810", null);
        
        registerPattern("com.ericsson.mlne.im.barebone.npu.CN_210_R2", null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.CN_510_R2", null);

        // These SFP classes match the targets of the instance loader's SFP rules, including both
        // ends of the shared SFPo pattern.
        registerPattern("com.ericsson.mlne.im.common.physical.SFPo", null);
        registerPattern("com.ericsson.mlne.im.common.physical.SFPe", null);
        
        registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFPe_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFPo_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFP_Far_End", null);

        registerPattern("com.ericsson.mlne.im.common.physical.SFP_Unknown", null);

        registerPattern("com.ericsson.mlne.im.app.attached.pt.physical.PT");


        // Reported port and interface names map to Port, except User Input and User Output, which
        // have their own classes.
        mocToClass.put("E1", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("DS1", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("RAU", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("TRX", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("MINI-LINK 6363", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("RF", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("User Input", "com.ericsson.mlne.im.common.physical.User_Input");
        mocToClass.put("User Output", "com.ericsson.mlne.im.common.physical.User_Output");
        mocToClass.put("Ethernet O&M", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("Ethernet Traffic", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("LAN", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("DC", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("Protection", "com.ericsson.mlne.im.common.physical.Port");
        // "RMM" is the one key here that maps to Module rather than a port class.
        mocToClass.put("RMM", "com.ericsson.mlne.im.common.physical.Module");
        mocToClass.put("Sync Input", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("Sync Output", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("SYNC", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("TR", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("O&M", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("TR/SITE-LAN", "com.ericsson.mlne.im.common.physical.Port");
        // This name leads to the same PT class here, in the port loader's map and in the instance
        // loader's near-end table.
        mocToClass.put("PT Radio Channel", "com.ericsson.mlne.im.app.attached.pt.physical.PT");

    }

}
