/*
 * E1 whose notifications always read as disabled; the setter discards its argument, so they cannot
 * be switched on here.
 */
package com.ericsson.mlne.im.app.sxu.interfaces;

import com.ericsson.mlne.im.common.interfaces.E1;

import no.dravivio.mgt.MBeanInfo;

public class E1Intern extends E1
{

	private static final long serialVersionUID = 4378111041302561432L;

public E1Intern(MBeanInfo info)
{
 super(info);

}

public boolean getNotificationsEnabled()
{
 return false;
}

public void setNotificationsEnabled(boolean NewValue)
{
}

}
