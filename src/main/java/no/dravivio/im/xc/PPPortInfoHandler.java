/*
 * Serves port-info rows: the constructor caches the attribute infos of the given MBean class and
 * the constraint repository id. Each query builds one row that carries those infos, an Id, a layer
 * enum and a Groups attribute. Rows compare, hash and sort by their Id MOID.
 */
package no.dravivio.im.xc;

import java.util.ArrayList;
import java.util.List;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.AxxIteratorWrapper;
import no.dravivio.common.Logger;
import no.dravivio.common.config.ContId;
import no.dravivio.common.expr.IWhere;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.im.common.xc.AbstractXcTypeHandler;
import no.dravivio.im.common.xc.PortInfo;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanAttributeInfo;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOID;

public class PPPortInfoHandler extends AbstractXcTypeHandler implements XcConstants
{
	protected static Logger log = Logger.getLogger();
	private static class PPPortInfo extends PortInfo
	{
		private static final long serialVersionUID = 5247413060144881522L;

		public String toString()
		{
			return toColumnString();
		}
		public int hashCode()
		{
			MOID idA = (MOID)this.getValue("Id");
			return idA.hashCode();
		}
		/**
		 * Null is unequal, and so are two rows when either one lacks an Id; the argument must be a
		 * PortInfo.
		 */
		public boolean equals(Object o)
		{
			boolean res = false;
			if (o != null)
			{
				PortInfo p = (PortInfo)o;
				MOID idA =  (MOID)this.getValue("Id");
				MOID idB = (MOID)p.getValue("Id");
				if (idA != null && idB != null)
					res = idA.equals(idB);
			}
			return res;
		}
		public int compareTo(Object o)
		{
			PortInfo p = (PortInfo)o;
			MOID idA =  (MOID)this.getValue("Id");
			MOID idB = (MOID)p.getValue("Id");
			return idA.compareTo(idB);
		}
	}
	private MBeanAttributeInfo[] xcSelectInfo = null;
	private ContId containerId = null;
	public PPPortInfoHandler(MBeanContext context, String xcMBeanClass)
	{
		xcSelectInfo = getAttInfos(context, xcMBeanClass);
		this.containerId = new ContId(context.getResource().getConstraintRepository().getId().getId());
	}
	public ContId getConstraintConstainerId()
	{
		return containerId;
	}
	/**
	 * Lets rows built elsewhere share this handler's cached select infos.
	 */
	public void addSelectInfo(PortInfo portInfo)
	{
		portInfo.setSelectInfo(xcSelectInfo);
	}
	/**
	 * Select and where are ignored, and each call returns a fresh iterator over the same single
	 * row.
	 */
	public AxxIterator query(String[] select, IWhere where)
	{
		MOID port = MOID.createMOID("MOID[no.dravivio.im.vines.sdh.SDHPort,155:1.1,192.168.0.135]");
		PortInfo pInfo = new PPPortInfo();
		pInfo.add("Id", port);
		pInfo.setSelectInfo(xcSelectInfo);
		// The layer constraint holds three codes, and the enum below uses value 1, which maps to
		// TU-12/VC-12.
		AxxEnumConstraint constraint = new AxxEnumConstraint("ML:LAYER");
		constraint.addValue(1, "TU-12/VC-12","");
		constraint.addValue(2, "TU-3/VC-3","");
		constraint.addValue(3, "AU-4/VC-4","");
		AxxEnum layer = new AxxEnum(1, constraint);
		pInfo.add("Layer", layer);
		// Groups holds the same layer value again, wrapped as an Attribute named Layer.
		pInfo.add("Groups", new Attribute("Layer", layer));
		List<PortInfo> all = new ArrayList<PortInfo>(1);
		all.add(pInfo);		
		return new AxxIteratorWrapper(all);		
	}
}
