/*
 * Configures a module loader by registering the module classes it handles, each with a null second
 * argument. It also fills mocToClass so that six port MOC names resolve to the generic Port class,
 * and RMM and LC-SFP resolve to the generic Module class.
 */
package com.ericsson.mlcraft.common.discovery;

public class POD_ModuleLoader extends ModuleLoader
{
    @Override
    protected void init()
    {
        registerPattern("com.ericsson.mlne.im.common.physical.Module", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_POD_1_0", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_POD_1_0_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_H_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_K_Far_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A_Far_End", null);
        // RAU_Near_End_MC is the class that the nested PT2010.* rule in POD_ModuleInstanceLoader
        // produces, so it is registered here alongside RAU_Near_End and RAU_Far_End.
        registerPattern("com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End", null);
        registerPattern("com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC", null);
        registerPattern("com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End", null);
        
        mocToClass.put("RAU", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("MINI-LINK 6363", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("RF", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("Ethernet Traffic/O&M", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("LAN", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("DC", "com.ericsson.mlne.im.common.physical.Port");
        
        // Here RMM and LC-SFP map to the generic Module class, whereas POD_ModuleInstanceLoader
        // maps them to the RMM and SFP classes.
        mocToClass.put("RMM", "com.ericsson.mlne.im.common.physical.Module");
        mocToClass.put("LC-SFP", "com.ericsson.mlne.im.common.physical.Module");
    }
}
