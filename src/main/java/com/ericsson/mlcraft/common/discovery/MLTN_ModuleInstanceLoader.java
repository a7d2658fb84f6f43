/*
 * Builds the lookup that turns module type names (MOCs) read from a node into model class names,
 * and uses it to answer module instance searches. The constructor runs init, which registers each
 * candidate class name with the inherited registerPattern. It also fills the inherited near-end
 * and far-end tables with exact names and regular expressions, plus a nested table for RAU, TRX
 * and MINI-LINK 6363 names. getInstances reads the physical record for the searched module index
 * from the inherited entity cache, forms an OID from its MOC and index, asks the inherited
 * findClass for a class and adds the instances addInstance gives for it. A NumberFormatException
 * during the search surfaces as an OperationException.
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
 * Module-level loader: each search it serves starts from one module index and the MOC string kept
 * for it in the entity cache, and ends in a class name chosen from the tables that init builds.
 */
public class MLTN_ModuleInstanceLoader extends MLNE_InstanceLoader {

	/**
	 * Filling the tables in the constructor means they are complete before any getInstances call
	 * on this object reaches findClass.
	 */
	public MLTN_ModuleInstanceLoader() {
		init();
	}

	/**
	 * Only adds entries. registerPattern lists class names, while each addRule entry keys a MOC,
	 * given either as a literal string or as a compiled Pattern, to a class name or to another
	 * table. Several MOC spellings often point at one class: "MMU2 4", "MMU2 4-8", "MMU2 4-16",
	 * "MMU2 4-34" and "ATU MMU2" all give the same MMU2 class on the near end. Adding a new module
	 * type usually needs both a registered class name and at least one rule naming it.
	 */
	protected void init() {

		// Register all generic patterns
		registerPattern("com.ericsson.mlne.im.common.physical.Module");

		// Power unit classes; the near-end rules further down key them by MOC with a space where
		// the class name has an underscore, so "PFU3 B" gives PFU3_B.
		registerPattern("com.ericsson.mlne.im.barebone.power.PFU1");
		registerPattern("com.ericsson.mlne.im.barebone.power.PFU2");
		registerPattern("com.ericsson.mlne.im.barebone.power.PFU3");
		registerPattern("com.ericsson.mlne.im.barebone.power.PFU3_B");

		// RMM sits in the npu package, and its near-end rule keys the plain MOC "RMM".
		registerPattern("com.ericsson.mlne.im.barebone.npu.RMM");
		registerPattern("com.ericsson.mlne.im.barebone.fan.FAU2");
		registerPattern("com.ericsson.mlne.im.barebone.fan.FAU_External");
		registerPattern("com.ericsson.mlne.im.barebone.fan.FAU1");
		registerPattern("com.ericsson.mlne.im.barebone.fan.FAU2_External");
		registerPattern("com.ericsson.mlne.im.barebone.fan.FAU4");

		// NPU classes; the ANSI NPU variants are registered in a separate group further down.
		registerPattern("com.ericsson.mlne.im.barebone.npu.NPU1_B");
		registerPattern("com.ericsson.mlne.im.barebone.npu.NPU2");
		registerPattern("com.ericsson.mlne.im.barebone.npu.NPU_8x2");
		registerPattern("com.ericsson.mlne.im.barebone.npu.NPU3");
		registerPattern("com.ericsson.mlne.im.barebone.npu.NPU3_B");
		registerPattern("com.ericsson.mlne.im.barebone.npu.NPU3_C");
		registerPattern("com.ericsson.mlne.im.barebone.npu.NPU3_D");
		registerPattern("com.ericsson.mlne.im.barebone.npu.NPU1_C");
		registerPattern("com.ericsson.mlne.im.barebone.npu.NPU1_D");

		// ETU class names; the MOC "LAN CN 710" reaches the LAN_CN_710 class through its near-end
		// rule.
		registerPattern("com.ericsson.mlne.im.app.etu.physical.ETU2");
		registerPattern("com.ericsson.mlne.im.app.etu.physical.ETU3");
		registerPattern("com.ericsson.mlne.im.app.etu.physical.ETU2_B");
		registerPattern("com.ericsson.mlne.im.app.etu.physical.LAN_CN_710");

		// LTU class names replace the MOC's spaces and slashes with underscores, so "LTU 16/1"
		// gives LTU_16_1 and "LTU 155e/o" gives LTU_155_eo.
		registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_16x2");
		registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_16_1");
		registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_32_1");
		registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_B_32_1");
		registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_155_eo");
		registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU2_155");
		registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_155e");
		registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_12x2");
		registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU3_12_1");
		registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_B_155");
		registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_3_3");

		// Near-end radio modem classes; the package segment, pdh or sdh, differs by class, with
		// MMU2_E, MMU2_F and MMU3_B under sdh.
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.smu.xf_mle.SMU2");// pdh
		registerPattern("com.ericsson.mlne.im.app.aau.physical.AAU");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D");
		registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_E");
		registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_F");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_H");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_K");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A");
		registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B");

		// ANSI variants, reached by near-end MOCs such as "NPU1 BA" and "NPU2 A" rather than by
		// names containing ANSI.
		registerPattern("com.ericsson.mlne.im.barebone.npu.NPU1_B_ANSI");
		registerPattern("com.ericsson.mlne.im.barebone.npu.NPU2_ANSI");
		registerPattern("com.ericsson.mlne.im.barebone.npu.NPU1_ANSI");

		registerPattern("com.ericsson.mlne.im.app.etu.physical.ETU2_ANSI");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_ANSI");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_ANSI");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_ANSI");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_ANSI");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.smu.xf_mle.SMU2_ANSI");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.smu.mle.SMU_16xDS1");

		registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_12xDS1");
		registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_16xDS1");
		registerPattern("com.ericsson.mlne.im.app.ltu.physical.LTU_155_ANSI");

		// Far-end classes; these are the targets of farEndMocLut rules, so the MOC "MMU2 C 4-64"
		// seen on the far end gives MMU2_C_Far_End.
		registerPattern("com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End");
		registerPattern("com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X");
		registerPattern("com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Far_End");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.mle.MMU_Far_End");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_Far_End");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_Far_End");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_Far_End");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS_Far_End");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN_Far_End");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210_Far_End");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510_Far_End");
		// The far-end MOC "PT2010" resolves to this POD class, while "PT2020" has its own class on
		// the next line.
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_POD_1_0_Far_End");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_PT2020_Far_End");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_Far_End");
		registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_E_Far_End");
		registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_F_Far_End");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_H_Far_End");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_K_Far_End");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A_Far_End");
		registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B_Far_End");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_ANSI_Far_End");// pdh
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_ANSI_Far_End");// pdh
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_ANSI_Far_End");// pdh
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_ANSI_Far_End");// pdh

		// SFP classes shared by the exact near-end rules and by the SFP patterns added later.
		registerPattern("com.ericsson.mlne.im.common.physical.SFPe");
		registerPattern("com.ericsson.mlne.im.common.physical.SFPo");
		registerPattern("com.ericsson.mlne.im.common.physical.SFP_Unknown");

		// Far-end SFP classes; both "SFP" and "SFP Unknown" from the far end resolve to the
		// generic SFP_Far_End rather than to a class of their own.
		registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFPe_Far_End");
		registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFPo_Far_End");
		registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFP_Far_End");

		registerPattern("com.ericsson.mlne.im.app.sau.physical.SAU3");
		registerPattern("com.ericsson.mlne.im.app.sxu.physical.SXU3");

		// RPS and PT are keyed by the MOCs "RPS" and "PT Radio Channel" in the near-end table.
		registerPattern("com.ericsson.mlne.im.app.rps.physical.RPS");
		registerPattern("com.ericsson.mlne.im.app.attached.pt.physical.PT");

		// Literal near-end keys are written as the node's MOC, with spaces, while the class names
		// use underscores.
		nearEndMocLut.addRule("PFU1","com.ericsson.mlne.im.barebone.power.PFU1");
		nearEndMocLut.addRule("PFU2","com.ericsson.mlne.im.barebone.power.PFU2");
		nearEndMocLut.addRule("PFU3","com.ericsson.mlne.im.barebone.power.PFU3");
		nearEndMocLut.addRule("PFU3 B","com.ericsson.mlne.im.barebone.power.PFU3_B");

		nearEndMocLut.addRule("RMM","com.ericsson.mlne.im.barebone.npu.RMM");
		nearEndMocLut.addRule("NPU1 B","com.ericsson.mlne.im.barebone.npu.NPU1_B");
		nearEndMocLut.addRule("NPU2","com.ericsson.mlne.im.barebone.npu.NPU2");
		nearEndMocLut.addRule("NPU3","com.ericsson.mlne.im.barebone.npu.NPU3");
		nearEndMocLut.addRule("NPU3 B","com.ericsson.mlne.im.barebone.npu.NPU3_B");
		nearEndMocLut.addRule("NPU3 C","com.ericsson.mlne.im.barebone.npu.NPU3_C");
		nearEndMocLut.addRule("NPU3 D","com.ericsson.mlne.im.barebone.npu.NPU3_D");
		nearEndMocLut.addRule("NPU1 C" ,"com.ericsson.mlne.im.barebone.npu.NPU1_C");
		nearEndMocLut.addRule("NPU1 D" ,"com.ericsson.mlne.im.barebone.npu.NPU1_D");
		nearEndMocLut.addRule("NPU 8x2" ,"com.ericsson.mlne.im.barebone.npu.NPU_8x2");
		// An NPU reported as "ATU NPU" is treated as the NPU2 class.
		nearEndMocLut.addRule("ATU NPU" ,"com.ericsson.mlne.im.barebone.npu.NPU2");

		nearEndMocLut.addRule("ETU2","com.ericsson.mlne.im.app.etu.physical.ETU2");
		nearEndMocLut.addRule("ETU3","com.ericsson.mlne.im.app.etu.physical.ETU3");
		nearEndMocLut.addRule("ETU2 B","com.ericsson.mlne.im.app.etu.physical.ETU2_B");
		nearEndMocLut.addRule("LAN CN 710","com.ericsson.mlne.im.app.etu.physical.LAN_CN_710");

		nearEndMocLut.addRule("LTU 16x2","com.ericsson.mlne.im.app.ltu.physical.LTU_16x2");
		nearEndMocLut.addRule("LTU 16/1","com.ericsson.mlne.im.app.ltu.physical.LTU_16_1");
		nearEndMocLut.addRule("LTU 32/1","com.ericsson.mlne.im.app.ltu.physical.LTU_32_1");
		nearEndMocLut.addRule("LTU B 32/1","com.ericsson.mlne.im.app.ltu.physical.LTU_B_32_1");
		nearEndMocLut.addRule("LTU 155e/o","com.ericsson.mlne.im.app.ltu.physical.LTU_155_eo");
		nearEndMocLut.addRule("LTU2 155","com.ericsson.mlne.im.app.ltu.physical.LTU2_155");
		nearEndMocLut.addRule("LTU 155e","com.ericsson.mlne.im.app.ltu.physical.LTU_155e");
		nearEndMocLut.addRule("LTU 12x2","com.ericsson.mlne.im.app.ltu.physical.LTU_12x2");
		nearEndMocLut.addRule("LTU3 12/1", "com.ericsson.mlne.im.app.ltu.physical.LTU3_12_1");
		// Two spellings, "LTU155B" and "LTU B 155", both give LTU_B_155.
		nearEndMocLut.addRule("LTU155B","com.ericsson.mlne.im.app.ltu.physical.LTU_B_155");
		nearEndMocLut.addRule("LTU B 155","com.ericsson.mlne.im.app.ltu.physical.LTU_B_155");

		nearEndMocLut.addRule("SMU2","com.ericsson.mlne.im.app.rl.pdh.physical.smu.xf_mle.SMU2");
		nearEndMocLut.addRule("AAU","com.ericsson.mlne.im.app.aau.physical.AAU");
		nearEndMocLut.addRule("SAU3", "com.ericsson.mlne.im.app.sau.physical.SAU3");
		// Both "SXU3B" and "SXU3 B" give SXU3_B, a class name distinct from the SXU3 registered
		// above.
		nearEndMocLut.addRule("SXU3B", "com.ericsson.mlne.im.app.sxu.physical.SXU3_B");
		nearEndMocLut.addRule("SXU3 B", "com.ericsson.mlne.im.app.sxu.physical.SXU3_B");

		// The rate suffix (4, 4-8, 4-16, 4-34) does not change the class: each of these spellings
		// maps to MMU2.
		nearEndMocLut.addRule("MMU2 4","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2");
		nearEndMocLut.addRule("MMU2 4-8","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2");
		nearEndMocLut.addRule("MMU2 4-16","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2");
		nearEndMocLut.addRule("MMU2 4-34","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2");
		nearEndMocLut.addRule("MMU2 B","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B");
		nearEndMocLut.addRule("MMU2 B 4","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B");
		nearEndMocLut.addRule("MMU2 B 4-8","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B");
		nearEndMocLut.addRule("MMU2 B 4-16","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B");		
		nearEndMocLut.addRule("MMU2 B 4-34","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B");
		nearEndMocLut.addRule("MMU2 C","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C");
		nearEndMocLut.addRule("MMU2 C 4-16","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C");		
		nearEndMocLut.addRule("MMU2 C 4-34","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C");
		nearEndMocLut.addRule("MMU2 C 4-64","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C");
		nearEndMocLut.addRule("MMU2 CS","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS");
		nearEndMocLut.addRule("MMU2 CS 4/1","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS");
		nearEndMocLut.addRule("MMU2 D","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D");
		// "MMU2 E 155" and "MMU2 F 155" point into the sdh package, while most other MMU2 variants
		// here point into pdh.
		nearEndMocLut.addRule("MMU2 E 155","com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_E");
		nearEndMocLut.addRule("MMU2 F 155","com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_F");
		nearEndMocLut.addRule("MMU2 H","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_H");
		nearEndMocLut.addRule("MMU2 K","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_K");
		nearEndMocLut.addRule("MMU3 A","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A");
		nearEndMocLut.addRule("MMU3 B","com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B");
		// ATU-prefixed modems reuse the plain classes: "ATU MMU2" gives MMU2 and "ATU MMU2 B"
		// gives MMU2_B.
		nearEndMocLut.addRule("ATU MMU2","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2");
		nearEndMocLut.addRule("ATU MMU2 B","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B");

		// ANSI MOCs are keyed by short suffixes, an A or BA after the base name or an xDS1 rate;
		// for example, "MMU2 4-16xDS1" gives MMU2_ANSI.
		nearEndMocLut.addRule("NPU1 BA", "com.ericsson.mlne.im.barebone.npu.NPU1_B_ANSI");
		nearEndMocLut.addRule("NPU2 A" , "com.ericsson.mlne.im.barebone.npu.NPU2_ANSI");
		nearEndMocLut.addRule("NPU1 ANSI" , "com.ericsson.mlne.im.barebone.npu.NPU1_ANSI");

		nearEndMocLut.addRule("ETU2 A", "com.ericsson.mlne.im.app.etu.physical.ETU2_ANSI");
		nearEndMocLut.addRule("MMU2 4xDS1","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_ANSI");
		nearEndMocLut.addRule("MMU2 4-16xDS1","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_ANSI");
		nearEndMocLut.addRule("MMU2 8-16xDS1","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_ANSI");
		nearEndMocLut.addRule("MMU2 BA","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_ANSI");
		nearEndMocLut.addRule("MMU2 CA","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_ANSI");
		nearEndMocLut.addRule("MMU2 DA","com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_ANSI");
		nearEndMocLut.addRule("SMU2 ANSI","com.ericsson.mlne.im.app.rl.pdh.physical.smu.xf_mle.SMU2_ANSI");
		nearEndMocLut.addRule("SMU 16xDS1","com.ericsson.mlne.im.app.rl.pdh.physical.smu.mle.SMU_16xDS1");

		nearEndMocLut.addRule("LTU 12xDS1", "com.ericsson.mlne.im.app.ltu.physical.LTU_12xDS1");
		nearEndMocLut.addRule("LTU 16xDS1", "com.ericsson.mlne.im.app.ltu.physical.LTU_16xDS1");
		nearEndMocLut.addRule("LTU 155 ANSI", "com.ericsson.mlne.im.app.ltu.physical.LTU_155_ANSI");

		// The slash form "LTU 3/3" maps to LTU_3_3.
		nearEndMocLut.addRule("LTU 3/3" ,"com.ericsson.mlne.im.app.ltu.physical.LTU_3_3");

		// Exact SFP names; the regular expressions further down cover longer transceiver
		// descriptions.
		nearEndMocLut.addRule("SFPe" ,"com.ericsson.mlne.im.common.physical.SFPe");
		nearEndMocLut.addRule("SFPo" , "com.ericsson.mlne.im.common.physical.SFPo");
		nearEndMocLut.addRule("SFP Unknown" , "com.ericsson.mlne.im.common.physical.SFP_Unknown");

		nearEndMocLut.addRule("RPS", "com.ericsson.mlne.im.app.rps.physical.RPS");
		// The MOC "PT Radio Channel" gives the attached PT class.
		nearEndMocLut.addRule("PT Radio Channel", "com.ericsson.mlne.im.app.attached.pt.physical.PT");

		// ---------------- Special Ubline MC mappings
		nearEndMocLut.addRule(Pattern.compile("SFP(\\+|).*electrical.*|SFP(\\+|).*BASE-T.*"),
				"com.ericsson.mlne.im.common.physical.SFPe"); // copper
		// The rule just above sends SFP or SFP+ names that mention electrical or BASE-T to SFPe.
		// Here, a name with SFP followed later by nm, such as "SFP 1310nm", gives SFPo. That name
		// also fits the generic optical pattern below, which names SFPo too, so both routes agree.
		nearEndMocLut.addRule(Pattern.compile("SFP.*nm"), "com.ericsson.mlne.im.common.physical.SFPo"); // optical
		// A MOC reading "unidentifiable" is filed as SFP_Unknown, the same class as the exact "SFP
		// Unknown" rule above.
		nearEndMocLut.addRule(Pattern.compile("unidentifiable"), "com.ericsson.mlne.im.common.physical.SFP_Unknown"); // unknown

		// One Pattern object for STM1e SFPs goes into both tables, and both map it to the near-end
		// SFPe class. The optical pattern built after it reads "SFP" or "SFP+", then a space, then
		// a negative lookahead that rejects text starting with Unknown or containing STM1e. So
		// "SFP+ 1550nm LR" fits it, while "SFP Unknown" and "SFP 155 STM1e" do not.
		Pattern sfpe = Pattern.compile("SFP.*STM1e");
		nearEndMocLut.addRule(sfpe, "com.ericsson.mlne.im.common.physical.SFPe"); // Special
															// SFP Electrical
															// MC
		farEndMocLut.addRule(sfpe, "com.ericsson.mlne.im.common.physical.SFPe"); // Special
															// SFP Electrical
															// MC

		// any SFP that is neither unknown nor STM1e is treated as optical
		Pattern sfpo = Pattern.compile("SFP(\\+|) (?!Unknown|.*STM1e).*");
		// The same pattern object serves both tables; each maps it to its own SFPo class.
		nearEndMocLut.addRule(sfpo, "com.ericsson.mlne.im.common.physical.SFPo"); // Special
															// SFP
															// Optical
															// MC
		farEndMocLut.addRule(sfpo, "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFPo_Far_End"); // Special SFP
															// Optical MC

		// --------------------RAU Micro extras

		MocToClassLut rauModem = new MocToClassLut();
		// rauModem is a separate table that three near-end patterns further down point to instead
		// of a class. Its keys are modem MOCs: names starting "MMU2 4", like "MMU2 4-16" or "MMU2
		// 4xDS1", and the name "ATU MMU2" give RAU_XF_MLE.
		rauModem.addRule(Pattern.compile("MMU2 4.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_XF_MLE");
		rauModem.addRule(Pattern.compile("ATU MMU2"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_XF_MLE");
		// Each of the other modem families listed here gives RAU_Near_End_MC.
		rauModem.addRule(Pattern.compile("MMU2 B.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
		rauModem.addRule(Pattern.compile("ATU MMU2 B"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
		rauModem.addRule(Pattern.compile("MMU2 C.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
		// A name such as "MMU2 CS 4/1" fits both "MMU2 C.*" and "MMU2 CS.*", but both give
		// RAU_Near_End_MC, so the overlap does not change the outcome.
		rauModem.addRule(Pattern.compile("MMU2 CS.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
		rauModem.addRule(Pattern.compile("MMU2 D.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
		rauModem.addRule(Pattern.compile("MMU2 E.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
		rauModem.addRule(Pattern.compile("MMU2 F.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
		rauModem.addRule(Pattern.compile("MMU2 H.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
		rauModem.addRule(Pattern.compile("MMU2 K.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
		rauModem.addRule(Pattern.compile("MMU3 A.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
		rauModem.addRule(Pattern.compile("MMU3 B.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");

		// Names starting RAU, TRX or MINI-LINK 6363 are mapped on the near end to the rauModem
		// table rather than to a class. On the far end, the same prefixes map straight to
		// RAU_Far_End.
		nearEndMocLut.addRule(Pattern.compile("RAU.*"), rauModem);
		nearEndMocLut.addRule(Pattern.compile("TRX.*"), rauModem);
		nearEndMocLut.addRule(Pattern.compile("MINI-LINK 6363.*"), rauModem);

		// Far End Entities

		farEndMocLut.addRule("MMU", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_Far_End");
		// Far-end rules: the MOC spellings used on the near end map here to the _Far_End classes,
		// so "MMU2 B 4-8" gives MMU2_B_Far_End. The bare names "MMU" and "SMU" are keyed as well.
		farEndMocLut.addRule("SMU", "com.ericsson.mlne.im.app.rl.pdh.physical.smu.xf_mle.SMU2_Far_End");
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
		farEndMocLut.addRule("MMU2 CS", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS_Far_End");
		// Several CN names share MMU2_CN_Far_End: "CN 500", "CN 210" and "CN 510". Their "MMU CN"
		// and "R2 MMU" forms map to per-model classes instead.
		farEndMocLut.addRule("CN 500", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN_Far_End");
		farEndMocLut.addRule("CN 210", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN_Far_End");
		farEndMocLut.addRule("PT2010", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_POD_1_0_Far_End");
		farEndMocLut.addRule("CN 510", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN_Far_End");
		farEndMocLut.addRule("MMU CN 710", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_710_Far_End");
		farEndMocLut.addRule("MMU CN 810", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_810_Far_End");
		farEndMocLut.addRule("MMU CN 210" , "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210_Far_End" );
		farEndMocLut.addRule("MMU CN 510" , "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510_Far_End");
		farEndMocLut.addRule("CN 210 R2 MMU" ,"com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210_Far_End" );
		farEndMocLut.addRule("CN 510 R2 MMU" ,"com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510_Far_End" );
		farEndMocLut.addRule("PT2020", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_PT2020_Far_End");
		farEndMocLut.addRule("MMU2 CS 4/1", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS_Far_End");
		farEndMocLut.addRule("MMU2 D", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_Far_End");
		farEndMocLut.addRule("MMU2 E 155", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_E_Far_End");
		farEndMocLut.addRule("MMU2 F 155", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_F_Far_End");
		farEndMocLut.addRule("MMU2 H", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_H_Far_End");
		farEndMocLut.addRule("MMU2 K", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_K_Far_End");
		farEndMocLut.addRule("MMU3 A", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A_Far_End");
		farEndMocLut.addRule("MMU3 B", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B_Far_End");
		farEndMocLut.addRule("ATU MMU2", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_Far_End");
		farEndMocLut.addRule("ATU MMU2 B", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_Far_End");

		// Far-end ANSI spellings mirror the near-end ones and give the ANSI_Far_End classes.
		farEndMocLut.addRule("MMU2 4xDS1", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_ANSI_Far_End");
		farEndMocLut.addRule("MMU2 4-16xDS1", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_ANSI_Far_End");
		farEndMocLut.addRule("MMU2 8-16xDS1", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_ANSI_Far_End");
		farEndMocLut.addRule("MMU2 BA", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_ANSI_Far_End");
		farEndMocLut.addRule("MMU2 CA", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_ANSI_Far_End");
		farEndMocLut.addRule("MMU2 DA", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_ANSI_Far_End");

		// Exact far-end SFP names; longer SFP names on the far end are caught by the STM1e and
		// optical patterns added to farEndMocLut earlier in init.
		farEndMocLut.addRule("SFPe","com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFPe_Far_End");
		farEndMocLut.addRule("SFPo" , "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFPo_Far_End");
		farEndMocLut.addRule("SFP" , "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFP_Far_End");
		farEndMocLut.addRule("SFP Unknown" , "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFP_Far_End");

		// ---------------- Special Ubline MC mappings
		farEndMocLut.addRule(Pattern.compile("RAU.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End");
		// TRX and MINI-LINK 6363 names on the far end join RAU names on RAU_Far_End, without the
		// modem-level split that the near end makes through rauModem.
		farEndMocLut.addRule(Pattern.compile("TRX.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End");
		farEndMocLut.addRule(Pattern.compile("MINI-LINK 6363.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End");

		// A near-end MOC reading "Unsupported" maps to a class of the same name in the common
		// physical package.
		nearEndMocLut.addRule("Unsupported", "com.ericsson.mlne.im.common.physical.Unsupported");

		nearEndMocLut.addRule("FAU1", "com.ericsson.mlne.im.barebone.fan.FAU1");
		// The MOC "FAU2" maps to the FAU2_External class, while "FAU1" and "FAU4" keep same-named
		// classes.
		nearEndMocLut.addRule("FAU2", "com.ericsson.mlne.im.barebone.fan.FAU2_External");
		nearEndMocLut.addRule("FAU4", "com.ericsson.mlne.im.barebone.fan.FAU4");
	}


	/**
	 * Searches for one module: the index comes from searchMoid, and the list comes back empty when
	 * the cache has no physical record for it or when findClass returns null.
	 */
	@Override
	protected MOIDList getInstances(MOID searchMoid) {

		MOIDList instances = new MOIDList();

		// in this case searchMoid is module
		try {
			// Util.getIndex takes the module index from the search MOID; a NumberFormatException
			// from this or any later step in the try block is rethrown below.
			long moduleIdx = Util.getIndex(searchMoid);
			// mltnEntityCache is inherited; a null record skips all lookup and the empty list is
			// returned.
			MLNE_PhysInfo phy = mltnEntityCache.getPhysInfo(moduleIdx);

			if (phy != null) {

				String moduleMoc = phy.getMoc();
				// The OID text joins the MOC and the index with a colon, so MOC "NPU3" at index 5
				// gives "NPU3:5".
				OID oid =  new OID(moduleMoc  + ':' + moduleIdx);

				// findClass is handed a MOID of the generic Module class for the same id and
				// resource, together with the OID; a null answer leaves the list empty.
				String className = findClass(new MOID("com.ericsson.mlne.im.common.physical.Module", oid.getId(), resource.getRID()), oid);
				if (className != null) {
					// The typed MOID reuses the id and resource of the generic one and changes
					// only the class; every MOID that addInstance returns is added.
					instances.addAll(addInstance(new MOID(className, oid.getId(), resource.getRID())));
				}
			}
		} catch (NumberFormatException e) {
			// Wrapping keeps searchMoid in the message and the NumberFormatException as the cause.
			throw new OperationException("Failed to handle instance search for moid: " + searchMoid, e);
		}

		// Empty unless a record was found and findClass named a class.
		return instances;
	}

}
