package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.AxxIterator;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.AttRef;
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

/**
 * Resolves the QoS configuration of the EPL service row whose interface pair is the lowest LAN
 * index together with the lowest WAN index.
 */
public class PODEplConfig extends MrBean {

	private static final long serialVersionUID = -622568674509874262L;
	
	private static final String IF_DESCR_LAN = "Ethernet Traffic/O&M";
	private static final String IF_DESCR_WAN = "WAN";
	
    // Attribute names
    private static final String ATTR_EPLSERVICE_TABLEOFALLEPLSERVICESQOS = "TableOfAllEplServicesQoS";
    private static final String ATTR_EPLCONFIGUREQOS = "EplConfigureQoS";

	public PODEplConfig(MBeanInfo info) {
		super(info);
	}

    /**
     * Returns null when no such row exists, when the row's EplConfigureQoS value is not an AttRef,
     * or when the management server throws.
     */
    public AttRef getEplConfigureQoS() {
    	
        MOID QoSRowMoid = this.getLowestRowMoidInTableOfAllEplServicesQoS();
        	
        if (null != QoSRowMoid) {
        	// The moid could be found in the table.        		
            Object eplConfQoS;
    		try {
    			eplConfQoS = context.getManagementServer().getAttribute(QoSRowMoid, ATTR_EPLCONFIGUREQOS);
    			if (eplConfQoS != null && eplConfQoS instanceof AttRef)
		        {
		        	// Return EplConfigureQoS attribute reference
		        	AttRef attRefQos = (AttRef)eplConfQoS;
		        	return attRefQos;
		        }
    		} catch (OperationException e) {
    			// Immediately log and return null
    			log.error(e);
    			return null;
    		} catch (MBeanException e) {
    			// Immediately log and return null
    			log.error(e);
    			return null;
    		}
        }

        // The search did not succeed, return null
        return null;
    }

    /**
     * Get the row moid of MO EplService.TableOfAllEplServicesQoS with the lowest LAN/WAN index.
     * @return the row moid, or null if the search did not succeed
     */
    private MOID getLowestRowMoidInTableOfAllEplServicesQoS() {
        return getRowMoidInEplServiceTableWithLowestLanWanIndex(ATTR_EPLSERVICE_TABLEOFALLEPLSERVICESQOS);
    }

    /**
     * Get the row moid of the table with the supplied table name attribute with lowest LAN/WAN index.
     * The method will query the SNMP agent to find the lowest LAN/WAN index.
     * @param tableAttributeName
     * @return the row moid, or null if the search did not succeed
     */
    private MOID getRowMoidInEplServiceTableWithLowestLanWanIndex(String tableAttributeName)
    {
        MOID eplSvcMoid = getEplServiceMoid();
        
        ManagementServer svr = context.getManagementServer();
        
        try {
            TableRef tableRef = (TableRef)svr.getAttribute(eplSvcMoid, tableAttributeName);
            AxxMBTableMBean l1TableMBean = (AxxMBTableMBean)MBeanProxy.createInstance(tableRef.getMoid(), svr);
            if (null != l1TableMBean && l1TableMBean.getRows().length > 0) {
            	// Both lowest indexes are read once before the scan, so every row is compared with
            	// the same pair.
            	Integer lowestWanIndex = getLowestIFIndex(IF_DESCR_WAN);
            	Integer lowestLanIndex = getLowestIFIndex(IF_DESCR_LAN);

            	String[] columns = {"IndexInterface1", "IndexInterface2"};
            	AxxIterator<?> iter = l1TableMBean.getRowIterator(columns);

            	while (iter.hasNext()) {
            		// One row is taken per step; an empty batch is skipped rather than ending the
            		// loop.
            		Object[] o = iter.next_n(1);
            		if (o.length > 0) {
            			MoAttributeList atts = (MoAttributeList)o[0];
            			
            			Integer attrIndexLan = atts.getIntegerValue("IndexInterface1", null);
            			Integer attrIndexWan = atts.getIntegerValue("IndexInterface2", null);
            			
            			// Check that the index values are != null and are the lowest <LAN/WAN> index
            			if (attrIndexWan != null && attrIndexLan != null && 
        						null != lowestWanIndex && null != lowestLanIndex && 
        						attrIndexWan.equals(lowestWanIndex) &&
        						attrIndexLan.equals(lowestLanIndex)) {
            				
    						MOID moid = atts.getMOID();
    						
            				return moid;
            			}
            		}
            	}
            } else return null;
            
		} catch (OperationException e) {
            // Immediately log and return null
            log.error(e);
            return null;
		} catch (MBeanException e) {
            // Immediately log and return null
            log.error(e);
            return null;
		} catch (ClassNotFoundException e) {
            // Immediately log and return null
            log.error(e);
            return null;
		}

		// Reached when the table has rows but none matches the lowest LAN/WAN pair.
		return null;
    }

    /** 
     * Get the moid of the single instance of the <em>EplService</em> class.
     * @return the <em>MOID</em> for the class, or <code>null</code> if the MOID could not be found
     */
    private MOID getEplServiceMoid() {
        
        // EplService is treated as a single instance per resource, so only the first match is
        // used.
        MOID searchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.EplService", null, moid.getResourceId());
        MOIDList m = context.getManagementServer().queryMBeans(searchMoid);
        if((null!=m) && (m.size()>0)) {
            return m.get(0);
        }
        // The search did not succeed, return null
        return null;
	}

	/**
     * Retrieve the lowest index of the specified IfDescr.
     * If no such IfDescr could be found, <code>null</code> is returned.
     * 
     * @param ifDescr the IfDescr that will be searched for a lowest index
     * @return the lowest index of the supplied IfDescr, or <code>null</code>
     * if no such IfDescr could be found
     */
    private Integer getLowestIFIndex(String ifDescr) {
		SnmpResource resource =(SnmpResource)context.getResource();
		SnmpAdapter snmpAdapter = resource.getAdapter();
		// Reads up to 999 ifEntry rows; interfaces beyond that limit are never considered.
		SnmpTable table = snmpAdapter.getTable("ifEntry", new String[] { "ifIndex", "ifDescr"}, 999, null);

		// -1 marks "not found yet", which assumes real ifIndex values are never -1.
		Integer lowestIFIndex = -1;
		Integer tempIndex = -1;
        for(int i=0;i<table.getRowCount();i++) {
            if (table.getValueAt(i, 1).equals(ifDescr)) {
            	tempIndex = (Integer)table.getValueAt(i, 0);
            	// The first match seeds the minimum; later matches only replace it when smaller,
            	// so indexes 7, 3, 5 give 3.
            	if(lowestIFIndex == -1)	lowestIFIndex = tempIndex;
            	lowestIFIndex = lowestIFIndex > tempIndex?tempIndex:lowestIFIndex;
            }
        }
        
        // Converted to null so callers can tell "no interface" apart from a real index.
        if (lowestIFIndex == -1)
        	lowestIFIndex = null;

        return lowestIFIndex;
    }

}
