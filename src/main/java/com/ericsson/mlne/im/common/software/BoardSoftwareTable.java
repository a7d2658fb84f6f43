/*
 * Management bean for a board software table that passes its XML-based MBeanInfo to MrBean and
 * exposes the attribute name as BOARD_SOFTWARE_TABLE.
 */
package com.ericsson.mlne.im.common.software;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

public class BoardSoftwareTable extends MrBean implements IMC {
    private static final long serialVersionUID = 811866065283096977L;

    public static final String BOARD_SOFTWARE_TABLE = "BoardSoftwareTable";

    /**
	 * Use this constructor
	 * 
	 * @param xmb
	 *            The XML-based MBeanInfo
	 */
	public BoardSoftwareTable(MBeanInfo xmb)
	{
		super(xmb);
	}
}
