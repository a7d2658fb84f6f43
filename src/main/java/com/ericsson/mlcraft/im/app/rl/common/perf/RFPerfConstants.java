/*
 * Holds shared string constants used as names: two HS keys, plus attribute names for maximum and
 * minimum values over the past week and since reset. These cover input, output, SNIR and XPI,
 * along with a one-minute mean input power and two reset names.
 */
package com.ericsson.mlcraft.im.app.rl.common.perf;

public interface RFPerfConstants
{
	String HS_MOC_MOI = "HSMocMoi";
	String HS_RESET = "HSReset";
    String ATTR_MAX_PAST_WEEK = "MaxPastWeek";
    String ATTR_MIN_PAST_WEEK = "MinPastWeek";
    String ATTR_MAX_SINCE_RESET  = "MaxSinceReset";
    String ATTR_MIN_SINCE_RESET  = "MinSinceReset";
    String ATTR_MAX_OUT_PAST_WEEK = "MaxOutPastWeek";
    String ATTR_MAX_OUT_SINCE_RESET = "MaxOutSinceReset";
    String ATTR_MIN_OUT_PAST_WEEK = "MinOutPastWeek";
    String ATTR_MIN_OUT_SINCE_RESET = "MinOutSinceReset";
    String ATTR_MIP1M = "MeanInputPower1m";
    String ATTR_MAX_SNIR_PAST_WEEK = "MaxSNIRPastWeek";
    String ATTR_MIN_SNIR_PAST_WEEK = "MinSNIRPastWeek";
    String ATTR_MAX_XPI_PAST_WEEK = "MaxXPIPastWeek";
    String ATTR_MIN_XPI_PAST_WEEK = "MinXPIPastWeek";
    /**
     * Reset and ResetOutput are separate names, so input and output values are addressed by
     * different strings.
     */
    String ATTR_RESET = "Reset";
    String ATTR_RESETOUTPUT = "ResetOutput";
    
}
