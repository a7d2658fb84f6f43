/*
 * Creates rows in the SNMP FTP configuration table. invoke drops the Protocol attribute before FTP
 * version 3, and drops ReservedForAdminUser unless the user may write security settings and the
 * device supports it. createIndexPart reads the existing rows and picks the lowest free index.
 * setAttributes turns the TCP port value into a string before the base class sends the varbinds.
 * The SNMP resource is found by scanning the MBeanContainer's resources for the first
 * SnmpResource.
 */
package com.ericsson.mlne.im.fa.dcn;

import com.ericsson.mlcraft.common.util.FtpUtil;
import com.ericsson.mlcraft.common.util.UserRoleUtil;
import com.ericsson.mlne.im.common.snmp.MLCraftRowCreateAndGoStrategy;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import no.dravivio.common.Env;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.il.snmp.OperationMappingEntry;
import no.dravivio.il.snmp.SimplifiedCachedSNMPAdapter;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.strategy.RowCreateAndGoEntry;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;

public class FTPConfigTableCreateAndGoStrategy extends MLCraftRowCreateAndGoStrategy
{
    private static final String OID_POINT = ".";

    @Override
    public Object invoke(final Object[] params, final SnmpAdapter adapter, final OperationMappingEntry opEntry)
    {
        // params[1] must hold the AttributeList of the new row; removing entries here changes what
        // the base invoke receives.
        AttributeList attrList = (AttributeList) params[1];
        // This attribute is available as of FTP version 3
        if(FtpUtil.getInstance().getFtpVersion() < 3)
        {
            attrList.removeAttribute("Protocol");
        }
        // Only sent when the user may write security settings and the device supports it
        if(!UserRoleUtil.hasWriteAccess((MOID) Env.getInstance().getObject("EQUIPMENT.MOID"), "SecurityFeature") || !FtpUtil.getInstance().isReservedForAdminUserSupported())
        {
            attrList.removeAttribute("ReservedForAdminUser");
        }
        return super.invoke(params, adapter, opEntry);
    }

    @Override
    protected String createIndexPart(final AttributeList alist, final String[] indices, final boolean removeIndices)
    {
        SnmpResource resource = this.getSnmpResource();
        SnmpAdapter snmpAdapter = resource.getAdapter();
        
        // Reads the table through the wrapped adapter instead of the caching wrapper.
        if(snmpAdapter instanceof SimplifiedCachedSNMPAdapter)
        {
            snmpAdapter = ((SimplifiedCachedSNMPAdapter)snmpAdapter).getAdapter();
        }
        

        SnmpTable table = snmpAdapter.getTable("xfDcnFTPConfigEntry", new String[] { "xfDcnFTPConfigIndex" }, 30, null);

        int preIndex = 0;
        int currentIndex = 0;
        int newIndex = 0;

        // Assumes rows come in ascending index order and stops at the first gap: indices 1, 2, 4
        // give 3; a first row of 3 gives 1.
        for (int i = 0; i < table.getRowCount(); i++)
        {
            currentIndex = (Integer) table.getValueAt(i, "xfDcnFTPConfigIndex");

            if (currentIndex - preIndex > 1)
            {
                newIndex = preIndex + 1;

                break;
            }

            preIndex = currentIndex;
        }

        // With no gap the new index is one past the last row, so 1, 2, 3 give 4, and an empty
        // table gives 1.
        if (newIndex == 0)
        {
            newIndex = currentIndex + 1;
        }
        // Returned as an OID suffix such as ".3".
        return OID_POINT + newIndex;
    }

    @Override
    protected Object setAttributes(SnmpAdapter adapter, MOID tableMoid, RowCreateAndGoEntry entry, String oidAppend,
            @SuppressWarnings("rawtypes") Map varbinds)
    {
        // The TCP port is sent as a string
        @SuppressWarnings("unchecked")
        Iterator<?> itr = varbinds.keySet().iterator();
        while(itr.hasNext())
        {
            String key = (String) itr.next();
            // Only the first key naming the TCP port column is converted, after which the loop
            // stops.
            if(key.contains("xfDcnFTPConfigTCPPort"))
            {
                varbinds.put(key, varbinds.get(key).toString());
                break;
            }
        }
        return super.setAttributes(adapter, tableMoid, entry, oidAppend, varbinds);
    }
    
    /**
     * get snmp resource from container
     * @return SnmpResource
     */
    private SnmpResource getSnmpResource()
    {
        // Returns the first SnmpResource found, or null when the container has none.
        MBeanContainer c = (MBeanContainer) ServiceLocator.getInstance().lookup("MBeanContainer", false);
        Collection<ManagedResource> resources = c.getMResources();
        if (resources != null) {
            Iterator<ManagedResource> iterator = resources.iterator();
            while (iterator.hasNext()) {
                ManagedResource resource = iterator.next();
                if (resource instanceof SnmpResource) {
                    return (SnmpResource) resource;
                }
            }
        }
        return null;
    }
}
