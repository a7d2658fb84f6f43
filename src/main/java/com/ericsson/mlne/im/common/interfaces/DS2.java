/*
 * DS2 interface bean that works out a zero-based interface number, falling back to the Moi
 * attribute when the static index does not carry one.
 */
package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import no.dravivio.mgt.MBeanInfo;

public class DS2 extends X2
{

    private static final long serialVersionUID = 1169326923446106809L;
    private static final String ATTR_MOI = "Moi";

    public DS2(final MBeanInfo info)
    {
        super(info);
    }

    public long getIfNo()
    {
        long ifNo = StaticSnmpIdxHelper.instance().getIfNr(this.getIndex());
        // -1 from the helper triggers the fallback: the last character of Moi is parsed and
        // decremented, so a Moi ending in 3 gives 2. An empty Moi or a non-digit last character
        // keeps -1.
        if (ifNo == -1)
        {
            final String moi = (String) this.resource.getAttribute(this.moid, ATTR_MOI, true);
            final int moiLen = moi.length();
            if (moiLen > 0)
            {
                final String ifNoStr = moi.substring(moiLen - 1);
                try
                {
                    ifNo = Long.parseLong(ifNoStr);
                    // make the interface number zero-based
                    ifNo--;
                }
                catch (final NumberFormatException e)
                {
                }
            }
        }
        return ifNo;
    }
}
