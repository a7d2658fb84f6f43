/*
 * Backs one row of the MA table. It gives a row id taken from the index and an alarm-present
 * colour based on whether any MEP of this MA reports defects.
 */
package com.ericsson.mlne.im.fa.soam;

import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.val.AxxColorEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MBeanInfo;

public class Dot1AgCfmMaTable extends MrBean {

    private static final long serialVersionUID = 8558909846207387893L;

    public Dot1AgCfmMaTable(MBeanInfo info) {
        super(info);
    }

    public String getRowId() {
        long index = -1;
        // Everything after the first dot is parsed as a number, so an index "4.12" gives "12". An
        // index with a second dot would make parseLong throw.
        String indexStr = Util.getIndexString(moid);
        int idxStartPos = indexStr.indexOf(".") + 1;
        index = Long.parseLong(indexStr.substring(idxStartPos));
        return index + "";
    }

    public AxxColorEnum getCfmMaNetAlarmPresent() {
        Boolean hasAlarm = false;
        SnmpAdapter adapter = ((SnmpResource) resource.getResourceImpl()).getAdapter();
        SnmpTable table = adapter.getTable("dot1agCfmMepEntry", new String[] { "dot1agCfmMepDefects" }, -1,
                null);
        SnmpTable indexTable = table.getIndexTable();

        // Matching works as in Dot1AgCfmMa: the object id's second colon part is compared with
        // each MEP index minus its last dot part. Any defects value other than "00" sets the
        // alarm.
        String[] objectID = moid.getObjectId().toString().split(":");

        for (int i = 0; i < indexTable.getRowCount(); i++) {
            String mepIndex = indexTable.getValueAt(i, 0).toString();
            int lastDotIndex = mepIndex.lastIndexOf(".");
            String maIndex = mepIndex.substring(0, lastDotIndex);
            if (objectID[1].equals(maIndex)) {
                if (!table.getValueAt(i, 0).toString().equals("00")) {
                    hasAlarm = true;
                    break;
                }
            }
        }

        return new AxxColorEnum(hasAlarm ? 1 : 0, "CFM_ALARM_PRESENT");
    }
}
