/*
 * Works out the start date and time of one 15-minute history interval. figureTime reads the NE
 * system clock in seconds and subtracts the current interval's ElapsedTime plus IntervalNumber
 * whole 900-second intervals. It then rounds down to a 900-second boundary, and getDate and
 * getTime format that instant. The NE MOID and the current-interval MOID are looked up once and
 * cached in fields.
 */
package com.ericsson.mlne.im.fa.ces;

import java.util.Calendar;
import java.util.Date;

import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.util.AxxDateFormat;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.OperationException;

public class PwPerformanceHistory15min extends PwPerformanceHistoryBase {
    private static final long serialVersionUID = 6952212510647048522L;
    private static final int INTERVAL_DURATION = 15 * 60;// duration in seconds

    private static TranslationManager tm = TranslationManager.getInstance();
    protected static Logger log = Logger.getLogger();
    private MOID neMoid = null;
    private MOID pmCurrent15Moid = null;


    public PwPerformanceHistory15min(MBeanInfo info) {
        super(info);
    }

    // Start of this history interval in seconds, aligned to the interval boundary
    private long figureTime() {
        long result = 0;
        long systemTime = 0;
        long pastTime = 0;

        if (neMoid == null) {
            neMoid = IMUtil.getInstance().getNe(moid);
        }
        try {
            systemTime = ((Date)context.getManagementServer().getAttribute(neMoid, "SystemClock")).getTime()/1000;
        } catch (OperationException e) {
            log.error(e);
        } catch (MBeanException e) {
            log.error(e);
        }

        if (pmCurrent15Moid == null) {
            String pwPmIndex = MOIDUtil.getIndexPart(moid);
            // The pseudo-wire index is the text before the first dot, so "3.5" gives "3"; an index
            // without a dot throws StringIndexOutOfBoundsException.
            String pwIndex = pwPmIndex.substring(0, pwPmIndex.indexOf("."));
            pmCurrent15Moid = new MOID("com.ericsson.mlne.im.fa.ces.PwPerformanceCurrent15min", "PwPerformanceCurrent15min:" + pwIndex, moid.getResourceId());
        }

        // Unboxing throws NullPointerException if ElapsedTime is absent.
        pastTime = (Integer)resource.getAttribute(pmCurrent15Moid, "ElapsedTime");

        Object intervalNumber = getAttribute("IntervalNumber");
        if (intervalNumber != null) {
            pastTime += (((Integer)intervalNumber).intValue() * INTERVAL_DURATION);
        }

        result = systemTime - pastTime;
        // Example: clock 10000, elapsed 200, interval 2 gives pastTime 2000, result 8000, minus
        // 8000 % 900 (800) = 7200.
        result = result - (result % INTERVAL_DURATION);

        return result;
    }

    public String getDate() {
        AxxDateFormat format = new AxxDateFormat(AxxDateFormat.Format.DATE_FORMAT);
        Calendar cal = Calendar.getInstance();
        // Seconds are converted to milliseconds, and Calendar uses the default time zone.
        cal.setTimeInMillis(figureTime() * 1000);
        return format.format(cal.getTime());
    }

    public String getTime() {
        AxxDateFormat format = new AxxDateFormat(AxxDateFormat.Format.TIME_FORMAT_SHORT);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(figureTime() * 1000);
        return format.format(cal.getTime());
    }




}
