/*
 * Holds one interval's sample: an end-time string with a zone offset, the raw data string, and
 * suspect, row-type and elapsed-time flags. setEndTime normalizes the string, derives a time zone
 * from its suffix and parses it into a Date, which getEndTimeInLong exposes in milliseconds.
 * Equality and hash code use only the end-time string, which lets indexOf in EthernetPmUpdater
 * find the same interval across fetches.
 */
package com.ericsson.mlne.im.fa.ethernet.ethpm.cache;

import java.util.Date;
import java.util.TimeZone;

import no.dravivio.common.Logger;
import no.dravivio.common.util.AxxDateFormat;

public class PmDataTableRow implements Cloneable
{
    
    public enum RowType
    {
        normal, current
    };

    private RowType rowType = RowType.normal;
    
    private long elapsedTime = 0; 
    
    public long getElapsedTime()
    {
        return elapsedTime;
    }

    public void setElapsedTime(long elapsedTime)
    {
        this.elapsedTime = elapsedTime;
    }

    public RowType getRowType()
    {
        return rowType;
    }

    public void setRowType(RowType rowType)
    {
        this.rowType = rowType;
    }
    
    /**
     * Null when no end time is set or parsing failed.
     */
    private Date d = null;

    private String endTime = null;
    private String data = null;
    private TimeZone timeZone = null;
    private boolean suspect = false;
    
    private PmDataTable ownerTable=null;
    
    public static final String ENDTIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZ";
    
    public PmDataTable getOwnerTable()
    {
        return ownerTable;
    }

    public void setOwnerTable(PmDataTable ownerTable)
    {
        this.ownerTable = ownerTable;
    }

    public boolean isSuspect()
    {
        return suspect;
    }

    public void setSuspect(boolean suspect)
    {
        this.suspect = suspect;
    }

    public PmDataTableRow(String endTime, String data)
    {
        setEndTime(endTime);
        this.data = data;
    }
    
    public PmDataTableRow()
    {
    	this(null,null);
    }

    public String getEndTime()
    {
        return endTime;
    }

    public String getData()
    {
        return data;
    }

    public void setEndTime(String endTime)
    {
        // A null argument keeps any end time set earlier instead of clearing it.
        if(endTime==null){
            return;
        }
        int i = -1;
        // strip the colon from a "+hh:mm" zone suffix so the pattern's Z can parse it
        if (endTime != null && (i = endTime.lastIndexOf(":")) > 19)
        {
            endTime = new StringBuilder(endTime).deleteCharAt(i).toString();
        }
        this.endTime = endTime;
        // The suffix after the seconds becomes a GMT offset ID; a string shorter than 19
        // characters throws here, after endTime has already been assigned.
        String zoneString = endTime.substring(19);
        timeZone = TimeZone.getTimeZone("GMT" + zoneString);
        d =parseDate(endTime); 
    }
    
    /**
     * Parse failures are logged and turned into a null date instead of being thrown.
     */
    private Date parseDate(String endTime){
        try
        {
            return timeToDate(endTime);
        }
        catch (Exception e)
        {
            Logger.getLogger().warn(e);
            return null;
        }
    }

    public void setData(String data)
    {
        this.data = data;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Data, zone and flags are ignored, and two rows without an end time count as equal.
        if (obj != null && obj instanceof PmDataTableRow)
        {
            PmDataTableRow row = (PmDataTableRow) obj;
            if(row.endTime==null&&endTime==null){
                return true;
            }
            return row.endTime != null && row.endTime.equals(this.endTime);
        }
        else
        {
            return false;
        }
    }
    @Override
    public int hashCode()
    {
        return endTime == null ? 0 : endTime.hashCode();
    }
    @Override
    public String toString(){
        return endTime+"";
    }
    
    @Override
    protected Object clone() {
    	PmDataTableRow dataTableRow = new PmDataTableRow();
    	if(this.endTime != null)
    		dataTableRow.setEndTime(this.endTime);
    	if(this.data != null)
    		dataTableRow.setData(this.getData());
    	return dataTableRow;
    }
    
    public Date timeToDate(String orig) throws Exception
    {
        AxxDateFormat dateFormat = new AxxDateFormat(ENDTIME_PATTERN);
        dateFormat.setTimeZone(timeZone);
        
        StringBuffer buffer = new StringBuffer(orig);
        return dateFormat.parse(buffer.toString());
    }

    public String formatDate(long l)
    {
        // This overwrites the stored date, so getEndTimeInLong returns l afterward.
        d.setTime(l);
        AxxDateFormat dateFormat = new AxxDateFormat(ENDTIME_PATTERN);
        dateFormat.setTimeZone(timeZone);
        return dateFormat.format(d);
    }
    
    /**
     * Rows without a parsed date read as 0, so the time comparisons in EthernetPmUpdater treat
     * them as older than any dated row.
     */
    public long getEndTimeInLong(){
        if(d==null){
            return 0l;
        }
        return d.getTime();
    }

}
