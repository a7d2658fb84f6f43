/*
 * Alarm bean that inherits the bit-based severities and reports an empty alarm status string.
 */
package com.ericsson.mlne.im.fa.ethernet_im;

import no.dravivio.mgt.MBeanInfo;

public class PdhImeAlarmAndStatus extends PdhImeAlarm {
    
    private static final long serialVersionUID = 674503515595930873L;
    
    public PdhImeAlarmAndStatus(MBeanInfo info) {
        super(info);
    }

    public String getAlarmStatus() {
        return "";
    }    
}
