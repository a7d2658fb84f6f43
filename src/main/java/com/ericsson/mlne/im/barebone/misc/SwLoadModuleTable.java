/*
 * Table bean with no behavior of its own. It passes its MBeanInfo to MrBean and relies on it for
 * the rest.
 */
package com.ericsson.mlne.im.barebone.misc;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

/**
 * SwLoadModuleTable Bean
 */
public class SwLoadModuleTable extends MrBean
{

    private static final long serialVersionUID = -6432268485638248482L;

    public SwLoadModuleTable(MBeanInfo info)
    {
        super(info);
    }

}
