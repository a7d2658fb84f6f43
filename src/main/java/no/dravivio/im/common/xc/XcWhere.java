/*
 * Collects slot, port and layer criteria in an attribute list, taken either from numbers or parsed
 * from a MOID, and renders them as a where-clause string. The statement matches slot and port
 * against the A, B and protection endpoint columns at once. Any layer condition is joined with
 * AND, so one criteria object finds a port on any side of a cross-connection.
 */
package no.dravivio.im.common.xc;

import no.dravivio.common.StringUtil;
import no.dravivio.common.expr.IWhere;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;

public class XcWhere extends AttributeList implements XcConstants
{
	public XcWhere(int slot, int port)
	{
		this(new Integer(slot), new Integer(port));
	}

	public XcWhere(MOID m)
	{
		setId(m);
	}

	public XcWhere(int slot, int port, int layer)
	{
		this(new Integer(slot), new Integer(port), new Integer(layer));
	}

	public XcWhere(Integer slot, Integer port)
	{
		this(slot, port, null);
	}

	public XcWhere(Integer slot, Integer port, Integer layer)
	{
		if (slot != null)
			add(A_SLOT, slot);
		if (port != null)
			add(A_PORT, port);
		if (layer != null)
			add(A_LAYER, layer);
	}

	public XcWhere(AttributeList props)
	{
		super(props);
		MOID moid = (MOID) props.getValue("Id");
		if (moid != null)
			setId(moid);
	}

	public void setId(MOID moid)
	{
		String oid = moid.getObjectId().getId();
		// Any part for which StringUtil returns null is left out of the list rather than stored as
		// null.
		String index = StringUtil.substringFrom(oid, ':', 1);
		String slot = StringUtil.substring(index, '.', 1);
		String port = StringUtil.substringFrom(index, '.', 1);
		port = StringUtil.substring(port, '.', 1);
		if (slot != null)
			add(A_SLOT, new Integer(slot));
		if (port != null)
			add(A_PORT, new Integer(port));
	}

	public void setDirection(int dir)
	{
		set(A_DIRECTION, new AxxEnum(dir, CON_WANDIR));
	}

	public String getSlotPortString()
	{
		return getSlotPortString(this);
	}

	public static String getSlotPortString(IWhere where)
	{
		AttributeList list = (AttributeList) where;
		StringBuffer sb = new StringBuffer();
		Integer slot = (Integer) list.getValue(A_SLOT);
		Integer port = (Integer) list.getValue(A_PORT);
		// A port alone gives an empty string. Slot 2 with port 5 gives "2.5", and slot 2 alone
		// gives "2".
		if (slot != null)
		{
			sb.append(slot);
			if (port != null)
				sb.append(".").append(port);
		}
		return sb.toString();
	}

	public String getStatement()
	{
		Integer slot = getIntegerValue(A_SLOT, null);
		Integer port = getIntegerValue(A_PORT, null);
		Integer layer = getIntegerValue(A_LAYER, null);
		getIntegerValue(A_DIRECTION, null);

		String sqlWhere = "";

        if (slot != null)
		{
			sqlWhere += "Slot=" + slot;
			if (port != null)
				sqlWhere += " AND ";
		}

		if (port != null)
		{
			sqlWhere += "Port=" + port;
		}

		if (!"".equals(sqlWhere))
		{
			// Plain text replacement works because the "Slot" pass runs first and none of the
			// inserted prefixes contains "Port". For example, slot 2 and port 5 become ((ASlot=2
			// AND APort=5) OR (BSlot=2 AND BPort=5) OR (ProtectionSlot=2 AND ProtectionPort=5)).
			String aSql = sqlWhere.replaceAll("Slot", "ASlot").replaceAll("Port", "APort");
			String bSql = sqlWhere.replaceAll("Slot", "BSlot").replaceAll("Port", "BPort");
			String protSql = sqlWhere.replaceAll("Slot", "ProtectionSlot").replaceAll(
				"Port",
				"ProtectionPort");
			sqlWhere = "((" + aSql + ") OR (" + bSql + ") OR (" + protSql + "))";
		}

		if (layer != null)
		{
			// With no slot or port, the result starts with a space, as in " Layer=3". With them,
			// it ends in "... AND Layer=3".
			if (!"".equals(sqlWhere))
				sqlWhere += " AND";
			sqlWhere += " Layer=" + layer;
		}

		return sqlWhere;
	}

}
