package com.ericsson.client.appl.license;

import java.util.Collection;
import java.util.Iterator;

import no.dravivio.common.as.ServiceLocator;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.ManagedResource;

/**
 * The simulated data is created from actual data transmitted by the nodes, with the aim to simulate
 * ML_CRAFT operating on nodes which have actually licenses installed.
 * 
 */
public class LicenseSimulatedData {
	/** xfLicenseFeatureEntry */
	private static final String XF_LICENSE_FEATURE_TABLE_OID = "xfLicenseFeatureEntry";

	/** xfLicenseFeatureOidTreeEntry */
	private static final String XF_LICENSE_FEATURE_OID_TREE_ENTRY = "xfLicenseFeatureOidTreeEntry";

	/** xfLicenseFeatureTableColumns */
   private static final String[] XF_LICENSE_FEATURE_TABLE_COLS = { "xfLicenseFeatureProductName", "xfLicenseFeatureQuantity",
            "xfLicenseFeatureSubscribed", "xfLicenseFeatureStatus" };

   /** xfLicenseFeatureOidTreeEntryColumns */
   private static final String[] XF_LICENSE_FEATURE_OID_TREE_ENTRY_COLS = { "xfLicenseFeatureOidTree", "xfLicenseFeatureOidTreeProductNumber" };

   /**
    * Written only by fireChangedEvent and read unsynchronized by getLastChnaged, so a reader may
    * see a stale value; it starts at construction time, not at the first change.
    */
   private long lastChaged = System.currentTimeMillis();
    
	private SnmpTable licenseFeatureTable;
	private SnmpTable licenseOidTreeTable;

	/**
	 * 
	 * Inner initializer.
	 *
	 */
	private static class InnerInitilize {
		/** Instance */
		public static final LicenseSimulatedData instance = new LicenseSimulatedData();
	}

	/**
	 * Private so the only instance is the one built lazily by the holder class on first
	 * getInstance call.
	 */
	private LicenseSimulatedData() {
		
	}

   /**
    * Returns the instance.
    * 
    */
   public static LicenseSimulatedData getInstance() {
      return InnerInitilize.instance;
   }

   /**
    * Returns the cached table. On a first request a new table is fetched from the node. It is then
    * stored for later requests.
    * 
    */
   public SnmpTable getLicenseOidTreeTable() {
      // The cache is filled once; later calls return the same modified table until clearData
      // resets it, so edits below run once per fetch.
      if (licenseOidTreeTable == null) {
         // got the actual values from the node. 
    	 // Now, modify the values in this table to simulate ML_CRAFT operating on nodes which have actually licenses installed.
         licenseOidTreeTable = EnhanceLicenseManager.getInstance().getFeatureOidTreeTable();
         // Adding columns for status and degradation
         licenseOidTreeTable.addColumn("xfLicenseFeatureOidStatus");
         // Both extra columns are set on every row below, so consumers can read them without a
         // null check; status defaults to 0 and degradation to an empty string.
         licenseOidTreeTable.addColumn("xfLicenseFeatureOidDegradation");
         for (int row=0; row<licenseOidTreeTable.getRowCount(); row++) {
        	// Setting default status to 0
        	licenseOidTreeTable.setValueAt(row, "xfLicenseFeatureOidStatus", 0);
        	// Setting default degradation value
        	licenseOidTreeTable.setValueAt(row, "xfLicenseFeatureOidDegradation", "");
        	 
        	// Replacing selected OIDs, both in the value and in the row index
            if (licenseOidTreeTable.getValueAt(row, "xfLicenseFeatureOidTree").equals("1.3.6.1.4.1.193.81.3.4.1.1.15.1.5")) {
               // The value and the index row are rewritten together; changing only one would leave
               // lookups by index pointing at the old OID.
               licenseOidTreeTable.setValueAt(row, "xfLicenseFeatureOidTree", "1.3.6.1.4.1.193.81.3.4.1.1.14.1.23");
               licenseOidTreeTable.getIndexTable().setValueAt(row, 0,
                     licenseOidTreeTable.getIndexTable().getValueAt(row, 0).toString().replaceAll("1.3.6.1.4.1.193.81.3.4.1.1.15.1.5", "1.3.6.1.4.1.193.81.3.4.1.1.14.1.23"));
            } else if (licenseOidTreeTable.getValueAt(row, "xfLicenseFeatureOidTree").equals("1.3.6.1.4.1.193.81.3.4.1.1.15.1.8")) {
               // The same source OID maps to two targets, chosen by product number; rows with any
               // other product number keep the original OID.
               if ("FAL1048585".equals(licenseOidTreeTable.getValueAt(row, "xfLicenseFeatureOidTreeProductNumber"))) {
                  licenseOidTreeTable.setValueAt(row, "xfLicenseFeatureOidTree", "1.3.6.1.4.1.193.81.3.4.1.1.14.1.11");
                  licenseOidTreeTable.getIndexTable().setValueAt(row, 0,
                  licenseOidTreeTable.getIndexTable().getValueAt(row, 0).toString()
                  .replaceAll("1.3.6.1.4.1.193.81.3.4.1.1.15.1.8", "1.3.6.1.4.1.193.81.3.4.1.1.14.1.11"));
               } else if ("FAL1048586".equals(licenseOidTreeTable.getValueAt(row, "xfLicenseFeatureOidTreeProductNumber"))) {
                  licenseOidTreeTable.setValueAt(row, "xfLicenseFeatureOidTree", "1.3.6.1.4.1.193.81.3.4.1.1.14.1.8");
                  licenseOidTreeTable.getIndexTable().setValueAt(row, 0,
                  licenseOidTreeTable.getIndexTable().getValueAt(row, 0).toString()
                  .replaceAll("1.3.6.1.4.1.193.81.3.4.1.1.15.1.8", "1.3.6.1.4.1.193.81.3.4.1.1.14.1.8"));
               }
            }
         }
      }

      return licenseOidTreeTable;
   }

