/*
 * Exposes one row of an MA's MEP list. It takes the MEP id from the row index and decides the
 * MEP's location by looking it up in the device's dot1agCfmMepEntry index table.
 */
package com.ericsson.mlne.im.fa.soam;

import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MBeanInfo;

public class Dot1AgCfmMaMepListTable extends MrBean {

    private static final long serialVersionUID = 373180215888566854L;

    public Dot1AgCfmMaMepListTable(MBeanInfo info) {
        super(info);
    }

    public AxxInteger getCfmMepId() {
        String indexStr = Util.getIndexString(moid);
        // The MEP id is the last dot-separated part of the index, so "3.5.7" gives 7.
        int idxStartPos = indexStr.lastIndexOf(".") + 1;

        return new AxxInteger(Integer.parseInt(indexStr.substring(idxStartPos)));
    }

    public AxxEnum getCfmMepLocation() {
        Boolean isRemote = true;
        SnmpAdapter adapter = ((SnmpResource) resource.getResourceImpl()).getAdapter();
        SnmpTable indexTable = adapter.getIndexTable("dot1agCfmMepEntry", adapter);
        String[] objectID = moid.getObjectId().toString().split(":");

        for (int i = 0; i < indexTable.getRowCount(); i++) {
            String mepIndex = indexTable.getValueAt(i, 0).toString();
            // If the object id's second colon part is found among the MEP table indexes, the
            // location is 2. No match leaves isRemote set, giving 1.
            if (objectID[1].equals(mepIndex)) {
                isRemote = false;
                break;
            }
        }

        if (isRemote) {
            return new AxxEnum(1, "MEP_LOCATION");
        }

        return new AxxEnum(2, "MEP_LOCATION");
    }

}
