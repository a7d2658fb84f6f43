package com.ericsson.mlne.im.common.licenses;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

/**
 * Table for setting license key and licensing its feature.
 */
public class LicenseKeyTable extends MrBean
{
    private static final long serialVersionUID = 6852781809999657559L;

    /**
     * Create license key table.
     * 
     */
    public LicenseKeyTable(MBeanInfo info)
    {
    	super(info);
    }    
}
