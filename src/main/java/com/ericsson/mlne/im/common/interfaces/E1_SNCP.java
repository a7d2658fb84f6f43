/*
 * SNCP variant of the E1 bean with the same behaviour; it only redeclares a static logger and its
 * own serial version.
 */
package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

import no.dravivio.common.Logger;
import no.dravivio.mgt.MBeanInfo;

public class E1_SNCP extends E1 implements IAttributeGroupProvider
{

    private static final long serialVersionUID = 772083862969668537L;
    protected static Logger log = Logger.getLogger();

    public E1_SNCP(final MBeanInfo info)
    {
        super(info);

    }

}
