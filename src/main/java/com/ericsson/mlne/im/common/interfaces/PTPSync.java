/*
 * Interface subtype that also implements IMC and adds no behaviour beyond the inherited
 * constructor.
 */
package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlcraft.IMC;

import no.dravivio.mgt.MBeanInfo;

public class PTPSync extends Interface implements IMC {

    private static final long serialVersionUID = -2745140338555855958L;

    public PTPSync(MBeanInfo info) {
        super(info);
    }

}
