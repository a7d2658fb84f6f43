/*
 * Unicast configuration table bean; everything except the constructor comes from
 * PtpClockPortAssociation.
 */
package com.ericsson.mlne.im.fa.ptp;

import no.dravivio.mgt.MBeanInfo;

public class PtpUnicastConfigTable extends PtpClockPortAssociation
{
  
    private static final long serialVersionUID = -7990795423907766317L;

    public PtpUnicastConfigTable(MBeanInfo mbInfo)
    {
        super(mbInfo);
    }
    
}
