/*
 * Keeps a lazily created, process-wide cache of the ACM profile capacity table read over SNMP,
 * keyed by each row's index string "ctIndex.acmIndex". Creating the instance fills the cache at
 * once, and refresh clears and reloads it. Lookups are by exact key or by CT prefix. A
 * notification discards the singleton, so getInstance returns null until createInstance is called
 * again; callers must handle that null.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.ct;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.utils.ICarrierTermNode;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.notification.Notification;

public class ACMProfileCapacityTable extends CapabilityTableWithNotificationListener {

    /**
     * Holds one table row: the ACM index and the capacity converted from the raw integer to
     * thousandths, rounded to two decimals.
     */
    public class ACMCapacity {
        int index;
        float capacity;

        public ACMCapacity(int index, int capacity) {
            this.index = index;
            DecimalFormat formatter = new DecimalFormat("######0.00");
            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            symbols.setDecimalSeparator('.');
            formatter.setDecimalFormatSymbols(symbols);
            // The separator is forced to '.' so that Float.parseFloat can read the text in every
            // locale. For example, a raw value of 12346 becomes 12.346, is formatted as "12.35"
            // and is stored as 12.35f.
            this.capacity = Float.parseFloat(formatter.format(capacity / 1000f));
        }

        public int getIndex() {
            return index;
        }

        public float getCapacity() {
            return capacity;
        }
    }

    /**
     * Shared by all callers; it is null before createInstance runs and again after a notification
     * clears it.
     */
    private static ACMProfileCapacityTable instance = null;

    private HashMap<String, ACMCapacity> acmProfileCapacityTable = new HashMap<>();

    /**
     * May return null; callers then call createInstance.
     */
    public static synchronized ACMProfileCapacityTable getInstance() {
        return instance;
    }

    public static synchronized ACMProfileCapacityTable createInstance() {
        if (instance == null) {
            instance = new ACMProfileCapacityTable();
        }
        return instance;
    }

    private ACMProfileCapacityTable() {
        refresh();
    }

    /**
     * The map is cleared before reloading, so rows that no longer exist on the node disappear.
     */
    public void refresh() {
        acmProfileCapacityTable.clear();
        SnmpTable acmCapacityTable = MLNEUtil.getSnmpResource().getAdapter()
                .getTable("xfACMProfileCapacityEntry", new String[] { "xfACMCapacity" }, -1, null);
        for (int i = 0; i < acmCapacityTable.getRowCount(); i++) {
            String index = (String) acmCapacityTable.getIndexTable().getValueAt(i, 0);
            // The ACM index is the text after the first dot, so "3.17" gives 17. The map key stays
            // the full string "3.17".
            ACMCapacity cap = new ACMCapacity(Integer.valueOf(index.substring(index.indexOf(".") + 1)),
                    (Integer) acmCapacityTable.getValueAt(i, 0));
            acmProfileCapacityTable.put((String) acmCapacityTable.getIndexTable().getValueAt(i, 0), cap);
        }
    }

    public List<ACMCapacity> getACMCapacityListBy(String ctIndex) {
        List<ACMCapacity> capacityList = new ArrayList<ACMCapacity>();
        Iterator<String> ite = acmProfileCapacityTable.keySet().iterator();
        // The trailing dot stops CT "1" from matching keys of CT "12". The list order follows
        // HashMap iteration and is unspecified.
        String prefix = ctIndex + ".";
        while (ite.hasNext()) {
            String key = ite.next();
            if (key.startsWith(prefix)) {
                capacityList.add(acmProfileCapacityTable.get(key));
            }
        }
        return capacityList;
    }

    @Override
    public void handleNotification(final Notification notification, final Object handback) {
        // Only the shared reference is dropped; objects already held by callers keep their old
        // data.
        instance = null;
    }

    public ACMCapacity getACMCapacityBy(String key) {
        return acmProfileCapacityTable.get(key);
    }

    /**
     * For a far-end node the index comes from the node returned by getFarEnd, not from the node
     * passed in.
     */
    public static int getCTIndexForACMProfileCapacity(final ICarrierTermNode ct) {
        int ctIndex = 0;

        if (ct.isFarEnd()) {
            ICarrierTermNode farCT = ct.getFarEnd();
            ctIndex = farCT.getIndex();
        } else {
            ctIndex = ct.getIndex();
        }
        return ctIndex;
    }
}
