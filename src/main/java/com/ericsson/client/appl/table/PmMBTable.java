package com.ericsson.client.appl.table;

import com.ericsson.client.appl.ethpm.EthernetPMTypeMap;
import com.ericsson.mlne.im.fa.ethernet.ethpm.cache.PmData;
import com.ericsson.mlne.im.fa.ethernet.ethpm.cache.PmDataStore;
import com.ericsson.mlne.im.fa.ethernet.ethpm.transformer.PmDataTransformer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.AxxIteratorWrapper;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.DefaultMo;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;

/**
 * One instance stands for a PM table of a row class, object and NE; the rows come from PmDataStore
 * at read time and are never stored, so the table's mutating operations do nothing.
 */
public class PmMBTable extends DefaultMo implements PmMBTableMBean {
    /**
     * Server side class that represents a dataset of a particular PM (performance management) type.
     *
     */
    private static final long serialVersionUID = -6969407498350898447L;
    private static final String DOT = ".";
    private transient MBeanInfo rowBeanInfo = null;
    private static Logger cat = Logger.getLogger(PmMBTable.class);
    private MOID rowMoid;
    private PmDataStore dataStore;
    private List<String> localDnFilter; //filter for attribute (NE id, EpmType ...)
    private List<String> objLdnFilter; //attribute (EquipmentHolder, PhysicalCircuit ...)
    private List<String> typeFilter; //attribute (the data type in datastore)
    private List<Long> durationFilter; //attribute (duration type)
    /**
     * The default window of 96 back to 0 is read by PmDataStore; 96 intervals of 15 minutes make
     * 24 hours.
     */
    private int startInterval = 96;
    private int endInterval = 0;
    /**
     * Durations are in seconds: 15 * 60 = 900 and 24 * 3600 = 86400.
     */
    private static final long DURATIN_15M = 15 * 60L;
    private static final long DURATIN_24H = 24 * 3600L;

    /**
     * Default constructor - do NOT use explicitly
     */
    public PmMBTable() {
        ;
    }

    /**
     * This constructor is used when remote MBeans are created through the addRows method.
     *
     */
    public PmMBTable(MOID moid) {
        // Without this constructor rowMoid and dataStore stay null, so getRowClassname and
        // getRowIterator throw on an instance made by the default constructor.
        rowMoid = moid;
        dataStore = PmDataStore.getInstance();
    }

    public MOID addRow(AttributeList alist) throws MBeanException, OperationException {
        return null;
    }

    public AxxIterator<?> addRows(AttributeList[] attLists) throws MBeanException, OperationException {
        return null;
    }

    public void clear() throws MBeanException, OperationException {
        ;
    }

    public void deleteRow(MOID childMoid) throws MBeanException, OperationException {
        ;
    }

    public AxxIterator<?> deleteRows(MOIDList toDelete) throws MBeanException, OperationException {
        return null;
    }

    public AxxIterator<?> editRows(MoAttributeList[] toEdit) throws MBeanException, OperationException {
        return null;
    }

    public int getAccess() {
        return 0;
    }

    public AxxIterator<?> getAttributes(String[] fields) {
        return null;
    }

    public int getBatchSize() {
        return 0;
    }

    public Map<?, ?> getDefaultValues() {
        return null;
    }

    public String getRowClassname() {
        return rowMoid.getClassname();
    }

    /**
     * retrieves a data row in this mbtable
     *
     * @returns an AxxIterator over AttributeLists that represents the selected data rows
     */
    public AxxIterator<?> getRowIterator(String[] fields) {
        return getRowIterator(fields, false);
    }

    /**
     * @returns an AxxIterator over AttributeLists that represents the selected data rows
     */
    public AxxIterator<AttributeList> getRowIterator(String[] fields, boolean throwException) {
        // The filters are rebuilt on every call, so a change made by setIntervals takes effect on
        // the next read.
        PmData data = getPmData();

        if (null != data) {
            // The transformer is picked by the row class name, the same key that gives the type
            // filter, so data and columns match.
            PmDataTransformer transformer = EthernetPMTypeMap.getTransformer(rowMoid.getClassname());
            List<AttributeList> test = transformer.transform(data);
            return new AxxIteratorWrapper(test.iterator());

        }

        // null indicates that no MBTable are present for the selected parameters
        return null;
    }

