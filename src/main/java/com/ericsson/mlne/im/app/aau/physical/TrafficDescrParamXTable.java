/*
 * Bean for the companion traffic descriptor row whose MOID TrafficDescrParamTable builds; it adds
 * nothing of its own.
 */
package com.ericsson.mlne.im.app.aau.physical;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

public class TrafficDescrParamXTable extends MrBean {

    private static final long serialVersionUID = 5919423476865420327L;

    public TrafficDescrParamXTable(MBeanInfo beanInfo) {
        super(beanInfo);
    }
}
