/*
 * Declares a managed bean type that adds no members to MrBean and only passes its MBeanInfo to the
 * superclass constructor.
 */
package com.ericsson.mlne.im.common.licenses;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

public class UploadLicenseReport extends MrBean
{

    private static final long serialVersionUID = -2544429107001861637L;

    public UploadLicenseReport(MBeanInfo info)
    {
        super(info);
    }

}
