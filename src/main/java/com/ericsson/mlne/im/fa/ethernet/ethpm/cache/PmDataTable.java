/*
 * A list of rows in which each index is one interval slot and null marks a slot without data, plus
 * a user label and a software version. getAvailableIntervals realigns the table to a given time by
 * prepending empty slots and then reports the filled indexes. getGaps reports interior runs of
 * empty slots, and containGaps tests whether there are any. clone copies each row, so the copy's
 * rows are separate objects.
 */
package com.ericsson.mlne.im.fa.ethernet.ethpm.cache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import no.dravivio.im.common.TimeZoneDate;

public class PmDataTable extends ArrayList<PmDataTableRow> implements Cloneable {

    private String userLabel = null;

    public String getUserLabel() {
        return userLabel;
    }

    public void setUserLabel(String userLabel) {
        this.userLabel = userLabel;
    }

    public String getSwVersion() {
        return swVersion;
    }

    public void setSwVersion(String swVersion) {
        this.swVersion = swVersion;
    }

    private String swVersion = null;

    private static final long serialVersionUID = 7942621321235878411L;

    public static final String META_DATA_KEY_TABLE_HEADER = "META_DATA_KEY_TABLE_HEADER";

    public Integer[] getAvailableIntervals(long duration, TimeZoneDate date) {
        if(size()<2){
            return new Integer[0];
        }
        // Slot 1 is the anchor row; without it no intervals are reported.
        if(get(1) == null){
            return new Integer[0];
        }
        PmDataTableRow row = null;
        int index = -1;
        for (int i=1;i<size();i++) {
            row = get(i);
            if (row != null) {
                index = i;
                break;
            }
        }
        if (row == null) {
            return new Integer[0];
        }
        // Example: duration 900 and a date 2,700,000 ms after the anchor's end time give segs 3,
        // so three nulls are prepended and the anchor moves from slot 1 to slot 4.
        long timeDiff = date.getTime() - get(index).getEndTimeInLong() + (index - 1) * duration * 1000;
        int segs = (int) (timeDiff / (duration * 1000));
        // The prepends change this table, not a copy; a zero or negative difference leaves it as
        // it is.
        if (segs > 0) {
            for (int i = 0; i < segs; i++) {
                add(0, null);
            }
        }
        ArrayList<Integer> intervals = new ArrayList<Integer>();
        for (int i = 0; i < size(); i++) {
            if (get(i) != null) {
                intervals.add(i);
            }
        }
        return intervals.toArray(new Integer[0]);
    }
    
    public boolean containGaps() {
        return getGaps().size()>0;
    }

    /**
     * Each gap is an inclusive range of null slots between two non-null rows:
     * [A,null,null,B,C,null,D] gives [1,2] and [5,5], while leading and trailing nulls are never
     * reported.
     */
    public List<int[]> getGaps(){
        int segStartIndex = -1;
        int segEndIndex = -1;
        List<int[]> gaps = new ArrayList<int[]>();
        boolean betweenSeg = false;
        for (int i = 0; i < size(); i++) {
            PmDataTableRow row = get(i);
            if (row != null && segEndIndex == -1 && !betweenSeg) {
                segStartIndex = i;
            } else {
                if (segStartIndex != -1 && segEndIndex == -1 && !betweenSeg) {
                    betweenSeg = true;
                }
            }
            if (segStartIndex != -1) {
                if (row != null && betweenSeg) {
                    segEndIndex = i;
                    betweenSeg = false;
                }
            }
            if (segStartIndex != -1 && segEndIndex != -1) {
                gaps.add(new int[] { segStartIndex + 1, segEndIndex-1});
                segStartIndex = segEndIndex;
                segEndIndex = -1;
            }
        }
        return gaps;
    }

    // TODO fix gaps
    public void fixGaps(long duration, long offset) {

    }
    
    @Override
    public Object clone(){
        PmDataTable dataTable = new PmDataTable();
        Iterator<PmDataTableRow> rows = this.iterator();
        while(rows.hasNext()){
            PmDataTableRow next = rows.next();
            if(next != null){
                next = (PmDataTableRow) next.clone();
            }
            dataTable.add(next);
        }
        dataTable.setSwVersion(this.swVersion);
        dataTable.setUserLabel(this.userLabel);
        return dataTable;
    }
}
