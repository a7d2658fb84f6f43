/*
 * Splits a performance file name into its parts with one precompiled regular expression and holds
 * them as strings. fromString applies the regex, rejects any non-matching name with
 * InvalidaNamePatternException, and passes the ten capture groups in order to the constructor.
 * Absent optional parts come back from the getters as null, except the running counter, which
 * becomes 0.
 */
package com.ericsson.mlne.im.fa.ethernet.ethpm.file.namepattern;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NamePattern {
    
    private String type; 
    private String startDate;
    private String startTime;
    private String startTimediff;
    private String endDate;
    private String endTime;
    private String endTimeDiff;
    private String jobId;
    private String uniqId;
    private String runningCounter;
    
    /**
     * Groups in order: type letter A to D; optional 8-digit start date with a trailing dot;
     * 4-digit start time; signed 4-digit offset; a hyphen; the same three for the end; optional
     * "_-" plus digits as job id; optional unique id of word characters, a hyphen and four 1-3
     * digit numbers with an optional "_" suffix; optional "_-_" plus digits as counter; then
     * ".xml.gz" in any case.
     */
    private static String namePatternExp = "(A|B|C|D)(?:(\\d{8})\\.)?(\\d{4})([+-]\\d{4})\\-(?:(\\d{8})\\.)?(\\d{4})([+-]\\d{4})(?:_\\-(\\d{1,}))?(?:_?(?:(\\w+\\-(?:\\d{1,3}\\-?){4}(?:_[a-zA-Z0-9-.]*)?)))?(?:_\\-_(\\d{1,}))?(?i:\\.xml\\.gz)";
    
    private static Pattern p = Pattern.compile(namePatternExp);
    
    public NamePattern(String type, String starDate, String startTime, String startTimediff, String endDate, String endTime, String endTimeDiff, String jobId, String uniqId, String runningCounter) {
        this.type = type;
        this.startDate = starDate;
        this.startTime = startTime;
        this.startTimediff = startTimediff;
        this.endDate = endDate;
        this.endTime = endTime;
        this.endTimeDiff = endTimeDiff;
        this.jobId = jobId;
        this.uniqId = uniqId;
        this.runningCounter = runningCounter;
    }

    public final static NamePattern fromString(String namePatternString) throws InvalidaNamePatternException {
        
        Matcher m = p.matcher(namePatternString);
        
        // matches() must cover the whole string, so trailing text fails;
        // "B1200+0100-1215+0100.xml.gz" matches with both dates, job id, unique id and counter
        // null.
        if(!m.matches()) {
            throw new InvalidaNamePatternException("The name pattern is invalid:" + namePatternString);
        }
        
        String type = m.group(1);
        String startDate = m.group(2);
        String startTime = m.group(3);
        String startTimediff = m.group(4);
        String endDate = m.group(5);
        String endTime = m.group(6);
        String endTimeDiff = m.group(7);
        String jobId = m.group(8);
        String uniqId = m.group(9);
        String runningCounter = m.group(10);
        
        NamePattern namePattern = new NamePattern(type, startDate, startTime, startTimediff, endDate, endTime, endTimeDiff, jobId, uniqId, runningCounter);
        return namePattern;
    }
    
    public String getType() {
        return type;
    }

    /**
     * @return yyyyMMdd
     */
    public String getStartDate() {
        return startDate;
    }

    /**
     * @return HHmm
     */
    public String getStartTime() {
        return startTime;
    }
    
    /**
     * @return +HHmm ou -HHmm
     */
    public String getStartTimeDifferencial() {
        return startTimediff;
    }
    
    /**
     * @return yyyyMMdd
     */
    public String getEndDate() {
        return endDate;
    }
    
    /**
     * @return HHmm
     */
    public String getEndTime() {
        return endTime;
    }

    /**
     * @return +HHmm ou -HHmm
     */
    public String getEndTimeDifferencial() {
        return endTimeDiff;
    }

    /**
     * @return job id
     */
    public String getJobId() {
        return jobId;
    }
    
    /**
     * @return unique id
     */
    public String getUniqueId() {
        return uniqId;
    }
    
    public int getRunningCounter() {
        if(runningCounter==null || runningCounter.trim().length()==0) {
            return 0;
        }
        // Group 10 holds only digits when present, so parseInt fails only past int range, with
        // NumberFormatException.
        return Integer.parseInt(runningCounter);
    }
    
}
