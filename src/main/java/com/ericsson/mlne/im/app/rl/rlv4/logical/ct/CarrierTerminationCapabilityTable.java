/*
 * Process-wide cache of the carrier termination capability SNMP table, keyed by CT index and radio
 * frame id. createInstance builds the single instance lazily and reads every row of
 * xfCarrierTerminationCapabilityEntry into a map. getInstance returns the instance without
 * building it, so it yields null before createInstance and after a matching notification clears
 * the static reference. freshTable instead reloads the existing instance in place. Lookups either
 * fetch one item by its exact key or gather all items for one CT.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.ct;

import com.ericsson.mlcraft.common.util.MLNEUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.notification.Notification;

public class CarrierTerminationCapabilityTable extends CapabilityTableWithNotificationListener {
    private static CarrierTerminationCapabilityTable ctTableInstance = null;
    
    /**
     * Column positions follow the order of the column names passed to getTable.
     */
    public static final int FRAME_ID_COL = 0;
    public static final int CHANNEL_SPACING_COL = 1;
    public static final int FRAME_FORMAT_TYPE_COL = 2;
    public static final int MIN_ACM_CAPACITY_COL = 3;
    public static final int MAX_ACM_CAPACITY_COL = 4;
    public static final int ACM_PROFILE_COL = 5;
    
    /**
     * Each key is the CT index part, a ".", then the frame id, for example "3.12". A later row
     * with the same key replaces an earlier one.
     */
    private HashMap<String, CarrierTerminationCapabilityItem> ctCapacityTable = new HashMap<String, CarrierTerminationCapabilityItem>();
    /**
     * The superclass constructor registers the listener before this map is filled.
     */
    private CarrierTerminationCapabilityTable() {
        super();
        constructCarrierTerminationCapabilityTable();
    } 
    
    private void constructCarrierTerminationCapabilityTable() {
        SnmpTable ctTable = MLNEUtil.getSnmpResource().getAdapter().getTable(
                      "xfCarrierTerminationCapabilityEntry",
                      new String [] {
                          "xfRadioFrameId", 
                          "xfChannelSpacing",
                          "xfFrameFormatType",
                          "xfMinACMCapacity",
                          "xfMaxACMCapacity",
                          "xfACMProfile"
                      },
                      -1 , null );
        
        for (int i = 0; i < ctTable.getRowCount(); i++) {
            int frameId = (Integer) ctTable.getValueAt(i, FRAME_ID_COL);
            
            int channelSpacing = (Integer) ctTable.getValueAt(i, CHANNEL_SPACING_COL);
            
            int frameFormatType = (Integer) ctTable.getValueAt(i, FRAME_FORMAT_TYPE_COL);
            
            // Capacities arrive as Integer and are unboxed and widened to float.
            float minACMCapacity = (Integer) ctTable.getValueAt(i, MIN_ACM_CAPACITY_COL);
            
            float maxACMCapacity = (Integer) ctTable.getValueAt(i, MAX_ACM_CAPACITY_COL);
            
            ByteArray acmProfile = (ByteArray) ctTable.getValueAt(i, ACM_PROFILE_COL);
            
            CarrierTerminationCapabilityItem newItem = new 
                    CarrierTerminationCapabilityItem(frameId, channelSpacing, frameFormatType, minACMCapacity, maxACMCapacity, acmProfile);
            
            // key is the first index component followed by the frame id
            String index = (String) ctTable.getIndexTable().getValueAt(i, 0);
            // Keeps the row index up to and including its first ".", so index "3.7" with frame id
            // 12 gives "3.12". An index with no "." keeps nothing, giving just "12".
            String key = index.substring(0, index.indexOf(".")+1) + frameId;
            ctCapacityTable.put(key, newItem);
        }
    }
    
    /**
     * Does not create the table, and returns null until createInstance has run or after
     * handleNotification has cleared the reference.
     */
    public synchronized static CarrierTerminationCapabilityTable getInstance() {
        return ctTableInstance;
    }
    
    /**
     * Synchronized on the class, like getInstance, so only one instance is built while the
     * reference is null.
     */
    public synchronized static CarrierTerminationCapabilityTable createInstance() {
        if (ctTableInstance == null)
            ctTableInstance = new CarrierTerminationCapabilityTable();
        return ctTableInstance;
    }
    
    /**
     * Scans every key for the prefix carrierTerminalId + ".", so id "3" matches "3.12" but not
     * "31.12". The result follows HashMap iteration order, so it is unordered, and no match gives
     * an empty list.
     */
    public List<CarrierTerminationCapabilityItem> getAvailableCarrierTerminationCapabilityBy(String carrierTerminalId) {
        List<CarrierTerminationCapabilityItem>  availableCtCapacity = new ArrayList<CarrierTerminationCapabilityItem>();
        Iterator<String> itr = ctCapacityTable.keySet().iterator();
        String prefix = carrierTerminalId + ".";
        while (itr.hasNext()) {
            String key = itr.next();
            if (key.startsWith(prefix)) {
                availableCtCapacity.add(ctCapacityTable.get(key));
            }
        }
        return availableCtCapacity;
    }
    
    /**
     * Expects the full key, for example "3.12", and returns null when it is absent.
     */
    public CarrierTerminationCapabilityItem getCarrierTerminationCapability(String index) {
        return ctCapacityTable.get(index);
    }
    
    /**
     * Reloads this instance from a new SNMP read, and the map is empty until the reload finishes.
     */
    public void freshTable() {
        ctCapacityTable.clear();
        constructCarrierTerminationCapabilityTable();
    }
    
    @Override
    public void handleNotification(Notification notification, Object handback) {
        // Only drops the shared reference, so callers that still hold this object keep its old
        // map.
        ctTableInstance = null;
    }

    /**
     * Holds the read-only values of one table row and has no setters.
     */
    public class CarrierTerminationCapabilityItem {
        private int frameId;
        private int channelSpacing;
        private int frameFormatType;
        private float minACMCapacity;
        private float maxACMCapacity;
        private ByteArray acmProfile;
        
        public CarrierTerminationCapabilityItem(int frameId, int channelSpacing, 
                int frameFormatType, 
                float minACMCapacity,
                float maxACMCapacity,
                ByteArray acmProfile) {
            this.frameId = frameId;
            this.channelSpacing = channelSpacing;
            this.frameFormatType = frameFormatType;
            this.minACMCapacity = minACMCapacity;
            this.maxACMCapacity = maxACMCapacity;
            this.acmProfile = acmProfile;
        }

        public int getFrameId(){
            return frameId;
        }
        
        public int getChannelSpacing() {
            return channelSpacing;
        }
        
        public int getFrameFormatType() {
            return frameFormatType;
        }
        
        public float getMinACMCapacity() {
            return minACMCapacity;
        }

        public float getMaxACMCapacity() {
            return maxACMCapacity;
        }

        public ByteArray getAcmProfile() {
            return acmProfile;
        }
    }
}
