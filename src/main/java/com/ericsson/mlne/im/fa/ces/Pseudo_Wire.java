/*
 * Interface model object for a pseudowire that adds nothing beyond its base class.
 */
package com.ericsson.mlne.im.fa.ces;

import com.ericsson.mlne.im.common.interfaces.Interface;

import no.dravivio.mgt.MBeanInfo;

public class Pseudo_Wire extends Interface {
    private static final long serialVersionUID = 3352029314905466140L;

    public Pseudo_Wire(MBeanInfo info) {
        super(info);

    }
}
