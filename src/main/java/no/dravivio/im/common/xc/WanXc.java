/*
 * A BasicXc whose extra getters read the Direction attribute as an AxxEnum and the Channel
 * attribute as an Integer.
 */
package no.dravivio.im.common.xc;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;

public class WanXc extends BasicXc
{

	public WanXc()
	{
		super();
	}

	public WanXc(AttributeList xc)
	{
		super(xc);
	}
	
	public AxxEnum getDirection()
	{
		return (AxxEnum) getValue(A_DIRECTION);
	}
	
	public Integer getChannel()
	{
		return (Integer) getValue(A_CHANNEL);
	}
}
