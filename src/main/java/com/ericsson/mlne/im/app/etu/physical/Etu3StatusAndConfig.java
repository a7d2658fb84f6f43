/*
 * Managed bean that adds nothing to MrBean and only passes its MBeanInfo on.
 */
package com.ericsson.mlne.im.app.etu.physical;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

public class Etu3StatusAndConfig extends MrBean
{
	private static final long serialVersionUID = 1L;
	
	public Etu3StatusAndConfig(MBeanInfo info)
	{
		super(info);
	}
}
