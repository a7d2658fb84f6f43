/*
 * Gives the start time and date of a historical 15-minute interval. getTimeInSecs combines the NE
 * system clock, the elapsed time of the matching current-interval object and this row's
 * IntervalNumber into epoch seconds. formatTimeString renders that value with a pattern fetched
 * through the translation manager.
 */
package com.ericsson.mlne.im.app.rps.performance;

import java.util.Calendar;
import java.util.Date;

import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.util.AxxDateFormat;
import no.dravivio.im.common.TimeElapsed15Min;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public class RsN1PerformanceIntervals15m extends RsN1PerformanceBase {

	private static final long serialVersionUID = -8764271545827281266L;
	private static TranslationManager translationManager = TranslationManager.getInstance();
    /**
     * Length of one interval in seconds, 15 times 60.
     */
    private static final int INTERVAL_SECS = 900;
	/**
	 * Built once from this object's index on the first getTimeInSecs call, then reused.
	 */
	private MOID current15mMoid = null;

    public RsN1PerformanceIntervals15m(MBeanInfo info) {
        super(info);
    }

    public String getTime() {
        return formatTimeString(getTimeInSecs(), "$MLCraftCommon.TIME_FORMAT_SHORT");
    }

    public String getDate() {
        return formatTimeString(getTimeInSecs(), "$MLCraftCommon.DATE_FORMAT" );
    }

    private long getTimeInSecs() {
        if (current15mMoid == null) {
        	String index = MOIDUtil.getIndexPart(moid);
            // Drops the last dot-separated part of the index, e.g. "3.7" becomes "3", to address
            // the current-interval row.
            index = index.substring(0, index.lastIndexOf("."));
            String oid = "xfRpsPerformanceCurrent15mEntry:" + index;
            current15mMoid = new MOID("com.ericsson.mlne.im.app.rps.performance.RsN1PerformanceCurrent15m",oid,moid.getResourceId());
        }
        MOID neMoid = IMUtil.getInstance().getNe(moid); 
        long currentTime =((Date)getAttribute(neMoid, "SystemClock")).getTime()/1000;
        long elapsedTime = Integer.valueOf(((TimeElapsed15Min)resource.getAttribute(current15mMoid, "ElapsedTime")).getTime()).longValue();
        long intevalNumber = ((Integer)getAttribute("IntervalNumber")).longValue();
        // Example: clock 10000, elapsed 100, IntervalNumber 2 gives elapsed 100 + 900 = 1000, then
        // 10000 - 1000 = 9000, which is already a multiple of 900, then minus 900 = 8100.
        elapsedTime = elapsedTime + (intevalNumber - 1) * INTERVAL_SECS;
        currentTime = currentTime - elapsedTime;
        // Rounds down to a 900-second boundary before stepping back one whole interval.
        currentTime = currentTime - (currentTime % INTERVAL_SECS);
        currentTime = currentTime - INTERVAL_SECS;
        return currentTime;
    }

    private String formatTimeString(long time, String formant) {
        Calendar cal = Calendar.getInstance();
        // Converts seconds back to milliseconds for Calendar.
        cal.setTimeInMillis(time * 1000);
        AxxDateFormat format = null;
        format = new AxxDateFormat(translationManager.getString(formant));
        return format.format(cal.getTime());
    }
}
