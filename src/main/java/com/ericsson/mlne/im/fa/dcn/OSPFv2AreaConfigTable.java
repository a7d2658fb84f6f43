/*
 * Area config table bean that adds nothing beyond a constructor to OSPFAreaConfigTable.
 */
package com.ericsson.mlne.im.fa.dcn;

import no.dravivio.mgt.MBeanInfo;

public class OSPFv2AreaConfigTable extends OSPFAreaConfigTable {

    private static final long serialVersionUID = -7140201349440705153L;
    
    public OSPFv2AreaConfigTable(MBeanInfo info) {
        super(info);
    }
    


}
