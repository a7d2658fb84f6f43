/*
 * Reuses the RADIUS server table unchanged for TACACS+ servers, only passing the MBeanInfo to the
 * parent.
 */
package com.ericsson.mlne.im.fa.security.tacacs_plus;

import com.ericsson.mlne.im.fa.security.radius.RadiusServerTable;

import no.dravivio.mgt.MBeanInfo;

public class TacacsServerTable extends RadiusServerTable {
    private static final long serialVersionUID = -2460235327546655278L;

    public TacacsServerTable(MBeanInfo info) {
        super(info);
    }
}
