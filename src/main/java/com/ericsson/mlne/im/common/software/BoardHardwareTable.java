package com.ericsson.mlne.im.common.software;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

/**
 * Only forwards the XML-based MBeanInfo to the MrBean constructor and adds no behaviour of its
 * own.
 */
public class BoardHardwareTable extends MrBean
{
    private static final long serialVersionUID = 7526460924398359067L;

    /**
	 * Use this constructor
	 * 
	 * @param xmb
	 *            The XML-based MBeanInfo
	 */
	public BoardHardwareTable(MBeanInfo xmb)
	{
		super(xmb);
	}
}
