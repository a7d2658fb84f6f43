/*
 * Finds the QoS configuration reference of the EPL service connection that joins the
 * lowest-indexed LAN and WAN interfaces. getEplConfigureQoS asks for the matching row of the QoS
 * table, and the generic row search does the work. That search locates the EplService object and
 * reads the named table attribute. It wraps the table in a proxy, works out the lowest LAN and WAN
 * ifIndex from SNMP ifEntry, and scans rows for an exact index pair. Management-server failures
 * are logged and turned into null results rather than thrown.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.AxxIterator;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;

public class MLCNEplConfig extends MrBean {


    private static final long serialVersionUID = -622568674509874262L;
    //The following if-descriptions are used to identify LAN and WAN interfaces,
    //from the snmp-defined ifEntry table.
    private static final String IF_DESCR_LAN = "LAN";
    private static final String IF_DESCR_WAN = "WAN";
    //MLC-moc connected vars
    private static final String ATTR_EPLSERVICE_TABLEOFALLEPLSERVICESL1 = "TableOfAllEplServicesL1";
    private static final String ATTR_EPLSERVICE_TABLEOFALLEPLSERVICESQOS = "TableOfAllEplServicesQoS";
    /**
     * This attribute is read from the matching QoS table row, not from this bean.
     */
    private static final String ATTR_EPLCONFIGUREQOS = "EplConfigureQoS";

    /**
     * Creates a new MLCNEplConfig.
     */
    public MLCNEplConfig(MBeanInfo info) {
        super(info);
    }

    /**
     * Fetch QoS object reference of connected lowest indexed lan/wan pair.
     */
    public AttRef getEplConfigureQoS() {
        // This is null when the EPL service, the table or a matching LAN/WAN row is absent, or
        // when any lookup failed.
        MOID QoSRowMoid = getLowestRowMoidInTableOfAllEplServicesQoS();
        // EPL shall exist
        if (QoSRowMoid != null) {
            try {
                Object eplConfQoS = context.getManagementServer().getAttribute(QoSRowMoid,
                        ATTR_EPLCONFIGUREQOS);
                // Anything other than an AttRef, including null, is reported as no reference.
                if (eplConfQoS == null || !(eplConfQoS instanceof AttRef)) {
                    return null;
                }
                AttRef attRefQos = (AttRef) eplConfQoS;

                return attRefQos;
            }
            catch (OperationException e) {
                log.error(e);
            }
            catch (MBeanException e) {
                log.error(e);
            }
        }
        return null;
    }

    @SuppressWarnings("unused")
    private Object getAttr(MOID moid, String attribute) {
        Object result = null;
        if (moid !=null && attribute != null && !"".equals(attribute)) {
            try {
                result = context.getManagementServer().getAttribute(moid, attribute);
            }
            catch (OperationException e) {
                log.error(e);
            }
            catch (MBeanException e) {
                log.error(e);
            }
        }
        return result;
    }

    /**
     * Does nothing when any argument is missing. A failed write is only logged, so the caller
     * cannot tell it apart from success.
     */
    private void setAttr(MOID moid, String attribute, Object value) {
        if (moid !=null && attribute != null && !"".equals(attribute) && value != null) {
            Attribute attr = new Attribute(attribute, value);
            try {
                context.getManagementServer().setAttribute(moid, attr);
            }
            catch (OperationException e) {
                log.error(e);
            }
            catch (MBeanException e) {
                log.error(e);
            }
        }
    }

    /**
     * @return Low-index EPL/Connection of pair LAN_WAN_EPL_RLIME from table TableOfAllEplServicesQoS
     */
    private MOID getLowestRowMoidInTableOfAllEplServicesQoS() {
        return getRowMoidInEplServiceTableWithLowestLanWanIndex(ATTR_EPLSERVICE_TABLEOFALLEPLSERVICESQOS);
    }

    /**
     * @return Low-index EPL/Connection of pair LAN_WAN_EPL_RLIME from table TableOfAllEplServicesL1
     */
    @SuppressWarnings("unused")
    private MOID getLowestRowMoidInTableOfAllEplServicesL1() {
        return getRowMoidInEplServiceTableWithLowestLanWanIndex(ATTR_EPLSERVICE_TABLEOFALLEPLSERVICESL1);
    }

    /**
     * Returns the MOID of the first row whose IndexInterface1 equals the lowest LAN ifIndex and
     * whose IndexInterface2 equals the lowest WAN ifIndex.
     */
    private MOID getRowMoidInEplServiceTableWithLowestLanWanIndex(String tableAttributeName) {
        MOID eplSvcMoid = getEplServiceMoid();
        ManagementServer svr = context.getManagementServer();
        try {
            //obtain the requested EPL service table
            TableRef tableRef = (TableRef) svr.getAttribute(eplSvcMoid, tableAttributeName);
            // The table is reached through a proxy built from the table reference's MOID on the
            // same server.
            AxxMBTableMBean l1TableMBean = (AxxMBTableMBean) MBeanProxy.createInstance(
                    tableRef.getMoid(), svr);
            // An empty table skips the scan entirely and ends in null.
            if (l1TableMBean != null && l1TableMBean.getRows().length > 0) {

                // Both indexes are computed once before scanning. Either is null when no interface
                // of that kind exists, and then no row can match.
                Integer lowestWanIndex = getLowestIFIndex(IF_DESCR_WAN);
                Integer lowestLanIndex = getLowestIFIndex(IF_DESCR_LAN);

                //extract attributes from TableOfAllEplServices
                String[] columns = {"IndexInterface1", "IndexInterface2"};
                // Only the two index columns are fetched for each row.
                AxxIterator<?> iter = l1TableMBean.getRowIterator(columns);
                while (iter.hasNext()) {
                    // Rows are pulled one at a time. An empty batch is skipped and the loop ends
                    // when the iterator has no more rows.
                    Object[] o = iter.next_n(1);
                    if (o.length > 0) {
                        MoAttributeList atts = (MoAttributeList)o[0];
                        // IndexInterface1 is treated as the LAN side and IndexInterface2 as the
                        // WAN side. A missing value reads as null.
                        Integer attrIndexLan = atts.getIntegerValue("IndexInterface1", null);
                        Integer attrIndexWan = atts.getIntegerValue("IndexInterface2", null);

                        //all indexes must be present before comparing
                        if (attrIndexWan != null && attrIndexLan != null &&
                                (lowestWanIndex != null && lowestLanIndex != null) &&
                                attrIndexWan.equals(lowestWanIndex) && attrIndexLan.equals(lowestLanIndex)) {
                            MOID moid = atts.getMOID();
                            return moid;
                        }
                    }
                }
            }
        }
        catch (OperationException e) {
            log.error(e);
        }
        catch (MBeanException e) {
            log.error(e);
        }
        catch (ClassNotFoundException e) {
            log.error(e);
        }
        return null;
    }

    private MOID getEplServiceMoid() {
        // The query passes no object name and is restricted to this bean's resource. The first
        // EplService found is used, or null when none exists.
        MOID searchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.EplService",
                null, moid.getResourceId());
        MOIDList m = context.getManagementServer().queryMBeans(searchMoid);
        // EPL Service shall exist
        if (m != null && m.size() > 0) {
            return m.get(0);
        }
        return null;
    }

    /**
     * @return the lowest ifIndex whose ifDescr matches, or null if none does
     */
    @SuppressWarnings("boxing")
    private Integer getLowestIFIndex(String ifDescr) {
        SnmpResource resource = (SnmpResource) context.getResource();
        SnmpAdapter snmpAdapter = resource.getAdapter();
        SnmpTable table = snmpAdapter.getTable("ifEntry", new String[] { "ifIndex", "ifDescr" },
                999, null);
        // Because an int literal unboxes the Integer, the comparisons against -1 below are by
        // value, not by reference.
        Integer lowestIFIndex = -1;
        Integer tempIndex = -1;
        for (int i = 0; i < table.getRowCount(); i++) {
            if (table.getValueAt(i, 1).equals(ifDescr)) {
                tempIndex = (Integer) table.getValueAt(i,0);
                if (lowestIFIndex == -1) {
                    lowestIFIndex = tempIndex;
                }
                // This keeps the smaller of the current minimum and the new match. For example,
                // LAN rows 6, 2 and 4 give 2.
                lowestIFIndex = (lowestIFIndex > tempIndex) ? tempIndex : lowestIFIndex;
            }
        }
        // The -1 sentinel becomes null, which the row filter's null checks rely on to reject every
        // row when no matching interface exists.
        if (lowestIFIndex == -1) {
            lowestIFIndex = null;
        }
        return lowestIFIndex;
    }


}
