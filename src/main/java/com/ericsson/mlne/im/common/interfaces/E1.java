/*
 * E1 interface bean that inherits all its behaviour from X1 and declares its own static logger.
 */
package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

import no.dravivio.common.Logger;
import no.dravivio.mgt.MBeanInfo;

public class E1 extends X1 implements IAttributeGroupProvider
{

    private static final long serialVersionUID = -5119701209750620899L;
    protected static Logger log = Logger.getLogger();

    public E1(MBeanInfo info)
    {
        super(info);

    }
}
