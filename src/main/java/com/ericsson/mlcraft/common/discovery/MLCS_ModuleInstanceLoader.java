/*
 * Fills the module discovery tables: a list of module class names registered as patterns, and two
 * lookups that map a board name string to a class name, one for near-end and one for far-end
 * equipment. The near-end lookup uses string keys for known board names and regular expressions
 * for families of names. Radio unit names on the near end map to a nested lookup keyed by modem
 * names, so they need a second string before a class is chosen. Far-end radio units map straight
 * to one class. All setup is done in init, which only adds rules; when the lookups are consulted
 * is decided outside this class.
 */
package com.ericsson.mlcraft.common.discovery;

import com.ericsson.mlcraft.common.util.MocToClassLut;

import java.util.regex.Pattern;

/**
 * Adds no fields; nearEndMocLut and farEndMocLut are not declared here and come from the
 * supertype.
 */
public class MLCS_ModuleInstanceLoader extends ModuleInstanceLoader {

	/**
	 * Only adds rules. The one object built here, rauModem, is passed to nearEndMocLut for three
	 * name patterns.
	 */
	protected void init() {
		// The generic Module class is registered alongside the specific board classes below.
		registerPattern("com.ericsson.mlne.im.common.physical.Module");
		registerPattern("com.ericsson.mlne.im.barebone.npu.RMM");
		registerPattern("com.ericsson.mlne.im.barebone.npu.NPU1_B");
		registerPattern("com.ericsson.mlne.im.barebone.npu.NPU2");
		registerPattern("com.ericsson.mlne.im.barebone.npu.NPU_8x2");
		registerPattern("com.ericsson.mlne.im.barebone.npu.NPU3");
		registerPattern("com.ericsson.mlne.im.barebone.npu.NPU3_B");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D");
		registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_E");
		registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_F");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_H");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_K");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A");

		// ANSI versions
		registerPattern("com.ericsson.mlne.im.barebone.npu.NPU1_B_ANSI");
		registerPattern("com.ericsson.mlne.im.barebone.npu.NPU2_ANSI");
		registerPattern("com.ericsson.mlne.im.barebone.npu.NPU1_ANSI");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_ANSI");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_ANSI");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_ANSI");
		// Only the far-end radio unit class is registered among these; near-end radio units are
		// resolved through rauModem further down.
		registerPattern("com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End");
		registerPattern("com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X");
		registerPattern("com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Far_End");

		// MMU2_Far_End from the xf_mle package is the target of the far-end keys MMU, MMU2 4-x and
		// ATU MMU2 set below.
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.mle.MMU_Far_End");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_Far_End");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_Far_End");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_Far_End");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS_Far_End");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_Far_End");
		registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_E_Far_End");
		registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_F_Far_End");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_H_Far_End");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_K_Far_End");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A_Far_End");

		// ANSI versions
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_ANSI_Far_End");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_ANSI_Far_End");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_ANSI_Far_End");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_ANSI_Far_End");

		// Near-end SFP classes are in common.physical, and far-end ones are in the sdh xf_mlne
		// package.
		registerPattern("com.ericsson.mlne.im.common.physical.SFPe");
		registerPattern("com.ericsson.mlne.im.common.physical.SFPo");
		registerPattern("com.ericsson.mlne.im.common.physical.SFP_Unknown");
		registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFPe_Far_End");
		registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFPo_Far_End");
		registerPattern("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFP_Far_End");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS_Far_End");

		// Several keys that differ only in a trailing suffix resolve to the same class; for
		// example MMU2 B 4, MMU2 B 4-8 and MMU2 B 4-34 all give MMU2_B. A new variant of an
		// existing board needs its own key here.
		nearEndMocLut.addRule("RMM", "com.ericsson.mlne.im.barebone.npu.RMM");
		nearEndMocLut.addRule("NPU1 B", "com.ericsson.mlne.im.barebone.npu.NPU1_B");
		nearEndMocLut.addRule("NPU2", "com.ericsson.mlne.im.barebone.npu.NPU2");
		nearEndMocLut.addRule("NPU3", "com.ericsson.mlne.im.barebone.npu.NPU3");
		nearEndMocLut.addRule("NPU3 B", "com.ericsson.mlne.im.barebone.npu.NPU3_B");
		nearEndMocLut.addRule("NPU 8x2", "com.ericsson.mlne.im.barebone.npu.NPU_8x2");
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
		// The E and F keys carry the 155 suffix, so a bare MMU2 E or MMU2 F has no string key in
		// this table.
		nearEndMocLut.addRule("MMU2 E 155", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_E");
		nearEndMocLut.addRule("MMU2 F 155", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_F");
		nearEndMocLut.addRule("MMU2 H", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_H");
		nearEndMocLut.addRule("MMU2 K", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_K");
		nearEndMocLut.addRule("MMU3 A", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A");
		nearEndMocLut.addRule("MMU2 CS 4/1", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS");

		// ANSI versions
		nearEndMocLut.addRule("NPU1 BA", "com.ericsson.mlne.im.barebone.npu.NPU1_B_ANSI");
		nearEndMocLut.addRule("NPU2 A", "com.ericsson.mlne.im.barebone.npu.NPU2_ANSI");
		nearEndMocLut.addRule("NPU1 ANSI", "com.ericsson.mlne.im.barebone.npu.NPU1_ANSI");
		// ANSI board names add an A after the letter: MMU2 BA maps to MMU2_B_ANSI, while MMU2 B
		// maps to MMU2_B. NPU1 ANSI is the one name spelled out in full.
		nearEndMocLut.addRule("MMU2 BA", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_ANSI");
		nearEndMocLut.addRule("MMU2 CA", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_ANSI");
		nearEndMocLut.addRule("MMU2 DA", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_ANSI");

		// String keys cover the short SFP names; the two patterns after them catch longer
		// descriptive names.
		nearEndMocLut.addRule("SFPe", "com.ericsson.mlne.im.common.physical.SFPe");
		nearEndMocLut.addRule("SFPo", "com.ericsson.mlne.im.common.physical.SFPo");
		nearEndMocLut.addRule("SFP Unknown", "com.ericsson.mlne.im.common.physical.SFP_Unknown");
		// In both branches SFP has to come before the keyword, so a name such as SFP 1000BASE-T
		// module matches the second branch and gives SFPe. No flags are passed to compile, so
		// matching is case-sensitive and SFP Electrical does not match the first branch.
		nearEndMocLut.addRule(Pattern.compile("SFP.*electrical.*|SFP.*BASE-T.*"), "com.ericsson.mlne.im.common.physical.SFPe");
		// The pattern has no trailing .*, so when a name has to match in full, nm must be its last
		// characters, as in SFP 1310nm.
		nearEndMocLut.addRule(Pattern.compile("SFP.*nm"), "com.ericsson.mlne.im.common.physical.SFPo");

		// Nested lookup used to resolve radio units further by their modem type
		MocToClassLut rauModem = new MocToClassLut();
		rauModem.addRule(Pattern.compile("MMU2 B.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
		// When the whole string has to match, ATU MMU2 B is not covered by MMU2 B.* because it
		// starts with ATU, so it gets its own pattern.
		rauModem.addRule(Pattern.compile("ATU MMU2 B"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
		rauModem.addRule(Pattern.compile("MMU2 CS.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
		rauModem.addRule(Pattern.compile("MMU2 C.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
		rauModem.addRule(Pattern.compile("MMU2 D.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
		rauModem.addRule(Pattern.compile("MMU2 E.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
		rauModem.addRule(Pattern.compile("MMU2 F.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
		rauModem.addRule(Pattern.compile("MMU2 H.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");
		rauModem.addRule(Pattern.compile("MMU3 A.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC");

		// The value here is the nested table rather than a class name, so a near-end RAU, TRX or
		// MINI-LINK 6363 entry needs a second lookup before it becomes a class. A new radio unit
		// family needs its name pattern added here; a new modem type needs a rule in rauModem.
		nearEndMocLut.addRule(Pattern.compile("RAU.*"), rauModem);
		nearEndMocLut.addRule(Pattern.compile("TRX.*"), rauModem);
		nearEndMocLut.addRule(Pattern.compile("MINI-LINK 6363.*"), rauModem);

		// Names with no letter after MMU2, such as MMU and MMU2 4-16, all go to MMU2_Far_End in
		// xf_mle. Lettered names such as MMU2 C 4-64 go to the matching class in xf_mlne.
		farEndMocLut.addRule("MMU", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_Far_End");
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
		farEndMocLut.addRule("MMU2 CS 4/1", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS_Far_End");
		farEndMocLut.addRule("MMU2 D", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_Far_End");
		farEndMocLut.addRule("MMU2 E 155", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_E_Far_End");
		farEndMocLut.addRule("MMU2 F 155", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_F_Far_End");
		farEndMocLut.addRule("MMU2 H", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_H_Far_End");
		farEndMocLut.addRule("MMU2 K", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_K_Far_End");
		farEndMocLut.addRule("MMU3 A", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A_Far_End");
		// The ATU-prefixed names are separate keys and give the same classes as the MMU2 4-x and
		// MMU2 B keys.
		farEndMocLut.addRule("ATU MMU2", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_Far_End");
		farEndMocLut.addRule("ATU MMU2 B", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_Far_End");
		farEndMocLut.addRule("MMU2 CS 4/1", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS_Far_End");

		// ANSI versions
		farEndMocLut.addRule("MMU2 4xDS1", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_ANSI_Far_End");
		farEndMocLut.addRule("MMU2 4-16xDS1", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_ANSI_Far_End");
		farEndMocLut.addRule("MMU2 8-16xDS1", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_ANSI_Far_End");
		farEndMocLut.addRule("MMU2 BA", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_ANSI_Far_End");
		farEndMocLut.addRule("MMU2 CA", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_ANSI_Far_End");
		farEndMocLut.addRule("MMU2 DA", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_ANSI_Far_End");

		farEndMocLut.addRule("SFPe", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFPe_Far_End");
		farEndMocLut.addRule("SFPo", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFPo_Far_End");
		// Both plain SFP and SFP Unknown give SFP_Far_End, so the far end has no separate unknown
		// SFP class; the near end uses SFP_Unknown.
		farEndMocLut.addRule("SFP", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFP_Far_End");
		farEndMocLut.addRule("SFP Unknown", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFP_Far_End");

		// Far-end radio units skip the modem lookup: every name matching these three patterns
		// resolves to RAU_Far_End.
		farEndMocLut.addRule(Pattern.compile("RAU.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End");
		farEndMocLut.addRule(Pattern.compile("TRX.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End");
		farEndMocLut.addRule(Pattern.compile("MINI-LINK 6363.*"), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End");

		// Unsupported is added only to the near-end table, after every other rule; the far-end
		// table has no such key.
		nearEndMocLut.addRule("Unsupported", "com.ericsson.mlne.im.common.physical.Unsupported");
	}
}
