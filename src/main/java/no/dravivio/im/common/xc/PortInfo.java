/*
 * Wraps a port's attributes in an attribute list. When slot and port numbers are not stored, it
 * parses them from the port's MOID and writes them back, so later calls reuse them. The
 * operational mode decides the bidirectional flag, and the layer is read as an AxxEnum. Instances
 * order by slot, then port, with null after any number.
 */
package no.dravivio.im.common.xc;

import java.util.Comparator;

import no.dravivio.common.StringUtil;
import no.dravivio.common.expr.IWhere;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanAttributeInfo;
import no.dravivio.mgt.MOID;

import org.apache.commons.collections4.comparators.NullComparator;

public class PortInfo extends AttributeList implements XcConstants
{
	/**
	 * Shared by all instances for compareTo. The no-argument NullComparator sorts null above every
	 * non-null value and compares the rest by their natural order.
	 */
	private static Comparator comp = new NullComparator();

	public IWhere createWhereStatement(AttributeList props)
	{
		// The props argument is not read. The XcWhere copies this list and, if an Id MOID is
		// present, adds the Slot and Port parsed from it.
		return new XcWhere(this);
	}

	public int getLayer()
	{
		AxxEnum value = (AxxEnum) getValue(A_LAYER);
		return value.value();
	}

	/**
	 * Returns the MOID tied to the port.
	 */

	public MOID getPortId()
	{
		return (MOID) getValue("Id");
	}

	/**
	 * Operational modes 1 and 2 make the port unidirectional.
	 */

	public boolean isBidir()
	{
		boolean bidir = true;
		AxxEnum opmode = (AxxEnum) getValue(A_OPMODE);
		if (opmode != null)
		{
			switch (opmode.value())
			{
				case 1 :
				case 2 :
					bidir = false;
					break;
				default :
					break;
			} // switch
		}
		return bidir;
	}

	public Integer getSlot()
	{
		// On a call with no stored Slot, the value is parsed from the MOID and stored. A slot that
		// parses to null is therefore parsed again on each call.
		Integer slot = (Integer) getValue("Slot");
		if (slot == null)
		{
			MOID moid = getPortId();
			slot = getSlot(moid);
			set("Slot", slot);
		}
		return slot;
	}

	public Integer getPort()
	{
		Integer port = (Integer) getValue("Port");
		if (port == null)
		{
			MOID moid = getPortId();
			port = getPort(moid);
			set("Port", port);
		}
		return port;
	}

	public void setPort(Integer i)
	{
		set("Port", i);
	}

	public void setSlot(Integer i)
	{
		set("Slot", i);
	}

	public static Integer getSlot(MOID moid)
	{
		String oid = moid.getObjectId().getId();
		String idx = StringUtil.substringFrom(oid, ':', 1);
		String slotStr = StringUtil.substring(idx, '.', 1);
		Integer slot = null;
		// A slot exists only when the index contains a '.'. An index without one yields null here,
		// and in getPort its whole value becomes the port.
		if (idx.indexOf('.') != -1)
		{
			slot = new Integer(slotStr);
		}
		return slot;
	}

	public static Integer getPort(MOID moid)
	{
		String oid = moid.getObjectId().getId();
		String idx = StringUtil.substringFrom(oid, ':', 1);
		String portStr = StringUtil.substringFrom(idx, '.', 1);
		Integer port = null;
		if (portStr != null)
		{
			portStr = StringUtil.substring(portStr, '.', 1);
		}
		else
			portStr = idx;
		if (portStr != null)
		{
			port = new Integer(portStr);
		}
		return port;
	}

	public Attribute getGroups()
	{
		return (Attribute) getValue(A_GROUPS);
	}

	public MBeanAttributeInfo[] getSelectInfo(int groups)
	{
		// A group-specific entry takes precedence over the plain "SelectInfo" entry. For example,
		// groups 3 looks up "SelectInfo_3" first.
		MBeanAttributeInfo[] info =
			(MBeanAttributeInfo[]) getValue(A_SELECT_INFO + "_" + groups);
		if (info == null)
			info = (MBeanAttributeInfo[]) getValue(A_SELECT_INFO);
		return info;
	}

	public void setSelectInfo(MBeanAttributeInfo[] info, int groups)
	{
		set(A_SELECT_INFO + "_" + groups, info);
	}

	public void setSelectInfo(MBeanAttributeInfo[] info)
	{
		set(A_SELECT_INFO, info);
	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		if (getSlot() != null)
			sb.append("WanPort(" + getSlot() + "." + getPort() + "), ");
		else
			sb.append("WanPort(" + getPort() + "), ");
		sb.append(isBidir() ? "Bidir" : "Unidir");
		// Indexes layerString by the layer value; values beyond the table are shown as numbers.
		int layer = getLayer();
		sb.append(", Layer " + (layer < XcConstants.layerString.length ? XcConstants.layerString[layer] : String.valueOf(layer)));
		return sb.toString();
	}

	/**
	 * Compares slot/port-information in the MOID.
	 *
	 * @param o Object to compare with this object
	 */
	public int compareTo(Object o)
	{
		PortInfo p = (PortInfo) o;
		int result = comp.compare(getSlot(), p.getSlot());
		if (result == 0)
			result = comp.compare(getPort(getPortId()), getPort(p.getPortId()));
		return result;
	}

	public void setLayer(AxxEnum layer)
	{
		set(A_LAYER, layer);
	}

	public AxxEnum getLayerEnum()
	{
		return (AxxEnum) getValue(A_LAYER);
	}

	public void setOperationalMode(AxxEnum opMode)
	{
		set(A_OPMODE, opMode);
	}

	public AxxEnum getOperationalMode()
	{
		return (AxxEnum) getValue(A_OPMODE);
	}

	public boolean includes(MOID something)
	{
		return getPortId().equals(something);
	}

}
