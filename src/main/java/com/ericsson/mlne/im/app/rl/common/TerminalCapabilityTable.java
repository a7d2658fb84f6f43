/*
 * Stores terminal capability rows keyed by index in insertion order, with an inner entry type that
 * holds one row's values and sorts its frame format type into classes. Four static lists decide
 * those classes, and a type can be in several: 13 is in all four, and 9 is adaptive, XPIC and long
 * haul. Callers fill the table with put, look rows up with get or containsKey, and walk the keys
 * forward with keySet or backward with keySetReversed.
 */
package com.ericsson.mlne.im.app.rl.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import no.dravivio.common.val.ByteArray;

/**
 * Class that holds a Map of TerminaCapabilityTable rows. Class will provide getters for table and rows easier operation. </p>
 * 
 * 
 */
public class TerminalCapabilityTable {
    
    /**
     * LinkedHashMap keeps first-insertion order; putting an index that already exists replaces its
     * entry but keeps its place.
     */
    private LinkedHashMap<Integer, TerminalCapabilityEntry> terminalCapabilityTable = null;
    
    /**
     * contains uses Integer equality, so a null frameFormatType matches no list and every
     * classifier returns false.
     */
    public final static List<Integer> ADAPTIVE_FRAME_FORMAT_TYPES = Arrays.asList(new Integer[] {2,4,7,9,10,11,12,13});
    public final static List<Integer> XPIC_FRAME_FORMAT_TYPES = Arrays.asList(new Integer[] {3,4,8,9,11,13});
    public final static List<Integer> LH_FRAME_FORMAT_TYPES = Arrays.asList(new Integer[] {7,6,8,9,12,13});
    /**
     * Each type here is also in the adaptive list, so isAdaptiveStatic true implies isAdaptive
     * true.
     */
    public final static List<Integer> ADAPTIVE_STATIC_FRAME_FORMAT_TYPES = Arrays.asList(new Integer[] {10,11,12,13});

    /**
     * TerminalCapabilityEntry class. Will hold relevant data from each row in the LinkedHashMap
     * 
     * 
     */
    public class TerminalCapabilityEntry implements Cloneable {

        public Integer channelSpacing;
        public Integer channelModulation;
        public Integer maxTribCapacity;
        public Integer dCNHCapacity;
        public Integer validRow;
        public Integer maxCapacity;
        public Integer maxCapacityKbps;
        public Integer frameFormatType;
        public Integer frameFormatRev;
        public Integer snmpRowIndex;
        public ByteArray bitErrorRates;

        public TerminalCapabilityEntry(Integer channelSpacing, Integer channelModulation, Integer maxTribCapacity, Integer dCNHcapacity, Integer validRow, Integer maxCapacity, Integer maxCapacityKbps, Integer frameFormatType, Integer frameFormatRev, ByteArray bitErrorRates, Integer snmpRowIndex) {
            this.channelSpacing = channelSpacing;
            this.channelModulation = channelModulation;
            this.maxTribCapacity = maxTribCapacity;
            this.dCNHCapacity = dCNHcapacity;
            this.validRow = validRow;
            this.maxCapacity = maxCapacity;
            this.maxCapacityKbps = maxCapacityKbps;
            this.frameFormatType = frameFormatType;
            this.frameFormatRev = frameFormatRev;
            this.snmpRowIndex = snmpRowIndex;
            this.bitErrorRates = bitErrorRates;
        }

        /**
         * Field references are copied as they are, so the copy and the source share the same
         * bitErrorRates ByteArray.
         */
        public TerminalCapabilityEntry(TerminalCapabilityEntry from) {
            this(from.channelSpacing, from.channelModulation, from.maxTribCapacity, from.dCNHCapacity, from.validRow, from.maxCapacity, from.maxCapacityKbps, from.frameFormatType, from.frameFormatRev, from.bitErrorRates, from.snmpRowIndex);
        }

        @Override
        public Object clone() {
            // Clone goes through the copy constructor rather than super.clone, with the same
            // shared references.
            return new TerminalCapabilityEntry(this);
        }

        public boolean isXPIC(){
            return XPIC_FRAME_FORMAT_TYPES.contains(this.frameFormatType);
        }

        public boolean isAdaptive(){
            return ADAPTIVE_FRAME_FORMAT_TYPES.contains(this.frameFormatType);
        }
        
        public boolean isAdaptiveStatic(){
            return ADAPTIVE_STATIC_FRAME_FORMAT_TYPES.contains(this.frameFormatType);
        }
        
        /**
         * For example, type 7 counts as long haul and adaptive but not XPIC, and type 6 counts
         * only as long haul.
         */
        public boolean isLongHaul(){
            return LH_FRAME_FORMAT_TYPES.contains(this.frameFormatType);
        }

        @Override
        public String toString() {
            return "spacing:" + this.channelSpacing + ", " + "modulation:" + this.channelModulation + ", " + "maxTrib:" + this.maxTribCapacity + ", " + "dcnHCap:" + this.dCNHCapacity + ", " + "license:" + this.validRow + ", " + "maxCap:" + this.maxCapacity + ", " + "maxCapKbps" + this.maxCapacityKbps + ", " + "fft:" + this.frameFormatType + ", " + "ffrev:" + this.frameFormatRev + ", " + "snmpRow:" + this.snmpRowIndex + ", " + "BitErroRates:" + this.bitErrorRates;
        }

    }


    public TerminalCapabilityTable() {
        terminalCapabilityTable = new LinkedHashMap<Integer, TerminalCapabilityEntry>();
    }

    /**
     * Returns the entry that was replaced, or null if the index was new.
     */
    public TerminalCapabilityEntry put(Integer index, TerminalCapabilityEntry terminalCapabilityEntry) {
        return terminalCapabilityTable.put(index, terminalCapabilityEntry);
    }

    public TerminalCapabilityEntry get(Integer index) {
        return terminalCapabilityTable.get(index);
    }

    /**
     * Returns the map's live key view, so removing a key through it also removes the row from the
     * table.
     */
    public Set<Integer> keySet() {
        return terminalCapabilityTable.keySet();
    }

    /*
     * Create a reversed Set of keys
     * 
     * @returns Set<Integer> Return the same set of keys as keySet but reversed
     */
    public Set<Integer> keySetReversed() {
        // Copies the keys into a list, reverses it, and wraps it in a LinkedHashSet to keep that
        // order. For keys inserted as 3, 1, 2 the result is 2, 1, 3. The result is a snapshot, so
        // later puts do not appear in it.
        List<Integer> set = new LinkedList<Integer>();
        Collections.addAll(set, keySet().toArray(new Integer[0]) );
        Collections.reverse(set);
        Set<Integer> reversed = new LinkedHashSet<Integer>(set);
        return reversed;
    }

    public boolean containsKey(Integer index) {
        return terminalCapabilityTable.containsKey(index);
    }

    public void clear(){
        this.terminalCapabilityTable.clear();
    }

}
