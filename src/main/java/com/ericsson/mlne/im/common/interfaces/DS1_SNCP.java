/*
 * SNCP variant of the DS1 bean, inheriting its line coding and line length handling unchanged.
 */
package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

import no.dravivio.mgt.MBeanInfo;

public class DS1_SNCP extends DS1 implements IAttributeGroupProvider
{

    private static final long serialVersionUID = 2327501928951813592L;

    public DS1_SNCP(final MBeanInfo info)
    {
        super(info);
    }

}
