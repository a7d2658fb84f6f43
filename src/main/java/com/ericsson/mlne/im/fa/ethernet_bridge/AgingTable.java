/*
 * Wraps the bridge aging table as a managed bean, with no behavior beyond what MrBean provides.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

public class AgingTable extends MrBean {
	private static final long  serialVersionUID     = -9139631485101384156L;
	
    public AgingTable(MBeanInfo mbeanInfo) {
        super(mbeanInfo);
    }
}
