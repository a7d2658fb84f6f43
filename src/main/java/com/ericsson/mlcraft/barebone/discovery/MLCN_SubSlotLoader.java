/*
 * Configures the SubSlot loader, mapping near-end names for an RMM and for SFP transceivers, and
 * far-end SFP names, to their classes.
 */
package com.ericsson.mlcraft.barebone.discovery;

import java.util.regex.Pattern;

public class MLCN_SubSlotLoader extends SubSlotLoader {

    @Override
    protected void init() {
        registerPattern("com.ericsson.mlne.im.common.physical.SubSlot", null);

        nearEndMocLut.addRule("RMM", "com.ericsson.mlne.im.barebone.npu.RMM");
        nearEndMocLut.addRule("SFPe", "com.ericsson.mlne.im.common.physical.SFPe");
        nearEndMocLut.addRule("SFPo", "com.ericsson.mlne.im.common.physical.SFPo");
        nearEndMocLut.addRule("SFP Unknown", "com.ericsson.mlne.im.common.physical.SFP_Unknown");
        // Pattern rules sort SFP descriptions by wording: "electrical" text maps to SFPe, "nm"
        // text maps to SFPo, and "unidentifiable" maps to SFP_Unknown.
        nearEndMocLut.addRule(Pattern.compile("SFP.*electrical"), "com.ericsson.mlne.im.common.physical.SFPe");
        nearEndMocLut.addRule(Pattern.compile("SFP.*nm"), "com.ericsson.mlne.im.common.physical.SFPo");
        nearEndMocLut.addRule(Pattern.compile("unidentifiable"), "com.ericsson.mlne.im.common.physical.SFP_Unknown");

        // The far-end table has only string rules and no RMM entry; SFP Unknown and plain SFP both
        // map to the generic SFP_Far_End class.
        farEndMocLut.addRule("SFPe", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFPe_Far_End");
        farEndMocLut.addRule("SFPo", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFPo_Far_End");
        farEndMocLut.addRule("SFP Unknown", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFP_Far_End");
        farEndMocLut.addRule("SFP", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFP_Far_End");
    }
}
