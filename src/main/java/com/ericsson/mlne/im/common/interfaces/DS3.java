/*
 * DS3 interface bean whose interface number falls back to 0 when the static index helper returns
 * -1, so callers never see -1.
 */
package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import no.dravivio.mgt.MBeanInfo;

public class DS3 extends X3
{

    private static final long serialVersionUID = 4993989095539404146L;

    public DS3(final MBeanInfo info)
    {
        super(info);
    }

    public long getIfNo()
    {
        long ifNo = StaticSnmpIdxHelper.instance().getIfNr(this.getIndex());
        if (ifNo == -1)
        {
            ifNo = 0;
        }
        return ifNo;
    }
}
