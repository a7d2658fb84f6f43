/*
 * Builds parent and child links for slot objects during discovery: each slot is linked up to the
 * chassis that holds it and down to the module found in it. Construction fills two rule tables.
 * Each rule pairs a module type name, given as plain text or as a compiled pattern, with a model
 * class name. One table is for near-end units and one for far-end units. getParent reads the
 * slot's numeric index from its object id, asks the shared entity cache for the physical parent,
 * and returns that parent only when a matching chassis object already exists on the management
 * server. getChildren turns the slot number into a module index, checks the module's operational
 * status over SNMP, resolves the module class with findClass and passes the slot and module ids to
 * the base class to record the link.
 */
package com.ericsson.mlcraft.barebone.discovery;

import com.ericsson.mlcraft.common.discovery.MLNE_RelationLoader;
import com.ericsson.mlcraft.common.topology.MLNE_PhysInfo;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import java.util.regex.Pattern;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OID;

/**
 * Slot loader. Relates slots to their chassis and to the module plugged into
 * each slot.
 */
public class SlotLoader extends MLNE_RelationLoader {

    /**
     * Attribute that holds the slot number.
     */
    private static final String SLOT_NUMBER = "Number";

    public SlotLoader() {
        // The base constructor runs first, so the rule tables filled by init are only touched
        // after the base class has set itself up.
        super();
        // Because registration happens here, every instance has its full rule set as soon as it is
        // constructed, with no separate setup call needed.
        init();
    }

