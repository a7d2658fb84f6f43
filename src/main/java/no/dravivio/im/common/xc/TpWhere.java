/*
 * Builds a criteria attribute list holding Layer and, optionally, Availability as Integer values,
 * or copies a given list.
 */
package no.dravivio.im.common.xc;

import no.dravivio.mgt.AttributeList;

public class TpWhere extends AttributeList implements XcConstants
{
	public TpWhere(int layer)
	{
		add(A_LAYER, new Integer(layer));
	}

	public TpWhere(int layer, int avail)
	{
		this(layer);
		add(A_AVAIL, new Integer(avail));
	}

	public TpWhere(AttributeList where)
	{
		super(where);
	}
}
