package com.ericsson.mlne.im.app.rl.rlv4.xframework;

/**
 * This class is used for getting Module index for MMU and REAMC if there is not equipment protection. 
 * The final module index format is "RltHierarcy:wanIndex.moduleIndex.reamcIndex"
 */
public class RltAsFeMmuAndRltOidResolver extends RltAsFeMmuAndRltOidAbstractResolver {
    public static final String RLT_AS_FE_MMU_AND_RLT_OID = "RLT_AS_FE_MMU_AND_RLT_OID";

    /**
     * Returned for every wanIndex without a table lookup.
     */
    private final int MODULE_IDX = 1; // Always use 1 as module index for no equipment protection

    public String getVariableName() {
        return RLT_AS_FE_MMU_AND_RLT_OID;
    }

    @Override
    protected int getMmuModuleIdx(int wanIndex) {
        return MODULE_IDX;
    }
}
