/*
 * Managed bean for the site LAN; it only passes its MBeanInfo to the MrBean constructor.
 */
package com.ericsson.mltn.im;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

/**
 * Site LAN
 */
public class SiteLAN extends MrBean
{
    private static final long serialVersionUID = -9152387746220107207L;
    
    /**
     * SiteLAN constructor
     * @param info
     */
    public SiteLAN( MBeanInfo info )
    {
        super( info );
    }

}
