/*
 * Backs one row of the MD table; getRowId returns the number after the first dot of the index, so
 * "1.4" gives "4".
 */
package com.ericsson.mlne.im.fa.soam;

import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

public class Dot1AgCfmMdTable extends MrBean {

    private static final long serialVersionUID = -3789422400847182738L;

    public Dot1AgCfmMdTable(MBeanInfo info) {
        super(info);
    }

    public String getRowId() {
        long index = -1;
        String indexStr = Util.getIndexString(moid);
        int idxStartPos = indexStr.indexOf(".") + 1;
        index = Long.parseLong(indexStr.substring(idxStartPos));
        return index + "";
    }

}