   /**
     * Returns the cached table. On a first request a new table is fetched from the node. It is then
     * stored for later requests.
     * 
     */
    public SnmpTable getLicenseFeatureTable() {
        if (licenseFeatureTable == null) {
            // A row count of -1 and a null context are passed straight to the adapter; the result
            // is cached until clearData.
            licenseFeatureTable = getSnmpTable(XF_LICENSE_FEATURE_TABLE_OID, XF_LICENSE_FEATURE_TABLE_COLS, -1, null);
        }
        return licenseFeatureTable;
    }
    
    /**
     * This deletes the table instances so that a new table is fetched from the node. The same
     * happens if the application is stopped and started again.
     * 
     */
    public void clearData() {
        // Both caches are dropped together so the next getters refetch, and the OID tree table is
        // rebuilt with its replacements applied again.
        licenseFeatureTable = null;
        licenseOidTreeTable = null;
    }
    
    private SnmpTable getSnmpTable(String tableOid, String[] columnOids, int rows, Object context) {
       SnmpAdapter snmpAdapter = getSnmpResource().getAdapter();
        return snmpAdapter.getTable(tableOid, columnOids, rows, context);
    }
    
    private SnmpResource getSnmpResource() {
        // Returns the first registered resource that is an SnmpResource; a null result makes
        // getSnmpTable fail with a NullPointerException on getAdapter.
        MBeanContainer container = (MBeanContainer) ServiceLocator.getInstance().lookup("MBeanContainer", false);
        Collection<ManagedResource> resources = container.getMResources();
        if (resources != null) {
            Iterator<ManagedResource> iterator = resources.iterator();
            while (iterator.hasNext()) {
                ManagedResource resource = iterator.next();
                if (resource instanceof SnmpResource) {
                    return (SnmpResource) resource;
                }
            }
        }
        return null;    // will fail later at NPE
    }
    
	public long getLastChnaged() {
		return lastChaged;
	}

	/**
	 * Only updates the timestamp; callers detect a change by comparing getLastChnaged with a value
	 * they saw earlier.
	 */
	public synchronized void fireChangedEvent() {
		lastChaged = System.currentTimeMillis();
	}
    
}
