/*
 * Configures the Slot loader with two lookup tables, one for near-end and one for far-end modules,
 * that map a module name to the class created for it. Plain string rules name single modules.
 * Pattern rules cover far-end RAU, TRX and MINI-LNK names, and all three resolve to RAU_Far_End.
 * The same name can map to different classes in the two tables.
 */
package com.ericsson.mlcraft.barebone.discovery;

import java.util.regex.Pattern;

public class MLCN_SlotLoader extends SlotLoader {

    @Override
    protected void init() {
        registerPattern("com.ericsson.mlne.im.common.physical.Slot", null);
        // Each pattern rule lets one entry stand for a whole family of names.
        farEndMocLut.addRule(Pattern.compile("RAU.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End");
        farEndMocLut.addRule(Pattern.compile("TRX.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End");
        // This pattern has no regex metacharacters, so it describes only that literal text.
        farEndMocLut.addRule(Pattern.compile("MINI-LNK 6363"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End");

        // CN 500, CN 210 and CN 510 share the MMU2_CN class at the near end.
        nearEndMocLut.addRule("CN 500", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN");
        nearEndMocLut.addRule("CN 210", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN");
        nearEndMocLut.addRule("CN 510", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN");
        // The MMU-prefixed 710 and 810 names map to radio classes, while the plain CN 710 and CN
        // 810 names below map to NPU classes.
        nearEndMocLut.addRule("MMU CN 710", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_710");
        nearEndMocLut.addRule("MMU CN 810", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_810");
        //r2
        nearEndMocLut.addRule("CN 510 R2", "com.ericsson.mlne.im.barebone.npu.CN_510_R2");
        nearEndMocLut.addRule("CN 210 R2", "com.ericsson.mlne.im.barebone.npu.CN_210_R2");

        nearEndMocLut.addRule("MMU CN 510", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510");
        nearEndMocLut.addRule("MMU CN 210", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210");

        // R2 names with an MMU suffix reuse the classes of MMU CN 510 and MMU CN 210.
        nearEndMocLut.addRule("CN 510 R2 MMU", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510");
        nearEndMocLut.addRule("CN 210 R2 MMU", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210");

        // NPU
        nearEndMocLut.addRule("CN 710", "com.ericsson.mlne.im.barebone.npu.CN_710");
        nearEndMocLut.addRule("CN 810", "com.ericsson.mlne.im.barebone.npu.CN_810");
        nearEndMocLut.addRule("CN 810 R2", "com.ericsson.mlne.im.barebone.npu.CN_810_R2");

        // Ethernet
        nearEndMocLut.addRule("LAN CN 710", "com.ericsson.mlne.im.app.etu.physical.LAN_CN_710");

        // E1
        nearEndMocLut.addRule("E1 CN 810", "com.ericsson.mlne.im.app.ltu.physical.E1_CN_810");
        
        // At the far end, each MMU2 and MMU3 variant gets its own class, while CN 500, CN 210 and
        // CN 510 share MMU2_CN_Far_End.
        farEndMocLut.addRule("MMU2 D", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_Far_End");
        farEndMocLut.addRule("MMU2 H", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_H_Far_End");
        farEndMocLut.addRule("MMU2 K", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_K_Far_End");
        farEndMocLut.addRule("MMU3 A", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A_Far_End");
        farEndMocLut.addRule("CN 500", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN_Far_End");
        farEndMocLut.addRule("CN 210", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN_Far_End");
        // PT2010 and PT2020 map to separate far-end classes.
        farEndMocLut.addRule("PT2010", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_POD_1_0_Far_End");
        farEndMocLut.addRule("PT2020", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_PT2020_Far_End");
        farEndMocLut.addRule("CN 510", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN_Far_End");
        // Unlike the near-end table, the far-end table maps these names to far-end MMU classes.
        farEndMocLut.addRule("MMU CN 710", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_710_Far_End");
        farEndMocLut.addRule("MMU CN 810", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_810_Far_End");

        // At the far end, both the plain and the MMU-suffixed R2 names resolve to the MMU_CN_510
        // and MMU_CN_210 far-end classes.
        farEndMocLut.addRule("CN 510 R2", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510_Far_End");
        farEndMocLut.addRule("CN 210 R2", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210_Far_End");

        farEndMocLut.addRule("MMU CN 510", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510_Far_End");
        farEndMocLut.addRule("MMU CN 210", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210_Far_End");
        farEndMocLut.addRule("CN 510 R2 MMU", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510_Far_End");
        farEndMocLut.addRule("CN 210 R2 MMU", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210_Far_End");
        // Unsupported is added only to the near-end table; the far-end table has no such entry.
        nearEndMocLut.addRule("Unsupported", "com.ericsson.mlne.im.common.physical.Unsupported");
    }
}
