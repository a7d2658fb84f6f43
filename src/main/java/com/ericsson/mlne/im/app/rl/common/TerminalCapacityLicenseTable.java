package com.ericsson.mlne.im.app.rl.common;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Class that holds a RAW TCL Table content. Provides convenience methods for interrogating/manipulating a table i memory. </p>
 * 
 * 
 */
public class TerminalCapacityLicenseTable {

    /**
     * Created lazily on the first addRow and then shared by all tables.
     */
    private static Comparator<TerminalCapacityLicenseEntry> CAPACITY_COMPARATOR;
    List<TerminalCapacityLicenseEntry> entries;    

    public TerminalCapacityLicenseTable() {
        entries = new LinkedList<TerminalCapacityLicenseEntry>();
    }

    /**
     * The table is sorted by ascending maxCapcityKbps after each add; rows with equal capacity
     * keep their insertion order because the sort is stable.
     */
    public void addRow(int terminalId, int licenseId, int maxCapcityKbps, int maxTributaries) {

        CAPACITY_COMPARATOR = ( CAPACITY_COMPARATOR != null ) ? CAPACITY_COMPARATOR : new CapacityComparator();

        TerminalCapacityLicenseEntry ne = new TerminalCapacityLicenseEntry(terminalId, licenseId, maxCapcityKbps, maxTributaries);
        entries.add(ne);
        Collections.sort(entries, CAPACITY_COMPARATOR);

    } /* public void addRow(int terminalId, int licenseId, int maxCapcityKbps, int maxTributaries) */
    
    
    /**
     * Class that represents a row in the TCL Table . </p>
     * 
     * 
     */
    public class TerminalCapacityLicenseEntry {
        private int terminalId;
        private int licenseId;
        private int maxCapacityKbps;
        private int maxTributaries;

        public TerminalCapacityLicenseEntry(int terminalId, int licenseId, int maxCapacityKbps, int maxTributaries) {
            this.terminalId = terminalId;
            this.licenseId = licenseId;
            this.maxCapacityKbps = maxCapacityKbps;
            this.maxTributaries = maxTributaries;
        }

        public int getTerminalId() {
            return this.terminalId;
        }

        public int getLicenseId() {
            return this.licenseId;
        }

        public int getMaxCapacityKbps() {
            return this.maxCapacityKbps;
        }

        public int getMaxTributaries() {
            return this.maxTributaries;
        }

        @Override
        public String toString() {
            return String.format("(%d) vr%d maxTrib%d maxCap%d",this.terminalId, this.licenseId, this.maxTributaries, this.maxCapacityKbps);
        }

    } /* public class TerminalCapacityLicenseEntry */
    
    /**
     * Get all TerminalCapacityLicenseEntry elements from the table that has smaller licenseId than the supplied. </p>
     * 
     * @param licenseId license id to compare against.</p>
     * 
     * @return List<TerminalCapacityLicenseEntry> will have 0..N elements depending on number of skipped licenses.</p> 
     */
    public List<TerminalCapacityLicenseEntry> getLowerLicensesRows(int licenseId) {
        List<TerminalCapacityLicenseEntry> lower = new LinkedList<TerminalCapacityLicenseEntry>();
        for( TerminalCapacityLicenseEntry e : entries ){
            if( e.licenseId < licenseId ){
                lower.add(e);
            }
        }
        return lower;
    } /* public List<TerminalCapacityLicenseEntry> getLowerLicensesRows(int licenseId) */
    
    /**
     * Get all TerminalCapacityLicenseEntry elements from the table that has smaller maxcapacity than the supplied. </p>
     * 
     * @param maxCapacityKbps in KBPS.</p>
     * 
     * @return List<TerminalCapacityLicenseEntry> will contain all entries with smaller maxCapacity than supplied parameter.</p> 
     */
    public List<TerminalCapacityLicenseEntry> getLowerCapacityRows(int maxCapacityKbps) {
        List<TerminalCapacityLicenseEntry> lower = new LinkedList<TerminalCapacityLicenseEntry>();
        // entries are kept sorted by ascending capacity
        for( TerminalCapacityLicenseEntry e : entries ){
            if( e.maxCapacityKbps >= maxCapacityKbps ){
                break;
            }
            lower.add(e);
        }
        return lower;
    } /* public List<TerminalCapacityLicenseEntry> getLowerCapacityRows(int maxCapacityKbps) */

    public class CapacityComparator implements Comparator<TerminalCapacityLicenseEntry> {

        /**
         * Uses explicit comparisons instead of subtraction so large capacity values cannot
         * overflow the result.
         */
        @Override
        public int compare(TerminalCapacityLicenseEntry e1, TerminalCapacityLicenseEntry e2) {
            if (e1.maxCapacityKbps == e2.maxCapacityKbps) {
                return 0;
            } else if (e1.maxCapacityKbps < e2.maxCapacityKbps) {
                return -1;
            } else {
                return 1;
            }
        }

    }

    
    
}
