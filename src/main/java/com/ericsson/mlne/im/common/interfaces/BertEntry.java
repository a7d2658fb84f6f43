/*
 * BERT result row that derives the out-of-sync time as real elapsed seconds minus counted elapsed
 * seconds, and formats seconds as a days, hours, minutes and seconds string.
 */
package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

public class BertEntry extends MrBean {

    private static final long serialVersionUID = -1814601453549518253L;

    public BertEntry(MBeanInfo info) {
        super(info);
    }

    public int getOutOfSyncTime() {
        int bertTimeElapsed = (Integer) getAttribute("BertTimeElapsed");
        int bertRealTimeElapsed = (Integer) getAttribute("BertRealTimeElapsed");
        // E.g. a real elapsed time of 100 and a counted time of 70 give 30 seconds out of sync.
        return (bertRealTimeElapsed - bertTimeElapsed);
    }

    public String getConvertedOutOfSyncTime() {
        return convertTime(getOutOfSyncTime());
    }

    public String getConvertedBertRealTimeElapsed() {
        return convertTime((Integer) getAttribute("BertRealTimeElapsed"));
    }

    /**
     * E.g. 90061 seconds give "1d 1h 1m 1s " and 3600 gives "1h 0s "; zero days, hours and minutes
     * are left out, seconds always appear, and the trailing space is kept.
     */
    private String convertTime(int seconds) {

        int days = seconds / 86400;
        int hours = (seconds % 86400) / 3600;
        int minutes = ((seconds % 86400) % 3600) / 60;

        // The remainder after whole days, hours and minutes, which for non-negative input equals
        // seconds % 60; a negative input such as -30 yields only "-30s ".
        int result_secs = seconds - ((days * 86400) + (hours * 3600) + (minutes * 60));

        StringBuilder resultString = new StringBuilder();
        if (days > 0) {
            resultString.append(days);
            resultString.append("d ");
        }
        if (hours > 0) {
            resultString.append(hours);
            resultString.append("h ");
        }
        if (minutes > 0) {
            resultString.append(minutes);
            resultString.append("m ");
        }
        resultString.append(result_secs);
        resultString.append("s ");

        return resultString.toString();

    }

}
