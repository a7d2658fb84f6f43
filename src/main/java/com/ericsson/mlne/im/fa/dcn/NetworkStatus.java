/*
 * Network-status MBean exposing its network element as an AttRef, found through IMUtil from a MOID
 * with id MLNE.
 */
package com.ericsson.mlne.im.fa.dcn;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class NetworkStatus extends MrBean {

    private static final long serialVersionUID = -1756151496525455317L;

    public NetworkStatus(MBeanInfo info) {
	super(info);
    }
    
    public AttRef getMLNE() {
	MOID neMoid = IMUtil.getInstance().getNe(new MOID(null, "MLNE", moid.getResourceId()));
	// Returns null when no element is found.
	if (neMoid != null) {
	    return new AttRef(neMoid);
	} else {
	    return null;
	}
    }
}
