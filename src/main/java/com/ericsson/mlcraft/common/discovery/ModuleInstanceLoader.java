/*
 * Maps the physical module at an index of a network element to a concrete model class and an
 * instance id. The constructor runs init, which registers each accepted class name through
 * registerPattern. init also fills the inherited nearEndMocLut and farEndMocLut with literal and
 * regex rules keyed by reported model strings, plus one nested table that picks a radio unit class
 * by modem. getInstances then reads the index from a search MOID and takes the model string from
 * mltnEntityCache. It builds an id from model and index, asks findClass for the class and returns
 * the result through addInstance. Both tables must be filled before any lookup, and construction
 * does that.
 */
package com.ericsson.mlcraft.common.discovery;

import com.ericsson.mlcraft.common.topology.MLNE_PhysInfo;
import com.ericsson.mlcraft.common.util.MocToClassLut;
import com.ericsson.mlcraft.common.util.Util;

import java.util.regex.Pattern;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.OperationException;

/**
 * Relies on members inherited from MLNE_InstanceLoader: registerPattern, the two rule tables,
 * findClass, addInstance, mltnEntityCache and resource. It declares no fields of its own, so all
 * state it touches lives in the parent.
 */
public class ModuleInstanceLoader extends MLNE_InstanceLoader {

    /**
     * init() runs from the constructor, so a subclass that overrides it runs before its own field
     * initializers have been assigned.
     */
    public ModuleInstanceLoader() {
        // Because the tables are filled here, a newly built loader can answer getInstances
        // straight away; no other setup call is needed first.
        init();
    }

