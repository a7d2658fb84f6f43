/*
 * Managed bean whose getIfIndex derives the interface index from its own object id.
 */
package com.ericsson.mlne.im.fa.ethernet_im;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

public class ConnectToX1 extends MrBean {

    private static final long serialVersionUID = 6580965015610055851L;

    public ConnectToX1(MBeanInfo info) {
        super(info);
    }
    
    public String getIfIndex () {
        // Keeps the text between the first ':' and the first '.' after it, so 'a:12.1' gives '12'.
        // An id with no '.' after the colon throws StringIndexOutOfBoundsException.
        String index = moid.getObjectId().getId();
        index = index.substring(index.indexOf(":")+1);
        index = index.substring(0, index.indexOf("."));
        return index;
    } 
    
}
