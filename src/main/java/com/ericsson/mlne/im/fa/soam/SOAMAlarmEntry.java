/*
 * Models an SOAM alarm entry named by its MOID: the class is the base OID and the instance is a
 * segment of the object id.
 */
package com.ericsson.mlne.im.fa.soam;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOIDUtil;

/**
 * Representation of a MBean
 * 
 * 
 */
public class SOAMAlarmEntry extends MrBean {

    private static final long serialVersionUID = -9052780258301062833L;

    public SOAMAlarmEntry(MBeanInfo info) {
	super(info);
    }

    public String getMoc() {
	String baseOid = MOIDUtil.getBaseOid(this.moid);
	return baseOid;
    }

    public String getMoi() {
	String oid = this.moid.getObjectId().getId();
	// Takes the second colon-separated segment, so "a:b:c" gives "b"; an id without a colon
	// throws.
	return oid.split(":")[1];
    }
}
