/*
 * Builds a device label from the text after the first colon of the MOID's object id, e.g. "x:3"
 * gives "Device 3"; with no colon the whole id follows "Device ".
 */
package com.ericsson.mlne.im.app.aau.interfaces;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

public class AvailableDeviceTable extends MrBean
{
	private static final long serialVersionUID = -3004541397487343197L;

	public AvailableDeviceTable(MBeanInfo info)
	{
		super(info);
	}
	
	public String getDevice()
	{
        return "Device " + moid.getObjectId().toString().substring(moid.getObjectId().toString().indexOf(":") + 1);
	}
}