    /**
     * Fills two tables: class names this loader accepts, and lookup rules that turn the model
     * string reported by a module into a class name. Near-end rules are for modules in this node;
     * far-end rules are for modules seen over a radio link.
     */
    protected void init() {
        // Barebone classes
        registerPattern("com.ericsson.mlne.im.common.physical.Module");
        // Every concrete class a rule below can resolve to must also be accepted here for
        // findClass to resolve it. Add new hardware in both places.
        registerPattern("com.ericsson.mlne.im.barebone.power.PFU1");
        // The PFU variant classes share the power package; the near-end keys below put a space
        // before the letter, so "PFU3 B" resolves to PFU3_B.
        registerPattern("com.ericsson.mlne.im.barebone.power.PFU2");
        registerPattern("com.ericsson.mlne.im.barebone.power.PFU3");
        registerPattern("com.ericsson.mlne.im.barebone.power.PFU3_B");
        registerPattern("com.ericsson.mlne.im.barebone.power.PFU3_C");
        // RMM is placed in the npu package, and its near-end key is the same text as the class's
        // simple name.
        registerPattern("com.ericsson.mlne.im.barebone.npu.RMM");
        registerPattern("com.ericsson.mlne.im.barebone.fan.FAU2");
        registerPattern("com.ericsson.mlne.im.barebone.fan.FAU2_B");
        registerPattern("com.ericsson.mlne.im.barebone.fan.FAU_External");
        registerPattern("com.ericsson.mlne.im.barebone.fan.FAU1");
        registerPattern("com.ericsson.mlne.im.barebone.fan.FAU2_External");
        registerPattern("com.ericsson.mlne.im.barebone.fan.FAU4");
        registerPattern("com.ericsson.mlne.im.barebone.fan.FAU4_B");
        registerPattern("com.ericsson.mlne.im.barebone.fan.FAU1x01");
        // Processor board classes; each class name is its model string with spaces turned into
        // underscores, e.g. key "NPU3 D" resolves to NPU3_D.
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU1_B");
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU2");
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU_8x2");
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU3");
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU3_B");
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU3_C");
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU3_D");
        // Numbered boards follow the same convention: "NPU 1001" resolves to NPU_1001.
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU_1001");
        // These CN classes are the targets of processor keys such as "CN 210 R2"; the modem
        // strings of the same boards select MMU_CN_210 and MMU_CN_510 instead.
        registerPattern("com.ericsson.mlne.im.barebone.npu.CN_210_R2");
        registerPattern("com.ericsson.mlne.im.barebone.npu.CN_510_R2");
        registerPattern("com.ericsson.mlne.im.barebone.npu.CN_ML6651");
        registerPattern("com.ericsson.mlne.im.barebone.npu.CN_ML6366");
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU1_C");
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU1_D");
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU_1002");
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU_1003");
        registerPattern("com.ericsson.mlne.im.barebone.npu.PNM_1001");
        // CN_810 and CN_810_R2 are separate classes, selected by the separate keys "CN 810" and
        // "CN 810 R2".
        registerPattern("com.ericsson.mlne.im.barebone.npu.CN_710");
        registerPattern("com.ericsson.mlne.im.barebone.npu.CN_810");
        registerPattern("com.ericsson.mlne.im.barebone.npu.CN_810_R2");

        // Traffic Interface - ETU
        registerPattern("com.ericsson.mlne.im.app.etu.physical.ETU1001"); // ETU 1001
        // Trailing comments give the model string that selects each class in the near-end table;
        // the class name drops the space, as "ETU 1001" to ETU1001.
        registerPattern("com.ericsson.mlne.im.app.etu.physical.ETU2"); // ETU 2
        registerPattern("com.ericsson.mlne.im.app.etu.physical.ETU3"); // ETU 3
        registerPattern("com.ericsson.mlne.im.app.etu.physical.ETU2_B"); // ETU 2B

        // Traffic Interface - LTU
        registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_16x2"); // LTU 16x2
        // Slashes in model strings become underscores in class names, so "LTU 16/1" selects
        // LTU_16_1.
        registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_16_1"); // LTU 16/1
        registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_1001"); // LTU 1001
        registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_1002"); // LTU 1002
        registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_32_1"); // LTU 32/1
        registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_B_32_1"); // LTU B 32/1
        // The "e/o" board is a different key and class from "LTU 155e": LTU_155_eo against
        // LTU_155e.
        registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_155_eo"); // LTU 155e/o
        registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_155e"); // LTU 155e
        // LTU2_155 has no trailing comment; its near-end key is "LTU2 155".
        registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU2_155");
        registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_12x2"); // LTU 12x2
        registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU3_12_1"); // LTU3 12/1
        registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_B_155"); // LTU B 155
        // LTU_3_3 is keyed by "LTU 3/3" further down, beside the PT rule rather than with the
        // other LTU keys.
        registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_3_3"); // LTU 3/3

        // Traffic Interface - SMU
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.smu.xf_mle.SMU2"); // SMU 2

        // Traffic Interface - AAU
        registerPattern("com.ericsson.mlne.im.app.aau.physical.AAU"); // AAU

        // Modem
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2"); // MMU 2
        // MMU2 lives in the xf_mle package while MMU2_B and the later letters live in xf_mlne, so
        // full names must be copied exactly.
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B"); // MMU 2 B
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C"); // MMU 2 C
        // MMU2_CS is a class of its own, apart from MMU2_C, and is selected by "MMU2 CS" and "MMU2
        // CS 4/1".
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS");
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D"); // MMU 2 D
        // The E and F modems sit in the sdh package instead of pdh, matching the "155" in their
        // model strings.
        registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_E"); // MMU 2 E 155
        registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_F"); // MMU 2 F 155
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_H"); // MMU 2H
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_K"); // MMU 2K
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A"); // MMU 3A
        // MMU3_B is also in sdh, while MMU3_A stays in pdh.
        registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B"); // MMU 3B
        // These modem classes use the rlv4 package, with no xf_mle or xf_mlne level.
        registerPattern("com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU4_A");
        registerPattern("com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_1002");
        registerPattern("com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_1001");
        // PNM_1001_SC is registered among the modems, while PNM_1001 without the suffix is
        // registered as a processor board.
        registerPattern("com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.PNM_1001_SC");

        // ANSI
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU1_B_ANSI");
        // ANSI variants are classes apart from the base boards; their near-end keys carry an "A",
        // "BA" or "ANSI" suffix or a DS1 count.
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU2_ANSI");
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU1_ANSI");
        registerPattern("com.ericsson.mlne.im.app.etu.physical.ETU2_ANSI");
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_ANSI");
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_ANSI");
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_ANSI");
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_ANSI");
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.smu.xf_mle.SMU2_ANSI");
        // SMU_16xDS1 sits in the mle package, not in xf_mle like SMU2_ANSI.
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.smu.mle.SMU_16xDS1");
        registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_12xDS1");
        registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_16xDS1");
        registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_155_ANSI");

        // Far-end classes carry a _Far_End suffix and are the targets of the farEndMocLut rules
        // further down.
        registerPattern("com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End");
        registerPattern("com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X");
        registerPattern("com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Far_End");
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.mle.MMU_Far_End");
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_Far_End");
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_Far_End");
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_Far_End");
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS_Far_End");
        // MMU2_CN_Far_End is shared by the far-end keys "CN 500", "CN 210" and "CN 510".
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN_Far_End");
        // Each of these CN far-end classes is selected by its own "MMU CN ..." or "... R2 MMU"
        // key.
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_710_Far_End");
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_810_Far_End");
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210_Far_End");
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510_Far_End");
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_Far_End");
        // The E, F and MMU3_B far-end classes stay in the sdh package, mirroring their near-end
        // classes.
        registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_E_Far_End");
        registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_F_Far_End");
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_H_Far_End");
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_K_Far_End");
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A_Far_End");
        registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B_Far_End");

        // ANSI far-end modems, selected by the "xDS1", "BA", "CA" and "DA" far-end keys.
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_ANSI_Far_End");
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_ANSI_Far_End");
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_ANSI_Far_End");
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_ANSI_Far_End");

        // SFP
        registerPattern("com.ericsson.mlne.im.common.physical.SFPe");
        // These near-end SFP classes share the common.physical package with the generic Module
        // class and are reached both by literal keys and by regex rules.
        registerPattern("com.ericsson.mlne.im.common.physical.SFPo");
        registerPattern("com.ericsson.mlne.im.common.physical.SFP_Unknown");

        // Far-end SFP classes live in the sdh modem package, so the far-end literal SFP keys
        // resolve outside common.physical.
        registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFPe_Far_End");
        registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFPo_Far_End");
        // SFP_Far_End is the target of both "SFP" and "SFP Unknown" in the far-end table.
        registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFP_Far_End");

        // SAU3
        registerPattern("com.ericsson.mlne.im.app.sau.physical.SAU3");

        // SXU3
        registerPattern("com.ericsson.mlne.im.app.sxu.physical.SXU3");

        // RPS
        registerPattern("com.ericsson.mlne.im.app.rps.physical.RPS");

        // Attached PT
        registerPattern("com.ericsson.mlne.im.app.attached.pt.physical.PT");

        // Literal near-end rules start here: each key is a complete model string as the module
        // reports it.
        nearEndMocLut.addRule("PFU1", "com.ericsson.mlne.im.barebone.power.PFU1");
        nearEndMocLut.addRule("PFU2", "com.ericsson.mlne.im.barebone.power.PFU2");
        nearEndMocLut.addRule("PFU3", "com.ericsson.mlne.im.barebone.power.PFU3");
        // Keys are the module's reported model strings, with spaces, so they differ from the
        // underscore class names.
        nearEndMocLut.addRule("PFU3 B", "com.ericsson.mlne.im.barebone.power.PFU3_B");
        nearEndMocLut.addRule("PFU3 C", "com.ericsson.mlne.im.barebone.power.PFU3_C");
        nearEndMocLut.addRule("RMM", "com.ericsson.mlne.im.barebone.npu.RMM");
        // PFU 1101, 1201 and 1301 each map to a class of their own in the power package.
        nearEndMocLut.addRule("PFU 1101", "com.ericsson.mlne.im.barebone.power.PFU_1101");
        nearEndMocLut.addRule("PFU 1201", "com.ericsson.mlne.im.barebone.power.PFU_1201");
        nearEndMocLut.addRule("PFU 1301", "com.ericsson.mlne.im.barebone.power.PFU_1301");
        // "NPU1 B" and the ANSI "NPU1 BA" are listed as separate keys and map to NPU1_B and
        // NPU1_B_ANSI.
        nearEndMocLut.addRule("NPU1 B", "com.ericsson.mlne.im.barebone.npu.NPU1_B");
        nearEndMocLut.addRule("NPU2", "com.ericsson.mlne.im.barebone.npu.NPU2");
        // NPU3 and its B, C and D letters map one to one onto classes.
        nearEndMocLut.addRule("NPU3", "com.ericsson.mlne.im.barebone.npu.NPU3");
        nearEndMocLut.addRule("NPU3 B", "com.ericsson.mlne.im.barebone.npu.NPU3_B");
        nearEndMocLut.addRule("NPU3 C", "com.ericsson.mlne.im.barebone.npu.NPU3_C");
        nearEndMocLut.addRule("NPU3 D", "com.ericsson.mlne.im.barebone.npu.NPU3_D");
        nearEndMocLut.addRule("NPU 1001", "com.ericsson.mlne.im.barebone.npu.NPU_1001");
        // "CN 210 R2" selects the processor class, while "CN 210 R2 MMU" further down selects the
        // modem class MMU_CN_210; the trailing word keeps the keys apart.
        nearEndMocLut.addRule("CN 210 R2", "com.ericsson.mlne.im.barebone.npu.CN_210_R2");
        nearEndMocLut.addRule("CN 510 R2", "com.ericsson.mlne.im.barebone.npu.CN_510_R2");
        nearEndMocLut.addRule("NPU1 C", "com.ericsson.mlne.im.barebone.npu.NPU1_C");
        nearEndMocLut.addRule("NPU1 D", "com.ericsson.mlne.im.barebone.npu.NPU1_D");
        nearEndMocLut.addRule("NPU 1002", "com.ericsson.mlne.im.barebone.npu.NPU_1002");
        nearEndMocLut.addRule("NPU 1003", "com.ericsson.mlne.im.barebone.npu.NPU_1003");
        // "PNM 1001" selects the processor class PNM_1001, whereas "PNM 1001 SC" selects the modem
        // class PNM_1001_SC.
        nearEndMocLut.addRule("PNM 1001", "com.ericsson.mlne.im.barebone.npu.PNM_1001");
        nearEndMocLut.addRule("CN 710", "com.ericsson.mlne.im.barebone.npu.CN_710");
        nearEndMocLut.addRule("CN 810", "com.ericsson.mlne.im.barebone.npu.CN_810");
        nearEndMocLut.addRule("CN 810 R2", "com.ericsson.mlne.im.barebone.npu.CN_810_R2");
        nearEndMocLut.addRule("NPU 8x2", "com.ericsson.mlne.im.barebone.npu.NPU_8x2");
        // An ATU NPU is modelled with the NPU2 class.
        nearEndMocLut.addRule("ATU NPU", "com.ericsson.mlne.im.barebone.npu.NPU2");

        // "ETU 1001" keeps a space while "ETU2" and "ETU3" have none, matching how each board
        // reports itself.
        nearEndMocLut.addRule("ETU 1001", "com.ericsson.mlne.im.app.etu.physical.ETU1001");
        nearEndMocLut.addRule("ETU2", "com.ericsson.mlne.im.app.etu.physical.ETU2");
        nearEndMocLut.addRule("ETU3", "com.ericsson.mlne.im.app.etu.physical.ETU3");
        nearEndMocLut.addRule("ETU2 B", "com.ericsson.mlne.im.app.etu.physical.ETU2_B");

        // LTU keys follow the slash-to-underscore rule, e.g. "LTU 32/1" to LTU_32_1.
        nearEndMocLut.addRule("LTU 16x2", "com.ericsson.mlne.im.app.ltu.physical.LTU_16x2");
        nearEndMocLut.addRule("LTU 16/1", "com.ericsson.mlne.im.app.ltu.physical.LTU_16_1");
        nearEndMocLut.addRule("LTU 1001", "com.ericsson.mlne.im.app.ltu.physical.LTU_1001");
        nearEndMocLut.addRule("LTU 1002", "com.ericsson.mlne.im.app.ltu.physical.LTU_1002");
        nearEndMocLut.addRule("LTU 32/1", "com.ericsson.mlne.im.app.ltu.physical.LTU_32_1");
        // The "B" in "LTU B 32/1" comes before the capacity, and the class keeps that order:
        // LTU_B_32_1.
        nearEndMocLut.addRule("LTU B 32/1", "com.ericsson.mlne.im.app.ltu.physical.LTU_B_32_1");
        nearEndMocLut.addRule("LTU 155e/o", "com.ericsson.mlne.im.app.ltu.physical.LTU_155_eo");
        // "LTU 155e" and "LTU 155e/o" are separate keys with separate classes.
        nearEndMocLut.addRule("LTU 155e", "com.ericsson.mlne.im.app.ltu.physical.LTU_155e");
        nearEndMocLut.addRule("LTU2 155", "com.ericsson.mlne.im.app.ltu.physical.LTU2_155");
        nearEndMocLut.addRule("LTU 12x2", "com.ericsson.mlne.im.app.ltu.physical.LTU_12x2");
        nearEndMocLut.addRule("LTU3 12/1", "com.ericsson.mlne.im.app.ltu.physical.LTU3_12_1");
        // Two spellings of the same board, with and without spaces, resolve to the same class;
        // likewise SXU3B and SXU3 B below.
        nearEndMocLut.addRule("LTU155B", "com.ericsson.mlne.im.app.ltu.physical.LTU_B_155");
        // Both spellings must stay, since whichever one the module reports is looked up as
        // written.
        nearEndMocLut.addRule("LTU B 155", "com.ericsson.mlne.im.app.ltu.physical.LTU_B_155");

        // SMU2 is in the xf_mle package, at the same level as MMU2.
        nearEndMocLut.addRule("SMU2", "com.ericsson.mlne.im.app.rl.pdh.physical.smu.xf_mle.SMU2");

        nearEndMocLut.addRule("AAU", "com.ericsson.mlne.im.app.aau.physical.AAU");

        nearEndMocLut.addRule("SAU3", "com.ericsson.mlne.im.app.sau.physical.SAU3");
        nearEndMocLut.addRule("SXU3B", "com.ericsson.mlne.im.app.sxu.physical.SXU3_B");
        nearEndMocLut.addRule("SXU3 B", "com.ericsson.mlne.im.app.sxu.physical.SXU3_B");

        // Each capacity variant of a modem is its own key but resolves to the same class; keep new
        // variants mapped to the class of their family.
        nearEndMocLut.addRule("MMU2 4", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2");
        // The MMU2 "4" capacity strings all give the xf_mle class; "MMU2 4xDS1" is not among these
        // keys and resolves to MMU2_ANSI instead.
        nearEndMocLut.addRule("MMU2 4-8", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2");
        nearEndMocLut.addRule("MMU2 4-16", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2");
        nearEndMocLut.addRule("MMU2 4-34", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2");
        // Bare "MMU2 B" and its four capacity strings give MMU2_B; the same five keys appear in
        // the far-end table with MMU2_B_Far_End.
        nearEndMocLut.addRule("MMU2 B", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B");
        nearEndMocLut.addRule("MMU2 B 4", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B");
        nearEndMocLut.addRule("MMU2 B 4-8", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B");
        nearEndMocLut.addRule("MMU2 B 4-16", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B");
        nearEndMocLut.addRule("MMU2 B 4-34", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B");
        // The C family runs up to "4-64", one step above the B family's "4-34".
        nearEndMocLut.addRule("MMU2 C", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C");
        nearEndMocLut.addRule("MMU2 C 4-16", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C");
        nearEndMocLut.addRule("MMU2 C 4-34", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C");
        nearEndMocLut.addRule("MMU2 C 4-64", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C");
        // "MMU2 CS" is not a capacity variant of "MMU2 C"; it has its own class.
        nearEndMocLut.addRule("MMU2 CS", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS");
        nearEndMocLut.addRule("MMU2 CS 4/1", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS");
        nearEndMocLut.addRule("MMU2 D", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D");
        // The E and F keys include "155" and select sdh package classes.
        nearEndMocLut.addRule("MMU2 E 155", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_E");
        nearEndMocLut.addRule("MMU2 F 155", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_F");
        nearEndMocLut.addRule("MMU2 H", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_H");
        nearEndMocLut.addRule("MMU2 K", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_K");
        // MMU3 A stays in pdh while MMU3 B goes to sdh, so the two letters of one family land in
        // different packages.
        nearEndMocLut.addRule("MMU3 A", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A");
        nearEndMocLut.addRule("MMU3 B", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B");
        // These four keys select rlv4 package classes.
        nearEndMocLut.addRule("MMU4 A", "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU4_A");
        nearEndMocLut.addRule("MMU 1002", "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_1002");
        nearEndMocLut.addRule("MMU 1001", "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_1001");
        nearEndMocLut.addRule("PNM 1001 SC", "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.PNM_1001_SC");

        // Two spellings select each modem class: "MMU CN 210" and "CN 210 R2 MMU" both give
        // MMU_CN_210, and the 510 pair gives MMU_CN_510.
        nearEndMocLut.addRule("MMU CN 210", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210");
        nearEndMocLut.addRule("MMU CN 510", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510");
        nearEndMocLut.addRule("CN 510 R2 MMU", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510");
        nearEndMocLut.addRule("CN 210 R2 MMU", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210");

        // Several MINI-LINK 6651 and 6366 model strings collapse to one class each; getInstances
        // then rewrites the instance id for these two classes.
        nearEndMocLut.addRule("MINI-LINK 6651 MMU", "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_ML6651");
        // The "/1" and "/2" variants share MMU_ML6651, which is why getInstances treats them as
        // one.
        nearEndMocLut.addRule("MMU 6651/1", "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_ML6651");
        nearEndMocLut.addRule("MMU 6651/2", "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_ML6651");
        // The 6366 variants "/1" and "/4" both give MMU_ML6366.
        nearEndMocLut.addRule("MMU 6366/1", "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_ML6366");
        nearEndMocLut.addRule("MMU 6366/4", "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_ML6366");

        // ATU modems
        nearEndMocLut.addRule("ATU MMU2", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2");
        // ATU modems use the same classes as their plain counterparts: "ATU MMU2 B" gives MMU2_B.
        nearEndMocLut.addRule("ATU MMU2 B", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B");

        // RPS support
        nearEndMocLut.addRule("RPS", "com.ericsson.mlne.im.app.rps.physical.RPS");

        // ANSI processor keys: "NPU1 BA" and "NPU2 A" add an A to the base key, while "NPU1 ANSI"
        // spells it out.
        nearEndMocLut.addRule("NPU1 BA", "com.ericsson.mlne.im.barebone.npu.NPU1_B_ANSI");
        nearEndMocLut.addRule("NPU2 A", "com.ericsson.mlne.im.barebone.npu.NPU2_ANSI");
        nearEndMocLut.addRule("NPU1 ANSI", "com.ericsson.mlne.im.barebone.npu.NPU1_ANSI");

        // "ETU2 A" gives ETU2_ANSI, whereas plain "ETU2" gives ETU2.
        nearEndMocLut.addRule("ETU2 A", "com.ericsson.mlne.im.app.etu.physical.ETU2_ANSI");

        // Three DS1 capacity strings collapse to MMU2_ANSI, the same way the E1 capacity strings
        // collapse to MMU2.
        nearEndMocLut.addRule("MMU2 4xDS1", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_ANSI");
        nearEndMocLut.addRule("MMU2 4-16xDS1", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_ANSI");
        nearEndMocLut.addRule("MMU2 8-16xDS1", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_ANSI");

        // "MMU2 BA", "MMU2 CA" and "MMU2 DA" append an A to the letter and each select the _ANSI
        // class of that letter.
        nearEndMocLut.addRule("MMU2 BA", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_ANSI");

        nearEndMocLut.addRule("MMU2 CA", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_ANSI");

        nearEndMocLut.addRule("MMU2 DA", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_ANSI");

        // SMU2_ANSI is in xf_mle and SMU_16xDS1 in mle, so the two ANSI SMU keys point into
        // different packages.
        nearEndMocLut.addRule("SMU2 ANSI", "com.ericsson.mlne.im.app.rl.pdh.physical.smu.xf_mle.SMU2_ANSI");
        nearEndMocLut.addRule("SMU 16xDS1", "com.ericsson.mlne.im.app.rl.pdh.physical.smu.mle.SMU_16xDS1");

        // LTU ANSI keys; each selects its own class rather than an ANSI subclass of the E1 board.
        nearEndMocLut.addRule("LTU 12xDS1", "com.ericsson.mlne.im.app.ltu.physical.LTU_12xDS1");
        nearEndMocLut.addRule("LTU 16xDS1", "com.ericsson.mlne.im.app.ltu.physical.LTU_16xDS1");
        nearEndMocLut.addRule("LTU 155 ANSI", "com.ericsson.mlne.im.app.ltu.physical.LTU_155_ANSI");

        nearEndMocLut.addRule("LTU 3/3", "com.ericsson.mlne.im.app.ltu.physical.LTU_3_3");
        // "PT Radio Channel" selects the attached PT class.
        nearEndMocLut.addRule("PT Radio Channel", "com.ericsson.mlne.im.app.attached.pt.physical.PT");

        // These literal keys have no space after "SFP", so the catch-all optical pattern, which
        // needs a space, does not fit "SFPe" or "SFPo"; neither ends in "nm" nor contains
        // "electrical" or "BASE-T".
        nearEndMocLut.addRule("SFPe", "com.ericsson.mlne.im.common.physical.SFPe");
        nearEndMocLut.addRule("SFPo", "com.ericsson.mlne.im.common.physical.SFPo");
        // "SFP Unknown" selects SFP_Unknown, the same class the "unidentifiable" pattern gives.
        nearEndMocLut.addRule("SFP Unknown", "com.ericsson.mlne.im.common.physical.SFP_Unknown");

        // Regex rules catch SFP strings that vary, where a literal key cannot be listed.
        // "SFP(\\+|)" allows an optional plus sign, so "SFP+ ... BASE-T ..." and "SFP ...
        // electrical ..." both resolve to SFPe.
        nearEndMocLut.addRule(Pattern.compile("SFP(\\+|).*electrical.*|SFP(\\+|).*BASE-T.*"), "com.ericsson.mlne.im.common.physical.SFPe");
        // Optical SFPs are recognised by a string that starts with "SFP" and ends in a wavelength
        // in "nm".
        nearEndMocLut.addRule(Pattern.compile("SFP.*nm"), "com.ericsson.mlne.im.common.physical.SFPo");
        // The pattern has no wildcards, so it targets one fixed text rather than a family of
        // strings.
        nearEndMocLut.addRule(Pattern.compile("unidentifiable"), "com.ericsson.mlne.im.common.physical.SFP_Unknown");
        // STM1e SFPs are electrical even though they would otherwise fit the broad optical pattern
        // below, so this rule sends them to SFPe. It is shared by both tables, so a far-end STM1e
        // string resolves to the near-end SFPe class, not SFPe_Far_End.
        Pattern sfpe = Pattern.compile("SFP.*STM1e");
        // Pattern objects are immutable, so one compiled instance can be handed to both tables.
        nearEndMocLut.addRule(sfpe, "com.ericsson.mlne.im.common.physical.SFPe");
        farEndMocLut.addRule(sfpe, "com.ericsson.mlne.im.common.physical.SFPe");
        // The negative lookahead keeps "SFP Unknown" and any STM1e string out of this catch-all.
        // Every other "SFP " or "SFP+ " string counts as optical. It is shared with the far-end
        // table, which maps it to the far-end SFPo class.
        Pattern sfpo = Pattern.compile("SFP(\\+|) (?!Unknown|.*STM1e).*");
        // Worked case: "SFP LX" has "SFP", an empty optional group, a space, then neither
        // "Unknown" nor "STM1e", so the lookahead passes and it gives SFPo; "SFP+ STM1e" fails the
        // lookahead.
        nearEndMocLut.addRule(sfpo, "com.ericsson.mlne.im.common.physical.SFPo");
        // The far-end table gives SFPo_Far_End for the same strings.
        farEndMocLut.addRule(sfpo, "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFPo_Far_End");

        // Nested table for RAU, TRX and MINI-LINK 6363 entries: the radio unit class depends on
        // the modem it pairs with. Only MMU2 4 variants and ATU MMU2 give RAU_XF_MLE; every other
        // modem listed gives RAU_Near_End_MC.
        MocToClassLut rauModem = new MocToClassLut();
        // The trailing ".*" covers every speed variant, e.g. "MMU2 4", "MMU2 4-16" and "MMU2
        // 4xDS1" all give RAU_XF_MLE.
        rauModem.addRule(Pattern.compile("MMU2 4.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_XF_MLE");
        // Unlike the MMU2 4 rule, this one has no trailing ".*", and "ATU MMU2 B" gets its own
        // rule further down with a different class.
        rauModem.addRule(Pattern.compile("ATU MMU2"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_XF_MLE");
        // "MMU2 B.*" also fits the ANSI string "MMU2 BA", so a radio paired with that modem gets
        // RAU_Near_End_MC.
        rauModem.addRule(Pattern.compile("MMU2 B.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
        rauModem.addRule(Pattern.compile("ATU MMU2 B"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
        // "MMU2 C.*" also matches "MMU2 CS...". Both map to the same class, so the order of this
        // rule and the next one has no effect on the result.
        rauModem.addRule(Pattern.compile("MMU2 C.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
        rauModem.addRule(Pattern.compile("MMU2 CS.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
        // "MMU2 D.*" likewise covers the ANSI string "MMU2 DA".
        rauModem.addRule(Pattern.compile("MMU2 D.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
        // "MMU2 E.*" covers the "MMU2 E 155" key used in the main table.
        rauModem.addRule(Pattern.compile("MMU2 E.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
        rauModem.addRule(Pattern.compile("MMU2 F.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
        rauModem.addRule(Pattern.compile("MMU2 H.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
        rauModem.addRule(Pattern.compile("MMU2 K.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
        rauModem.addRule(Pattern.compile("MMU3 A.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
        rauModem.addRule(Pattern.compile("MMU3 B.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
        // The rlv4 modems all pair with RAU_Near_End_MC.
        rauModem.addRule(Pattern.compile("MMU4 A.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
        rauModem.addRule(Pattern.compile("MMU 1002.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
        rauModem.addRule(Pattern.compile("MMU 1001.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
        // The pattern needs the SC suffix, so the processor string "PNM 1001" alone does not fit
        // it.
        rauModem.addRule(Pattern.compile("PNM 1001 SC.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");

        // Each 6651 and 6366 variant string has its own pattern here, though all of them give
        // RAU_Near_End_MC.
        rauModem.addRule(Pattern.compile("MINI-LINK 6651 MMU.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
        rauModem.addRule(Pattern.compile("MMU 6651/1.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
        rauModem.addRule(Pattern.compile("MMU 6651/2.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
        rauModem.addRule(Pattern.compile("MMU 6366/1.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
        rauModem.addRule(Pattern.compile("MMU 6366/4.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");

        // Both CN spellings appear, so either reported form pairs with RAU_Near_End_MC.
        rauModem.addRule(Pattern.compile("MMU CN 210.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
        rauModem.addRule(Pattern.compile("MMU CN 510.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
        rauModem.addRule(Pattern.compile("CN 210 R2 MMU.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
        rauModem.addRule(Pattern.compile("CN 510 R2 MMU.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");

        // These near-end rules hand the lookup to rauModem instead of naming a class directly.
        nearEndMocLut.addRule(Pattern.compile("RAU.*"), rauModem);
        // All three rules share one rauModem object, so a rule added to it changes the result for
        // RAU, TRX and 6363 strings alike.
        nearEndMocLut.addRule(Pattern.compile("TRX.*"), rauModem);
        nearEndMocLut.addRule(Pattern.compile("MINI-LINK 6363.*"), rauModem);

        // Bare "MMU" and "SMU" are generic far-end names and fall back to the MMU2 and SMU2
        // far-end classes.
        farEndMocLut.addRule("MMU", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_Far_End");
        // "SMU" resolves to SMU2_Far_End in the xf_mle smu package.
        farEndMocLut.addRule("SMU", "com.ericsson.mlne.im.app.rl.pdh.physical.smu.xf_mle.SMU2_Far_End");

        // These far-end capacity keys repeat the near-end MMU2, B and C keys; a new variant needs
        // an entry in both tables.
        farEndMocLut.addRule("MMU2 4", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_Far_End");
        farEndMocLut.addRule("MMU2 4-8", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_Far_End");
        farEndMocLut.addRule("MMU2 4-16", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_Far_End");
        farEndMocLut.addRule("MMU2 4-34", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_Far_End");
        farEndMocLut.addRule("MMU2 B", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_Far_End");
        farEndMocLut.addRule("MMU2 B 4", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_Far_End");
        farEndMocLut.addRule("MMU2 B 4-8", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_Far_End");
        farEndMocLut.addRule("MMU2 B 4-16", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_Far_End");
        farEndMocLut.addRule("MMU2 B 4-34", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_Far_End");
        farEndMocLut.addRule("MMU2 C", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_Far_End");
        farEndMocLut.addRule("MMU2 C 4-16", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_Far_End");
        farEndMocLut.addRule("MMU2 C 4-34", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_Far_End");
        farEndMocLut.addRule("MMU2 C 4-64", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_Far_End");
        // CN 500, CN 210 and CN 510 without an MMU suffix share one far-end class. The "MMU CN
        // ..." and "... R2 MMU" forms below each get their own.
        farEndMocLut.addRule("CN 500", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN_Far_End");
        // "CN 210" here differs from the near-end "CN 210 R2" key; the far-end string has no R2.
        farEndMocLut.addRule("CN 210", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN_Far_End");
        farEndMocLut.addRule("CN 510", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN_Far_End");
        // "MMU CN 710" and "MMU CN 810" appear only in the far-end table.
        farEndMocLut.addRule("MMU CN 710", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_710_Far_End");
        farEndMocLut.addRule("MMU CN 810", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_810_Far_End");
        // The "MMU2 CS" keys select MMU2_CS_Far_End, separate from MMU2_C_Far_End.
        farEndMocLut.addRule("MMU2 CS", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS_Far_End");
        farEndMocLut.addRule("MMU2 CS 4/1", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS_Far_End");
        farEndMocLut.addRule("MMU2 D", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_Far_End");
        farEndMocLut.addRule("MMU2 E 155", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_E_Far_End");
        farEndMocLut.addRule("MMU2 F 155", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_F_Far_End");
        farEndMocLut.addRule("MMU2 H", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_H_Far_End");
        farEndMocLut.addRule("MMU2 K", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_K_Far_End");
        // MMU3_A_Far_End is in pdh and MMU3_B_Far_End in sdh, as on the near end.
        farEndMocLut.addRule("MMU3 A", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A_Far_End");
        farEndMocLut.addRule("MMU3 B", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B_Far_End");
        // Both CN spellings select the same far-end class for each board.
        farEndMocLut.addRule("MMU CN 210", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210_Far_End");
        farEndMocLut.addRule("MMU CN 510", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510_Far_End");
        farEndMocLut.addRule("CN 510 R2 MMU", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510_Far_End");
        farEndMocLut.addRule("CN 210 R2 MMU", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210_Far_End");
        // ATU modems
        farEndMocLut.addRule("ATU MMU2", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_Far_End");
        // ATU modems resolve to the same far-end classes as MMU2 and MMU2 B.
        farEndMocLut.addRule("ATU MMU2 B", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_Far_End");
        // ATU PT2020
        farEndMocLut.addRule("PT2020", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_PT2020_Far_End");

        // The DS1 capacity strings select MMU2_ANSI_Far_End.
        farEndMocLut.addRule("MMU2 4xDS1", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_ANSI_Far_End");
        farEndMocLut.addRule("MMU2 4-16xDS1", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_ANSI_Far_End");
        farEndMocLut.addRule("MMU2 8-16xDS1", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_ANSI_Far_End");

        // A-suffixed letters select the far-end _ANSI class of that letter.
        farEndMocLut.addRule("MMU2 BA", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_ANSI_Far_End");

        farEndMocLut.addRule("MMU2 CA", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_ANSI_Far_End");

        farEndMocLut.addRule("MMU2 DA", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_ANSI_Far_End");

        // Far-end literal SFP keys select classes in the sdh modem package.
        farEndMocLut.addRule("SFPe", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFPe_Far_End");
        farEndMocLut.addRule("SFPo", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFPo_Far_End");
        // Bare "SFP" has no following space, so among the far-end rules only this literal key fits
        // it.
        farEndMocLut.addRule("SFP", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFP_Far_End");
        farEndMocLut.addRule("SFP Unknown", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFP_Far_End");

        // At the far end a radio unit is never split by modem: every RAU, TRX or 6363 string gives
        // RAU_Far_End.
        farEndMocLut.addRule(Pattern.compile("RAU.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End");
        // Unlike the near-end TRX rule, no modem lookup is involved here.
        farEndMocLut.addRule(Pattern.compile("TRX.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End");
        farEndMocLut.addRule(Pattern.compile("MINI-LINK 6363.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End");

        // "Unsupported" selects the Unsupported class in common.physical.
        nearEndMocLut.addRule("Unsupported", "com.ericsson.mlne.im.common.physical.Unsupported");
        // Fan keys; "FAU1" maps to the class of the same name.
        nearEndMocLut.addRule("FAU1", "com.ericsson.mlne.im.barebone.fan.FAU1");
        // Plain "FAU2" resolves to FAU2_External, not to the FAU2 class registered above.
        nearEndMocLut.addRule("FAU2", "com.ericsson.mlne.im.barebone.fan.FAU2_External");
        // "FAU2 B", "FAU4" and "FAU4 B" map to classes of the same name.
        nearEndMocLut.addRule("FAU2 B", "com.ericsson.mlne.im.barebone.fan.FAU2_B");
        nearEndMocLut.addRule("FAU4", "com.ericsson.mlne.im.barebone.fan.FAU4");
        nearEndMocLut.addRule("FAU4 B", "com.ericsson.mlne.im.barebone.fan.FAU4_B");

        // All FAU 1x01 and FAU 6651 variants share the FAU1x01 class.
        nearEndMocLut.addRule("FAU 1101", "com.ericsson.mlne.im.barebone.fan.FAU1x01");
        nearEndMocLut.addRule("FAU 1201", "com.ericsson.mlne.im.barebone.fan.FAU1x01");
        nearEndMocLut.addRule("FAU 1301", "com.ericsson.mlne.im.barebone.fan.FAU1x01");
        nearEndMocLut.addRule("FAU 1401", "com.ericsson.mlne.im.barebone.fan.FAU1x01");
        nearEndMocLut.addRule("FAU 6651/1", "com.ericsson.mlne.im.barebone.fan.FAU1x01");
        nearEndMocLut.addRule("FAU 6651/2", "com.ericsson.mlne.im.barebone.fan.FAU1x01");

    }

    /**
     * Resolves one search MOID into the instances to report. It returns an empty list when the
     * cache has no entry for the index or no rule gives a class. A non-numeric index comes out as
     * an OperationException.
     */
    @Override
    protected MOIDList getInstances(MOID searchMoid) {
        // Stays empty on every path that finds nothing, so callers get an empty list rather than
        // null.
        MOIDList m = new MOIDList();
        // Only NumberFormatException is caught; an exception from the cache, findClass or
        // addInstance passes through unchanged.
        try {
            // Util.getIndex may throw NumberFormatException on a badly formed MOID; this is turned
            // into an OperationException below.
            long moduleIdx = Util.getIndex(searchMoid);

            // A null result means no module is known at that index, and the method returns the
            // empty list without error.
            MLNE_PhysInfo phy = mltnEntityCache.getPhysInfo(moduleIdx);
            if (phy != null) {
                // getMoc gives the reported model string, the text the rule keys are written in; a
                // null would appear as "null" in the id through string concatenation.
                String moduleMoc = phy.getMoc();
                // The instance id is the reported model string plus the index, e.g. model "MMU2 B
                // 4-16" at index 3 gives "MMU2 B 4-16:3".
                OID oid = new OID(moduleMoc + ':' + moduleIdx);

                // The lookup is done as a generic Module, so the model string in the id alone
                // picks the concrete class.
                String className = findClass(new MOID("com.ericsson.mlne.im.common.physical.Module", oid.getId(),
                        resource.getRID()), oid);

                // A null class means no rule matched the model string, and nothing is added.
                if (className != null) {

                    // The 6651 and 6366 modems report several model strings. Replacing the id
                    // gives one stable name, e.g. "MMU 6651/2:5" becomes "MINI-LINK 6651 MMU:5",
                    // so the instance id does not change with the variant.
                    if (className.equals("com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_ML6651")) {
                        // The index stays in the id, so two 6651 modems at different indexes still
                        // get different ids.
                        oid = new OID("MINI-LINK 6651 MMU" + ":" + moduleIdx);
                    } else if (className.equals("com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_ML6366")) {
                        // For example id "MMU 6366/4:2" becomes the fixed 6366 name with the same
                        // index 2.
                        oid = new OID("MINI-LINK 6366 MMU" + ":" + moduleIdx);
                    }
                    // The resolved class name and the possibly rewritten id together make up the
                    // returned instance.
                    m.addAll(addInstance(new MOID(className, oid.getId(), resource.getRID())));
                }

            }
            // Returns the list whether or not an instance was added.
            return m;
        } catch (NumberFormatException e) {
            // The message carries the MOID text, and the original exception is kept as the cause.
            throw new OperationException("Failed to handle instance search for moid: " + searchMoid, e);
        }
    }
}
