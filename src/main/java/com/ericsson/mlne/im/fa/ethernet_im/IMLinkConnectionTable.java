/*
 * Connection table row bean that takes the interface index from the text between ':' and the next
 * '.' of its object id, so 'r:5.2' yields '5', exactly as its parent does.
 */
package com.ericsson.mlne.im.fa.ethernet_im;

import no.dravivio.mgt.MBeanInfo;

public class IMLinkConnectionTable extends ConnectToX1 {

    private static final long serialVersionUID = 3884832845054208829L;

    public IMLinkConnectionTable(MBeanInfo info) {
        super(info);
    }

    @Override
    public String getIfIndex() {
        String idx = moid.getObjectId().getId();
        idx = idx.substring(idx.indexOf(":") + 1);
        idx = idx.substring(0, idx.indexOf("."));

        return idx;
    }
}
