/*
 * Converts cached performance data into display rows, one header (measurement interval) at a time.
 * For each non-null row, transform splits the measurement types and values on whitespace, formats
 * the end time or elapsed time, and hands the row to creatRows, which subclasses override to build
 * their attribute rows. Rows whose value count differs from the type count are flagged as suspect
 * in the shared PmDataStore and counted. Each header with such rows raises one warning dialog
 * after its rows are processed.
 */
package com.ericsson.mlne.im.fa.ethernet.ethpm.transformer;

import com.ericsson.mlne.im.fa.ethernet.ethpm.cache.PmData;
import com.ericsson.mlne.im.fa.ethernet.ethpm.cache.PmDataStore;
import com.ericsson.mlne.im.fa.ethernet.ethpm.cache.PmDataTable;
import com.ericsson.mlne.im.fa.ethernet.ethpm.cache.PmDataTableHeader;
import com.ericsson.mlne.im.fa.ethernet.ethpm.cache.PmDataTableRow;

import java.util.ArrayList;

import javax.swing.JOptionPane;

import no.dravivio.client.gui.AxxJOptionPane;
import no.dravivio.mgt.AttributeList;

public class PmDataTransformer {

    public static final String ELAPSED_TIME_PATTERN = "HH:mm:ss";

    /**
     * Shared with the subclasses as the text of any ratio that cannot be computed.
     */
    protected static String INVALID_STRING = "Invalid";

    /**
     * Returns an empty list unless a subclass overrides creatRows, because the base creatRows adds
     * nothing.
     */
    public ArrayList<AttributeList> transform(PmData pmdata) {

        ArrayList<AttributeList> aimList = new ArrayList<AttributeList>();

        Object[] intervals = pmdata.keySet().toArray();

        String current_EndTime_Message = "Counting";
        String normal_ElapsedTime_Message = "N/A";

        for (int intervalNumber = 0; intervalNumber < intervals.length; intervalNumber++) {
            // The key set is converted to an array again on each pass and read by position, so its
            // order must not change between passes.
            PmDataTableHeader pmDataTableHeader = (PmDataTableHeader) pmdata.keySet().toArray()[intervalNumber];
            String[] measTypes = pmDataTableHeader.getType().split("\\s+");
            Long duration = pmDataTableHeader.getDuration();
            PmDataTable pmDataTable = pmdata.get(pmDataTableHeader);
            int invalidDataRowCount = 0;
            for (PmDataTableRow pmDataTableRow : pmDataTable) {
                if (null != pmDataTableRow) {
                    String[] measValues = pmDataTableRow.getData().split("\\s+");
                    // A malformed row is flagged in the singleton store's own table, found there
                    // by indexOf (equals), so later reads of the cache see the flag. The row is
                    // still passed on to creatRows below.
                    if (measValues.length != measTypes.length) {
                        // mark the stored row as suspect
                        PmDataStore dataStore = PmDataStore.getInstance();
                        PmDataTable dataTable = dataStore.getData().get(pmDataTableHeader);
                        int index = dataTable.indexOf(pmDataTableRow);
                        if(index != -1){
                            PmDataTableRow row = dataTable.get(index);
                            row.setSuspect(true);
                        }
                        invalidDataRowCount ++;
                    }
                    // Current rows get the "Counting" end time, which subclasses use to skip the
                    // suspect marking, and their elapsed time is divided by 1000 with truncation,
                    // so 61999 becomes 61 and then "01:01".
                    if (pmDataTableRow.getRowType() == PmDataTableRow.RowType.current) {
                        Long elapsedTime = pmDataTableRow.getElapsedTime();
                        creatRows(aimList,
                                1,
                                true,
                                duration,
                                measTypes,
                                measValues,
                                current_EndTime_Message,
                                elapsedTimeTranslate(elapsedTime / 1000),
                                pmDataTableRow.isSuspect());
                        continue;
                    }
                    // Finished rows show their converted end time and "N/A" as elapsed time; every
                    // row gets index 1 and validData true.
                    String endTime = dateTransformer(pmDataTableRow.getEndTime());
                    creatRows(aimList,
                            1,
                            true,
                            duration,
                            measTypes,
                            measValues,
                            endTime,
                            normal_ElapsedTime_Message,
                            pmDataTableRow.isSuspect());
                }
            }
            // One dialog per header, pluralised by count, e.g. "3 malformed data rows".
            if (invalidDataRowCount > 0){
                AxxJOptionPane.showOptionDialog(null,
                        "Application Data contains " + invalidDataRowCount + " malformed data row" + (invalidDataRowCount > 1? "s":"" ) + ", and will not be displayed in table.",
                        "Warning",
                        JOptionPane.DEFAULT_OPTION,
                        JOptionPane.WARNING_MESSAGE,
                        null,
                        null,
                        null);
            }
        }
        return aimList;
    }

    /**
     * Empty hook; subclasses append their rows to aimList.
     */
    protected void creatRows(ArrayList<AttributeList> aimList,
            int index,
            Boolean validData,
            Long duration,
            String[] measTypes,
            String[] measValues,
            String endTime,
            String elapsedTime,
            Boolean isSuspect) {}

    private String dateTransformer(String timeValue) {
        /**
         * transfer the date from: 2010-05-10T09:39:09+08:00
         * to: 2010-05-10 09:39:09
         */

        int tIndex = timeValue.indexOf("T");
        int eastTimeZoneIndex = timeValue.indexOf("+");
        int westTimeZoneIndex = timeValue.lastIndexOf("-");
        // Without a '+', the last '-' must come after the 'T' to be a zone offset. A value such as
        // "2010-05-10T09:39:09Z" has only date hyphens and throws.
        if (eastTimeZoneIndex == -1 && westTimeZoneIndex < tIndex) {
            throw new RuntimeException("GZip file exists a problem, please check \"endTime\" node attribute");
        }
        // An east offset takes priority; otherwise the last '-' is used.
        // "2010-05-10T09:39:09-05:00" cuts at index 19, giving "2010-05-10 09:39:09".
        int plusIndex = eastTimeZoneIndex != -1 ? eastTimeZoneIndex : westTimeZoneIndex;

        return timeValue.substring(0, tIndex) + " " + timeValue.substring(tIndex + 1, plusIndex);
    }

    /**
     * convert elapsedTime in seconds, for example, 100 to mm:ss format, for example, 01:40,
     * or to HH:mm:ss format when it is an hour or more
     */
    private String elapsedTimeTranslate(Long elapsedTimeValueInSec) {
        // Hours are not wrapped at 24, so 3725 seconds gives "01:02:05" and 360000 gives
        // "100:00:00".
        long hh = elapsedTimeValueInSec / 3600;
        long mm = (elapsedTimeValueInSec % 3600) / 60;
        long ss = elapsedTimeValueInSec % 60;
        if (hh == 0) {
            return formatValue(mm) + ":" + formatValue(ss);
        } else {
            return formatValue(hh) + ":" + formatValue(mm) + ":" + formatValue(ss);
        }
    }

    private String formatValue(Long value) {
        // Only single digits get a leading zero; larger values are shown as they are.
        if (value < 10) {
            return "0" + value.toString();
        }
        return value.toString();
    }

}
