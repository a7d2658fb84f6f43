/*
 * Computes ES, SES and BBE error ratios from long counters and turns each into a string through
 * getFormatted, which picks plain decimal or scientific notation from the value's magnitude.
 */
package com.ericsson.mlcraft.im.common.performance;

import java.text.DecimalFormat;

public class RadioPerfErrRatioCalculator {
	private static final DecimalFormat DF = new DecimalFormat("0.0###");
    private static final DecimalFormat SF = new DecimalFormat("0.000E0");
    
    public static String calcSESRadio(long ses, long uas, long timeElapsed)
    {
    	double sesr = 0;
        // When elapsed time is zero or UAS covers all of it, the ratio stays 0, so nothing is
        // divided by zero; e.g. ses=3, uas=10, timeElapsed=910 gives 3/900 ≈ 0.00333, printed as
        // 0.0033.
        if (timeElapsed != 0 && (timeElapsed - uas) > 0)
        	sesr = ((double) ses / (double)(timeElapsed - uas));
        
        return getFormatted(sesr, 1000, 0.0001);    	
    }
    
    public static String calcESRadio(long es,  long uas, long timeElapsed)
    {
    	double esr = 0;
        if (timeElapsed != 0 && (timeElapsed - uas) > 0)
            esr = (double) es / (double)(timeElapsed - uas);
        return getFormatted(esr, 1000, 0.0001);
    }
    
    public static String calcBBERadio(long bbe, long ses,long uas, long bb, long timeElapsed)
    {
    	double bberD = 0;
        // Only a zero BB or a zero remaining time is guarded here, so a negative remainder still
        // produces a value.
        if (bb != 0 && (timeElapsed - uas - ses) != 0)
        {
            //
            // BBEr = (BBE / BB) * (ElapsedTime / (ElapsedTime - UAS - SES))
            //
        	bberD = ( (double) bbe /  (double)bb) * ( (double)timeElapsed / (double) (timeElapsed - uas - ses));
        }
        return getFormatted(bberD, 1000, 0.0001);     
    }
    
    private static String getFormatted(double val, double decimal_hi_limit, double decimal_lo_limit)
    {
        String res = "";
        // Zero, or a magnitude in (0.0001, 1000], prints as a decimal with up to four places;
        // anything else uses a three-decimal mantissa, so 0.00005 becomes 5.000E-5.
        if (val == 0 || (Math.abs(val) <= decimal_hi_limit && Math.abs(val) > decimal_lo_limit))
            res = DF.format(val);
        else
            res = SF.format(val);

        return res;       
    }

}
