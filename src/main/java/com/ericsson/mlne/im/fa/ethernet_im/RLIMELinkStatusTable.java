package com.ericsson.mlne.im.fa.ethernet_im;

import no.dravivio.mgt.MBeanInfo;

/**
 * The RLIMELinkStatusTable class represents status of IME packet links as a table.
 */
public class RLIMELinkStatusTable 
extends RLImePacketLinkStatus
{
    /* Constructors -----------------------------------------------------------*/

    /**
     * Creates a new <code>RLIMELinkStatusTable</code>.
     * @param info The bean info.
     */
	public RLIMELinkStatusTable(MBeanInfo info)
	{
		// Adds no behaviour; it only exposes the packet link status under this table name.
		super(info);
	}
	
	private static final long serialVersionUID = -8474331205114605994L;

}
