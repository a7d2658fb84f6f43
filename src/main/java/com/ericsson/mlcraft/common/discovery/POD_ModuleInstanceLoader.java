/*
 * Configures a module-instance loader by registering the module classes it handles and filling two
 * lookup tables, nearEndMocLut and farEndMocLut, that map a reported MOC name to a module class
 * name. All the work happens in the overridden init() hook, which only adds entries and returns
 * nothing. Keys are either exact strings or compiled Patterns. A value is either a class name or
 * another MocToClassLut, so one lookup can resolve in two steps. The two tables are filled
 * independently, so the same MOC can map to different classes depending on whether the module is
 * near-end or far-end.
 */
package com.ericsson.mlcraft.common.discovery;

import com.ericsson.mlcraft.common.util.MocToClassLut;

import java.util.regex.Pattern;

public class POD_ModuleInstanceLoader extends ModuleInstanceLoader
{
    @Override
    protected void init()
    {
        // register patterns
        registerPattern(
            "com.ericsson.mlne.im.common.physical.Module");
        registerPattern(
            "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D");
        registerPattern(
            "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_H");
        registerPattern(
            "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_K");
        registerPattern(
            "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN");
        registerPattern(
            "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_POD_1_0");

        // Far-end variants: each far-end class that farEndMocLut maps to below is registered in
        // this block or by the RMM and SFP registrations that follow.
        registerPattern(
            "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN_Far_End");
        registerPattern(
            "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210_Far_End");
        registerPattern(
            "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510_Far_End");
        registerPattern(
            "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_Far_End");
        registerPattern(
            "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_H_Far_End");
        registerPattern(
            "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_K_Far_End");
        registerPattern(
            "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A_Far_End");
        registerPattern(
            "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_POD_1_0_Far_End");
        registerPattern(
            "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End");

        // Register baseband module
        registerPattern("com.ericsson.mlne.im.barebone.npu.RMM");
        
        registerPattern(
            "com.ericsson.mlne.im.common.physical.SFP");

        // register FA-MOCs for Near-End Baseband
        // module objects
        nearEndMocLut.addRule("PT2010",
            "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_POD_1_0");

        // Nested table shared by the RAU.* and MINI-LINK 6363.* keys below, so a rule added to it
        // applies to both keys; its only rule maps PT2010.* to RAU_Near_End_MC.
        MocToClassLut rauModem = new MocToClassLut();
        rauModem.addRule(Pattern.compile("PT2010.*"),
        "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
        // Pattern keys let a MOC that starts with RAU and carries any suffix match, whereas the
        // string keys in this method each name a single MOC.
        nearEndMocLut.addRule(Pattern.compile("RAU.*"), rauModem);
        nearEndMocLut.addRule(Pattern.compile("MINI-LINK 6363.*"), rauModem);
        
        // register FA-MOCs for Near-End module objects
        nearEndMocLut.addRule("RMM",
            "com.ericsson.mlne.im.barebone.npu.RMM");
        
        nearEndMocLut.addRule("LC-SFP",
            "com.ericsson.mlne.im.common.physical.SFP");

        // register FA-MOCs for Far-End module objects
        farEndMocLut.addRule("CN 500",
            "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN_Far_End");
        // CN 500, CN 210 and CN 510 all resolve to MMU2_CN_Far_End, while the MMU-prefixed and R2
        // names below map to the model-specific MMU_CN_210 and MMU_CN_510 classes, so the exact
        // reported string picks the class.
        farEndMocLut.addRule("CN 210",
            "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN_Far_End");
        farEndMocLut.addRule("CN 510",
            "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN_Far_End");
        farEndMocLut.addRule("PT2010",
            "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_POD_1_0_Far_End");
        farEndMocLut.addRule("MMU CN 210",
            "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210_Far_End");
        farEndMocLut.addRule("MMU CN 510",
            "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510_Far_End");
        farEndMocLut.addRule("CN 510 R2 MMU",
            "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510_Far_End");
        farEndMocLut.addRule("CN 210 R2 MMU",
            "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210_Far_End");

        // PT2020 shares the far-end class of PT2010.
        farEndMocLut.addRule("PT2020",
            "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_POD_1_0_Far_End");
        farEndMocLut.addRule("MMU2 D",
            "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_Far_End");
        farEndMocLut.addRule("MMU2 H",
            "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_H_Far_End");
        farEndMocLut.addRule("MMU2 K",
            "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_K_Far_End");
        farEndMocLut.addRule("MMU3 A",
            "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A_Far_End");
        // Unlike the near-end table, RAU and MINI-LINK 6363 map straight to RAU_Far_End with no
        // nested lookup.
        farEndMocLut.addRule(Pattern.compile("RAU.*"),
            "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End");
        farEndMocLut.addRule(Pattern.compile("MINI-LINK 6363.*"),
        "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End");
        
        // RMM and LC-SFP map to the same classes on both ends.
        farEndMocLut.addRule("RMM",
            "com.ericsson.mlne.im.barebone.npu.RMM");
        farEndMocLut.addRule("LC-SFP",
            "com.ericsson.mlne.im.common.physical.SFP");

        // Unsupported is added to the near-end table only, after every other rule.
        nearEndMocLut.addRule("Unsupported", "com.ericsson.mlne.im.common.physical.Unsupported");
    }
}
