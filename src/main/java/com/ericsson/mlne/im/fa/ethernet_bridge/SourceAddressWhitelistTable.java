/*
 * Implements deleteAllMacAddresses by following the SourceAddressWhitelist table reference to its
 * table MBean and deleting every row that table reports in one deleteRows call.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;

/**
 * Implementation of 'SourceAddressWhitelistTable'
 * 
 */
public class SourceAddressWhitelistTable extends MrBean implements SourceAddressWhitelistTableMBean {

    private static final long serialVersionUID = 6852781809999657559L;

    /**
     * Constructor.
     */
    public SourceAddressWhitelistTable(MBeanInfo info) {
        super(info);
    }

    @Override
    public void deleteAllMacAddresses() {
        // With no table reference, nothing happens.
        TableRef whiteList = (TableRef)getAttribute("SourceAddressWhitelist");
        if(whiteList != null) {
            MOID whiteListMoid = whiteList.getMoid();
            
            AxxMBTableMBean table = null;
            try {
                // A failed proxy lookup is only logged; table stays null, so the deletion is
                // skipped.
                table = (AxxMBTableMBean)MgtUtil.getInstance().getMBeanProxy(whiteListMoid);
            } catch (ClassNotFoundException e) {
                Logger.getLogger().error(e);
            }

            if(table != null) {
                // An empty table gives an empty MOIDList, which is still passed to deleteRows.
                MOID moids[] = table.getRows();
                MOIDList moidList = new MOIDList(moids);
                try {
                    // Delete failures are logged and not rethrown, so the caller cannot tell
                    // whether any rows were removed.
                    table.deleteRows(moidList);
                } catch (OperationException e) {
                    Logger.getLogger().error(e);
                } catch (MBeanException e) {
                    Logger.getLogger().error(e);
                }
            }
        }
    }
}
