/*
 * Sets up the module-instance loader for this product family by filling inherited tables inside
 * init(). It registers the fully qualified class names the loader may produce. It then fills
 * nearEndMocLut and farEndMocLut with rules that map a reported module name to one of those names.
 * A rule is keyed by a plain string or by a compiled regular expression. The near-end radio-unit
 * rules point to a nested MocToClassLut instead of a class name. MocToClassLut and the base class
 * decide which rule wins when several match.
 */
package com.ericsson.mlcraft.common.discovery;

import com.ericsson.mlcraft.common.util.MocToClassLut;

import java.util.regex.Pattern;

import static java.util.regex.Pattern.compile;

/**
 * Keeps no state of its own: registerPattern, nearEndMocLut and farEndMocLut are all inherited
 * from ModuleInstanceLoader.
 */
public class MLCN_ModuleInstanceLoader extends ModuleInstanceLoader {

    /**
     * Only adds entries and reads nothing back, so the order of calls matters only in how the
     * tables treat overlapping keys such as "CN 810" and "CN 810 R2".
     */
    @Override
    protected void init() {
        registerPattern("com.ericsson.mlne.im.common.physical.Module");

        registerPattern("com.ericsson.mlne.im.barebone.npu.RMM");

        // The MMU2 D, H and K variants are registered here as near-end classes, but no near-end
        // rule below names them; the far-end rules reach their _Far_End counterparts instead.
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D");
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_H");
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_K");
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN");

        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_710");
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_810");

        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210");
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510");

        registerPattern("com.ericsson.mlne.im.barebone.npu.CN_210_R2");
        registerPattern("com.ericsson.mlne.im.barebone.npu.CN_510_R2");

        registerPattern("com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End");

        // These far-end classes are the targets of farEndMocLut rules further down; for example
        // "MMU2 D" leads to MMU2_D_Far_End and "PT2010" to MMU2_POD_1_0_Far_End.
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN_Far_End");
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_710_Far_End");
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_810_Far_End");
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_POD_1_0_Far_End");
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_PT2020_Far_End");
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_Far_End");
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_H_Far_End");
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_K_Far_End");
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A_Far_End");
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210_Far_End");
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510_Far_End");

        registerPattern("com.ericsson.mlne.im.barebone.npu.CN_710");
        registerPattern("com.ericsson.mlne.im.barebone.npu.CN_810");
        registerPattern("com.ericsson.mlne.im.barebone.npu.CN_810_R2");

        registerPattern("com.ericsson.mlne.im.app.etu.physical.LAN_CN_710");

        registerPattern("com.ericsson.mlne.im.app.ltu.physical.E1_CN_810");

        registerPattern("com.ericsson.mlne.im.app.attached.pt.physical.PT");

        // Plain string keys for the near end. Several names share one class: "CN 500", "CN 210"
        // and "CN 510" all lead to MMU2_CN.
        nearEndMocLut.addRule("RMM", "com.ericsson.mlne.im.barebone.npu.RMM");
        nearEndMocLut.addRule("CN 500", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN");
        nearEndMocLut.addRule("CN 210", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN");
        nearEndMocLut.addRule("CN 510", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN");
        nearEndMocLut.addRule("MMU CN 710", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_710");
        nearEndMocLut.addRule("MMU CN 810", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_810");
        nearEndMocLut.addRule("CN 710", "com.ericsson.mlne.im.barebone.npu.CN_710");
        nearEndMocLut.addRule("CN 810", "com.ericsson.mlne.im.barebone.npu.CN_810");
        // "CN 810 R2" is a key of its own, separate from "CN 810", and leads to the R2 class
        // rather than CN_810.
        nearEndMocLut.addRule("CN 810 R2", "com.ericsson.mlne.im.barebone.npu.CN_810_R2");
        nearEndMocLut.addRule("CN 510 R2", "com.ericsson.mlne.im.barebone.npu.CN_510_R2");
        nearEndMocLut.addRule("CN 210 R2", "com.ericsson.mlne.im.barebone.npu.CN_210_R2");
        nearEndMocLut.addRule("MMU CN 210", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210");
        nearEndMocLut.addRule("MMU CN 510", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510");

        nearEndMocLut.addRule("LAN CN 710", "com.ericsson.mlne.im.app.etu.physical.LAN_CN_710");
        nearEndMocLut.addRule("E1 CN 810", "com.ericsson.mlne.im.app.ltu.physical.E1_CN_810");
        // The R2 MMU names reuse the non-R2 MMU classes, so "CN 510 R2 MMU" gives MMU_CN_510, the
        // same class as "MMU CN 510".
        nearEndMocLut.addRule("CN 510 R2 MMU", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510");
        nearEndMocLut.addRule("CN 210 R2 MMU", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210");


        // Second-level table used only through the near-end RAU, TRX and MINI-LINK 6363 rules
        // below. Each of its rules maps to RAU_Near_End_MC.
        final MocToClassLut rauModem = new MocToClassLut();
        
        rauModem.addRule(compile("CN 500.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
        rauModem.addRule(compile("CN 210.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
        // Like the neighbouring rules this one ends in ".*", so "CN 510" and names that start
        // with it, such as "CN 510 R2", match it.
        rauModem.addRule(compile("CN 510.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
        rauModem.addRule(compile("MMU CN 710.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
        rauModem.addRule(compile("MMU CN 810.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
        nearEndMocLut.addRule("CN 710", "com.ericsson.mlne.im.barebone.npu.CN_710");
        nearEndMocLut.addRule("CN 810", "com.ericsson.mlne.im.barebone.npu.CN_810");
        nearEndMocLut.addRule("CN 810 R2", "com.ericsson.mlne.im.barebone.npu.CN_810_R2");
        rauModem.addRule(compile("MMU CN 210.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
        rauModem.addRule(compile("MMU CN 510.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
        nearEndMocLut.addRule("LAN CN 710", "com.ericsson.mlne.im.app.etu.physical.LAN_CN_710");
        nearEndMocLut.addRule("E1 CN 810", "com.ericsson.mlne.im.app.ltu.physical.E1_CN_810");
        // "CN 510.*" and "CN 210.*" above already match names that start with "CN 510 R2 MMU" or
        // "CN 210 R2 MMU". These narrower patterns lead to the same class, so their place in the
        // order does not change the result.
        rauModem.addRule(compile("CN 510 R2 MMU.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
        rauModem.addRule(compile("CN 210 R2 MMU.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");

        // The value is the rauModem table itself, not a class name, so rauModem resolves a
        // near-end name matching one of these keys further. The last key has no wildcard, unlike
        // the two before it.
        nearEndMocLut.addRule(compile("RAU.*"), rauModem);
        nearEndMocLut.addRule(compile("TRX.*"), rauModem);
        nearEndMocLut.addRule(compile("MINI-LINK 6363"), rauModem);

        // The far-end keys mostly mirror the near-end ones but point to _Far_End classes. The CN
        // 710, CN 810, CN 810 R2, LAN CN 710 and E1 CN 810 keys lead to the same classes as on the
        // near end.
        farEndMocLut.addRule("MMU", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_Far_End");
        farEndMocLut.addRule("CN 500", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN_Far_End");
        farEndMocLut.addRule("CN 210", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN_Far_End");
        farEndMocLut.addRule("CN 510", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN_Far_End");
        farEndMocLut.addRule("MMU CN 710", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_710_Far_End");
        farEndMocLut.addRule("MMU CN 810", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_810_Far_End");
        farEndMocLut.addRule("CN 710", "com.ericsson.mlne.im.barebone.npu.CN_710");
        farEndMocLut.addRule("CN 810", "com.ericsson.mlne.im.barebone.npu.CN_810");
        farEndMocLut.addRule("CN 810 R2", "com.ericsson.mlne.im.barebone.npu.CN_810_R2");
        farEndMocLut.addRule("LAN CN 710", "com.ericsson.mlne.im.app.etu.physical.LAN_CN_710");
        farEndMocLut.addRule("E1 CN 810", "com.ericsson.mlne.im.app.ltu.physical.E1_CN_810");
        // Keys use spaces where the class names use underscores; "MMU2 H" leads to MMU2_H_Far_End.
        farEndMocLut.addRule("MMU2 D", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_Far_End");
        farEndMocLut.addRule("MMU2 H", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_H_Far_End");
        farEndMocLut.addRule("MMU2 K", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_K_Far_End");
        farEndMocLut.addRule("MMU3 A", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A_Far_End");
        farEndMocLut.addRule("PT2010", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_POD_1_0_Far_End");
        farEndMocLut.addRule("PT2020", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_PT2020_Far_End");
        farEndMocLut.addRule("MMU CN 210", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210_Far_End");
        farEndMocLut.addRule("MMU CN 510", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510_Far_End");
        farEndMocLut.addRule("CN 510 R2 MMU", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510_Far_End");
        farEndMocLut.addRule("CN 210 R2 MMU", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210_Far_End");
        // On the far end, radio-unit names map straight to RAU_Far_End with no nested table,
        // unlike the near-end rules that hand off to rauModem.
        farEndMocLut.addRule(compile("RAU.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End");
        farEndMocLut.addRule(compile("TRX.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End");
        farEndMocLut.addRule(compile("MINI-LINK 6363"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End");

        // Only the near-end table has a rule for "Unsupported"; no far-end rule uses this key.
        nearEndMocLut.addRule("Unsupported", "com.ericsson.mlne.im.common.physical.Unsupported");

        // The SFP classes, near and far end, are registered here so the SFP rules below have
        // targets.
        registerPattern("com.ericsson.mlne.im.common.physical.SFPe");
        registerPattern("com.ericsson.mlne.im.common.physical.SFPo");
        registerPattern("com.ericsson.mlne.im.common.physical.SFP_Unknown");

        registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFPe_Far_End");
        registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFPo_Far_End");
        registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFP_Far_End");

        nearEndMocLut.addRule("SFPe", "com.ericsson.mlne.im.common.physical.SFPe");
        nearEndMocLut.addRule("SFPo", "com.ericsson.mlne.im.common.physical.SFPo");
        nearEndMocLut.addRule("SFP Unknown", "com.ericsson.mlne.im.common.physical.SFP_Unknown");
        // Matches SFP or SFP+ names that mention electrical or BASE-T; the empty alternative in
        // (\\+|) makes the plus optional. Example: "SFP+ 10GBASE-T" fits the second branch and
        // leads to SFPe.
        nearEndMocLut.addRule(compile("SFP(\\+|).*electrical.*|SFP(\\+|).*BASE-T.*"), "com.ericsson.mlne.im.common.physical.SFPe");
        // Optical modules are recognised by a trailing "nm". For example "SFP 1310nm" leads to
        // SFPo, while a name with text after "nm" does not fit this pattern as a whole.
        nearEndMocLut.addRule(compile("SFP.*nm"), "com.ericsson.mlne.im.common.physical.SFPo");
        // Pattern key with no wildcard. It leads to SFP_Unknown, the same class as the plain key
        // "SFP Unknown".
        nearEndMocLut.addRule(compile("unidentifiable"), "com.ericsson.mlne.im.common.physical.SFP_Unknown");

        // Fallback for any "SFP " or "SFP+ " name that is not "Unknown" and does not contain
        // STM1e. Example: "SFP+ LR" maps to SFPo, while "SFP Unknown" and "SFP STM1e" do not
        // match. Both tables share this pattern, and each maps it to its own SFPo class.
        final Pattern sfpo = compile("SFP(\\+|) (?!Unknown|.*STM1e).*");
        nearEndMocLut.addRule(sfpo, "com.ericsson.mlne.im.common.physical.SFPo");
        farEndMocLut.addRule(sfpo, "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFPo_Far_End");

        // Far-end exact names map to the far-end SFP classes, and the shared pattern above sends
        // other SFP names to the far-end SFPo class.
        farEndMocLut.addRule("SFPe", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFPe_Far_End");
        farEndMocLut.addRule("SFPo", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFPo_Far_End");
        // A bare "SFP" and "SFP Unknown" both lead to the generic SFP_Far_End. The shared pattern
        // can match neither: it needs a space after SFP or SFP+, and its lookahead rejects
        // Unknown.
        farEndMocLut.addRule("SFP", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFP_Far_End");
        farEndMocLut.addRule("SFP Unknown", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFP_Far_End");

        // The PT radio channel gets a near-end rule only; the same name appears in the mocToClass
        // maps of the module and port loaders, with the same PT class.
        nearEndMocLut.addRule("PT Radio Channel", "com.ericsson.mlne.im.app.attached.pt.physical.PT");

    }
}