    private PmData getPmData() {
        // The filter lists are only filled when rowMoid is set; otherwise they keep their last
        // values, and stay null if never set.
        assembleParameters();
        return dataStore.getPmData(localDnFilter, objLdnFilter, typeFilter, durationFilter, startInterval,
                endInterval);
    }

    private void assembleParameters() {
        //assemble data parameters for data store query
        if (null != rowMoid) {

            //NeId (NE) filter
            localDnFilter = new ArrayList<String>();

            String hostIp = null;

            try {
                MOID ne = MgtUtil.getInstance().getNe(rowMoid);
                Object o = MgtUtil.getInstance().getAttribute(ne, "IPAddress");
                // The NE's IP address is the local DN key in the data store; when it cannot be
                // read, the resource id of the row MOID is used instead.
                hostIp = ((IPAddress) o).toString();

            } catch (Exception e) {
                cat.error(e);
                hostIp = rowMoid.getResourceId().toString();
            }

            localDnFilter.add(hostIp);

            //ObjectId (EquipmentHolder) filter
            objLdnFilter = new ArrayList<String>();
            String oidString = rowMoid.getObjectId().toString();
            // Only the last dot-separated part of the object id is kept, so "a.b.7" becomes "7";
            // an id with no dot is kept whole, since lastIndexOf gives -1.
            objLdnFilter.add(oidString.substring(oidString.lastIndexOf(DOT) + 1));

            //type filter
            typeFilter = new ArrayList<String>();
            typeFilter.add(EthernetPMTypeMap.getTypeFilter(rowMoid.getClassname()));

            durationFilter = getDurationFilter();

        }
    }

    /**
     * This method analyzes the rowMoid parameter to find out the
     * right durations DURATIN_15M=15*60L, DURATIN_24H=24*60*60L
     *
     * @return the duration used in Pm data filter.
     */
    private List<Long> getDurationFilter() {

        List<Long> result = new ArrayList<Long>();
        String rowClass = rowMoid.getClassname();
        // The durations come from plain substrings of the class name: a name holding both "15" and
        // "24" gets both durations, and a name with neither gets an empty list.
        if (rowClass.indexOf("15") != -1) {
            result.add(DURATIN_15M);
        }

        if (rowClass.indexOf("24") != -1) {
            result.add(DURATIN_24H);
        }

        return result;
    }

    private final MBeanInfo getRowBeanInfo() {
        // The row bean info is looked up once and then cached; it is not serialized, so after
        // deserialization it is looked up again.
        if (rowBeanInfo == null) {
            ServiceLocator sl = ServiceLocator.getInstance();
            ManagementServer ms = (ManagementServer) sl.lookup("ManagementServer", true);
            String clName = getRowClassname();

            try {
                // Failures are swallowed here and reported only by the warning below, and the next
                // call tries again.
                rowBeanInfo = ms.getMBeanInfo(new MOID(clName, null, getId().getResourceId()));
            } catch (Exception ex) {
            }

            if (rowBeanInfo == null) {
                cat.warn("Could not find bean info for " + clName);
            }
        }

        return rowBeanInfo;
    }

    /**
     * <p/>
     * The getRows operation returns a list of MOIDs which represent the rows of this mbtable bean.
     */
    public MOID[] getRows() {
        return null;
    }

    public AxxIntConstraint getRowsConstraint() {
        return null;
    }

    /**
     * set start and end intervals for pmm data retrieval
     *
     * @param startInterval intervals will be taken from this index (default: 96)
     * @param endInterval   intervals will be taken from this index (default: 0)
     */
    public void setIntervals(int startInterval, int endInterval) {
        // No range check is made; the values go straight to the data store query.
        this.startInterval = startInterval;
        this.endInterval = endInterval;
    }

}
