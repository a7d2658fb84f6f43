/*
 * Managed bean built from an MBeanInfo that adds a license-attribute query, which always returns
 * an empty map.
 */
package com.ericsson.pod.im;

import com.ericsson.mlne.im.common.MrBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.mgt.MBeanInfo;

public class CNEthernetTable extends MrBean 
{

    private static final long serialVersionUID = -852696166118204858L;
    
    public CNEthernetTable(MBeanInfo mi)
    {
        super(mi);
       
    }
    
    public Map<String, ArrayList<String>> retrieveLicenseAttributes()
    {
        // A new map is created on each call, so a caller can fill it without affecting later
        // calls.
        Map<String, ArrayList<String>> licenseAttributesMap = new HashMap<String, ArrayList<String>>();

        return licenseAttributesMap;
    }

}