    /**
     * Register the maplets for this RelationLoader.
     */
    protected void init() {
        // Registers the slot model class name with the base class, passing null as the second
        // argument; the parent and child lookups below operate on objects of this class.
        registerPattern("com.ericsson.mlne.im.common.physical.Slot", null);

        /*******************************************************************
         * Near end modules.
         ******************************************************************/

        // ***** Fans
        nearEndMocLut.addRule("FAU2", "com.ericsson.mlne.im.barebone.fan.FAU2");
        // Each hardware variant name gets its own rule even when several names share one class, so
        // any of the listed spellings resolves to the same class.
        nearEndMocLut.addRule("FAU 6651/1", "com.ericsson.mlne.im.barebone.fan.FAU1x01");
        nearEndMocLut.addRule("FAU 6651/2", "com.ericsson.mlne.im.barebone.fan.FAU1x01");


        // ***** Power
        nearEndMocLut.addRule("PFU1", "com.ericsson.mlne.im.barebone.power.PFU1");
        // Suffixed names such as "PFU3 B" are separate keys from "PFU3" and map to their own
        // classes, not to the base variant.
        nearEndMocLut.addRule("PFU2", "com.ericsson.mlne.im.barebone.power.PFU2");
        nearEndMocLut.addRule("PFU3", "com.ericsson.mlne.im.barebone.power.PFU3");
        nearEndMocLut.addRule("PFU3 B", "com.ericsson.mlne.im.barebone.power.PFU3_B");
        nearEndMocLut.addRule("PFU3 C", "com.ericsson.mlne.im.barebone.power.PFU3_C");
        nearEndMocLut.addRule("PFU 1101", "com.ericsson.mlne.im.barebone.power.PFU_1101");
        nearEndMocLut.addRule("PFU 1201", "com.ericsson.mlne.im.barebone.power.PFU_1201");
        nearEndMocLut.addRule("PFU 1301", "com.ericsson.mlne.im.barebone.power.PFU_1301");

        // ***** NPU
        nearEndMocLut.addRule("NPU1 B", "com.ericsson.mlne.im.barebone.npu.NPU1_B");
        nearEndMocLut.addRule("NPU2", "com.ericsson.mlne.im.barebone.npu.NPU2");
        nearEndMocLut.addRule("NPU 8x2", "com.ericsson.mlne.im.barebone.npu.NPU_8x2");
        nearEndMocLut.addRule("NPU3", "com.ericsson.mlne.im.barebone.npu.NPU3");
        nearEndMocLut.addRule("NPU3 B", "com.ericsson.mlne.im.barebone.npu.NPU3_B");
        nearEndMocLut.addRule("NPU3 C", "com.ericsson.mlne.im.barebone.npu.NPU3_C");
        nearEndMocLut.addRule("NPU3 D", "com.ericsson.mlne.im.barebone.npu.NPU3_D");
        nearEndMocLut.addRule("NPU 1001", "com.ericsson.mlne.im.barebone.npu.NPU_1001");
        // These R2 names resolve to NPU classes here, while the "CN 210 R2 MMU" and "CN 510 R2
        // MMU" keys further down resolve to MMU classes; only the suffix tells them apart.
        nearEndMocLut.addRule("CN 210 R2", "com.ericsson.mlne.im.barebone.npu.CN_210_R2");
        nearEndMocLut.addRule("CN 510 R2", "com.ericsson.mlne.im.barebone.npu.CN_510_R2");

        // ML 6651
        nearEndMocLut.addRule("MINI-LINK 6651 NPU", "com.ericsson.mlne.im.barebone.npu.CN_ML6651");
        // Three names, this one, the next and the longer name above, all resolve to the same 6651
        // NPU class.
        nearEndMocLut.addRule("NPU 6651/1", "com.ericsson.mlne.im.barebone.npu.CN_ML6651");
        nearEndMocLut.addRule("NPU 6651/2", "com.ericsson.mlne.im.barebone.npu.CN_ML6651");

        // ML6366
        nearEndMocLut.addRule("NPU 6366/1", "com.ericsson.mlne.im.barebone.npu.CN_ML6366");
        nearEndMocLut.addRule("NPU 6366/4", "com.ericsson.mlne.im.barebone.npu.CN_ML6366");

        nearEndMocLut.addRule("NPU1 C", "com.ericsson.mlne.im.barebone.npu.NPU1_C");
        nearEndMocLut.addRule("NPU1 D", "com.ericsson.mlne.im.barebone.npu.NPU1_D");
        nearEndMocLut.addRule("NPU 1002", "com.ericsson.mlne.im.barebone.npu.NPU_1002");
        nearEndMocLut.addRule("NPU 1003", "com.ericsson.mlne.im.barebone.npu.NPU_1003");

        // PNM
        nearEndMocLut.addRule("PNM 1001", "com.ericsson.mlne.im.barebone.npu.PNM_1001");

        // CN nodes
        nearEndMocLut.addRule("CN 710", "com.ericsson.mlne.im.barebone.npu.CN_710");
        nearEndMocLut.addRule("CN 810", "com.ericsson.mlne.im.barebone.npu.CN_810");
        nearEndMocLut.addRule("CN 810 R2", "com.ericsson.mlne.im.barebone.npu.CN_810_R2");

        // "ATU NPU" has no class of its own and reuses the NPU2 class.
        nearEndMocLut.addRule("ATU NPU", "com.ericsson.mlne.im.barebone.npu.NPU2");


        // ***** LANU
        // Ethernet load units
        nearEndMocLut.addRule("ETU 1001", "com.ericsson.mlne.im.app.etu.physical.ETU1001");
        nearEndMocLut.addRule("ETU2", "com.ericsson.mlne.im.app.etu.physical.ETU2");
        nearEndMocLut.addRule("ETU3", "com.ericsson.mlne.im.app.etu.physical.ETU3");
        nearEndMocLut.addRule("ETU2 B", "com.ericsson.mlne.im.app.etu.physical.ETU2_B");

        // "LAN CN 710" is a separate key from "CN 710" above, so it resolves to an Ethernet unit
        // class rather than the NPU class.
        nearEndMocLut.addRule("LAN CN 710", "com.ericsson.mlne.im.app.etu.physical.LAN_CN_710");

        // ***** LTU
        nearEndMocLut.addRule("E1 CN 810", "com.ericsson.mlne.im.app.ltu.physical.E1_CN_810");
        // Every LTU name maps to its own class, with no aliases in this group.
        nearEndMocLut.addRule("LTU 16x2", "com.ericsson.mlne.im.app.ltu.physical.LTU_16x2");
        nearEndMocLut.addRule("LTU 16/1", "com.ericsson.mlne.im.app.ltu.physical.LTU_16_1");
        nearEndMocLut.addRule("LTU 1001", "com.ericsson.mlne.im.app.ltu.physical.LTU_1001");
        nearEndMocLut.addRule("LTU 1002", "com.ericsson.mlne.im.app.ltu.physical.LTU_1002");
        nearEndMocLut.addRule("LTU 32/1", "com.ericsson.mlne.im.app.ltu.physical.LTU_32_1");
        nearEndMocLut.addRule("LTU B 32/1", "com.ericsson.mlne.im.app.ltu.physical.LTU_B_32_1");

        nearEndMocLut.addRule("LTU 155e/o", "com.ericsson.mlne.im.app.ltu.physical.LTU_155_eo");
        nearEndMocLut.addRule("LTU2 155", "com.ericsson.mlne.im.app.ltu.physical.LTU2_155");
        nearEndMocLut.addRule("LTU 155e", "com.ericsson.mlne.im.app.ltu.physical.LTU_155e");

        nearEndMocLut.addRule("LTU 12x2", "com.ericsson.mlne.im.app.ltu.physical.LTU_12x2");
        nearEndMocLut.addRule("LTU3 12/1", "com.ericsson.mlne.im.app.ltu.physical.LTU3_12_1");
        nearEndMocLut.addRule("LTU 3/3", "com.ericsson.mlne.im.app.ltu.physical.LTU_3_3");
        nearEndMocLut.addRule("LTU B 155", "com.ericsson.mlne.im.app.ltu.physical.LTU_B_155");

        // ***** SMU
        // SMU2
        nearEndMocLut.addRule("SMU2", "com.ericsson.mlne.im.app.rl.pdh.physical.smu.xf_mle.SMU2");

        // ***** AAU
        nearEndMocLut.addRule("AAU", "com.ericsson.mlne.im.app.aau.physical.AAU");

        // ***** SAU
        nearEndMocLut.addRule("SAU3", "com.ericsson.mlne.im.app.sau.physical.SAU3");

        // ***** SXU
        nearEndMocLut.addRule("SXU3", "com.ericsson.mlne.im.app.sxu.physical.SXU3");
        // Both spellings, with and without the space, map to the SXU3_B class so either reported
        // form resolves.
        nearEndMocLut.addRule("SXU3B", "com.ericsson.mlne.im.app.sxu.physical.SXU3_B");
        nearEndMocLut.addRule("SXU3 B", "com.ericsson.mlne.im.app.sxu.physical.SXU3_B");

        // ***** MMU
        nearEndMocLut.addRule("MMU2 4", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2");
        // All capacity variants of this unit share the MMU2 class in the xf_mle package, while the
        // B, C and later variants below live in xf_mlne.
        nearEndMocLut.addRule("MMU2 4-8", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2");
        nearEndMocLut.addRule("MMU2 4-16", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2");
        nearEndMocLut.addRule("MMU2 4-34", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2");
        nearEndMocLut.addRule("MMU2 B", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B");
        nearEndMocLut.addRule("MMU2 B 4", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B");
        nearEndMocLut.addRule("MMU2 B 4-8", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B");
        nearEndMocLut.addRule("MMU2 B 4-16", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B");
        nearEndMocLut.addRule("MMU2 B 4-34", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B");
        nearEndMocLut.addRule("MMU2 C", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C");
        nearEndMocLut.addRule("MMU2 C 4-16", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C");
        nearEndMocLut.addRule("MMU2 C 4-34", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C");
        nearEndMocLut.addRule("MMU2 C 4-64", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C");

        nearEndMocLut.addRule("MMU2 CS", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS");
        nearEndMocLut.addRule("MMU2 CS 4/1", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS");

        nearEndMocLut.addRule("MMU2 D", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D");

        // The E and F 155 variants resolve to classes in the sdh package, unlike the pdh classes
        // around them.
        nearEndMocLut.addRule("MMU2 E 155", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_E");
        nearEndMocLut.addRule("MMU2 F 155", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_F");

        nearEndMocLut.addRule("MMU2 H", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_H");

        nearEndMocLut.addRule("MMU2 K", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_K");

        nearEndMocLut.addRule("MMU3 A", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A");
        // MMU3 B is in the sdh package while MMU3 A just above is in pdh.
        nearEndMocLut.addRule("MMU3 B", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B");

        // These three map to the rlv4 package.
        nearEndMocLut.addRule("MMU4 A", "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU4_A");
        nearEndMocLut.addRule("MMU 1002", "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_1002");
        nearEndMocLut.addRule("MMU 1001", "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_1001");

        // MMU for PNM
        nearEndMocLut.addRule("PNM 1001 SC", "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.PNM_1001_SC");

        // CN modules
        nearEndMocLut.addRule("MMU CN 210", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210");
        nearEndMocLut.addRule("MMU CN 510", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510");

        // The R2 MMU names reuse the same classes as the non-R2 names just above.
        nearEndMocLut.addRule("CN 210 R2 MMU", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210");
        nearEndMocLut.addRule("CN 510 R2 MMU", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510");

        // ML 6651
        nearEndMocLut.addRule("MINI-LINK 6651 MMU", "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_ML6651");
        // All three 6651 MMU names resolve to one class. getChildren then rewrites the id of any
        // module resolved to this class so that it starts with one fixed name.
        nearEndMocLut.addRule("MMU 6651/1", "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_ML6651");
        nearEndMocLut.addRule("MMU 6651/2", "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_ML6651");

        // ML6366
        nearEndMocLut.addRule("MMU 6366/1", "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_ML6366");
        // Modules resolved to this class also get their id prefix rewritten to a fixed name in
        // getChildren.
        nearEndMocLut.addRule("MMU 6366/4", "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_ML6366");

        // ATU variants reuse the plain MMU2 and MMU2 B classes.
        nearEndMocLut.addRule("ATU MMU2", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2");
        nearEndMocLut.addRule("ATU MMU2 B", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B");

        // ***** RPS
        nearEndMocLut.addRule("RPS", "com.ericsson.mlne.im.app.rps.physical.RPS");


        /*******************************************************************
         * ANSI Near end modules
         ******************************************************************/

        // ***** NPU
        nearEndMocLut.addRule("NPU1 BA", "com.ericsson.mlne.im.barebone.npu.NPU1_B_ANSI");
        // The ANSI NPU names resolve to their own classes, separate from the NPU1 and NPU2 classes
        // above.
        nearEndMocLut.addRule("NPU2 A", "com.ericsson.mlne.im.barebone.npu.NPU2_ANSI");
        nearEndMocLut.addRule("NPU1 ANSI", "com.ericsson.mlne.im.barebone.npu.NPU1_ANSI");

        // ***** LANU
        // Ethernet load units
        nearEndMocLut.addRule("ETU2 A", "com.ericsson.mlne.im.app.etu.physical.ETU2_ANSI");

        // ***** MMU
        nearEndMocLut.addRule("MMU2 4xDS1", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_ANSI");
        // Three DS1 capacity names share the single MMU2_ANSI class.
        nearEndMocLut.addRule("MMU2 4-16xDS1", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_ANSI");
        nearEndMocLut.addRule("MMU2 8-16xDS1", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_ANSI");
        nearEndMocLut.addRule("MMU2 BA", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_ANSI");
        nearEndMocLut.addRule("MMU2 CA", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_ANSI");
        nearEndMocLut.addRule("MMU2 DA", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_ANSI");

        // ***** SMU
        // SMU2
        nearEndMocLut.addRule("SMU2 ANSI", "com.ericsson.mlne.im.app.rl.pdh.physical.smu.xf_mle.SMU2_ANSI");

        // SMU
        nearEndMocLut.addRule("SMU 16xDS1", "com.ericsson.mlne.im.app.rl.pdh.physical.smu.mle.SMU_16xDS1");

        // *****  LTU
        nearEndMocLut.addRule("LTU 12xDS1", "com.ericsson.mlne.im.app.ltu.physical.LTU_12xDS1");
        // LTU 155 ANSI is its own key, distinct from "LTU 155e" and "LTU B 155" above.
        nearEndMocLut.addRule("LTU 16xDS1", "com.ericsson.mlne.im.app.ltu.physical.LTU_16xDS1");
        nearEndMocLut.addRule("LTU 155 ANSI", "com.ericsson.mlne.im.app.ltu.physical.LTU_155_ANSI");



        /*******************************************************************
         * Far end modules.
         ******************************************************************/

        // RAU
        farEndMocLut.addRule(Pattern.compile("RAU.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End");
        // These far-end rules are compiled patterns ending in ".*". A name that starts with RAU,
        // TRX or the 6363 model name and carries any further text is covered by one rule, and all
        // three resolve to RAU_Far_End.
        farEndMocLut.addRule(Pattern.compile("TRX.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End");
        farEndMocLut.addRule(Pattern.compile("MINI-LINK 6363.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End");

        // The bare "MMU" name maps to a common far-end MMU class.
        farEndMocLut.addRule("MMU", "com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Far_End");

        // Many near-end names appear again here but map to *_Far_End classes, so the same type
        // name yields a different class depending on which table is consulted.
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
        // Three CN names share one far-end class. "MMU CN 210" and "MMU CN 510" below have their
        // own far-end classes.
        farEndMocLut.addRule("CN 500", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN_Far_End");
        farEndMocLut.addRule("CN 210", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN_Far_End");
        farEndMocLut.addRule("CN 510", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN_Far_End");

        farEndMocLut.addRule("MMU CN 710", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_710_Far_End");
        farEndMocLut.addRule("MMU CN 810", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_810_Far_End");

        farEndMocLut.addRule("MMU2 CS", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS_Far_End");
        farEndMocLut.addRule("MMU2 C 4-16", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_Far_End");
        farEndMocLut.addRule("MMU2 C 4-34", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_Far_End");
        farEndMocLut.addRule("MMU2 C 4-64", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_Far_End");
        farEndMocLut.addRule("MMU2 D", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_Far_End");
        farEndMocLut.addRule("MMU2 E 155", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_E_Far_End");
        farEndMocLut.addRule("MMU2 F 155", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_F_Far_End");
        farEndMocLut.addRule("MMU2 H", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_H_Far_End");
        farEndMocLut.addRule("MMU2 K", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_K_Far_End");
        farEndMocLut.addRule("MMU3 A", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A_Far_End");
        farEndMocLut.addRule("MMU3 B", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B_Far_End");
        farEndMocLut.addRule("MMU CN 210", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210_Far_End");
        farEndMocLut.addRule("MMU CN 510", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510_Far_End");

        // The R2 MMU names reuse the far-end classes of the plain CN 210 and CN 510 MMU names just
        // above.
        farEndMocLut.addRule("CN 210 R2 MMU", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210_Far_End");
        farEndMocLut.addRule("CN 510 R2 MMU", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510_Far_End");

        // PT 2020
        farEndMocLut.addRule("PT2020", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_PT2020_Far_End");

        // ATU variants reuse the far-end classes of the plain MMU2 and MMU2 B names.
        farEndMocLut.addRule("ATU MMU2", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_Far_End");
        farEndMocLut.addRule("ATU MMU2 B", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_Far_End");

        /*******************************************************************
         * ANSI Far end modules.
         ******************************************************************/

        farEndMocLut.addRule("MMU2 ANSI", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_ANSI_Far_End");
        // The ANSI keys "MMU2 BA", "MMU2 CA" and "MMU2 DA" also exist in the near-end table, where
        // they map to the non-far-end ANSI classes.
        farEndMocLut.addRule("MMU2 BA", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_ANSI_Far_End");
        farEndMocLut.addRule("MMU2 CA", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_ANSI_Far_End");
        farEndMocLut.addRule("MMU2 DA", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_ANSI_Far_End");

        // Unknown
        nearEndMocLut.addRule("Unsupported", "com.ericsson.mlne.im.common.physical.Unsupported");
    }

    /**
     * Finds the chassis that holds a slot. It returns null when the cache has no physical parent
     * for the slot or when no chassis object with that id exists yet.
     */
    @Override
    protected MOID getParent(MOID node) {
        OID oid = node.getObjectId();
        // The text after the first colon is parsed as the index, so "Slot:12" gives 12. With no
        // colon, indexOf returns -1 and the +1 makes it 0, so the whole id is parsed. A
        // non-numeric remainder throws NumberFormatException.
        long idx = Long.parseLong(oid.getId().substring(oid.getId().indexOf(":") + 1));

        // The shared entity cache is keyed by this physical index. A null result means no parent
        // is known, and the method skips straight to returning null.
        MLNE_PhysInfo phy = mltnEntityCache.getPhysParent(idx);
        if (phy != null) {
            // The chassis id uses the same moc, colon, index form that was parsed above. For
            // example, a parent with moc M and index 4 gives "M:4". It is scoped to this
            // resource's RID.
            MOID searchMoid = new MOID("com.ericsson.mlne.im.barebone.chassis.Chassis", phy.getMoc() + ":" + phy.getIdx(), resource.getRID());
            // If this MOID exist, it's the parent.
            MOIDList mList = getManagementServer().queryMBeans(searchMoid);

            // Only an existing chassis object is returned, and the first match is used. A slot
            // processed before its chassis object exists gets null on this call.
            if (mList.size() > 0) {
                return mList.get(0);
            }
        }
        return null;
    }

    /*
    * (non-Javadoc)
    *
    * @see
    * com.ericsson.mlcraft.common.discovery.MLNE_RelationLoader#getChildren(no.dravivio.mgt.MOID
    * )
    */
    @Override
    protected MOIDList getChildren(MOID parent) {

        // The list starts empty and stays empty in every case where the module can't be resolved.
        // Callers therefore get an empty list, never null.
        MOIDList m = new MOIDList();

        // The "Number" attribute is cast to Long. A null value makes the intValue call below throw
        // NullPointerException, and a value of another type throws ClassCastException here.
        Long slotNo = (Long) getAttribute(parent, SLOT_NUMBER);

        // The helper computes the module index from both the slot number and this chassis type.
        // intValue narrows the Long to an int before the call.
        AxxEnum chassisType = getChassisType();

        // Get the module idx.
        long moduleIdx = StaticSnmpIdxHelper.instance().getModuleIdx(slotNo.intValue(), chassisType);

        // The SNMP attribute name is the status column with the module index appended, so index 5
        // gives "xfModuleOperStatus.5". A null result fails the status check below.
        Integer operStatus = (Integer) snmpAdapter.getAttribute("xfModuleOperStatus." + moduleIdx, null);

        // phy stays null unless the status check passes and the cache has an entry for the module.
        // Either way, null means nothing is added.
        MLNE_PhysInfo phy = null;
        // Only add children when the module oper status is 1, 2 or 3.
        if (operStatus != null && (operStatus == 1 || operStatus == 3 || operStatus == 2)) {
            // The module index is used directly as the cache key, the same kind of index getParent
            // parses out of object ids.
            phy = mltnEntityCache.getPhysInfo(moduleIdx);
        }

        if (phy != null) {
            String moduleMoc = phy.getMoc();
            // The id is the module moc, a colon and the module index. For example, moc "MMU2 B"
            // with index 7 gives "MMU2 B:7", the form getParent parses.
            OID oid = new OID(moduleMoc + ':' + moduleIdx);
            // findClass resolves the model class for this id, with null as its first argument. A
            // null result means no rule applied, and the slot gets no child.
            String className = findClass(null, oid);
            if (className != null) {
                // MMU ML6651 or ML6366 is a special case.
                if (className.equals("com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_ML6651")) {
                    // The moc part is replaced with a fixed name and the index is kept, so modules
                    // reported under any of the three 6651 MMU names get ids of one form. For
                    // example, "MMU 6651/2:7" becomes the fixed name followed by ":7".
                    oid = new OID("MINI-LINK 6651 MMU" + ":" + moduleIdx);
                } else if (className.equals("com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_ML6366")) {
                    // Same rewrite for the 6366 MMU. For example, "MMU 6366/4:7" becomes the fixed
                    // 6366 name followed by ":7".
                    oid = new OID("MINI-LINK 6366 MMU" + ":" + moduleIdx);
                }

                // The module id combines the resolved class, the id that may have been rewritten,
                // and the same resource RID used for the chassis search in getParent.
                MOID moduleMoid = new MOID(className, oid.getId(), resource.getRID());
                // Add parent and child
                m.addAll(addParentChild(parent, moduleMoid));
            }

        }

        // Holds whatever addParentChild returned for the slot and its module, or nothing when the
        // status, cache or class lookup failed.
        return m;
    }

}
