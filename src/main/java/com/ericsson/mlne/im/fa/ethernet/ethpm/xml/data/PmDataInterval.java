/*
 * Plain holder for one measurement interval: suspect flag, duration and end time as raw strings,
 * plus a map of PmDataResult objects keyed by string. Nothing here converts or checks the values.
 */
package com.ericsson.mlne.im.fa.ethernet.ethpm.xml.data;

import java.util.HashMap;
import java.util.Map;

public class PmDataInterval {
    private String suspect = null;

    private String duration = null;

    private String endTime = null;

    /**
     * Created once and handed out by getPmDataResults, with no setter, so callers fill this map
     * directly.
     */
    private Map<String, PmDataResult> pmDataResults = new HashMap<String, PmDataResult>();

    public Map<String, PmDataResult> getPmDataResults()
    {
        return pmDataResults;
    }

    public String getSuspect()
    {
        return suspect;
    }


    public void setSuspect(String suspect)
    {
        this.suspect = suspect;
    }


    public String getDuration()
    {
        return duration;
    }


    public void setDuration(String duration)
    {
        this.duration = duration;
    }


    public String getEndTime()
    {
        return endTime;
    }


    public void setEndTime(String endTime)
    {
        this.endTime = endTime;
    }

    /**
     * Prints the header line, then each result's text between two rule lines, in the map's
     * iteration order, which HashMap does not fix.
     */
    public String toString()
    {
        StringBuffer b = new StringBuffer();
        b.append("PmDataInterval(duration=").append(duration).append(",endTime=").append(endTime).append(",suspect=").append(suspect).append(")\n");
        b.append("==================================================\n");
        for (PmDataResult result : pmDataResults.values())
        {
            b.append(result.toString());
        }
        b.append("==================================================\n");
        return b.toString();

    }
}
